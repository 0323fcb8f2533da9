/*
 * Locations of the MathML 2.0 and XHTML 1.1 DTD files, used as system identifiers.
 */
package com.jallanix.names;

public class SystemId {
	public static final String mml = "http://www.w3.org/Math/DTD/mathml2/mathml2.dtd";
	public static final String xhtml = "http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd";

    private SystemId() {
    }
}
