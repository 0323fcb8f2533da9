/*
 * An XHTML block node type that adds nothing to XhtmlBlock. The public constructors create a new
 * instance or copy one, and the protected constructor wraps an IObject. The createObject and
 * copyObject hooks each pass a fresh XhtmlAddress to setTargetObject.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

/**
 * XhtmlAddress
 */
public class XhtmlAddress extends XhtmlBlock {

	/**
	 * XhtmlAddress
	 */
	public XhtmlAddress() {
		createMembers();
	}

	/**
	 * XhtmlAddress
	 */
	public XhtmlAddress(XhtmlAddress aTarget) {
		super(aTarget);
		createMembers();
		copyMembers(aTarget);
	}

	/**
	 * XhtmlAddress
	 */
	protected XhtmlAddress(IObject aTarget) {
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
	private void copyMembers(XhtmlAddress aTarget) {
	}

	/**
	 * createObject
	 */
	protected void createObject() {
		setTargetObject(new XhtmlAddress());
	}

	/**
	 * copyObject
	 */
	protected void copyObject() {
		// The cast requires the source object to be an XhtmlAddress, or a ClassCastException is
		// thrown.
		XhtmlAddress lTarget = (XhtmlAddress) getSourceObject();
		setTargetObject(new XhtmlAddress(lTarget));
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
		return new XhtmlAddress(aTarget);
	}

}
