package com.jallanix.editor.component;

import javax.swing.JPanel;

/**
 A simple non-geometric document text editor component.
 */

class MathEXText extends JPanel {

	  //* Constant Fields *//

	private static final long serialVersionUID = 1L;

}
