/*
 * An XHTML inline node type that adds nothing to XhtmlInline. The public constructors create a new
 * instance or copy one, and the protected constructor wraps an IObject. The createObject and
 * copyObject hooks each pass a fresh XhtmlBig to setTargetObject.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

/**
 * XhtmlBig
 */
public class XhtmlBig extends XhtmlInline {

	/**
	 * XhtmlBig
	 */
	public XhtmlBig() {
		createMembers();
	}

	/**
	 * XhtmlBig
	 */
	public XhtmlBig(XhtmlBig aTarget) {
		super(aTarget);
		createMembers();
		copyMembers(aTarget);
	}

	/**
	 * XhtmlBig
	 */
	protected XhtmlBig(IObject aTarget) {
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
	private void copyMembers(XhtmlBig aTarget) {
	}

	/**
	 * createObject
	 */
	protected void createObject() {
		setTargetObject(new XhtmlBig());
	}

	/**
	 * copyObject
	 */
	protected void copyObject() {
		// The cast requires the source object to be an XhtmlBig, or a ClassCastException is
		// thrown.
		XhtmlBig lTarget = (XhtmlBig) getSourceObject();
		setTargetObject(new XhtmlBig(lTarget));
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
		return new XhtmlBig(aTarget);
	}

}
