/*
 * Implements the general behaviour of a MathML element node in the renderer. DOM Element calls are
 * forwarded to a paired object obtained through getGenObject, and results come back through
 * getAppObject; attribute writes are first validated against MmlAttrib. Attribute values resolve
 * through a fixed chain: explicit attribute, computed value, ancestor inference and mstyle
 * attributes, then element and global defaults. Font size is built on that chain from parent
 * sizes, script levels and min/max limits. A check pass repairs malformed trees, then layout
 * composes padding, borders and child positions, and redraw paints borders, erases padding and
 * draws visible children.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.colors.ColorSymbol;
import com.jallanix.fonts.FontSymbol;
import com.jallanix.names.Namespace;
import com.jallanix.names.QName;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IElement;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.symbols.MmlFactory;
import com.jallanix.style.CssParse;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.MmlAttrib;
import com.jallanix.symbols.MmlEntity;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitAttrib;
import com.jallanix.units.UnitSymbol;
import com.jallanix.units.UnitType;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

/**
 * Behaviour is specialised by overriding the protected hooks such as createObject(IObject),
 * inferAttributeValue, computeAttributeDefault and checkMmlArg; the versions here supply defaults,
 * and the attribute hooks add nothing.
 */
public class MmlElement extends MmlNode implements IElement {

    public MmlElement() {
        createMembers();
    }

    /**
     * Copies through the superclass first, then creates and copies this class's members, so
     * members exist before copyMembers fills them.
     */
    public MmlElement(MmlElement src) {
        super(src);
        createMembers();
        copyMembers(src);
    }

    /**
     * Builds an element around an arbitrary source object; createObject(IObject) uses it, and so
     * does createElement for each factory prototype.
     */
    protected MmlElement(IObject src) {
        super(src);
        createMembers();
    }

    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(MmlElement src) {
    }

    /**
     * Builds a fresh element and registers it with setTargetObject.
     */
    protected void createObject() {
        MmlElement tgt = new MmlElement();
        setTargetObject(tgt);
    }

    protected void copyObject() {
        // The source object must be an MmlElement or this cast fails.
        MmlElement src = (MmlElement) getSourceObject();
        MmlElement tgt = new MmlElement(src);
        setTargetObject(tgt);
    }

    /**
     * Members are released before the superclass teardown runs.
     */
    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    /**
     * Both helpers cast the DOM element to IElement, so they accept only elements implementing
     * that interface, and cast the MmlObject result back to IElement.
     */
    static IElement getGenObject(Element obj) {
        return (IElement) MmlObject._getGenObject((IElement) obj);
    }

    static IElement getAppObject(Element obj) {
        return (IElement) MmlObject._getAppObject((IElement) obj);
    }

    /**
     * Each element kind overrides this so that createElement, calling it on a factory prototype,
     * builds an instance of that same kind.
     */
    protected IObject createObject(IObject src) {
        return new MmlElement(src);
    }

    /**
     * Maps the source's namespace and local name to a symbol and asks MmlFactory for a prototype,
     * whose createObject(src) builds the real element. A name with no registered prototype becomes
     * an MmlUnknown wrapper rather than an error.
     */
    public static MmlElement createElement(IElement src) {
        XSymbol nodeSymbol = Namespace.getSymbol(src.getNamespaceURI(), src.getLocalName());
        MmlElement obj = MmlFactory.get(nodeSymbol);
        if (obj == null) {
            return (new MmlUnknown(src));
        } else {
            return ((MmlElement) obj.createObject(src));
        }
    }

    /**
     * Uses the full attribute lookup, so a class value inherited through ancestors or defaults
     * also counts; symbols are compared by reference, as everywhere in this class.
     */
    public boolean isMmlCursor() {
        XSymbol classAtt = getMathAttribute(MmlSymbol._class);
        return (classAtt == MmlSymbol._cursor);
    }

    /**
     * Returns cached text when there is any. Otherwise it joins the text of all children in order
     * and caches the result with setTextData, so later calls skip the walk; an element with no
     * children caches the empty string.
     */
    public String getTextData() {
        String text = MmlNode.getGenObject(this).getTextData();
        MmlNode node;

        if (text != null) {
            return text;
        }

        text = "";

        for (node = getHead(); node != null; node = getNext()) {
            text = text + node.getTextData();
        }

        setTextData(text);

        return text;
    }

    public String getTagName() {
        return getGenObject(this).getTagName();
    }

    public String getAttribute(String name) {
        return getGenObject(this).getAttribute(name);
    }

    public void setAttribute(String name, String value) throws DOMException {
        // An attribute that fails checkAttribute is reported through error and then simply not
        // set; no DOMException is raised for it.
        if (checkAttribute(name, value)) {
            getGenObject(this).setAttribute(name, value);
        }
    }

    public void removeAttribute(String name) throws DOMException {
        getGenObject(this).removeAttribute(name);
    }

    /**
     * Attr and NodeList results from the paired object are converted with getAppObject, and Attr
     * arguments with getGenObject, so callers only handle objects of this layer.
     */
    public Attr getAttributeNode(String name) {
        return MmlAttr.getAppObject(getGenObject(this).getAttributeNode(name));
    }

    public Attr setAttributeNode(Attr newAttr) throws DOMException {
        return MmlAttr.getAppObject(getGenObject(this).setAttributeNode(MmlAttr.getGenObject(newAttr)));
    }

    public Attr removeAttributeNode(Attr oldAttr) throws DOMException {
        return MmlAttr.getAppObject(getGenObject(this).removeAttributeNode(MmlAttr.getGenObject(oldAttr)));
    }

    public NodeList getElementsByTagName(String name) {
        return MmlNodeList.getAppObject(getGenObject(this).getElementsByTagName(name));
    }

    // Introduced in DOM Level 2:
    public String getAttributeNS(String namespaceURI, String localName) {
        return getGenObject(this).getAttributeNS(namespaceURI, localName);
    }

    // Introduced in DOM Level 2:
    public void setAttributeNS(String namespaceURI, String qualifiedName, String value)
            throws DOMException {
        // Uses the same validation as setAttribute, except that the namespace comes from the
        // caller instead of from the name's prefix.
        if (checkAttributeNS(namespaceURI, qualifiedName, value)) {
            getGenObject(this).setAttributeNS(namespaceURI, qualifiedName, value);
        }
    }

    // Introduced in DOM Level 2:
    public void removeAttributeNS(String namespaceURI, String localName)
            throws DOMException {
        getGenObject(this).removeAttributeNS(namespaceURI, localName);
    }

    // Introduced in DOM Level 2:
    public Attr getAttributeNodeNS(String namespaceURI, String localName) {
        return MmlAttr.getAppObject(getGenObject(this).getAttributeNodeNS(namespaceURI, localName));
    }

    // Introduced in DOM Level 2:
    public Attr setAttributeNodeNS(Attr newAttr)
            throws DOMException {
        return MmlAttr.getAppObject(getGenObject(this).setAttributeNodeNS(MmlAttr.getGenObject(newAttr)));
    }

    // Introduced in DOM Level 2:
    public NodeList getElementsByTagNameNS(String namespaceURI, String localName) {
        return MmlNodeList.getAppObject(getGenObject(this).getElementsByTagNameNS(namespaceURI, localName));
    }

    // Introduced in DOM Level 2:
    public boolean hasAttribute(String name) {
        return getGenObject(this).hasAttribute(name);
    }

    // Introduced in DOM Level 2:
    public boolean hasAttributeNS(String namespaceURI, String localName) {
        return getGenObject(this).hasAttributeNS(namespaceURI, localName);
    }

    // Introduced in DOM Level 3:
    public TypeInfo getSchemaTypeInfo() {
        // Each DOM Level 3 method here reports NOT_SUPPORTED_ERR through raiseException; the null
        // return is reached only if raiseException returns normally.
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return (null);
    }

    // Introduced in DOM Level 3:
    public void setIdAttribute(String name, boolean isId) throws DOMException {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
    }

    // Introduced in DOM Level 3:
    public void setIdAttributeNS(String namespaceURI, String localName, boolean isId) throws DOMException {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
    }

    // Introduced in DOM Level 3:
    public void setIdAttributeNode(Attr idAttr, boolean isId) throws DOMException {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
    }

    public void setTagName(String tagName) {
        getGenObject(this).setTagName(tagName);
    }

    // checkAtt result: 0 = valid, 1 = invalid attribute, 2 = invalid attribute value
    public boolean checkAttribute(String atts, String values) {
        // The namespace comes from the qualified name's prefix, resolved with a null context, and
        // the value is turned into a symbol before MmlAttrib.checkAtt judges both against this
        // element's symbol. Either failure is reported through error, and only a clean result lets
        // the caller write the attribute.
        String nsURI = Namespace.getNsNameFromQName(null, atts);
        String att = QName.getLocalName(atts);
        XSymbol elt = getNodeSymbol();
        XSymbol att2 = Namespace.getSymbol(nsURI, att);
        XSymbol value = MmlSymbol.get(values);

        int rvalue = MmlAttrib.checkAtt(elt, att2, value);

        if (rvalue == 1) {
            error(this, "invalid attribute " + att2.getName() + " for element " + elt.getName());
        }

        if (rvalue == 2) {
            error(this, "invalid attribute value '" + value.getName() + "' for attribute " + att2.getName());
        }

        return (rvalue == 0);
    }

    /**
     * Differs from checkAttribute only in taking the namespace URI from the caller.
     */
    public boolean checkAttributeNS(String nsURI, String atts, String values) {
        String att = QName.getLocalName(atts);
        XSymbol elt = getNodeSymbol();
        XSymbol att2 = Namespace.getSymbol(nsURI, att);
        XSymbol value = MmlSymbol.get(values);

        int rvalue = MmlAttrib.checkAtt(elt, att2, value);

        if (rvalue == 1) {
            error(this, "invalid attribute " + att2.getName() + " for element " + elt.getName());
        }

        if (rvalue == 2) {
            error(this, "invalid attribute value '" + value.getName() + "' for attribute " + att2.getName());
        }

        return (rvalue == 0);
    }

    // MmlElement assertions
    protected boolean isRowSpaceLike() {
        // True when every child is space-like; a row with no children counts as space-like.
        boolean spaceLike = true;
        int count = getCount();
        MmlNode node;

        for (int n = 0; n < count; n++) {
            node = getNth(n);
            if (!node.isSpaceLike()) {
                spaceLike = false;
                break;
            }
        }

        return (spaceLike);
    }

    // MmlElement operations
    protected boolean isRowOperatorKey(MmlNode key) {
        // True when every child other than key is space-like. Key need not be a child: passing a
        // node outside the row makes this the same test as isRowSpaceLike.
        boolean isKey = true;
        int count = getCount();
        MmlNode node;

        for (int n = 0; n < count; n++) {
            node = getNth(n);
            if (node != key) {
                if (!node.isSpaceLike()) {
                    isKey = false;
                    break;
                }
            }
        }

        return (isKey);
    }

    /**
     * Returns the single child that is not space-like. Example: children (space, mo, space) give
     * the mo. Children (mi, mo) give null, because the second candidate clears the key and stops
     * the scan. All space-like children, or none at all, also give null.
     */
    protected MmlNode getRowOperatorKey() {
        MmlNode key = null;
        int count = getCount();
        MmlNode node;

        for (int n = 0; n < count; n++) {
            node = getNth(n);
            if (!node.isSpaceLike()) {
                if (key != null) {
                    key = null;
                    break;
                }
                key = node;
            }
        }

        return (key);
    }

    /**
     * Reads att from the operator inside the nth child; the result is null when there is no nth
     * child or when its inner operator is not an mo.
     */
    protected XSymbol getOpValue(int n, XSymbol att) {
        XSymbol value = null;
        MmlNode node = getNth(n);

        if (node != null) {
            MmlMo mmlMo = MmlNode.toMmlOp(node.getInnerOperator());

            if (mmlMo != null) {
                value = mmlMo.getAttValue(att);
            }
        }

        return (value);
    }

    protected XSymbol getScriptLevel() {
        return (getAttValue(MmlSymbol._scriptlevel));
    }

    /**
     * The limits are applied again to the private overload's result, because its branch for an
     * inherited size on a non-root element scales by script level without checking them.
     */
    protected XSymbol getFontSize() {
        XSymbol minSize = getAttUnit(MmlSymbol._scriptminsize);
        XSymbol maxSize = getAttUnit(MmlSymbol._scriptmaxsize);
        XSymbol fontSize = getFontSize(minSize, maxSize);
        fontSize = applySizeRange(minSize, maxSize, fontSize);
        return (fontSize);
    }

    /**
     * Absolute explicit sizes are only clamped, while relative (internal) sizes multiply the
     * parent's size. Example: a parent of 12pt with mathsize big gives 12 × 5/4 = 15pt, which is
     * then clamped. The relative branch also handles a missing explicit size (null): the element
     * takes the parent size, clamped at the root and otherwise scaled by script level. The
     * parent's size is computed with this element's limits, not the parent's own.
     */
    private XSymbol getFontSize(XSymbol minSize, XSymbol maxSize) {
        XSymbol fontSize = null;

        fontSize = getExplicitFontSize();

        if (!UnitSymbol.isInternal(fontSize)) {
            fontSize = applySizeRange(minSize, maxSize, fontSize);
        } else {
            XSymbol parentFontSize = getParentFontSize(minSize, maxSize);

            if (fontSize != null) {
                fontSize = UnitSymbol.multiply(parentFontSize, fontSize);
                fontSize = applySizeRange(minSize, maxSize, fontSize);
            } else {
                fontSize = parentFontSize;
                if (getMmlParent() == null) {
                    fontSize = applySizeRange(minSize, maxSize, fontSize);
                } else {
                    fontSize = applyScriptLevel(fontSize);
                }
            }
        }

        return (fontSize);
    }

    /**
     * Takes mathsize outside version 1 mode. Otherwise it takes fontsize, but only in version 1 or
     * deprecated mode; failing that, it takes an explicitly set CSS font-size. A mathsize present
     * in version 1 mode is ignored and fontsize is checked instead.
     */
    private XSymbol getExplicitFontSize() {
        XSymbol fontSize = null;
        XSymbol fgValue = null;

        fgValue = explicitAttributeValue(MmlSymbol._mathsize);
        if (fgValue != null && !useVersion1()) {
            fontSize = getExplicitFontSizeValue(fgValue);
        } else {
            fgValue = explicitAttributeValue(MmlSymbol._fontsize);
            if (fgValue != null && (useVersion1() || useDeprecated())) {
                fontSize = getExplicitFontSizeValue(fgValue);
            } else if (getStylePropertyExplicit(CssSymbol._font_size) != null) {
                fontSize = getUnitProperty(CssSymbol._font_size);
            }
        }

        return (fontSize);
    }

    /**
     * Recurses upward through each parent's private getFontSize. At the top it falls back to the
     * MmlMath root's default size, or to 12pt when there is no root.
     */
    private XSymbol getParentFontSize(XSymbol minSize, XSymbol maxSize) {
        XSymbol fontSize = null;
        MmlElement parent = null;

        if ((parent = getMmlParent()) != null) {
            fontSize = parent.getFontSize(minSize, maxSize);
        } else {
            MmlMath math = null;
            if ((math = getMmlRoot()) != null) {
                fontSize = math.getDefaultFontSize();
            } else {
                fontSize = UnitSymbol.pt(12, 1); // default doc size
            }
        }

        return (fontSize);
    }

    private XSymbol getExplicitFontSizeValue(XSymbol fontSize) {
        XSymbol fontSizeValue = null;
        // Named sizes become relative factors. Other values are parsed as units, and em or ex
        // lengths are rejected as null, so they are treated like an absent size.
        if (fontSize == MmlSymbol._small) {
            fontSizeValue = UnitSymbol.internal(4, 5); // 80%
        } else if (fontSize == MmlSymbol._normal) {
            fontSizeValue = UnitSymbol.internal(1, 1); // 100%
        } else if (fontSize == MmlSymbol._big) {
            fontSizeValue = UnitSymbol.internal(5, 4); // 125%
        } else {
            fontSizeValue = parseUnitValue(fontSize);
            if (UnitSymbol.isEm(fontSizeValue) || UnitSymbol.isEx(fontSizeValue)) {
                fontSizeValue = null;
            }
        }

        return (fontSizeValue);
    }

    /**
     * Clamps only against limits that are absolute; a relative (internal) limit is ignored.
     * Example: 6pt with a minimum of 8pt gives 8pt, and 20pt with a maximum of 16pt gives 16pt.
     * The maximum is tested last, so it wins if the limits cross.
     */
    private XSymbol applySizeRange(
            XSymbol minSize,
            XSymbol maxSize,
            XSymbol fontSize) {
        XSymbol fontSizeValue = fontSize;
        if (!UnitSymbol.isInternal(minSize)) {
            if (UnitSymbol.isLessThan(fontSize, minSize)) {
                fontSizeValue = minSize;
            }
        }
        if (!UnitSymbol.isInternal(maxSize)) {
            if (UnitSymbol.isLessThan(maxSize, fontSize)) {
                fontSizeValue = maxSize;
            }
        }
        return (fontSizeValue);
    }

    /**
     * Multiplies by scriptsizemultiplier once for each level this element sits above its parent,
     * and divides once for each level below. Example: parent level 0, own level 2, size s and
     * multiplier m give s × m × m. Missing or unparsable levels count as 0 through getAttInt.
     */
    private XSymbol applyScriptLevel(XSymbol fontSize) {
        XSymbol fontSizeValue = fontSize;

        MmlElement parent = null;
        if ((parent = getMmlParent()) == null) {
            return (fontSizeValue);
        }

        int rank;
        int parentRank;

        rank = getAttInt(MmlSymbol._scriptlevel);
        parentRank = parent.getAttInt(MmlSymbol._scriptlevel);
        if (rank == parentRank) {
            return (fontSizeValue);
        }

        XSymbol scriptSizeMultiplier = getAttUnit(MmlSymbol._scriptsizemultiplier);

        // Apply script size multiplier for rank levels above parent rank level
        for (; rank > parentRank; parentRank++) {
            fontSizeValue = UnitSymbol.multiply(fontSizeValue, scriptSizeMultiplier);
        }

        // Apply script size divisor for rank levels below parent rank level
        for (; rank < parentRank; parentRank--) {
            fontSizeValue = UnitSymbol.divide(fontSizeValue, scriptSizeMultiplier);
        }

        return (fontSizeValue);
    }

    /**
     * Depth-first search for the first token: this element itself if it is a token, otherwise the
     * first child element whose own search succeeds. Non-element children are skipped, and
     * space-like elements yield null.
     */
    public MmlNode getHeadToken() {
        MmlNode token;

        if (isSpaceLike())
            return (null);

        token = MmlNode.toMmlToken(this);

        int count = getCount();
        for (int i = 0; token == null && i < count; i++) {
            MmlElement element = MmlNode.toMmlElement(getNth(i));
            if (element != null)
                token = element.getHeadToken();
        }

        return (token);
    }

    /**
     * Mirrors getHeadToken but scans the children from last to first, so it finds the last token.
     */
    public MmlNode getTailToken() {
        MmlNode token;

        if (isSpaceLike())
            return (null);

        token = MmlNode.toMmlToken(this);

        int count = getCount();
        for (int i = 0; token == null && i < count; i++) {
            MmlElement element = MmlNode.toMmlElement(getNth((count - i) - 1));
            if (element != null)
                token = element.getTailToken();
        }

        return (token);
    }

    /**
     * Scans the parent's children. Once this element has been passed (nthParent cleared), the head
     * token of each following element child is tried until one is found. If none follows, the
     * search continues with the parent's own next token, climbing until the root, where it ends
     * with null.
     */
    public MmlNode getNextToken() {
        MmlNode token = null;
        MmlElement parent;

        if ((parent = getMmlParent()) == null)
            return (null);

        MmlElement nthParent = this;
        int count = parent.getCount();
        for (int i = 0; token == null && i < count; i++) {
            MmlElement element = MmlNode.toMmlElement(parent.getNth(i));
            if (element != null && nthParent == null)
                token = element.getHeadToken();
            else if (element == nthParent)
                nthParent = null;
        }

        if (token == null)
            token = parent.getNextToken();
        return (token);
    }

    /**
     * Mirrors getNextToken: it scans the parent's children backward and tries the tail tokens of
     * the preceding elements.
     */
    public MmlNode getPrevToken() {
        MmlNode token = null;
        MmlElement parent;

        if ((parent = getMmlParent()) == null)
            return (null);

        MmlElement nthParent = this;
        int count = parent.getCount();
        for (int i = 0; token == null && i < count; i++) {
            MmlElement element = MmlNode.toMmlElement(parent.getNth((count - i) - 1));
            if (element != null && nthParent == null)
                token = element.getTailToken();
            else if (element == nthParent)
                nthParent = null;
        }

        if (token == null)
            token = parent.getPrevToken();
        return (token);
    }

    // MmlElement error reporting
    protected void warningMmlInfer(MmlNode nthElement) {
        // Reports the inferred child at the child's own location, naming both it and this element.
        String nthName = nthElement.getLocalName();
        String nodeName = getLocalName();

        warning(nthElement, "Added inferred " + nthName + " to " + nodeName + " element");
    }

    /**
     * Wraps nthElement in an maction with a statusline action, whose second child is the message
     * text. A node that is not an element is first moved into a new mtext that takes over its
     * location. The message, extended with this element's name, is also reported through error at
     * the wrapped node.
     */
    protected MmlElement errorMmlAction(String errorType, MmlNode nthElement) {
        MmlElement action;
        MmlNode span;

        action = createMmlElement(MmlSymbol._maction);

        span = nthElement;
        if (!span.isMmlElement()) {
            span = createMmlElement(MmlSymbol._mtext);
            ((MmlElement) span).appendChild(nthElement);
            span.setLocation(nthElement);
        }

        errorType = errorType + " for " + getLocalName() + " element";

        action.setAttValue(MmlSymbol._actiontype, MmlSymbol._statusline);
        action.appendChild(span);
        action.appendChild(createMmlText(errorType));

        error(span, errorType);

        return (action);
    }

    /**
     * Builds an merror holding an action around a placeholder text located at this element;
     * checkMmlArgc uses it to stand in for a missing argument.
     */
    protected MmlElement errorMmlCreate(String errorType) {
        MmlElement target = createMmlText("<null/>");
        MmlElement error;

        target.setLocation(this);
        error = createMmlElement(MmlSymbol._merror);
        error.appendChild(errorMmlAction(errorType, target));
        return (error);
    }

    protected void errorMmlReplace(String errorType, MmlNode nthElement) {
        // Errors and cursors are left alone, as are nodes without a parent.
        if (nthElement.isMmlError() || nthElement.isMmlCursor()) {
            return;
        }

        MmlElement nthParent = nthElement.getMmlParent();
        MmlElement error;
        if (nthParent == null) {
            return;
        }

        // The merror replaces the node in its parent before the node is appended into the action.
        // Appending first would detach the node, and replaceChild could then no longer find it in
        // the parent.
        error = createMmlElement(MmlSymbol._merror);
        nthParent.replaceChild(error, nthElement);
        error.appendChild(errorMmlAction(errorType, nthElement));
    }

    /**
     * Takes nthElement out of its parent and places an merror describing it right after that
     * parent, inside the grandparent. With no grandparent the node is only removed. Cursors and
     * nodes without a parent are left in place.
     */
    protected void errorMmlRemove(String errorType, MmlNode nthElement) {
        MmlElement nthParent = nthElement.getMmlParent();
        MmlElement error;

        if (nthParent == null) {
            return;
        }

        if (nthElement.isMmlCursor()) {
            return;
        }

        nthParent.removeChild(nthElement);

        MmlElement parent = nthParent.getMmlParent();
        if (parent == null) {
            return;
        }

        error = createMmlElement(MmlSymbol._merror);
        error.appendChild(errorMmlAction(errorType, nthElement));
        // When the grandparent is not an mrow, a new mrow takes the parent's place and holds it,
        // so the error can sit beside the parent.
        MmlElement errorRow = MmlNode.toMmlRow(parent);
        if (errorRow == null) {
            errorRow = createMmlElement(MmlSymbol._mrow);
            parent.replaceChild(errorRow, nthParent);
            errorRow.appendChild(nthParent);
        }
        errorRow.insertEltAfter(nthParent, error);
    }

    // MmlElement MathML check operations
    public void checkMml() {
        // By default only the children are checked.
        checkMmlArgs();
    }

    protected void checkMmlRemove(MmlNode nthElement) {
        // Appending the node to a fresh fragment detaches it from this element, because DOM
        // appendChild moves a node out of its current parent; the fragment is then dropped.
        Document document = this.getOwnerDocument();
        DocumentFragment frag = document.createDocumentFragment();

        frag.appendChild(nthElement);
    }

    /**
     * Accepts no parent except an maction that sits inside an merror; any other parent causes this
     * element to be replaced with an error. An element with no parent passes.
     */
    protected void checkMmlParent() {
        MmlElement parent = getMmlParent();

        if (parent == null) {
            return;
        }

        if (MmlNode.toMmlAction(parent) != null && MmlNode.toMmlError(parent.getMmlParent()) != null) {
            return;
        }

        String errorType = "Invalid parent " + parent.getLocalName();
        errorMmlReplace(errorType, this);
    }

    protected void checkMmlArg(MmlNode node) {
        // Hook for per-argument checks; the default runs the child's own checkMml, so checking
        // recurses through the tree.
        node.checkMml();
    }

    protected void checkMmlArgs() {
        MmlNode node;
        String errorType;

        // Elements are checked recursively, comments and whitespace are removed, and any other
        // node, such as stray text, is replaced with an error marker.
        for (node = getHead(); node != null; node = getNext()) {
            if (node.isMmlElement()) {
                checkMmlArg(node);
            } else if (node.isMmlComment()) {
                checkMmlRemove(node);
            } else if (node.isMmlWhiteSpace()) {
                checkMmlRemove(node);
            } else {
                errorType = "Invalid characters";
                errorMmlReplace(errorType, node);
            }
        }
    }

    /**
     * Enforces exactly count arguments: missing ones are filled with merror placeholders at the
     * end, and extra ones are moved out as errors.
     */
    protected void checkMmlArgc(int count) {
        checkMmlArgs();
        while (getCount() < count) {
            appendChild(errorMmlCreate("Missing argument"));
        }

        // Each pass visits the children from last to first, removes the child from this element and
        // puts the error in the parent's row, so the count falls by one per pass. Cursor children
        // are kept in place, so only cursors can leave the count above count.
        for (int n = getCount() - 1; n >= 0 && getCount() > count; n--) {
            errorMmlRemove("Invalid extra argument", getNth(n));
        }
    }

    /**
     * A single child stays in place. Zero or several children are moved, in order, into one
     * inferred mrow located at this element. Example: three children become one mrow holding all
     * three, and no children give one empty mrow. A warning records the inference.
     */
    protected void checkMmlRow() {
        checkMmlArgs();
        if (getCount() != 1) {
            MmlElement element = createMmlElement(MmlSymbol._mrow);
            element.setLocation(this);
            while (!isEmpty()) {
                element.appendChild(removeHead());
            }
            appendChild(element);
            warningMmlInfer(element);
        }
    }

    /**
     * Parses the style attribute into rules, then adds one rule for each of color, background,
     * font family, style and weight whose explicit attribute resolves to a value. The superclass
     * styling runs last.
     */
    protected void styleMml() {
        XSymbol cssProperty = null;
        XSymbol cssPropertyValue = null;

        // parse "style" attribute
        CssParse.parseStyleValue(this, getAttribute("style"));

        cssPropertyValue = getExplicitForegroundColor();
        if (cssPropertyValue != null) {
            cssProperty = CssSymbol._color;
            addStyleRule(cssProperty, cssPropertyValue);
        }

        cssPropertyValue = getExplicitBackgroundColor();
        if (cssPropertyValue != null) {
            cssProperty = CssSymbol._background_color;
            addStyleRule(cssProperty, cssPropertyValue);
        }

        cssPropertyValue = getExplicitFontFamily();
        if (cssPropertyValue != null) {
            cssProperty = CssSymbol._font_family;
            addStyleRule(cssProperty, cssPropertyValue);
        }

        cssPropertyValue = getExplicitFontStyle();
        if (cssPropertyValue != null) {
            cssProperty = CssSymbol._font_style;
            addStyleRule(cssProperty, cssPropertyValue);
        }

        cssPropertyValue = getExplicitFontWeight();
        if (cssPropertyValue != null) {
            cssProperty = CssSymbol._font_weight;
            addStyleRule(cssProperty, cssPropertyValue);
        }

        super.styleMml();
    }

    // MmlElement attribute operations
    protected XSymbol getMathAttribute(XSymbol att) {
        XSymbol value = null;
        MmlElement parent = null;
        MmlElement child = this;
        XSymbol element = getNodeSymbol();

        // check element
        if ((value = explicitAttributeValue(att)) != null) {
            return (value);
        }

        // compute element attribute value 
        if ((value = computeAttributeValue(att)) != null) {
            return (value);
        }

        // check ancestor elements
        for (parent = getMmlParent(); parent != null; parent = child.getMmlParent()) {
            if ((value = parent.inferAttributeValue(att, child)) != null) {
                return (value);
            }

            if (parent.isMmlStyle() && MmlAttrib.isStyleAttribute(element, att)) {
                if ((value = parent.explicitAttributeValue(att)) != null) {
                    return (value);
                }
            }

            child = parent;
        }

        // compute element attribute default
        if ((value = computeAttributeDefault(att)) != null) {
            return (value);
        }

        // check element default
        if ((value = elementAttributeDefault(element, att)) != null) {
            return (value);
        }

        // check global default
        if ((value = globalAttributeDefault(att)) != null) {
            return (value);
        }

        return (null);
    }

    protected XSymbol explicitAttributeValue(XSymbol att) {
        // Reads the raw attribute through this layer's getAttributeNode and turns its text into a
        // symbol; an absent attribute gives null.
        Attr attNode = this.getAttributeNode(att.getName());

        if (attNode == null) {
            return (null);
        }

        return (MmlSymbol.get(attNode.getValue()));
    }

    protected XSymbol computeAttributeValue(XSymbol att) {
        XSymbol value = null;

        // Font size is always computed here, so fontsize and mathsize never come from ancestors or
        // defaults. Font family, style and weight are taken only from explicit attributes; without
        // one they fall through to the later lookup steps.
        if (att == MmlSymbol._fontsize || att == MmlSymbol._mathsize) {
            return (MmlSymbol.get(getFontSize().getName()));
        } else if (att == MmlSymbol._fontfamily) {
            value = getExplicitFontFamily();
            if (value != null) {
                return (value);
            }
        } else if (att == MmlSymbol._fontstyle) {
            value = getExplicitFontStyle();
            if (value != null) {
                return (value);
            }
        } else if (att == MmlSymbol._fontweight) {
            value = getExplicitFontWeight();
            if (value != null) {
                return (value);
            }
        }

        return (null);
    }

    /**
     * Hook that adds nothing here, so the lookup moves on to mstyle attributes and then to the
     * defaults.
     */
    protected XSymbol inferAttributeValue(XSymbol att, MmlElement child) {
        return (null);
    }

    protected XSymbol computeAttributeDefault(XSymbol att) {
        return (null);
    }

    /**
     * Fixed defaults for a few element and attribute pairs; any other pair gives null, so the
     * global default applies.
     */
    protected static XSymbol elementAttributeDefault(XSymbol element, XSymbol att) {
        if (att == MmlSymbol._height && element == MmlSymbol._mspace) {
            return (MmlSymbol.get("0ex"));
        } else if (att == MmlSymbol._depth && element == MmlSymbol._mspace) {
            return (MmlSymbol.get("0ex"));
        } else if (att == MmlSymbol._width && element == MmlSymbol._mspace) {
            return (MmlSymbol.get("0em"));
        } else if (att == MmlSymbol._width && element == MmlSymbol._mtable) {
            return (MmlSymbol.get("auto"));
        } else if (att == MmlSymbol._lspace && element == MmlSymbol._mpadded) {
            return (MmlSymbol.get("0em"));
        } else if (att == MmlSymbol._type && element == MmlSymbol._cn) {
            return (MmlSymbol.get("real"));
        } else if (att == MmlSymbol._type && element == MmlSymbol._declare) {
            return (MmlSymbol.get("ci"));
        } else if (att == MmlSymbol._type && element == MmlSymbol._set) {
            return (MmlSymbol.get("normal"));
        } else if (att == MmlSymbol._type && element == MmlSymbol._tendsto) {
            return (MmlSymbol.get("two-sided"));
        }

        return (null);
    }

    protected XSymbol globalAttributeDefault(XSymbol att) {
        // Version 1 mode overrides a few defaults; everything else comes from
        // MmlAttrib.getDefault.
        if (useVersion1()) {
            if (att == MmlSymbol._equalcolumns || att == MmlSymbol._equalrows) {
                return (MmlSymbol._true);
            } else if (att == MmlSymbol._lspace || att == MmlSymbol._rspace) {
                return (MmlSymbol.get(".27777em"));
            }
        }

        return (MmlAttrib.getDefault(att));
    }

    // MmlElement attribute accessors
    protected XSymbol getAttValue(XSymbol att) {
        return (getMathAttribute(att));
    }

    protected void setAttValue(XSymbol att, XSymbol value) {
        this.setAttribute(att.getName(), value.getName());
    }

    /**
     * Resolves the value through the full lookup, then replaces each &name; reference with the
     * character MmlEntity gives for name. Example: x&name;y becomes x, that character, then y. A
     * name whose code is 0 is kept as written, with its ampersand and semicolon.
     */
    public String getAttString(XSymbol att) {
        XSymbol symbol = getAttValue(att);
        if (symbol == null) {
            return (null);
        }

        String name = symbol.getName();
        String value = "";
        String entname = "";
        char c;
        int code;
        int i;
        int len;
        boolean attent = false;

        len = name.length();
        i = 0;

        // resolve "&name;" entity references
        while (i < len) {
            c = name.charAt(i++);
            if (c == '&' && !attent) {
                value = value + entname;
                entname = "";
                attent = true;
            } else if (c == ';' && attent) {
                code = MmlEntity.get(entname);
                if (code == 0) {
                    value = value + "&" + entname + ";";
                } else {
                    value = value + (char) code;
                }
                entname = "";
                attent = false;
            } else {
                entname = entname + c;
            }
        }

        value = value + entname;

        return (value);
    }

    protected boolean getAttBit(XSymbol att) {
        return (getAttValue(att) == MmlSymbol._true);
    }

    /**
     * Any parse failure, including a missing attribute whose string is null, yields defaultValue.
     */
    protected int getAttInt(XSymbol att, int defaultValue) {
        int intValue = defaultValue;
        try {
            intValue = Integer.parseInt(getAttString(att));
        } catch (Exception e) {
        }
        return (intValue);
    }

    protected int getAttInt(XSymbol att) {
        return (getAttInt(att, 0));
    }

    /**
     * Returns 0 when the symbol's name is not an integer.
     */
    protected int attToInt(XSymbol att) {
        int i = 0;
        try {
            i = Integer.parseInt(att.getName());
        } catch (Exception e) {
        }
        return (i);
    }

    protected XSymbol intToAtt(int i) {
        return (MmlSymbol.get(Integer.toString(i)));
    }

    /**
     * Resolves the attribute through the full lookup, then parses it as an internal unit.
     */
    protected XSymbol getAttUnit(XSymbol att) {
        return (parseUnitValue(getAttValue(att)));
    }

    protected XSymbol parseUnitValue(XSymbol unit) {
        return (parseUnitValue(unit, UnitType._internal));
    }

    protected XSymbol parseWidthValue(XSymbol unit) {
        return (parseUnitValue(unit, UnitType._hsize));
    }

    protected XSymbol parseHeightValue(XSymbol unit) {
        return (parseUnitValue(unit, UnitType._vsize));
    }

    /**
     * auto gives null, and fit is returned unchanged. Anything else first has named spaces
     * expanded and is then parsed by UnitAttrib for the given unit type: internal, horizontal or
     * vertical.
     */
    protected XSymbol parseUnitValue(XSymbol unit, XSymbol unitType) {
        boolean unitFit = false;
        boolean unitIsNull = false;

        if (unit == MmlSymbol._auto) {
            unitIsNull = true;
        } else if (unit == MmlSymbol._fit) {
            unitFit = true;
        } else {
            unit = expandNamedSpace(unit);
            if (unit == null) {
                unitIsNull = true;
            }
        }

        if (unitIsNull) {
        	return(null);
        } else if (unitFit) {
        	return(unit);
        }
        
        return (UnitAttrib.parseUnitValue(unit.getName(), unitType));
    }

    /**
     * Outside version 1 mode, a value whose name ends in mathspace is looked up as an attribute of
     * that name through getAttValue, so ancestors or defaults can define it. If nothing is found,
     * the value passes on unchanged.
     */
    private XSymbol expandNamedSpace(XSymbol unit) {
        XSymbol matchSpace;

        if (useVersion1()) {
            return (unit);
        } else if (!unit.getName().endsWith("mathspace")) {
            return (unit);
        }

        matchSpace = getAttValue(unit);
        if (matchSpace == null) {
            return (unit);
        } else {
            return (matchSpace);
        }
    }

    private XSymbol getExplicitForegroundColor() {
        // mathcolor is used outside version 1 mode; color is read only in version 1 or deprecated
        // mode. Either value is converted through ColorSymbol.
        XSymbol fgValue = explicitAttributeValue(MmlSymbol._mathcolor);
        XSymbol value = null;

        if (fgValue != null && !useVersion1()) {
            value = ColorSymbol.getColorSymbol(fgValue);
        } else {
            fgValue = explicitAttributeValue(MmlSymbol._color);
            if (fgValue != null && (useVersion1() || useDeprecated())) {
                value = ColorSymbol.getColorSymbol(fgValue);
            }
        }

        return (value);
    }

    private XSymbol getExplicitBackgroundColor() {
        // Same rule as the foreground: mathbackground outside version 1 mode, background only in
        // version 1 or deprecated mode.
        XSymbol bgValue = explicitAttributeValue(MmlSymbol._mathbackground);
        XSymbol value = null;

        if (bgValue != null && !useVersion1()) {
            value = ColorSymbol.getColorSymbol(bgValue);
        } else {
            bgValue = explicitAttributeValue(MmlSymbol._background);
            if (bgValue != null && (useVersion1() || useDeprecated())) {
                value = ColorSymbol.getColorSymbol(bgValue);
            }
        }

        return (value);
    }

    /**
     * In version 1 mode only fontfamily counts. Otherwise mathvariant is used, with fontfamily as
     * a fallback only in deprecated mode. The mathvariant value is returned as is here, while the
     * style and weight getters map it through FontSymbol.
     */
    private XSymbol getExplicitFontFamily() {
        XSymbol fontValue = null;

        if (useVersion1()) {
            fontValue = explicitAttributeValue(MmlSymbol._fontfamily);
        } else {
            fontValue = explicitAttributeValue(MmlSymbol._mathvariant);

            if (fontValue == null && useDeprecated()) {
                fontValue = explicitAttributeValue(MmlSymbol._fontfamily);
            }
        }

        return (fontValue);
    }

    /**
     * A mathvariant value is reduced to its style part through FontSymbol; fontstyle is read only
     * in version 1 or deprecated mode.
     */
    protected XSymbol getExplicitFontStyle() {
        XSymbol fontValue = null;

        if (useVersion1()) {
            fontValue = explicitAttributeValue(MmlSymbol._fontstyle);
        } else {
            fontValue = explicitAttributeValue(MmlSymbol._mathvariant);

            if (fontValue != null) {
                fontValue = FontSymbol.getFontStyle(fontValue);
            } else if (useDeprecated()) {
                fontValue = explicitAttributeValue(MmlSymbol._fontstyle);
            }
        }

        return (fontValue);
    }

    /**
     * A mathvariant value is reduced to its weight part through FontSymbol; fontweight is read
     * only in version 1 or deprecated mode.
     */
    private XSymbol getExplicitFontWeight() {
        XSymbol fontValue = null;

        if (useVersion1()) {
            fontValue = explicitAttributeValue(MmlSymbol._fontweight);
        } else {
            fontValue = explicitAttributeValue(MmlSymbol._mathvariant);

            if (fontValue != null) {
                fontValue = FontSymbol.getFontWeight(fontValue);
            } else if (useDeprecated()) {
                fontValue = explicitAttributeValue(MmlSymbol._fontweight);
            }
        }

        return (fontValue);
    }

    protected int getFontFamily() {
        XSymbol fontFamilyValue = getStyleProperty(CssSymbol._font_family);
        return (FontSymbol.getFontFamily(fontFamilyValue));
    }

    /**
     * A small-caps font-variant overrides font-style when the shape is chosen.
     */
    protected int getFontShape() {
        XSymbol fontStyleValue = getStyleProperty(CssSymbol._font_style);
        XSymbol fontVariantValue = getStyleProperty(CssSymbol._font_variant);

        fontStyleValue = (fontVariantValue == CssSymbol._small_caps) ? fontVariantValue : fontStyleValue;

        return (FontSymbol.getFontShape(fontStyleValue));
    }

    protected int getFontSeries() {
        XSymbol fontWeightValue = getStyleProperty(CssSymbol._font_weight);
        return (FontSymbol.getFontSeries(fontWeightValue));
    }

    /**
     * All widths and paddings are converted to lengths through the context and stored on the box,
     * where composeOffset of a parent and redrawPush read them.
     */
    protected void composeSpaces(GenContext context) {
        XSymbol borderTopStyle = getStyleProperty(CssSymbol._border_top_style);
        XSymbol borderRightStyle = getStyleProperty(CssSymbol._border_right_style);
        XSymbol borderBottomStyle = getStyleProperty(CssSymbol._border_bottom_style);
        XSymbol borderLeftStyle = getStyleProperty(CssSymbol._border_left_style);
        // Border widths start at zero, so a side whose style is none adds no space.
        XSymbol borderLeftWidth = CssSymbol._zero;
        XSymbol paddingLeft = getStyleProperty(CssSymbol._padding_left);
        XSymbol paddingRight = getStyleProperty(CssSymbol._padding_right);
        XSymbol borderRightWidth = CssSymbol._zero;
        XSymbol borderTopWidth = CssSymbol._zero;
        XSymbol paddingTop = getStyleProperty(CssSymbol._padding_top);
        XSymbol paddingBottom = getStyleProperty(CssSymbol._padding_bottom);
        XSymbol borderBottomWidth = CssSymbol._zero;
        int unitBorderLeftWidth;
        int unitPaddingLeft;
        int unitPaddingRight;
        int unitBorderRightWidth;
        int unitBorderTopWidth;
        int unitPaddingTop;
        int unitPaddingBottom;
        int unitBorderBottomWidth;

        // right/left box border values
        if (borderLeftStyle != CssSymbol._none) {
            borderLeftWidth = getStyleProperty(CssSymbol._border_left_width);
        }
        if (borderRightStyle != CssSymbol._none) {
            borderRightWidth = getStyleProperty(CssSymbol._border_right_width);
        }

        unitBorderLeftWidth = getLengthValue(context, borderLeftWidth);
        unitPaddingLeft = getLengthValue(context, paddingLeft);
        unitPaddingRight = getLengthValue(context, paddingRight);
        unitBorderRightWidth = getLengthValue(context, borderRightWidth);

        setBoxBorderLeft(unitBorderLeftWidth);
        setBoxPaddingLeft(unitPaddingLeft);
        setBoxPaddingRight(unitPaddingRight);
        setBoxBorderRight(unitBorderRightWidth);

        // bottom/top box border values
        if (borderTopStyle != CssSymbol._none) {
            borderTopWidth = getStyleProperty(CssSymbol._border_top_width);
        }
        if (borderBottomStyle != CssSymbol._none) {
            borderBottomWidth = getStyleProperty(CssSymbol._border_bottom_width);
        }

        unitBorderTopWidth = getLengthValue(context, borderTopWidth);
        unitPaddingTop = getLengthValue(context, paddingTop);
        unitPaddingBottom = getLengthValue(context, paddingBottom);
        unitBorderBottomWidth = getLengthValue(context, borderBottomWidth);

        setBoxBorderTop(unitBorderTopWidth);
        setBoxPaddingTop(unitPaddingTop);
        setBoxPaddingBottom(unitPaddingBottom);
        setBoxBorderBottom(unitBorderBottomWidth);
    }

    // MmlElement box layout
    public void composeChildren(GenContext context) {
        // Box spaces are set before the superclass composes the children.
        composeSpaces(context);
        super.composeChildren(context);
    }

    /**
     * Places the children in a row on the baseline. Each child starts after the previous child's
     * width and outer right space, plus its own outer left space. Example: a child with outer left
     * 2, width 10 and outer right 3 sits at x = 2, and the next child starts from 15.
     */
    public void composeOffset(GenContext context) {
        MmlNode node;
        int x = 0;
        int y = 0;
        int xChild;
        int yChild;

        for (node = getHead(); node != null; node = getNext()) {
            xChild = x + node.getBoxOuterLeft();
            yChild = y;

            node.setOffset(xChild, yChild);
            x = xChild + node.getWidth() + node.getBoxOuterRight();
        }
    }

    /**
     * Height and depth take the largest child values, and width grows by the sum of outer widths;
     * all three add to whatever the extent already holds.
     */
    public void composeExtent(GenContext context) {
        MmlNode node;

        for (node = getHead(); node != null; node = getNext()) {
            maxHeight(node.getOuterHeight());
            maxDepth(node.getOuterDepth());
            incWidth(node.getOuterWidth());
        }
    }

    public void redrawPush(GenContext context) {
        super.redrawPush(context);

        // Coordinates grow upward: the content box runs from depth below the baseline y to height
        // above it, padding widens it and the border widens that. Example: y = 0, height 10, top
        // padding 2 and top border 1 put the content top at 10, the padding top at 12 and the
        // border top at 13.
        int x0 = getX();
        int x1 = getX() + getWidth();
        int y0 = getY() - getDepth();
        int y1 = getY() + getHeight();

        int pad_x0 = x0 - getBoxPaddingLeft();
        int pad_x1 = x1 + getBoxPaddingRight();
        int pad_y0 = y0 - getBoxPaddingBottom();
        int pad_y1 = y1 + getBoxPaddingTop();

        int brd_x0 = pad_x0 - getBoxBorderLeft();
        int brd_x1 = pad_x1 + getBoxBorderRight();
        int brd_y0 = pad_y0 - getBoxBorderBottom();
        int brd_y1 = pad_y1 + getBoxBorderTop();

        // set element coloring properties
        XSymbol foregroundSymbol = getColorProperty(CssSymbol._color);
        // Without a color property, the context's current foreground is kept.
        if (foregroundSymbol == null)
            foregroundSymbol = context.getForeColor();
        context.setForeColor(foregroundSymbol);

        context.setBackColor(getColorProperty(CssSymbol._background_color));

        // redraw element box borders
        if (pad_y1 != brd_y1 && hasBorderStyle(CssSymbol._border_top_style)) {
            context.setForeColor(getColorProperty(CssSymbol._border_top_color));
            context.fillRect(brd_x0, pad_y1, brd_x1 - brd_x0, brd_y1 - pad_y1);
            context.setForeColor(foregroundSymbol);
        }

        if (pad_x1 != brd_x1 && hasBorderStyle(CssSymbol._border_right_style)) {
            context.setForeColor(getColorProperty(CssSymbol._border_right_color));
            context.fillRect(pad_x1, brd_y0, brd_x1 - pad_x1, brd_y1 - brd_y0);
            context.setForeColor(foregroundSymbol);
        }

        if (pad_y0 != brd_y0 && hasBorderStyle(CssSymbol._border_bottom_style)) {
            context.setForeColor(getColorProperty(CssSymbol._border_bottom_color));
            context.fillRect(brd_x0, brd_y0, brd_x1 - brd_x0, pad_y0 - brd_y0);
            context.setForeColor(foregroundSymbol);
        }

        if (pad_x0 != brd_x0 && hasBorderStyle(CssSymbol._border_left_style)) {
            context.setForeColor(getColorProperty(CssSymbol._border_left_color));
            context.fillRect(brd_x0, brd_y0, pad_x0 - brd_x0, brd_y1 - brd_y0);
            context.setForeColor(foregroundSymbol);
        }

        // erase element box padding
        context.eraseRect(pad_x0, pad_y0, pad_x1 - pad_x0, pad_y1 - pad_y0);
    }

    /**
     * Children whose display style property is none are skipped.
     */
    public void redrawChildren(GenContext context) {
        MmlNode node;

        for (node = getHead(); node != null; node = getNext()) {
            if (node.getStyleProperty(CssSymbol._display) != CssSymbol._none) {
                node.redraw(context);
            }
        }
    }
}
