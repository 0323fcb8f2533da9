/*
 * Base for heading elements that adds one styling rule: the align attribute, when present, becomes
 * a text-align style, and everything else is inherited from the flow element.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;

public class XhtmlHeading extends XhtmlFlow {

    public XhtmlHeading() {
        super();
        createMembers();
    }

    public XhtmlHeading(XhtmlHeading source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected XhtmlHeading(IObject source) {
        super(source);
        createMembers();
    }


    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlHeading source) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlHeading());
    }

    protected void copyObject() {
        XhtmlHeading source = (XhtmlHeading) getSourceObject();
        setTargetObject(new XhtmlHeading(source));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    /**
     * Conversion from another IObject yields an XhtmlHeading; the numbered heading subclasses
     * override this to return their own type.
     */
    protected IObject createObject(IObject source) {
        return new XhtmlHeading(source);
    }


    protected void styleXhtml() {
        // map align attribute to text align style
        XSymbol value = getAttribute(XhtmlSymbol._align);
        // Any non-null align value is passed on unchanged, and the rule is added before the
        // superclass styling runs.
        if (value != null) {
            addStyleRule(CssSymbol._text_align, value);
        }

        super.styleXhtml();
    }


}
