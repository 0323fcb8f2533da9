/*
 * Declares a tt inline node that adds no behaviour to its parent beyond the creation, copy and
 * destroy methods shared by the sibling node classes. copyObject() copies the cast source object
 * through the copy constructor.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlTt extends XhtmlInline {

    public XhtmlTt() {
        createMembers();
    }

    public XhtmlTt(XhtmlTt xhtmlTt) {
        super(xhtmlTt);
        createMembers();
        copyMembers(xhtmlTt);
    }

    protected XhtmlTt(IObject sourceObject) {
        super(sourceObject);
        createMembers();
    }

    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlTt xhtmlTt) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlTt());
    }

    protected void copyObject() {
        XhtmlTt sourceNode =
            (XhtmlTt)getSourceObject();
        setTargetObject(new XhtmlTt(sourceNode));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject sourceNode) {
        return new XhtmlTt(sourceNode);
    }

}
