/*
 * A declaration kind with no members of its own, reached through a lazily created shared factory
 * like the other declarations.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.types.XSymbol;

public class BindDecl extends ConfigDecl {

    private static ConfigDecl factory = null;	// object for creating objects

    //===========================================================================
    // Construction

    private BindDecl() {
        createMembers();
    }

    private BindDecl(BindDecl src) {
        super(src);
        createMembers();
        copyMembers(src);
    }

    /**
     * Unlike the sibling declarations, no type symbol is set here.
     */
    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(BindDecl src) {
    }

    protected void createObject() {
        setTargetObject(new BindDecl());
    }

    protected void copyObject() {
        BindDecl src = ((BindDecl) getSourceObject());
        setTargetObject(new BindDecl(src));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected static ConfigDecl getFactory() {
        if (factory == null) factory = new BindDecl();
        return factory;
    }

    public XSymbol getSectionKey() {
        // Reports ConfigSymbol.bindings as the key of the section these declarations belong to.
        return ConfigSymbol.bindings;
    }
}
