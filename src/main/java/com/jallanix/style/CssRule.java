package com.jallanix.style;

import com.jallanix.object.XObject;
import com.jallanix.types.IElement;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Node;

public class CssRule implements IElement {

    /**
     * Weights; lessThan compares them numerically, so an important rule ranks above a normal one.
     */
    protected static final int normal = 0;
    protected static final int important = 1;

    /**
     * Origins, compared numerically by lessThan: author above reader above agent.
     */
    protected static final int agent = 0;
    protected static final int reader = 1;
    protected static final int author = 2;

    private int weight = normal;
    // normal, important

    private int origin = agent;
    // agent, reader, author

    private int serial = 0;

    /**
     * Reset to 0 when the first selector is added, so only a rule with no selectors reports 1.
     */
    private int idCount = 1;
    // id count

    private int classCount = 0;
    // class count

    private int elementCount = 0;
    // element count + pseudo

    private XList selectors = null;
    private XSymbol name = null;
    /**
     * Also the validity marker: invalid() tests it against the invalid symbol.
     */
    private XSymbol value = null;

    public CssRule() {
        selectors = new XList();
        XObject.createCount(this);
    }

    /**
     * Selectors are re-added through addTail, so the specificity counts are recomputed from the
     * copies rather than copied.
     */
    public CssRule(CssRule rule) {
        this();
        setWeight(rule.getWeight());
        setOrigin(rule.getOrigin());
        setSerial(rule.getSerial());
        CssSelector item = rule.getHead();
        while (item != null) {
            addTail(item.copy());
            item = rule.getNext();
        }
        setPropertyName(rule.getPropertyName());
        setPropertyValue(rule.getPropertyValue());
    }

    public CssRule(XSymbol aname, XSymbol avalue) {
        this();
        setPropertyName(aname);
        setPropertyValue(avalue);
    }

    public CssRule copy() {
        return new CssRule(this);
    }

    /**
     * The value is made invalid only after the other setters run, because each setter asserts the
     * rule is still valid.
     */
    public void destroy() {
        setWeight(normal);
        setOrigin(agent);
        setSerial(0);
        idCount = 0;
        classCount = 0;
        elementCount = 0;
        selectors.destroy();
        selectors = null;
        setPropertyName(null);
        setPropertyValue(XSymbol.getInvalidSymbol());
        XObject.destroyCount(this);
    }

    public boolean invalid() {
        return XSymbol.isInvalidSymbol(value);
    }

    /**
     * Identity only; two rules with the same content are not equal.
     */
    public boolean equal(CssRule object) {
        return this == object;
    }

    public int getWeight() {
        assert !invalid();
        return weight;
    }

    public void setWeight(int aweight) {
        assert !invalid();
        weight = aweight;
    }

    public int getOrigin() {
        assert !invalid();
        return origin;
    }

    public void setOrigin(int aorigin) {
        assert !invalid();
        origin = aorigin;
    }

    public int getSerial() {
        assert !invalid();
        return serial;
    }

    public void setSerial(int aserial) {
        assert !invalid();
        serial = aserial;
    }

    public int getIdCount() {
        assert !invalid();
        return idCount;
    }

    public int getClassCount() {
        assert !invalid();
        return classCount;
    }

    public int getElementCount() {
        assert !invalid();
        return elementCount;
    }

    public XSymbol getElementName() {
        CssSelector selector = (CssSelector) getTail();
        return (selector == null) ? null : selector.getElementName();
    }

    public XSymbol getIdName() {
        CssSelector selector = (CssSelector) getTail();
        return (selector == null) ? null : selector.getIdName();
    }

    public XSymbol getClassName() {
        CssSelector selector = (CssSelector) getTail();
        return (selector == null) ? null : selector.getClassName();
    }

    public XSymbol getPropertyName() {
        assert !invalid();
        return name;
    }

    public void setPropertyName(XSymbol aname) {
        assert !invalid();
        name = aname;
    }

    public XSymbol getPropertyValue() {
        assert !invalid();
        return value;
    }

    public void setPropertyValue(XSymbol avalue) {
        assert !invalid();
        value = avalue;
    }

    private CssSelector getHead() {
        assert !invalid();
        return (CssSelector) selectors.getHead();
    }

    private CssSelector getTail() {
        assert !invalid();
        return (CssSelector) selectors.getTail();
    }

    private CssSelector getNext() {
        assert !invalid();
        return (CssSelector) selectors.getNext();
    }

    private CssSelector getPrev() {
        assert !invalid();
        return (CssSelector) selectors.getPrev();
    }

    /**
     * A pseudo-element counts as an element, so "p:first-line" adds 2 to elementCount.
     */
    protected void addTail(CssSelector selector) {
        if (selectors.isEmpty()) {
            idCount = 0;
        }
        if (selector.getIdName() != null) {
            idCount++;
        }
        if (selector.getClassName() != null) {
            classCount++;
        }
        if (selector.getElementName() != null) {
            elementCount++;
        }
        if (selector.getPseudoElement() != null) {
            elementCount++;
        }
        selectors.addTail(selector);
    }

    /**
     * Each selector is followed by a space, then "{ name: value }".
     */
    public String toString() {
        String text = "";
        for (int i = 0; i < selectors.getCount(); i++) {
            text += selectors.getNth(i);
            text += " ";
        }

        text += "{ ";
        text += getPropertyName().getName();
        text += ": ";
        text += getPropertyValue().getName();
        text += " }";

        return text;
    }

    // interface: IElement

    public IElement copyElement() {
        return copy();
    }

    public void destroyElement() {
        destroy();
    }

    public boolean equalElement(IElement element) {
        if (element instanceof CssRule) {
            return equal((CssRule) element);
        } else {
            return false;
        }
    }

    /**
     * True when this rule ranks below the other; a null argument counts as ranking above
     * everything. If all fields but idCount match, idCount 0 against 1 gives true.
     */
    public boolean lessThan(CssRule rule) {
        if (rule == null) {
            return true;
        }

        int diff = getWeight() - rule.getWeight();
        if (diff != 0) {
            return (diff < 0);
        }

        diff = getOrigin() - rule.getOrigin();
        if (diff != 0) {
            return (diff < 0);
        }

        diff = getIdCount() - rule.getIdCount();
        if (diff != 0) {
            return (diff < 0);
        }

        diff = getClassCount() - rule.getClassCount();
        if (diff != 0) {
            return (diff < 0);
        }
        diff = getElementCount() - rule.getElementCount();
        if (diff != 0) {
            return (diff < 0);
        }

        // Serial breaks the final tie; if all fields are equal, false is returned both ways.
        diff = getSerial() - rule.getSerial();
        if (diff != 0) {
            return (diff < 0);
        }

        return false;
    }

    /**
     * A rule with no selectors matches every node. The walk uses getTail and then repeated getPrev
     * on the shared selector list.
     */
    public synchronized boolean checkStyleRule(Node node) {
        CssSelector selector = (CssSelector) getTail();
        if (selector == null) {
            return true;
        }

        // the last selector must match the node itself

        if (!selector.checkSelector(node)) {
            return false;
        }

        // each earlier selector must match some ancestor,
        // walking further up the parent chain

        Node parent = node;
        selector = (CssSelector) getPrev();
        while (selector != null) {
            // The search starts at the parent, and each match leaves parent there. For "div p" on
            // a p inside a section inside a div: p matches the node, section fails, and div
            // matches.
            parent = parent.getParentNode();
            while (parent != null) {
                if (selector.checkSelector(parent)) {
                    break;
                }
                parent = parent.getParentNode();
            }
            if (parent == null) {
                return false;
            }
            selector = (CssSelector) getPrev();
        }

        return true;
    }
}
