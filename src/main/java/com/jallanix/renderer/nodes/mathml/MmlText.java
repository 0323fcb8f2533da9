/*
 * Wraps a text node inside MathML content, passing DOM text operations to a gen object and
 * measuring and drawing its string through a GenContext. getTextData picks the display string: it
 * returns a non-null value from MmlNode.getGenObject(this).getTextData(), and otherwise reads the
 * raw data, replaces a lone hyphen with U+2212, and hands the result to setTextData. Bearings,
 * extent and drawing all take their string from getTextData, so they see the substituted
 * character. Three DOM text queries raise NOT_SUPPORTED_ERR instead of answering.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.nodes.dom.IText;

import org.w3c.dom.DOMException;
import org.w3c.dom.Text;

/**
 * MmlText
 */
public class MmlText extends MmlCharacterData implements IText {

	/**
	 * MmlText
	 */
	public MmlText() {
		createMembers();
	}

	/**
	 * MmlText
	 */
	public MmlText(MmlText aTarget) {
		super(aTarget);
		createMembers();
		// copyMembers runs after createMembers so that copied values land on members that already
		// exist; both are empty in this class.
		copyMembers(aTarget);
	}

	/**
	 * MmlText
	 */
	protected MmlText(IObject aTarget) {
		super(aTarget);
		// This constructor wraps aTarget and never calls copyMembers, unlike the one that copies
		// another MmlText.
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
	private void copyMembers(MmlText aTarget) {
	}

	/**
	 * createObject
	 */
	protected void createObject() {
		setTargetObject(new MmlText());
	}

	/**
	 * copyObject
	 */
	protected void copyObject() {
		// The cast requires the source object to be an MmlText; any other type throws
		// ClassCastException.
		MmlText lTarget = (MmlText) getSourceObject();
		setTargetObject(new MmlText(lTarget));
	}

	/**
	 * destroyObject
	 */
	protected void destroyObject() {
		// This class's members are released before the base class tears down its own state.
		destroyMembers();
		super.destroyObject();
	}

	/**
	 * createTextNode
	 */
	public static MmlText createTextNode(IText aTarget) {
		return new MmlText(aTarget);
	}

	/**
	 * getGenObject
	 */
	static IText getGenObject(Text aTarget) {
		// The Text argument is cast to IText, so it must also implement IText or a
		// ClassCastException follows.
		return (IText) MmlObject._getGenObject((IText) aTarget);
	}

	/**
	 * getAppObject
	 */
	static IText getAppObject(Text aTarget) {
		return (IText) MmlObject._getAppObject((IText) aTarget);
	}

	/**
	 * getTextData
	 */
	public String getTextData() {
		// A non-null value from the gen object wins, and the hyphen substitution below is skipped.
		String lData = MmlNode.getGenObject(this).getTextData();
		if (lData != null) {
			return lData;
		}
		lData = getData();
		// Only an exact match is replaced: "-" becomes U+2212, while "--" or " -" stay as they
		// are.
		if (lData.equals("-")) {
			lData = "\u2212";
		}
		setTextData(lData);
		return lData;
	}

	/**
	 * splitText
	 */
	public Text splitText(int aOffset) throws DOMException {
		// The split happens on the gen object, and the new node it returns is mapped back to its
		// app-side object.
		return getAppObject(getGenObject(this).splitText(aOffset));
	}

	/**
	 * isElementContentWhitespace
	 */
	public boolean isElementContentWhitespace() {
		// Unsupported here; the return value is only reached if raiseException comes back without
		// throwing.
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return false;
	}

	/**
	 * getWholeText
	 */
	public String getWholeText() {
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return null;
	}

	/**
	 * replaceWholeText
	 */
	public Text replaceWholeText(String aContent) throws DOMException {
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return null;
	}

	/**
	 * isMmlWhiteSpace
	 */
	public boolean isMmlWhiteSpace() {
		// Empty data counts as whitespace. For example, "\t \n" gives true and " a" gives false,
		// using Character.isWhitespace.
		String lData = getData();
		int lSize = lData.length();
		for (int i=0; i<lSize; i++) {
			char lChar = lData.charAt(i);
			if (!Character.isWhitespace(lChar)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * getLeftBearing
	 */
	protected int getLeftBearing(GenContext aContext) {
		// Measured on getTextData, so a lone "-" is measured as the minus sign that is drawn.
		return aContext.getStringLeftBearing(getTextData());
	}

	/**
	 * getRightBearing
	 */
	protected int getRightBearing(GenContext aContext) {
		return aContext.getStringRightBearing(getTextData());
	}

	/**
	 * composeExtent
	 */
	public void composeExtent(GenContext aContext) {
		// This node is passed as the target that receives the measured string extent.
		aContext.getStringExtent(getTextData(), this);
	}

	/**
	 * redrawContent
	 */
	public void redrawContent(GenContext aContext) {
		aContext.drawString(getTextData(), getX(), getY());
	}

}
