/*
 * Ties the generic editor application singleton to a hosting MathEXApplet. createApp checks the
 * applet, builds or reuses the single app instance through createTheApp and then records the
 * applet. getApplet later prefers the applet linked to the active MathEXView over that recorded
 * one. Palettes are shown when the first view is added and destroyed when the last one is removed,
 * and documents come from the active view rather than being built here.
 */
package com.jallanix.editor.applet;

import com.jallanix.common.framework.GenDoc;
import com.jallanix.common.framework.GenView;
import com.jallanix.editor.generic.ZGenApp;

import java.applet.Applet;

///////////////////////////////////////////////////////////////////////////////
// MathEX Applet Framework Classes

public class MathEXApp extends ZGenApp {

    /* Members ***************************************************************/
    private MathEXApplet applet = null;

    /* Constructors & Destructors & Initializers *****************************/
    private MathEXApp() {
        super();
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
    /**
     * A new instance is constructed and initialized only when createGenApp returns true; either
     * way whatever getTheApp holds is returned, so repeated calls give back the existing app.
     */
    public synchronized static MathEXApp createTheApp() {
        if (createGenApp())
            new MathEXApp().initInstance();
        return (MathEXApp)getTheApp();
    }
    protected static final boolean createApp(MathEXApplet applet) {
        // A rejected applet leaves the app uncreated and returns false, which
        // MathEXApplet.createApp turns into a SecurityException.
        if (!MathEXApp.checkLicense(applet))
            return false;
        MathEXApp.createTheApp().setApplet(applet);
        return true;
    }
    public Applet getParentApplet() {
        return getApplet();
    }

    /* Getters & Setters *****************************************************/
    // Applet
    private MathEXApplet getApplet() {
        GenView view = getActiveView();
        if (view instanceof MathEXView)
            return ((MathEXView)view).getApplet();
        else
            return applet;
    }
    private void setApplet(MathEXApplet applet) {
        this.applet = applet;
    }

    /* Document/View Framework Members ***************************************/
    // Document
    protected GenDoc createDocument(int doctype) {
        // Reuses the active view's document and only sets the requested type on it, so an active
        // view must exist before this is called.
        GenDoc document = getActiveView().getGenDocument();
        document.setDocumentType(doctype);
        return document;
    }

    // View
    public void addView(GenView view) {
        // The count is taken before super.addView so palettes are shown only for the first view: 0
        // views before adding shows them, 1 or more does nothing.
        int nViews = getCountView();
        super.addView(view);
        if (nViews == 0)
            showPalettes();
    }
    public void removeView(GenView view) {
        super.removeView(view);
        if (getCountView() == 0)
            destroyPalettes();
    }

    // Help
    public void onHelpUsers() {
        MathEXApplet applet = getApplet();
        if (applet == null)
            super.onHelpUsers();
        else
            applet.showDocument(getUsersGuidePath());
    }
}

// EOF ///////////////////////////////////////////////////////////////////////
