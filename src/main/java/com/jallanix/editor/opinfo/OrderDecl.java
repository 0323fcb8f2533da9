/*
 * Declares an ordering for content that holds two or more parts. The declaration's expression
 * lists indices starting at position 2, and matchContext accepts a declaration only when it has as
 * many indices as the content's getCountReference.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.types.XSymbol;

public class OrderDecl extends ConfigDecl {

    private OrderDecl() { createMembers(); }
    private OrderDecl(OrderDecl declPattern) { super(declPattern); createMembers(); copyMembers(declPattern); }
    private void createMembers() { setType(ConfigSymbol._order); }
    private void destroyMembers() {}
    private void copyMembers(OrderDecl declPattern) {}

	protected void createObject() { setTargetObject(new OrderDecl()); }
	protected void copyObject() { OrderDecl source = (OrderDecl)getSourceObject(); setTargetObject(new OrderDecl(source)); }
	protected void destroyObject() { destroyMembers(); super.destroyObject(); }

 	private static ConfigDecl decls = null;

	protected static ConfigDecl getFactory() {
        if (decls == null) decls = new OrderDecl();
        return decls;
    }

	/**
	 * Requires at least two indices, which means an expression of four or more elements.
	 */
	protected boolean checkExpr() { return getCount()>1; }

	public int getCount() { return getExpr().getCount()-2; }
    /**
     * Index n reads expression element n+2 and returns -1 for values outside 0..getCount()-1: with
     * five elements getCount is 3, so a stored value of 2 is returned and a value of 3 gives -1.
     */
    public int getIndex(int index) { index=getExpr().getNth(index+2).getInt(); if (0<=index && index<getCount()) return index; return -1; }

    static public OrderDecl getOrder(ZxContent zTarget) {
        // Content whose getCountReference is below 2 gets no order, and no lookup is made.
        if (zTarget.getPresent().getCountReference() < 2) return null;
        return (OrderDecl)getFactory().getDecl(zTarget);
    }

	protected boolean matchContext(ZxContent zSection) { return getCount()==zSection.getPresent().getCountReference(); }
	public XSymbol getSectionKey() { return ConfigSymbol.orders; }
}
