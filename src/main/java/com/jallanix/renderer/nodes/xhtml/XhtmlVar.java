/*
 * Declares a var inline node that adds no behaviour to its parent beyond the creation, copy and
 * destroy methods shared by the sibling node classes. destroyObject() runs this class's member
 * teardown before the parent's.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlVar extends XhtmlInline {

    public XhtmlVar() {
        createMembers();
    }

    public XhtmlVar(XhtmlVar xhtmlVar) {
        super(xhtmlVar);
        createMembers();
        copyMembers(xhtmlVar);
    }

    protected XhtmlVar(IObject sourceObject) {
        super(sourceObject);
        createMembers();
    }

    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlVar xhtmlVar) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlVar());
    }

    protected void copyObject() {
        XhtmlVar sourceNode =
            (XhtmlVar)getSourceObject();
        setTargetObject(new XhtmlVar(sourceNode));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject sourceNode) {
        return new XhtmlVar(sourceNode);
    }

}
