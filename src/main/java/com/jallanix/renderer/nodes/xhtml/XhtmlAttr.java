/*
 * Exposes an XHTML attribute through org.w3c.dom.Attr by passing the name, value, specified flag
 * and owner element to the gen object returned by getGenObject. The owner element crosses between
 * the two sides in both directions: the getter maps the gen element to its app object, and the
 * setter maps the app element to its gen object. Schema type info and isId raise
 * NOT_SUPPORTED_ERR. createAttribute wraps an existing IAttr through the protected constructor.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IAttr;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.TypeInfo;

/**
 * XhtmlAttr
 */
public class XhtmlAttr extends XhtmlNode implements IAttr {

	/**
	 * XhtmlAttr
	 */
	public XhtmlAttr() {
		createMembers();
	}

	/**
	 * XhtmlAttr
	 */
	public XhtmlAttr(XhtmlAttr aTarget) {
		super(aTarget);
		createMembers();
		copyMembers(aTarget);
	}

	/**
	 * XhtmlAttr
	 */
	protected XhtmlAttr(IObject aTarget) {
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
	private void copyMembers(XhtmlAttr aTarget) {
	}

	/**
	 * createObject
	 */
	protected void createObject() {
		setTargetObject(new XhtmlAttr());
	}

	/**
	 * copyObject
	 */
	protected void copyObject() {
		// The cast requires the source object to be an XhtmlAttr.
		XhtmlAttr lTarget = (XhtmlAttr) getSourceObject();
		setTargetObject(new XhtmlAttr(lTarget));
	}

	/**
	 * destroyObject
	 */
	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}

	/**
	 * createAttribute
	 */
	public static XhtmlAttr createAttribute(IAttr aTarget) {
		return new XhtmlAttr(aTarget);
	}

	/**
	 * getGenObject
	 */
	static IAttr getGenObject(Attr aTarget) {
		// The Attr argument is cast to IAttr, so it must also implement IAttr or a
		// ClassCastException follows.
		return (IAttr) XhtmlObject._getGenObject((IAttr) aTarget);
	}

	/**
	 * getAppObject
	 */
	static IAttr getAppObject(Attr aTarget) {
		return (IAttr) XhtmlObject._getAppObject((IAttr) aTarget);
	}

	/**
	 * getName
	 */
	public String getName() {
		return getGenObject(this).getName();
	}

	/**
	 * getSpecified
	 */
	public boolean getSpecified() {
		return getGenObject(this).getSpecified();
	}

	/**
	 * getValue
	 */
	public String getValue() {
		return getGenObject(this).getValue();
	}

	/**
	 * setValue
	 */
	public void setValue(String aValue) throws DOMException {
		getGenObject(this).setValue(aValue);
	}

	/**
	 * getOwnerElement
	 */
	public Element getOwnerElement() {
		// The gen object's owner element is translated back to its app object before it is
		// returned.
		return XhtmlElement.getAppObject(getGenObject(this).getOwnerElement());
	}

	/**
	 * getSchemaTypeInfo
	 */
	public TypeInfo getSchemaTypeInfo() {
		// Unsupported here; the null return is only reached if raiseException comes back without
		// throwing.
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return null;
	}

	/**
	 * isId
	 */
	public boolean isId() {
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return false;
	}

	/**
	 * setName
	 */
	public void setName(String aName) {
		getGenObject(this).setName(aName);
	}

	/**
	 * setSpecified
	 */
	public void setSpecified(boolean aSpecified) {
		getGenObject(this).setSpecified(aSpecified);
	}

	/**
	 * setOwnerElement
	 */
	public void setOwnerElement(Element aElement) {
		// The app-side element is translated to its gen object before it is stored, mirroring
		// getOwnerElement.
		getGenObject(this).setOwnerElement(XhtmlElement.getGenObject(aElement));
	}

}
