/*
 * Keeps an ordered set of CSS rules and applies the ones that match a DOM element to a property
 * sink. Each added rule gets a rising serial and goes to the tail of a master list. It is also
 * filed into exactly one index: an id, class or element-name table keyed by that selector name, or
 * else a plain local list for rules with none of those names. Applying styles merges the matching
 * id, class and element lists with the local list in lessThan order, tests each candidate against
 * the node and passes matches to setStyleProperty. A shared instance, built lazily, holds default
 * XHTML presentation rules.
 */
package com.jallanix.style;

import com.jallanix.object.XObject;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.IKey;
import com.jallanix.types.IPair;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XInteger;
import com.jallanix.types.XList;
import com.jallanix.types.XPair;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CssRuleSet implements ICssRuleSet {
	/**
	 * Next serial to stamp on an added rule: it starts at 0 and rises by one per addStyleRule.
	 * removeStyleRules never resets it, so numbering continues after a clear. destroy() overwrites
	 * it with XInteger's invalid value, which is what invalid() tests.
	 */
	private int serial = 0;

	public CssRuleSet() {
		// Paired with XObject.destroyCount at the end of destroy().
		XObject.createCount(this);
	}

	// Style Rules

	private XList rules = null;
	/**
	 * Rules with no id, class or element name, kept in insertion order; unlike the three tables
	 * they are appended, not placed with lessThan.
	 */
	private XList localRules = null;
	/**
	 * This and the next two tables map a selector name symbol to a list of rules kept sorted by
	 * lessThan; each is created on first use, so a null table means no rule of that kind was ever
	 * added.
	 */
	private XAssoc elementRules = null;
	private XAssoc idRules = null;
	private XAssoc classRules = null;
	/**
	 * Shared instance filled by createDefaultRules; stays null until getDefaultRules is first
	 * called.
	 */
	private static CssRuleSet defaultRules = null;

	// private methods

	private int getListCount(XList rules) {
		// Treats a list that was never created as empty, so callers need not check which indexes
		// exist.
		if (rules == null)
			return 0;
		return rules.getCount();
	}

	private CssRule getListNth(XList rules, int index) {
		// A null list gives a null rule, which selectStyleRule receives as a head for that list.
		if (rules == null)
			return null;
		return (CssRule) rules.getNth(index);
	}

	private XList getRules(XAssoc assoc, XSymbol id) {
		if (assoc == null)
			return null;
		// The null default makes an unknown name yield null, and a missing table yields null too.
		return (XList) assoc.get(id, null);
	}

	// inserts the rule keeping the list ordered by precedence
	private void addRule(XAssoc assoc, XSymbol id, CssRule rule) {
		// The lookup is cast and counted without a null check; this is only called with tables
		// from createAssoc, whose createPair gives each new key an empty XList.
		XList rules = (XList) assoc.get(id);
		int i = 0;
		int count = rules.getCount();
		// Skips every rule the new one is not lessThan, so it lands before the first larger rule
		// and after equal ones. Example: with list A,B,C where the new rule is less only than C,
		// the loop stops at i=2 and inserts before C.
		while (i < count && !rule.lessThan((CssRule) rules.getNth(i)))
			i++;
		rules.addNth(i, rule);
	}

	private void removeRule(XAssoc assoc, XSymbol id, CssRule rule) {
		// A rule without this kind of name was never filed in this table, so there is nothing to
		// remove.
		if (id == null)
			return;
		XList rules = getRules(assoc, id);
		if (rules != null)
			rules.removeElt(rule);
	}

	// rules list

	private XList getRules() {
		// Every read of the master list asserts the set has not been destroyed.
		assert !invalid();
		return rules;
	}

	private void addRule(CssRule rule) {
		if (rules == null)
			rules = new XList();
		getRules().addTail(rule);
	}

	private CssRule removeRule() {
		// Callers must ensure the list is non-empty; removeStyleRules checks getStyleCount first.
		return (CssRule) getRules().removeTail();
	}

	private void destroyRules() {
		assert !invalid();
		if (rules != null)
			rules.destroy();
		// Nulling the field lets a later count report zero instead of reaching a destroyed list.
		rules = null;
	}

	// local rules

	private XList getLocalRules() {
		return localRules;
	}

	private void addLocalRule(CssRule rule) {
		if (localRules == null)
			localRules = new XList();
		localRules.addTail(rule);
	}

	private void removeLocalRule(CssRule rule) {
		if (localRules != null)
			localRules.removeElt(rule);
	}

	private void destroyLocalRules() {
		if (localRules != null)
			localRules.destroy();
		localRules = null;
	}

	// rules table

	private XAssoc createAssoc() {
		// Each new key's pair is built around a fresh empty XList, which addRule(XAssoc, …)
		// depends on.
		return new XAssoc() {
			public IPair createPair(IKey key) {
				IPair pair = new XPair(key, new XList());
				return pair;
			}
		};
	}

	// element names rules table

	private XList getElementRules(XSymbol name) {
		return getRules(elementRules, name);
	}

	private boolean addElementRule(CssRule rule) {
		// A false return tells addStyleRule to try the next kind of index.
		XSymbol name = rule.getElementName();
		if (name == null)
			return false;
		if (elementRules == null)
			elementRules = createAssoc();
		addRule(elementRules, name, rule);
		return true;
	}

	private void removeElementRule(CssRule rule) {
		removeRule(elementRules, rule.getElementName(), rule);
	}

	private void destroyElementRules() {
		if (elementRules != null)
			elementRules.destroy();
		elementRules = null;
	}

	// id name rules table

	private XList getIdRules(XSymbol id) {
		return getRules(idRules, id);
	}

	private boolean addIdRule(CssRule rule) {
		XSymbol name = rule.getIdName();
		if (name == null)
			return false;
		if (idRules == null)
			idRules = createAssoc();
		addRule(idRules, name, rule);
		return true;
	}

	private void removeIdRule(CssRule rule) {
		removeRule(idRules, rule.getIdName(), rule);
	}

	private void destroyIdRules() {
		if (idRules != null)
			idRules.destroy();
		idRules = null;
	}

	// class name rules table

	private XList getClassRules(XSymbol id) {
		return getRules(classRules, id);
	}

	private boolean addClassRule(CssRule rule) {
		XSymbol name = rule.getClassName();
		if (name == null)
			return false;
		if (classRules == null)
			classRules = createAssoc();
		addRule(classRules, name, rule);
		return true;
	}

	private void removeClassRule(CssRule rule) {
		removeRule(classRules, rule.getClassName(), rule);
	}

	private void destroyClassRules() {
		if (classRules != null)
			classRules.destroy();
		classRules = null;
	}

	// destroy

	public void destroy() {
		// The master list is destroyed before the serial is invalidated, because destroyRules
		// asserts !invalid() and would fail in the other order.
		destroyRules();
		destroyLocalRules();
		destroyElementRules();
		destroyIdRules();
		destroyClassRules();
		// From here invalid() is true, and every getRules() call trips its assert.
		serial = XInteger.getInvalidValue();

		XObject.destroyCount(this);
	}

	public boolean invalid() {
		return XInteger.isInvalidValue(serial);
	}

	// display

	public String toString() {
		// Joins each rule's text in insertion order, one per line, with no trailing newline.
		String s = "";
		int count = getStyleCount();
		for (int i = 0; i < count; i++) {
			if (i > 0)
				s += '\n';
			s += getStyleRule(i);
		}
		return s;
	}

	// public methods

	public int getStyleCount() {
		// Counts the master list, so each rule counts once whichever index also holds it.
		return getListCount(getRules());
	}

	public CssRule getStyleRule(int i) {
		// The index is the 0-based insertion position; at least one rule must have been added,
		// since the master list is created lazily.
		return (CssRule) getRules().getNth(i);
	}

	public CssRule getStyleRule(XSymbol property) {
		// A linear scan in insertion order that compares property symbols by reference and ignores
		// selectors. If a display rule for p was added before one for li, asking for display
		// returns the p rule.
		int count = getStyleCount();
		for (int i = 0; i < count; i++) {
			CssRule rule = getStyleRule(i);
			if (rule.getPropertyName() == property)
				return rule;
		}
		return null;
	}

	public XSymbol getStyleValue(XSymbol property) {
		CssRule rule = getStyleRule(property);
		if (rule == null)
			return null;
		return rule.getPropertyValue();
	}

	// add rules

	public void addStyleRule(CssRule rule) {
		// The serial is stamped first, then the rule is filed by the first name it has: id, then
		// class, then element. A rule with both an id and a class sits only in the id table, so
		// applyStyleRules considers it only for elements whose id matches.
		rule.setSerial(serial++);
		addRule(rule);
		if (addIdRule(rule))
			return;
		if (addClassRule(rule))
			return;
		if (addElementRule(rule))
			return;
		addLocalRule(rule);
	}

	public void addStyleRule(XSymbol property, XSymbol value) {
		CssRule rule = new CssRule(property, value);
		addStyleRule(rule);
	}

	/**
	 * Builds a rule with one selector naming only a class. The value's type tells this public
	 * overload apart from the private element overload, whose value is a String.
	 */
	public void addStyleRule(XSymbol className, XSymbol property,
			XSymbol value) {
		CssSelector selector = new CssSelector();
		selector.setClassName(className);
		CssRule rule = new CssRule(property, value);
		rule.addTail(selector);
		addStyleRule(rule);
	}

	private void addStyleRule(XSymbol elementName, XSymbol property,
			String value) {
		CssSelector selector = new CssSelector();
		selector.setElementName(elementName);
		// The String value is turned into a symbol with CssSymbol.get before the rule is built.
		CssRule rule = new CssRule(property, CssSymbol.get(value));
		rule.addTail(selector);
		addStyleRule(rule);
	}

	private void addStyleRule(XSymbol elementName, XSymbol className,
			XSymbol property, String value) {
		CssSelector selector = new CssSelector();
		selector.setElementName(elementName);
		// With a class name set, addStyleRule files this rule in the class table, not under the
		// element.
		selector.setClassName(className);
		CssRule rule = new CssRule(property, CssSymbol.get(value));
		rule.addTail(selector);
		addStyleRule(rule);
	}

	// remove rules

	public void removeStyleRules() {
		// Pops rules from the tail and offers each to all four indexes, since only its selector
		// names show which one holds it.
		while (getStyleCount() > 0) {
			CssRule rule = removeRule();
			removeLocalRule(rule);
			removeElementRule(rule);
			removeIdRule(rule);
			removeClassRule(rule);
			// A rule is destroyed only after it has been unlinked from the master list and every
			// index.
			rule.destroy();
		}
	}

	// copy rules

	public void copyStyleRules(ICssRuleSet rules) {
		// Clears this set first, then adds copies of the source's rules in the source's order; the
		// copies get new serials from this set's counter.
		this.removeStyleRules();
		int count = rules.getStyleCount();
		for (int i = 0; i < count; i++)
			this.addStyleRule(rules.getStyleRule(i).copy());
	}

	// apply rules

	public void applyStyleRules(Node node, ICssProperties properties) {
		// Empty sets and nodes that are not elements, such as text, need no work.
		if (getStyleCount() == 0)
			return;
		if (!(node instanceof Element))
			return;
		Element element = (Element) node;

		// The whole id attribute value becomes the lookup key; a name with no entry gives a null
		// list, which counts as empty.
		XList idrules = getIdRules(CssSymbol.get(element.getAttribute("id")));
		int idcount = getListCount(idrules);
		int idpos = 0;

		// The whole class attribute value is passed to CssSymbol.get as a single key.
		XList classrules = getClassRules(CssSymbol.get(element
				.getAttribute("class")));
		int classcount = getListCount(classrules);
		int classpos = 0;

		XList elementrules = getElementRules(CssSymbol.get(element
				.getLocalName()));
		int elementcount = getListCount(elementrules);
		int elementpos = 0;

		XList localrules = getLocalRules();
		int localcount = getListCount(localrules);
		int localpos = 0;

		// merge the four ordered lists, applying rules in precedence order
		while (idpos < idcount || classpos < classcount || elementpos < elementcount
				|| localpos < localcount) {
			CssRule idrule = getListNth(idrules, idpos);
			CssRule classrule = getListNth(classrules, classpos);
			CssRule elementrule = getListNth(elementrules, elementpos);
			CssRule localrule = getListNth(localrules, localpos);

			// Each pass takes one head and advances that list. Example: 2 id rules, no class
			// rules, 3 element rules and 1 local rule give 6 passes.
			CssRule rule = selectStyleRule(idrule, classrule, elementrule,
					localrule);
			// The tables narrow candidates by one name only, so each rule is tested against the
			// node before its property is handed on. Matches reach properties in ascending
			// lessThan order.
			if (rule.checkStyleRule(node))
				properties.setStyleProperty(rule.getPropertyName(), rule
						.getPropertyValue());
			// Only the list that supplied the chosen rule moves on; the other heads wait for the
			// next comparison.
			if (rule == idrule)
				idpos++;
			if (rule == classrule)
				classpos++;
			if (rule == elementrule)
				elementpos++;
			if (rule == localrule)
				localpos++;
		}
	}

	/**
	 * Checks id, then class, then element heads, each needing to be lessThan every head of the
	 * later lists; if a test fails, the next list is tried, and the local head is the fallback.
	 * Any head passed in, including those given to lessThan, may be null when its list is missing.
	 */
	private CssRule selectStyleRule(CssRule idrule, CssRule classrule,
			CssRule elementrule, CssRule localrule) {
		CssRule rule;
		if (idrule != null && idrule.lessThan(classrule)
				&& idrule.lessThan(elementrule) && idrule.lessThan(localrule))
			rule = idrule;
		else if (classrule != null && classrule.lessThan(elementrule)
				&& classrule.lessThan(localrule))
			rule = classrule;
		else if (elementrule != null && elementrule.lessThan(localrule))
			rule = elementrule;
		else {
			assert localrule != null;
			rule = localrule;
		}
		return rule;
	}

	// default

	public static synchronized CssRuleSet getDefaultRules() {
		// Synchronization makes concurrent first callers build the defaults only once.
		if (defaultRules == null)
			createDefaultRules();
		return defaultRules;
	}

	private static void createDefaultRules() {
		// The set is filled completely before being stored in defaultRules at the end.
		CssRuleSet rules = new CssRuleSet();
		XSymbol cssSymbol = null;
		XSymbol xhtmlSymbol = null;

		// Rules with the same element share one sorted list in the element table; h1, for example,
		// ends up with display, margin-top, margin-bottom, text-align, font-weight and font-size
		// rules.
		xhtmlSymbol = XhtmlSymbol._body;
		rules.addStyleRule(xhtmlSymbol, CssSymbol._margin, "0");
		rules.addStyleRule(xhtmlSymbol, CssSymbol._font_family, "serif");
		rules.addStyleRule(xhtmlSymbol, CssSymbol._line_height, "1");
		rules.addStyleRule(xhtmlSymbol, CssSymbol._background,
				"transparent");
		cssSymbol = CssSymbol._display;
		rules.addStyleRule(XhtmlSymbol._html, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._body, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._h1, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._h2, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._h3, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._h4, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._h5, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._h6, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._p, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._ul, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._ol, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._div, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._dt, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._ddescr, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._address, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._blockquote, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._pre, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._br, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._hr, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._form, cssSymbol, "block");
		rules.addStyleRule(XhtmlSymbol._dl, cssSymbol, "block");
		cssSymbol = CssSymbol._display;
		rules.addStyleRule(XhtmlSymbol._a, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._abbr, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._acronym, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._b, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._big, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._cite, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._code, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._dfn, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._emph, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._i, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._img, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._kbd, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._q, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._samp, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._small, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._span, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._strong, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._sub, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._sup, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._tt, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._var, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._math, cssSymbol, "inline");
		rules.addStyleRule(XhtmlSymbol._li, CssSymbol._display,
				"list-item");
		cssSymbol = CssSymbol._display;
		rules.addStyleRule(XhtmlSymbol._head, cssSymbol, "none");
		rules.addStyleRule(XhtmlSymbol._title, cssSymbol, "none");
		rules.addStyleRule(XhtmlSymbol._link, cssSymbol, "none");
		rules.addStyleRule(XhtmlSymbol._meta, cssSymbol, "none");
		rules.addStyleRule(XhtmlSymbol._style, cssSymbol, "none");
		cssSymbol = CssSymbol._margin_top;
		rules.addStyleRule(XhtmlSymbol._h1, cssSymbol, "1em");
		rules.addStyleRule(XhtmlSymbol._h2, cssSymbol, "1em");
		rules.addStyleRule(XhtmlSymbol._h3, cssSymbol, "1em");
		rules.addStyleRule(XhtmlSymbol._h4, cssSymbol, "1em");
		rules.addStyleRule(XhtmlSymbol._h5, cssSymbol, "1em");
		rules.addStyleRule(XhtmlSymbol._h6, cssSymbol, "1em");
		cssSymbol = CssSymbol._margin_bottom;
		rules.addStyleRule(XhtmlSymbol._h1, cssSymbol, "1em");
		rules.addStyleRule(XhtmlSymbol._h2, cssSymbol, "1em");
		rules.addStyleRule(XhtmlSymbol._h3, cssSymbol, "1em");
		rules.addStyleRule(XhtmlSymbol._h4, cssSymbol, "1em");
		rules.addStyleRule(XhtmlSymbol._h5, cssSymbol, "1em");
		rules.addStyleRule(XhtmlSymbol._h6, cssSymbol, "1em");
		rules.addStyleRule(XhtmlSymbol._h1, CssSymbol._text_align,
				"center");
		cssSymbol = CssSymbol._font_weight;
		rules.addStyleRule(XhtmlSymbol._h1, cssSymbol, "bold");
		rules.addStyleRule(XhtmlSymbol._h2, cssSymbol, "bold");
		rules.addStyleRule(XhtmlSymbol._h4, cssSymbol, "bold");
		rules.addStyleRule(XhtmlSymbol._h6, cssSymbol, "bold");
		cssSymbol = CssSymbol._font_style;
		rules.addStyleRule(XhtmlSymbol._h3, cssSymbol, "italic");
		rules.addStyleRule(XhtmlSymbol._h5, cssSymbol, "italic");
		cssSymbol = CssSymbol._font_size;
		rules.addStyleRule(XhtmlSymbol._h1, cssSymbol, "200%");
		rules.addStyleRule(XhtmlSymbol._h2, cssSymbol, "150%");
		rules.addStyleRule(XhtmlSymbol._h3, cssSymbol, "120%");
		rules.addStyleRule(XhtmlSymbol._h4, cssSymbol, "100%");
		rules.addStyleRule(XhtmlSymbol._h5, cssSymbol, "89%");
		rules.addStyleRule(XhtmlSymbol._h6, cssSymbol, "60%");
		rules.addStyleRule(XhtmlSymbol._big, cssSymbol, "larger");
		rules.addStyleRule(XhtmlSymbol._small, cssSymbol, "smaller");
		cssSymbol = CssSymbol._font_weight;
		rules.addStyleRule(XhtmlSymbol._b, cssSymbol, "bolder");
		rules.addStyleRule(XhtmlSymbol._strong, cssSymbol, "bolder");
		cssSymbol = CssSymbol._font_style;
		rules.addStyleRule(XhtmlSymbol._i, cssSymbol, "italic");
		rules.addStyleRule(XhtmlSymbol._cite, cssSymbol, "italic");
		rules.addStyleRule(XhtmlSymbol._emph, cssSymbol, "italic");
		rules.addStyleRule(XhtmlSymbol._var, cssSymbol, "italic");
		rules.addStyleRule(XhtmlSymbol._address, cssSymbol, "italic");
		rules.addStyleRule(XhtmlSymbol._blockquote, cssSymbol, "italic");
		cssSymbol = CssSymbol._font_family;
		rules.addStyleRule(XhtmlSymbol._pre, cssSymbol, "monospace");
		rules.addStyleRule(XhtmlSymbol._tt, cssSymbol, "monospace");
		rules.addStyleRule(XhtmlSymbol._code, cssSymbol, "monospace");
		rules.addStyleRule(XhtmlSymbol._kbd, cssSymbol, "monospace");
		rules.addStyleRule(XhtmlSymbol._samp, cssSymbol, "monospace");
		rules.addStyleRule(XhtmlSymbol._pre, CssSymbol._white_space,
				"pre");
		rules.addStyleRule(XhtmlSymbol._address, CssSymbol
				._margin_left, "3em");
		rules.addStyleRule(XhtmlSymbol._blockquote, CssSymbol
				._margin_left, "3em");
		rules.addStyleRule(XhtmlSymbol._blockquote, CssSymbol
				._margin_right, "3em");
		rules.addStyleRule(XhtmlSymbol._ul,
				CssSymbol._list_style, "disc");
		rules.addStyleRule(XhtmlSymbol._ol,
				CssSymbol._list_style, "decimal");
		rules.addStyleRule(XhtmlSymbol._li, CssSymbol._margin_left,
				"3em");
		rules.addStyleRule(XhtmlSymbol._dt, CssSymbol
				._margin_bottom, "0");
		rules.addStyleRule(XhtmlSymbol._ddescr, CssSymbol
				._margin_top, "0");
		rules.addStyleRule(XhtmlSymbol._ddescr, CssSymbol
				._margin_left, "3em");
		// Here cssSymbol holds an element symbol, not a property; it is passed as the element name
		// for the hr rules.
		cssSymbol = XhtmlSymbol._hr;
		rules.addStyleRule(cssSymbol, CssSymbol._background_color,
				"gray");
		rules.addStyleRule(cssSymbol, CssSymbol._margin_left, "auto");
		rules.addStyleRule(cssSymbol, CssSymbol._margin_right, "auto");
		rules.addStyleRule(cssSymbol, CssSymbol._height, "4px");
		rules.addStyleRule(cssSymbol, CssSymbol._width, "100%");
		// As above, cssSymbol now names the a element, and the next two rules select it.
		cssSymbol = XhtmlSymbol._a;
		rules.addStyleRule(cssSymbol, CssSymbol._color, "blue");
		rules.addStyleRule(cssSymbol, CssSymbol._text_decoration,
				"underline");
		cssSymbol = CssSymbol._vertical_align;
		rules.addStyleRule(XhtmlSymbol._sub, cssSymbol, "sub");
		rules.addStyleRule(XhtmlSymbol._sup, cssSymbol, "super");
		cssSymbol = CssSymbol._color;
		// The only default with both element and class: it selects span elements whose class is
		// the error symbol and sets color to red. Having a class name, it is filed in the class
		// table.
		rules.addStyleRule(XhtmlSymbol._span, CssSymbol._error,
				cssSymbol, "red");
		// Publishing only the finished set means getDefaultRules never hands out a partly built
		// one.
		defaultRules = rules;
	}
}
