/*
 * The XHTML body node. It checks its children the way a block quote does and turns presentational
 * attributes into style rules. In styleXml, background, bgcolor, text and width become rules on
 * this element, and link, vlink and alink become color rules keyed by CssSymbol._link, _visited
 * and _active. super.styleXml runs only after all these rules have been added.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;

/**
 * XhtmlBody
 */
public class XhtmlBody extends XhtmlStruct {

	/**
	 * XhtmlBody
	 */
	public XhtmlBody() {
		createMembers();
	}

	/**
	 * XhtmlBody
	 */
	public XhtmlBody(XhtmlBody aTarget) {
		super(aTarget);
		createMembers();
		copyMembers(aTarget);
	}

	/**
	 * XhtmlBody
	 */
	protected XhtmlBody(IObject aTarget) {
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
	private void copyMembers(XhtmlBody aTarget) {
	}

	/**
	 * createObject
	 */
	protected void createObject() {
		setTargetObject(new XhtmlBody());
	}

	/**
	 * copyObject
	 */
	protected void copyObject() {
		XhtmlBody lTarget = (XhtmlBody) getSourceObject();
		setTargetObject(new XhtmlBody(lTarget));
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
		return new XhtmlBody(aTarget);
	}

	/**
	 * checkXhtml
	 */
	public void checkXhtml() {
		XhtmlNode lChild = getHead();
		while (lChild != null) {
			// Non-element nodes are tested first, so text and comments are always checked
			// recursively whatever the other tests would say.
			if (!lChild.isXhtmlElement() || lChild.isXhtmlHeading() || lChild.isXhtmlBlock() || lChild.isXhtmlMath() || lChild.isXhtmlList()) {
				lChild.checkXhtml();
			}
			else {
				checkXhtmlBlock("Invalid child node", lChild);
			}
			lChild = getNext();
		}
	}

	/**
	 * styleXml
	 */
	public void styleXml() {
		// The color property is reused for the text, link, vlink and alink attributes; only the
		// key passed to addStyleRule differs between them.
		XSymbol lStyle = CssSymbol._color;
		XSymbol lValue = null;
		lValue = getAttribute(XhtmlSymbol._background);
		// Each attribute is optional, and an absent one adds no rule.
		if (lValue != null) {
			addStyleRule(CssSymbol._background_image, lValue);
		}
		lValue = getAttribute(XhtmlSymbol._bgcolor);
		if (lValue != null) {
			addStyleRule(CssSymbol._background_color, lValue);
		}
		lValue = getAttribute(XhtmlSymbol._text);
		if (lValue != null) {
			addStyleRule(lStyle, lValue);
		}
		lValue = getAttribute(XhtmlSymbol._width);
		if (lValue != null) {
			// Width goes through addPixelLength instead of addStyleRule, unlike the other
			// attributes.
			addPixelLength(CssSymbol._width, lValue);
		}
		lValue = getAttribute(XhtmlSymbol._link);
		if (lValue != null) {
			// The three-argument form adds CssSymbol._link as the first argument ahead of the
			// color property and value; vlink and alink below follow the same pattern.
			addStyleRule(CssSymbol._link, lStyle, lValue);
		}
		lValue = getAttribute(XhtmlSymbol._vlink);
		if (lValue != null) {
			addStyleRule(CssSymbol._visited, lStyle, lValue);
		}
		lValue = getAttribute(XhtmlSymbol._alink);
		if (lValue != null) {
			addStyleRule(CssSymbol._active, lStyle, lValue);
		}
		// Called last, so the base styling runs after the rules added above.
		super.styleXml();
	}

}
