/*
 * Adds no members or behaviour to XhtmlHeading; its factory methods each build an XhtmlH6, so
 * creating, copying or converting one yields the same class rather than a plain heading.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlH6 extends XhtmlHeading {
    public XhtmlH6() {
        super();
        createMembers();
    }

    public XhtmlH6(XhtmlH6 source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected XhtmlH6(IObject source) {
        super(source);
        createMembers();
    }


    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlH6 source) {
    }


    protected void createObject() {
        setTargetObject(new XhtmlH6());
    }

    protected void copyObject() {
        // The cast assumes the source object is an XhtmlH6; any other type throws
        // ClassCastException before a copy is made.
        XhtmlH6 source = (XhtmlH6) getSourceObject();
        setTargetObject(new XhtmlH6(source));
    }


    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }


    protected IObject createObject(IObject source) {
        return new XhtmlH6(source);
    }

}
