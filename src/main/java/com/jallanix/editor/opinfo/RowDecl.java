package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

/**
 * The RowDecl class is subclass of ConfigDecl and represents
 * the type of _row configuration nodes
 *
 */
public class RowDecl extends ConfigDecl {

// private members

    private static ConfigDecl factory = null;

    private XList cells = null;
    private ZExpr attributes = null;

/**
 * The protected default constructor
 *
 */

    protected RowDecl() {
	createMembers();
    }
/**
 * The protected copy-constructor
 *
 */
    protected RowDecl(RowDecl src) {
	super(src);
	createMembers();
	copyMembers(src);
    }
/**
 * The private method to create the memebers
 *
 * the method sets the type and initilizes the members
 * @see destroyMembers()
 */
    private void createMembers() {
	setType(ConfigSymbol._row);
	destroyMembers();
    }
/**
 * The private method to destroy the memebers
 *
 * the method resets the members
 * @see createMembers()
 */
    private void destroyMembers() {
	setCells(null);
	setAttributes(null);
    }
/**
 * The private method to copy one set of members to another 
 *  
 */
    private void copyMembers(RowDecl src) {
	setCells(src.getCells());
	// The cells list is the same object as src's, while the attributes go through referExpr. Src
	// must have attributes set, which a successful checkExpr ensures.
	setAttributes(src.getAttributes().referExpr());
    }
/**
 * The protected method to create a new RowDecl object
 *  
 */
    protected void createObject() {

	// new object
	RowDecl n = new RowDecl();
	setTargetObject(n);
    }
/**
 * The protected method to copy the current RowDecl object
 *  
 */
    protected void copyObject() {

	// new object
	RowDecl n = new RowDecl((RowDecl) getSourceObject());
	setTargetObject(n);
    }
/**
 * The protected method to destroy the current RowDecl object
 *  
 */
    protected void destroyObject() {

	destroyMembers();
	super.destroyObject();
    }
/**
 * The protected method to get the RowDecl object that creates 
 * RowDecl structures. The method retuns the
 * static member 'factory' after creating it if neccessary.
 *  
 */
    protected static ConfigDecl getFactory() {

	if (factory == null) factory  = new RowDecl();
	return factory;
    }
/**
 * The protected method to get a symbol from a ZExpr.
 * The label of the expr is returned. 
 * The method is overrided from ConfigDecl
 *  
 */
    protected XSymbol getName(ZExpr expr) {

	return getLabel(expr);
    }
/**
 * The protected method to check expr member of the current object
 * and initilize the other memebers. The method will succeed if the 
 * expr member is set to a valid ZExpr
 * 
 * If the Expr member has an XSymbol, the method will succeed if there
 * is such symbol in a table, whith a set of cells as value and an optional
 * argument as attribute. 
 * If the Expr member has a list of cells, the method will succeed when
 * all nodes are cells nodes and an optional argument will serve as attribute.
 *
 *@see getCell(int i)
 */

    protected boolean checkExpr() {

	// Cleared first so that a failed check leaves both members null.
	setCells(null);
	setAttributes(null);

	ZExpr expr = getExpr();
	int count = expr.getCount();
	// A named row keeps a labelled attribute expression at index 1, and its cells start at 2. An
	// unnamed row's cells start at 1. For example, a named row with 4 items has cells at indexes 2
	// and 3.
	int firstCell = (getName() == null) ? 1 : 2;

	// the first argument is not optional, but we allow 'empty' declarations
	if (count < firstCell)
	    return false;

	ZExpr attr = null;

	if (firstCell == 2) {	// this is RowTable expression

	    // The item at index 1 must have a label and must yield attributes; otherwise the
	    // declaration is rejected.
	    if (getLabel(expr.getNth(1)) == null)
		return false;

	    attr = getAttributes(expr.getNth(1));
	    if (attr == null) return false;
	}

	// An unnamed row gets an empty attribute expression, so attributes are never null after a
	// successful check.
	if (attr == null)
	    attr = expr.createExpr();

	XList cells = new XList();

	for (int i = firstCell; i < count; i++) {

	    ZExpr sub = expr.getNth(i);
	    ConfigDecl decl;

	    // A nil or symbol item is stored as a ConfigRef placeholder and resolved by name in
	    // getCell.
	    if (sub.isNil() || sub.isSymbol()) {

		// symbol reference, resolved later by getCell
		decl = new ConfigRef(sub.getSymbol());

	    } else {

		// should be cell
		decl = addDecl(sub);
		// Any item that is not a _cell declaration rejects the whole row, and the rejected
		// declaration is destroyed.
		if (decl == null || decl.getType() != ConfigSymbol._cell) {
		    destroy(decl);
		    return false;	// invalid args
		}
	    }
	    cells.addTail(decl);
	}
	setCells(cells);
	setAttributes(attr);
	return true;
    }
/**
 * The private getter/setter methods for the cells member
 * 
 * @see getCell(int i)
 */
    private XList getCells() { return cells; }
    private void setCells(XList cells) {
	// The setter destroys the list it replaces, so this declaration owns what it holds.
	destroy(this.cells);
	this.cells = cells;
    }
/**
 * The private method to return the count of cells members
 *
 */
    private int getCellCount() { return  getCells().getCount(); }
/**
 * The private method to return the specified cell members
 * The stored members are of type CellDecl except the
 * case when the 'expr' is a symbol referance. In the second
 * case the 'decl' object is replaced with one from the hash
 * table
 */
    private CellDecl getCell(int i) {

	ConfigDecl deft = (ConfigDecl) getCells().getNth(i);
	// An entry with a type is taken as a CellDecl; a typeless entry is a reference looked up
	// through CellDecl.getCell.
	if (deft.getType() != null)
	    return (CellDecl) deft;

	CellDecl cell = CellDecl.getCell(deft.getName());
	// replace the reference symbol with the CellDecl object.
	if (cell != null && cell.getName() == null)
	    getCells().setNth(i, cell);
	return cell;
    }
/**
 * The private getter/setter methods for the attributes member
 *  
 */
    private ZExpr getAttributes() { return attributes; }
    private void setAttributes(ZExpr attributes) {
    	destroy(this.attributes);
    	this.attributes = attributes;
    }
/**
 * The protected method to get a RowDecl Object from
 * a symbol. If the cahsed entry does not exists, the
 * method creates it. 
 */
    protected static RowDecl getRow(XSymbol name) {

	// The lookup uses no content.
	ZxContent deft = null;
	ConfigDecl decl = getFactory();
	decl = decl.getDecl(deft, name);
	// When nothing is declared under the name, an expression of the factory's type alone is added;
	// the name is not part of it.
	if (decl == null)
	    decl = addDecl(getFactory().getExpr().createApply(
				    getFactory().getType()));

	return (RowDecl) decl;
    }
/**
 * The protected method to get a ZxContent object from
 * a RowDecl object. The content is an 'mtr' expression
 * with the attributes and the content of each cell.
 */
    protected ZxContent getContent() {

	ZxContent content = new ZxContent();
	// The result is the mtr head, then the attributes, then each cell's content in order; null
	// cells are skipped.
	content.addTail(content.createSymbol(MmlSymbol._mtr));
	getAttributes().addAttributes(content);

	int ncell = getCellCount();
	for (int i = 0; i < ncell; i++) {

	    CellDecl decl = getCell(i);
	    if (decl == null)
		continue;

	    content.addTail(decl.getContent());
	}
	return content;
    }
}
