/*
 * Holds the process-wide namespace tables: each namespace is an XNamespace of symbols, registered
 * in namespaceTable under the symbol of its URI in the global namespace. The well-known namespaces
 * and two xmlns attribute symbols are built once at class load. The static getters and tests
 * compare a symbol's owning table by identity against them.
 */
package com.jallanix.names;

import com.jallanix.types.IKey;
import com.jallanix.types.IPair;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XNamespace;
import com.jallanix.types.XSymbol;

public class NsCommon {
    /**
     * createPair is overridden so that pairs this table makes are XNamespace objects named by
     * their symbol key.
     */
    private static XAssoc namespaceTable = new XAssoc() {
        public IPair createPair(IKey key) {
			return (new XNamespace((XSymbol) key));
        }
    };

	protected static XNamespace global = new XNamespace("");

	static {
		namespaceTable.addTail(global);
	}

	protected static XNamespace xmlns = getNamespace(NsName.xmlns);
	protected static XNamespace xml = getNamespace(NsName.xml);
	protected static XNamespace xlink = getNamespace(NsName.xlink);
	protected static XNamespace xhtml = getNamespace(NsName.xhtml);
	protected static XNamespace mml = getNamespace(NsName.mml);

	protected static XSymbol _global_name = global.getName();
	/**
	 * The bare attribute name xmlns lives in the global namespace, while _xmlns_xmlns is the same
	 * name looked up in the xmlns namespace; isXmlnsAtt accepts either one.
	 */
	protected static XSymbol _global_xmlns = getGlobal("xmlns");
	protected static XSymbol _xmlns_xmlns = getXmlns("xmlns");

    protected NsCommon() {
    }

    protected static XNamespace getNamespace(XSymbol name) {
        return ((XNamespace) namespaceTable.get(name));
    }

	protected static XNamespace getNamespace(String nsName) {
		return (getNamespace(getGlobal(nsName)));
    }

    public static XSymbol getSymbol(String nsName, String name) {
        return (getNamespace(nsName).get(name));
    }

    public static XSymbol getSymbol(XSymbol table, String name) {
        return (((XNamespace) table.getTable()).get(name));
    }

    public static XSymbol getGlobal(String name) {
		assert global != null;
		return global.get(name);
	}

    public static XSymbol getXmlns(String name) {
		assert xmlns != null;
		return (xmlns.get(name));
    }

    public static XSymbol getXml(String name) {
		assert xml != null;
		return (xml.get(name));
    }

    public static XSymbol getXlink(String name) {
		assert xlink != null;
		return (xlink.get(name));
    }

    public static XSymbol getXhtml(String name) {
		assert xhtml != null;
		return (xhtml.get(name));
    }

    public static XSymbol getMml(String name) {
		assert mml != null;
		return (mml.get(name));
    }

    /**
     * A symbol whose table is not an XNamespace counts as belonging to no namespace.
     */
    public static boolean isUnknown(XSymbol symbol) {
        return (!(symbol.getTable() instanceof XNamespace));
    }

    public static boolean isGlobal(XSymbol symbol) {
		assert global != null;
		return (symbol.getTable() == global);
    }

    public static boolean isXmlns(XSymbol symbol) {
		assert xmlns != null;
		return (symbol.getTable() == xmlns);
    }

    public static boolean isXml(XSymbol symbol) {
		assert xml != null;
		return (symbol.getTable() == xml);
    }

    public static boolean isXlink(XSymbol symbol) {
		assert xlink != null;
		return (symbol.getTable() == xlink);
    }

    public static boolean isXhtml(XSymbol symbol) {
		assert xhtml != null;
		return (symbol.getTable() == xhtml);
    }

    public static boolean isMml(XSymbol symbol) {
		assert mml != null;
		return (symbol.getTable() == mml);
    }

    public static boolean isXmlnsAtt(XSymbol symbol) {
		return ((symbol == _global_xmlns) || (symbol == _xmlns_xmlns));
    }
}
