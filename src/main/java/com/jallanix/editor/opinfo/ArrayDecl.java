/*
 * Marks application names declared as arrays. The declaration carries only its _array type and no
 * other members, so the destroy and copy member steps are empty. isArray asks the lazily created
 * shared factory's getDecl for the section and reports whether a declaration came back; null means
 * the section is not declared an array.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZxContent;

public class ArrayDecl extends ConfigDecl {

    private static ConfigDecl factory = null; 	// object for creating objects

    //===========================================================================
    // Construction

    private ArrayDecl() {
        createMembers();
    }

    private ArrayDecl(ArrayDecl src) {
        super(src);
        createMembers();
        copyMembers(src);
    }

    private void createMembers() {
        setType(ConfigSymbol._array);
    }

    private void destroyMembers() {
    }

    private void copyMembers(ArrayDecl src) {
    }

    protected void createObject() {
        setTargetObject(new ArrayDecl());
    }

    protected void copyObject() {
        ArrayDecl src = ((ArrayDecl) getSourceObject());
        setTargetObject(new ArrayDecl(src));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected static ConfigDecl getFactory() {
        if (factory == null) factory = new ArrayDecl();
        return factory;
    }

    //===========================================================================
    // External Interface

    public static boolean isArray(ZxContent section) {
        return getFactory().getDecl(section) != null;
    }
}
