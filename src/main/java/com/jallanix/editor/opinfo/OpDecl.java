/*
 * Marks a name as an operator: a declaration carries only the _operator type and no fields of its
 * own. isOperator is true exactly when getDecl finds a declaration for the name in the given
 * section.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.types.XSymbol;

public class OpDecl extends ConfigDecl {

    protected OpDecl() { createMembers(); }
    protected OpDecl(OpDecl declPattern) { super(declPattern); createMembers(); copyMembers(declPattern); }
    private void createMembers() { setType(ConfigSymbol._operator); }
    private void destroyMembers() {}
    private void copyMembers(OpDecl declPattern) {}

	protected void createObject() { setTargetObject(new OpDecl()); }
	protected void copyObject() { OpDecl source = (OpDecl)getSourceObject(); setTargetObject(new OpDecl(source)); }
	protected void destroyObject() { destroyMembers(); super.destroyObject(); }

 	private static ConfigDecl decls = null;

    protected static ConfigDecl getFactory() {
        if (decls == null) decls = new OpDecl();
        return decls;
    }

	public static boolean isOperator(ZxContent zSection, XSymbol name) {
		return getFactory().getDecl(zSection, name)!=null;
	}
}
