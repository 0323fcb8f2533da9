/*
 * Models an inline span node whose one addition to its parent class is turning an align attribute
 * into a CSS text-align style rule during styling. The constructors, the factory methods and the
 * destroy path follow the same pattern as the sibling node classes, and the member hooks have no
 * body, so the class adds no fields.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;

public class XhtmlSpan extends XhtmlInline {

    public XhtmlSpan() {
        createMembers();
    }

    
    public XhtmlSpan(XhtmlSpan xhtmlSpan) {
        super(xhtmlSpan);
        createMembers();
        copyMembers(xhtmlSpan);
    }

    protected XhtmlSpan(IObject sourceObject) {
        super(sourceObject);
        createMembers();
    }

    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlSpan xhtmlSpan) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlSpan());
    }

    protected void copyObject() {
        XhtmlSpan sourceNode =
            (XhtmlSpan)getSourceObject();
        setTargetObject(new XhtmlSpan(sourceNode));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject sourceNode) {
        return new XhtmlSpan(sourceNode);
    }

    /**
     * When align is present, its symbol value is added as the text-align rule before
     * super.styleXhtml() runs, so the inherited styling sees that rule. With no align attribute,
     * nothing is added.
     */
    protected void styleXhtml() {
        XSymbol align =
            getAttribute(XhtmlSymbol._align);
        if (align != null) {
            addStyleRule(CssSymbol._text_align, align);
        }
        super.styleXhtml();
    }

}
