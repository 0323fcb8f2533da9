/*
 * Declares the place configuration type, which carries no data of its own. Both isPlace checks ask
 * a lazily created instance whether a place declaration matches the given content, or the
 * expression within its context.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;

public class PlaceDecl extends ConfigDecl {
	static private ConfigDecl factory = null;

	private PlaceDecl() {
		createMembers();
	}

	private PlaceDecl(PlaceDecl source) {
		super(source);
		createMembers();
		copyMembers(source);
	}

	private void createMembers() {
		setType(ConfigSymbol._place);
	}

	private void destroyMembers() {
	}

	private void copyMembers(PlaceDecl source) {
	}

	protected void createObject() {
		setTargetObject(new PlaceDecl());
	}

	protected void copyObject() {
		PlaceDecl source = (PlaceDecl)getSourceObject();
		setTargetObject(new PlaceDecl(source));
	}

	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}

	static protected ConfigDecl getFactory() {
		if (factory == null) factory = new PlaceDecl();
		return factory;
	}

	static public boolean isPlace(ZxContent content) {
		return getFactory().getDecl(content) != null;
	}

	static public boolean isPlace(ZxContent context, ZExpr expr) {
		return getFactory().getDecl(context, expr) != null;
	}
}
