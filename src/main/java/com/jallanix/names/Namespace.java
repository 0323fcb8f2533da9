/*
 * Keeps a stack of prefix bindings per key and uses it to resolve qualified names to namespace
 * symbols, and symbols back to qualified names. Each key's NsContext lives in contextTable behind
 * a one-entry cache of the last key. getContext only looks a context up, while setContext creates
 * one on first use. Callers take a mark with push, add bindings with set and return to the mark
 * with pop.
 */
package com.jallanix.names;

import com.jallanix.types.IKey;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XNamespace;
import com.jallanix.types.XSymbol;

public class Namespace extends NsCommon {
    // Cache of the most recently looked-up context.
    private static IKey contextKey = null;
    private static NsContext contextValue = null;

	private static XAssoc contextTable = new XAssoc();

    private Namespace() {
    }

    /**
     * Keys are compared by identity and a miss is cached as null, so repeated lookups of an
     * unknown key return null without searching the table.
     */
    private static synchronized NsContext getContext(IKey key) {
        NsContext context = contextValue;

        if (key != contextKey) {
            context = (NsContext) contextTable.get(key, null);
            contextKey = key;
            contextValue = context;
        }
        return (context);
    }

    private static synchronized NsContext setContext(IKey key) {
        NsContext context = contextValue;

        // A cached null is not trusted here: the table is searched again, and a new context is
        // stored if none exists.
        if (key != contextKey || context == null) {
            context = (NsContext) contextTable.get(key, null);
            if (context == null) {
				contextTable.set(key, context = new NsContext());
            }
            contextKey = key;
            contextValue = context;
        }
        return (context);
    }

	public static int push(IKey key) {
		NsContext context = getContext(key);

        // Six matches NsContext.initial, the number of bindings a new context starts with.
        if (context == null) { return 6; }
        return context.push();
    }

	public static void pop(IKey key, int count) {
		NsContext context = getContext(key);

        if (context != null) {
			context.pop(count);
        }
    }

    public static void reset(IKey key) {
		NsContext context = getContext(key);

        if (context != null) {
            context.reset();
        }
    }

    public static void set(IKey key, String defaultName) {
        set(key, "", defaultName);
    }

	public static void set(IKey key, String qPrefix, String nsName) {
		NsContext context = setContext(key);

        context.setName(qPrefix, nsName);
    }

    public static void set(IKey key, XSymbol xmlnsAtt, XSymbol name) {
        if (xmlnsAtt == null || name == null) { return; }
        // isXmlnsAtt is tested first because _xmlns_xmlns is also in the xmlns table and would
        // otherwise bind the prefix xmlns; for an attribute xmlns:m, the local name m becomes the
        // prefix.
        if (isXmlnsAtt(xmlnsAtt)) {
            set(key, name.getName());
        } else if (isXmlns(xmlnsAtt)) {
            set(key, xmlnsAtt.getName(), name.getName());
        }
    }

	private static XSymbol getNsName(IKey key, String qPrefix) {
		NsContext context = setContext(key);

		return (context.getName(qPrefix));
	}

	private static XNamespace getNamespace(IKey key, String qPrefix) {
		return (getNamespace(getNsName(key, qPrefix)));
    }

	public static String getDefaultNsName(IKey key) {
		return (getDefaultNamespace(key).getNsName());
    }

	private static XNamespace getDefaultNamespace(IKey key) {
        // With no context the default is MathML, the same as the empty-prefix binding in a new
        // NsContext.
        if (getContext(key) == null) { return (mml); }
        return getNamespace(key, "");
    }

	public static XSymbol getDefaultSymbol(IKey key, String name) {
		return (getDefaultNamespace(key).get(name));
    }

	public static boolean isDefaultSymbol(IKey key, XSymbol symbol) {
		return (symbol.getTable() == getDefaultNamespace(key));
    }

    public static String getNsNameFromQName(IKey key, String qualifiedName) {
		return (getNamespaceFromQName(key, qualifiedName).getNsName());
    }

	private static XNamespace getNamespaceFromQName(IKey key, String qualifiedName) {
		String qPrefix;

        // The bare name xmlns has no colon yet belongs to the xmlns namespace, not the default
        // one.
        if (qualifiedName.equals("xmlns")) {
            return (xmlns);
        }
        qPrefix = QName.getPrefix(qualifiedName);
        if (qPrefix.equals("")) {
            return (getDefaultNamespace(key));
        }
        return (getNamespace(key, qPrefix));
    }

    public static XSymbol getSymbolFromQName(IKey key, String qualifiedName) {
		String name = QName.getLocalName(qualifiedName);

        return (getNamespaceFromQName(key, qualifiedName).get(name));
    }

    public static String getNsName(IKey key, XSymbol symbol) {
        if (isUnknown(symbol)) {
            return (getDefaultNsName(key));
        } else {
            return (((XNamespace) symbol.getTable()).getNsName());
        }
    }

    public static String getQualifiedName(IKey key, XSymbol symbol) {
		NsContext context;
		XSymbol qPrefix;
		XSymbol nsName;

        if (isUnknown(symbol)) { return (symbol.getName()); }
        if (isDefaultSymbol(key, symbol)) { return (symbol.getName()); }
        if (isXmlnsAtt(symbol)) { return (symbol.getName()); }
        // For a symbol href in the xlink namespace and a new context, getPrefix finds the xlink
        // binding and the result is xlink:href; when no prefix is bound, the bare local name is
        // returned.
        nsName = ((XNamespace) symbol.getTable()).getName();
        context = setContext(key);
        qPrefix = context.getPrefix(nsName);
        if (qPrefix == null) {
            return symbol.getName();
        } else {
            return qPrefix.getName()+":"+symbol.getName();
        }
    }
}
