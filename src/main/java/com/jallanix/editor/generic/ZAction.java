/*
 * Menu action for the editor that forwards a selection to the active view. Each action carries a
 * numeric id and a palette flag. Palette actions go to the view's palette handler and take their
 * checked state from it. Other actions go to the math menu handler and are never shown as
 * selected. Every action stays enabled.
 */
package com.jallanix.editor.generic;

import com.jallanix.common.menus.MenuAction;

import java.awt.event.ActionEvent;

//  *********************************************************************
//  Editor specific actions
//  *********************************************************************

public class ZAction extends MenuAction
{
	private static final long serialVersionUID = 1L;
	/**
	 * Stays 0 until setId is called; the same id is passed to whichever view handler is chosen.
	 */
	private int id = 0;
	private boolean palette = false;

	public ZAction (String text)
	{
		super (ZGenApp.getTheApp (), text);
	}
	
	public int getId ()
	{
		return (id);
	}

	public void setId (int id)
	{
		this.id = id;
	}


	public boolean getPalette ()
	{
		return (palette);
	}

	public void setPalette (boolean state)
	{
		palette = state;
	}

	private ZGenView getView ()
	{
		// The active view is cast to ZGenView, and a null active view passes through the cast,
		// which both callers treat as nothing to do.
		return ((ZGenView) ZGenApp.getTheApp ().getActiveView ());
	}

	// Update the menu item state

	public boolean shouldBeEnabled ()
	{
		return (true);
	}

	public boolean shouldBeSelected ()
	{
		ZGenView view = getView ();
		if (view == null) return (false);

		int id = getId ();
		// The view is asked only for palette actions; a plain menu action gives false without
		// calling it.
		return (getPalette () && view.onCheckPaletteItem (id));
	}

	// Handle the menu item selections

	public void actionPerformed (ActionEvent e)
	{
		ZGenView view = getView ();
		if (view == null) return;

		int id = getId ();
	
		// The palette flag alone chooses the handler, so the same id can mean different things to
		// the two handlers.
		if (getPalette ())
			view.onPaletteItem (id);
		else
			view.onMathMenuItem (id);
	}

//   ---- END PUBLIC INTERFACE  -----------------------------------------
}
