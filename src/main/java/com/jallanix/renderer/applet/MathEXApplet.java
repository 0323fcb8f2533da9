/*
 * Applet hosting one renderer, linked to its view both ways. createApp throws a SecurityException
 * when the license check fails, which stops start-up. createApplet installs a renderer whose
 * createView gives the new view this applet and makes it the applet's view, then runs the base
 * set-up; the lifecycle hooks, called by the view, just run the base applet's handling.
 */
package com.jallanix.renderer.applet;

import com.jallanix.common.applet.GenApplet;
import com.jallanix.common.framework.GenView;
import com.jallanix.renderer.component.IMathEXRenderer;
import com.jallanix.renderer.component.MathEXRenderer;
import com.jallanix.renderer.framework.ZGenDoc;
import com.jallanix.renderer.framework.ZGenView;

public class MathEXApplet extends GenApplet implements IMathEXRenderer
{
	private static final long serialVersionUID = 1L;

	protected final void createApp()
	{
		if (!MathEXApp.createApp(this))
		{
			throw new SecurityException();
		}
	}

	protected void createApplet()
	{
		final MathEXRenderer renderer = new MathEXRenderer()
		{
			private static final long serialVersionUID = 1L;

			protected ZGenView createView(ZGenDoc document)
			{
				MathEXView view = new MathEXView(document);
				view.setApplet(MathEXApplet.this);
				MathEXApplet.this.setView(view);
				return view;
			}
		};
		suspend();
		setContentPane(renderer);
		super.createApplet();
	}

	protected void setView(GenView view)
	{
		super.setView(view);
	}

	protected void onCreate()
	{
		super.onCreate();
	}

	protected void onStart()
	{
		super.onStart();
	}

	protected void onClick()
	{
		super.onClick();
	}

	protected void onUpdate()
	{
		super.onUpdate();
	}

	protected void onSubmit()
	{
		super.onSubmit();
	}

	protected void onRedraw()
	{
		super.onRedraw();
	}
}
