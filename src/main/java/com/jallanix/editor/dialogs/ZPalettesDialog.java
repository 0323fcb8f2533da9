package com.jallanix.editor.dialogs;

import com.jallanix.editor.generic.ZGenApp;

/**
 A dialog window for Palettes initialization.

 */

public class ZPalettesDialog  extends ZConfigDialog {

	  //* Constant Fields *//

	private static final long serialVersionUID = 1L;

	  //* Constructors *//

	/**
	 Constructor for a main frame dialog
	 @param parent is the application parent frame
	 */
	public ZPalettesDialog(ZGenApp parent) {
        super(parent);
	}

	  //* ZConfigDialog Abstract Methods *//

	protected void getConfigData() {
		// Get fills the buffer from the application's current palettes.
		getApp().getPalettes(getBuffer());
	}

	protected void setConfigData() {
		// Set hands the edited text back as the new palettes.
		getApp().setPalettes(getBufferText());
	}

}
