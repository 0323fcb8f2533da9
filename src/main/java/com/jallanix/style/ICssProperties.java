package com.jallanix.style;

import com.jallanix.types.XAssoc2;
import com.jallanix.types.XSymbol;

/**
 * Manage CSS attributes. This interface provides methods to get and set attributes.
 */
public interface ICssProperties {
	/**
	 * Get attribute collection.
	 * @return the attributes
	 */
	public XAssoc2 getStyleProperties();

	/**
	 * Remove all properties.
	 */
	public void removeStyleProperties();

	/**
	 * Get the parent of this object, or <code>null</code> if there is none. This will be used
	 * for calculating inherited values.
	 * @return the parent
	 */
	public ICssProperties getStyleParent();
	
	/**
	 * Set the style parent.
	 * @param parent the parent to set
	 */
	public void setStyleParent(ICssProperties parent);

	/**
	 * Get a property.
	 * @param name the name of the property
	 * @return the value as a string, or <code>null</code> if not found
	 */
	public String getStyleProperty(String name);

	/**
	 * Set the value of a property.
	 * @param name the name of the property
	 * @param value the value as a string
	 */
	public void setStyleProperty(String name, String value);

	/**
	 * Get the value of a property.
	 * @param sym the symbol naming the property
	 * @return the value
	 */
	public XSymbol getStyleProperty(XSymbol sym);

	/**
	 * Set the value of a property.
	 * @param sym the symbol naming the property
	 * @param value the value
	 */
	public void setStyleProperty(XSymbol sym, XSymbol value);

	/**
	 * Get the explicit value of a property from the internal collection of properties.
	 * @param sym the symbol naming the property
	 * @return the value
	 */
	public XSymbol getStylePropertyExplicit(XSymbol sym);
	
	/**
	 * Set the explicit value of a property.
	 * @param sym the symbol naming the property
	 * @param value the value
	 */
	public void setStylePropertyExplicit(XSymbol sym, XSymbol value);

	/**
	 * Get a property value with units.
	 * @param sym the symbol naming the property
	 * @return the value
	 */
	public XSymbol getUnitProperty(XSymbol sym);

	/**
	 * Set a property value with units.
	 * @param sym the symbol naming the property
	 * @param value the value
	 */
	public void setUnitProperty(XSymbol sym, XSymbol value);

	/**
	 * Get a property value with colors.
	 * @param sym the symbol naming the property
	 * @return the value
	 */
	public XSymbol getColorProperty(XSymbol sym);

	/**
	 * Check whether border is visible. This will be <code>true</code> if the value is not &quot;none&quot;,
	 * but <code>undefined</code> values will count as <code>true</code>.
	 * @param sym the symbol naming the property
	 * @return <code>true</code> if property is visible
	 */
	public boolean hasBorderStyle(XSymbol sym);
}
