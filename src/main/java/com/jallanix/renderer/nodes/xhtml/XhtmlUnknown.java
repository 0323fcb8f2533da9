/*
 * Draws an element node in a distinct style. During composition it switches to a bold font series,
 * and during redraw it sets the foreground to the context's error color. Each push calls the
 * parent's push first, so these settings override whatever the parent set.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlUnknown extends XhtmlElement {

    public XhtmlUnknown() {
        createMembers();
    }

    public XhtmlUnknown(XhtmlUnknown xhtmlUnknown) {
        super(xhtmlUnknown);
        createMembers();
        copyMembers(xhtmlUnknown);
    }

    protected XhtmlUnknown(IObject sourceObject) {
        super(sourceObject);
        createMembers();
    }

    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlUnknown xhtmlUnknown) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlUnknown());
    }

    protected void copyObject() {
        XhtmlUnknown sourceNode =
            (XhtmlUnknown)getSourceObject();
        setTargetObject(new XhtmlUnknown(sourceNode));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject sourceObject) {
        return new XhtmlUnknown(sourceObject);
    }

    /**
     * Bold is set after the parent push, so the width and height measured for this node use the
     * bold series.
     */
    public void composePush(GenContext genContext) {
        super.composePush(genContext);
        genContext.setFontSeriesBold();
    }

    /**
     * The error color is applied after the parent push, so any foreground the parent chose is
     * replaced for this node's drawing.
     */
    public void redrawPush(GenContext redrawContext) {
        super.redrawPush(redrawContext);
        redrawContext.setForeColor(
            redrawContext.getErrorColor());
    }

}
