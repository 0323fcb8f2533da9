/*
 * Holds one key's prefix bindings as pairs from a prefix symbol in the xmlns namespace to a URI
 * symbol in the global namespace. Pairs are added at the head, and pop and reset remove them from
 * the head.
 */
package com.jallanix.names;

import com.jallanix.object.XObject;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XPair;
import com.jallanix.types.XSymbol;

class NsContext extends XAssoc {
    protected static final int initial = 6;

    public NsContext() {
        XObject.createCount(this);

        setName("xmlns", "http://www.w3.org/2000/xmlns/");
        setName("xml", "http://www.w3.org/XML/1998/namespace");
        setName("xlink", "http://www.w3.org/1999/xlink");
        setName("xhtml", "http://www.w3.org/1999/xhtml");
        setName("mml", "http://www.w3.org/1998/Math/MathML");

		// The empty prefix is the default namespace; reset keeps these six starting bindings, the
		// count given by initial.
		setName("", "http://www.w3.org/1998/Math/MathML");
    }

    public int push() {
        return (getCount());
    }

    public void pop(int count) {
        int size = getCount();

        // A count at or above the current size removes nothing.
        while (size > count) {
            destroyElement(removeHead());
            size = getCount();
        }
    }

    public void reset() {
        pop(initial);
    }

	public XSymbol getName(XSymbol qPrefix) {
		// An unbound prefix yields the global namespace's name symbol rather than null.
		return ((XSymbol) get(qPrefix, NsCommon._global_name));
	}

	public XSymbol getName(String qPrefix) {
		return (getName(NsCommon.getXmlns(qPrefix)));
    }

    public void setName(XSymbol qPrefix, XSymbol nsUri) {
        addHead(new XPair(qPrefix, nsUri));
    }

    public void setName(String qPrefix, String nsName) {
        setName(NsCommon.getXmlns(qPrefix), NsCommon.getGlobal(nsName));
    }

	public XSymbol getPrefix(XSymbol nsName) {
		XSymbol qPrefix;
		int count = getCount();

        for (int i = 0; i < count; i++) {
			XPair pair = (XPair) getNth(i);

            qPrefix = (XSymbol) pair.getPairKey();
			// The second test skips a pair whose prefix now looks up to a different namespace, as
			// after the prefix is rebound.
			if (nsName == (XSymbol) pair.getPairValue() &&
				nsName == getName(qPrefix)) {
				return (qPrefix);
            }
        }
        return (null);
    }
}
