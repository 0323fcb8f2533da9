/*
 * Declares content entries of the form (content internal external) and holds the two argument
 * subexpressions once checkExpr accepts the expression. Constructors set the type to _content and
 * clear both fields, and the copy constructor takes fresh references to the source's pair. A
 * lazily created factory instance answers the static pattern queries through its group lookup.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

public class ContentDecl extends ConfigDecl {

    private static ConfigDecl factory = null;

    // Data Members

    private ZExpr internal = null;
    private ZExpr external = null;

    //
    // Creation
    //
    
    // protected

    protected ContentDecl() {
	super();
	createMembers();
    }
    protected ContentDecl(ContentDecl copy) {
	super(copy);
	createMembers();
	copyMembers(copy);
    }

    // private
    
    private void createMembers() {
	setType(ConfigSymbol._content);
	// Clearing through the setters releases anything already held and leaves both fields null,
	// which is the state a failed checkExpr also leaves.
	destroyMembers();
    }
    private void destroyMembers() {
	setInternal(null);
	setExternal(null);
    }
    private void copyMembers(ContentDecl copy) {
	// This expects both of the source's members to be non-null, as they are after a successful
	// checkExpr, since referExpr is called on each directly.
	setInternal(copy.getInternal().referExpr());
	setExternal(copy.getExternal().referExpr());
    }

    // Creation
    
    protected void createObject() {
	ContentDecl object = new ContentDecl();
	setTargetObject(object);
    }
    protected void copyObject() {
	ContentDecl copy = (ContentDecl)getSourceObject();
	ContentDecl object = new ContentDecl(copy);
	setTargetObject(object);
    }
    protected void destroyObject() {
	destroyMembers();
	super.destroyObject();
    }

    protected XSymbol getName(ZExpr expr) {
	// An apply such as (f x) is named by its operator symbol. Any other expression is named
	// MmlSymbol._fn.
	if (expr.isApply()) return expr.getOpSymbol();
	else return MmlSymbol._fn;
    }
    protected static ConfigDecl getFactory() {
	if (factory == null) factory = new ContentDecl();
	return factory;
    }
    protected boolean checkExpr() {
	// Verify that content has form:
	//   (content internal external)
	destroyMembers();
	// Clearing first means a rejected shape leaves both members null. A count of 3 is the head
	// plus the two arguments at positions 1 and 2.
	if (getExpr().getCount() != 3) return false;
	ZExpr internal = getExpr().getNth(1);
	ZExpr external = getExpr().getNth(2);
	if (internal == null || external == null) return false;
	setInternal(internal.referExpr());
	setExternal(external.referExpr());
	return true;
    }

    // Queries

    public ZExpr getInternal() {return internal;}
    private void setInternal(ZExpr expr) {
	// The held expression is destroyed before the field is overwritten, so replacing a member
	// releases the previous one.
	destroy(internal);
	internal = expr;
    }
    public ZExpr getExternal() {return external;}
    private void setExternal(ZExpr expr) {
	destroy(external);
	external = expr;
    }

    // Static Queries

    public static boolean isPattern(ZExpr expr) {
	// True only when the factory returns a group for this pattern and that group has at least one
	// entry.
	XList list = getPatterns(expr);
	return list != null && list.getCount() != 0;
    }
    public static XList getPatterns(ZExpr pattern) {
	return getFactory().getGroup(pattern);
    }
}
