/*
 * Describes menu item declarations of the form (item label id), where the label may mark a
 * mnemonic with '&' and the id must be an accelerator id that ZAccel recognizes. checkExpr derives
 * and stores the id, the label symbol with '&' removed, and the mnemonic character; insertMenu
 * later passes these to a ZMenu. A static table maps the integer ids handed to menus back to
 * accelerator id symbols. resetMenuItems restarts numbering at 0, and without it new ids keep
 * counting up from the last value. getItem finds or creates a declaration for a bare name.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.editing.ops.ZAccel;
import com.jallanix.editor.generic.ZMenu;
import com.jallanix.types.XSymbol;

public class ItemDecl extends ConfigDecl {

    private static ConfigDecl factory = null;

    //
    // Data Members
    //
    
    private XSymbol id = null;
    private XSymbol label = null;
    /**
     * '\0' means the label marks no usable mnemonic.
     */
    private char mnemonic = '\0';

    //
    // Menu Items
    //
    
    private static final int itemLimit = 1000;
    private static int itemCount = 0;
    /**
     * Index i holds the accelerator id given to the menu as item number i, up to itemLimit entries
     * between resets.
     */
    private static XSymbol[] items = new XSymbol[itemLimit];

    //
    // Creation
    //

    // protected

    protected ItemDecl() {
	super();
	createMembers();
    }
    protected ItemDecl(ItemDecl copy) {
	super(copy);
	createMembers();
	copyMembers(copy);
    }

    // private
    
    private void createMembers() {
	setType(ConfigSymbol._item);
	destroyMembers();
    }
    private void destroyMembers() {
	setId(null);
	setLabel(null);
	setMnemonic('\0');
    }
    private void copyMembers(ItemDecl copy) {
	setId(copy.getId());
	setLabel(copy.getLabel());
	setMnemonic(copy.getMnemonic());
    }

    // Creation
    
    protected void createObject() {
	ItemDecl object = new ItemDecl();
	setTargetObject(object);
    }
    protected void copyObject() {
	ItemDecl copy = (ItemDecl)getSourceObject();
	ItemDecl object = new ItemDecl(copy);
	setTargetObject(object);
    }
    protected void destroyObject() {
	destroyMembers();
	super.destroyObject();
    }

    // Initialization
    
    protected static ConfigDecl getFactory() {
	if (factory == null) factory = new ItemDecl();
	return factory;
    }
    protected XSymbol getName(ZExpr pattern) {
	XSymbol result = null;
	XSymbol item = pattern.getSymbol();
	if (item == null) return null;
	String itemName = item.getName();
	// Only the first '&' is removed, and the remaining text is looked up in the symbol's own
	// table. For example, Sa&ve becomes Save and &File becomes File, while a name without '&' is
	// returned unchanged.
	int pos = itemName.indexOf('&');
	if (pos == -1) {
	    result = item;
	} else {
	    StringBuffer buf = new StringBuffer();
	    buf.append(itemName.substring(0, pos));
	    buf.append(itemName.substring(pos+1));
	    itemName = buf.toString();
	    result = item.getTable().get(itemName);
	}
	return result;
    }
    protected char getMnemonic(ZExpr pattern) {
	// Returns the mnemonic character in the name.
	if (pattern.isApply()) pattern = pattern.getNth(0);
	String name = pattern.getString();
	char result = '\0';
	int pos = name.indexOf('&');
	int count = name.length();
	// With no '&', pos is -1, so the scan starts at index 0. For Sa&ve it starts at 'v' and
	// returns 'V', and for &1 Item it returns '1'.
	for (int i = pos + 1; i < count; i++) {
	    char c = name.charAt(i);
	    // Digits are taken as they are:
	    if ('0' <= c && c <= '9') {
		result = c;
		break;
	    }
	    // Lowercase ASCII letters are upper-cased by subtracting 32. Other characters that are
	    // neither ASCII letters nor digits are skipped, and '\0' comes back when none is found.
	    if ('a' <= c && c <= 'z') c -= 32;
	    if ('A' <= c && c <= 'Z') {
		result = c;
		break;
	    }
	}
	return result;
    }
    protected boolean checkExpr() {
	// Verify that item has the form:
	//   (op label item)
	setId(null);
	setLabel(null);
	ZExpr expr = getExpr();
	if (expr.getCount() != 3) return false;
	// Verify that item is an accelerator id:
	XSymbol id = ZAccel.getId(expr.getNth(2));
	if (id == null) return false;
	// Get item label:
	XSymbol label = getName(expr.getNth(1));
	if (label == null) return false;
	// Get mnemonic character:
	char mnemonic = getMnemonic(expr.getNth(1));
	setId(id);
	setLabel(label);
	setMnemonic(mnemonic);
	return true;
    }
    public static void resetMenuItems() {
	itemCount = 0;
    }
    public static XSymbol getMenuItem(int i) {
	return items[i];
    }
    public static int setMenuItem(XSymbol id) {
	// Post-increment returns the slot index before counting it, so the first item after a reset
	// gets 0.
	int result = itemCount++;
	items[result] = id;
	return result;
    }

    // Queries

    private XSymbol getId() {return id;}
    private void setId(XSymbol id) {this.id = id;}
    protected XSymbol getLabel() {return label;}
    protected void setLabel(XSymbol label) {this.label = label;}
    protected char getMnemonic() {return mnemonic;}
    protected void setMnemonic(char mnemonic) {this.mnemonic = mnemonic;}

    // Static Queries
    
    protected static ItemDecl getItem(XSymbol name) {
	// The lookup passes null content, so only the name selects the declaration.
	ZxContent item = null;
	ItemDecl result = null;
	ConfigDecl factory = getFactory();
	ConfigDecl decl = factory.getDecl(item, name);
	// A missing declaration is built as (item name stripped), where stripped is the name without
	// its '&'. The label keeps the mnemonic mark and the stripped name is read as the accelerator
	// id, so &Open gives (item &Open Open).
	if (decl == null) {
	    ZExpr expr = factory.getExpr().createApply(factory.getType());
	    expr.addTail(expr.createSymbol(name));
	    expr.addTail(expr.createSymbol(factory.getName(expr.getLast())));
	    decl = addDecl(expr);
	}
	result = (ItemDecl)decl;
	return result;
    }

    // Operations
    
    protected void insertMenu(ZMenu menu) {
	// This needs a declaration that passed checkExpr, since the label is read without a null
	// check. The registered index becomes the menu's item id.
	int id = setMenuItem(getId());
	String label = getLabel().getName();
	char c = getMnemonic();
	menu.addMathItem(id, label, c);
    }
}
