/*
 * Maps a node name to the container a rendering should wrap content in, through layout
 * declarations that each hold a target pattern and a layout expression. getFactory keeps one
 * prototype whose ZxLayout expression builds the default declarations, and createConfig registers
 * one for every MathML presentation name and XHTML element name. checkExpr parses a declared
 * expression into target and layout, and matchContext picks a declaration by matching its target
 * against the content. The static builders then turn the chosen layout into either a ZxContent
 * node or a DOM Element, copy its attributes and apply StyleDecl styling.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.common.nodes.NodeSymbol;
import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.editing.nodes.ZxCursor;
import com.jallanix.editor.editing.nodes.ZxLayout;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class LayoutDecl extends ConfigDecl {

    protected LayoutDecl() { createMembers(); }
    protected LayoutDecl(LayoutDecl declPattern) { super(declPattern); createMembers(); copyMembers(declPattern); }
    /**
     * Clearing both expressions after setting the type means a new declaration starts with null
     * target and layout until checkExpr or copyMembers fills them.
     */
    private void createMembers() { setType(ConfigSymbol._layout); destroyMembers(); }
    private void destroyMembers() { setTarget(null); setLayout(null); }
    /**
     * Calls getTarget() and getLayout() on the pattern without a null check, so a pattern that was
     * never filled fails here.
     */
    private void copyMembers(LayoutDecl declPattern) { setTarget(declPattern.getTarget().refer()); setLayout(declPattern.getLayout().refer()); }

	protected void createObject() { setTargetObject(new LayoutDecl()); }
	protected void copyObject() { LayoutDecl source = (LayoutDecl)getSourceObject(); setTargetObject(new LayoutDecl(source)); }
	protected void destroyObject() { destroyMembers(); super.destroyObject(); }

 	/**
 	 * Prototype shared by every static lookup, created on first use.
 	 */
 	private static ConfigDecl decls = null;

	protected static ConfigDecl getFactory() {
        // The prototype's ZxLayout expression is what createConfig uses to build the target and
        // layout of each default declaration.
        if (decls == null) { decls = new LayoutDecl(); decls.setExpr(new ZxLayout()); } return decls;
 	}

	/**
	 * Covers MathML presentation names first and XHTML element names second, calling the
	 * single-name overload once for each name in each list.
	 */
	protected void createConfig() {
        XSymbol name;
        XList names = MmlSymbol.getPresentNames();
        int i, count = names.getCount();
        for (i=0; i<count; i++) {
            name = (XSymbol)names.getNth(i);
            createConfig(name);
        }
        names = XhtmlSymbol.getElementNames();
        count = names.getCount();
        for (i=0; i<count; i++) {
            name = (XSymbol)names.getNth(i);
            createConfig(name);
        }
    }

    /**
     * Builds the default for one name: the target is that name applied to a _star argument, and
     * the layout is an apply of content. addNameGroup registers the result under the name.
     */
    private void createConfig(XSymbol name) {
        ZExpr decl = getExpr();
        ZxLayout target = (ZxLayout)decl.createApply(name);
        target.addTail(decl.createSymbol(ConfigSymbol._star));
        ZxLayout format = (ZxLayout)decl.createApply(ConfigSymbol.content);
        LayoutDecl factory = new LayoutDecl();
        factory.setTarget(target);
        factory.setLayout(format);
        factory.setName(name);
        factory.addNameGroup();
    }

	/**
	 * A nil item maps to _unknown, a symbol to itself and an apply to its operator symbol.
	 */
	protected XSymbol getName(ZExpr item) {
        if (item.isNil()) return ConfigSymbol._unknown;
        if (item.isSymbol()) return item.getSymbol();
        return item.getOpSymbol();
    }

	protected boolean checkExpr() {
        // Members are cleared first, so a failed check leaves target and layout null rather than
        // stale.
        destroyMembers();
        ZExpr decl = getExpr();
        // A valid declaration has exactly three elements: position 1 holds the target and position
        // 2 holds the layout.
        if (decl.getCount() != 3) return false;
        if (!(decl instanceof ZxLayout)) return false;
        ZxLayout target = (ZxLayout)decl.getNth(1);
        ZxLayout format = (ZxLayout)decl.getNth(2);
        if (target == null || format == null) return false;
        setTarget(target.refer()); setLayout(format.refer());
        return true;
    }

    protected boolean matchCursor(ZxCursor zCursor) { return true; }
	/**
	 * Ignores the cursor and selects the declaration only when its target pattern matches the
	 * context.
	 */
	protected boolean matchContext(ZxContent zContext) { return getTarget().match(zContext); }
	public XSymbol getSectionKey() { return ConfigSymbol.layouts; }

    /**
     * Each setter destroys the expression it held before storing the new one, so setting null
     * releases it.
     */
    public ZxLayout getTarget() { return target; } private void setTarget(ZxLayout item) { destroy(target); target = item; } private ZxLayout target = null;
    public ZxLayout getLayout() { return layout; } private void setLayout(ZxLayout item) { destroy(layout); layout = item; } private ZxLayout layout = null;

    /**
     * Returns null when no declaration exists for the property or its layout is not an apply, so
     * callers can fall back to bare content.
     */
    private static ZxContent createContent(ZxCursor zCursor, ZxContent zSection, XSymbol property) {
        ZExpr layout, attributes; LayoutDecl factory = getLayout(zCursor, property);
        if (factory == null) return null;
        layout = factory.getLayout();
        if (!layout.isApply()) return null;
        ZxContent section = (ZxContent)zSection.createApply(layout.getOpSymbol());
        // attributes follow as name/value pairs
        attributes = layout.getNth(0);
        // Reads pairs starting at index 1 and stops when no value follows: with a count of 5, it
        // copies pairs (1,2) and (3,4) and then stops at j=5; an unpaired last item is skipped.
        for (int j=1, count=attributes.getCount(); j+1<count; j+=2)
            section.setAttribute(attributes.getNth(j).getSymbol(), attributes.getNth(j+1).getSymbol());
        StyleDecl.getStyle(zCursor, property, section);
        return section;
    }

    /**
     * Same as createContent, but builds a DOM element in the target's owner document and reads
     * attribute names and values as strings rather than symbols.
     */
    private static Element createElement(ZxCursor zCursor, Element target, XSymbol property) {
        ZExpr layout, attributes; LayoutDecl factory = getLayout(zCursor, property);
        if (factory == null) return null;
        layout = factory.getLayout();
        if (!layout.isApply()) return null;
        XSymbol name = layout.getOpSymbol();
        Element section = NodeSymbol.createElement(target.getOwnerDocument(), name);
        // attributes follow as name/value pairs
        attributes = layout.getNth(0);
        for (int j=1, count=attributes.getCount(); j+1<count; j+=2)
            section.setAttribute(attributes.getNth(j).getString(), attributes.getNth(j+1).getString());
        StyleDecl.getStyle(zCursor, property, section);
        return section;
    }

    /**
     * Wraps the text in the __data container when one is declared, and otherwise returns the text
     * itself unchanged.
     */
    public static ZxContent createTextContainer(ZxCursor zCursor, ZxContent zSection, ZxContent zText) {
        ZxContent zContainer;
        zContainer = createContent(zCursor, zSection, ConfigSymbol.__data);
        if (zContainer == null) return zText;
        zContainer.addTail(zText);
        return zContainer;
    }

    public static Node createTextContainer(ZxCursor zCursor, Element xSection, Node xText) {
        Element xContainer = createElement(zCursor, xSection, ConfigSymbol.__data);
        if (xContainer == null) return xText;
        xContainer.appendChild(xText);
        return xContainer;
    }

    /**
     * Needs both a __cursor and a __strut layout; if either is missing it returns null and builds
     * no partial cursor.
     */
    public static Element createCursorContainer(ZxCursor zCursor, Element xSection) {
        Element xContainer = createElement(zCursor, xSection, ConfigSymbol.__cursor);
        if (xContainer == null) return null;
        Element xStrut = createElement(zCursor, xSection, ConfigSymbol.__strut);
        if (xStrut == null) return null;
        xContainer.setAttribute("class", "cursor");
        xContainer.appendChild(xStrut);
        return xContainer;
    }

    public static LayoutDecl getLayout(ZxCursor zCursor, XSymbol symbol) {
        // Unlike the section-based lookups, this one has no _unknown fallback and may return null.
        return (LayoutDecl)getFactory().getDecl(zCursor, symbol);
    }

    public static LayoutDecl getLayout(ZxContent zSection, XSymbol symbol) {
        // When nothing is declared for the symbol, falls back to the _unknown declaration.
        ConfigDecl factory = getFactory().getDecl(zSection, symbol);
        if (factory == null) factory = getFactory().getDecl(zSection, ConfigSymbol._unknown);
        return (LayoutDecl)factory;
    }

    public static LayoutDecl getLayout(ZxContent zSection) {
        // Looks the declaration up from the section alone, and falls back to _unknown when none
        // matches.
        ConfigDecl factory = getFactory().getDecl(zSection);
        if (factory == null) factory = getFactory().getDecl(zSection, ConfigSymbol._unknown);
        return (LayoutDecl)factory;
    }
}
