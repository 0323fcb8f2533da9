/*
 * Finds the entity template rule that applies at a cursor, always asking under the fixed :entity
 * name through a lazily created factory.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZxCursor;
import com.jallanix.editor.editing.nodes.ZxTemplate;
import com.jallanix.types.XSymbol;

public class EntityRule extends TemplateDecl {

    private static ConfigDecl factory = null;

    //
    // Creation
    //
    
    private EntityRule() {
    }

    //
    // Initialization
    //
    
    protected static ConfigDecl getFactory() {
	if (factory == null) {
	    factory = new EntityRule();
	    // Unlike the other factories here, this one is given a new ZxTemplate as its expression
	    // when it is first created.
	    factory.setExpr(new ZxTemplate());
	}
	return factory;
    }

    //
    // Static Queries
    //
    
    public static XSymbol getEntityName() {
	return ConfigSymbol.__entity;
    }
    public static TemplateDecl getEntity(ZxCursor cursor) {
	XSymbol name = getEntityName();
	TemplateDecl config = (TemplateDecl)getFactory().getDecl(cursor, name);
	// A null result means no entity rule was found for the cursor.
	if (config != null) return config;
	else return null;
    }
}
