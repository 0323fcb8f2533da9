package com.jallanix.editor.dialogs;

import com.jallanix.editor.generic.ZGenApp;

/**
 A dialog window for Templates initialization.

 */

public class ZTemplatesDialog  extends ZConfigDialog {

	  //* Constant Fields *//

	private static final long serialVersionUID = 1L;

	  //* Constructors *//

	/**
	 Constructor for a main frame dialog
	 @param parent is the application parent frame
	 */
	public ZTemplatesDialog(ZGenApp parent) {
        super(parent);
	}

	  //* ZConfigDialog Abstract Methods *//

	protected void getConfigData() {
		// Get fills the buffer from the application's current templates.
		getApp().getTemplates(getBuffer());
	}

	protected void setConfigData() {
		// Set hands the edited text back as the new templates.
		getApp().setTemplates(getBufferText());
	}

}
