/*
 * Namespace URI strings from which NsCommon builds its tables; NsContext binds its starting
 * prefixes to the same URIs.
 */
package com.jallanix.names;

public class NsName {
	public static final String global = "";
	public static final String xmlns = "http://www.w3.org/2000/xmlns/";
	public static final String xml = "http://www.w3.org/XML/1998/namespace";
	public static final String xlink = "http://www.w3.org/1999/xlink";
	public static final String xhtml = "http://www.w3.org/1999/xhtml";
	public static final String mml = "http://www.w3.org/1998/Math/MathML";

    private NsName() {
    }
}
