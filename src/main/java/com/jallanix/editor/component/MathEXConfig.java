/*
 * Merges six separate resource files into one configuration file by reading each into a named
 * buffer of a fresh MathEXEditor, saving them together, and exiting.
 */
package com.jallanix.editor.component;

import com.jallanix.editor.generic.ZGenApp;

/**
 <h3>Pure Java Generation of MathEXBase Interim Configuration Files</h3>
 */

public class MathEXConfig {

	private MathEXConfig() {
		super();
	}

	public static void main (String[] args) {
		MathEXEditor component = new MathEXEditor();
		// Arguments start at index 1, so args[0] is ignored; missing ones fall back to "MathEX",
		// the local config folder, and that folder again.
		String config = (args.length > 1)? args[1]: "MathEX";
		String home = (args.length > 2)? args[2]: ZGenApp.getTheApp().getLocalConfig();
		String global = (args.length > 3)? args[3]: home;
		component.readConfig("layouts", home+"layout.mx");
		component.readConfig("templates", home+"template.mx");
		component.readConfig("menus", home+"menu.mx");
		component.readConfig("palettes", home+"palette.mx");
		component.readConfig("bindings", home+"other.mx");
		component.readConfig("orders", home+"order.mx");
		component.saveConfig(global+config);
		System.err.println("Created "+global+config);
		System.exit(0);
	}

}
