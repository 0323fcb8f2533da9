/*
 * Declares a title node that adds nothing to its token parent beyond the creation, copy and
 * destroy methods shared by the sibling node classes. createObject(IObject) wraps a given source
 * object in a new node of this class.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlTitle extends XhtmlToken {

    public XhtmlTitle() {
        createMembers();
    }

    public XhtmlTitle(XhtmlTitle xhtmlTitle) {
        super(xhtmlTitle);
        createMembers();
        copyMembers(xhtmlTitle);
    }

    protected XhtmlTitle(IObject sourceObject) {
        super(sourceObject);
        createMembers();
    }

    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlTitle xhtmlTitle) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlTitle());
    }

    protected void copyObject() {
        XhtmlTitle sourceNode =
            (XhtmlTitle)getSourceObject();
        setTargetObject(new XhtmlTitle(sourceNode));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject sourceNode) {
        return new XhtmlTitle(sourceNode);
    }

}
