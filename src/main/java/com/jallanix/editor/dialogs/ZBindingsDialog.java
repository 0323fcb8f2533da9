package com.jallanix.editor.dialogs;

import com.jallanix.editor.generic.ZGenApp;

/**
 A dialog window for Key bindings initialization.

 */

public class ZBindingsDialog  extends ZConfigDialog {

	  //* Constant Fields *//

	private static final long serialVersionUID = 1L;

	  //* Constructors *//

	/**
	 Constructor for a main frame dialog
	 @param parent is the application parent frame
	 */
	public ZBindingsDialog(ZGenApp parent) {
        super(parent);
	}

	  //* ZConfigDialog Abstract Methods *//

	protected void getConfigData() {
		// Get fills the buffer from the application's current key bindings.
		getApp().getBindings(getBuffer());
	}

	protected void setConfigData() {
		// Set hands the edited text back as the new key bindings.
		getApp().setBindings(getBufferText());
	}

}
