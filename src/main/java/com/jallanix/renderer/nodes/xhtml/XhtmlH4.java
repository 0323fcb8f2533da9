/*
 * Adds no members or behaviour to XhtmlHeading; its factory methods each build an XhtmlH4, so
 * creating, copying or converting one yields the same class rather than a plain heading.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlH4 extends XhtmlHeading {
    public XhtmlH4() {
        super();
        createMembers();
    }

    public XhtmlH4(XhtmlH4 source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected XhtmlH4(IObject source) {
        super(source);
        createMembers();
    }


    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlH4 source) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlH4());
    }

    protected void copyObject() {
        // The cast assumes the source object is an XhtmlH4; any other type throws
        // ClassCastException before a copy is made.
        XhtmlH4 source = (XhtmlH4) getSourceObject();
        setTargetObject(new XhtmlH4(source));
    }


    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }


    protected IObject createObject(IObject source) {
        return new XhtmlH4(source);
    }

}
