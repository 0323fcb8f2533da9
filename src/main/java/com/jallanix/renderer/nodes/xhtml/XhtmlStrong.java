/*
 * Defines a strong inline node that adds nothing to its inline parent except the creation, copy
 * and destroy plumbing. createObject() builds a blank target, copyObject() copies the source
 * through the copy constructor, and createObject(IObject) wraps a given source object.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlStrong extends XhtmlInline {

    public XhtmlStrong() {
        createMembers();
    }

    public XhtmlStrong(XhtmlStrong xhtmlStrong) {
        super(xhtmlStrong);
        createMembers();
        copyMembers(xhtmlStrong);
    }

    protected XhtmlStrong(IObject sourceObject) {
        super(sourceObject);
        createMembers();
    }

    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlStrong xhtmlStrong) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlStrong());
    }

    /**
     * The cast throws ClassCastException if the source object is not of this class.
     */
    protected void copyObject() {
        XhtmlStrong sourceNode =
            (XhtmlStrong)getSourceObject();
        setTargetObject(new XhtmlStrong(sourceNode));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject sourceNode) {
        return new XhtmlStrong(sourceNode);
    }

}
