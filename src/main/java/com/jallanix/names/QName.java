/*
 * Splits qualified names at their first colon and checks XML names, prefixes, and element and
 * attribute names. The checks apply the character rules in XMLChar and the reserved xml and xmlns
 * prefixes. The split helpers share a static one-entry cache of the last name split, which
 * getPrefix and getLocalName each read right after splitting.
 */
package com.jallanix.names;

import com.jallanix.chars.XMLChar;

public class QName {
	// Cache of the last successfully split qualified name.
	private static String name = null;
	private static String prefix = null;
	private static String localName = null;

    private QName() {
    }

	/**
	 * A name splits only when a colon sits after the first character and before the last. a:b:c
	 * gives prefix a and local name b:c, while :a, a: and names without a colon fail and leave the
	 * cache unchanged.
	 */
	private static boolean splitQualifiedName(String name) {
		int index;

		if (name == null || name.length() == 0) { return (false); }
        // Only the same String object as the cached one skips the scan; an equal but separate
        // string is split again.
        if (name == QName.name) { return (true); }
		index = name.indexOf(':');
		if (0 < index && index < name.length()-1) {
			QName.name = name;
			QName.prefix = name.substring(0, index);
			QName.localName = name.substring(index+1);
			return (true);
		} else {
			return (false);
		}
	}

    public static String getPrefix(String qualifiedName) {
		if (splitQualifiedName(qualifiedName)) {
			return (prefix);
        } else {
			return ("");
        }
    }

    public static String getLocalName(String qualifiedName) {
		if (splitQualifiedName(qualifiedName)) {
			return (localName);
        } else {
            return qualifiedName;
        }
    }

	public static boolean checkNodeName(String nodeName) {
        int length;

		if (nodeName == null || nodeName.length() == 0) { return (false); }
		if (!XMLChar.isXmlNameStart(nodeName.charAt(0))) { return (false); }
		length = nodeName.length();
        for (int i = 1; i < length; i++) {
			if (!XMLChar.isXmlNameChar(nodeName.charAt(i))) { return (false); }
        }
        return (true);
    }

	public static boolean checkEntityName(String entityName) {
		if (entityName == null || entityName.length() == 0) { return (false); }
		// A leading # is accepted here, unlike in checkNodeName.
		if (entityName.charAt(0) != '#' &&
			!XMLChar.isXmlNameStart(entityName.charAt(0))) { return (false); }
		int length = entityName.length();
        for (int i = 1; i < length; i++) {
			if (!XMLChar.isXmlNameChar(entityName.charAt(i))) { return (false); }
        }
        return (true);
    }

	public static boolean checkPrefix(String prefix) {
		int length;

        if (prefix == null) { return (false); }
		// An empty prefix means no prefix and passes.
		if (prefix.length() == 0) { return (true); }
		if (!XMLChar.isXmlnsNameStart(prefix.charAt(0))) { return (false); }
		length = prefix.length();
        for (int i = 1; i < length; i++) {
			if (!XMLChar.isXmlnsNameChar(prefix.charAt(i))) { return (false); }
        }
        return (true);
    }

	public static boolean checkLocalName(String localName) {
        if (localName == null || localName.length() == 0) { return (false); }
		return (checkPrefix(localName));
    }

    public static boolean checkQualifiedName(String qualifiedName) {
		// Only checked when assertions are enabled.
		assert checkNodeName(qualifiedName);
		return (checkPrefix(getPrefix(qualifiedName)) &&
				checkLocalName(getLocalName(qualifiedName)));
    }

	public static boolean checkElementName(String nsUri, String qualifiedName) {
        String prefix;

		if (!checkQualifiedName(qualifiedName)) { return (false); }
		prefix = getPrefix(qualifiedName);
        // This check comes first, so nsUri is non-null whenever the xml test below calls equals on
        // it.
        if (prefix.length() > 0 && nsUri == null) { return (false); }
        if (prefix.equals("xml") && !nsUri.equals(NsName.xml)) { return (false); }
        return (true);
    }

	public static boolean checkAttributeName(String nsUri, String qualifiedName) {
		if (!checkElementName(nsUri, qualifiedName)) { return (false); }
		if (getPrefix(qualifiedName).equals("xmlns") && !nsUri.equals(NsName.xmlns)) { return (false); }
		// The constant is the receiver, so a null nsUri gives false instead of an exception; a
		// bare xmlns attribute must be in the xmlns namespace.
		if (qualifiedName.equals("xmlns") && !NsName.xmlns.equals(nsUri)) {
			return (false);
        }
        return (true);
    }

	public static boolean checkElementPrefix(String nsUri, String prefix) {
		if (!checkPrefix(prefix)) { return (false); }
        if (prefix.length() > 0 && nsUri == null) { return (false); }
        if (prefix.equals("xml") && !nsUri.equals(NsName.xml)) { return (false); }
        return (true);
    }

	public static boolean checkAttributePrefix(
			String nsUri, String qualifiedName, String prefix) {
		assert checkQualifiedName(qualifiedName);
		if (!checkElementPrefix(nsUri, prefix)) { return (false); }
		if (prefix.equals("xmlns") && !nsUri.equals(NsName.xmlns)) { return (false); }
		// An attribute named just xmlns may not be given a prefix.
		if (prefix.length() != 0 && qualifiedName.equals("xmlns")) {
			return (false);
        }
        return (true);
    }
}
