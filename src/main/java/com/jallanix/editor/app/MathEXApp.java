/*
 * Starts the editor and ties documents, views and windows together. main creates the single app
 * object when createGenApp allows, and initInstance builds the app and frame menus, the main
 * window and its stored settings, then shows the window and a splash screen. Each new document
 * gets a MathEXEditor whose MathEXView sits in a new ChildFrame inside the main window. The menu
 * bar switches from the app menu to the frame menu when the first view opens and back when the
 * last closes, and palettes are shown only while views exist. Toolbar and window commands are
 * passed on to the main window.
 */
package com.jallanix.editor.app;

import com.jallanix.common.dialogs.SplashDialog;
import com.jallanix.common.framework.GenDoc;
import com.jallanix.common.framework.GenView;
import com.jallanix.common.menus.MenuFactory;
import com.jallanix.common.menus.MenuKey;
import com.jallanix.editor.component.MathEXEditor;
import com.jallanix.editor.generic.ZGenApp;
import com.jallanix.editor.generic.ZGenDoc;
import com.jallanix.editor.generic.ZGenView;

import java.awt.Frame;

import javax.swing.SwingUtilities;

public class MathEXApp extends ZGenApp
{
    private MainFrame mainFrame = null;

    /* ******************************************************************
     * Constructor, Creator, Destructor 
     **************************************************************** */

    private MathEXApp() {
        // The main window stays null until initInstance creates it.
        createMembers();
    }

    private void createMembers() {
        setMainFrame(null);
    }

    private void destroyMembers() {
        setMainFrame(null);
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    public static void main(String[] args) {
        try
        {
            createTheApp();
        }
        catch(Throwable t)
        {
            // Any startup failure, errors included, is printed rather than allowed to escape main.
            t.printStackTrace();
        }
    }

    private static synchronized MathEXApp createTheApp() {
        // When createGenApp returns false, no new app is made and whatever getTheApp holds is
        // returned.
        if (createGenApp())
            (new MathEXApp()).initInstance();
        return (MathEXApp)getTheApp();
    }

    /* ******************************************************************
     * Accessor Methods
     **************************************************************** */

    protected MainFrame getMainFrame() {
        return mainFrame;
    }

    private void setMainFrame(MainFrame frame) {
        mainFrame = frame;
    }

    private ChildFrame getChildFrame(GenView view) {
        if (view == null)
            return null;
        // Every view here is taken to be a MathEXView; another type would throw
        // ClassCastException.
        return ((MathEXView)view).getChildFrame();
    }

    public Frame getParentFrame() {
        return getMainFrame();
    }

    /* ******************************************************************
     * Initial Instance 
     **************************************************************** */

    protected boolean initInstance()
    {
        // Nothing is built if the base initialisation fails.
        if (!super.initInstance())                              return false;

        // Two menu bars are built: the app menu for when no document is open and the frame menu
        // for open documents; addView and removeView swap between them.
        setAppMenu(MenuFactory.createMenuBar(this,
                               getLocalConfig() + "app.xml"));
        setFrameMenu(MenuFactory.createMenuBar(this,
                               getLocalConfig() + "frame.xml"));
        updateMenus();

        MainFrame mainFrame = new MainFrame(this);
        // The app menu comes first because no view exists yet.
        mainFrame.setFrameMenu(getAppMenu());
        setMainFrame(mainFrame);

        MenuKey.createMenuKeys(mainFrame.getRootPane());

        // The saved font size is loaded before updateToolbars, which then disables the box because
        // no view is active.
        mainFrame.loadRegistryItems();
        mainFrame.updateToolbars();
        mainFrame.setVisible(true);

        SplashDialog.showSplashScreen(this);
        return true;
    }

    protected boolean exitInstance()
    {
        if (!super.exitInstance())                              return false;

        return true;
    }

    /* ******************************************************************
     * Private Support 
     **************************************************************** */

    protected GenDoc createDocument(int docID)
    {
        // The anonymous subclass makes the editor create a MathEXView for its document.
        MathEXEditor editor = new MathEXEditor(docID) {
            private static final long serialVersionUID = 1L;
            protected ZGenView createView(ZGenDoc doc) {
                return new MathEXView(doc);
            }
        };

        // Takes the most recently added view as this editor's view, so this lookup has to come
        // after the editor is built.
        MathEXView view = (MathEXView)getLastView();

        // The child frame is created, attached and shown between the editor's suspend and resume
        // calls.
        editor.suspend();
        ChildFrame childFrame = new ChildFrame(view);
        getMainFrame().addFrame(childFrame);
        // Until this runs, the view has no frame, so updateViewTitle and getChildFrame(view) find
        // nothing.
        view.setChildFrame(childFrame);
        MenuKey.createMenuKeys(childFrame.getRootPane());
        childFrame.setContentPane(editor);
        childFrame.setVisible(true);
        editor.resume();

        return view.getDocument();
    }

    protected void saveRegistryItems()
    {
        super.saveRegistryItems();
        // Also stores the main window's toolbar visibility and font size.
        getMainFrame().saveRegistryItems();
    }

    /* ******************************************************************
     * Public Interface 
     **************************************************************** */

    protected String getFontSize() {
        return getMainFrame().getFontSize();
    }

    protected void setFontSize(String fontSize) {
        getMainFrame().setFontSize(fontSize);
    }

    public void setActiveView(GenView view) {
        // Setting the view that is already active does nothing.
        if (isActiveView(view)) 
            return;
        super.setActiveView(view);
        // Only a view that has focus brings its frame forward and refreshes the toolbars.
        if (view != null && view.getFocus()) {
            getMainFrame().activateFrame(getChildFrame(view));
            getMainFrame().updateToolbars();
        }
        // The font box follows the new view's size even when that view has no focus.
        if (view != null)
            setFontSize(((ZGenView)view).getFontSize());
    }

    public void addView(GenView view) {
        super.addView(view);
        // The first open view switches to the frame menu and shows the palettes.
        if (getCountView() == 1) {
            getMainFrame().setFrameMenu(getFrameMenu());
            getMainFrame().updateToolbars();
            showPalettes();
        }
    }

    public void removeView(GenView view) {
        // The previous view is looked up before removal, while the view is still in the list.
        GenView preView = getPreviousView(view);
        super.removeView(view);
        getMainFrame().removeFrame(getChildFrame(view));
        // With no earlier view, focus goes to the main window's root pane; otherwise the earlier
        // view is activated.
        if (preView == null)
              getMainFrame().getRootPane().requestFocus();
        else
              preView.onActive();
        // Closing the last view restores the app menu and hides the palettes.
        if (getCountView() == 0) {
            getMainFrame().setFrameMenu(getAppMenu());
            getMainFrame().updateToolbars();
            hidePalettes();
        }
    }

    public void updateToolbars() {
        super.updateToolbars();
        getMainFrame().updateToolbars();
    }

    public boolean loadConfig(String fileName) {
        if (!super.loadConfig(fileName))
            return false;
        // The palettes the load destroyed are shown again once their hide events have run.
        if (getCountView() > 0)
            SwingUtilities.invokeLater(new Runnable() { public void run() { showPalettes(); } });
        return true;
    }

    /* ******************************************************************
     * MathEXApp Command Message Handlers 
     **************************************************************** */

    public void onAppExit()
    {
        // Exits only when onSaveAllModified returns true.
        if (onSaveAllModified())
              super.onAppExit();
    }

    public void onFileCloseAll() {
        // Closes all documents only when onSaveAllModified returns true.
        if (onSaveAllModified())
              super.onFileCloseAll();
    }

    /* ******************************************************************
     * MathEXApp Toolbar Message Handlers
     **************************************************************** */
    
    private void onToolbar(int id) {
        // The id is a toolbar position as defined by the MainFrame ID constants.
        getMainFrame().onToolbar(id);
    }

    private boolean onCheckToolbar(int id) {
        return getMainFrame().onCheckToolbar(id);
    }

    public void onToolbarStandard() {
        onToolbar(MainFrame.ID_TOOLBAR_STANDARD);
    }

    public boolean onCheckToolbarStandard() {
        return onCheckToolbar(MainFrame.ID_TOOLBAR_STANDARD);
    }

    public void onToolbarFormat() {
        onToolbar(MainFrame.ID_TOOLBAR_FORMAT);
    }

    public boolean onCheckToolbarFormat() {
        return onCheckToolbar(MainFrame.ID_TOOLBAR_FORMAT);
    }

    public void onToolbarSource() {
        onToolbar(MainFrame.ID_TOOLBAR_SOURCE);
    }

    public boolean onCheckToolbarSource() {
        return onCheckToolbar(MainFrame.ID_TOOLBAR_SOURCE);
    }

    public void onToolbarOption() {
        onToolbar(MainFrame.ID_TOOLBAR_OPTION);
    }

    public boolean onCheckToolbarOption() {
        return onCheckToolbar(MainFrame.ID_TOOLBAR_OPTION);
    }

    /* ******************************************************************
     * MathEXApp Window Message Handlers 
     **************************************************************** */

    public void onWindowCascade() {
        getMainFrame().cascadeFrames();
    }

    public void onWindowTile() {
        getMainFrame().tileFrames();
    }

    public void onWindowArrange() {
        getMainFrame().arrangeIcons();
    }

    public void onWindowActive(int id) {
        // Window menu ids count from 1, so id 1 activates the view at index 0.
        getNthView(id - 1).onActive();
    }

} // End of MathEXApp class
