/*
 * Refreshes tool bar buttons: updateItems walks the child components and has each Button recheck
 * its enabled and selected state, skipping everything else.
 */
package com.jallanix.common.menus;

import java.awt.Component;

import javax.swing.JToolBar;

 public class ToolBar extends JToolBar 
 {	private static final long serialVersionUID = 1L;

	public void updateItems()
	{
		int count = getComponentCount();
		for(int index=0;index<count;index++)
		{	
			Component c = getComponentAtIndex(index);
			if ( c instanceof Button ) 
			{	 ((Button)c).verifyEnabledState();
				 ((Button)c).verifySelectedState();
			}
		}
	}
}
