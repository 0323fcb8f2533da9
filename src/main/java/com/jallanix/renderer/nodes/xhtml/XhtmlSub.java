/*
 * Declares a subscript inline node that adds no behaviour to its parent beyond the creation, copy
 * and destroy methods shared by the sibling node classes. destroyObject() runs this class's own
 * member teardown before the parent's.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlSub extends XhtmlInline {

    public XhtmlSub() {
        createMembers();
    }

    public XhtmlSub(XhtmlSub xhtmlSub) {
        super(xhtmlSub);
        createMembers();
        copyMembers(xhtmlSub);
    }

    protected XhtmlSub(IObject sourceObject) {
        super(sourceObject);
        createMembers();
    }

    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlSub xhtmlSub) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlSub());
    }

    protected void copyObject() {
        XhtmlSub sourceNode =
            (XhtmlSub)getSourceObject();
        setTargetObject(new XhtmlSub(sourceNode));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject sourceNode) {
        return new XhtmlSub(sourceNode);
    }

}
