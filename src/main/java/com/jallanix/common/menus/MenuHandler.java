/*
 * A SAX handler that turns a menu description into Swing components. Each element start creates a
 * component, adds it to the current parent and makes it the new parent; each end moves back up.
 * The outermost element only points parent at the root container. Action elements attach a
 * MenuAction to the current component instead of adding one. Attribute helpers turn empty strings
 * into null or defaults, and they adjust icons, mnemonics and accelerators for the Aqua, Metal and
 * screen-menu-bar modes that the GenApp target reports.
 */
package com.jallanix.common.menus;

import com.jallanix.common.framework.GenApp;

import java.awt.Container;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class MenuHandler extends DefaultHandler {

  /**
   * The application object. Every helper casts it to GenApp, and each MenuAction uses it for
   * reflection.
   */
  private Object target = null;
  private Container root = null;
  /**
   * The container that receives new children. It is null outside the outermost element, which is
   * how startElement and endElement recognize the root.
   */
  private Container parent = null;
  /**
   * Radio items share this group until endMenu clears it.
   */
  private ButtonGroup group = null;

  public MenuHandler(Object object, Container container) {
    target = object;
    root = container;
  }

  private boolean isMetal() {
    return ((GenApp) target).onEnableMetal();
  }

  private boolean isAqua() {
    return ((GenApp) target).onEnableAqua();
  }

  private boolean useScreenMenuBar() {
    return ((GenApp) target).useScreenMenuBar();
  }

  /**
   * Unknown element names are ignored, so their children are added to the current parent.
   */
  public void startElement(String uri, String localName, String qName, Attributes atts) {
    if (parent == null) {
      startRoot();
    } else if (qName.equals("menu")) {
      startMenu(atts);
    } else if (qName.equals("toolbar")) {
      startToolbar(atts);
    } else if (qName.equals("item")) {
      startItem(atts);
    } else if (qName.equals("button")) {
      startButton(atts);
    } else if (qName.equals("separator")) {
      startSeparator();
    } else if (qName.equals("action")) {
      startAction(atts);
    }
  }

  /**
   * Action needs no end case because startAction never changes parent.
   */
  public void endElement(String uri, String localName, String qName) {
    if (parent == null) {
      endRoot();
    } else if (qName.equals("menu")) {
      endMenu();
    } else if (qName.equals("toolbar")) {
      endToolbar();
    } else if (qName.equals("item")) {
      endItem();
    } else if (qName.equals("button")) {
      endButton();
    } else if (qName.equals("separator")) {
      endSeparator();
    }
  }

  /**
   * Adds to the current parent, then descends into the new component, so each start handler that
   * pushes must be matched by a pop in its end handler.
   */
  private void push(Container container) {
    parent.add(container);
    parent = container;
  }

  /**
   * A child added to a Menu really sits in the menu's popup, so getParent returns a JPopupMenu;
   * the end handlers map that back to its invoking Menu.
   */
  private void pop() {
    parent = parent.getParent();
  }

  private String getLabel(Attributes atts) {
    String label = atts.getValue("label"); //$NON-NLS-1$
    // A missing or empty label becomes visible placeholder text instead of null.
    if (label == null || label.equals("")) { //$NON-NLS-1$
      label = "[missing label]"; //$NON-NLS-1$
    }
    return label;
  }

  private String getTip(Attributes atts) {
    String tip = atts.getValue("tip"); //$NON-NLS-1$
    // An empty tip means no tooltip.
    if (tip == null || tip.equals("")) { //$NON-NLS-1$
      tip = null;
    }
    return tip;
  }

  private Icon getImage(Attributes atts) {
    String file = atts.getValue("image"); //$NON-NLS-1$
    if (file == null || file.equals("")) { //$NON-NLS-1$
      return null;
    }
    // On Aqua the blank6 image is left out.
    if (file.equals("blank6") && isAqua()) { //$NON-NLS-1$
      return null;
    }
    return ((GenApp) target).getCommonIcon(file);
  }

  private Icon getSelectedImage(Attributes atts) {
    // The same select attribute is also read by getSelect as the action's selection query.
    String file = atts.getValue("select"); //$NON-NLS-1$
    if (file == null || file.equals("")) { //$NON-NLS-1$
      return null;
    }
    return ((GenApp) target).getCommonIcon(file);
  }

  private Icon getDisabledImage(Attributes atts) {
    String file = atts.getValue("image"); //$NON-NLS-1$
    if (file == null || file.equals("")) { //$NON-NLS-1$
      return null;
    }
    if (file.equals("blank6") && isAqua()) { //$NON-NLS-1$
      return null;
    }
    // Disabled icons use the same name with a leading underscore; for example, image save looks up
    // _save.
    return ((GenApp) target).getCommonIcon("_" + file); //$NON-NLS-1$
  }

  /**
   * Only the first character of key is used, upper-cased for a to z. For example, key ctrl S gives
   * C. Screen menu bars get no mnemonic.
   */
  private int getMnemonic(Attributes atts) {
    String key = atts.getValue("key"); //$NON-NLS-1$
    if (key == null) {
      return 0;
    }
    if (key.equals("")) { //$NON-NLS-1$
      return 0;
    }
    if (useScreenMenuBar()) {
      return 0;
    }
    int c = ((int) key.charAt(0));
    if (('a' <= c) && (c <= 'z')) {
      c += ('A' - 'a');
    }
    return c;
  }

  private KeyStroke getAccelerator(Attributes atts) {
    String text = atts.getValue("key"); //$NON-NLS-1$
    if (text == null) {
      return null;
    }
    if (text.equals("")) { //$NON-NLS-1$
      return null;
    }
    // On Aqua a leading ctrl becomes meta; for example, ctrl S turns into meta S.
    if (isAqua() && text.startsWith("ctrl")) { //$NON-NLS-1$
      text = "meta" + text.substring(4); //$NON-NLS-1$
    }
    KeyStroke stroke = KeyStroke.getKeyStroke(text);
    // An unparsable key string still yields a non-null VK_UNDEFINED stroke, so it is registered
    // rather than skipped.
    if (stroke == null) {
      stroke = KeyStroke.getKeyStroke(KeyEvent.VK_UNDEFINED, 0);
    }
    return stroke;
  }

  /**
   * This and the readers below map a missing or empty value to null, which MenuAction treats as
   * having no query.
   */
  private String getMember(Attributes atts) {
    String member = atts.getValue("member"); //$NON-NLS-1$
    if (member == null) {
      return null;
    }
    if (member.equals("")) { //$NON-NLS-1$
      return null;
    }
    return member;
  }

  private String getMethod(Attributes atts) {
    String method = atts.getValue("method"); //$NON-NLS-1$
    if (method == null) {
      return null;
    }
    if (method.equals("")) { //$NON-NLS-1$
      return null;
    }
    return method;
  }

  private String getVisible(Attributes atts) {
    String method = atts.getValue("visible"); //$NON-NLS-1$
    if (method == null) {
      return null;
    }
    if (method.equals("")) { //$NON-NLS-1$
      return null;
    }
    return method;
  }

  private String getEnable(Attributes atts) {
    String method = atts.getValue("enable"); //$NON-NLS-1$
    if (method == null) {
      return null;
    }
    if (method.equals("")) { //$NON-NLS-1$
      return null;
    }
    return method;
  }

  private String getSelect(Attributes atts) {
    String method = atts.getValue("select"); //$NON-NLS-1$
    if (method == null) {
      return null;
    }
    if (method.equals("")) { //$NON-NLS-1$
      return null;
    }
    return method;
  }

  /**
   * Reads the same label attribute as getLabel but keeps it raw, with no placeholder, as the
   * method name for MenuAction.setLabel.
   */
  private String getLabelName(Attributes atts) {
    String method = atts.getValue("label"); //$NON-NLS-1$
    if (method == null) {
      return null;
    }
    if (method.equals("")) { //$NON-NLS-1$
      return null;
    }
    return method;
  }

  /**
   * The outermost element sets parent to root without creating anything; its tag name is not
   * checked.
   */
  private void startRoot() {
    parent = root;
  }

  private void endRoot() {
    parent = null;
  }

  private void startMenu(Attributes atts) {
    Menu menu = new Menu();
    push(menu);

    // A mnemonic of 0 from getMnemonic means no mnemonic.
    menu.setText(getLabel(atts));
    menu.setToolTipText(getTip(atts));
    menu.setIcon(getImage(atts));
    menu.setMnemonic(getMnemonic(atts));
  }

  private void endMenu() {
    pop();
    // After pop, a menu nested in another menu leaves parent on the outer popup, which is mapped
    // back to the outer Menu. The parent != root test keeps a root popup as it is.
    if (parent != root && parent instanceof JPopupMenu) { // pop to submenu, not a root popup
      parent = (Menu) ((JPopupMenu) parent).getInvoker();
    }
    group = null; // reset button group
  }

  private void startToolbar(Attributes atts) {
    ToolBar toolbar = new ToolBar();
    push(toolbar);

    // The label becomes the toolbar's component name, not visible text.
    toolbar.setName(getLabel(atts));
    toolbar.setRollover(true);
  }

  private void endToolbar() {
    pop();
  }

  /**
   * The check and radio attributes are only tested for presence. Check wins when both are given.
   */
  private void startItem(Attributes atts) {
    String ck = atts.getValue("check"); //$NON-NLS-1$
    String rd = atts.getValue("radio"); //$NON-NLS-1$
    if (ck != null) {
      MenuCheck item = new MenuCheck();
      push(item);

      item.setText(getLabel(atts));
      item.setToolTipText(getTip(atts));
      item.setIcon(getImage(atts));
      item.setMnemonic(getMnemonic(atts));
    } else if (rd != null) {
      MenuRadio item = new MenuRadio();
      push(item);

      item.setText(getLabel(atts));
      item.setToolTipText(getTip(atts));
      item.setIcon(getImage(atts));
      item.setMnemonic(getMnemonic(atts));

      // A new group begins at the first radio item after a menu ends, so the radios of one menu
      // are mutually exclusive.
      if (group == null) {
        group = new ButtonGroup();
      }
      group.add(item);
    } else {
      MenuItem item = new MenuItem();
      push(item);

      item.setText(getLabel(atts));
      item.setToolTipText(getTip(atts));
      item.setIcon(getImage(atts));
      item.setMnemonic(getMnemonic(atts));
    }
  }

  private void endItem() {
    pop();
    if (parent instanceof JPopupMenu) { // pop to submenu
      parent = (Menu) ((JPopupMenu) parent).getInvoker();
    }
  }

  private void startButton(Attributes atts) {
    Button button = new Button();
    push(button);

    boolean painted = false;
    // Metal borders are painted only when the theme defines no Button.gradient.
    if (isMetal() && UIManager.get("Button.gradient") == null) { //$NON-NLS-1$
      painted = true;
    }
    int inset = 0;
    // Aqua buttons get a 3-pixel margin on every side; other looks get none.
    if (isAqua()) {
      inset = 3;
    }
    button.setMargin(new Insets(inset, inset, inset, inset));
    button.setBorderPainted(painted);
    // Buttons never take focus, so clicking one leaves focus where it was.
    button.setFocusable(false);

    Icon icon = getImage(atts);
    button.setToolTipText(getTip(atts));
    button.setIcon(icon);
    icon = getSelectedImage(atts);
    button.setSelectedIcon(icon);
    // Rollover is enabled only when there is no selected icon.
    button.setRolloverEnabled(icon == null);
    button.setDisabledIcon(getDisabledImage(atts));
  }

  private void endButton() {
    pop();
  }

  private void startSeparator() {
    // Toolbar separators are vertical and menu separators horizontal.
    if (parent instanceof ToolBar) {
      push(Separator.createVerticalSeparator());
    } else if (useScreenMenuBar()) {
      push(new MenuItem()); // invisible placeholder item
    } else {
      push(Separator.createHorizontalSeparator());
    }
  }

  private void endSeparator() {
    pop();
    if (parent instanceof JPopupMenu) { // pop to submenu
      parent = (Menu) ((JPopupMenu) parent).getInvoker();
    }
  }

  /**
   * The accelerator is registered with the target before the parent is examined, so it is
   * registered whatever the parent is. Item parents copy their text, tip, icon and mnemonic into
   * the action first, because setAction configures the component from the action's values.
   */
  private void startAction(Attributes atts) {
    MenuAction action = new MenuAction(target);
    action.setAccelerator(getAccelerator(atts));
    action.setMember(getMember(atts));
    action.setMethod(getMethod(atts));
    action.setVisible(getVisible(atts));
    action.setEnable(getEnable(atts));
    action.setSelect(getSelect(atts));
    action.setLabel(getLabelName(atts));
    if (parent instanceof MenuItem) {
      MenuItem item = (MenuItem) parent;
      action.setText(item.getText());
      action.setTip(item.getToolTipText());
      action.setIcon(item.getIcon());
      action.setMnemonic(item.getMnemonic());
      item.setAction(action);
    }
    if (parent instanceof MenuCheck) {
      MenuCheck item = (MenuCheck) parent;
      action.setText(item.getText());
      action.setTip(item.getToolTipText());
      action.setIcon(item.getIcon());
      action.setMnemonic(item.getMnemonic());
      item.setAction(action);
    }
    if (parent instanceof MenuRadio) {
      MenuRadio item = (MenuRadio) parent;
      action.setText(item.getText());
      action.setTip(item.getToolTipText());
      action.setIcon(item.getIcon());
      action.setMnemonic(item.getMnemonic());
      item.setAction(action);
    }
    // Buttons copy only tip and icon, so a toolbar button shows no text from its action.
    if (parent instanceof Button) {
      Button item = (Button) parent;
      action.setTip(item.getToolTipText());
      action.setIcon(item.getIcon());
      item.setAction(action);
    }
    if (parent instanceof Separator) {
      Separator item = (Separator) parent;
      item.setAction(action);
    }
  }
}
