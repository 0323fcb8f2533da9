/*
 * Wraps a generic-layer GenDocument as a MathML document. Almost every DOM call looks up that
 * generic counterpart through getGenObject(this), forwards the call, and maps any node result back
 * to its Mml wrapper with the matching getAppObject. Each DOM create method first builds a raw
 * generic node through the public createGenX forwarders, then wraps it with the Mml class's static
 * factory. DOM Level 3 features throw an MmlDOMException with NOT_SUPPORTED_ERR. Once
 * setIncludingElement gives it a host element, the report, context, style rule set and
 * invalidation are routed to that element or its owner document, and composeExtent lays out the
 * head node.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.common.nodes.IReport;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IAttr;
import com.jallanix.renderer.nodes.dom.ICDATASection;
import com.jallanix.renderer.nodes.dom.IComment;
import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.IDocumentFragment;
import com.jallanix.renderer.nodes.dom.IElement;
import com.jallanix.renderer.nodes.dom.IEntity;
import com.jallanix.renderer.nodes.dom.IEntityReference;
import com.jallanix.renderer.nodes.dom.IIncludedDocument;
import com.jallanix.renderer.nodes.dom.IIncludingElement;
import com.jallanix.renderer.nodes.dom.INamedNodeMap;
import com.jallanix.renderer.nodes.dom.INodeList;
import com.jallanix.renderer.nodes.dom.INotation;
import com.jallanix.renderer.nodes.dom.IProcessingInstruction;
import com.jallanix.renderer.nodes.dom.IText;
import com.jallanix.renderer.nodes.dom.IncludingElement;
import com.jallanix.renderer.nodes.generic.GenDocument;
import com.jallanix.renderer.nodes.xhtml.XhtmlNode;
import com.jallanix.style.ICssRuleSet;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;

/**
 * MmlDocument class.
 * 
 */
public class MmlDocument extends MmlNode implements IIncludedDocument {

    // The element that includes this document, or null if not included.
    private IIncludingElement includingElement = null;

    /**
     * MmlDocument constructor
     */
    public MmlDocument() {
        // The new GenDocument becomes the generic counterpart that every later getGenObject(this)
        // call resolves to.
        super(new GenDocument());
        createMembers();
    }

    /**
     * MmlDocument constructor
     * 
     * @param sourceArg
     *            Document to copy.
     */
    public MmlDocument(MmlDocument sourceArg) {
        // createMembers runs before copyMembers so the member state exists before anything is
        // copied into it. includingElement is not copied, so a copy starts with it null and acts
        // as a standalone document until setIncludingElement is called.
        super(sourceArg);
        createMembers();
        copyMembers(sourceArg);
    }

    // ===============================================================
    // MmlDocument PRIVATE METHODS
    // ---------------------------------------------------------------

    // Create MmlDocument members.
    private void createMembers() {
    }

    // Destroy MmlDocument members.
    private void destroyMembers() {
    }

    // Copy MmlDocument members.
    private void copyMembers(MmlDocument sourceArg) {
    }

    // ===============================================================
    // MmlDocument INTERNAL OVERRIDES
    // ---------------------------------------------------------------

    /**
     * Create the target object.
     */
    protected void createObject() {
        // Supplies a fresh standalone document, with its own new GenDocument, as the target
        // object.
        setTargetObject(new MmlDocument());
    }

    /**
     * Copy the source object.
     */
    protected void copyObject() {
        // The cast requires the source object to be an MmlDocument; any other type throws
        // ClassCastException here.
        MmlDocument source = (MmlDocument) getSourceObject();
        setTargetObject(new MmlDocument(source));
    }

    /**
     * Destroy the target object.
     */
    protected void destroyObject() {
        // Subclass members are torn down before the base class destroys the shared node state.
        destroyMembers();
        super.destroyObject();
    }

    // ===============================================================
    // MmlDocument INTERNAL INTERFACES
    // ---------------------------------------------------------------

    /**
     * Return the specified application layer Document object's corresponding
     * generic layer Document object.
     * 
     * @param docArg
     *            Application layer Document object.
     * 
     * @return Generic layer Document object.
     */
    static IDocument getGenObject(Document docArg) {
        // The argument is cast to IDocument before lookup, so a Document that does not implement
        // IDocument fails with ClassCastException.
        return (IDocument) _getGenObject((IDocument) docArg);
    }

    /**
     * Return the specified generic layer Document object's corresponding
     * application layer Document object.
     * 
     * @param docArg
     *            Generic layer Document object.
     * 
     * @return Application layer Document object.
     */
    static IDocument getAppObject(Document docArg) {
        // This is the reverse of getGenObject and is used to return application-layer wrappers
        // instead of generic nodes to DOM callers.
        return (IDocument) _getAppObject((IDocument) docArg);
    }

    /**
     * Raise an MmlDOMException with the specified DOM exception code.
     * 
     * @param exCode
     *            DOM exception code
     */
    public void raiseException(short exCode) throws DOMException {
        // This always throws, so the return statements that follow calls to it in the unsupported
        // methods are never reached; they exist only to satisfy the compiler.
        throw new MmlDOMException(exCode);
    }

    public void style() {
        styleMml();
    }

    // //////////////////// DOM METHODS //////////////////////////

    public DocumentType getDoctype() {
        // The doctype is stored on the generic document and converted back so callers receive the
        // MmlDocumentType wrapper.
        return MmlDocumentType.getAppObject(getGenObject(this).getDoctype());
    }

    public DOMImplementation getImplementation() {
        return MmlDOMImplementation.getAppObject(getGenObject(this)
                .getImplementation());
    }

    public Element getDocumentElement() {
        return MmlElement.getAppObject(getGenObject(this).getDocumentElement());
    }

    /**
     * DOMExceptions raised by the generic layer while creating the element propagate unchanged. A
     * new MmlElement wrapper is built around the generic element that the generic document
     * creates.
     */
    public Element createElement(String tagNameArg) throws DOMException {
        return MmlElement.createElement(createGenElement(tagNameArg));
    }

    public DocumentFragment createDocumentFragment() {
        return MmlDocumentFragment
                .createDocumentFragment(createGenDocumentFragment());
    }

    public Text createTextNode(String dataArg) {
        return MmlText.createTextNode(createGenTextNode(dataArg));
    }

    public Comment createComment(String dataArg) {
        return MmlComment.createComment(createGenComment(dataArg));
    }

    /**
     * It follows the same pattern as createElement: the generic document creates the node and
     * MmlCDATASection only wraps it.
     */
    public CDATASection createCDATASection(String dataArg) throws DOMException {
        return MmlCDATASection.createCDATASection(createGenCDATASection(dataArg));
    }

    public ProcessingInstruction createProcessingInstruction(String targetArg,
            String dataArg) throws DOMException {
        return MmlProcessingInstruction
                .createProcessingInstruction(createGenProcessingInstruction(
                        targetArg, dataArg));
    }

    public Attr createAttribute(String nameArg) throws DOMException {
        return MmlAttr.createAttribute(createGenAttribute(nameArg));
    }

    public EntityReference createEntityReference(String nameArg)
            throws DOMException {
        return MmlEntityReference
                .createEntityReference(createGenEntityReference(nameArg));
    }

    /**
     * The search runs over the generic tree, and the resulting generic list is mapped to its
     * MmlNodeList wrapper.
     */
    public NodeList getElementsByTagName(String tagnameArg) {
        return MmlNodeList.getAppObject(getGenObject(this)
                .getElementsByTagName(tagnameArg));
    }

    /**
     * The incoming node is first converted to its generic counterpart, because the generic
     * document imports only generic nodes. The imported copy is then mapped back to an Mml node.
     */
    public Node importNode(Node nodeArg, boolean deepArg) throws DOMException {
        return MmlNode.getAppObject(getGenObject(this).importNode(
                MmlNode.getGenObject(nodeArg), deepArg));
    }

    /**
     * A namespaced element is wrapped by the same MmlElement factory as a plain one; only the
     * generic creation call differs.
     */
    public Element createElementNS(String namespaceURIArg, String qualifiedNameArg)
            throws DOMException {
        return MmlElement.createElement(createGenElementNS(namespaceURIArg,
                qualifiedNameArg));
    }

    public Attr createAttributeNS(String namespaceURIArg, String qualifiedNameArg)
            throws DOMException {
        return MmlAttr.createAttribute(createGenAttributeNS(namespaceURIArg,
                qualifiedNameArg));
    }

    public NodeList getElementsByTagNameNS(String namespaceURIArg,
            String localNameArg) {
        return MmlNodeList.getAppObject(getGenObject(this)
                .getElementsByTagNameNS(namespaceURIArg, localNameArg));
    }

    /**
     * The lookup by id happens on the generic document, and the result comes back as an MmlElement
     * wrapper.
     */
    public Element getElementById(String elementIdArg) {
        return MmlElement.getAppObject(getGenObject(this)
                .getElementById(elementIdArg));
    }

    /**
     * All DOM Level 3 document properties in this group throw NOT_SUPPORTED_ERR instead of
     * returning a value.
     */
    public String getInputEncoding() {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
    }

    public String getXmlEncoding() {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
    }

    public boolean getXmlStandalone() {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return false;
    }

    public void setXmlStandalone(boolean xmlStandaloneArg) throws DOMException {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
    }

    public String getXmlVersion() {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
    }

    public void setXmlVersion(String xmlVersionArg) throws DOMException {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
    }

    public boolean getStrictErrorChecking() {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return false;
    }

    public void setStrictErrorChecking(boolean strictErrorChecking) {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
    }

    public String getDocumentURI() {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
    }

    public void setDocumentURI(String documentURIArg) {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
    }

    /**
     * adoptNode is unsupported. importNode is the available way to bring a node from another
     * document into this one.
     */
    public Node adoptNode(Node sourceArg) throws DOMException {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
    }

    public DOMConfiguration getDomConfig() {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
    }

    /**
     * Normalization is unsupported, so text nodes are left exactly as they were created.
     */
    public void normalizeDocument() {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
    }

    public Node renameNode(Node nArg, String namespaceURIArg, String qualifiedNameArg)
            throws DOMException {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
    }

    // ///////////////////// INTERNAL METHODS //////////////////////////////

    public void setImplementation(DOMImplementation implementation) {
        // The implementation is unwrapped before it is stored, so the generic document holds only
        // generic objects.
        getGenObject(this).setImplementation(
                MmlDOMImplementation.getGenObject(implementation));
    }

    /**
     * Like setImplementation, the doctype is stored in its generic form, and getDoctype wraps it
     * again on the way out.
     */
    public void setDoctype(DocumentType doctypeArg) {
        getGenObject(this).setDoctype(MmlDocumentType.getGenObject(doctypeArg));
    }

    public void setDocumentElement(Element documentElementArg) {
        getGenObject(this).setDocumentElement(
                MmlElement.getGenObject(documentElementArg));
    }

    /**
     * The comparison is made between generic objects, so any wrapper of the same generic element
     * counts as the document element.
     */
    public boolean isDocumentElement(Node nArg) {
        return (getGenObject(this).isDocumentElement(MmlElement
                .getGenObject(nArg)));
    }

    /**
     * createNotation, createEntity, createNodeList and createNamedNodeMap are not DOM Document
     * methods, but they follow the same pattern of creating a generic object and then wrapping it.
     */
    public Notation createNotation(String nameArg) {
        return MmlNotation.createNotation(createGenNotation(nameArg));
    }

    public Entity createEntity(String nameArg) {
        return MmlEntity.createEntity(createGenEntity(nameArg));
    }

    public NodeList createNodeList() {
        return MmlNodeList.createNodeList(createGenNodeList());
    }

    public NamedNodeMap createNamedNodeMap() {
        return MmlNamedNodeMap.createNamedNodeMap(createGenNamedNodeMap());
    }

    // //////////////////// GEN FACTORY METHODS /////////////////////

    public IElement createGenElement(String tagNameArg) throws DOMException {
        // The createGenX methods return raw generic objects without wrapping them. Only the public
        // DOM create methods above add the Mml wrapper.
        return getGenObject(this).createGenElement(tagNameArg);
    }

    public IDocumentFragment createGenDocumentFragment() {
        return getGenObject(this).createGenDocumentFragment();
    }

    public IText createGenTextNode(String dataArg) {
        return getGenObject(this).createGenTextNode(dataArg);
    }

    public IComment createGenComment(String dataArg) {
        return getGenObject(this).createGenComment(dataArg);
    }

    public ICDATASection createGenCDATASection(String dataArg)
            throws DOMException {
        return getGenObject(this).createGenCDATASection(dataArg);
    }

    public IProcessingInstruction createGenProcessingInstruction(
            String targetArg, String dataArg) throws DOMException {
        return getGenObject(this)
                .createGenProcessingInstruction(targetArg, dataArg);
    }

    public IAttr createGenAttribute(String nameArg) throws DOMException {
        return getGenObject(this).createGenAttribute(nameArg);
    }

    public IEntityReference createGenEntityReference(String nameArg)
            throws DOMException {
        return getGenObject(this).createGenEntityReference(nameArg);
    }

    public IElement createGenElementNS(String namespaceURIArg,
            String qualifiedNameArg) throws DOMException {
        return getGenObject(this).createGenElementNS(namespaceURIArg,
                qualifiedNameArg);
    }

    public IAttr createGenAttributeNS(String namespaceURIArg,
            String qualifiedNameArg) throws DOMException {
        return getGenObject(this).createGenAttributeNS(namespaceURIArg,
                qualifiedNameArg);
    }

    public INotation createGenNotation(String nameArg) {
        return getGenObject(this).createGenNotation(nameArg);
    }

    public IEntity createGenEntity(String nameArg) {
        return getGenObject(this).createGenEntity(nameArg);
    }

    public INodeList createGenNodeList() {
        return getGenObject(this).createGenNodeList();
    }

    public INamedNodeMap createGenNamedNodeMap() {
        return getGenObject(this).createGenNamedNodeMap();
    }

    // =================================================================================
    // IDocument INTERFACE METHODS
    // ---------------------------------------------------------------------------------

    public INodeList getNodeList(int typeArg, int axisArg) {
        // typeArg and axisArg are passed through unchanged, and the generic list is mapped to its
        // application-layer wrapper.
        return MmlNodeList.getAppObject(getGenObject(this).getNodeList(typeArg,
                axisArg));
    }

    public IReport getReport() {
        // A document included in another one reports into the including document's report, so
        // messages collect in one place. If that document is itself included, the same rule
        // applies again up the chain.
        if (includingElement == null) {
            return getGenObject(this).getReport();
        } else {
            return getIncludingDocument().getReport();
        }
    }

    public GenContext getContext() {
        // When included, the outer document's context is used, so the MathML renders with the
        // host's drawing settings.
        if (includingElement == null) {
            return getGenObject(this).getContext();
        } else {
            return getIncludingDocument().getContext();
        }
    }

    public void setContext(GenContext contextArg) {
        // This always writes to this document's own generic context. While includingElement is
        // set, getContext does not read that value.
        getGenObject(this).setContext(contextArg);
    }

    public XSymbol getDefaultFontSize() {
        // The context is fetched first because an XHTML host computes its font size from it. With
        // no including element, instanceof is false and the context's default font size is used.
        GenContext context = this.getContext();
        if (includingElement instanceof XhtmlNode) {
            return ((XhtmlNode) includingElement).getFontSize(context);
        } else {
            return context.getDefaultFontSize();
        }
    }

    public XSymbol getDefaultMinSize() {
        // Unlike the default font size, the minimum size is never taken from an XHTML host; it
        // always comes from the context, which may be the including document's.
        return getContext().getDefaultMinSize();
    }

    public void autoAlign() {
        getGenObject(this).autoAlign();
    }

    /**
     * Get the reference to the element that includes this document.
     * 
     * @return A reference to the element that includes this document.
     */
    public IncludingElement getIncludingElement() {
        // The assert is checked only when assertions are enabled; otherwise a null
        // includingElement is returned as null. Callers must call this only on an included
        // document. A non-null IIncludingElement that is not an IncludingElement throws
        // ClassCastException.
        assert includingElement != null;
        return (IncludingElement) includingElement;
    }

    /**
     * Get a reference to the document that includes this document.
     * 
     * @return A reference to the document that includes this document.
     */
    private IDocument getIncludingDocument() {
        // The owner document of the including element is cast to IDocument. getReport and
        // getContext forward to it.
        return (IDocument) getIncludingElement().getOwnerDocument();
    }

    /**
     * Set the reference to the element that includes this document.
     * 
     * @param arg
     *            The new reference.
     */
    public void setIncludingElement(IIncludingElement arg) {
        // Passing null detaches the document, so its report, context and style rule set revert to
        // its own.
        includingElement = arg;
    }

    /**
     * Get the CSS rule set associated with this document. If this document is
     * included by another element, then the rule set is that of the including
     * element, not this one.
     * 
     * @return A CSS rule set.
     */
    public ICssRuleSet getStyleDocument() {
        // A standalone document uses the rule set from MmlNode; an included one defers entirely to
        // its host element.
        if (includingElement == null) {
            return super.getStyleDocument();
        }
        return includingElement.getStyleDocument();
    }

    public void invalidate() {
        // After this document is invalidated, the including element is invalidated too, so a
        // change inside embedded MathML also marks the host as needing rework.
        super.invalidate();
        if (includingElement != null) {
            (includingElement).invalidate();
        }
    }

    // =================================================================================
    // MmlNode METHODS
    // ---------------------------------------------------------------------------------

    public void composeExtent(GenContext context) {
        // The head node's outer extent is first copied onto this document node.
        MmlNode headNode = getHead();
        setOuterExtent(headNode);

        // Alignment runs before height, depth and width are read, so those values reflect any
        // changes it makes.
        autoAlign();

        int ascent = getHeight();
        int depth = getDepth();
        int width = getWidth();
        // The head keeps its horizontal box position and is shifted up by the ascent. For example,
        // with an ascent of 12 it is placed at a vertical offset of -12.
        headNode.setOffset(headNode.getBoxOuterLeft(), -ascent);
        // The first argument is zero and the second is ascent plus depth. For example, ascent 12,
        // depth 4 and width 30 give setExtent(0, 16, 30).
        setExtent(0, ascent + depth, width);
        maxDepth(10);
        maxWidth(10);

    }
}
