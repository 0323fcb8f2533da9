/*
 * Describes an additive operator declaration. checkExpr reads the operator from the declaring
 * expression and decides whether it is a plain additive operator or an additive inverse. The
 * static methods look the declaration up by section and index through one shared factory instance,
 * created lazily on first use and then reused, and cast the result of its getDecl to AddopDecl.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.types.XSymbol;

public class AddopDecl extends ConfigDecl {

    private static ConfigDecl factory = null;	// object for creating objects
    private static ConfigDecl unknown = null;	// default for unknown applications

    /**
     * Symbol taken from the last element of the declaring expression; null until checkExpr runs
     * and again after destroyMembers.
     */
    private XSymbol operator = null;

    //===========================================================================
    // Construction

    private AddopDecl() {
        createMembers();
    }

    private AddopDecl(AddopDecl src) {
        super(src);
        createMembers();
        copyMembers(src);
    }

    private void createMembers() {
        setType(ConfigSymbol._addop);
        destroyMembers();
    }

    private void destroyMembers() {
        setOperator(null);
    }

    private void copyMembers(AddopDecl src) {
        setOperator(src.getOperator());
    }

    protected void createObject() {
        setTargetObject(new AddopDecl());
    }

    protected void copyObject() {
        AddopDecl src = ((AddopDecl) getSourceObject());
        setTargetObject(new AddopDecl(src));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected static ConfigDecl getFactory() {
        if (factory == null) factory = new AddopDecl();
        return factory;
    }

    protected ConfigDecl getDefault() {
        if (unknown == null) unknown = new AddopDecl();
        return unknown;
    }

    //===========================================================================
    // Creation

    // Additive operators have one or two arguments.
    protected boolean checkExpr() {
        // The operator is always the last element, so with two elements it is the one right after
        // the head and with three it is the second argument; it is stored even when the check then
        // fails.
        setOperator(getExpr().getLast().getSymbol());
        int count = getExpr().getCount();
        if (count == 2) return (isAdditiveOp() != null);
        if (count == 3) return (isAdditiveInverse() != null);
        return false;
    }

    //===========================================================================
    // Definition Management

    private XSymbol getOperator() { return operator; }
    private void setOperator( XSymbol symbol ) { operator = symbol; }

    private XSymbol isAdditiveOp() {
        XSymbol op = getOperator();
        // Identity comparison: the operator counts as additive only when it is the very same
        // symbol object as the declared name; otherwise null is returned.
        return op == getName() ? op : null;
    }

    private XSymbol isAdditiveInverse() {
        XSymbol op = getOperator();
        // The complement of isAdditiveOp: returns the operator only when it is not the name's
        // symbol object, so a null operator yields null either way.
        return op == getName() ? null : op;
    }

    //===========================================================================
    // External Interface

    private static AddopDecl getAddop(ZxContent expr, ZExpr index) {
        return (AddopDecl) getFactory().getDecl(expr, index);
    }

    public static XSymbol getAdditiveOp(ZxContent section, ZExpr index) {
        // Returns the stored operator whichever of the two cases applied.
        return getAddop(section, index).getOperator();
    }

    public static XSymbol isAdditiveOp(ZxContent expr, ZExpr index) {
        return getAddop(expr, index).isAdditiveOp();
    }

    public static XSymbol isAdditiveInverse(ZxContent expr, ZExpr index) {
        return getAddop(expr, index).isAdditiveInverse();
    }
}
