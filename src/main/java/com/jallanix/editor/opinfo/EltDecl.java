/*
 * Registers element declarations of the form (element name), one EltDecl per name, for every
 * presentation MathML name and every XHTML element name. createConfig builds each expression from
 * the receiver's own type and expression, then files the new declaration under its name through
 * addNameGroup. isElement asks the lazily built factory whether a declaration exists for a name in
 * the given content.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

public class EltDecl extends ConfigDecl {

    private static ConfigDecl factory = null;

    //
    // Creation
    //
    
    // protected

    protected EltDecl() {
	super();
	createMembers();
    }
    protected EltDecl(EltDecl copy) {
	super(copy);
	createMembers();
	copyMembers(copy);
    }

    // private
    
    private void createMembers() {
	setType(ConfigSymbol._element);
    }
    /**
     * Nothing is held beyond the base class, so teardown and copying have no members of their own.
     */
    private void destroyMembers() {
    }
    private void copyMembers(EltDecl copy) {
    }

    // Creation
    
    protected void createObject() {
	EltDecl object = new EltDecl();
	setTargetObject(object);
    }
    protected void copyObject() {
	EltDecl copy = (EltDecl)getSourceObject();
	EltDecl object = new EltDecl(copy);
	setTargetObject(object);
    }
    protected void destroyObject() {
	destroyMembers();
	super.destroyObject();
    }
    
    // Initialization
    
    protected void createConfig() {
	// MathML names are registered before XHTML ones, and both lists are read by index from 0 up to
	// their count.
	XList mmls = MmlSymbol.getPresentNames();
	int count = mmls.getCount();
	for (int i = 0; i < count; i++) {
	    XSymbol name = (XSymbol)mmls.getNth(i);
	    createConfig(name);
	}
	XList xhtmls = XhtmlSymbol.getElementNames();
	int nxhtmls = xhtmls.getCount();
	for (int i = 0; i < nxhtmls; i++) {
	    XSymbol name = (XSymbol)xhtmls.getNth(i);
	    createConfig(name);
	}
    }
    private void createConfig(XSymbol name) {
	// Builds (element name) and registers it under its name.
	XSymbol type = getType();
	// The receiver's expression is used only to create the new (element) apply, which then gets
	// the name as its single argument.
	ZExpr expr = getExpr().createApply(type);
	expr.addTail(expr.createSymbol(name));
	EltDecl config = new EltDecl();
	config.setExpr(expr);
	config.setName(name);
	config.addNameGroup();
    }
    
    // Queries

    protected static ConfigDecl getFactory() {
	if (factory == null) factory = new EltDecl();
	return factory;
    }

    //
    // Static Queries
    //
    
    public static boolean isElement(ZxContent item, XSymbol name) {
	// Any non-null declaration found counts as a match.
	return getFactory().getDecl(item, name) != null;
    }
}
