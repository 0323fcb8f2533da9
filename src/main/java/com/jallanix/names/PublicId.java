/*
 * Public identifiers of the MathML 2.0 and XHTML 1.1 document types.
 */
package com.jallanix.names;

public class PublicId {
    public static final String mml = "-//W3C//DTD MathML 2.0//EN";
    public static final String xhtml = "-//W3C//DTD XHTML 1.1//EN";

    private PublicId() {
    }
}
