/*
 * Main application window. It builds the toolbar panel from toolbar.xml in the app's local config
 * folder and puts an editable font-size box on the format toolbar. Toolbars are addressed by their
 * position in the panel, so the ID constants fix the order standard, format, source, option, and
 * the config file must follow it. Toolbar visibility and the chosen font size are read from the
 * app's stored state and written back to it, and font-size changes go out through a MenuAction.
 */
package com.jallanix.editor.app;

import com.jallanix.common.app.GenMainFrame;
import com.jallanix.common.menus.MenuAction;
import com.jallanix.common.menus.MenuFactory;
import com.jallanix.common.menus.MenuKey;
import com.jallanix.common.menus.ToolBar;
import com.jallanix.editor.generic.ZGenApp;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComboBox;

class MainFrame extends GenMainFrame
{
    private static final long serialVersionUID = 1L;

    /**
     * Positions in the toolbar panel, not keys looked up by name.
     */
    public static final int ID_TOOLBAR_STANDARD = 0;
    public static final int ID_TOOLBAR_FORMAT   = 1;
    public static final int ID_TOOLBAR_SOURCE   = 2;
    public static final int ID_TOOLBAR_OPTION   = 3;

    /**
     * Stays 0 when the config gives no toolbars; every toolbar index is checked against it.
     */
    private int toolbarCount = 0;
    private Container toolbars = null;
    private JComboBox fontSizeComboBox = null;

    /* ******************************************************************
     * Constructor, Creator, Destructor 
     **************************************************************** */

    public MainFrame(ZGenApp genApp) {
        super(genApp);
        createFrame();
    }

    private void createFrame() {
        setToolbars(createToolbars());
    }

    /* ******************************************************************
     * Accessor Methods 
     **************************************************************** */

    public ZGenApp getApp() {
        return (ZGenApp)this.getGenApp();
    }

    /* ******************************************************************
     * Public Interface 
     **************************************************************** */

    private ToolBar getToolbar(int index) {
        assert (0 <= index && index < toolbarCount);
        return (ToolBar) toolbars.getComponent(index);
    }

    private boolean isToolbarVisible(int index) {
        return getToolbar(index).isVisible();
    }

    private void setToolbarVisible(int index, boolean value) {
        getToolbar(index).setVisible(value);
    }

    private JComboBox getFontSizeComboBox() {
        // Built on first use, so createToolbars and the font-size accessors can each be called
        // first.
        if (fontSizeComboBox == null)
             setFontSizeComboBox(createFontSizeComboBox());
        return fontSizeComboBox;
    }

    private void setFontSizeComboBox(JComboBox comboBox) {
            fontSizeComboBox = comboBox;
    }

    public String getFontSize() {
        String fontSize = (String)getFontSizeComboBox().getSelectedItem();
        // An empty or missing selection falls back to "12", so the result is never just "pt"; a
        // selection of "14" returns "14pt".
        if (fontSize == null || fontSize.length() == 0)
            fontSize = "12";
        return fontSize + "pt";
    }

    public void setFontSize(String fontSize) {
        // Strips the unit that getFontSize adds, so "14pt" becomes "14" and the stored value
        // round-trips. Because the box is editable, a size not in the list, such as "13", is still
        // selected.
        if (fontSize.endsWith("pt"))
            fontSize = fontSize.substring(0, fontSize.length() - 2);
        getFontSizeComboBox().setSelectedItem(fontSize);
    }

    private Container createToolbars() {
        ZGenApp genApp = getApp();
        String toolbarConfig = genApp.getLocalConfig() + "toolbar.xml";

        toolbars = MenuFactory.createToolbarPanel(genApp, toolbarConfig);
        toolbarCount = toolbars.getComponentCount();

        // With no toolbars, the font box and the visibility settings are skipped, which keeps
        // getToolbar's index assertion from firing.
        if (toolbarCount == 0)
            return toolbars;

        // Once any toolbars exist, the panel must hold at least two, since the box goes into the
        // format slot.
        getToolbar(ID_TOOLBAR_FORMAT).add(getFontSizeComboBox());

        int id = 0;
        // Incrementing id in step with the setting names reproduces the ID constant order; this
        // assumes exactly these four toolbars.
        setToolbarVisible(id++, genApp.getToolbarState("standard"));
        setToolbarVisible(id++, genApp.getToolbarState("format"));
        setToolbarVisible(id++, genApp.getToolbarState("source"));
        setToolbarVisible(id++, genApp.getToolbarState("option"));
            
        return toolbars;
    }

    private JComboBox createFontSizeComboBox() {
        final JComboBox comboBox = 
            new JComboBox(new String[] { 
                "8", "9", "10", "11", "12", "14", "16", "18",
                "20", "22", "24", "26", "28", "36", "48", "72"
            });

        MenuKey.createMenuKeys(comboBox);
        // Editable so that typed sizes outside the list can be used.
        comboBox.setEditable(true);
        comboBox.setPreferredSize(new Dimension(65, 20));
        comboBox.setSelectedItem("12");

        MenuAction menuAction = new MenuAction(getApp());
        menuAction.setMember("getActiveView");
        menuAction.setMethod("onToolbarFontSize");
        comboBox.addActionListener(menuAction);

        Component component = comboBox.getEditor().getEditorComponent();
        // Focus traversal keys are turned off so that Tab reaches the key listener instead of
        // moving focus.
        component.setFocusTraversalKeysEnabled(false);
        component.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_TAB)
                     comboBox.setSelectedItem(comboBox.getSelectedItem());
            }
        });
        return comboBox;
    }

    public void onToolbar(int id) {
        // Flips visibility; the state is persisted only when saveRegistryItems runs.
        setToolbarVisible(id, !isToolbarVisible(id));
    }

    public boolean onCheckToolbar(int id) {
        return isToolbarVisible(id);
    }

    public void updateToolbars() {
        for (int i = 0; i < toolbarCount; ++i)
            getToolbar(i).updateItems();
        // The font box is disabled whenever no view is active.
        getFontSizeComboBox().setEnabled(getGenApp().getActiveView() != null);
    }

    /* ******************************************************************
     * Load and save toolbars state into registry 
     **************************************************************** */

    protected void loadRegistryItems() {
        setFontSize(getApp().getAppString("editor.format", "fontsize"));
    }

    protected void saveRegistryItems() {
        // Visibility is saved in the same fixed order used on load, and only when toolbars were
        // built.
        super.saveRegistryItems();
        ZGenApp genApp = getApp();

        int id = 0;
        if (toolbarCount > 0) {
            genApp.saveToolbarState("standard", isToolbarVisible(id++));
            genApp.saveToolbarState("format",   isToolbarVisible(id++));
            genApp.saveToolbarState("source",   isToolbarVisible(id++));
            genApp.saveToolbarState("option",   isToolbarVisible(id++));
        }

        // Saved with its "pt" suffix, which setFontSize strips again on load.
        genApp.putAppString("editor.format", "fontsize", getFontSize());
    }

} // End of MainFrame class
