/*
 * Converts AWT key and mouse events into one modifier int tested against the constants below,
 * which equal the extended InputEvent masks.
 */
package com.jallanix.common.framework;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class GenKey {

	public static final int ALT     = 512;
	public static final int CTRL    = 128;
	public static final int SHIFT   = 64;
	public static final int LEFT    = 1024;
	public static final int RIGHT   = 4096;
	public static final int MIDDLE  = 2048;


	public static int getModifiers(KeyEvent e) {
		return e.getModifiersEx();
	}
	public static int getModifiers(MouseEvent e) {
		int m = e.getModifiersEx();
		int m1 = e.getModifiers();
		// Adds one button bit from the older modifier masks, left before right before middle, so
		// the button appears even where the extended mask omits it.
		if((m1 & InputEvent.BUTTON1_MASK) != 0) { m |= LEFT; }
    	else if((m1 & InputEvent.BUTTON3_MASK) != 0) { m |= RIGHT; }
    	else if((m1 & InputEvent.BUTTON2_MASK) != 0) { m |= MIDDLE; }
		return m;
	}

}
