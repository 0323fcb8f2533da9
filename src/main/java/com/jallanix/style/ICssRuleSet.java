package com.jallanix.style;

import com.jallanix.types.XSymbol;

import org.w3c.dom.Node;

/**
 * Basic rule set, where a selector is taken as given.
 */
public interface ICssRuleSet {
	/**
	 * Get number of rules in set.
	 * @return the number of rules
	 */
	public int getStyleCount();
	
	/**
	 * Get the indexed rule.
	 * @param i the rule number
	 * @return the rule, or <code>null</code> if not found
	 */
	public CssRule getStyleRule(int i);
	
	/**
	 * Get the rule with given attribute (if present).
	 * @param att the attribute
	 * @return the rule, or <code>null</code> if not found
	 */
	public CssRule getStyleRule(XSymbol att);
	
	/**
	 * Get the value of a rule.
	 * @param att the attribute to get
	 * @return the value, or <code>null</code> if not found
	 */
	public XSymbol getStyleValue(XSymbol att);
	
	/**
	 * Add a rule, overwriting any previous rule with the same name.
	 * @param src the rule to add
	 */
	public void addStyleRule(CssRule src);
	
	/**
	 * Add a rule to this object.
	 * @param att the name of the attribute
	 * @param val the value to set
	 */
	public void addStyleRule(XSymbol att, XSymbol val);
	
	/**
	 * Add a rule to this object.
	 * @param att the name of the attribute
	 * @param val the value to set
	 * @param pri the priority to set
	 */
	public void addStyleRule(XSymbol att, XSymbol val, XSymbol pri);
	
	/**
	 * Remove all rules.
	 */
	public void removeStyleRules();

	/**
	 * Copy rules from one rule set to another.
	 * @param src the rule set to copy from
	 */
	public void copyStyleRules(ICssRuleSet src);
	
	/**
	 * Calculate values for a rule and set them in a property collection.
	 * @param node the node to compare selected elements to
	 * @param props the collection of properties to set
	 */
	public void applyStyleRules(Node node, ICssProperties props);
}
