/*
 * Normalises the root element into one head followed by one body. checkXhtml keeps the first head
 * and first body, moves later heads, later bodies and other blocks into the body, and moves titles
 * into the head. Missing head or body elements are created on demand, each followed by an
 * end-of-line node. Whenever a body is recorded with no head yet, setXhtmlBody first inserts a
 * head before it. The size and title getters then read from the owner document and the kept head.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;

public class XhtmlHtml extends XhtmlStruct {
    private XhtmlHead head = null;
    private XhtmlBody body = null;

    public XhtmlHtml() {
        super();
        createMembers();
    }

    public XhtmlHtml(XhtmlHtml source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected XhtmlHtml(IObject source) {
        super(source);
        createMembers();
    }


    private void createMembers() {
        setXhtmlHead(null);
        setXhtmlBody(null);
    }

    private void destroyMembers() {
        setXhtmlHead(null);
        setXhtmlBody(null);
    }

    private void copyMembers(XhtmlHtml source) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlHtml());
    }

    protected void copyObject() {
        XhtmlHtml source = (XhtmlHtml) getSourceObject();
        setTargetObject(new XhtmlHtml(source));
    }


    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject source) {
        return new XhtmlHtml(source);
    }


    public void checkXhtml() {
        // Clearing both fields lets each run rebuild them from the current children. For children
        // body then head, the body is kept and a new head plus end-of-line is inserted before it,
        // so the original head is then moved into the body.
        setXhtmlHead(null);
        setXhtmlBody(null);

        if (isEmpty()) {
            // always have eol
            appendChild(createXhtmlEndOfLine());
        }


        XhtmlNode node = getHeadStruct();
        while (node != null) {
            if (node.isXhtmlHead()) {
                XhtmlHead head = XhtmlNode.toXhtmlHead(node);
                if (getXhtmlHead() == null) {
                    // we keep first head
                    setXhtmlHead(head);
                } else {
                    // append a second head node to body
                    addXhtmlBody(head);
                }
            } else if (node.isXhtmlBody()) {
                XhtmlBody body = XhtmlNode.toXhtmlBody(node);
                if (getXhtmlBody() == null) {
                    // we keep first body
                    setXhtmlBody(body);
                } else {
                    // append other body to body
                    addXhtmlBody(body);
                }
            } else if (node.isXhtmlTitle()) {
                // append title to head
                addXhtmlHead(node);
            } else {
                // append other block to body
                addXhtmlBody(node);
            }

            node = getNextStruct();
        }


        // With no body found, one is created with a null reference node; hasXhtmlEndOfLine(null)
        // is false, so an end-of-line node is always added with it.
        if (getXhtmlBody() == null) {
            createXhtmlBody(null);
        }
        super.checkXhtml();
    }


    public void styleXml() {
        // map width attribute

        XSymbol value;


        value = getAttribute(XhtmlSymbol._width);
        if (value != null) {
            addPixelLength(CssSymbol._width, value);
        }

        super.styleXml();
    }


    private boolean hasXhtmlEndOfLine(XhtmlNode node) {
        if (node == null) {
            return false;
        }
        XhtmlNode next = (XhtmlNode) node.getNextSibling();
        if (next == null) {
            return false;
        }
        return next.isXhtmlEndOfLine();
    }

    public XhtmlHead getXhtmlHead() {
        return head;
    }


    private void setXhtmlHead(XhtmlHead head) {
        this.head = head;
    }


    private XhtmlHead createXhtmlHead(XhtmlNode node) {
        XhtmlHead head = (XhtmlHead) createXhtmlElement(XhtmlSymbol._head);
        insertBefore(head, node);

        // The end-of-line is skipped only when the node is a title already followed by one, since
        // that title moves into the head and its end-of-line stays behind.
        if (!node.isXhtmlTitle() || !hasXhtmlEndOfLine(node)) {
            insertBefore(createXhtmlEndOfLine(), node);
        }

        setXhtmlHead(head);
        return head;
    }


    private void addXhtmlHead(XhtmlNode node) {
        if (getXhtmlHead() == null) {
            createXhtmlHead(node);
        }

        getXhtmlHead().appendChild(node);
    }


    public XhtmlBody getXhtmlBody() {
        return body;
    }


    private void setXhtmlBody(XhtmlBody body) {
        // Recording a body while no head exists first inserts a head before that body, which keeps
        // head ahead of body in the child order.
        if (getXhtmlHead() == null && body != null) {
            createXhtmlHead(body);
        }
        this.body = body;
    }


    private XhtmlBody createXhtmlBody(XhtmlNode node) {
        XhtmlBody body = (XhtmlBody) createXhtmlElement(XhtmlSymbol._body);
        insertBefore(body, node);
        // The body is inserted before the node and later receives it, so it takes the node's
        // place; an end-of-line is added unless the node is already followed by one.
        if (!hasXhtmlEndOfLine(node)) {
            insertBefore(createXhtmlEndOfLine(), node);
        }

        setXhtmlBody(body);
        return body;
    }


    private void addXhtmlBody(XhtmlNode node) {
        if (getXhtmlBody() == null) {
            createXhtmlBody(node);
        }

        getXhtmlBody().appendChild(node);
    }


    private XhtmlDocument getXhtmlDocument() {
        // The cast requires the owner document to be an XhtmlDocument, and the default size
        // getters below depend on it.
        return (XhtmlDocument) getOwnerDocument();
    }

    public XSymbol getDefaultFontSize() {
        XhtmlDocument document = getXhtmlDocument();
        return document.getDefaultFontSize();
    }

    public XSymbol getDefaultMinSize() {
        XhtmlDocument document = getXhtmlDocument();
        return document.getDefaultMinSize();
    }


    public String getDocumentTitle() {
        if (getXhtmlHead() == null) {
            return "";
        }
        return getXhtmlHead().getDocumentTitle();
    }


}
