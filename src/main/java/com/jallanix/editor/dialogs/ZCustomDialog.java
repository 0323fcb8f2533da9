package com.jallanix.editor.dialogs;

import com.jallanix.common.dialogs.TextAreaDialog;
import com.jallanix.common.framework.GenView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 A General Custom dialog window for Configuration Projects.
This permits development and evolution beyond the basic Editor configuration.

 */

public class ZCustomDialog  extends TextAreaDialog  {

	  //* Constant Fields *//

	private static final long serialVersionUID = 1L;

	  //* Constructors *//

	/**
	 Constructors for a child dialog
	 @param parent is the parent document view.
	 */
	public ZCustomDialog(GenView parent) {
        super(parent);
        createDialog();
	}

	  //* Dialog Methods *//

	/**
	 Create the dialogs.
	 */
    private void createDialog() {
		// Editable, so the text can be changed before OK.
		setEditable(true);
    }

	/**
	 Create the Option bar of buttons.
	 */
	protected void createOptions() {
		JButton okButton = new JButton("OK");
		JButton cancelButton = new JButton("Cancel");
		okButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// OK stores the edited text before closing. Cancel closes without storing, so
					// the edits are dropped.
					setBufferText();
					doClose();
				}
			}
		);
		cancelButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doClose();
				}
			}
		);
		// The 0 is the position of OK in this array.
		setOptions(new Object[] {okButton, cancelButton}, 0);
	}

}
