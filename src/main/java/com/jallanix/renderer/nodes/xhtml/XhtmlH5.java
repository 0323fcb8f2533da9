/*
 * Declares a heading node type with nothing of its own beyond XhtmlHeading; each factory method
 * builds an XhtmlH5, so creating, copying or converting one keeps the exact class.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlH5 extends XhtmlHeading {
    public XhtmlH5() {
        super();
        createMembers();
    }

    public XhtmlH5(XhtmlH5 source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected XhtmlH5(IObject source) {
        super(source);
        createMembers();
    }


    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlH5 source) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlH5());
    }

    protected void copyObject() {
        // The cast assumes the source object is an XhtmlH5; any other type throws
        // ClassCastException before a copy is made.
        XhtmlH5 source = (XhtmlH5) getSourceObject();
        setTargetObject(new XhtmlH5(source));
    }


    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }


    protected IObject createObject(IObject source) {
        return new XhtmlH5(source);
    }

}
