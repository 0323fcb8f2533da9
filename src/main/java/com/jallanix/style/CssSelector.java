package com.jallanix.style;

import com.jallanix.object.XObject;
import com.jallanix.types.IElement;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A CSS selector.
 */
public class CssSelector implements IElement {
	/**
	 * Create empty selector.
	 */
	public CssSelector() {
		XObject.createCount(this);
	}

	/**
	 * Create copy of selector.
	 * @param src the selector to copy
	 */
	public CssSelector(CssSelector src) {
		// The counting constructor runs first, so a copy is registered like any new selector.
		this();

		setElementName(src.getElementName());
		setIdName(src.getIdName());
		setClassName(src.getClassName());
		// The copy shares the source's symbol references, since each setter only assigns.
		setPseudoElement(src.getPseudoElement());
	}

	/**
	 * Create copy of selector.
	 * @return the copy
	 */
	public CssSelector copy() {
		return (new CssSelector(this));
	}

	/**
	 * Destroy object.
	 */
	public void destroy() {
		// The pseudo element is cleared last. Once it holds the invalid symbol, every setter's
		// assertion fails, so no other field could be cleared after it.
		setElementName(null);
		setIdName(null);
		setClassName(null);
		setPseudoElement(XSymbol.getInvalidSymbol());
		XObject.destroyCount(this);
	}

	/**
	 * Check for invalid object.
	 * @return <code>true</code> if object is not valid or has been destroyed
	 */
	public boolean invalid() {
		return (XSymbol.isInvalidSymbol(pseudo));
	}

	/**
	 * Equality test.
	 * @param selector the selector to compare to
	 * @return <code>true</code> if equal
	 */
	public boolean equal(CssSelector selector) {
		// Selectors are equal when every name matches; symbols are compared by reference.
		if (this == selector) {
			return (true);
		}
		return ((selector != null) && (elt == selector.elt) && (id == selector.id)
				&& (cls == selector.cls) && (pseudo == selector.pseudo));
	}

	/**
	 * Get element name.
	 * @return the name, or <code>null</code> if none
	 */
	public XSymbol getElementName() {
		assert (!invalid());
		return (elt);
	}

	/**
	 * Set element name.
	 * @param s the name to set
	 */
	public void setElementName(XSymbol s) {
		assert (!invalid());
		elt = s;
	}

	/**
	 * Get ID name.
	 * @return the name, or <code>null</code> if none
	 */
	public XSymbol getIdName() {
		assert (!invalid());
		return (id);
	}

	/**
	 * Set ID name.
	 * @param s the name to set
	 */
	public void setIdName(XSymbol s) {
		assert (!invalid());
		id = s;
	}

	/**
	 * Get class name.
	 * @return the name, or <code>null</code> if none
	 */
	public XSymbol getClassName() {
		assert (!invalid());
		return (cls);
	}

	/**
	 * Set class name.
	 * @param s the name to set
	 */
	public void setClassName(XSymbol s) {
		assert (!invalid());
		cls = s;
	}

	/**
	 * Get pseudo element.
	 * @return the name, or <code>null</code> if none
	 */
	public XSymbol getPseudoElement() {
		assert (!invalid());
		return (pseudo);
	}

	/**
	 * Set pseudo element.
	 * @param s the name to set
	 */
	public void setPseudoElement(XSymbol s) {
		assert (!invalid());
		pseudo = s;
	}

	/**
	 * Check whether an element matches a selector.
	 * @param node the node
	 * @return <code>true</code> if node matches selector
	 */
	public boolean checkSelector(Node node) {
		// Symbols are compared by reference, so a match needs CssSymbol.get to return the very
		// instance stored here. Each class listed in the class attribute is looked up as a symbol,
		// and the pseudo element takes no part in matching.
		if (!(node instanceof Element)) {
			return (false);
		}
		
		Element elt = (Element) node;

		XSymbol s1 = getElementName();
		if ((s1 != null) && (s1 != CssSymbol.get(elt.getLocalName()))) {
			return (false);
		}

		XSymbol s2 = getIdName();
		if ((s2 != null) && (s2 != CssSymbol.get(elt.getAttribute("id")))) {
			return (false);
		}

		XSymbol s3 = getClassName();
		if (s3 != null) {
			String[] classes = elt.getAttribute("class").trim().split("\\s+");
			boolean found = false;
			for (int i = 0; i < classes.length; i++) {
				if (s3 == CssSymbol.get(classes[i])) {
					found = true;
					break;
				}
			}
			if (!found) {
				return (false);
			}
		}

		return (true);
	}
	
	private String getNameComponent(String prefix, XSymbol sym) {
		return (sym == null ? "" : (prefix + sym.getName()));
	}
	
	/**
	 * Get string representation of selector.
	 * @return the string
	 */
	public String toString() {
		// Unset parts are left out. Element p, id main, class note and pseudo element first-line
		// give p#main.note:first-line.
		String s = "";
		s += getNameComponent("", getElementName());
		s += getNameComponent("#", getIdName());
		s += getNameComponent(".", getClassName());
		s += getNameComponent(":", getPseudoElement());

		return (s);
	}

	public IElement copyElement() {
		return (copy());
	}

	public void destroyElement() {
		destroy();
	}

	public boolean equalElement(IElement elt) {
		if (elt instanceof CssSelector) {
			return (equal((CssSelector) elt));
		}
		return (false);
	}

	// Data.
	private XSymbol elt = null;
	private XSymbol id = null;
	private XSymbol cls = null;
	private XSymbol pseudo = null;
}
