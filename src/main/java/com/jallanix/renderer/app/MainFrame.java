/*
 * Main application window whose getApp casts the framework application to the renderer application
 * type; saving registry items only runs the base frame's saving.
 */
package com.jallanix.renderer.app;

import com.jallanix.common.app.GenMainFrame;
import com.jallanix.renderer.framework.ZGenApp;

class MainFrame extends GenMainFrame
{
	private static final long serialVersionUID = 1L;

	public MainFrame(ZGenApp app)
	{
		super(app);
	}

	public ZGenApp getApp()
	{
		return (ZGenApp) getGenApp();
	}

	protected void saveRegistryItems()
	{
		super.saveRegistryItems();
	}
}
