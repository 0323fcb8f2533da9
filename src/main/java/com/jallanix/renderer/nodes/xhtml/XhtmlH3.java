/*
 * Declares a heading node type with nothing of its own beyond XhtmlHeading; each factory method
 * builds an XhtmlH3, so creating, copying or converting one keeps the exact class.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlH3 extends XhtmlHeading {
    public XhtmlH3() {
        super();
        createMembers();
    }

    public XhtmlH3(XhtmlH3 source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected XhtmlH3(IObject source) {
        super(source);
        createMembers();
    }


    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlH3 source) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlH3());
    }

    protected void copyObject() {
        // The cast assumes the source object is an XhtmlH3; any other type throws
        // ClassCastException before a copy is made.
        XhtmlH3 source = (XhtmlH3) getSourceObject();
        setTargetObject(new XhtmlH3(source));
    }


    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }


    protected IObject createObject(IObject source) {
        return new XhtmlH3(source);
    }

}
