package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZxCursor;
import com.jallanix.editor.editing.nodes.ZxTemplate;
import com.jallanix.types.XSymbol;

/**
 * The 'PrepareDecl' Class  represnets the (expr)_prepare nodes.
 * 
 */
public class PrepareDecl extends TemplateDecl {

    private static ConfigDecl factory = null;

    private PrepareDecl() { createMembers(); }

    private PrepareDecl(PrepareDecl src) {
	super(src);
	createMembers();
	copyMembers(src);
    }

    private void createMembers() {
	setType(ConfigSymbol._prepare);
    }

    /**
     * This class adds no members of its own, so there is nothing to reset or copy.
     */
    private void destroyMembers() {
    }

    private void copyMembers(PrepareDecl src) {
    }

    protected void createObject() {

	PrepareDecl o = new PrepareDecl();
	setTargetObject(o);
    }

    protected void copyObject() {

	PrepareDecl o = new PrepareDecl(
		(PrepareDecl) getSourceObject());
	setTargetObject(o);
    }

    protected void destroyObject() {

	destroyMembers();
	super.destroyObject();
    }

    protected static ConfigDecl getFactory() {

	if (factory == null) {
	    factory  = new PrepareDecl();
	    // Unlike the other factories here, this one carries a ZxTemplate as its expression.
	    factory.setExpr(new ZxTemplate());
	}
	return factory;
    }

    /**
     * Get the preparation declaration for the symbol.
     *
     * @param cursor the cursor the declaration is looked up for.
     * @param symbol the symbol to get the declaration for.
     *
     * @return null if no preparation info is found.
     */
    public static TemplateDecl getPrepare(ZxCursor cursor, XSymbol symbol)
    {
	TemplateDecl prep = null;

	// A null symbol is looked up as _unknown.
	if (symbol == null)
	    symbol = ConfigSymbol._unknown;

	prep = (TemplateDecl) getFactory().getDecl(cursor, symbol);

	if (prep != null)
	    return prep;

	// Second try: the symbol's default, or _unknown if it has none.
	XSymbol deflt = PrepareDecl.getDefault(symbol);

	if (deflt == null)
	    deflt = ConfigSymbol._unknown;

	prep = (TemplateDecl) getFactory().getDecl(cursor, deflt);

	if (prep != null)
	    return prep;

	// Null only when both the symbol and its fallback have no declaration.
	return null;
    }
}
