/*
 * Starts the desktop application, where one main window holds a child window per document. main
 * creates the shared application, whose initInstance builds the main frame, sets its menu bar from
 * menubar.xml in the local config folder, shows it and then shows the splash screen.
 * createDocument and the view hooks keep child frames, views and focus in step.
 */
package com.jallanix.renderer.app;

import com.jallanix.common.dialogs.SplashDialog;
import com.jallanix.common.framework.GenDoc;
import com.jallanix.common.framework.GenView;
import com.jallanix.common.menus.MenuFactory;
import com.jallanix.renderer.component.MathEXRenderer;
import com.jallanix.renderer.framework.ZGenApp;
import com.jallanix.renderer.framework.ZGenDoc;
import com.jallanix.renderer.framework.ZGenView;

import java.awt.Frame;

public class MathEXApp extends ZGenApp
{
	private MainFrame mainFrame = null;

	private MathEXApp()
	{
		createMembers();
	}

	private void createMembers()
	{
		setMainFrame(null);
	}

	private void destroyMembers()
	{
		setMainFrame(null);
	}

	protected void destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}

	public static void main(String[] args)
	{
		try
		{
			createTheApp();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Synchronized so concurrent starts run one at a time; initInstance runs only when
	 * createGenApp returns true, and the shared instance is returned either way.
	 */
	private static synchronized MathEXApp createTheApp()
	{
		if (createGenApp())
		{
			new MathEXApp().initInstance();
		}
		return (MathEXApp) getTheApp();
	}

	protected MainFrame getMainFrame()
	{
		return mainFrame;
	}

	private void setMainFrame(MainFrame mainFrame)
	{
		this.mainFrame = mainFrame;
	}

	private ChildFrame getChildFrame(GenView document)
	{
		if (document == null)
		{
			return null;
		}
		else
		{
			// Only MathEXView carries a child frame, so any other view type fails this cast.
			return ((MathEXView) document).getChildFrame();
		}
	}

	public Frame getParentFrame()
	{
		return getMainFrame();
	}

	protected boolean initInstance()
	{
		if (!super.initInstance())
		{
			return false;
		}
		MainFrame mainFrame = new MainFrame(this);
		setMainFrame(mainFrame);
		mainFrame.setFrameMenu(MenuFactory.createMenuBar(
			this, getLocalConfig() + "menubar.xml"));
		mainFrame.setVisible(true);
		SplashDialog.showSplashScreen(this);
		return true;
	}

	protected boolean exitInstance()
	{
		if (!super.exitInstance())
		{
			return false;
		}
		return true;
	}

	protected void saveRegistryItems()
	{
		super.saveRegistryItems();
		getMainFrame().saveRegistryItems();
	}

	protected GenDoc createDocument(int docType)
	{
		final MathEXRenderer renderer = new MathEXRenderer(docType)
		{
			private static final long serialVersionUID = 1L;

			protected ZGenView createView(ZGenDoc document)
			{
				return new MathEXView(document);
			}
		};
		// Relies on the renderer build having made its new MathEXView the last view; frame and
		// view are then linked both ways.
		final com.jallanix.renderer.app.MathEXView view = (com.jallanix.renderer.app.MathEXView) getLastView();
		// Suspended while the child frame is built, added and shown, and resumed only once it is
		// visible.
		renderer.suspend();
		final ChildFrame childFrame = new ChildFrame(view);
		getMainFrame().addFrame(childFrame);
		view.setChildFrame(childFrame);
		childFrame.setContentPane(renderer);
		childFrame.setVisible(true);
		renderer.resume();
		return view.getDocument();
	}

	public void setActiveView(GenView view)
	{
		// Re-activating the active view does nothing, and only a focused view brings its child
		// frame to the front.
		if (isActiveView(view))
		{
			return;
		}
		super.setActiveView(view);
		if (view != null)
		{
			if (view.getFocus())
			{
				getMainFrame().activateFrame(getChildFrame(view));
			}
		}
	}

	public void addView(GenView view)
	{
		super.addView(view);
	}

	public void removeView(GenView view)
	{
		// Captured before removal; focus then moves to that view, or to the main frame's root pane
		// when there was none.
		GenView previous = getPreviousView(view);
		super.removeView(view);
		getMainFrame().removeFrame(getChildFrame(view));
		if (previous == null)
		{
			getMainFrame().getRootPane().requestFocus();
		}
		else
		{
			previous.onActive();
		}
	}

	public void onWindowCascade()
	{
		getMainFrame().cascadeFrames();
	}

	public void onWindowTile()
	{
		getMainFrame().tileFrames();
	}

	public void onWindowArrange()
	{
		getMainFrame().arrangeIcons();
	}
}
