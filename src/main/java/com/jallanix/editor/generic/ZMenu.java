package com.jallanix.editor.generic;

import com.jallanix.common.menus.Menu;
import com.jallanix.common.menus.MenuCheck;
import com.jallanix.common.menus.MenuItem;
import com.jallanix.common.menus.Separator;
import com.jallanix.editor.opinfo.ItemDecl;
import com.jallanix.editor.opinfo.MenuDecl;
import com.jallanix.editor.opinfo.PaletteList;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menu of ZAction items. The static updateMenuItems rebuilds the Math and Palette submenus of a
 * live menu container from a freshly built ZMenu.
 */
public class ZMenu extends Menu {
    private static final long serialVersionUID = 1L;
    // constructor
    public ZMenu() {
        // call inherited
        super();
    }
    public ZMenu(String title) {
        // call inherited
        super();
        // set the text
        setText(title);
    }

    // menu item management
    public void addSeparator() {
        // add a horizontal separator
        add(Separator.createHorizontalSeparator());
    }
    /**
     * The id ties the action to the default command handler.
     */
    public void addMathItem(int id, String title, int mnemonic) {
        // allocate the action - for default handler
        ZAction action = new ZAction(title);
        // connect to the id
        action.setId(id);
        action.setMnemonic(mnemonic);
        // add a menu item
        add(new MenuItem(action));
    }
    /**
     * Checkable item whose action is flagged as a palette toggle.
     */
    public void addPaletteItem(int id, String title, int mnemonic) {
        // allocate the action - for default handler
        ZAction action = new ZAction(title);
        // connect to the id
        action.setId(id);
        action.setPalette(true);
        action.setMnemonic(mnemonic);
        // add a checkable menu item
        add(new MenuCheck(action));
    }

    // global menu update
    static public void updateMenuItems(Container parent) {
        // sanity check
        if(parent == null)
            return;
        // create an empty menu
        ZMenu update = new ZMenu();
        // update the pseudo menu
        update.updateMenuItems();

        // find the browser math submenu by title
        JMenu oldMathSubMenu         = getSubMenu(parent, "Math");
        // find the browser palette submenu by title
        JMenu oldPaletteSubMenu         = getSubMenu(parent, "Palette");
        // remove items
        removeMenuItems(oldMathSubMenu, 0);
        // keep the first 3 palette items
        removeMenuItems(oldPaletteSubMenu, 3);

        // find the pseudo menu submenu for math
        JMenu newMathSubMenu = getSubMenu(update, "Math");
        // find the pseudo menu submenu for palette
        JMenu newPaletteSubMenu = getSubMenu(update, "Palette");
        // transfer items to the browser menu
        replaceMenuItems(oldMathSubMenu, newMathSubMenu);
        // Items are moved from a throwaway menu, so the live submenus are only emptied and
        // refilled; new palette items follow the three kept ones.
        replaceMenuItems(oldPaletteSubMenu, newPaletteSubMenu);
    }
    /**
     * Returns the first JMenu whose text equals data exactly, or null, which the remove and
     * replace steps then skip.
     */
    static private JMenu getSubMenu(Container menu, String data) {
        // check each component of the menu
        int count = menu.getComponentCount();
        for(int ix = 0; ix < count; ix++) {
            // retrieve the component
            Component component = menu.getComponent(ix);
            // check for submenu type
            if(component instanceof JMenu) {
                // cast to JMenu, look for the text
                JMenu submenu = (JMenu) component;
                if(submenu.getText().equals(data))
                    return submenu;
            }
        }
        return null;
    }
    static private JMenu getSubMenu(JMenu menu, String data) {
        // check each item of the menu
        int count = menu.getItemCount();
        for(int ix = 0; ix < count; ix++) {
            // retrieve the component
            JMenuItem jitem = menu.getItem(ix);
            // check for submenu type
            if(jitem instanceof JMenu) {
                // cast to JMenu, look for the text
                JMenu submenu = (JMenu) jitem;
                if(submenu.getText().equals(data))
                    return submenu;
            }
        }
        return null;
    }
    /**
     * Removes from index keep until exactly keep items remain; e.g. keep 3 on 10 items
     * removes 7. A null menu, or one with no more than keep items, is left unchanged.
     */
    static private void removeMenuItems(JMenu menu, int keep) {
        // sanity return
        if(menu == null)
            return;
        // remove all items
        while(menu.getItemCount() > keep)
            menu.remove(keep);
    }
    /**
     * Items are moved, so source ends empty. JMenu.getItem returns null for separators, and each
     * null becomes a new separator in target.
     */
    static private void replaceMenuItems(JMenu target, JMenu source) {
        // sanity returns
        if(target == null || source == null)
            return;
        // transfer items from source to target
        while(source.getItemCount() > 0) {
            // remove and transfer first item
            JMenuItem jitem = source.getItem(0);
            // remove from parent
            source.remove(0);

            // check for separator 0, others are menu items
            if(jitem == null) {
                // add a separator
                target.addSeparator();
            }
            else {
                // add menu item
                target.add(jitem);
            }
        }
    }
    /**
     * The shared item list is reset before both submenus are rebuilt into this menu.
     */
    private void updateMenuItems() {
        // reset list of menu items
        ItemDecl.resetMenuItems();

        // update the math menu
        MenuDecl.updateMathMenu(this);
        // update the palette menu
        PaletteList.updatePaletteMenu(this);
    }
}
