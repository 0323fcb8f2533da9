package com.jallanix.editor.dialogs;

import com.jallanix.common.dialogs.TextAreaDialog;
import com.jallanix.editor.generic.ZGenApp;
import com.jallanix.editor.generic.ZGenView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 A parent dialog window for GUI configuration changes.

 */

public abstract class ZConfigDialog  extends TextAreaDialog  {

	  //* Constant Fields *//

	private static final long serialVersionUID = 1L;

	  //* Constructors *//

	/**
	 Constructor for a main frame dialog
	 @param parent is the application parent frame
	 */
	public ZConfigDialog(ZGenApp parent) {
        super(parent);
        createDialog();
	}

	/**
	 Constructor for a main frame dialog
	 @param parent is the document parent frame
	 */
	public ZConfigDialog(ZGenView parent) {
        super(parent);
        createDialog();
	}

	  //* ZConfigDialog Methods *//

	/**
	 Create the dialogs.
	 */
	private void createDialog() {
		// Editable, so the configuration text can be changed before Set.
		setEditable(true);
	}

	/**
	 Create the Option bar of buttons.
	 */
	protected void createOptions() {
		JButton getButton = new JButton("Get");
		JButton setButton = new JButton("Set");
		JButton doneButton = new JButton("Done");
		getButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// The subclass fills the buffer before the buffer text is taken up.
					getConfigData();
					getBufferText();
					doFocusRequest();
				}
			}
		);
		setButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Runs before setConfigData, so the subclass reads the text as edited in the
					// dialog.
					setBufferText();
					setConfigData();
					doFocusRequest();
				}
			}
		);
		doneButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					doClose();
				}
			}
		);
		// The 2 is the position of Done in this array.
		setOptions(new Object[] {getButton, setButton, doneButton}, 2);
	}

	  //* Properties *//

	/**
	 Return the associated application instance.
	 */
	public ZGenApp getApp() {
		// The cast assumes the parent given to the constructor is a ZGenApp.
		return (ZGenApp)getGenApp();
	}

	/**
	 Return the associated view instance.
	 */
	public ZGenView getView() {
		// The cast assumes the parent given to the constructor is a ZGenView.
		return (ZGenView)getGenView();
	}

	  //* Automatic Configuration Change Methods *//

	protected abstract void getConfigData();

	/**
	 * Subclasses apply the buffer text here. getConfigData appends to the buffer.
	 */
	protected abstract void setConfigData();

}
