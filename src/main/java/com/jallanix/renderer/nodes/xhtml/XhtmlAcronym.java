/*
 * An XHTML inline node type that adds nothing to XhtmlInline. The public constructors create a new
 * instance or copy one, and the protected constructor wraps an IObject. The createObject and
 * copyObject hooks each pass a fresh XhtmlAcronym to setTargetObject.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

/**
 * XhtmlAcronym
 */
public class XhtmlAcronym extends XhtmlInline {

	/**
	 * XhtmlAcronym
	 */
	public XhtmlAcronym() {
		createMembers();
	}

	/**
	 * XhtmlAcronym
	 */
	public XhtmlAcronym(XhtmlAcronym aTarget) {
		super(aTarget);
		createMembers();
		copyMembers(aTarget);
	}

	/**
	 * XhtmlAcronym
	 */
	protected XhtmlAcronym(IObject aTarget) {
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
	private void copyMembers(XhtmlAcronym aTarget) {
	}

	/**
	 * createObject
	 */
	protected void createObject() {
		setTargetObject(new XhtmlAcronym());
	}

	/**
	 * copyObject
	 */
	protected void copyObject() {
		// The cast requires the source object to be an XhtmlAcronym, or a ClassCastException is
		// thrown.
		XhtmlAcronym lTarget = (XhtmlAcronym) getSourceObject();
		setTargetObject(new XhtmlAcronym(lTarget));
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
		return new XhtmlAcronym(aTarget);
	}

}
