/*
 * A toolbar button that takes its enabled and selected flags from its MenuAction when asked. Both
 * verify methods do nothing while the button is hidden or when its action is some other kind.
 */
package com.jallanix.common.menus;

import javax.swing.Action;
import javax.swing.JButton;

public class Button extends JButton {

  private static final long serialVersionUID = 1L;

  public Button() {
    super();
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
