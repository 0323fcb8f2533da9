package com.jallanix.editor.dialogs;

import com.jallanix.editor.generic.ZGenView;

/**
 A Dialog frame for the Document Source.

 */

public class ZSourceDialog extends ZConfigDialog {

	  //* Constant Fields *//

	private static final long serialVersionUID = 1L;

	  //* Constructors *//

	/**
	 Constructor for a document dialog
	 @param parent is the parent document view
	 */
	public ZSourceDialog(ZGenView parent) {
        super(parent);
	}

	  //* ZConfigDialog Abstract Methods *//

	protected void getConfigData() {
		// Get appends the MathML of the view's current selection to the buffer.
		getBuffer().append(getView().getMmlCurrent());
	}

	protected void setConfigData() {
		// Set replaces the view's current selection with the edited MathML text.
		getView().setMmlCurrent(getBufferText());
	}

}
