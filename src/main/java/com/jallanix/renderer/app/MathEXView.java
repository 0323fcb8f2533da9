/*
 * Desktop view of one document, tied to the child frame that shows it. Status text and document
 * links go to the main frame, and updateViewTitle sets the frame title to the bracketed document
 * name and the frame icon to the document's common icon.
 */
package com.jallanix.renderer.app;

import com.jallanix.common.app.GenChildFrame;
import com.jallanix.renderer.framework.ZGenDoc;
import com.jallanix.renderer.framework.ZGenView;

public class MathEXView extends ZGenView
{
	private ChildFrame childFrame = null;

	protected MathEXView(ZGenDoc document)
	{
		super(document);
		createMembers();
	}

	private void createMembers()
	{
		setChildFrame(null);
	}

	private void destroyMembers()
	{
		setChildFrame(null);
	}

	protected void destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}

	private MainFrame getMainFrame()
	{
		return ((MathEXApp) getApp()).getMainFrame();
	}

	public GenChildFrame getGenChildFrame()
	{
		return childFrame;
	}

	protected ChildFrame getChildFrame()
	{
		return childFrame;
	}

	protected void setChildFrame(ChildFrame childFrame)
	{
		this.childFrame = childFrame;
	}

	public void showStatusLine(String statusLine)
	{
		getMainFrame().showStatusLine(statusLine);
	}

	public void showDocument(String url)
	{
		getMainFrame().showDocument(url);
	}

	public void updateViewTitle()
	{
		final ChildFrame childFrame = getChildFrame();
		// The child frame is linked only after the view is built, so titles are skipped until
		// then.
		if (childFrame == null)
		{
			return;
		}
		String strTitle = getDocumentName();
		String strIcon = getDocumentIcon();
		getChildFrame().setTitle("[" + strTitle + "]");
		childFrame.setFrameIcon(getApp().getCommonIcon(strIcon));
	}
}
