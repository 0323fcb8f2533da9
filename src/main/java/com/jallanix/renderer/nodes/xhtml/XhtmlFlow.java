/*
 * Lays out a flow element's children. checkXhtml keeps inline, math and non-element children and
 * passes other elements to checkXhtmlInline. getDisplayFlow hides end-of-line nodes at either edge
 * and treats whitespace as inline. composeChild drops every end-of-line node from composition.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssSymbol;
import com.jallanix.types.XSymbol;

/**
 * Flows Elements are elements in the body of an HTML document.
 */

public class XhtmlFlow extends XhtmlElement {

    public XhtmlFlow() {
        super();
        createMembers();
    }

    public XhtmlFlow(XhtmlFlow source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected XhtmlFlow(IObject source) {
        super(source);
        createMembers();
    }


    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlFlow source) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlFlow());
    }

    protected void copyObject() {
        XhtmlFlow source = (XhtmlFlow) getSourceObject();
        setTargetObject(new XhtmlFlow(source));
    }


    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }


    protected IObject createObject(IObject source) {
        return new XhtmlFlow(source);
    }


    /**
     * Walks from getHead with getNext; inline, math and non-element nodes are checked recursively,
     * while any other element is reported through checkXhtmlInline with the message shown.
     */
    public void checkXhtml() {
        XhtmlNode node = getHead();
        while (node != null) {
            if (node.isXhtmlInline() || node.isXhtmlMath()) {
                // keep it
                node.checkXhtml();
            } else if (node.isXhtmlElement()) {
                checkXhtmlInline("Invalid child node", node);
            } else {
                // keep it
                node.checkXhtml();
            }

            node = getNext();
        }

    }


    public XSymbol getDisplayFlow(XhtmlNode node) {
        // Only an end-of-line node that is the first or last child is hidden: for children eol,
        // text, eol both eols get none, while an eol between two texts goes on to the later tests.
        if (node.isXhtmlEndOfLine() && (node == getFirstChild() || node == getLastChild())) {
            // ignore first and last eol
            return CssSymbol._none;
        } else if (node.isXhtmlWhiteSpace()) {
            // whitespace is always inline
            return CssSymbol._inline;
        } else {
            return super.getDisplayFlow(node);
        }

    }


    protected boolean composeChild(XhtmlNode node) {
        // A child the superclass rejects stays rejected, and of those it accepts, end-of-line
        // nodes are still excluded, so they never take part in composition.
        if (!super.composeChild(node)) {
            return false;
        }

        if (node.isXhtmlEndOfLine()) {
            // ignore eol
            return false;
        }

        return true;
    }


}
