/*
 * An XHTML block node whose checkXhtml accepts only block-level content. Headings, blocks, math
 * and lists are checked recursively. Any other element is reported through checkXhtmlBlock, and
 * non-element nodes such as text are also checked recursively.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

/**
 * XhtmlBlockQuote
 */
public class XhtmlBlockQuote extends XhtmlBlock {

	/**
	 * XhtmlBlockQuote
	 */
	public XhtmlBlockQuote() {
		createMembers();
	}

	/**
	 * XhtmlBlockQuote
	 */
	public XhtmlBlockQuote(XhtmlBlockQuote aTarget) {
		super(aTarget);
		createMembers();
		copyMembers(aTarget);
	}

	/**
	 * XhtmlBlockQuote
	 */
	protected XhtmlBlockQuote(IObject aTarget) {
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
	private void copyMembers(XhtmlBlockQuote aTarget) {
	}

	/**
	 * createObject
	 */
	protected void createObject() {
		setTargetObject(new XhtmlBlockQuote());
	}

	/**
	 * copyObject
	 */
	protected void copyObject() {
		// The cast requires the source object to be an XhtmlBlockQuote.
		XhtmlBlockQuote lTarget = (XhtmlBlockQuote) getSourceObject();
		setTargetObject(new XhtmlBlockQuote(lTarget));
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
		return new XhtmlBlockQuote(aTarget);
	}

	/**
	 * checkXhtml
	 */
	public void checkXhtml() {
		XhtmlNode lChild = getHead();
		while (lChild != null) {
			// An inline element such as an anchor matches none of these tests, so it reaches the
			// branch below and is reported.
			if (lChild.isXhtmlHeading() || lChild.isXhtmlBlock() || lChild.isXhtmlMath() || lChild.isXhtmlList()) {
				lChild.checkXhtml();
			}
			else if (lChild.isXhtmlElement()) {
				// Reported with checkXhtmlBlock, not checkXhtmlInline as in XhtmlAnchor, because
				// this container expects block content.
				checkXhtmlBlock("Invalid child node", lChild);
			}
			else {
				lChild.checkXhtml();
			}
			lChild = getNext();
		}
	}

}
