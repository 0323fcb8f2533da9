/*
 * Wraps a MathML tree node so that DOM, layout and CSS calls made on it are forwarded to a paired
 * generated object. getGenObject maps this wrapper to that object, and getAppObject maps the
 * nodes, lists, maps and documents it returns back to their wrappers. Child access goes through
 * the child list from getChildNodes. The recursive walks for validation, styling, composing and
 * redrawing use that list's getHead/getNext sequence. Version and deprecation settings come from
 * the enclosing math root, or from global defaults when there is none. The class also converts CSS
 * length symbols to drawing units, offers a type test and checked cast per MathML node class, and
 * creates new elements and text through the owner document.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.common.nodes.NodePrint;
import com.jallanix.geometry.IExtent;
import com.jallanix.geometry.IOffset;
import com.jallanix.geometry.IPoint;
import com.jallanix.geometry.XExtent;
import com.jallanix.geometry.XOffset;
import com.jallanix.geometry.XPoint;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.INodeList;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssRule;
import com.jallanix.style.CssSymbol;
import com.jallanix.style.ICssProperties;
import com.jallanix.style.ICssRuleSet;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.symbols.MmlVersion;
import com.jallanix.types.XAssoc2;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitAttrib;
import com.jallanix.units.UnitSymbol;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;
import org.xml.sax.Locator;

/**
 * The protected hooks that return null, false or zero here are the points where a subclass can
 * change layout and styling: the operator key, font size, bearings, subscript shift, and the
 * cursor and space tests.
 */
public class MmlNode extends MmlObject implements INode, ICssProperties {
	public MmlNode() {
		super();
		createMembers();
	}

	/**
	 * Members are created before copyMembers fills them from node, so this order has to stay.
	 */
	public MmlNode(MmlNode node) {
		super(node);
		createMembers();
		copyMembers(node);
	}

	/**
	 * Wraps an existing object; unlike the copy constructor, no members are copied.
	 */
	protected MmlNode(IObject object) {
		super(object);
		createMembers();
	}

	private void createMembers() {

	}

	private void destroyMembers() {

	}

	private void copyMembers(MmlNode node) {

	}

	/**
	 * Supplies a fresh, empty wrapper as the target object for the base class.
	 */
	protected void createObject() {
		setTargetObject(new MmlNode());
	}

	/**
	 * The source object must be an MmlNode, since the cast throws ClassCastException otherwise;
	 * the target is built from it with the copy constructor.
	 */
	protected void copyObject() {
		MmlNode source = (MmlNode) getSourceObject();
		setTargetObject(new MmlNode(source));
	}

	/**
	 * Releases this class's members before the superclass tears down its own state.
	 */
	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}

    /**
     * Each child-list operation from here to replaceElt acts on the list returned by getNodeList,
     * not on the generated object directly.
     */
    public MmlNode getHead() {
        return getNodeList().getHead();
    }

    public MmlNode getTail() {
        return getNodeList().getTail();
    }
    /**
     * Takes no argument, so it continues from a position held by the child list. The walks in
     * checkMml, styleMml, composeChildren, redrawChildren and offsetChildren rely on getHead
     * setting that position and on getNext advancing it until it returns null.
     */
    public MmlNode getNext() {
        return getNodeList().getNext();
    }

    public MmlNode getPrev() {
        return getNodeList().getPrev();
    }
    public MmlNode getHead(int s) {
        return getNodeList().getHead(s);
    }

    public MmlNode getTail(int s) {
        return getNodeList().getTail(s);
    }

    public MmlNode getNext(int s) {
        return getNodeList().getNext(s);
    }

    public MmlNode getPrev(int s) {
        return getNodeList().getPrev(s);
    }
    public boolean isEmpty() {
        return getNodeList().isEmpty();
    }

    public int getCount() {
        return getNodeList().getCount();
    }

    public MmlNode getNth(int n) {
        return getNodeList().getNth(n);
    }

    public MmlNode setNth(int n, MmlNode elt) {
        return getNodeList().setNth(n, elt);
    }
    public boolean isElt(MmlNode elt) {
        return getNodeList().isElt(elt);
    }

    public MmlNode addHead(MmlNode elt) {
        return getNodeList().addHead(elt);
    }

    public MmlNode addTail(MmlNode elt) {
        return getNodeList().addTail(elt);
    }

    public MmlNode addNth(int n, MmlNode elt) {
        return getNodeList().addNth(n, elt);
    }

    public MmlNode addElt(MmlNode after, MmlNode elt) {
        return getNodeList().addElt(after, elt);
    }

    public MmlNode insertEltBefore(MmlNode after, MmlNode elt) {
        return getNodeList().insertEltBefore(after, elt);
    }
    public MmlNode insertEltAfter(MmlNode after, MmlNode elt) {
        return getNodeList().insertEltAfter(after, elt);
    }
    public MmlNode removeHead() {
        return getNodeList().removeHead();
    }

    public MmlNode removeTail() {
        return getNodeList().removeTail();
    }

    public MmlNode removeNth(int n) {
        return getNodeList().removeNth(n);
    }

    public MmlNode removeElt(MmlNode elt) {
        return getNodeList().removeElt(elt);
    }

    public void removeAll() {
        getNodeList().removeAll();
    }

    public MmlNode replaceHead(MmlNode elt) {
        return getNodeList().replaceHead(elt);
    }

    public MmlNode replaceTail(MmlNode elt) {
        return getNodeList().replaceTail(elt);
    }

    public MmlNode replaceNth(int n, MmlNode elt) {
        return getNodeList().replaceNth(n, elt);
    }
    public MmlNode replaceElt(MmlNode oldElt, MmlNode newElt) {
        return getNodeList().replaceElt(oldElt, newElt);
    }

	/**
	 * Casts node to INode before looking up its generated object, so a Node from another DOM
	 * implementation throws ClassCastException here.
	 */
	static INode getGenObject(Node node) {
		return (INode)_getGenObject((INode)node);
	}

	/**
	 * Inverse of getGenObject: maps a generated object back to its wrapper, so results handed to
	 * callers are wrappers rather than generated objects.
	 */
	static INode getAppObject(Node node) {
		return (INode)_getAppObject((INode)node);
	}

	/**
	 * Name, value, type and namespace queries are answered by the generated object and returned
	 * unchanged.
	 */
	public String getNodeName() {
        return getGenObject(this).getNodeName();
	}

    public String getNodeValue() throws DOMException {
        return getGenObject(this).getNodeValue();
    }

	public void setNodeValue(String value) throws DOMException {
        getGenObject(this).setNodeValue(value);
	}

	public short getNodeType() {
        return getGenObject(this).getNodeType();
	}

    /**
     * The parent comes from the generated tree and is mapped back to its wrapper, which
     * getMmlParent then type-checks.
     */
    public Node getParentNode() {
        return getAppObject(getGenObject(this).getParentNode());
    }

    /**
     * Returns the wrapper of the child list; getNodeList casts this result to MmlNodeList for the
     * list operations above.
     */
    public NodeList getChildNodes() {
        return MmlNodeList.getAppObject(getGenObject(this).getChildNodes());
    }

	public Node getFirstChild() {
        return getAppObject(getGenObject(this).getFirstChild());
	}

	public Node getLastChild() {
        return getAppObject(getGenObject(this).getLastChild());
	}

	public Node getPreviousSibling() {
        return getAppObject(getGenObject(this).getPreviousSibling());
	}

	public Node getNextSibling() {
        return getAppObject(getGenObject(this).getNextSibling());
	}

    /**
     * Attributes and owner document are mapped back through their own classes' getAppObject, in
     * the same way as getChildNodes.
     */
    public NamedNodeMap getAttributes() {
        return MmlNamedNodeMap.getAppObject(getGenObject(this).getAttributes());
    }

	public Document getOwnerDocument() {
        return MmlDocument.getAppObject(getGenObject(this).getOwnerDocument());
	}

	/**
	 * Both arguments are unwrapped to generated objects before the insert, and the returned node
	 * is wrapped again, so the wrapper and generated trees stay in step.
	 */
	public Node insertBefore(Node newChild, Node refChild)
            throws DOMException {
        return getAppObject(getGenObject(this).insertBefore(getGenObject(newChild),
                                                  getGenObject(refChild)));
	}

	/**
	 * Same unwrap and rewrap pattern as insertBefore; removeChild and appendChild follow it too.
	 */
	public Node replaceChild(Node newChild, Node oldChild)
            throws DOMException {
        return getAppObject(getGenObject(this).replaceChild(getGenObject(newChild),
                                            getGenObject(oldChild)));
	}

    public Node removeChild(Node oldChild) throws DOMException {
		return getAppObject(getGenObject(this).removeChild(getGenObject(oldChild)));
	}

	public Node appendChild(Node newChild) throws DOMException {
        return getAppObject(getGenObject(this).appendChild(getGenObject(newChild)));
	}

	public boolean hasChildNodes() {
        return getGenObject(this).hasChildNodes();
	}

	/**
	 * The clone is made by the generated object, with deep deciding whether children are copied,
	 * and is mapped back to its wrapper.
	 */
	public Node cloneNode(boolean deep) {
        return getAppObject(getGenObject(this).cloneNode(deep));
	}

	public void normalize() {
        getGenObject(this).normalize();
	}

	public boolean isSupported(String feature,
			String version) {
        return getGenObject(this).isSupported(feature, version);
	}

	public String getNamespaceURI() {
        return getGenObject(this).getNamespaceURI();
	}

	public String getPrefix() {
        return getGenObject(this).getPrefix();
	}

	public void setPrefix(String prefix)
            throws DOMException {
        getGenObject(this).setPrefix(prefix);
	}

	public String getLocalName() {
        return getGenObject(this).getLocalName();
	}

	public boolean hasAttributes() {
        return getGenObject(this).hasAttributes();
	}

	/**
	 * Each DOM Level 3 method from here through getUserData reports NOT_SUPPORTED_ERR through
	 * raiseException. The value returned after that call matters only if raiseException returns
	 * instead of throwing.
	 */
	public String getBaseURI() {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
	}

    public short compareDocumentPosition(Node other) throws DOMException {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return 0;
    }

	public String getTextContent()
            throws DOMException {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
	}

	public void setTextContent(String textContent)
            throws DOMException {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
    }

	public boolean isSameNode(Node other) {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return false;
	}

	public String lookupPrefix(String namespaceURI) {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
	}

	public boolean isDefaultNamespace(String namespaceURI) {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return false;
	}

	public String lookupNamespaceURI(String prefix) {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
	}

	public boolean isEqualNode(Node arg) {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return false;
	}

	public Object getFeature(String feature,
                             String version) {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
	}

	public Object setUserData(String key,
                              Object data,
                              UserDataHandler handler) {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
	}

	public Object getUserData(String key) {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
	}

	/**
	 * The generated object decides how the code is raised, so every unsupported-operation path
	 * above ends there.
	 */
	public void raiseException(short code) throws DOMException {
		getGenObject(this).raiseException(code);
	}

	public XSymbol getNodeSymbol() {
		return getGenObject(this).getNodeSymbol();
	}

	public void setNodeName(String nodeName) {
		getGenObject(this).setNodeName(nodeName);
	}

	/**
	 * The parent is unwrapped before being stored, so the generated object is linked to the
	 * parent's generated counterpart.
	 */
	public void setParentNode(Node parentNode) {
		getGenObject(this).setParentNode(getGenObject(parentNode));
	}

	/**
	 * The list is unwrapped through MmlNodeList, and the owner document through MmlDocument below,
	 * for the same reason.
	 */
	public void setChildNodes(NodeList childNodes) {
        getGenObject(this).setChildNodes(MmlNodeList.getGenObject(childNodes));
	}

	public void setOwnerDocument(Document ownerDocument) {
		getGenObject(this).setOwnerDocument(MmlDocument.getGenObject(ownerDocument));
	}

	public void setNamespaceURI(String namespaceURI) {
		getGenObject(this).setNamespaceURI(namespaceURI);
	}

	public void setLocalName(String localName) {
		getGenObject(this).setLocalName(localName);
	}

	public ICssRuleSet getStyleDocument() {
		return getGenObject(this).getStyleDocument();
	}

	public boolean isReadOnly() {
		return getGenObject(this).isReadOnly();
	}

	/**
	 * The candidate child is unwrapped before the generated object decides whether to accept it.
	 */
	public boolean acceptChildNode(Node childNode) {
		return getGenObject(this).acceptChildNode(getGenObject(childNode));
	}

	public boolean checkPrefix(String prefix) {
		return getGenObject(this).checkPrefix(prefix);
	}

	/**
	 * Fills nodes with the matches the generated object finds; nodes is unwrapped first, so it
	 * must be a list that MmlNodeList can map.
	 */
	public void getElementsByTagName(INodeList nodes, String tagName) {
		getGenObject(this).getElementsByTagName(MmlNodeList.getGenObject(nodes), tagName);
	}

	public void getElementsByTagNameNS(INodeList nodes,
			String namespaceURI,
			String localName) {
		getGenObject(this).getElementsByTagNameNS(MmlNodeList.getGenObject(nodes),
                                                  namespaceURI, localName);
	}

	/**
	 * The element found by id is mapped back through MmlElement's wrapper lookup.
	 */
	public Element getElementById(String elementId) {
        return MmlElement.getAppObject(getGenObject(this).getElementById(elementId));
	}

	/**
	 * Validation is the recursive checkMml walk over this node's subtree.
	 */
	public void validate() {
		checkMml();
	}

    /**
     * Clears existing style rules before restyling, except on a cursor node. isMmlCursor is false
     * in this class, so a plain MmlNode drops its rules before styleMml runs.
     */
    public void style() {
        if (!isMmlCursor())
            removeStyleRules();
        styleMml();
    }

	public void styleXml() {
		getGenObject(this).styleXml();
	}

	/**
	 * Maps a null result from the generated object to an empty string, so callers can use the
	 * result without a null check.
	 */
	public String getTextData() {
        String str = getGenObject(this).getTextData();
        return str == null ? "" : str;
    }

    public void setTextData(String data) {
        getGenObject(this).setTextData(data);
    }

    public String getTokenData() {
        return getGenObject(this).getTokenData();
    }

    public String getTokenString() {
        return getGenObject(this).getTokenString();
    }

    public void setTokenString(String str) {
        getGenObject(this).setTokenString(str);
    }

    /**
     * Printing is done by NodePrint, so the toString output follows that printer's format.
     */
    public String toString() {
		return NodePrint.printNode(this);
	}

    /**
     * Casts the wrapped child list; a child list that is not an MmlNodeList throws
     * ClassCastException here.
     */
    protected MmlNodeList getNodeList() {
        return (MmlNodeList) getChildNodes();
    }

	/**
	 * Returns null when there is no parent or the parent is not an MmlElement, which ends the
	 * climb in getMmlRoot.
	 */
	protected MmlElement getMmlParent() {
		Node parent = getParentNode();
		return parent instanceof MmlElement ? (MmlElement) parent : null;
	}

    /**
     * Climbs while each parent is an MmlElement, then returns the topmost node only if it is an
     * MmlMath, else null. For an mi inside an mrow inside a math whose parent is not an
     * MmlElement, the loop steps from mi to mrow to math and returns the math.
     */
    protected MmlMath getMmlRoot() {
        MmlNode node = this;
        while (node.getMmlParent() != null)
            node = node.getMmlParent();
        return MmlNode.toMmlMath(node);
    }

    /**
     * Taken from the root math, so nodes under one root share its version; a detached node with no
     * math root falls back to the global MmlVersion setting.
     */
    public int getVersion() {
        MmlMath math = getMmlRoot();
        return math == null ? MmlVersion.getVersion() : math.getVersion();
    }

    /**
     * Resolved the same way as getVersion: the root math's flag if there is one, otherwise the
     * global default.
     */
    public boolean getDeprecated() {
        MmlMath math = getMmlRoot();
        return math == null ? MmlVersion.getDeprecated() : math.getDeprecated();
    }

    /**
     * Both version tests go through getVersion, so they follow the root's version or the global
     * fallback.
     */
    protected boolean useVersion1() {
        return MmlVersion.isVersion1(getVersion());
    }

    protected boolean useVersion2() {
        return MmlVersion.isVersion2(getVersion());
    }

    public boolean useDeprecated() {
        return getDeprecated();
    }

	protected boolean isSpaceLike() {
		return false;
	}

    /**
     * Operator status is delegated to the operator key node. With no key, as in this class where
     * getOperatorKey returns null, the node is not an operator.
     */
    protected boolean isOperator() {
        MmlNode node = getOperatorKey();
        return node == null ? false : node.isOperator();
    }

    /**
     * Identity comparison, so it holds only for the exact node that getOperatorKey returns; when
     * that key is null, passing null also gives true.
     */
    protected boolean isOperatorKey(MmlNode node) {
        return getOperatorKey() == node;
    }

    /**
     * Like isOperator, this asks the operator key and yields null when there is none.
     */
    protected MmlNode getInnerOperator() {
        MmlNode node = getOperatorKey();
        return node == null ? null : node.getInnerOperator();
    }

    /**
     * Climbs while the parent names this node as its operator key and returns the highest such
     * node. For an mo that is the key of an mrow whose own parent does not key the mrow, the mo
     * yields the mrow; an mo with no such parent yields itself.
     */
    protected MmlNode getOuterOperator() {
        MmlNode parent = getMmlParent();
        return parent != null && parent.isOperatorKey(this) ?
            parent.getOuterOperator() : this;
    }

    /**
     * Base hook with no operator key, so isOperator is false and getInnerOperator is null unless a
     * subclass overrides this.
     */
    protected MmlNode getOperatorKey() {
        return null;
    }

	/**
	 * Depth-first: each child checks its whole subtree before the next child is visited.
	 */
	public void checkMml() {
		for (MmlNode elt = getHead(); elt != null; elt = getNext())
			elt.checkMml();
	}

	/**
	 * The node's own XML styling runs before its children are styled, so each child is processed
	 * after its parent; each child goes through style(), which may clear that child's rules first.
	 */
	protected void styleMml() {
		styleXml();
		for (MmlNode elt = getHead(); elt != null; elt = getNext())
			elt.style();
	}

	/**
	 * Converts a length symbol to drawing units as base * num / denom. The zero symbol returns 0
	 * before any parsing. The named widths thin, medium and thick are checked before the parsed
	 * unit and scale the rule thickness by 1/2, 1 and 2. Internal units scale units per pixel or
	 * the parent's box width, em scales the font size, and ex does the same with the denominator
	 * doubled, making ex half an em.
	 */
	protected int getLengthValue(GenContext drawing, XSymbol value) {
        if (value == CssSymbol._zero)
            return 0;
		XSymbol unit = UnitAttrib.parseUnitValue(value.getName());
		int num = 1;
		int denom = 1;
		int base = 0;
        if (value == CssSymbol._thin) {
            num = 1;
            denom = 2;
            base = drawing.getRuleThickness();
        } else if (value == CssSymbol._medium) {
            num = 1;
            denom = 1;
            base = drawing.getRuleThickness();
        } else if (value == CssSymbol._thick) {
            num = 2;
            denom = 1;
            base = drawing.getRuleThickness();
        } else if (UnitSymbol.isInternal(unit)) {
			num = UnitSymbol.getUnitNumer(unit);
			denom = UnitSymbol.getUnitDenom(unit);
            // A denominator of 100 or more takes the parent's box width as base, so the parent
            // must exist and be an MmlNode; with a null parent this throws NullPointerException.
            if (denom < 100)
			    base = drawing.getUnitsPerPixel();
            else
                base = ((MmlNode)getParentNode()).getBoxWidth();
		} else if (UnitSymbol.isEm(unit)) {
			num = UnitSymbol.getUnitNumer(unit);
			denom = UnitSymbol.getUnitDenom(unit);
			base = drawing.getUnitValue(getFontSize());
		} else if (UnitSymbol.isEx(unit)) {
			num = UnitSymbol.getUnitNumer(unit);
			denom = UnitSymbol.getUnitDenom(unit) * 2;
			base = drawing.getUnitValue(getFontSize());
		} else
			return drawing.getUnitValue(unit);
		// Multiplying before dividing keeps truncation to a single step. With a rule thickness of
		// 41, thin gives 41*1/2 = 20 and thick gives 41*2/1 = 82. An ex value with num 3, denom 1
		// and a font size of 1000 units gives 1000*3/2 = 1500.
		return base * num / denom;
	}

    /**
     * Supplies the font size for em and ex lengths in getLengthValue. The base version is not
     * meant to be reached: with assertions on it fails, otherwise it returns null.
     */
    protected XSymbol getFontSize() {
        assert false;
        return null;
    }

    /**
     * Outer sizes add the box's outer edges to the content extent: height adds the top, depth the
     * bottom, and width both sides. A width of 100 with outer left 5 and outer right 7 gives 112.
     */
    public int getOuterHeight() {
        return getHeight()+getBoxOuterTop();
    }

    public int getOuterDepth() {
        return getDepth()+getBoxOuterBottom();
    }

    public int getOuterWidth() {
        return getWidth()+getBoxOuterLeft()+getBoxOuterRight();
    }

    /**
     * Takes the other node's outer sizes as this node's plain extent, so the outer edges of node
     * become part of this node's content box.
     */
    public void setOuterExtent(MmlNode node) {
        setExtent(node.getOuterHeight(), node.getOuterDepth(), node.getOuterWidth());
    }

    /**
     * Shifts the content right by the outer left edge, matching the width added in getOuterWidth;
     * the vertical offset is reset to zero.
     */
    public void setOuterOffset() {
        setOffset(getBoxOuterLeft(), 0);
    }

	/**
	 * Compares symbols by identity, so it matches only when getNodeSymbol returns the very same
	 * symbol instance as nodeType.
	 */
	public boolean isMmlElement(XSymbol nodeType) {
		return getNodeSymbol() == nodeType;
	}

	/**
	 * Type tests and checked casts follow in pairs. Each isMml method is an instanceof test, and
	 * each toMml method returns the node cast to that class, or null when it is not one, including
	 * for a null argument.
	 */
	public boolean isMmlElement() {
		return this instanceof MmlElement;
	}

    public static MmlElement toMmlElement(MmlNode node) {
        return node instanceof MmlElement ? (MmlElement) node : null;
    }

	public boolean isMmlComment() {
		return this instanceof MmlComment;
	}

    public static MmlComment toMmlComment(MmlNode node) {
        return node instanceof MmlComment ? (MmlComment) node : null;
    }

	public boolean isMmlText() {
		return this instanceof MmlText;
	}

    public static MmlText toMmlText(MmlNode node) {
        return node instanceof MmlText ? (MmlText) node : null;
    }

	public boolean isMmlCDATASection() {
        return this instanceof MmlCDATASection;
    }

    public static MmlCDATASection toMmlCDATASection(MmlNode node) {
        return node instanceof MmlCDATASection ? (MmlCDATASection) node : null;
    }

	public boolean isMmlEntityReference() {
        return this instanceof MmlEntityReference;
    }

    public static MmlEntityReference toMmlEntityReference(MmlNode node) {
        return node instanceof MmlEntityReference ? (MmlEntityReference) node : null;
    }

	public boolean isMmlAction() {
        return this instanceof MmlMaction;
    }

    public static MmlMaction toMmlAction(MmlNode node) {
        return node instanceof MmlMaction ? (MmlMaction) node : null;
    }

	public boolean isMmlAlignGroup() {
		return this instanceof MmlMaligngroup;
	}

	public static MmlMaligngroup toMmlAlignGroup(MmlNode node) {
        return node instanceof MmlMaligngroup ? (MmlMaligngroup) node : null;
    }

	public boolean isMmlAlignMark() {
		return this instanceof MmlMalignmark;
	}

    public static MmlMalignmark toMmlAlignMark(MmlNode node) {
        return node instanceof MmlMalignmark ? (MmlMalignmark) node : null;
    }

	public boolean isMmlEnclose() {
		return this instanceof MmlMenclose;
	}

    public static MmlMenclose toMmlEnclose(MmlNode node) {
        return node instanceof MmlMenclose ? (MmlMenclose) node : null;
    }

	public boolean isMmlError() {
		return this instanceof MmlMerror;
	}

    public static MmlMerror toMmlError(MmlNode node) {
        return node instanceof MmlMerror ? (MmlMerror) node : null;
    }

	public boolean isMmlFenced() {
		return this instanceof MmlMfenced;
	}

    public static MmlMfenced toMmlFenced(MmlNode node) {
        return node instanceof MmlMfenced ? (MmlMfenced) node : null;
    }

	public boolean isMmlFraction() {
		return this instanceof MmlMfrac;
	}

    public static MmlMfrac toMmlFraction(MmlNode node) {
        return node instanceof MmlMfrac ? (MmlMfrac) node : null;
    }

	public boolean isMmlGlyph() {
		return this instanceof MmlMglyph;
	}

    public static MmlMglyph toMmlGlyph(MmlNode node) {
        return node instanceof MmlMglyph ? (MmlMglyph) node : null;
    }

	public boolean isMmlId() {
		return this instanceof MmlMi;
	}

    public static MmlMi toMmlId(MmlNode node) {
        return node instanceof MmlMi ? (MmlMi) node : null;
    }

	public boolean isMmlLabelRow() {
		return this instanceof MmlMlabeledtr;
	}

    public static MmlMlabeledtr toMmlLabelRow(MmlNode node) {
        return node instanceof MmlMlabeledtr ? (MmlMlabeledtr) node : null;
    }

	public boolean isMmlMath() {
		return this instanceof MmlMath;
	}

    public static MmlMath toMmlMath(MmlNode node) {
        return node instanceof MmlMath ? (MmlMath) node : null;
    }

	public boolean isMmlMultiScripts() {
		return this instanceof MmlMmultiscripts;
	}

    public static MmlMmultiscripts toMmlMultiScripts(MmlNode node) {
        return node instanceof MmlMmultiscripts ? (MmlMmultiscripts) node : null;
    }

	public boolean isMmlNone() {
		return this instanceof MmlNone;
	}

    public static MmlNone toMmlNone(MmlNode node) {
        return node instanceof MmlNone ? (MmlNone) node : null;
    }

	public boolean isMmlNumber() {
		return this instanceof MmlMn;
	}

    public static MmlMn toMmlNumber(MmlNode node) {
        return node instanceof MmlMn ? (MmlMn) node : null;
    }

    public boolean isMmlOp() {
        return this instanceof MmlMo;
    }

    public static MmlMo toMmlOp(MmlNode node) {
        return node instanceof MmlMo ? (MmlMo) node : null;
    }

    public boolean isMmlOver() {
		return this instanceof MmlMover;
	}

    public static MmlMover toMmlOver(MmlNode node) {
        return node instanceof MmlMover ? (MmlMover) node : null;
    }

	public boolean isMmlPadded() {
		return this instanceof MmlMpadded;
	}

    public static MmlMpadded toMmlPadded(MmlNode node) {
        return node instanceof MmlMpadded ? (MmlMpadded) node : null;
    }

	public boolean isMmlPhantom() {
		return this instanceof MmlMphantom;
	}

    public static MmlMphantom toMmlPhantom(MmlNode node) {
        return node instanceof MmlMphantom ? (MmlMphantom) node : null;
    }

	public boolean isMmlPreScripts() {
		return this instanceof MmlMprescripts;
	}

    public static MmlMprescripts toMmlPreScripts(MmlNode node) {
        return node instanceof MmlMprescripts ? (MmlMprescripts) node : null;
    }

	public boolean isMmlRoot() {
		return this instanceof MmlMroot;
	}

    public static MmlMroot toMmlRoot(MmlNode node) {
        return node instanceof MmlMroot ? (MmlMroot) node : null;
    }

	public boolean isMmlRow() {
		return this instanceof MmlMrow;
	}

    public static MmlMrow toMmlRow(MmlNode node) {
        return node instanceof MmlMrow ? (MmlMrow) node : null;
    }

	public boolean isMmlSpace() {
		return this instanceof MmlMspace;
	}

    public static MmlMspace toMmlSpace(MmlNode node) {
        return node instanceof MmlMspace ? (MmlMspace) node : null;
    }

	public boolean isMmlSqrt() {
		return this instanceof MmlMsqrt;
	}

    public static MmlMsqrt toMmlSqrt(MmlNode node) {
        return node instanceof MmlMsqrt ? (MmlMsqrt) node : null;
    }

	public boolean isMmlString() {
		return this instanceof MmlMs;
	}

    public static MmlMs toMmlString(MmlNode node) {
        return node instanceof MmlMs ? (MmlMs) node : null;
    }

	public boolean isMmlStyle() {
		return this instanceof MmlMstyle;
	}

    public static MmlMstyle toMmlStyle(MmlNode node) {
        return node instanceof MmlMstyle ? (MmlMstyle) node : null;
    }

	public boolean isMmlSub() {
		return this instanceof MmlMsub;
	}

    public static MmlMsub toMmlSub(MmlNode node) {
        return node instanceof MmlMsub ? (MmlMsub) node : null;
    }

	public boolean isMmlSubSup() {
		return this instanceof MmlMsubsup;
	}

    public static MmlMsubsup toMmlSubSup(MmlNode node) {
        return node instanceof MmlMsubsup ? (MmlMsubsup) node : null;
    }

	public boolean isMmlSup() {
		return this instanceof MmlMsup;
	}

    public static MmlMsup toMmlSup(MmlNode node) {
        return node instanceof MmlMsup ? (MmlMsup) node : null;
    }

	public boolean isMmlTable() {
		return this instanceof MmlMtable;
	}

    public static MmlMtable toMmlTable(MmlNode node) {
        return node instanceof MmlMtable ? (MmlMtable) node : null;
    }

	public boolean isMmlTableData() {
		return this instanceof MmlMtd;
	}

    public static MmlMtd toMmlTableData(MmlNode node) {
        return node instanceof MmlMtd ? (MmlMtd) node : null;
    }

	public boolean isMmlTableRow() {
		return this instanceof MmlMtr;
	}

    public static MmlMtr toMmlTableRow(MmlNode node) {
        return node instanceof MmlMtr ? (MmlMtr) node : null;
    }

	public boolean isMmlTextElement() {
		return this instanceof MmlMtext;
	}

    public static MmlMtext toMmlTextElement(MmlNode node) {
        return node instanceof MmlMtext ? (MmlMtext) node : null;
    }

	public boolean isMmlUnder() {
		return this instanceof MmlMunder;
	}

    public static MmlMunder toMmlUnder(MmlNode node) {
        return node instanceof MmlMunder ? (MmlMunder) node : null;
    }

	public boolean isMmlUnderOver() {
		return this instanceof MmlMunderover;
	}

    public static MmlMunderover toMmlUnderOver(MmlNode node) {
        return node instanceof MmlMunderover ? (MmlMunderover) node : null;
    }

    public boolean isMmlAnnotation() {
        return this instanceof MmlCannotation;
    }

    public static MmlCannotation toMmlAnnotation(MmlNode node) {
        return node instanceof MmlCannotation ? (MmlCannotation) node : null;
    }

    public boolean isMmlApply() {
        return this instanceof MmlCapply;
    }

    public static MmlCapply toMmlApply(MmlNode node) {
        return node instanceof MmlCapply ? (MmlCapply) node : null;
    }

    public boolean isMmlCId() {
        return this instanceof MmlCi;
    }

    public static MmlCi toMmlCId(MmlNode node) {
        return node instanceof MmlCi ? (MmlCi) node : null;
    }

    public boolean isMmlCNumber() {
        return this instanceof MmlCn;
    }

    public static MmlCn toMmlCNumber(MmlNode node) {
        return node instanceof MmlCn ? (MmlCn) node : null;
    }

    public boolean isMmlCSymbol() {
        return this instanceof MmlCsymbol;
    }

    public static MmlCsymbol toMmlCSymbol(MmlNode node) {
        return node instanceof MmlCsymbol ? (MmlCsymbol) node : null;
    }

    public boolean isMmlDeclare() {
        return this instanceof MmlCdeclare;
    }

    public static MmlCdeclare toMmlDeclare(MmlNode node) {
        return node instanceof MmlCdeclare ? (MmlCdeclare) node : null;
    }

    public boolean isMmlFunction() {
        return this instanceof MmlCfn;
    }

    public static MmlCfn toMmlFunction(MmlNode node) {
        return node instanceof MmlCfn ? (MmlCfn) node : null;
    }

    public boolean isMmlInterval() {
        return this instanceof MmlCinterval;
    }

    public static MmlCinterval toMmlInterval(MmlNode node) {
        return node instanceof MmlCinterval ? (MmlCinterval) node : null;
    }

    public boolean isMmlLambda() {
        return this instanceof MmlClambda;
    }

    public static MmlClambda toMmlLambda(MmlNode node) {
        return node instanceof MmlClambda ? (MmlClambda) node : null;
    }

    public boolean isMmlOtherwise() {
        return this instanceof MmlCotherwise;
    }

    public static MmlCotherwise toMmlOtherwise(MmlNode node) {
        return node instanceof MmlCotherwise ? (MmlCotherwise) node : null;
    }

    public boolean isMmlPiece() {
        return this instanceof MmlCpiece;
    }

    public static MmlCpiece toMmlPiece(MmlNode node) {
        return node instanceof MmlCpiece ? (MmlCpiece) node : null;
    }

    public boolean isMmlPiecewise() {
        return this instanceof MmlCpiecewise;
    }

    public static MmlCpiecewise toMmlPiecewise(MmlNode node) {
        return node instanceof MmlCpiecewise ? (MmlCpiecewise) node : null;
    }

    public boolean isMmlSemantics() {
        return this instanceof MmlCsemantics;
    }

    public static MmlCsemantics toMmlSemantics(MmlNode node) {
        return node instanceof MmlCsemantics ? (MmlCsemantics) node : null;
    }

    /**
     * Base default false, which makes style() clear style rules; a node that reports true keeps
     * its rules across restyling.
     */
    public boolean isMmlCursor() {
        return false;
    }

	public boolean isMmlArray() {
		return this instanceof MmlArray;
	}

    public static MmlArray toMmlArray(MmlNode node) {
        return node instanceof MmlArray ? (MmlArray) node : null;
    }

	public boolean isMmlArrayElt() {
		return this instanceof MmlArrayElt;
	}

    public static MmlArrayElt toMmlArrayElt(MmlNode node) {
        return node instanceof MmlArrayElt ? (MmlArrayElt) node : null;
    }

	public boolean isMmlArrayLine() {
		return this instanceof MmlArrayLine;
	}

    public static MmlArrayLine toMmlArrayLine(MmlNode node) {
        return node instanceof MmlArrayLine ? (MmlArrayLine) node : null;
    }

	public boolean isMmlToken() {
		return this instanceof MmlToken;
	}

    public static MmlToken toMmlToken(MmlNode node) {
        return node instanceof MmlToken ? (MmlToken) node : null;
    }

	public boolean isMmlConstructor() {
		return this instanceof MmlConstructor;
	}

    public static MmlConstructor toMmlConstructor(MmlNode node) {
        return node instanceof MmlConstructor ? (MmlConstructor) node : null;
    }

	public boolean isMmlOperator() {
		return this instanceof MmlOperator;
	}

    public static MmlOperator toMmlOperator(MmlNode node) {
        return node instanceof MmlOperator ? (MmlOperator) node : null;
    }

	public boolean isMmlQualifier() {
		return this instanceof MmlQualifier;
	}

    public static MmlQualifier toMmlQualifier(MmlNode node) {
        return node instanceof MmlQualifier ? (MmlQualifier) node : null;
    }

	public boolean isMmlStretchOp() {
		return this instanceof MmlStretchOp;
	}

    public static MmlStretchOp toMmlStretchOp(MmlNode node) {
        return node instanceof MmlStretchOp ? (MmlStretchOp) node : null;
    }

	public boolean isMmlStretchElt() {
		return this instanceof MmlStretchElt;
	}

    public static MmlStretchElt toMmlStretchElt(MmlNode node) {
        return node instanceof MmlStretchElt ? (MmlStretchElt) node : null;
    }

    public boolean isMmlWhiteSpace() {
        return false;
    }

    /**
     * Creates the element through the owner document using the symbol's name; the document must
     * return an MmlElement, or the cast throws ClassCastException.
     */
    protected MmlElement createMmlElement(XSymbol symbol) {
        return (MmlElement) getOwnerDocument().createElement(symbol.getName());
    }

    /**
     * Data wrapped in & and ; becomes an entity reference named by the text between them, so
     * "&foo;" gives a reference named foo; any other data becomes a text node as given. Both are
     * created by the owner document and cast to MmlNode.
     */
    protected MmlNode createMmlTextNode(String data) {
        Document doc = getOwnerDocument();
        return data.startsWith("&") && data.endsWith(";") ?
            (MmlNode) doc.createEntityReference(data.substring(1, data.length()-1)) :
            (MmlNode) doc.createTextNode(data);
    }

    /**
     * Builds an mtext element holding one child made by createMmlTextNode, so entity text becomes
     * an entity reference inside it; the element is not attached to any parent here.
     */
    protected MmlElement createMmlText(String data) {
        MmlElement elt = createMmlElement(MmlSymbol._mtext);
        elt.appendChild(createMmlTextNode(data));
        return elt;
    }

	/**
	 * Raw height, depth and width are stored on the generated object; the combined extent
	 * operations below pass this wrapper to XExtent helpers.
	 */
	public int getHeight() {
		return getGenObject(this).getHeight();
	}

	public void setHeight(int height) {
		getGenObject(this).setHeight(height);
	}

	public int getDepth() {
		return getGenObject(this).getDepth();
	}

	public void setDepth(int depth) {
		getGenObject(this).setDepth(depth);
	}

	public int getWidth() {
		return getGenObject(this).getWidth();
	}

	public void setWidth(int width) {
		getGenObject(this).setWidth(width);
	}

	public int getTotalHeight() {
		return XExtent.getTotalHeight(this);
	}

	public void setExtent(int height, int depth, int width) {
		XExtent.setExtent(this, height, depth, width);
	}

	public void setExtent(IExtent extent) {
		XExtent.setExtent(this, extent);
	}

	public void incHeight(int height) {
		XExtent.incHeight(this, height);
	}

	public void incDepth(int depth) {
		XExtent.incDepth(this, depth);
	}

	public void incWidth(int width) {
		XExtent.incWidth(this, width);
	}

	public void maxHeight(int height) {
		XExtent.maxHeight(this, height);
	}

	public void maxDepth(int depth) {
		XExtent.maxDepth(this, depth);
	}

	public void maxWidth(int width) {
		XExtent.maxWidth(this, width);
	}

	public boolean equalExtent(IExtent extent) {
		return XExtent.equalExtent(this, extent);
	}

	public boolean isZeroExtent() {
		return XExtent.isZeroExtent(this);
	}

	public void resetExtent() {
		XExtent.resetExtent(this);
	}

	/**
	 * Offset fields are likewise stored on the generated object, and the offset operations below
	 * pass this wrapper to XOffset helpers.
	 */
	public int getDeltaX() {
		return getGenObject(this).getDeltaX();
	}

	public void setDeltaX(int deltaX) {
		getGenObject(this).setDeltaX(deltaX);
	}

	public int getDeltaY() {
		return getGenObject(this).getDeltaY();
	}

	public void setDeltaY(int deltaY) {
		getGenObject(this).setDeltaY(deltaY);
	}
	public void setOffset(int deltaX, int deltaY) {
		XOffset.setOffset(this, deltaX, deltaY);
	}

	public void setOffset(IOffset offset) {
		XOffset.setOffset(this, offset);
	}

	public void grow(int deltaX, int deltaY) {
		XOffset.grow(this, deltaX, deltaY);
	}

	public void grow(IOffset offset) {
		XOffset.grow(this, offset);
	}

	public void shrink(int deltaX, int deltaY) {
		XOffset.shrink(this, deltaX, deltaY);
	}

	public void shrink(IOffset offset) {
		XOffset.shrink(this, offset);
	}

	public boolean equalOffset(IOffset offset) {
		return XOffset.equalOffset(this, offset);
	}

	public boolean isZeroOffset() {
		return XOffset.isZeroOffset(this);
	}

	public void resetOffset() {
		XOffset.resetOffset(this);
	}

	/**
	 * Point coordinates are stored on the generated object too, with XPoint helpers applied to
	 * this wrapper.
	 */
	public int getX() {
		return getGenObject(this).getX();
	}

	public void setX(int x) {
		getGenObject(this).setX(x);
	}

	public int getY() {
		return getGenObject(this).getY();
	}

	public void setY(int y) {
		getGenObject(this).setY(y);
	}

	public void setPoint(int x, int y) {
		XPoint.setPoint(this, x, y);
	}
	public void setPoint(IPoint point) {
		XPoint.setPoint(this, point);
	}

	public void translate(int dx, int dy) {
		XPoint.translate(this, dx, dy);
	}
	public void translate(IOffset point) {
		XPoint.translate(this, point);
	}
	public boolean equalPoint(IPoint pt) {
		return XPoint.equalPoint(this, pt);
	}

	public boolean isZeroPoint() {
		return XPoint.isZeroPoint(this);
	}

	public void resetPoint() {
		XPoint.resetPoint(this);
	}

    /**
     * Source location and the warning, error and fatal reports are forwarded to the generated
     * object, which keeps the public id, system id, line and column.
     */
    public String getPublicId() {
        return getGenObject(this).getPublicId();
    }

	public String getSystemId() {
		return getGenObject(this).getSystemId();
	}

	public int getLineNumber() {
		return getGenObject(this).getLineNumber();
	}

    public int getColumnNumber() {
        return getGenObject(this).getColumnNumber();
    }

    public void setPublicId(String publicId) {
        getGenObject(this).setPublicId(publicId);
    }

	public void setSystemId(String sysId) {
		getGenObject(this).setSystemId(sysId);
	}

	public void setLineNumber(int lineNo) {
		getGenObject(this).setLineNumber(lineNo);
	}

    public void setColumnNumber(int colNo) {
        getGenObject(this).setColumnNumber(colNo);
    }

	public void setLocation(Locator locator) {
		getGenObject(this).setLocation(locator);
	}

    public void warning(Locator locator, String error) {
        getGenObject(this).warning(locator, error);
    }

	public void error(Locator locator, String error) {
		getGenObject(this).error(locator, error);
	}

	public void fatal(Locator locator, String error) {
		getGenObject(this).fatal(locator, error);
	}

	/**
	 * Margin, border and padding for each side are stored on the generated object. The combined
	 * outer edges further down have no setters in this class.
	 */
	public int getBoxMarginTop() {
		return getGenObject(this).getBoxMarginTop();
	}

	public void setBoxMarginTop(int value) {
		getGenObject(this).setBoxMarginTop(value);
	}

	public int getBoxMarginRight() {
		return getGenObject(this).getBoxMarginRight();
	}

	public void setBoxMarginRight(int value) {
		getGenObject(this).setBoxMarginRight(value);
	}

	public int getBoxMarginBottom() {
		return getGenObject(this).getBoxMarginBottom();
	}

	public void setBoxMarginBottom(int value) {
		getGenObject(this).setBoxMarginBottom(value);
	}

	public int getBoxMarginLeft() {
		return getGenObject(this).getBoxMarginLeft();
	}

	public void setBoxMarginLeft(int value) {
		getGenObject(this).setBoxMarginLeft(value);
	}

	public int getBoxBorderTop() {
		return getGenObject(this).getBoxBorderTop();
	}

	public void setBoxBorderTop(int value) {
		getGenObject(this).setBoxBorderTop(value);
	}

	public int getBoxBorderRight() {
		return getGenObject(this).getBoxBorderRight();
	}

	public void setBoxBorderRight(int value) {
		getGenObject(this).setBoxBorderRight(value);
	}

	public int getBoxBorderBottom() {
		return getGenObject(this).getBoxBorderBottom();
	}

	public void setBoxBorderBottom(int value) {
		getGenObject(this).setBoxBorderBottom(value);
	}

	public int getBoxBorderLeft() {
		return getGenObject(this).getBoxBorderLeft();
	}

	public void setBoxBorderLeft(int value) {
		getGenObject(this).setBoxBorderLeft(value);
	}

	public int getBoxPaddingTop() {
		return getGenObject(this).getBoxPaddingTop();
	}

	public void setBoxPaddingTop(int value) {
		getGenObject(this).setBoxPaddingTop(value);
	}

	public int getBoxPaddingRight() {
		return getGenObject(this).getBoxPaddingRight();
	}

	public void setBoxPaddingRight(int value) {
		getGenObject(this).setBoxPaddingRight(value);
	}

	public int getBoxPaddingBottom() {
		return getGenObject(this).getBoxPaddingBottom();
	}

	public void setBoxPaddingBottom(int value) {
		getGenObject(this).setBoxPaddingBottom(value);
	}

	public int getBoxPaddingLeft() {
		return getGenObject(this).getBoxPaddingLeft();
	}

	public void setBoxPaddingLeft(int value) {
		getGenObject(this).setBoxPaddingLeft(value);
	}

	/**
	 * A child's getLengthValue uses this as the base for internal units with a denominator of 100
	 * or more.
	 */
	public int getBoxWidth() {
		return getGenObject(this).getBoxWidth();
	}

	public void setBoxWidth(int value) {
		getGenObject(this).setBoxWidth(value);
	}

	/**
	 * The outer edges feed getOuterHeight, getOuterDepth, getOuterWidth and setOuterOffset.
	 */
	public int getBoxOuterTop() {
		return getGenObject(this).getBoxOuterTop();
	}

	public int getBoxOuterRight() {
		return getGenObject(this).getBoxOuterRight();
	}

	public int getBoxOuterBottom() {
		return getGenObject(this).getBoxOuterBottom();
	}

	public int getBoxOuterLeft() {
		return getGenObject(this).getBoxOuterLeft();
	}

	/**
	 * CSS property and rule access is delegated to the generated object, which also holds the rule
	 * set that style() clears.
	 */
	public XAssoc2 getStyleProperties() {
		return getGenObject(this).getStyleProperties();
	}

	public void removeStyleProperties() {
		getGenObject(this).removeStyleProperties();
	}

	public ICssProperties getStyleParent() {
		return getGenObject(this).getStyleParent();
	}

	public void setStyleParent(ICssProperties styleParent) {
		getGenObject(this).setStyleParent(styleParent);
	}

	public String getStyleProperty(String id) {
		return getGenObject(this).getStyleProperty(id);
	}

	public void setStyleProperty(String name, String value) {
		getGenObject(this).setStyleProperty(name, value);
	}

	public XSymbol getStyleProperty(XSymbol nameSym) {
		return getGenObject(this).getStyleProperty(nameSym);
	}

	public void setStyleProperty(XSymbol nameSym, XSymbol valueSym) {
		getGenObject(this).setStyleProperty(nameSym, valueSym);
	}

	public XSymbol getStylePropertyExplicit(XSymbol nameSym) {
		return getGenObject(this).getStylePropertyExplicit(nameSym);
	}

	public void setStylePropertyExplicit(XSymbol nameSym, XSymbol valueSym) {
		getGenObject(this).setStylePropertyExplicit(nameSym, valueSym);
	}

	public XSymbol getUnitProperty(XSymbol nameSym) {
		return getGenObject(this).getUnitProperty(nameSym);
	}

	public void setUnitProperty(XSymbol nameSym, XSymbol valueSym) {
		getGenObject(this).setUnitProperty(nameSym, valueSym);
	}

	public XSymbol getColorProperty(XSymbol nameSym) {
		return getGenObject(this).getColorProperty(nameSym);
	}

	public boolean hasBorderStyle(XSymbol nameSym) {
		return getGenObject(this).hasBorderStyle(nameSym);
	}

	public int getStyleCount() {
		return getGenObject(this).getStyleCount();
	}

	public CssRule getStyleRule(int index) {
		return getGenObject(this).getStyleRule(index);
	}

	public CssRule getStyleRule(XSymbol match) {
		return getGenObject(this).getStyleRule(match);
	}

	public XSymbol getStyleValue(XSymbol match) {
		return getGenObject(this).getStyleValue(match);
	}

	public void addStyleRule(CssRule rule) {
		getGenObject(this).addStyleRule(rule);
	}
	public void addStyleRule(XSymbol name, XSymbol value) {
		getGenObject(this).addStyleRule(name, value);
	}

	public void addStyleRule(XSymbol name, XSymbol value, XSymbol by) {
		getGenObject(this).addStyleRule(name, value, by);
	}

	/**
	 * Called by style() before styleMml for any node that is not a cursor.
	 */
	public void removeStyleRules() {
		getGenObject(this).removeStyleRules();
	}

	public void copyStyleRules(ICssRuleSet ruleDoc) {
		getGenObject(this).copyStyleRules(ruleDoc);
	}

	public void applyStyleRules(Node styleElement, ICssProperties styleParent) {
		getGenObject(this).applyStyleRules(styleElement, styleParent);
	}

	public boolean isValid() {
		return getGenObject(this).isValid();
	}
	public void setIsValid(boolean isValid) {
		getGenObject(this).setIsValid(isValid);
	}

	public boolean isDrawn() {
		return getGenObject(this).isDrawn();
	}

	public void setIsDrawn(boolean isDrawn) {
		getGenObject(this).setIsDrawn(isDrawn);
	}

	public void invalidate() {
		getGenObject(this).invalidate();
	}

	public void invalidateAll() {
		getGenObject(this).invalidateAll();
	}

	/**
	 * Composing and redrawing this node run in the generated object; the per-step methods below
	 * act on this wrapper and its children.
	 */
	public void compose(GenContext context) {
		getGenObject(this).compose(context);
	}

	public void composeCopy(GenContext context, INode parentNode) {
		getGenObject(this).composeCopy(context, parentNode);
	}

	/**
	 * The context save and restore here are shared with redrawPush and redrawPop, so changing them
	 * affects both the compose and the redraw phase.
	 */
	public void composePush(GenContext context) {
		context.push();
	}

	public void composePop(GenContext context) {
		context.pop();
	}

	/**
	 * Composes each child in list order, using the same getHead/getNext walk as checkMml.
	 */
	public void composeChildren(GenContext context) {
		for (INode child = getHead(); child != null; child = getNext())
			child.compose(context);
	}

	/**
	 * Base hooks with no effect: this class adds no offset or extent of its own during
	 * composition.
	 */
	public void composeOffset(GenContext context) {

	}

	public void composeExtent(GenContext context) {

	}

	public void redraw(GenContext context) {
		getGenObject(this).redraw(context);
	}

	public void redrawCopy(GenContext context, INode parentNode) {
		getGenObject(this).redrawCopy(context, parentNode);
	}

    /**
     * With a parent, this first copies the parent's point and then translates by this node's own
     * offset, so the node's position follows its parent's. Without a parent the point is not
     * reset, so the translation applies to whatever point was already held and adds up again on
     * each call.
     */
    public void redrawLocation() {
        if (getParentNode() != null)
            setPoint((INode) getParentNode());
        translate(this);
    }

	public void redrawPush(GenContext context) {
		composePush(context);
	}
	public void redrawPop(GenContext context) {
		composePop(context);
	}

	/**
	 * Redraws each child in list order, mirroring composeChildren.
	 */
	public void redrawChildren(GenContext context) {
		for (INode child = getHead(); child != null; child = getNext())
			child.redraw(context);
	}

	public void redrawContent(GenContext context) {

	}

	/**
	 * The base version ignores the context and returns the current width, so it is only meaningful
	 * once the extent has been set.
	 */
	public int getPreferredWidth(GenContext context) {
		return getWidth();
	}

	/**
	 * The hit test runs in the generated tree, and the node it finds is mapped back to its
	 * wrapper.
	 */
	public INode getNode(int x, int y) {
		return getAppObject(getGenObject(this).getNode(x, y));
	}

	public boolean contains(int x, int y) {
		return getGenObject(this).contains(x, y);
	}

	/**
	 * Grows each child's offset by the same amount, moving the children together relative to this
	 * node.
	 */
	protected void offsetChildren(int deltaX, int deltaY) {
        for (INode child = getHead(); child != null; child = getNext())
            child.grow(deltaX, deltaY);
	}

	/**
	 * The bearings and subscript shift are zero in the base class.
	 */
	protected int getLeftBearing(GenContext context) {
		return 0;
	}

	protected int getRightBearing(GenContext context) {
		return 0;
	}

	protected int getSubscriptShift() {
		return 0;
	}
}
