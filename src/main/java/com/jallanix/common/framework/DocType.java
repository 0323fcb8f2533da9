/*
 * Encodes document kinds as small int codes and maps between codes, file name suffixes, DTD public
 * identifiers and XML namespaces. Callers keep the int from one lookup and test it with the is
 * predicates, which compare against the accessor methods rather than the private constants. Each
 * lookup that finds no match returns the unknown code 0, so an unrecognised input is not an error.
 * Text documents take their code from the inherited text(), and parseMath hands MathML markup to
 * the renderer.
 */
package com.jallanix.common.framework;

import com.jallanix.renderer.component.IMathEXRenderer;

import org.w3c.dom.Node;

public class DocType extends DocText {

	private final static int UNKNOWN 	= 0;
	private final static int XHTML 		= 1;
	private final static int MML 		= 2;
	private final static int ZED 		= 3;
	private final static int IMAGE 		= 4;
	private final static int POSTSCRIPT = 5;


	public static int unknown() {
		return UNKNOWN;
	}

	public static int xhtml() {
		return XHTML;
	}

	public static int math() {
		return MML;
	}

	public static int expr() {
		return ZED;
	}

	public static int image() {
		return IMAGE;
	}

	public static int postscript() {
		return POSTSCRIPT;
	}

	public static boolean isUnknown(int documentType) {
		return documentType == unknown();
	}

	public static boolean isText(int documentType) {
		return documentType == xhtml();
	}

	public static boolean isMath(int documentType) {
		return documentType == math();
	}

	public static boolean isExpr(int documentType) {
		return documentType == expr();
	}

	public static boolean isImage(int documentType) {
		return documentType == image();
	}

	public static boolean isPostscript(int documentType) {
		return documentType == postscript();
	}

	/**
	 * Suffixes are tested in order and the first match wins; the test is case sensitive and needs
	 * no dot, so eq.PNG gives unknown while notes.bmp gives image.
	 */
	public static int getFileNameDocumentType(String pathName) {
		if(pathName.endsWith("xhtml")) 	{ return text		(); }
		if(pathName.endsWith("mml")) 	{ return math		(); }
		if(pathName.endsWith("zed")) 	{ return expr		(); }
		if(pathName.endsWith("png")) 	{ return image		(); }
		if(pathName.endsWith("jpg")) 	{ return image		(); }
		if(pathName.endsWith("bmp")) 	{ return image		(); }
		if(pathName.endsWith("eps")) 	{ return postscript	(); }
		return unknown();
	}

	public static int getPublicIdDocumentType(String docType) {
		if("-//W3C//DTD XHTML 1.1//EN".equals(docType)) {
			return text();
		}
		if("-//W3C//DTD MathML 2.0//EN".equals(docType)) {
			return math();
		}
		return unknown();
	}

	public static int getNamespaceDocumentType(String namespace) {
		if("http://www.w3.org/1999/xhtml".equals(namespace)) {
			return text();
		}
		if("http://www.w3.org/1998/Math/MathML".equals(namespace)) {
			return math();
		}
		return unknown();
	}

	/**
	 * Expression documents share the MathML public identifier; any other type yields an empty
	 * string rather than null.
	 */
	public static String getPublicId(int documentType) {
		if(isText(documentType)) {
			return "-//W3C//DTD XHTML 1.1//EN";
		}
		if(isMath(documentType)) {
			return "-//W3C//DTD MathML 2.0//EN";
		}
		if(isExpr(documentType)) {
			return "-//W3C//DTD MathML 2.0//EN";
		}
		return "";
	}

	public static String getDocumentIcon(int documentType) {
		if(isText(documentType)) {
			return "fileNewText";
		}
		return "fileNew";
	}

	/**
	 * The renderer takes the markup first and the item name second, the reverse of this method's
	 * parameter order.
	 */
	public static Node parseMath(IMathEXRenderer renderer, String item, String line) {
		return renderer.parseMmlString(line,item);
	}
}
