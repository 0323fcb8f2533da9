/*
 * An XHTML inline node whose checkXhtml validates its children. A nested anchor or any non-inline
 * element other than math is reported through checkXhtmlInline. Inline and math children, as well
 * as non-element nodes, are checked recursively.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

/**
 * XhtmlAnchor
 */
public class XhtmlAnchor extends XhtmlInline {

	/**
	 * XhtmlAnchor
	 */
	public XhtmlAnchor() {
		createMembers();
	}

	/**
	 * XhtmlAnchor
	 */
	public XhtmlAnchor(XhtmlAnchor aTarget) {
		super(aTarget);
		createMembers();
		copyMembers(aTarget);
	}

	/**
	 * XhtmlAnchor
	 */
	protected XhtmlAnchor(IObject aTarget) {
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
	private void copyMembers(XhtmlAnchor aTarget) {
	}

	/**
	 * createObject
	 */
	protected void createObject() {
		setTargetObject(new XhtmlAnchor());
	}

	/**
	 * copyObject
	 */
	protected void copyObject() {
		XhtmlAnchor lTarget = (XhtmlAnchor) getSourceObject();
		setTargetObject(new XhtmlAnchor(lTarget));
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
		return new XhtmlAnchor(aTarget);
	}

	/**
	 * checkXhtml
	 */
	public void checkXhtml() {
		XhtmlNode lChild = getHead();
		while (lChild != null) {
			// This test must come before isXhtmlInline, because XhtmlAnchor is itself an
			// XhtmlInline and would otherwise be accepted.
			if (lChild.isXhtmlAnchor()) {
				checkXhtmlInline("Invalid child node", lChild);
			}
			else if (lChild.isXhtmlInline() || lChild.isXhtmlMath()) {
				lChild.checkXhtml();
			}
			else if (lChild.isXhtmlElement()) {
				// Any element that is not inline and not math, for example a block element, is
				// reported as invalid here.
				checkXhtmlInline("Invalid child node", lChild);
			}
			else {
				lChild.checkXhtml();
			}
			lChild = getNext();
		}
	}

}
