/*
 * Parses CSS text into rule sets and reads or rewrites single properties of an inline style
 * string. One shared parser instance holds the buffer, the position and the destination set, so
 * each parse loads the string, resets the position to 0 and then scans. A stylesheet rule is read
 * as comma-separated selector groups up to '{', then declarations until '}'. Each declaration
 * yields one CssRule per group. Inline styles yield plain name/value pairs. The attribute helpers
 * parse into a shared scratch set, and setStyleAttribute writes the set back out as text.
 */
package com.jallanix.style;

import com.jallanix.parse.XmlBuffer;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

public class CssParse extends XmlBuffer {

    /**
     * The single parser every entry point uses; parse and parseValue synchronize on it, so two
     * parses never interleave their use of its buffer, position and rules field.
     */
    private static CssParse target = new CssParse();
    /**
     * Scratch set used only by the two static synchronized attribute helpers, so the class lock
     * guards it.
     */
    private static ICssRuleSet sharedRules = new CssRuleSet();

    /**
     * Destination of the current parse, set before each scan; it still refers to the last set
     * after the parse returns.
     */
    private ICssRuleSet rules = null;

    /**
    * Parses a set of CSS style rules from the input string into a rule
    * buffer. Style rule elements are appended to the end of the buffer.
    */

    public static void parseStyleRules(ICssRuleSet rules, String data) {
        target.parse(rules, data);
    }

    /**
     * Parses an inline declaration list with no selectors, such as "color: red; margin: 0", adding
     * one pair per declaration.
     */
    public static void parseStyleValue(ICssRuleSet rules, String data) {
        target.parseValue(rules, data);
    }

    /**
     * Returns the value of attr in the inline style, or "" when no pair with that name exists;
     * property names are lowercased by scanPropertyName when read.
     */
    public static synchronized String getStyleAttribute(String style, String attr) {
        // Cleared first so pairs from an earlier call do not answer this lookup.
        sharedRules.removeStyleRules();
        parseStyleValue(sharedRules, style);

        XSymbol name = CssSymbol.get(attr);
        XSymbol value = sharedRules.getStyleValue(name);
        if (value == null)
            return "";
        return value.getName();
    }

    /**
     * An existing property is updated in place, otherwise a new pair is appended. The set is then
     * written out in index order as "name: value" pairs joined by "; ", so two pairs give "a: x;
     * b: y" with no trailing separator.
     */
    public static synchronized String setStyleAttribute(String style, String name, String value) {
        XSymbol aname = CssSymbol.get(name);
        XSymbol avalue = CssSymbol.get(value);

        sharedRules.removeStyleRules();
        parseStyleValue(sharedRules, style);
        CssRule rule = sharedRules.getStyleRule(aname);
        if (rule == null) {
            sharedRules.addStyleRule(aname, avalue);
        } else {
            rule.setPropertyValue(avalue);
        }

        String result = "";
        int count = sharedRules.getStyleCount();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                result += "; ";
            }
            rule = sharedRules.getStyleRule(i);
            result += rule.getPropertyName().getName();
            result += ": ";
            result += rule.getPropertyValue().getName();
        }

        return result;
    }

    /**
     * Null or empty input returns at once, leaving the destination set and the buffer untouched.
     */
    private synchronized void parse(ICssRuleSet rules, String data) {
        if (data == null || data.length() == 0) {
            return;
        }

        // Must be set before scanning, because parseStyleRule adds into this field.
        this.rules = rules;
        setData(data);
        setPosition(0);
        parseStyleRules();
    }

    /**
    * Parses the CSS inline style attribute value.
    */

    private synchronized void parseValue(ICssRuleSet rules, String data) {
        if (data == null || data.length() == 0) {
            return;
        }

        this.rules = rules;
        setData(data);
        setPosition(0);
        parseStyleValue();
    }

    /**
     * Each pass reads one declaration. For "color: red; margin:0" the first pass yields color/red
     * and leaves the position after ';', and the second yields margin/0.
     */
    private void parseStyleValue() {
        XSymbol name, value;

        while (!scanXmlDone()) {
            name = scanPropertyName();
            value = scanPropertyValue();
            rules.addStyleRule(name, value);
        }
    }

    /**
    * Parser for CSS style rules.
    */

    private boolean parseStyleRules() {
        // Stops at the first rule with no selectors and returns false; parse ignores the result.
        while (!scanXmlDone()) {
            if (!parseStyleRule()) {
                return false;
            }
        }

        return true;
    }

    /**
     * For "h1, p.note { color: red }" the selector list holds the groups [h1] and [p.note], so the
     * declaration yields two CssRules, one per group.
     */
    private boolean parseStyleRule() {
        XList selectors;
        XList set;
        CssRule rule;
        CssSelector selector;
        XSymbol name;
        XSymbol value;

        // Skips any run of "<!--" and "-->" markers before the selectors.
        scanComment();
        selectors = scanSelectorList();
        if (selectors == null) {
            return false;
        }

        while (!scanXmlDone() && !scanXmlChar('}')) {
            name = scanPropertyName();
            value = scanPropertyValue();
            // Declarations missing a name or a value are dropped.
            if (name != null && value != null) {
                int count = selectors.getCount();
                for (int i = 0; i < count; i++) {
                    // Each group gets its own rule, so each rule's specificity counts come only
                    // from that group.
                    rule = new CssRule(name, value);
                    set = (XList) selectors.getNth(i);
                    int colen = set.getCount();
                    for (int j = 0; j < colen; j++) {
                        selector = (CssSelector) set.getNth(j);
                        // Copies are added so each rule owns its selectors apart from the parsed
                        // list.
                        rule.addTail(selector.copy());
                    }

                    rules.addStyleRule(rule);
                }
            }
        }
        return true;
    }

    /**
     * After each group, skips ahead to the next ',' or '{' and past it, so characters no selector
     * scan understands are passed over. Returns null when no group held a selector.
     */
    private XList scanSelectorList() {
        XList list = null;
        XList sub;
        char ch;

        int pos = 0;
        int max = 0;
        while (!scanXmlDone()) {
            sub = scanSelectors();
            if (sub != null) {
                if (list == null) {
                    list = new XList();
                }
                list.addTail(sub);
            }

            pos = getPosition();
            max = getLength();
            ch = 0;
            while (pos < max) {
                ch = getChar(pos);
                if (ch == ',' || ch == '{') {
                    break;
                }
                pos++;
            }
            // When no delimiter is found, the position is clamped to the end of the data.
            setPosition((pos < max) ? pos + 1 : max);
            if (ch == '{') {
                break;
            }
        }

        return list;
    }

    /**
     * Whitespace-separated simple selectors form a chain, so "div p" gives [div, p]; the chain
     * ends where scanSelector finds nothing, such as at ',' or '{'.
     */
    private XList scanSelectors() {
        CssSelector selector;
        XList list = null;

        while (!scanXmlDone()) {
            selector = scanSelector();
            if (selector == null) {
                break;
            }
            if (list == null) {
                list = new XList();
            }
            list.addTail(selector);
        }

        return list;
    }

    /**
     * Components are read in a fixed order: element, #id, .class, then the pseudo-element.
     * "p#a.b:first-line" fills all four. ".b#a" stops after class b, so "#a" becomes the next
     * selector in the chain.
     */
    private CssSelector scanSelector() {
        CssSelector selector = null;
        XSymbol name;
        XSymbol id;
        XSymbol klass;
        XSymbol pseudo;

        // Only these pseudo-elements are recognised; any other, such as ":hover", yields no
        // selector there and ends the chain.
        String[] names = { "first-letter", "first-line" };

        scanXmlSpace();
        name = scanNameComponent("");
        id = scanNameComponent("#");
        klass = scanNameComponent(".");
        pseudo = scanPseudoName(names);

        if (name != null || id != null
         || klass != null || pseudo != null) {
            selector = new CssSelector();
            selector.setElementName(name);
            selector.setIdName(id);
            selector.setClassName(klass);
            selector.setPseudoElement(pseudo);
        }
        return selector;
    }

    private XSymbol scanPseudoName(String[] list) {
        char ch;

        int pos = getPosition();
        int max = getLength();
        if (pos == max) {
            return null;
        }
        ch = getChar(pos++);
        if (ch != ':') {
            return null;
        }
        setPosition(pos);

        for (int i = 0; i < list.length; i++) {
            if(matchData(list[i])) {
                return CssSymbol.get(list[i]);
            }
        }

        // Puts the position back on the ':' so the caller sees it unconsumed.
        setPosition(pos - 1);
        return null;
    }

    /**
     * With the empty prefix it always applies and lowercases the name (element names); with "#" or
     * "." the prefix must be present and case is kept. A matched prefix is consumed even when no
     * name follows it.
     */
    private XSymbol scanNameComponent(String type) {
        XSymbol name = null;
        char ch;

        int pos = getPosition();
        int max = getLength();
        int cnt = type.length();
        boolean lower = (cnt == 0);
        if (!getData().startsWith(type, pos)) {
            return name;
        }
        pos += cnt;

        int first = pos;
        int last = pos;
        while (last < max) {
            ch = getChar(last);
            if (ch == '#' || ch == '.' || ch == ':'
             || ch == ',' || ch == '{' || Character.isWhitespace(ch)) {
                break;
            }
            last++;
        }
        setPosition(last);

        if (first != last) {
            if (lower) {
                name = CssSymbol
                    .get(getString(first, last).toLowerCase());
            } else {
                name = CssSymbol.get(getString(first, last));
            }
        }

        return name;
    }

    /**
     * A ':' is consumed, while ';' or '}' is left for the caller. The name ends at its first
     * whitespace, so "Color : red" gives "color" with the position after ':'.
     */
    private XSymbol scanPropertyName() {
        char ch;
        XSymbol name = null;

        scanXmlSpace();
        int first = getPosition();
        int last = first;
        int pos = first;
        int max = getLength();

        while (pos < max) {
            ch = getChar(pos);
            if (Character.isWhitespace(ch)) {
                if (first == last) {
                    last = pos;
                }
            } else if (ch == ':') {
                setPosition(pos + 1);
                break;
            } else if (ch == ';' || ch == '}') {
                setPosition(pos);
                break;
            }
            pos++;
        }

        // Without a delimiter the name runs to the end of the data.
        if (pos == max) {
            setPosition(max);
        }
        // No whitespace was seen, so the name runs up to the delimiter position.
        if (first == last) {
            last = pos;
        }

        if (first != last) {
            name = CssSymbol.get(getString(first, last).toLowerCase());
        }

        return name;
    }

    /**
     * The value keeps its case and runs up to the last non-space before ';' or '}', so "red ;"
     * gives "red". A ';' is consumed, but '}' is left for parseStyleRule's loop to see.
     */
    private XSymbol scanPropertyValue() {
        char ch;
        XSymbol value = null;

        scanXmlSpace();
        int first = getPosition();
        int last = first;
        int pos = first;
        int max = getLength();

        while (pos < max) {
            ch = getChar(pos);
            if (ch == ';') {
                setPosition(pos + 1);
                break;
            } else if (ch == '}') {
                setPosition(pos);
                break;
            } else if (!Character.isWhitespace(ch)) {
                last = pos + 1;
            }
            pos++;
        }
        if (pos == max) {
            setPosition(max);
        }

        if (first != last) {
            value = CssSymbol.get(getString(first, last));
        }

        return value;
    }

    private void scanComment() {
        String[] list = { "<!--", "-->" };

        while (scanXmlEnum(list)) {
        }
    }
}
