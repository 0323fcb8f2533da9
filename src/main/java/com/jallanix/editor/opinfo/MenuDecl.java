/*
 * Builds nested menus from menu declarations, each holding a label with a mnemonic and a list of
 * entries. checkExpr parses those entries: a bare symbol becomes a by-name ConfigRef, and an
 * inline expression must parse as a menu, item or separator. At insertion time getItem resolves
 * each reference and insertMenu adds each resolved entry to a new submenu. updateMathMenu is the
 * public entry point and starts from the menu declared as Math.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.generic.ZMenu;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

public class MenuDecl extends ItemDecl {

    private MenuDecl() { createMembers(); }
    private MenuDecl(MenuDecl declPattern) { super(declPattern); createMembers(); copyMembers(declPattern); }
    private void createMembers() { setType(ConfigSymbol._menu); destroyMembers(); }
    private void destroyMembers() { setItems(null); }
    private void copyMembers(MenuDecl declPattern) { setItems(declPattern.getItems()); }

	protected void createObject() { setTargetObject(new MenuDecl()); }
	protected void copyObject() { MenuDecl source = (MenuDecl)getSourceObject(); setTargetObject(new MenuDecl(source)); }
	protected void destroyObject() { destroyMembers(); super.destroyObject(); }

	private static ConfigDecl decls = null;

    protected static ConfigDecl getFactory() {
        if (decls == null) decls = new MenuDecl();
        return decls;
     }

	protected boolean checkExpr() {
        // Both fields are reset before parsing, so a rejected expression leaves no label or items
        // behind.
        setLabel(null); setItems(null);
        ZExpr decl; int i; char mnemonic;
        XSymbol label;
        XList items;
        ConfigDecl config;
        decl = getExpr(); i=decl.getCount();
        // Position 1 holds the label, and the entries start at position 2, so an expression needs
        // at least two elements.
        if (i<2) return false;
        label = getName(decl.getNth(1));
        if (label == null) return false;
        mnemonic = getMnemonic(decl.getNth(1));
        items=new XList();
        for (i=2; i<decl.getCount(); i++) {
            ZExpr itemexpr = decl.getNth(i);
            if (itemexpr.isSymbol()) { 
                items.addTail(new ConfigRef(itemexpr.getSymbol()));
            } else {
                // An inline declaration of any other type is destroyed, and the whole menu is
                // rejected.
                config = ConfigDecl.addDecl(itemexpr);
                if (checkDecl(config)) items.addTail(config);
                else { destroy(config); return false; }
            }
        }
        // The fields are set only after every entry passes, so the menu is never left half-built.
        setLabel(label); setMnemonic(mnemonic); setItems(items);
        return true;
    }

    static private boolean checkDecl(ConfigDecl decl) {
        if (decl==null) return false;
        XSymbol type = decl.getType();
        if (type==ConfigSymbol._menu || type==ConfigSymbol._item || type==ConfigSymbol._separator) return true;
        return false;
    }

    private XList getItems() { return items; } private void setItems(XList item) { destroy(items); items=item; } private XList items=null;

    private int getItemCount() { return getItems().getCount(); }
    private ItemDecl getItem(int index) {
        ConfigDecl item = (ConfigDecl)getItems().getNth(index);
        // A non-null type marks an entry that was already parsed inline.
        if (item.getType() != null) return (ItemDecl)item;
        // untyped entries are references resolved by name
        XSymbol name = item.getName();
        // Lookup order is separator, then menu, then item, so the first declaration found under
        // the name wins.
        ItemDecl ref = SepDecl.getSeparator(name);
        if (ref == null) ref = getMenu(name);
        if (ref == null) ref = ItemDecl.getItem(name);
        // A resolved declaration without a name replaces the reference in the list, so the next
        // call returns it directly.
        if (ref != null && ref.getName() == null) getItems().setNth(index, ref);
        return ref;
    }

    /**
     * The cast to ZxContent selects the section overload of getDecl with no section.
     */
    private static MenuDecl getMenu(XSymbol symbol) { return (MenuDecl)getFactory().getDecl((ZxContent)null, symbol); }
    public static void updateMathMenu(ZMenu menu) { MenuDecl factory = getMenu(ConfigSymbol.Math); if (factory != null) factory.insertMenu(menu); }

    protected void insertMenu(ZMenu menu) {
        ZMenu subMenu = new ZMenu(getLabel().getName());
        int count=getItemCount();
        for (int i=0; i<count; i++) {
            ItemDecl itemfactory = getItem(i);
            // Entries whose name resolves to nothing are skipped, not inserted as blanks.
            if (itemfactory != null) itemfactory.insertMenu(subMenu);
        }
        subMenu.setMnemonic(getMnemonic());
        menu.add(subMenu);
    }

	public XSymbol getSectionKey() { return ConfigSymbol.menus; }
}
