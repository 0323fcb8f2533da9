/*
 * A menu that listens to its own open and close events. On opening it asks each MenuItem,
 * MenuCheck, MenuRadio and Separator child to refresh its state from its action and hides the menu
 * tooltip. On closing or cancelling it re-enables the item kinds and puts the tooltip back. The
 * tip field carries the tooltip text between those two calls.
 */
package com.jallanix.common.menus;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

public class Menu extends JMenu implements MenuListener {

  private static final long serialVersionUID = 1L;
  /**
   * Holds the menu's tooltip while the menu is open; enableItems sets it back to null.
   */
  private String tip = null;

  public Menu() {
    super();
    addMenuListener(this);
  }

  /**
   * Visibility is refreshed before the enabled and selected state, because those two checks skip
   * items that are hidden.
   */
  public void updateItems() {
    int count = getItemCount();
    for (int i = 0; i < count; i++) {
      Component comp = getMenuComponent(i);
      if (comp instanceof MenuItem) {
        ((MenuItem) comp).verifyVisibleState();
        ((MenuItem) comp).verifyEnabledState();
        ((MenuItem) comp).verifySelectedState();
      }
      if (comp instanceof MenuCheck) {
        ((MenuCheck) comp).verifyVisibleState();
        ((MenuCheck) comp).verifyEnabledState();
        ((MenuCheck) comp).verifySelectedState();
      }
      if (comp instanceof MenuRadio) {
        ((MenuRadio) comp).verifyVisibleState();
        ((MenuRadio) comp).verifyEnabledState();
        ((MenuRadio) comp).verifySelectedState();
      }
      if (comp instanceof Separator) {
        ((Separator) comp).verifyVisibleState();
      }
    }
    // hide tooltip while menu is open:
    tip = getToolTipText();
    setToolTipText(null);
  }

  /**
   * Leaves every item enabled while the menu is closed. The real check then happens in
   * MenuAction.actionPerformed when an item fires.
   */
  public void enableItems() {
    int count = getItemCount();
    for (int i = 0; i < count; i++) {
      Component comp = getMenuComponent(i);
      if (comp instanceof MenuItem) {
        ((MenuItem) comp).setEnabled(true);
      }
      if (comp instanceof MenuCheck) {
        ((MenuCheck) comp).setEnabled(true);
      }
      if (comp instanceof MenuRadio) {
        ((MenuRadio) comp).setEnabled(true);
      }
    }
    // restore tooltip after menu closes:
    setToolTipText(tip);
    // Cleared so that a second close event with no opening in between restores null rather than an
    // old tip.
    tip = null;
  }

  public void menuSelected(MenuEvent event) {
    updateItems();
  }

  public void menuDeselected(MenuEvent event) {
    enableItems();
  }

  public void menuCanceled(MenuEvent event) {
    enableItems();
  }
}
