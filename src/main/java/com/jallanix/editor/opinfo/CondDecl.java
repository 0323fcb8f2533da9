/*
 * Marks application names declared as conditions, carrying only the _condition type. Its
 * constructors are protected rather than private, so subclasses can call them. isCondition is true
 * exactly when the lazily created shared factory's getDecl finds a declaration for the section.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZxContent;

public class CondDecl extends ConfigDecl {

	private static ConfigDecl factory = null; 	// object for creating objects

//===========================================================================
// Construction

	protected CondDecl() {
		createMembers();
	}

	protected CondDecl(CondDecl src) {
		super(src);
		createMembers();
		copyMembers(src);
	}

	private void createMembers() {
		setType(ConfigSymbol._condition);
	}

	private void destroyMembers() {
	}

	private void copyMembers(CondDecl src) {
	}

	protected void createObject() {
		setTargetObject(new CondDecl());
	}

	protected void copyObject() {
		CondDecl src = ((CondDecl) getSourceObject());
		setTargetObject(new CondDecl(src));
	}

	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}

	protected static ConfigDecl getFactory()
	{
		if (factory == null) factory = new CondDecl();
		return factory;
	}

//===========================================================================
// External Interface

	public static boolean isCondition(ZxContent section)
	{
		return getFactory().getDecl(section) != null;
	}
}
