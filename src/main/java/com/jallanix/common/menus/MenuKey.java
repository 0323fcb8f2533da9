/*
 * Keeps one shared keystroke-to-action table for menu accelerators. addMenuKey records each stroke
 * under its string form in a common InputMap and ActionMap. createMenuKeys makes those maps the
 * parents of a component's own maps so the keys work there. isMenuKey tells callers whether a key
 * combination is registered.
 */
package com.jallanix.common.menus;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

public class MenuKey {

  private static InputMap commonInputMap = null;
  private static ActionMap commonActionMap = null;

  static {
    initGlobals();
  }

  private static void initGlobals() {
    commonInputMap = new InputMap();
    commonActionMap = new ActionMap();
  }

  public static void addMenuKey(KeyStroke stroke, MenuAction action) {
    if (stroke == null) {
      return;
    }
    // A later action for the same stroke replaces the earlier one.
    String name = stroke.toString();
    commonInputMap.put(stroke, name);
    commonActionMap.put(name, action);
  }

  public static boolean isMenuKey(int mask, int code) {
    // The mask holds the modifiers and code holds the key code, matching how strokes are stored.
    KeyStroke stroke = KeyStroke.getKeyStroke(code, mask);
    Object obj = commonInputMap.get(stroke);
    return obj != null;
  }

  /**
   * Covers both the focused and the ancestor-of-focused conditions. Any parent maps the component
   * already had are replaced.
   */
  public static void createMenuKeys(JComponent component) {
    InputMap inputMap = null;
    int when = JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT;
    inputMap = component.getInputMap(when);
    inputMap.setParent(commonInputMap);
    when = JComponent.WHEN_FOCUSED;
    inputMap = component.getInputMap(when);
    inputMap.setParent(commonInputMap);
    ActionMap actionMap = component.getActionMap();
    actionMap.setParent(commonActionMap);
  }
}
