/*
 * A block node type on top of XhtmlFlow, which XhtmlAddress and XhtmlBlockQuote extend. The public
 * constructors create a new instance or copy one, and the protected constructor wraps an IObject.
 * The createObject and copyObject hooks each pass a fresh XhtmlBlock to setTargetObject.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

/**
 * XhtmlBlock
 */
public class XhtmlBlock extends XhtmlFlow {

	/**
	 * XhtmlBlock
	 */
	public XhtmlBlock() {
		createMembers();
	}

	/**
	 * XhtmlBlock
	 */
	public XhtmlBlock(XhtmlBlock aTarget) {
		super(aTarget);
		createMembers();
		copyMembers(aTarget);
	}

	/**
	 * XhtmlBlock
	 */
	protected XhtmlBlock(IObject aTarget) {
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
	private void copyMembers(XhtmlBlock aTarget) {
	}

	/**
	 * createObject
	 */
	protected void createObject() {
		setTargetObject(new XhtmlBlock());
	}

	/**
	 * copyObject
	 */
	protected void copyObject() {
		// The cast requires the source object to be an XhtmlBlock, or a ClassCastException is
		// thrown.
		XhtmlBlock lTarget = (XhtmlBlock) getSourceObject();
		setTargetObject(new XhtmlBlock(lTarget));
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
		return new XhtmlBlock(aTarget);
	}

}
