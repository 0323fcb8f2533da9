/*
 * Declares a superscript inline node that adds no behaviour to its parent beyond the creation,
 * copy and destroy methods shared by the sibling node classes. copyObject() casts the source
 * object to this class before copying it.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlSup extends XhtmlInline {

    public XhtmlSup() {
        createMembers();
    }

    public XhtmlSup(XhtmlSup xhtmlSup) {
        super(xhtmlSup);
        createMembers();
        copyMembers(xhtmlSup);
    }

    protected XhtmlSup(IObject sourceObject) {
        super(sourceObject);
        createMembers();
    }

    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlSup xhtmlSup) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlSup());
    }

    protected void copyObject() {
        XhtmlSup sourceNode =
            (XhtmlSup)getSourceObject();
        setTargetObject(new XhtmlSup(sourceNode));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject sourceNode) {
        return new XhtmlSup(sourceNode);
    }

}
