package com.jallanix.editor.opinfo;

import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.generic.ZGenApp;

/**
 * The PrecDecl class is subclass of ConfigDecl and represents
 * the type of _prec configuration nodes
 *
 */
public class PrecDecl extends ConfigDecl {

/**
 * The NO_PAREN constant has value 0, which is the bind priority
 * of expressions that don't need paranthesis
 */
    public static final int NO_PAREN = 0;

// private members

    private	static	ConfigDecl	factory = null;
    private	static	ConfigDecl	unknown = null;

    private	int	left = NO_PAREN;
    private	int	right = NO_PAREN;
    private	int	outerLeft = NO_PAREN;
    private	int	outerRight = NO_PAREN;

/**
 * The private default constructor
 *
 */

    private PrecDecl() {
	createMembers();
    }
/**
 * The private copy-constructor
 *
 */
    private PrecDecl(PrecDecl src) {
	// The bindings are zeroed by createMembers and then overwritten from src.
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
	setType(ConfigSymbol._prec);
	// The type is set before the bindings are zeroed, so a new object starts with every binding at
	// NO_PAREN.
	destroyMembers();
    }
/**
 * The private method to destroy the memebers
 *
 * the method set the left, right, outerLeft, and outerRight members
 *  to NO_PAREN
 * @see createMembers()
 */
    private void destroyMembers() {
	setLeft(NO_PAREN);
	setRight(NO_PAREN);
	setOuterLeft(NO_PAREN);
	setOuterRight(NO_PAREN);
    }
/**
 * The private method to copy one set of members to another 
 *  
 */
    private void copyMembers(PrecDecl src) {
	setLeft(src.getLeft());
	setRight(src.getRight());	
	setOuterLeft(src.getOuterLeft());
	setOuterRight(src.getOuterRight());
    }
/**
 * The protected method to create a new PrecDecl object
 *  
 */
    protected void createObject() {

	// new object
	PrecDecl n = new PrecDecl();
	setTargetObject(n);
    }
/**
 * The protected method to copy a  PrecDecl object
 *  
 */
    protected void copyObject() {

	// new object
	PrecDecl n = new PrecDecl(
		(PrecDecl) getSourceObject());
	setTargetObject(n);
    }
/**
 * The protected method to destroy the current PrecDecl object
 *  
 */
    protected void destroyObject() {

	// The bindings are cleared before the base class releases the rest.
	destroyMembers();
	super.destroyObject();
    }
/**
 * The protected method to get the PrecDecl object that creates 
 * PrecDecl structures. The method retuns the
 * static member 'factory' after creating it if neccessary.
 *  
 */
    protected static ConfigDecl getFactory() {

	// Created on first use and then shared by every lookup.
	if (factory == null) factory = new PrecDecl();
	return factory;
    }
/**
 * The protected method to get the PrecDecl object that represents
 * default properties of symbols without declared properties. 
 * The method retuns the static member 'unknown'
 * after creating it if neccessary.
 *  
 */
    protected ConfigDecl getDefault() {

	// The fallback object is static, so every PrecDecl shares it, and all four of its bindings are
	// NO_PAREN.
	if (unknown == null) unknown = new PrecDecl();
	return unknown;
    }
/**
 * The protected method to check expr member of the current object
 * and initilize the other memebers. The method will succeed if the 
 * expr member is set to a valid ZExpr
 * 
 * The ZExpr object is a list with one, two, or four integers
 */
    protected boolean checkExpr() {

	// Reset first so that a failed or shorter form never keeps bindings from an earlier check.
	destroyMembers();
	int count = getExpr().getCount();
	// The first two items of the expression come before the numbers, so the integers start at
	// index 2. Only 3, 4 or 6 items are accepted (one, two or four integers); 2 or 5 items fail
	// with every binding left at NO_PAREN.
	if (count == 3) {
	    setLeft(getExpr().getNth(2).getInt());
	  // The single-integer form binds the same on both sides. For example, 3 items with 7 at index
	  // 2 give left = right = 7, and the outer bindings stay NO_PAREN.
	  setRight(getLeft());
	} else if (count == 4) {
	    setLeft(getExpr().getNth(2).getInt());
	    setRight(getExpr().getNth(3).getInt());
	} else if (count == 6) {
	    setLeft(getExpr().getNth(2).getInt());
	    setRight(getExpr().getNth(3).getInt());
	    setOuterLeft(getExpr().getNth(4).getInt());
	    setOuterRight(getExpr().getNth(5).getInt());
	} else
	    return false;
	return true;
    }
/**
 * The private getter/setter methods for the memebers
 *  
 */
    private int getLeft() { return left; }
    private void setLeft(int i) { this.left = i; }
    private int getRight() { return right; }
    private void setRight(int i) { this.right = i; }
    private int getOuterLeft() { return outerLeft; }
    private void setOuterLeft(int i) { this.outerLeft = i; }
    private int getOuterRight() { return outerRight; }
    private void setOuterRight(int i) { this.outerRight = i; }

/**
 * The private method getPrec to return a PrecDecl object
 * from the ZxContent and ZExpr
 * The method also creates the PrecDecl cached memeber if neccessary
 *  
 */
    private static PrecDecl getPrec(ZxContent content, ZExpr expr) {

	// The cast relies on the factory's lookup yielding PrecDecl objects.
	return (PrecDecl) getFactory().getDecl(content, expr);
    }
/**
 * The public static method returns the value of left binding 
 * from the ZxContent and ZExpr objects
 *  
 */
    public static int getLeftBinding(ZxContent content, ZExpr expr) {

	return (getPrec(content, expr)).getLeft();
    }
/**
 * The public static method returns the value of right binding 
 * from the ZxContent and ZExpr objects
 *  
 */
    public static int getRightBinding(ZxContent content, ZExpr expr) {

	return (getPrec(content, expr)).getRight();
    }
/**
 * The public static method returns the value of outer left binding 
 * from the ZxContent and ZExpr objects
 *  
 */
    public static int getOuterLeftBinding(ZxContent content, ZExpr expr) {

	return (getPrec(content, expr)).getOuterLeft();
    }
/**
 * The public static method returns the value of outer right binding 
 * from the ZxContent and ZExpr objects
 *  
 */
    public static int getOuterRightBinding(ZxContent content, ZExpr expr) {

	return (getPrec(content, expr)).getOuterRight();
    }
/**
 * The public static method compares two bindings
 * If one of the bindings is zero the result is false
 * otherwiese the fouction compares the two integers
 * the ZGenApp.showAssoc can modify the results
 *  
 */
    public static boolean compareBindings(int left, int right) {

	// if not expression node may be no_paren
	if ((left == NO_PAREN) || (right == NO_PAREN)) return false;
	// Returns true only when both bindings are non-zero and left is greater. Equal values count
	// only when the app's show-assoc flag is on. For example, (3,2) gives true, (2,2) gives true
	// only with show-assoc, and (0,5) gives false.
	if (left > right) return true;
	if ((left == right) && ZGenApp.getTheApp().getShowAssoc())
			return true;
	return false;
    }
}
