/*
 * Application object for the applet deployment, where documents live in applet views instead of
 * frames. createApp runs the license check for the applet and, only when it passes, creates or
 * fetches the shared application and records that applet. getApplet prefers the active view's
 * applet and falls back to the recorded one, and help opens the user guide through it when one is
 * found.
 */
package com.jallanix.renderer.applet;

import com.jallanix.common.framework.GenDoc;
import com.jallanix.common.framework.GenView;
import com.jallanix.renderer.framework.ZGenApp;

import java.applet.Applet;

public class MathEXApp extends ZGenApp
{
	private MathEXApplet applet = null;

	private MathEXApp()
	{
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

	public static synchronized MathEXApp createTheApp()
	{
		if (createGenApp())
		{
			new MathEXApp().initInstance();
		}
		return (MathEXApp) getTheApp();
	}

	protected final static boolean createApp(MathEXApplet applet)
	{
		if (!checkLicense(applet))
		{
			return false;
		}
		createTheApp().setApplet(applet);
		return true;
	}

	public Applet getParentApplet()
	{
		return getApplet();
	}

	private MathEXApplet getApplet()
	{
		GenView view = getActiveView();
		if (view instanceof MathEXView)
		{
			return ((MathEXView) view).getApplet();
		}
		return applet;
	}

	private void setApplet(MathEXApplet applet)
	{
		this.applet = applet;
	}

	protected GenDoc createDocument(int docType)
	{
		// No new document is made: the active view's document is reused with the new type.
		GenDoc doc = getActiveView().getGenDocument();
		doc.setDocumentType(docType);
		return doc;
	}

	public void onHelpUsers()
	{
		MathEXApplet applet = getApplet();
		if (applet == null)
		{
			super.onHelpUsers();
		}
		else
		{
			applet.showDocument(getUsersGuidePath());
		}
	}
}
