/*
 * Holds the text of a style element and turns it into style rules. On checkXhtml it first runs the
 * child check inherited from its token parent, then clears the rule set returned by
 * getStyleDocument() and parses the element's text data into it.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssParse;
import com.jallanix.style.ICssRuleSet;

public class XhtmlStyle extends XhtmlToken {

    public XhtmlStyle() {
        createMembers();
    }

    public XhtmlStyle(XhtmlStyle xhtmlStyle) {
        super(xhtmlStyle);
        createMembers();
        copyMembers(xhtmlStyle);
    }

    protected XhtmlStyle(IObject sourceObject) {
        super(sourceObject);
        createMembers();
    }

    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlStyle xhtmlStyle) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlStyle());
    }

    protected void copyObject() {
        XhtmlStyle sourceNode =
            (XhtmlStyle)getSourceObject();
        setTargetObject(new XhtmlStyle(sourceNode));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject sourceObject) {
        return new XhtmlStyle(sourceObject);
    }

    public void checkXhtml() {
        super.checkXhtml();
        ICssRuleSet styleDocument =
            getStyleDocument();
        // Clearing before parsing keeps a repeated check from stacking a second copy of the same
        // rules on top of the old ones.
        styleDocument.removeStyleRules();
        CssParse.parseStyleRules(styleDocument, getTextData());
    }

}
