/*
 * A plain menu item that stays hidden until its menu opens, then takes visibility, enabled and
 * selected state from its MenuAction. An item without a MenuAction becomes visible and keeps its
 * current flags.
 */
package com.jallanix.common.menus;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class MenuItem extends JMenuItem {

  private static final long serialVersionUID = 1L;

  public MenuItem() {
    super();
    // Starting hidden means the item appears only after Menu.updateItems calls verifyVisibleState.
    setVisible(false);
  }

  public MenuItem(MenuAction action) {
    super(action);
    setVisible(false);
  }

  public void verifyVisibleState() {
    Action action = getAction();
    boolean yesno = true;
    if (action instanceof MenuAction) {
      yesno = ((MenuAction) action).shouldBeVisible();
    }
    setVisible(yesno);
  }

  public void verifyEnabledState() {
    if (isVisible()) {
      Action action = getAction();
      if (action instanceof MenuAction) {
        setEnabled(((MenuAction) action).shouldBeEnabled());
      }
    }
  }

  public void verifySelectedState() {
    if (isVisible()) {
      Action action = getAction();
      if (action instanceof MenuAction) {
        setSelected(((MenuAction) action).shouldBeSelected());
      }
    }
  }
}
