/*
 * Supplies the code that text() returns and placeholder hooks for parsing text and reading applet
 * parameters; DocType extends it.
 */
package com.jallanix.common.framework;

import com.jallanix.renderer.component.IMathEXText;

import javax.swing.JApplet;

import org.w3c.dom.Node;

class DocText {

	private final static int MML = 2;

	public static int text() {
		return MML;
	}

	public static Node parseText(IMathEXText renderer, String file, String line) {
		return null;
	}
	public static void getParameters(JApplet applet,IMathEXText text) {
	}
}
