package com.jallanix.editor.generic;

import com.jallanix.common.framework.DocType;
import com.jallanix.common.framework.GenDoc;
import com.jallanix.common.types.ZObject;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.editing.nodes.ZxPresent;
import com.jallanix.editor.editing.ops.ZxToXml;
import com.jallanix.editor.editing.ops.ZxcToXml;
import com.jallanix.editor.editing.ops.ZxpToXml;
import com.jallanix.names.Namespace;
import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IncludingElement;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Document holding a content tree and its presentation tree, kept in step by rebuilding one from
 * the other, plus a renderer DOM with an included math document.
 */
public class ZGenDoc extends GenDoc {
    // data members
    private Document rendererDocument = null;
    private Document mathDocument = null;

    private ZxContent             content = null;
    private ZxPresent             present = null;

    // attributes
    private boolean modified = false;

    // constructor
    public ZGenDoc(ZGenApp app) {
        super(app);
        createMembers();
    }

    // member creation and destruction
    private void createMembers() {
        // create members
        rendererDocument = null;
        mathDocument = null;

        content = null;
        present = null;
    }
    private void destroyMembers() {
    }
    protected void destroyObject() {
        // destroy members
        destroyMembers();
        // call inherited
        super.destroyObject();
    }

    // construction guards
    public ZGenApp getApp()       { return (ZGenApp) getGenApp();}
    public ZGenView getView()     { return (ZGenView) getGenView();}

    // get and create the renderer document
    public void setDocumentType(int ndocument_type) {
        int documentType = getDocumentType();
        // change type
        super.setDocumentType(ndocument_type);
        // Rebuild when the type changes between text and math, whose renderer documents differ, or
        // when no renderer document exists because an earlier build returned early. A save under
        // another math type (mml, zed) keeps the content.
        if(DocType.isText(ndocument_type) != DocType.isText(documentType) || getRendererDocument() == null) {
            // update the renderer document
            createRendererDocument();
        }
    }
    /**
     * Text types render into the HTML document itself; every other type renders into the document
     * included by its math element. Null until createRendererDocument completes.
     */
    public Document getRendererDocument() {
        if(DocType.isText(getDocumentType()))
            return rendererDocument;
        return mathDocument;
    }
    /**
     * Both references are cleared first, so any early return leaves none and a later
     * setDocumentType tries again.
     */
    private void createRendererDocument() {
        // clear the current renderer document
        rendererDocument = null;
        mathDocument = null;
        // retrieve a new renderer document
        if(getView() == null)
            return;
        // get the renderer document, creating if necessary
        Document domDocument = getRenderer().getDOMDocument();
        if(domDocument == null)
            return;

        // create html and math tags in the document
        ZxPresent source = ZxPresent.parseZxPresent((ZObject) domDocument, "((html xmlns http://www.w3.org/1999/xhtml) (head (title)) (body ((math xmlns http://www.w3.org/1998/Math/MathML))))");
        // convert zxp to xml
        Node transform = ZxpToXml.zxpToXml(domDocument, source);
        // validate and style
        ((INode)transform).validate();
        ((INode)transform).style();
        // update the renderer document
        domDocument.replaceChild(transform, domDocument.getDocumentElement());
        // find mathml node
        NodeList nodes = domDocument.getElementsByTagName("math");
        // Without a math element both references stay null.
        if(nodes.getLength() == 0)
            return;
        // set the main and math documents
        IncludingElement element = (IncludingElement) nodes.item(0);
        // Set before setContent, because getRendererDocument is read on the next line and again by
        // onUpdate.
        rendererDocument = domDocument;
        mathDocument = element.getIncludedDocument();
        // initialize the present
        setContent(ZxcToXml.zxcFrXml(getRendererDocument().getDocumentElement()));
        // init the view
        onUpdate();
    }

    // test for an empty document
    public boolean isEmpty() {
        // A document without content is reported as not empty.
        if(content == null)
            return false;

        // Empty means the root's tail is one place box, optionally inside one text-mode body, as
        // setEmpty produces with (box) or (body (box)).
        ZxContent test = (ZxContent) content.getTail();
        // check for text body
        if(test != null && test.isTextMode())
            test = (ZxContent) test.getTail();
        // check for a single empty box
        if(test == null || !test.isPlace())
            return false;
        return true;
    }
    public void setEmpty() {
        int documentType = getDocumentType();
        // check for a text document
        if(DocType.isText(documentType)) {
            // getContent is read after setSource, so the view moves to the box just created.
            setSource(DocType.expr(), "(body (box))");
            getView().onBoxNode(getContent());
        }
        if(DocType.isMath(documentType) || DocType.isExpr(documentType)) {
            setSource(DocType.expr(), "(box)");
        }
    }

    // content accessors
    public ZxContent getContent() { return content;}
    /**
     * Present is always regenerated from content, so any presentation not yet converted back is
     * lost.
     */
    public void setContent(ZxContent ncontent) {
        content = ncontent;
        // rebuild the presentation from the content
        present = ZxToXml.zxcToZxp(content);
    }
    /**
     * With a parent, the node is replaced in place and present is not rebuilt by this call. With
     * no parent, pContent and nreplacement must be non-null.
     */
    public void setContent(ZxContent node, ZxContent nreplacement) {
        // validate the content and selection
        ZxContent pContent = getContent();
        ZxContent nParent = (node != null) ? node.getParent() : null;
        // update the zxc tree
        if(nParent != null) {
            // replace interior selection
            nParent.replaceElt(node, nreplacement);
        }
        else {
            // check for matching interior selection
            if(nreplacement.isApply(pContent.getOpSymbol())) {
                // A replacement applying the root's own operator replaces the whole content; only
                // this branch rebuilds present.
                setContent(nreplacement);
            }
            else if(pContent.getApplyArgc() == 0) {
                // add to the tail of the root
                pContent.addTail(nreplacement);
            }
            else {
                // replace existing content
                pContent.replaceTail(nreplacement);
            }
        }
    }

    // presentation accessors
    public ZxPresent getPresent() { return present;}
    /**
     * Mirror of setContent: content is regenerated from the new presentation.
     */
    public void setPresent(ZxPresent npresent) {
        present = npresent;
        // rebuild the content from the presentation
        content = ZxToXml.zxpToZxc(present);
    }
    public void setPresent(ZxContent node, ZxPresent nreplacement) {
        // update the zxc tree; zxp symbols become ZxContent
        setContent(node, ZxToXml.zxpToZxc(nreplacement));
    }

    // attribute accessors
    public boolean getModifiedFlag() { return modified;}
    /**
     * The view title is refreshed on every call, even when the flag is unchanged; the view may be
     * null.
     */
    public void setModifiedFlag(boolean nmodified) {
        // set and update
        modified = nmodified;
        if(getView() != null)
            getView().updateViewTitle();
    }

    // namespace accessors
    public ZObject getNamespaceContext(ZxContent node) {
        // Namespace state is reset on the renderer document object itself and that same object is
        // returned.
        ZObject context = (ZObject) getRendererDocument();
        // build a default selection
        if(node == null)
            node = getContent();
        // rebuild from scratch
        Namespace.reset(context);
        // apply namespace attributes along path to root
        applyNamespaceAttributes(context, node);
        // return the context
        return context;
    }
    /**
     * Recurses to the root first, so outer attributes are applied before inner ones; recursion
     * depth equals the node's depth.
     */
    private void applyNamespaceAttributes(ZObject context, ZxContent node) {
        // check for terminator
        if(node == null)
            return;
        // recurse to root
        applyNamespaceAttributes(context, node.getParent());
        // apply attributes at this level
        if(node.isApply())
            node.applyNamespaceAttributes(context);
    }

    // replacement updates
    public void onUpdate() {
        // convert present into dom
        ZxPresent presentation = getPresent();
        if(presentation == null)
            return;

        // remove any existing proxy nodes
        presentation.removeProxyNodes();

        // generate the dom from the presentation
        Node transform = ZxpToXml.zxpToXml(getRendererDocument(), presentation);
        // clear old references and add proxies if necessary
        presentation.collectReferences();
        // A null transform returns after references are collected, leaving the previous DOM branch
        // in place.
        if(transform == null)
            return;
        // enable refresh and notification
        getRenderer().invalidateAll();
        // validate the node
        ((INode) transform).validate();
        // replace old active branch with new transform
        Node parent = getRendererDocument();
        // A transform that is not the document element goes under the document's first child,
        // replacing that element's last child or being appended if it has none.
        if(!((IDocument)parent).isDocumentElement(transform))
            parent = parent.getFirstChild();
        // check for existing child
        if(parent.hasChildNodes()) {
            // swap in the new transform
            parent.replaceChild(transform, parent.getLastChild());
        }
        else {
            // append the new transform
            parent.appendChild(transform);
        }
        // style the document
        ((IDocument)rendererDocument).style();
    }
    /**
     * Invalidates cached values so setContent rebuilds present from fresh state; unlike onReplace
     * it does not mark the document modified.
     */
    public void onRefresh() {
        // retrieve the root content
        ZxContent node = getContent();
        if(node != null) {
            // refresh the range; force recomputation
            node.invalidateAll();
            // replace at range
            setContent(node);
        }
    }
    public void onReplace() {
        // retrieve the root content
        ZxContent node = getContent();
        if(node != null) {
            // update at range
            setContent(node);
            // mark document as modified
            setModifiedFlag(true);
        }
    }

    // user commands
    public boolean onNewDocument(int ftype) {
        // check result
        if(!super.onNewDocument(ftype))
            return false;
        // set empty as default, clear the modified flag
        setEmpty();
        // Cleared after setEmpty so the new empty content counts as unmodified.
        setModifiedFlag(false);
        return true;
    }
    public boolean onOpenDocument(int ftype, String pathname) {
        // call inherited for file name and update
        if(!super.onOpenDocument(ftype, pathname))
            return false;
        setModifiedFlag(false);
        return true;
    }
    public boolean onSaveDocument(int ftype, String pathname) {
        // call inherited for file name and update, with the cursor hidden so that an exported
        // image or EPS shows the formula alone
        getView().onHideCursor();
        boolean saved = super.onSaveDocument(ftype, pathname);
        getView().onShowCursor();
        if(!saved)
            return false;
        setModifiedFlag(false);
        return true;
    }

    // document content retrieval
    protected String getSource(int documentType) {
        // analyze the document type
        if(DocType.isText(documentType)) {
            // Text and math types both serialize as MathML, expressions in the view's zed form;
            // any other type yields null.
            return getView().getMmlContent(null);
        }
        if(DocType.isMath(documentType)) {
            return getView().getMmlContent(null);
        }
        if(DocType.isExpr(documentType)) {
            return getView().getZedContent(null);
        }
        return null;
    }

    /**
     * Requires a view. History is reset after every call, even for an unrecognized type, so undo
     * never reaches the content replaced here.
     */
    protected void setSource(int documentType, String source) {
        // analyze the document type
        if(DocType.isText(documentType)) {
            getView().setMmlContent(null, source);
        }
        if(DocType.isMath(documentType)) {
            getView().setMmlContent(null, source);
        }
        if(DocType.isExpr(documentType)) {
            getView().setZedContent(null, source);
        }
        // reset the history
        getView().resetHistory();
    }

}
