/*
 * Normalizes and lays out a MathML token element. checkMml first trims its text children at the
 * left and right ends, then collapses interior whitespace, removes comments, reports nested
 * elements as errors, and recurses into the remaining children. For composition,
 * collectTokenStrings joins each run of consecutive children that have token data into one string
 * stored on the run's first child. composeChildren measures that string as a single unit and
 * redrawChildren draws it the same way, while the other children in the run are skipped and
 * children without token data are composed and drawn normally. composeExtent widens the box by any
 * negative bearing of the first and last child, and composePush sets the context's font from this
 * element.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;

/**
 * MmlToken
 */
public class MmlToken extends MmlElement {

	/**
	 * MmlToken
	 */
	public MmlToken() {
		createMembers();
	}

	/**
	 * MmlToken
	 */
	public MmlToken(MmlToken aTarget) {
		super(aTarget);
		createMembers();
		copyMembers(aTarget);
	}

	/**
	 * MmlToken
	 */
	protected MmlToken(IObject aTarget) {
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
	private void copyMembers(MmlToken aTarget) {
	}

	/**
	 * createObject
	 */
	protected void createObject() {
		setTargetObject(new MmlToken());
	}

	/**
	 * copyObject
	 */
	protected void copyObject() {
		MmlToken lTarget = (MmlToken) getSourceObject();
		setTargetObject(new MmlToken(lTarget));
	}

	/**
	 * destroyObject
	 */
	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}

	/**
	 * checkMml
	 */
	public void checkMml() {
		// The end trims run before trimCenter so that all-whitespace text nodes at either end are
		// removed instead of being collapsed to a single space.
		trimLeft();
		trimRight();
		trimCenter();
		MmlNode lChild = getHead();
		while (lChild != null) {
			// Align marks and glyphs are tested before isMmlElement, so they are checked rather
			// than reported as invalid.
			if (lChild.isMmlAlignMark() || lChild.isMmlGlyph()) {
				lChild.checkMml();
			}
			else if (lChild.isMmlElement()) {
				errorMmlRemove("Invalid argument", lChild);
			}
			else if (lChild.isMmlComment()) {
				checkMmlRemove(lChild);
			}
			else {
				lChild.checkMml();
			}
			// Advances with this element's getNext, continuing the traversal that getHead started.
			lChild = getNext();
		}
	}

	/**
	 * trimCenter
	 */
	protected void trimCenter() {
		MmlNode lChild = getHead();
		while (lChild != null) {
			MmlText lText = MmlNode.toMmlText(lChild);
			// CDATA sections keep their whitespace exactly as written.
			if (lText != null && !lText.isMmlCDATASection()) {
				String lData = trimCenter(lText.getData());
				lText.setData(lData);
			}
			lChild = getNext();
		}
	}

	/**
	 * trimLeft
	 */
	protected void trimLeft() {
		MmlText lText;
		// Stops at the first head that is not text or is CDATA. A text node that trims to nothing
		// is removed, and the new head is tried. For example, heads "  " then " x" leave one node
		// "x".
		while ((lText = MmlNode.toMmlText(getHead())) != null && !lText.isMmlCDATASection()) {
			String lData = trimLeft(lText.getData());
			if (lData.length() > 0) {
				lText.setData(lData);
				break;
			}
			else {
				checkMmlRemove(lText);
			}
		}
	}

	/**
	 * trimRight
	 */
	protected void trimRight() {
		MmlText lText;
		while ((lText = MmlNode.toMmlText(getTail())) != null && !lText.isMmlCDATASection()) {
			String lData = trimRight(lText.getData());
			if (lData.length() > 0) {
				lText.setData(lData);
				break;
			}
			else {
				checkMmlRemove(lText);
			}
		}
	}

	/**
	 * trimCenter
	 */
	private static String trimCenter(String aStr) {
		// The '|' sentinel keeps the first character from being dropped. Each whitespace character
		// becomes a space, and a space after a space is skipped: "a \t b" gives "a b". The ends
		// are left to trimLeft and trimRight.
		String lRet = "";
		char lPrev = '|';
		char lCurr = '|';
		int lSize = aStr.length();
		for (int i=0; i<lSize; i++) {
			lPrev = lCurr;
			lCurr = aStr.charAt(i);
			if (Character.isWhitespace(lCurr)) {
				lCurr = ' ';
			}
			if (lPrev != ' ' || lCurr != ' ') {
				lRet = lRet + lCurr;
			}
		}
		return lRet;
	}

	/**
	 * trimLeft
	 */
	private static String trimLeft(String aStr) {
		int lSize = aStr.length();
		int i = 0;
		for (i=0; i<lSize; i++) {
			char lChar = aStr.charAt(i);
			if (!Character.isWhitespace(lChar)) {
				break;
			}
		}
		// If every character is whitespace, i equals lSize and the result is empty, which trimLeft
		// treats as a signal to remove the node.
		return aStr.substring(i, lSize);
	}

	/**
	 * trimRight
	 */
	private static String trimRight(String aStr) {
		int lSize = aStr.length();
		int i = 0;
		// i ends as the length of the kept prefix, so "ab  " stops at i=2 and gives "ab".
		for (i=lSize; i>0; i--) {
			char lChar = aStr.charAt(i - 1);
			if (!Character.isWhitespace(lChar)) {
				break;
			}
		}
		return aStr.substring(0, i);
	}

	/**
	 * collectTokenStrings
	 */
	public void collectTokenStrings() {
		MmlNode lTokenChild = null;
		String lTokenStr = null;
		MmlNode lChild = getHead();
		while (lChild != null) {
			// Token strings from an earlier pass are cleared so that an old join cannot outlive a
			// change in the children.
			lChild.setTokenString(null);
			String lData = lChild.getTokenData();
			// A child with null token data ends the current run, and the run's first child
			// receives the joined string.
			if (lData == null) {
				if (lTokenChild != null) {
					lTokenChild.setTokenString(lTokenStr);
				}
				lTokenChild = null;
				lTokenStr = null;
			}
			else if (lTokenChild == null) {
				lTokenChild = lChild;
				lTokenStr = lData;
			}
			else {
				// Example: token data "1", "2", null, "3" gives "12" on the first child, null on
				// the second and third, and "3" on the fourth.
				lTokenStr = lTokenStr + lData;
			}
			lChild = getNext();
		}
		// Flushes a run that is still open when the last child is reached.
		if (lTokenChild != null) {
			lTokenChild.setTokenString(lTokenStr);
		}
	}

	/**
	 * composePush
	 */
	public void composePush(GenContext aContext) {
		super.composePush(aContext);
		aContext.setFontFamily(getFontFamily());
		aContext.setFontShape(getFontShape());
		aContext.setFontSeries(getFontSeries());
		aContext.setFontSize(getFontSize());
	}

	/**
	 * composeChildren
	 */
	public void composeChildren(GenContext aContext) {
		composeSpaces(aContext);
		// Children that have token data but a null token string are skipped, because the run's
		// first child already measured their text.
		collectTokenStrings();
		MmlNode lChild = getHead();
		while (lChild != null) {
			String lTokenStr = lChild.getTokenString();
			if (lTokenStr != null) {
				// The extent is reset before measuring so a size from an earlier pass is not
				// carried over.
				lChild.resetExtent();
				aContext.getStringExtent(lTokenStr, lChild);
				lChild.setIsValid(true);
			}
			else if (lChild.getTokenData() == null) {
				lChild.compose(aContext);
			}
			lChild = getNext();
		}
	}

	/**
	 * composeExtent
	 */
	public void composeExtent(GenContext aContext) {
		resetExtent();
		super.composeExtent(aContext);
		// An empty token has no head or tail child to take bearings from.
		if (!isEmpty()) {
			int lLineXMax = 0;
			MmlNode lChild = getHead();
			int lLeftBearing = lChild.getLeftBearing(aContext);
			if (lLeftBearing < 0) {
				// Example: a left bearing of -3 shifts the children right by 3, and a right
				// bearing of -2 brings the total width increase to 5.
				lLineXMax -= lLeftBearing;
				offsetChildren(lLineXMax, 0);
			}
			lChild = getTail();
			int lRightBearing = lChild.getRightBearing(aContext);
			if (lRightBearing < 0) {
				lLineXMax -= lRightBearing;
			}
			incWidth(lLineXMax);
		}
	}

	/**
	 * redrawChildren
	 */
	public void redrawChildren(GenContext aContext) {
		MmlNode lChild = getHead();
		while (lChild != null) {
			String lTokenStr = lChild.getTokenString();
			if (lTokenStr != null) {
				// The location is refreshed before getX and getY are read for drawing.
				lChild.redrawLocation();
				aContext.drawString(lTokenStr, lChild.getX(), lChild.getY());
				lChild.setIsDrawn(true);
			}
			else if (lChild.getTokenData() == null) {
				lChild.redraw(aContext);
			}
			lChild = getNext();
		}
	}

}
