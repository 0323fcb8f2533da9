/*
 * Looks up infix template rules for the content under a cursor, and uses matchContext to decide
 * whether a candidate rule fits that content's parent.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.editing.nodes.ZxCursor;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XSymbol;

public class InfixRule extends TemplateDecl {

    private static ConfigDecl factory = null;

    //
    // Creation
    //
    
    private InfixRule() {
	super();
    }

    //
    // Initialization
    //
    
    protected static ConfigDecl getFactory() {
	if (factory == null) factory = new InfixRule();
	return factory;
    }

    //
    // Static Queries
    //
    
    public static TemplateDecl getInfix(ZxCursor cursor, XSymbol name) {
	ZxContent item = null;
	// item is always null at this point, so the lookup always uses the cursor's content. A null
	// name becomes _unknown.
	if (item == null) item = cursor.getContent();
	if (name == null) name = ConfigSymbol._unknown;
	TemplateDecl config = (TemplateDecl)getFactory().getDecl(item, name);
	if (config != null) return config;
	else return null;
    }

    //
    // Queries
    //

    protected boolean matchContext(ZxContent item, ConfigDecl decl) {
	boolean done = false;
	TemplateDecl rule = (TemplateDecl)decl;
	ZxContent context = item.getParent();
	XAssoc vars = new XAssoc();
	// Submit and command rules never match here. Otherwise the parent must match the rule's
	// action, binding into vars, or be associative with an action of count 3.
	if (rule.isSubmit() || rule.isCommand()) {
	    done = false;
	} else if (context.matchAll(vars, rule.getAction())) {
	    done = true;
	} else {
	    if (context.isAssoc() && rule.getAction().getCount() == 3) {
		done = true;
	    }
	}
	// vars is released on every path, since no branch returns early.
	vars.destroy();
	return done;
    }
}
