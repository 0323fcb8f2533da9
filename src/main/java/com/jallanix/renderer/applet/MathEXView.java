/*
 * Applet-side view that forwards status text, document links and lifecycle events to its applet
 * once one is set, and skips each forward while none is. Each event hook runs the base view's
 * handling first, then notifies the applet; onCreate returns false without notifying when base
 * creation fails.
 */
package com.jallanix.renderer.applet;

import com.jallanix.renderer.framework.ZGenDoc;
import com.jallanix.renderer.framework.ZGenView;

public class MathEXView extends ZGenView
{
	private MathEXApplet applet = null;

	protected MathEXView(ZGenDoc document)
	{
		super(document);
		createMembers();
	}

	private void createMembers()
	{
		setApplet(null);
	}

	private void destroyMembers()
	{
		setApplet(null);
	}

	protected void destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}

	protected MathEXApplet getApplet()
	{
		return applet;
	}

	protected void setApplet(MathEXApplet applet)
	{
		this.applet = applet;
	}

	public void showStatusLine(String statusLine)
	{
		// The applet is set after construction, by the applet's createView, so it can be null
		// here.
		if (getApplet() != null)
		{
			getApplet().showStatusLine(statusLine);
		}
	}

	public void showDocument(String url)
	{
		if (getApplet() != null)
		{
			getApplet().showDocument(url);
		}
	}

	public boolean onCreate()
	{
		if (!super.onCreate())
		{
			return false;
		}
		else if (getApplet() != null)
		{
			getApplet().onCreate();
		}
		return true;
	}

	public void onStart()
	{
		super.onStart();
		if (getApplet() != null)
		{
			getApplet().onStart();
		}
	}

	public void onRedraw()
	{
		super.onRedraw();
		if (getApplet() != null)
		{
			getApplet().onRedraw();
		}
	}

	public void onClick()
	{
		super.onClick();
		if (getApplet() != null)
		{
			getApplet().onClick();
		}
	}

	public void onUpdate()
	{
		super.onUpdate();
		if (getApplet() != null)
		{
			getApplet().onUpdate();
		}
	}

	public void onSubmit()
	{
		super.onSubmit();
		if (getApplet() != null)
		{
			getApplet().onSubmit();
		}
	}
}
