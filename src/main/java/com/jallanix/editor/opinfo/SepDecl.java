/*
 * Declares a separator menu item: each instance has type _separator, and insertMenu only adds a
 * separator to the menu. One lazily created instance serves as the factory, and its getDecl lookup
 * with no content context gives getSeparator its result. createObject and copyObject return new or
 * copied instances through setTargetObject.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.generic.ZMenu;
import com.jallanix.types.XSymbol;

public class SepDecl extends ItemDecl {
	
	private static ConfigDecl factory = null;
	
	// constructor
	private SepDecl() {
		createMembers();
	}
	
	// copy constructor
	private SepDecl(SepDecl source) {
		super(source);
		createMembers();
		copyMembers(source);
	}
	
	// member functions
	private void createMembers() {
		setType(ConfigSymbol._separator);
	}
	
	private void destroyMembers() { 
	}
	
	private void copyMembers(SepDecl source) {
	}

	protected void createObject() {
		setTargetObject(new SepDecl());
	}
	
	protected void copyObject() {
		SepDecl source = (SepDecl) getSourceObject();
		setTargetObject(new SepDecl(source));
	}
	
	protected void destroyObject() { 
		destroyMembers();
		super.destroyObject();
	}
	
	protected static ConfigDecl getFactory() {
		if(factory == null) {
			factory = new SepDecl();
		}
		return factory;
	}
	
	protected boolean checkExpr() {
		// Valid with one expression item when unnamed and with two when named.
		return getExpr().getCount() == (getName() == null ? 1 : 2);
	}
	
	protected static SepDecl getSeparator(XSymbol name) {
		return (SepDecl) getFactory().getDecl((ZxContent) null, name);
	}
	
	protected void insertMenu(ZMenu menu) {
		menu.addSeparator();
	}
	
}
