/*
 * Ties a PltView to exactly one GenDoc: the constructor links the pair both ways, and destroying
 * the view destroys the document. Most rendering settings pass straight through to the renderer,
 * but font and script-size changes are wrapped in the hide-cursor, update and show-cursor hooks so
 * subclasses can refresh around them. onCreate and onDestroy register and unregister the view with
 * the document's GenApp. The Format menu handlers edit renderer colors through a Swing color
 * chooser.
 */
package com.jallanix.common.framework;

import com.jallanix.colors.ColorSymbol;
import com.jallanix.common.app.GenChildFrame;
import com.jallanix.common.dialogs.TextFieldDialog;

import java.awt.Color;

public class GenView extends PltView
{
/**
 * Set once by the constructor and cleared only by destroyGenDocument.
 */
private GenDoc document=null;

public GenView(GenDoc doc)
{
	createMembers();
	// setGenDocument also calls doc.setGenView(this), so the document can reach back to this view.
	setGenDocument(doc);
}

private void createMembers()
{
}

private void destroyMembers()
{
	destroyGenDocument();
}

protected void destroyObject()
{
	// The owned document is destroyed before base-class teardown runs.
	destroyMembers();
	super.destroyObject();
}

public String toString()
{
	return getDocumentName();
}

public GenChildFrame getGenChildFrame()
{
	assert false;
	return null;
}

public GenApp getGenApp()
{
	return getGenDocument().getGenApp();
}

public GenDoc getGenDocument()
{
	assert document!=null;
	return document;
}

private void setGenDocument(GenDoc document)
{
	assert this.document==null;
	assert document!=null;
	this.document=document;
	document.setGenView(this);
}

private void destroyGenDocument()
{
	assert document!=null;
	// The view owns its document; after this, getGenDocument fails its assertion when assertions
	// are enabled.
	document.destroy();
	document=null;
}

public String getDocumentName()
{
	// The null branch can only be reached with assertions disabled, since getGenDocument asserts a
	// non-null document.
	return (getGenDocument()==null)?"Untitled":getGenDocument().getDocumentName();
}

public String getDocumentIcon()
{
	return (getGenDocument()==null)?null:getGenDocument().getDocumentIcon();
}

public boolean getAutoAlign()
{
	return getRenderer().getAutoAlign();
}

public void setAutoAlign(boolean autoAlign)
{
	getRenderer().setAutoAlign(autoAlign);
}

public int getVerticalAlign()
{
	return getRenderer().getVerticalAlign();
}

public void setVerticalAlign(int verticalAlign)
{
	getRenderer().setVerticalAlign(verticalAlign);
}

public String getFontSize()
{
	return getRenderer().getMathFontSize();
}

public void setFontSize(String fontSize)
{
	// An unchanged size returns early, skipping the cursor hooks and the update.
	if (getFontSize().equals(fontSize)) return;
	onHideCursor();
	getRenderer().setMathFontSize(fontSize);
	onUpdate();
	onShowCursor();
}

public String getMinSize()
{
	return getRenderer().getScriptMinSize();
}

public void setMinSize(String minSize)
{
	if (getMinSize().equals(minSize)) return;
	onHideCursor();
	getRenderer().setScriptMinSize(minSize);
	onUpdate();
	onShowCursor();
}

public void showStatusLine(String text)
{
}

public void showDocument(String url)
{
}

public void updateViewTitle()
{
}

public void redraw()
{
	getRenderer().redraw();
}

protected String getStringDialog(String title,String value)
{
	TextFieldDialog dialog=new TextFieldDialog(this);
	dialog.setTitle(title);
	if (value!=null) dialog.setValue(value);
	dialog.doModal();
	return dialog.getValue();
}

// Window Events
public boolean onCreate()
{
	getGenApp().addView(this);
	return true;
}

public void onDestroy()
{
	getGenApp().removeView(this);
}

public void onStart()
{
	onActive();
}

public void onActive()
{
	grabFocus();
}

public void onRedraw()
{
	// Only an auto-sized view inside a parent window is invalidated, so that its layout is
	// recomputed.
	if (getRenderer().getAutoSize() && getParentWindow()!=null) getComponent().invalidate();
}

public void onUpdate()
{
}

// Document Events
public void onSubmit()
{
}

public void onHideCursor()
{
}

public void onShowCursor()
{
}

// File Menu Events

public void onFileClose()
{
	onDestroy();
}

public void onFileRevert()
{
	// Revert re-opens the document from its stored path and type; without a path it does nothing.
	if (onEnableFileRevert())
	{
		GenDoc doc=getGenDocument();
		doc.onOpenDocument(doc.getDocumentType(),doc.getPathName());
	}
}

public boolean onEnableFileRevert()
{
	return (getGenDocument().getPathName()!=null);
}

// Format Menu Events

public void onFormatColor()
{
	Color color=ColorSymbol.parseColorValue(getRenderer().getMathColor());
	color=javax.swing.JColorChooser.showDialog(getComponent(),"Set Foreground Color",color);
	// A null color means the chooser was cancelled, so the renderer keeps its current color.
	if (color==null) return;
	String value=ColorSymbol.printColorValue(color);
	getRenderer().setMathColor(value);
}

public void onFormatBackground()
{
	Color color=ColorSymbol.parseColorValue(getRenderer().getMathBackground());
	color=javax.swing.JColorChooser.showDialog(getComponent(),"Set Background Color",color);
	if (color==null) return;
	String value=ColorSymbol.printColorValue(color);
	getRenderer().setMathBackground(value);
}

public void onFontSize()
{
	String size=getStringDialog("Set Font Size",getFontSize());
	if (size!=null)
	{
		setFontSize(size);
		onActive();
	}
}

}
