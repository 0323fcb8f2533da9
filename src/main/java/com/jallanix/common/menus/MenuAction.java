/*
 * A Swing action described by method names rather than code. Each name is called by reflection as
 * a public no-argument method, either on the target or on the object returned by the target's
 * member method. Menu components ask shouldBeVisible, shouldBeEnabled and shouldBeSelected before
 * they show, and a click runs the named method only while shouldBeEnabled holds. Text, tip, icon,
 * mnemonic and accelerator live in the AbstractAction value table. The method names are plain
 * fields filled in by MenuHandler.
 */
package com.jallanix.common.menus;

import com.jallanix.common.framework.GenApp;

import java.awt.event.ActionEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class MenuAction extends AbstractAction {

  private static final long serialVersionUID = 1L;
  private static final boolean debug = false;
  /**
   * The object the names are resolved against. setAccelerator casts it to GenApp, so it must be a
   * GenApp whenever a key is set.
   */
  private Object target = null;
  /**
   * Name of a no-argument method on target. When it is set, its result replaces target for every
   * other lookup.
   */
  private String member = null;
  private String method = null;
  /**
   * Names of queries. A null visible or enable name counts as true while the target (or member
   * result) is non-null, and a null select counts as false.
   */
  private String visible = null;
  private String enable = null;
  private String select = null;
  /**
   * Name of a method that returns the item's text. When it is set, shouldBeVisible overwrites the
   * NAME value with that result.
   */
  private String label = null;

  public MenuAction(Object object) {
    super();
    target = object;
  }

  public MenuAction(Object object, String text) {
    super();
    target = object;
    setText(text);
  }

  public String getText() {
    return (String) getValue(NAME);
  }

  public void setText(String text) {
    putValue(NAME, text);
  }

  public String getTip() {
    return (String) getValue(SHORT_DESCRIPTION);
  }

  public void setTip(String text) {
    putValue(SHORT_DESCRIPTION, text);
  }

  public Icon getIcon() {
    return (Icon) getValue(SMALL_ICON);
  }

  public void setIcon(Icon icon) {
    putValue(SMALL_ICON, icon);
  }

  /**
   * Needs an earlier setMnemonic, because the stored Integer is unboxed with no null check.
   */
  public int getMnemonic() {
    return ((Integer) getValue(MNEMONIC_KEY)).intValue();
  }

  public void setMnemonic(int key) {
    putValue(MNEMONIC_KEY, new Integer(key));
  }

  public KeyStroke getAccelerator() {
    return (KeyStroke) getValue(ACCELERATOR_KEY);
  }

  /**
   * Also registers the key with the target as a GenApp, including a null key.
   */
  public void setAccelerator(KeyStroke key) {
    putValue(ACCELERATOR_KEY, key);
    ((GenApp) target).addMenuKey(key, this);
  }

  public String getMember() {
    return member;
  }

  public void setMember(String object) {
    member = object;
  }

  public String getMethod() {
    return method;
  }

  public void setMethod(String string) {
    method = string;
  }

  public String getVisible() {
    return visible;
  }

  public void setVisible(String string) {
    visible = string;
  }

  public String getEnable() {
    return enable;
  }

  public void setEnable(String string) {
    enable = string;
  }

  public String getSelect() {
    return select;
  }

  public void setSelect(String string) {
    select = string;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String string) {
    label = string;
  }

  private static void error(String string) {
  }

  private boolean isValid(Object object, String method) {
    if (object == null) {
      error("null target object"); //$NON-NLS-1$
      return false;
    }
    if (method == null) {
      error("null method name"); //$NON-NLS-1$
      return false;
    }
    return true;
  }

  /**
   * Returns the result of the named public no-argument method. It returns null when the object or
   * name is null, when no such public method exists or cannot be accessed, or when the call fails;
   * failures inside the call are printed, not thrown.
   */
  private Object invoke(Object object, String method) {
    try {
      if (!isValid(object, method)) {
        return null;
      }
      Class<?>[] paramType = {};
      Object[] params = {};
      Method meth = object.getClass().getMethod(method, paramType);
      Object result = meth.invoke(object, params);
      return result;
    } catch (NoSuchMethodException ex) {
      error("could not find public method " + method + " in class " + object.getClass().getName()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      return null;
    } catch (SecurityException ex) {
      error("could not access public method " + method + " in class " + object.getClass().getName()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      return null;
    } catch (IllegalAccessException ex) {
      ex.printStackTrace();
    } catch (InvocationTargetException ex) {
      ex.printStackTrace();
    }
    return null;
  }

  /**
   * Resolves member first, then calls method on that object. A Boolean result is unboxed and any
   * other non-null result counts as true. For example, a member that returns null gives false
   * without calling method, and a void method yields null, so also false.
   */
  private boolean invokeMethod(String method) {
    Object object = target;
    if (member != null) {
      object = invoke(target, member);
    }
    if (object != null && method != null) {
      object = invoke(object, method);
    }
    if (object instanceof Boolean) {
      return ((Boolean) object).booleanValue();
    }
    return object != null;
  }

  /**
   * Same lookup as invokeMethod, but only a String result is kept; anything else becomes null.
   */
  private String invokeLabel(String method) {
    Object object = target;
    if (member != null) {
      object = invoke(target, member);
    }
    if (object != null && method != null) {
      object = invoke(object, method);
    }
    if (object instanceof String) {
      return ((String) object);
    }
    return null;
  }

  /**
   * The label is refreshed only when the item is visible, so a hidden item keeps its earlier text.
   * A non-String label result sets NAME to null.
   */
  public boolean shouldBeVisible() {
    if (!invokeMethod(visible)) {
      return false;
    }
    if (getLabel() != null) {
      String label = invokeLabel(getLabel());
      setText(label);
    }
    return true;
  }

  /**
   * An action with no method is never enabled, whatever its enable query says.
   */
  public boolean shouldBeEnabled() {
    if (!isValid(target, method)) {
      return false;
    }
    return invokeMethod(enable);
  }

  public boolean shouldBeSelected() {
    if (select == null) {
      return false;
    }
    return invokeMethod(select);
  }

  /**
   * Checks again here because Menu.enableItems leaves items enabled while menus are closed. The
   * method's own result is discarded.
   */
  public void actionPerformed(ActionEvent event) {
    if (!shouldBeEnabled()) {
      return;
    }
    invokeMethod(method);
  }
}
