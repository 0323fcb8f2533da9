/*
 * Models a structural element node that accepts only element children and provides lookups that
 * skip over non-element children. composeChild first defers to the parent rule and then narrows
 * it. getHeadStruct and getNextStruct walk the child sequence with getHead() and getNext() until
 * an element turns up.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlStruct extends XhtmlElement {

    public XhtmlStruct() {
        createMembers();
    }

    public XhtmlStruct(XhtmlStruct xhtmlStruct) {
        super(xhtmlStruct);
        createMembers();
        copyMembers(xhtmlStruct);
    }

    protected XhtmlStruct(IObject sourceObject) {
        super(sourceObject);
        createMembers();
    }

    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlStruct xhtmlStruct) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlStruct());
    }

    protected void copyObject() {
        XhtmlStruct sourceNode =
            (XhtmlStruct)getSourceObject();
        setTargetObject(new XhtmlStruct(sourceNode));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject sourceObject) {
        return new XhtmlStruct(sourceObject);
    }

    /**
     * A child passes only if the parent check accepts it and it is itself an element, so text and
     * other non-element nodes are refused here.
     */
    protected boolean composeChild(XhtmlNode composeNode) {
        if (!super.composeChild(composeNode)) {
            return false;
        }
        return composeNode.isXhtmlElement();
    }

    /**
     * Returns the first element reached from getHead(), advancing with getNext() past non-element
     * nodes. Returns null when the walk runs out without finding one.
     */
    public XhtmlNode getHeadStruct() {
        XhtmlNode node =
            getHead();
        while (node != null) {
            if (node.isXhtmlElement()) {
                break;
            }
            node = getNext();
        }
        return node;
    }

    /**
     * Runs the same search as getHeadStruct, but starts from getNext() instead of getHead().
     */
    public XhtmlNode getNextStruct() {
        XhtmlNode node =
            getNext();
        while (node != null) {
            if (node.isXhtmlElement()) {
                break;
            }
            node = getNext();
        }
        return node;
    }

}
