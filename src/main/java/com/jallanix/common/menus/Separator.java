/*
 * Builds thin separator components whose visibility can follow an attached action. Both factory
 * methods wrap a Swing JSeparator in a Separator that has a BoxLayout and an empty border for
 * padding. verifyVisibleState then shows or hides the separator according to that action.
 */
package com.jallanix.common.menus;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

public class Separator extends JComponent  
 {	private static final long serialVersionUID = 1L;
	
	private Action action = null;
	
	public static JComponent createVerticalSeparator
	(
	)
	{
		JComponent sep = new Separator();
		sep.setLayout(new BoxLayout(sep,BoxLayout.PAGE_AXIS));
		sep.setBorder(BorderFactory.createEmptyBorder(0,3,0,3));
		sep.add(new JSeparator(SwingConstants.VERTICAL));
		return sep;
	}

    public static JComponent createHorizontalSeparator
    (
    ) 
	{
		JComponent sep = new Separator();
		// Horizontal separators start hidden and appear only after verifyVisibleState runs.
		sep.setVisible(false);
		sep.setLayout(new BoxLayout(sep,BoxLayout.LINE_AXIS));
		sep.setBorder(BorderFactory.createEmptyBorder(6,0,3,0));
		sep.add(new JSeparator(SwingConstants.HORIZONTAL));
		return sep;
	}
	 
	public Action getAction
	(
	)
	{
		return this.action;
	}
	 
	 public void setAction
	 (
	 	Action action
	 )
	 {
		this.action = action;
	 }

	public void verifyVisibleState
	(
	)
	{
		// Without an action, or with one that is not a MenuAction, the separator is shown.
		boolean visible = true;
		Action action = getAction();
		if ( action instanceof MenuAction ) 
		{
			visible = ((MenuAction)action).shouldBeVisible();
		}
		setVisible(visible);
	}
}
