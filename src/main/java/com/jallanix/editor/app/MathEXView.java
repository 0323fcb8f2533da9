/*
 * View for one MathEX document that also knows its ChildFrame, which MathEXApp sets after building
 * the view. It passes status-line and document-name display on to the app's MainFrame. It keeps
 * its frame's title and icon in step with the document. Closing asks to save first.
 */
package com.jallanix.editor.app;

import com.jallanix.common.app.GenChildFrame;
import com.jallanix.editor.generic.ZGenDoc;
import com.jallanix.editor.generic.ZGenView;

public class MathEXView extends ZGenView
{
    /**
     * Stays null until the app attaches a frame, and is cleared again on destroy.
     */
    private ChildFrame childFrame = null;

    /* ******************************************************************
     * Constructor, Creator, Destructor 
     **************************************************************** */

    protected MathEXView(ZGenDoc genDoc) {
        super(genDoc);
        createMembers();
    }

    private void createMembers() {
        setChildFrame(null);
    }

    private void destroyMembers() {
        setChildFrame(null);
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    /* ******************************************************************
     * Accessor Methods 
     **************************************************************** */

    private MainFrame getMainFrame() {
        // This only works while the app is a MathEXApp whose main window has been created.
        return  ((MathEXApp)getApp()).getMainFrame();
    }

    public GenChildFrame getGenChildFrame() {
        return childFrame;
    }

    protected ChildFrame getChildFrame() {
        return childFrame;
    }

    protected void setChildFrame(ChildFrame frame) {
        childFrame = frame;
    }

    /* ******************************************************************
     * Public Interface 
     **************************************************************** */

    public void showStatusLine(String message) {
        getMainFrame().showStatusLine(message);
    }

    public void showDocument(String docName) {
        getMainFrame().showDocument(docName);
    }

    public void updateViewTitle() {
        ChildFrame childFrame = this.getChildFrame();
        // Before a frame is attached there is nothing to retitle, so the call is skipped.
        if (childFrame == null)
            return;

        String title = this.getDocumentName();
        // A modified document named "notes" gets the title "[notes *]"; unmodified, it gets
        // "[notes]".
        if (this.getDocument().getModifiedFlag())
            title += " *";

        String icon  = this.getDocumentIcon();

        childFrame.setTitle("[" + title + "]");
        childFrame.setFrameIcon(getApp().getCommonIcon(icon));
    }

    public void onFileClose()
    {
        // Closes only when onSaveModified returns true.
        if (onSaveModified())
              super.onFileClose();
    }

    public void onStart() {
        // Starting a view makes it the active one.
        this.onActive();    
    }

} // End of MathEXView class
