/*
 * Holds an arity declaration for an application name. checkExpr turns the last element of a
 * three-element declaration into an arity keyword or, failing that, a numeric maximum. The static
 * queries fetch the declaration for a section from the lazily created shared factory. Fixed arity
 * with a maximum of 0 is both the field default and the state that destroyMembers restores.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.types.XSymbol;

public class ArityDecl extends ConfigDecl {

    private static ConfigDecl factory = null;	// structure for creating objects
    private static ConfigDecl unknown = null;	// default

    private XSymbol arity = ConfigSymbol._fixed;
    private int max = 0;

    //===========================================================================
    // Construction

    private ArityDecl() {
        createMembers();
    }

    private ArityDecl(ArityDecl src) {
        super(src);
        createMembers();
        copyMembers(src);
    }

    private void createMembers() {
        setType(ConfigSymbol._arity);
        destroyMembers();
    }

    private void destroyMembers() {
        setArity(ConfigSymbol._fixed);
        setMax(0);
    }

    private void copyMembers(ArityDecl src) {
        setArity(src.getArity());
        setMax(src.getMax());
    }

    protected void createObject() {
        setTargetObject(new ArityDecl());
    }

    protected void copyObject() {
        ArityDecl src = ((ArityDecl) getSourceObject());
        setTargetObject(new ArityDecl(src));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected static ConfigDecl getFactory() {
        if (factory == null) factory = new ArityDecl();
        return factory;
    }

    protected ConfigDecl getDefault() {
        if (unknown == null) unknown = new ArityDecl();
        return unknown;
    }

    //===========================================================================
    // Creation

    // The 0th element is an application of Arity;
    // The 1st element is the name of the application;
    // The 2nd element is the arity;

    protected boolean checkExpr() {
        // ConfigSymbol.global maps the last element's name to a symbol, so it can be compared by
        // identity with the _fixed, _nary, _binary and _nullary keywords below; max is reset first
        // so a declaration with the wrong count keeps 0.
        setArity(ConfigSymbol.global(getExpr().getLast().getSymbol().getName()));
        setMax(0);
        if (getExpr().getCount() != 3) return false;
        if (isFixed() || isNary() || isBinary() || isNullary()) return true;

        // Any other last element is read as an integer bound: Arity(f, 4) gives max 4 and
        // succeeds, while 1 or 0 is rejected; the arity stays the non-keyword symbol, so isFixed
        // is false.
        int max = getExpr().getLast().getInt();
        setMax(max);
        return max > 1;
    }

    //===========================================================================
    // Definition Management

    private XSymbol getArity() { return arity; }
    private void setArity( XSymbol symbol ) { arity = symbol; }

    private int getMax() { return max; }
    private void setMax( int value ) { max = value; }

    private boolean isFixed() { return getArity() == ConfigSymbol._fixed; }
    private boolean isNary() { return getArity() == ConfigSymbol._nary; }
    private boolean isBinary() { return getArity() == ConfigSymbol._binary; }
    private boolean isNullary() { return getArity() == ConfigSymbol._nullary; }

    //===========================================================================
    // External Interface

    private static ArityDecl getArity(ZxContent section) {
        return (ArityDecl) getFactory().getDecl(section);
    }

    public static boolean isNary(ZxContent section) {
        // True for every arity other than _fixed, so binary, nullary and counted declarations all
        // count as n-ary here.
        return !getArity(section).isFixed();
    }

    public static boolean isBinary(ZxContent section) {
        return getArity(section).isBinary();
    }

    public static boolean isNullary(ZxContent section) {
        return getArity(section).isNullary();
    }

    public static int getNaryMax(ZxContent section) {
        // 0 for keyword arities; the stored numeric bound otherwise.
        return getArity(section).getMax();
    }
}
