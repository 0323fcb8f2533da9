/*
 * Links a generic editor view to its hosting MathEXApplet and forwards lifecycle callbacks, status
 * messages and document requests to it. The applet reference starts null and is set after
 * construction by the applet's createView hook. Every forward checks the reference, so a view
 * without an applet simply skips the forwarding.
 */
package com.jallanix.editor.applet;

import com.jallanix.editor.generic.ZGenDoc;
import com.jallanix.editor.generic.ZGenView;

public class MathEXView extends ZGenView {

    /* Members ***************************************************************/
    private MathEXApplet applet = null;

    /* Constructors & Destructors & Initializers *****************************/
    protected MathEXView(ZGenDoc document) {
        // super runs before createMembers, so the applet stays null until setApplet is called
        // after construction.
        super(document);
        createMembers();
    }
    private void createMembers() {
        setApplet(null);
    }
    private void destroyMembers() {
        setApplet(null);
    }
    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    /* Getters & Setters *****************************************************/
    protected MathEXApplet getApplet() {
        return applet;
    }
    protected void setApplet(MathEXApplet applet) {
        this.applet = applet;
    }

    /* Helpers ***************************************************************/
    public void showStatusLine(String message) {
        if (getApplet() != null)
            getApplet().showStatusLine(message);
    }
    public void showDocument(String path) {
        if (getApplet() != null)
            getApplet().showDocument(path);
    }

    /* Callbacks *************************************************************/
    public boolean onCreate() {
        // A failed base creation returns false without notifying the applet.
        if (!super.onCreate())
            return false;
        if (getApplet() != null)
            getApplet().onCreate();
        return true;
    }
    public void onStart() {
        // Unlike the other callbacks this does not call super; it activates the view when grab
        // focus is set and then notifies the applet.
        if (getGrabFocus())
            onActive();
        if (getApplet() != null)
            getApplet().onStart();
    }
    public void onRedraw() {
        // Base handling runs first and the applet hook second, here and in the callbacks below.
        super.onRedraw();
        if (getApplet() != null)
            getApplet().onRedraw();
    }
    public void onClick() {
        super.onClick();
        if (getApplet() != null)
            getApplet().onClick();
    }
    public void onUpdate() {
        super.onUpdate();
        if (getApplet() != null)
            getApplet().onUpdate();
    }
    public void onSubmit() {
        super.onSubmit();
        if (getApplet() != null)
            getApplet().onSubmit();
    }
}

// EOF ///////////////////////////////////////////////////////////////////////
