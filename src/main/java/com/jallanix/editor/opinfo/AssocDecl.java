/*
 * Records that an application name is declared associative, with no data of its own beyond the
 * _assoc type. Construction, copying and destruction follow the same target-object pattern as the
 * other declarations, with empty member steps. isAssoc looks the section up through the lazily
 * created shared factory and returns true exactly when getDecl returns a non-null declaration.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZxContent;

public class AssocDecl extends ConfigDecl {

    private static ConfigDecl factory = null; 	// object for creating objects

    //===========================================================================
    // Construction

    private AssocDecl() {
        createMembers();
    }

    private AssocDecl(AssocDecl src) {
        super(src);
        createMembers();
        copyMembers(src);
    }

    private void createMembers() {
        setType(ConfigSymbol._assoc);
    }

    private void destroyMembers() {
    }

    private void copyMembers(AssocDecl src) {
    }

    protected void createObject() {
        setTargetObject(new AssocDecl());
    }

    protected void copyObject() {
        AssocDecl src = ((AssocDecl) getSourceObject());
        setTargetObject(new AssocDecl(src));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected static ConfigDecl getFactory() {
        if (factory == null) factory = new AssocDecl();
        return factory;
    }

    //===========================================================================
    // External Interface

    public static boolean isAssoc(ZxContent section) {
        return getFactory().getDecl(section) != null;
    }
}
