package com.jallanix.style;

import com.jallanix.colors.ColorSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitAttrib;

/**
 * Services for manipulating properties.
 */
public class XCssProperties {
	/**
	 * Static services only; this class is never instantiated.
	 */
	private XCssProperties() {
	}
	
	/**
	 * Get the value of a property.
	 * @param props the collection of properties
	 * @param nam the name of the property
	 * @return the value
	 */
	public static String getStyleProperty(ICssProperties props, String nam) {
		XSymbol val = props.getStyleProperty(CssSymbol.get(nam));
		return (val == null ? null : val.getName());
	}
	
	/**
	 * Set the value of a property.
	 * @param props the collection of properties
	 * @param nam the name of the property
	 * @param val the value as a string
	 */
	public static void setStyleProperty(ICssProperties props, String nam, String val) {
		props.setStyleProperty(CssSymbol.get(nam), (val == null ? null : CssSymbol.get(val)));
	}

	/**
	 * Get the current value of a property, referring to inherited values and defaults if necessary.
	 * @param props the collection of properties
	 * @param sym the symbol naming the property
	 * @return the value
	 */
	public static XSymbol getStyleProperty(ICssProperties props, XSymbol sym) {
		// Resolution order is the explicit value, then the parent's value for inherited properties
		// only, then the default, else null. A non-inherited property never consults the parent.
		XSymbol val = props.getStylePropertyExplicit(sym);
		if (val != null) {
			return (val);
		}
		
		if (CssAttInfo.isInheritedAttribute(sym)) {
			ICssProperties parent = props.getStyleParent();
			if (parent != null) {
				// This uses the parent's full lookup, so the answer may come from further up the
				// chain or from the parent's own default.
				val = parent.getStyleProperty(sym);
			}
			
			if (val != null) {
				return val;
			}
		}
		
		val = CssAttInfo.getDefault(sym);
		if (val != null) {
			return (val);
		}
		
		return (null);
	}
	
	/**
	 * Set the value for a property.
	 * @param props the collection of properties
	 * @param sym the symbol naming the property
	 * @param val the value
	 */
	public static void setStyleProperty(ICssProperties props, XSymbol sym, XSymbol val) {
		// The shorthand is stored as given before its parts are set. Each part then goes through
		// props.setStyleProperty rather than the explicit setter.
		props.setStylePropertyExplicit(sym, val);
		
		XList cpts = CssAttInfo.getComponents(sym);
		if (cpts == null) {
			return;
		}
		
		XList vals = CssAttrib.extractValues(sym, val);
		if (vals == null) {
			return;
		}
		
		int cpt = cpts.getCount();
		int vl = vals.getCount();
		// Parts and extracted values pair by position, and the shorter list stops the loop. With
		// four parts and two values, only the first two parts are set.
		for (int i = 0; ((i < cpt) && (i < vl)); i++) {
			props.setStyleProperty((XSymbol) cpts.getNth(i), (XSymbol) vals.getNth(i));
		}
	}
	
	/**
	 * Get a property value with units.
	 * @param props the collection of properties
	 * @param sym the symbol naming the property
	 * @return the value
	 */
	public static XSymbol getUnitProperty(ICssProperties props, XSymbol sym) {
		XSymbol val = props.getStyleProperty(sym);
		return (val == null ? null : UnitAttrib.parseUnitValue(val.getName()));
	}
	
	/**
	 * Set a property value with units.
	 * @param props the collection of properties
	 * @param sym the symbol naming the property
	 * @param val the value
	 */
	public static void setUnitProperty(ICssProperties props, XSymbol sym, XSymbol val) {
		// The value is looked up again by name, so the stored symbol is the CssSymbol form of that
		// name.
		props.setStyleProperty(sym, (val == null ? null : CssSymbol.get(val.getName())));
	}
	
	/**
	 * Get a property value with colors.
	 * @param props the collection of properties
	 * @param sym the symbol naming the property
	 * @return the value
	 */
	public static XSymbol getColorProperty(ICssProperties props, XSymbol sym) {
		return (ColorSymbol.checkColorSymbol(props.getStyleProperty(sym)));
	}
		
	/**
	 * Check whether border is visible, that is whether its style is not &quot;none&quot;. Undefined
	 * values count as visible.
	 * @param props the collection of properties
	 * @param sym the symbol naming the property
	 * @return <code>true</code> if property is visible
	 */
	public static boolean hasBorderStyle(ICssProperties props, XSymbol sym) {
		XSymbol val = props.getStyleProperty(sym);
		// This is a reference comparison. A null (undefined) value counts as visible, and only the
		// _none symbol hides the border.
		return (val != CssSymbol._none);
	}
}
