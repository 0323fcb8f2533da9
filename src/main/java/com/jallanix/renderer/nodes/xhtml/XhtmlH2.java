/*
 * Adds no members or behaviour to XhtmlHeading; its factory methods each build an XhtmlH2, so
 * creating, copying or converting one yields the same class rather than a plain heading.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlH2 extends XhtmlHeading {
    public XhtmlH2() {
        super();
        createMembers();
    }

    public XhtmlH2(XhtmlH2 source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected XhtmlH2(IObject source) {
        super(source);
        createMembers();
    }


    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlH2 source) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlH2());
    }

    protected void copyObject() {
        // The cast assumes the source object is an XhtmlH2; any other type throws
        // ClassCastException before a copy is made.
        XhtmlH2 source = (XhtmlH2) getSourceObject();
        setTargetObject(new XhtmlH2(source));
    }


    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }


    protected IObject createObject(IObject source) {
        return new XhtmlH2(source);
    }

}
