/*
 * Lays out an merror element's children as a row and marks it as an error by drawing in bold and
 * in the context's error color. Bold is applied while composing and the error color while
 * redrawing, so size and appearance are set in two separate passes. The constructors and the
 * create, copy and destroy hooks follow the same pattern as the other MathML element classes, but
 * merror holds no state of its own.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;

/**
 * mathml merror element
 */
public class MmlMerror extends MmlElement {

	//-------------------------------------------------------------------------
	// Declaration
	//-------------------------------------------------------------------------
	public MmlMerror() {
		createMembers();
	}

	//-------------------------------------------------------------------------
	// Copy constructor
	//-------------------------------------------------------------------------
	public MmlMerror(MmlMerror merror) {
		super(merror);
		createMembers();
		copyMembers(merror);
	}

	//-------------------------------------------------------------------------
	// Protected constructor
	//-------------------------------------------------------------------------
	protected MmlMerror(IObject object) {
		super(object);
		createMembers();
	}

	//-------------------------------------------------------------------------
	// Internal methods
	//-------------------------------------------------------------------------
	private void createMembers() {
	}
	/**
	 * Empty because merror keeps no fields; the constructors and destroyObject still call these
	 * hooks so the lifecycle stays uniform.
	 */
	private void destroyMembers() {
	}
	private void copyMembers(MmlMerror merror) {
	}

	//-------------------------------------------------------------------------
	// Create / copy / destroy / clone nodes and objects
	//-------------------------------------------------------------------------
	protected void createObject() {
		setTargetObject(new MmlMerror());
	}
	protected void copyObject() {
		MmlMerror sourceObject = (MmlMerror) getSourceObject();
		setTargetObject(new MmlMerror(sourceObject));
	}
	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}
	protected IObject createObject(IObject fromObject) {
		return new MmlMerror(fromObject);
	}

	//-------------------------------------------------------------------------
	// Annotation
	//-------------------------------------------------------------------------
	public void checkMml() {
		// The children are checked as a row.
		checkMmlRow();
	}

	//-------------------------------------------------------------------------
	// Methods for a single node
    //-------------------------------------------------------------------------
    public void composePush(GenContext context) {
    	super.composePush(context);
    	// Set after the superclass push has run, so the bold series is not replaced by anything
    	// that push sets.
    	context.setFontSeriesBold();
    }

    public void redrawPush(GenContext context) {
    	super.redrawPush(context);
    	// Only the redraw pass sets the color, so layout depends on the bold font and not on the
    	// color.
    	context.setForeColor(context.getErrorColor());
    }

}
