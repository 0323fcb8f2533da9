/*
 * A DOM node for a renderer that combines W3C tree editing with layout geometry (extent, offset,
 * point), CSS box edges, per-node style rules and properties, and a parse location. A node gets
 * its child list from its owner document: setting a non-null owner document makes a fresh list and
 * binds it to this node, so navigation and editing need a document first. Tree edits check write
 * access, child acceptance, cycles and the owning document, in that order, before touching the
 * list. Layout runs in two passes. compose and redraw call a fixed sequence of step methods, each
 * forwarded to getAppObject(this). The valid and drawn flags let a pass skip finished work, and
 * invalidate clears them up the ancestor chain.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.common.nodes.NodePrint;
import com.jallanix.geometry.IExtent;
import com.jallanix.geometry.IOffset;
import com.jallanix.geometry.IPoint;
import com.jallanix.geometry.XExtent;
import com.jallanix.geometry.XOffset;
import com.jallanix.geometry.XPoint;
import com.jallanix.names.Namespace;
import com.jallanix.names.QName;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.INodeList;
import com.jallanix.style.CssRule;
import com.jallanix.style.CssRuleSet;
import com.jallanix.style.ICssProperties;
import com.jallanix.style.ICssRuleSet;
import com.jallanix.style.XCssProperties;
import com.jallanix.types.XAssoc2;
import com.jallanix.types.XSymbol;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.UserDataHandler;
import org.xml.sax.Locator;

public class GenNode extends GenObject implements INode {
	private Document
			m_ownerDocument=null;

	private Node
			m_parentNode=null;

	/**
	 * Owned child list; it is created by addNode when a non-null owner document is set, and is
	 * null before that.
	 */
	private NodeList
			m_childNodes=null;

	private String
			m_namespaceURI=null;

	private String
			m_prefix=null;

	private String
			m_localName=null;

	private String
			m_textData=null;

	private String
			m_tokenString=null;

	private int
			m_marginTop=0;

	private int
			m_marginRight=0;

	private int
			m_marginBottom=0;

	private int
			m_marginLeft=0;

	private int
			m_borderTop=0;

	private int
			m_borderRight=0;

	private int
			m_borderBottom=0;

	private int
			m_borderLeft=0;

	private int
			m_paddingTop=0;

	private int
			m_paddingRight=0;

	private int
			m_paddingBottom=0;

	private int
			m_paddingLeft=0;

	private int
			m_outerWidth=0;

	/**
	 * Parent used for style lookups; setParentNode sets it to each new non-null tree parent.
	 */
	private ICssProperties
			m_styleParent=null;

	/**
	 * This node's own property map, created lazily by setStylePropertyExplicit and cleared by
	 * styleXml before each styling pass.
	 */
	private XAssoc2
			m_styleProperties=null;

	/**
	 * Rules attached to this node alone, created lazily by addStyleRule; while null, the rule
	 * queries report zero rules or null.
	 */
	private CssRuleSet
			m_styleRules=null;

	/**
	 * Set by compose or composeCopy once layout is done, and cleared by invalidate; while set,
	 * compose does nothing.
	 */
	private boolean
			m_isValid=false;

	/**
	 * Set at the end of redraw or redrawCopy; while clear, contains reports no hit, so hit testing
	 * skips the node.
	 */
	private boolean
			m_isDrawn=false;

	private int
			m_height=0;

	/**
	 * Depth reaches below the y coordinate while height reaches above it, as contains shows.
	 */
	private int
			m_depth=0;

	private int
			m_width=0;

	private int
			m_dx=0;

	private int
			m_dy=0;

	private int
			m_x=0;

	private int
			m_y=0;

	private String
			m_publicId=null;

	private String
			m_systemId=null;

	private int
			m_lineNumber=0;

	private int
			m_columnNumber=0;

	public GenNode() {
		createMembers();
	}

	/**
	 * Copy constructor: members are reset first, then copied from node. The parent and children
	 * are not copied, and setting the owner document gives the copy a new empty child list.
	 */
	public GenNode(GenNode node) {
		super(node);
		createMembers();
		copyMembers(node);
	}

	/**
	 * Resets every reference, flag and location field; the geometry and box fields keep their
	 * initial zero values.
	 */
	private void createMembers() {
		setOwnerDocument(null);
		setParentNode(null);
		setNamespaceURI(null);
		_setPrefix(null);
		setLocalName(null);
		setTextData(null);
		setTokenString(null);
		setStyleParent(null);
		setChildNodes(null);
		setIsValid(false);
		setIsDrawn(false);
		setPublicId(null);
		setSystemId(null);
		setLineNumber(0);
		setColumnNumber(0);
	}

	private void destroyMembers() {
		setOwnerDocument(null);
		setParentNode(null);
		setNamespaceURI(null);
		_setPrefix(null);
		setLocalName(null);
		setTextData(null);
		setTokenString(null);
		setStyleParent(null);
		setChildNodes(null);
		setIsValid(false);
		setIsDrawn(false);
		setPublicId(null);
		setSystemId(null);
		setLineNumber(0);
		setColumnNumber(0);
	}

	/**
	 * Style rules and properties are duplicated rather than shared. Extent, offset, point, the
	 * valid and drawn flags and the box width are left at their defaults.
	 */
	private void copyMembers(GenNode node) {
		setOwnerDocument(node.getOwnerDocument());
		setNamespaceURI(node.getNamespaceURI());
		_setPrefix(node.getPrefix());
		setLocalName(node.getLocalName());
		setTextData(node.getTextData());
		setTokenString(node.getTokenString());
		setStyleParent(node.getStyleParent());
		copyStyleRules(node);
		copyStyleProperties(node);
		setPublicId(node.getPublicId());
		setSystemId(node.getSystemId());
		setLineNumber(node.getLineNumber());
		setColumnNumber(node.getColumnNumber());
		setBoxMarginTop(node.getBoxMarginTop());
		setBoxMarginRight(node.getBoxMarginRight());
		setBoxMarginBottom(node.getBoxMarginBottom());
		setBoxMarginLeft(node.getBoxMarginLeft());
		setBoxBorderTop(node.getBoxBorderTop());
		setBoxBorderRight(node.getBoxBorderRight());
		setBoxBorderBottom(node.getBoxBorderBottom());
		setBoxBorderLeft(node.getBoxBorderLeft());
		setBoxPaddingTop(node.getBoxPaddingTop());
		setBoxPaddingRight(node.getBoxPaddingRight());
		setBoxPaddingBottom(node.getBoxPaddingBottom());
		setBoxPaddingLeft(node.getBoxPaddingLeft());
	}

	/**
	 * Hook for GenObject that makes a blank node as the target.
	 */
	protected void createObject() {
		setTargetObject(new GenNode());
	}

	/**
	 * Hook for GenObject that builds the target as a copy of the current source object through the
	 * copy constructor.
	 */
	protected void copyObject() {
		GenNode source= (GenNode)getSourceObject();
		setTargetObject(new GenNode(source));
	}

	/**
	 * Clears this node's members before the superclass finishes teardown.
	 */
	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}

	/**
	 * Both helpers cast the node to INode and pass it to the matching GenObject lookup, casting
	 * the result back.
	 */
	static INode getGenObject(Node object) {
		return (INode)GenObject._getGenObject((INode)object);
	}

	static INode getAppObject(Node object) {
		return (INode)GenObject._getAppObject((INode)object);
	}

	public String getNodeName() {
		return null;
	}

	public String getNodeValue()
			throws DOMException {
		return null;
	}

	public void setNodeValue(String nodeValue)
			throws DOMException {}

	public short getNodeType() {
		return 0;
	}

	public Node getParentNode() {
		return m_parentNode;
	}

	public NodeList getChildNodes() {
		return m_childNodes;
	}

	/**
	 * Like the other navigation methods, this dereferences the child list, so it needs a non-null
	 * owner document to have been set.
	 */
	public Node getFirstChild() {
		return getChildNodes().item(0);
	}

	public Node getLastChild() {
		int count=getChildNodes().getLength();
		return getChildNodes().item(count-1);
	}

	/**
	 * Finds this node in the parent's list by identity and returns the entry one position before
	 * it. Each call scans the whole list, so walking siblings costs time that grows with the
	 * square of the list length.
	 */
	public Node getPreviousSibling() {
		Node parent=getParentNode();
		if (parent==null)
			return null;
		int count=parent.getChildNodes().getLength();
		for (int count_=0; count_<count; count_++)
			if (parent.getChildNodes().item(count_)==this)
				return parent.getChildNodes().item(count_-1);
		return null;
	}

	public Node getNextSibling() {
		Node parent=getParentNode();
		if (parent==null)
			return null;
		int count=parent.getChildNodes().getLength();
		for (int count_=0; count_<count; count_++)
			if (parent.getChildNodes().item(count_)==this)
				return parent.getChildNodes().item(count_+1);
		return null;
	}

	public NamedNodeMap getAttributes() {
		return null;
	}

	public Document getOwnerDocument() {
		return m_ownerDocument;
	}

	public Node insertBefore(Node newChild,
							 Node refChild)
			throws DOMException {
		// A null reference point means append, as in DOM.
		if (refChild==null)
			return appendChild(newChild);
		if (refChild.getParentNode()!=this)
			raiseException(DOMException.NOT_FOUND_ERR);
		if (isReadOnly())
			raiseException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
		if ((newChild==null)||!acceptChildNode(newChild))
			raiseException(DOMException.HIERARCHY_REQUEST_ERR);
		// hasAncestor also returns true when newChild is this node, so a node can't become its own
		// child or its ancestor's child.
		if (hasAncestor(newChild))
			raiseException(DOMException.HIERARCHY_REQUEST_ERR);
		if (getOwnerDocument()!=newChild.getOwnerDocument())
			raiseException(DOMException.WRONG_DOCUMENT_ERR);
		// A fragment is not inserted itself: its children move in one by one and the emptied
		// fragment is returned.
		if (newChild.getNodeType()==Node.DOCUMENT_FRAGMENT_NODE)
			return insertChildNodes(newChild, refChild);
		else if (newChild.getParentNode()!=null)
			newChild.getParentNode().removeChild(newChild);
		return getNodeList().insertNodeBefore(refChild, newChild);
	}

	public Node replaceChild(Node newChild,
							 Node oldChild)
			throws DOMException {
		// Inserting first runs every check and uses oldChild as the position; only after that is
		// oldChild removed and returned.
		insertBefore(newChild, oldChild);
		return removeChild(oldChild);
	}

	public Node removeChild(Node oldChild)
			throws DOMException {
		// A null child and a child of another parent both raise NOT_FOUND_ERR.
		if (oldChild==null)
			raiseException(DOMException.NOT_FOUND_ERR);
		if (oldChild.getParentNode()!=this)
			raiseException(DOMException.NOT_FOUND_ERR);
		if (isReadOnly())
			raiseException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
		return getNodeList().removeNode(oldChild);
	}

	public Node appendChild(Node newChild)
			throws DOMException {
		if (isReadOnly())
			raiseException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
		if ((newChild==null)||!acceptChildNode(newChild))
			raiseException(DOMException.HIERARCHY_REQUEST_ERR);
		if (hasAncestor(newChild))
			raiseException(DOMException.HIERARCHY_REQUEST_ERR);
		if (getOwnerDocument()!=newChild.getOwnerDocument())
			raiseException(DOMException.WRONG_DOCUMENT_ERR);
		if (newChild.getNodeType()==Node.DOCUMENT_FRAGMENT_NODE)
			return appendChildNodes(newChild);
		else if (newChild.getParentNode()!=null)
			newChild.getParentNode().removeChild(newChild);
		return getNodeList().addNodeTail(newChild);
	}

	/**
	 * Needs a child list to exist, as the navigation methods do.
	 */
	public boolean hasChildNodes() {
		return (getChildNodes().getLength()>0);
	}

	public Node cloneNode(boolean deep) {
		// Cloning is delegated to the owner document's importNode on this node, so a node without
		// an owner document can't be cloned.
		return getOwnerDocument().importNode(this, deep);
	}

	/**
	 * Merges adjacent text children into the first of each run. Empty text is dropped, and each
	 * child is normalized first. For the children "a", "", "b", element: "a" is kept, "" adds
	 * nothing and is removed, "b" is appended and removed, which leaves "ab" followed by the
	 * element. The children " ", " " leave a single " ".
	 */
	public void normalize() {
		Text pText=null;
		NodeList list=getChildNodes();
		int length=list.getLength();
		for (int index=0; index<length; ++index) {
			Text cText=pText;
			// pText is reset for every child, so a non-text child ends the current run.
			pText=null;
			Node node=list.item(index);
			node.normalize();
			if ((node.getNodeType()==Node.TEXT_NODE)) {
				pText=(Text)node;
				if (cText==null) {
					// a non-empty text node with no preceding text node is kept as is
					if (pText.getLength()>0)
						continue;
				}
				else {
					// two adjacent single spaces collapse into one
					if ((!cText.getData().equals(" "))
							||(!pText.getData().equals(" ")))
						cText.appendData(pText.getData());
				}
				// After removing a child, stepping back index and length makes the loop visit the
				// next child, which has shifted into this slot.
				removeChild(pText);
				// Keeping the surviving node as pText lets the next text child merge into it too.
				pText=cText;
				--index;
				--length;
			}
		}
	}

	public boolean isSupported(String feature,
							   String version) {
		return getOwnerDocument().getImplementation().hasFeature(feature, version);
	}

	public String getNamespaceURI() {
		return m_namespaceURI;
	}

	public String getPrefix() {
		return m_prefix;
	}

	private void _setPrefix(String prefix) {
		m_prefix= prefix;
	}

	/**
	 * Checks run in order: write access, name characters (an empty prefix skips this check), then
	 * checkPrefix. The qualified name is then rebuilt, so prefix "svg" with local name "rect"
	 * gives "svg:rect", and an empty prefix gives just "rect".
	 */
	public void setPrefix(String prefix)
			throws DOMException {
		if (isReadOnly())
			raiseException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
		if ((prefix.length()!=0)&&!QName.checkNodeName(prefix))
			raiseException(DOMException.INVALID_CHARACTER_ERR);
		if (!checkPrefix(prefix))
			raiseException(DOMException.NAMESPACE_ERR);
		m_prefix= prefix;
		String localName=getLocalName();
		if (localName!=null) {
			if (prefix.length()==0)
				setNodeName(localName);
			else
				setNodeName(prefix+":"+localName);
		}
	}

	public String getLocalName() {
		return m_localName;
	}

	public boolean hasAttributes() {
		return ((getAttributes()!=null)&&(getAttributes().getLength()>0));
	}

	/**
	 * This method and the DOM Level 3 methods that follow raise NOT_SUPPORTED_ERR through the
	 * owner document.
	 */
	public String getBaseURI() {
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return null;
	}

	public short compareDocumentPosition(Node other)
			throws DOMException {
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

	public Object getUserData(String key) {
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return null;
	}

	public Object setUserData(String key,
							  Object data,
							  UserDataHandler handler) {
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return null;
	}

	/**
	 * Raising is left to the owner document, so this needs a non-null owner document that
	 * implements IDocument.
	 */
	public void raiseException(short exception)
			throws DOMException {
		((IDocument)getOwnerDocument()).raiseException(exception);
	}

	/**
	 * The symbol is looked up from the namespace URI and local name, so nodes with the same pair
	 * share one symbol.
	 */
	public XSymbol getNodeSymbol() {
		return Namespace.getSymbol(getNamespaceURI(), getLocalName());
	}

	public void setNodeName(String nodeName) {
		assert(false);
	}

	/**
	 * A non-null parent also becomes the style parent. Passing null leaves the earlier style
	 * parent in place.
	 */
	public void setParentNode(Node parentNode) {
		m_parentNode=parentNode;
		if (parentNode!=null) {
			INode parent= (INode)m_parentNode;
			if (parent!=null)
				setStyleParent(parent);
		}
	}

	/**
	 * Binds the list back to this node so the list knows which node owns it.
	 */
	public void setChildNodes(NodeList childNodes) {
		m_childNodes= childNodes;
		if (childNodes!=null) {
			INodeList children= (INodeList)childNodes;
			if (children!=null)
				children.setOwnerNode(this);
		}
	}

	/**
	 * A non-null document calls addNode, which replaces any current child list with a new empty
	 * one. Setting the document again therefore drops existing children.
	 */
	public void setOwnerDocument(Document ownerDocument) {
		m_ownerDocument= ownerDocument;
		if (ownerDocument!=null) {
			IDocument document= (IDocument)ownerDocument;
			if (document!=null)
				addNode(document);
		}
	}

	public void setNamespaceURI(String namespaceURI) {
		m_namespaceURI= namespaceURI;
	}

	public void setLocalName(String localName) {
		m_localName= localName;
	}

	public ICssRuleSet getStyleDocument() {
		return getAppObject(getOwnerDocument()).getStyleDocument();
	}

	/**
	 * Walks up the parents until one decides. A node with no parent is writable, so read-only
	 * status can only come from an ancestor that overrides this method.
	 */
	public boolean isReadOnly() {
		if (getParentNode()==null) return false;
		return ((INode)getParentNode()).isReadOnly();
	}

	public boolean acceptChildNode(Node child) {
		return true;
	}

	/**
	 * The base class rejects every prefix, so setPrefix raises NAMESPACE_ERR unless a subclass
	 * accepts the prefix.
	 */
	public boolean checkPrefix(String prefix) {
		return false;
	}

	/**
	 * Does no matching itself: each child adds its own matches to nodeList and recurses, giving
	 * document order.
	 */
	public void getElementsByTagName(INodeList nodeList,
									 String localName) {
		Node child=getFirstChild();
		while (child!=null) {
			INode _child= (INode)child;
			_child.getElementsByTagName(nodeList, localName);
			child=child.getNextSibling();
		}
	}

	public void getElementsByTagNameNS(INodeList nodeList,
									   String namespaceURI,
									   String localName) {
		Node child=getFirstChild();
		while (child!=null) {
			INode _child= (INode)child;
			_child.getElementsByTagNameNS(nodeList, namespaceURI, localName);
			child=child.getNextSibling();
		}
	}

	/**
	 * Depth-first in document order, asking each child's app object; the search stops at the first
	 * child that returns a match.
	 */
	public Element getElementById(String id) {
		Element element=null;
		Node child=getFirstChild();
		while ((child!=null)&&(element==null)) {
			INode _child= getAppObject(child);
			element=_child.getElementById(id);
			child=child.getNextSibling();
		}
		return element;
	}

	public void validate() {
		getAppObject(this).validate();
	}

	public void style() {
		getAppObject(this).style();
	}

	/**
	 * Clears the explicit properties so values from an earlier pass don't remain. It then applies
	 * the default rules, the document's rule set and this node's own rules, in that order.
	 */
	public void styleXml() {
		removeStyleProperties();
		CssRuleSet defaults=
				CssRuleSet.getDefaultRules();
		defaults.applyStyleRules(this, this);
		ICssRuleSet rules=getStyleDocument();
		rules.applyStyleRules(this, this);
		applyStyleRules(this, this);
	}

	public String getTextData() {
		return m_textData;
	}

	public void setTextData(String textData) {
		m_textData= textData;
	}

	public String getTokenData() {
		return null;
	}

	public String getTokenString() {
		return m_tokenString;
	}

	public void setTokenString(String tokenString) {
		m_tokenString= tokenString;
	}

	/**
	 * Hit test: returns the deepest drawn descendant whose box holds the point, and the first
	 * child in list order wins. Returns this node when no child hits, and null when the point is
	 * outside this node.
	 */
	public INode getNode(int x,
						 int y) {
		if (!contains(x, y)) return null;
		NodeList children=getChildNodes();
		int count=children.getLength();
		for (int index=0; index<count; index++) {
			INode child= getAppObject(children.item(index));
			INode node=child.getNode(x, y);
			if (node!=null)
				return node;
		}
		return this;
	}

	/**
	 * The box is half-open. With x=10, y=20, width=30, height=5 and depth=3, a hit needs x in
	 * [10,40) and y in (17,25]. A node that is not drawn never contains a point.
	 */
	public boolean contains(int x,
							int y) {
		if (!isDrawn()) return false;
		int x1=
				getX();
		int y1=
				getY();
		int x2= x1;
		int x3=
				x2+getWidth();
		int y3= y1+getHeight();
		int y2= y1-getDepth();
		if (x1<=x&&x<x3)
			if (y3>=y&&y>y2)
				return true;
		return false;
	}

	public String toString() {
		return NodePrint.printNode(this);
	}

	private INodeList getNodeList() {
		return (INodeList)getChildNodes();
	}

	/**
	 * True when node is this node or any ancestor, following the parent links.
	 */
	private boolean hasAncestor(Node node) {
		Node parent= this;
		while (parent!=null) {
			if (parent==node)
				return true;
			parent=parent.getParentNode();
		}
		return false;
	}

	/**
	 * Always takes the current first child, because each insert removes that child from the
	 * fragment; the loop stops once the fragment is empty.
	 */
	private Node insertChildNodes(Node fragment,
								  Node point) {
		Node node;
		while ((node=fragment.getFirstChild())!=null)
			insertBefore(node, point);
		return fragment;
	}

	private Node appendChildNodes(Node fragment) {
		Node node;
		while ((node=fragment.getFirstChild())!=null)
			appendChild(node);
		return fragment;
	}

	/**
	 * Hook called by setOwnerDocument; it gets a new list from the document and makes this node
	 * its owner.
	 */
	protected void addNode(IDocument document) {
		NodeList list=document.createNodeList();
		setChildNodes(list);
	}

	public int getHeight() {
		return m_height;
	}

	public void setHeight(int height) {
		m_height= height;
	}

	public int getDepth() {
		return m_depth;
	}

	public void setDepth(int depth) {
		m_depth= depth;
	}

	public int getWidth() {
		return m_width;
	}

	public void setWidth(int width) {
		m_width= width;
	}

	/**
	 * The extent, offset and point operations below pass this node to the XExtent, XOffset and
	 * XPoint helpers, which work on its height, depth and width, its dx and dy, and its x and y
	 * fields.
	 */
	public int getTotalHeight() {
		return XExtent.getTotalHeight(this);
	}

	public void setExtent(int height,
						  int depth,
						  int width) {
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

	public int getDeltaX() {
		return m_dx;
	}

	public void setDeltaX(int dx) {
		m_dx= dx;
	}

	public int getDeltaY() {
		return m_dy;
	}

	public void setDeltaY(int dy) {
		m_dy= dy;
	}

	public void setOffset(int dx,
						  int dy) {
		XOffset.setOffset(this, dx, dy);
	}

	public void setOffset(IOffset offset) {
		XOffset.setOffset(this, offset);
	}

	public void grow(int dx,
					 int dy) {
		XOffset.grow(this, dx, dy);
	}

	public void grow(IOffset offset) {
		XOffset.grow(this, offset);
	}

	public void shrink(int dx,
					   int dy) {
		XOffset.shrink(this, dx, dy);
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

	public int getX() {
		return m_x;
	}

	public void setX(int x) {
		m_x= x;
	}

	public int getY() {
		return m_y;
	}

	public void setY(int y) {
		m_y= y;
	}

	public void setPoint(int x,
						 int y) {
		XPoint.setPoint(this, x, y);
	}

	public void setPoint(IPoint point) {
		XPoint.setPoint(this, point);
	}

	public void translate(int x,
						  int y) {
		XPoint.translate(this, x, y);
	}

	public void translate(IOffset offset) {
		XPoint.translate(this, offset);
	}

	public boolean equalPoint(IPoint point) {
		return XPoint.equalPoint(this, point);
	}

	public boolean isZeroPoint() {
		return XPoint.isZeroPoint(this);
	}

	public void resetPoint() {
		XPoint.resetPoint(this);
	}

	public String getPublicId() {
		return m_publicId;
	}

	public String getSystemId() {
		return m_systemId;
	}

	public int getLineNumber() {
		return m_lineNumber;
	}

	public int getColumnNumber() {
		return m_columnNumber;
	}

	public void setPublicId(String publicId) {
		m_publicId= publicId;
	}

	public void setSystemId(String systemId) {
		m_systemId= systemId;
	}

	public void setLineNumber(int lineNumber) {
		m_lineNumber= lineNumber;
	}

	public void setColumnNumber(int columnNumber) {
		m_columnNumber= columnNumber;
	}

	/**
	 * A null locator is ignored and the current location is kept.
	 */
	public void setLocation(Locator locator) {
		if (locator==null)
			return;
		setPublicId(locator.getPublicId());
		setSystemId(locator.getSystemId());
		setLineNumber(locator.getLineNumber());
		setColumnNumber(locator.getColumnNumber());
	}

	/**
	 * Diagnostics go to the owner document, which must be a non-null IDocument.
	 */
	public void warning(Locator locator,
						String message) {
		((IDocument)getOwnerDocument()).warning(locator, message);
	}

	public void error(Locator locator,
					  String message) {
		((IDocument)getOwnerDocument()).error(locator, message);
	}

	public void fatal(Locator locator,
					  String message) {
		((IDocument)getOwnerDocument()).fatal(locator, message);
	}

	public int getBoxMarginTop() {
		return m_marginTop;
	}

	public void setBoxMarginTop(int marginTop) {
		m_marginTop= marginTop;
	}

	public int getBoxMarginRight() {
		return m_marginRight;
	}

	public void setBoxMarginRight(int marginRight) {
		m_marginRight= marginRight;
	}

	public int getBoxMarginBottom() {
		return m_marginBottom;
	}

	public void setBoxMarginBottom(int marginBottom) {
		m_marginBottom= marginBottom;
	}

	public int getBoxMarginLeft() {
		return m_marginLeft;
	}

	public void setBoxMarginLeft(int marginLeft) {
		m_marginLeft= marginLeft;
	}

	public int getBoxBorderTop() {
		return m_borderTop;
	}

	public void setBoxBorderTop(int borderTop) {
		m_borderTop= borderTop;
	}

	public int getBoxBorderRight() {
		return m_borderRight;
	}

	public void setBoxBorderRight(int borderRight) {
		m_borderRight= borderRight;
	}

	public int getBoxBorderBottom() {
		return m_borderBottom;
	}

	public void setBoxBorderBottom(int borderBottom) {
		m_borderBottom= borderBottom;
	}

	public int getBoxBorderLeft() {
		return m_borderLeft;
	}

	public void setBoxBorderLeft(int borderLeft) {
		m_borderLeft= borderLeft;
	}

	public int getBoxPaddingTop() {
		return m_paddingTop;
	}

	public void setBoxPaddingTop(int paddingTop) {
		m_paddingTop= paddingTop;
	}

	public int getBoxPaddingRight() {
		return m_paddingRight;
	}

	public void setBoxPaddingRight(int paddingRight) {
		m_paddingRight= paddingRight;
	}

	public int getBoxPaddingBottom() {
		return m_paddingBottom;
	}

	public void setBoxPaddingBottom(int paddingBottom) {
		m_paddingBottom= paddingBottom;
	}

	public int getBoxPaddingLeft() {
		return m_paddingLeft;
	}

	public void setBoxPaddingLeft(int paddingLeft) {
		m_paddingLeft= paddingLeft;
	}

	public int getBoxWidth() {
		return m_outerWidth;
	}

	public void setBoxWidth(int outerWidth) {
		m_outerWidth= outerWidth;
	}

	/**
	 * Each outer edge adds margin, border and padding on that side; for example 4 + 1 + 2 gives 7.
	 */
	public int getBoxOuterTop() {
		return (getBoxMarginTop()+
				getBoxBorderTop()+
				getBoxPaddingTop());
	}

	public int getBoxOuterRight() {
		return (getBoxMarginRight()+
				getBoxBorderRight()+
				getBoxPaddingRight());
	}

	public int getBoxOuterBottom() {
		return (getBoxMarginBottom()+
				getBoxBorderBottom()+
				getBoxPaddingBottom());
	}

	public int getBoxOuterLeft() {
		return (getBoxMarginLeft()+
				getBoxBorderLeft()+
				getBoxPaddingLeft());
	}

	/**
	 * Copies the source's map with copyAssoc; when the source has none, this node's current map is
	 * left unchanged.
	 */
	private void copyStyleProperties(ICssProperties style) {
		if (style.getStyleProperties()!=null) {
			m_styleProperties= style.getStyleProperties().copyAssoc();
		}
	}

	public XAssoc2 getStyleProperties() {
		return m_styleProperties;
	}

	public void removeStyleProperties() {
		if (m_styleProperties!=null)
			m_styleProperties.removeAll();
	}

	public ICssProperties getStyleParent() {
		return m_styleParent;
	}

	public void setStyleParent(ICssProperties styleParent) {
		m_styleParent= styleParent;
	}

	public String getStyleProperty(String name) {
		return XCssProperties.getStyleProperty(this, name);
	}

	public void setStyleProperty(String name,
								 String value) {
		XCssProperties.setStyleProperty(this, name, value);
	}

	public XSymbol getStyleProperty(XSymbol name) {
		return XCssProperties.getStyleProperty(this, name);
	}

	public void setStyleProperty(XSymbol name,
								 XSymbol value) {
		XCssProperties.setStyleProperty(this, name, value);
	}

	/**
	 * Reads only this node's own map, with null for a missing name; it does not consult the style
	 * parent.
	 */
	public XSymbol getStylePropertyExplicit(XSymbol name) {
		if (m_styleProperties==null) return null;
		return (XSymbol)m_styleProperties.get(name, null);
	}

	public void setStylePropertyExplicit(XSymbol name,
										 XSymbol value) {
		if (m_styleProperties==null)
			m_styleProperties= new XAssoc2();
		m_styleProperties.set(name, value);
	}

	public XSymbol getUnitProperty(XSymbol name) {
		return XCssProperties.getUnitProperty(this, name);
	}

	public void setUnitProperty(XSymbol name,
								XSymbol value) {
		XCssProperties.setUnitProperty(this, name, value);
	}

	public XSymbol getColorProperty(XSymbol name) {
		return XCssProperties.getColorProperty(this, name);
	}

	public boolean hasBorderStyle(XSymbol style) {
		return XCssProperties.hasBorderStyle(this, style);
	}

	public int getStyleCount() {
		if (m_styleRules==null) return 0;
		return m_styleRules.getStyleCount();
	}

	public CssRule getStyleRule(int index) {
		if (m_styleRules==null) return null;
		return m_styleRules.getStyleRule(index);
	}

	public CssRule getStyleRule(XSymbol selector) {
		if (m_styleRules==null) return null;
		return m_styleRules.getStyleRule(selector);
	}

	public XSymbol getStyleValue(XSymbol property) {
		if (m_styleRules==null) return null;
		return m_styleRules.getStyleValue(property);
	}

	public void addStyleRule(CssRule rule) {
		if (m_styleRules==null)
			m_styleRules= new CssRuleSet();
		m_styleRules.addStyleRule(rule);
	}

	public void addStyleRule(XSymbol selector,
							 XSymbol property,
							 XSymbol value) {
		if (m_styleRules==null)
			m_styleRules= new CssRuleSet();
		m_styleRules.addStyleRule(selector, property, value);
	}

	public void addStyleRule(XSymbol selector,
							 XSymbol property) {
		if (m_styleRules==null)
			m_styleRules= new CssRuleSet();
		m_styleRules.addStyleRule(selector, property);
	}

	public void removeStyleRules() {
		if (m_styleRules!=null)
			m_styleRules.removeStyleRules();
	}

	/**
	 * Existing rules are dropped first, then a copy() of each source rule is added, so later edits
	 * to the rules here don't go through the source's rule objects.
	 */
	public void copyStyleRules(ICssRuleSet rules) {
		removeStyleRules();
		int count=rules.getStyleCount();
		for (int i=0; i<count; ++i)
			addStyleRule(rules.getStyleRule(i).copy());
	}

	public void applyStyleRules(Node parent,
								ICssProperties styles) {
		if (m_styleRules!=null)
			m_styleRules.applyStyleRules(parent, styles);
	}

	public boolean isValid() {
		return m_isValid;
	}

	public void setIsValid(boolean isValid) {
		m_isValid= isValid;
	}

	public boolean isDrawn() {
		return m_isDrawn;
	}

	public void setIsDrawn(boolean isDrawn) {
		m_isDrawn= isDrawn;
	}

	/**
	 * Clears the flags and geometry, then passes the call up to the parent's app object. An
	 * already invalid node returns at once, so the call stops climbing at the first node that is
	 * already invalid.
	 */
	public void invalidate() {
		if (!isValid())
			return;
		setIsValid(false);
		setIsDrawn(false);
		resetExtent();
		resetOffset();
		resetPoint();
		INode parent= getAppObject(getParentNode());
		if (parent!=null) parent.invalidate();
	}

	/**
	 * Invalidates this node and its ancestors, then recurses into every child. The early return in
	 * invalidate does not stop this downward walk.
	 */
	public void invalidateAll() {
		invalidate();
		NodeList children=getChildNodes();
		int count=children.getLength();
		for (int index=0; index<count; ++index) {
			INode child= getAppObject(children.item(index));
			child.invalidateAll();
		}
	}

	/**
	 * The steps run in a fixed order: push, children, offset, extent, pop. The node is marked
	 * valid only after all of them finish, so a failing step leaves it to be composed again.
	 */
	public void compose(GenContext context) {
		if (isValid())
			return;
		composePush(context);
		composeChildren(context);
		composeOffset(context);
		composeExtent(context);
		composePop(context);
		setIsValid(true);
	}

	/**
	 * Takes layout and style from source without composing. Children are matched by index, so
	 * source needs at least as many children as this node.
	 */
	public void composeCopy(GenContext context,
							INode source) {
		if (isValid())
			return;
		setOffset(source);
		setExtent(source);
		setTextData(source.getTextData());
		setTokenString(source.getTokenString());
		setStyleParent(source.getStyleParent());
		copyStyleRules(source);
		copyStyleProperties(source);
		setBoxMarginTop(source.getBoxMarginTop());
		setBoxMarginRight(source.getBoxMarginRight());
		setBoxMarginBottom(source.getBoxMarginBottom());
		setBoxMarginLeft(source.getBoxMarginLeft());
		setBoxBorderTop(source.getBoxBorderTop());
		setBoxBorderRight(source.getBoxBorderRight());
		setBoxBorderBottom(source.getBoxBorderBottom());
		setBoxBorderLeft(source.getBoxBorderLeft());
		setBoxPaddingTop(source.getBoxPaddingTop());
		setBoxPaddingRight(source.getBoxPaddingRight());
		setBoxPaddingBottom(source.getBoxPaddingBottom());
		setBoxPaddingLeft(source.getBoxPaddingLeft());
		NodeList children=getChildNodes();
		NodeList sources=source.getChildNodes();
		int count=children.getLength();
		for (int index=0; index<count; ++index) {
			INode child= getAppObject(children.item(index));
			INode target= getAppObject(sources.item(index));
			child.composeCopy(context, target);
		}
		setIsValid(true);
	}

	public void composePush(GenContext context) {
		getAppObject(this).composePush(context);
	}

	public void composePop(GenContext context) {
		getAppObject(this).composePop(context);
	}

	public void composeChildren(GenContext context) {
		getAppObject(this).composeChildren(context);
	}

	public void composeOffset(GenContext context) {
		getAppObject(this).composeOffset(context);
	}

	public void composeExtent(GenContext context) {
		getAppObject(this).composeExtent(context);
	}

	/**
	 * Composes first, which does nothing if the node is valid, then runs location, push, children,
	 * content and pop. Unlike redrawCopy, it redraws even when the node is already drawn.
	 */
	public void redraw(GenContext context) {
		compose(context);
		redrawLocation();
		redrawPush(context);
		redrawChildren(context);
		redrawContent(context);
		redrawPop(context);
		setIsDrawn(true);
	}

	/**
	 * Copies only the position from source, recursing into children matched by index, and skips a
	 * subtree that is already drawn.
	 */
	public void redrawCopy(GenContext context,
						   INode source) {
		if (isDrawn())
			return;
		setPoint(source);
		NodeList children=getChildNodes();
		NodeList sources=source.getChildNodes();
		int count=children.getLength();
		for (int index=0; index<count; ++index) {
			INode child= getAppObject(children.item(index));
			INode target= getAppObject(sources.item(index));
			child.redrawCopy(context, target);
		}
		setIsDrawn(true);
	}

	public void redrawLocation() {
		getAppObject(this).redrawLocation();
	}

	public void redrawPush(GenContext context) {
		getAppObject(this).redrawPush(context);
	}

	public void redrawPop(GenContext context) {
		getAppObject(this).redrawPop(context);
	}

	public void redrawChildren(GenContext context) {
		getAppObject(this).redrawChildren(context);
	}

	public void redrawContent(GenContext context) {
		getAppObject(this).redrawContent(context);
	}

	public int getPreferredWidth(GenContext context) {
		return getAppObject(this).getPreferredWidth(context);
	}
}
