/*
 * Renders a MathML element that has no more specific class and makes it stand out. During
 * composition it switches the context to a bold font series, and during redraw it sets the
 * foreground to the context's error color. Each hook calls super first and then overrides, so the
 * inherited settings still apply. createObject(IObject) wraps a target in a new instance through
 * the protected constructor.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;

/**
 * MmlUnknown
 */
public class MmlUnknown extends MmlElement {

	/**
	 * MmlUnknown
	 */
	public MmlUnknown() {
		createMembers();
	}

	/**
	 * MmlUnknown
	 */
	public MmlUnknown(MmlUnknown aTarget) {
		super(aTarget);
		createMembers();
		copyMembers(aTarget);
	}

	/**
	 * MmlUnknown
	 */
	protected MmlUnknown(IObject aTarget) {
		super(aTarget);
		createMembers();
	}

	/**
	 * createMembers
	 */
	private void createMembers() {
	}

	/**
	 * destroyMembers
	 */
	private void destroyMembers() {
	}

	/**
	 * copyMembers
	 */
	private void copyMembers(MmlUnknown aTarget) {
	}

	/**
	 * createObject
	 */
	protected void createObject() {
		setTargetObject(new MmlUnknown());
	}

	/**
	 * copyObject
	 */
	protected void copyObject() {
		// The cast requires the source object to be an MmlUnknown.
		MmlUnknown lTarget = (MmlUnknown) getSourceObject();
		setTargetObject(new MmlUnknown(lTarget));
	}

	/**
	 * destroyObject
	 */
	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}

	/**
	 * createObject
	 */
	protected IObject createObject(IObject aTarget) {
		return new MmlUnknown(aTarget);
	}

	/**
	 * composePush
	 */
	public void composePush(GenContext aContext) {
		super.composePush(aContext);
		// Set after super.composePush so that it overrides any font series the parent applied.
		aContext.setFontSeriesBold();
	}

	/**
	 * redrawPush
	 */
	public void redrawPush(GenContext aContext) {
		super.redrawPush(aContext);
		// Set after super.redrawPush so the error color replaces any inherited foreground color.
		aContext.setForeColor(aContext.getErrorColor());
	}

}
