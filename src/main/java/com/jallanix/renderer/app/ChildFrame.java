/*
 * Child window that shows one renderer view; getView hands back the frame's generic view cast to
 * the renderer view type.
 */
package com.jallanix.renderer.app;

import com.jallanix.common.app.GenChildFrame;
import com.jallanix.renderer.framework.ZGenView;

class ChildFrame extends GenChildFrame
{
	private static final long serialVersionUID = 1L;

	public ChildFrame(ZGenView view)
	{
		super(view);
	}

	public ZGenView getView()
	{
		return (ZGenView) getGenView();
	}
}
