/*
 * Declares a heading node type with no members or behaviour of its own beyond XhtmlHeading; each
 * factory method builds an XhtmlH1, so creating, copying or converting one keeps the exact class.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlH1 extends XhtmlHeading {
    public XhtmlH1() {
        super();
        createMembers();
    }

    public XhtmlH1(XhtmlH1 source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected XhtmlH1(IObject source) {
        super(source);
        createMembers();
    }


    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlH1 source) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlH1());
    }

    protected void copyObject() {
        // The cast assumes the source object is an XhtmlH1; any other type throws
        // ClassCastException before a copy is made.
        XhtmlH1 source = (XhtmlH1) getSourceObject();
        setTargetObject(new XhtmlH1(source));
    }


    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }


    protected IObject createObject(IObject source) {
        return new XhtmlH1(source);
    }

}
