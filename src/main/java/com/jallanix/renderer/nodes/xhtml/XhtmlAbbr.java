/*
 * An XHTML inline node type with no behaviour beyond XhtmlInline. The public constructors create a
 * new instance or copy one, and the protected constructor wraps an IObject. createObject and
 * copyObject hand a new instance to setTargetObject.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

/**
 * XhtmlAbbr
 */
public class XhtmlAbbr extends XhtmlInline {

	/**
	 * XhtmlAbbr
	 */
	public XhtmlAbbr() {
		createMembers();
	}

	/**
	 * XhtmlAbbr
	 */
	public XhtmlAbbr(XhtmlAbbr aTarget) {
		super(aTarget);
		createMembers();
		copyMembers(aTarget);
	}

	/**
	 * XhtmlAbbr
	 */
	protected XhtmlAbbr(IObject aTarget) {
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
	private void copyMembers(XhtmlAbbr aTarget) {
	}

	/**
	 * createObject
	 */
	protected void createObject() {
		setTargetObject(new XhtmlAbbr());
	}

	/**
	 * copyObject
	 */
	protected void copyObject() {
		// The cast requires the source object to be an XhtmlAbbr, or a ClassCastException is
		// thrown.
		XhtmlAbbr lTarget = (XhtmlAbbr) getSourceObject();
		setTargetObject(new XhtmlAbbr(lTarget));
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
		return new XhtmlAbbr(aTarget);
	}

}
