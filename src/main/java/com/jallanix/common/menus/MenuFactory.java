/*
 * Builds a menu bar, popup menu or toolbar panel by parsing an XML resource with a MenuHandler,
 * which adds components straight into the new container. Each builder first installs shared
 * UIManager settings once, so the owner passed in must be a GenApp.
 */
package com.jallanix.common.menus;

import com.jallanix.common.framework.GenApp;
import com.jallanix.common.resources.XMLResource;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalBorders;

public class MenuFactory {

  /**
   * Set on the first call, so the UIManager defaults are installed only once even across different
   * owners.
   */
  private static boolean chrome = false;

  private static void initChrome(Object owner) {
    if (chrome) {
      return;
    }
    chrome = true;
    final Image thumb = ((GenApp) owner).getCommonImage("thumb"); //$NON-NLS-1$
    UIManager.put("ToolTip.hideAccelerator", new Boolean(true)); //$NON-NLS-1$
    UIManager.put("ToolBar.border", new MetalBorders.ToolBarBorder() { //$NON-NLS-1$
          private static final long serialVersionUID = 1L;

          // Draws only the thumb image, two pixels in from the border origin, in place of the
          // usual toolbar border line.
          public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
            g.translate(x, y);
            g.drawImage(thumb, 2, 2, c);
          }
        });
  }

  public static JMenuBar createMenuBar(Object owner, String urlName) {
    initChrome(owner);
    JMenuBar menubar = new JMenuBar();
    MenuHandler handler = new MenuHandler(owner, menubar);
    // The handler adds each parsed element under menubar as a side effect.
    XMLResource.getXMLResource(urlName, handler);
    return menubar;
  }

  public static JPopupMenu createPopupMenu(Object owner, String urlName) {
    initChrome(owner);
    JPopupMenu popup = new JPopupMenu();
    MenuHandler handler = new MenuHandler(owner, popup);
    XMLResource.getXMLResource(urlName, handler);
    return popup;
  }

  public static JPanel createToolbarPanel(Object owner, String urlName) {
    initChrome(owner);
    // Uses this package's wrapping FlowLayout, which needs the panel to be inside a container
    // before its preferred size is asked for.
    JPanel toolbar = new JPanel(new FlowLayout());
    MenuHandler handler = new MenuHandler(owner, toolbar);
    XMLResource.getXMLResource(urlName, handler);
    return toolbar;
  }
}
