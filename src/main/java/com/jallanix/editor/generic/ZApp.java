/*
 * Adds storage for the editor's menu bars, keyboard shortcut registration and mnemonic detection
 * to the general application. The frame menu bar set here is what isMnemonic scans, so it must be
 * set before key events are checked against it. An Alt key combination without Ctrl counts as a
 * mnemonic when its letter is Z or matches the mnemonic of a top-level menu.
 */
package com.jallanix.editor.generic;

import com.jallanix.common.framework.GenApp;
import com.jallanix.common.menus.MenuAction;
import com.jallanix.common.menus.MenuKey;

import java.awt.event.InputEvent;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

//  *********************************************************************
//  Common editor specific methods
//  *********************************************************************

public class ZApp extends GenApp
{
//   ---- BEGIN PRIVATE STRUCTURE ----------------------------------------

	private JMenuBar appMenu = null;
	/**
	 * Scanned by isMnemonic; while it is null, no menu letter is recognized.
	 */
	private JMenuBar frameMenu = null;

//   ---- BEGIN PUBLIC INTERFACE  ---------------------------------------

	public JMenuBar getAppMenu ()
	{
		return (appMenu);
	}

	public void setAppMenu (JMenuBar menu)
	{
		appMenu = menu;
	}

	public JMenuBar getFrameMenu ()
	{
		return (frameMenu);
	}

	public void setFrameMenu (JMenuBar menu)
	{
		frameMenu = menu;
	}

	public void addMenuKey (KeyStroke key, MenuAction action)
	{
		// Delegates to the static MenuKey.addMenuKey, so the binding is not kept on this object.
		MenuKey.addMenuKey (key, action);
	}

	public boolean isMnemonic (int modifiers, int keyCode)
	{
		// Alt must be held and Ctrl must not be, so Ctrl+Alt combinations are never treated as
		// mnemonics.
		if ((modifiers & InputEvent.ALT_DOWN_MASK) == 0) return (false);
		if ((modifiers & InputEvent.CTRL_DOWN_MASK) != 0) return (false);

		// Lower-case letters are folded to upper case to match menu mnemonics; for example 'z'
		// (122) plus ('A' - 'a' = -32) gives 90, which is 'Z'.
		if (('a' <= keyCode) && (keyCode <= 'z')) 
			keyCode = keyCode + ('A' - 'a');

		//  Escape - 'Z' is a Mathex mnemonic.

		if (keyCode == 'Z') return (true);

		//  scan the frame menu, looking for the mnemonic.

		JMenuBar menu = getFrameMenu ();
		if (menu == null) return (false);
		int iSize = menu.getMenuCount ();
		for (int i = 0; i < iSize; i += 1) {
			JMenu item = menu.getMenu (i);
			// Only top-level menus are checked; items inside them are not.
			int ich = item.getMnemonic ();
			if (ich == keyCode) return (true);
		}

		return (false);
	}

//   ---- END PUBLIC INTERFACE  -----------------------------------------
}
