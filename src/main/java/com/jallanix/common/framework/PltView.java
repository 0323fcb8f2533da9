/*
 * Base view that wraps a renderer component and turns raw AWT component, focus, key and mouse
 * events into overridable on... callbacks. Each listener method first asks the renderer whether
 * that event group is enabled, then passes on simpler arguments such as GenKey modifiers,
 * coordinates and key code or character. The default callbacks only print, and only when the
 * matching debug flag is set. The view also holds mouse and drag points, caches loaded input
 * images, records in a static shared by all views which component last grabbed focus, and walks
 * the AWT parent chain to find the enclosing applet, frame or window. setRenderer must be called
 * before the component is used, and getGenApp must be overridden wherever it is reached.
 */
package com.jallanix.common.framework;

import com.jallanix.common.app.GenMainFrame;
import com.jallanix.common.dialogs.GenDialog;
import com.jallanix.common.types.ZObject;
import com.jallanix.renderer.component.IMathEXRenderer;
import com.jallanix.renderer.component.event.MathEXListener;
import com.jallanix.types.XList;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;

import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;

public class PltView extends ZObject implements MathEXListener {

/**
 * These are compile-time false constants, so every debug helper below prints nothing unless a flag
 * is changed here.
 */
private static final boolean debugComponent = false;
private static final boolean debugFocus = false;
private static final boolean debugKey = false;
private static final boolean debugMouse = false;
private static final boolean debugMotion = false;

private static final void debugComponent(String text) {
    if (debugComponent) {
        System.out.println(text);
    }
}
private static final void debugFocus(String text) {
    if (debugFocus) {
        System.out.println(text);
    }
}
private static final void debugKey(String text) {
    if (debugKey) {
        System.out.println(text);
    }
}
private static final void debugMouse(String text) {
    if (debugMouse) {
        System.out.println(text);
    }
}
private static final void debugMotion(String text) {
    if (debugMotion) {
        System.out.println(text);
    }
}

/**
 * Shared across all views. getFocus compares against it, so it reports the last grabFocus call,
 * not where keyboard focus actually is.
 */
private static Component grabFocusView = null;

private IMathEXRenderer renderer = null;
private Point mousePoint = null;
private Point dragPoint = null;

protected PltView() {

    createMembers();
}

/**
 * The points are allocated once and then changed in place by setMousePoint and setDragPoint.
 */
private void createMembers() {

    mousePoint = new Point();
    dragPoint = new Point();
}

private void destroyMembers() {

    mousePoint = null;
    dragPoint = null;
}

/**
 * The points are nulled before the superclass teardown, so any later setMousePoint or setDragPoint
 * call throws NullPointerException.
 */
protected void destroyObject() {

    destroyMembers();
    super.destroyObject();
}

public static final void error(String text) {

    PltApp.error(text);
}

/**
 * The base version fails the assertion. With assertions disabled it returns null, so
 * getInputImage, getOppositeView and onMenu need a subclass override.
 */
public GenApp getGenApp() {

    assert false;
    return null;
}

/**
 * The renderer must itself be an AWT Component, or this cast throws ClassCastException.
 */
public Component getComponent() {

    return (Component)getRenderer();
}

public IMathEXRenderer getRenderer() {

    assert renderer != null;
    return renderer;
}

public void setRenderer(IMathEXRenderer renderer) {

    this.renderer = renderer;
}

/**
 * Starts at the view's own component and climbs parents. It returns null when the component is not
 * inside an applet, for example before it is added to one. The frame and window lookups below work
 * the same way.
 */
public Applet getParentApplet() {

    Component c = getComponent();

    while (c != null) {
        if (c instanceof Applet) {
            return (Applet)c;
        }
        c = c.getParent();
    }

    return null;
}

public Frame getParentFrame() {

    Component c = getComponent();

    while (c != null) {
        if (c instanceof Frame) {
            return (Frame)c;
        }
        c = c.getParent();
    }

    return null;
}

public Window getParentWindow() {

    Component c = getComponent();

    while (c != null) {
        if (c instanceof Window) {
            return (Window)c;
        }
        c = c.getParent();
    }

    return null;
}

/**
 * Returns the stored Point itself, so a caller that changes it changes the view's state.
 */
public Point getMousePoint() {

    return mousePoint;
}

public void setMousePoint(int x, int y) {

    mousePoint.setLocation(x, y);
}

public Point getDragPoint() {

    return dragPoint;
}

public void setDragPoint(int x, int y) {

    dragPoint.setLocation(x, y);
}

/**
 * At most ten URLs are cached per view; once the table is full, further new URLs are loaded again
 * on every call.
 */
private static final int imageLimit = 10;
private int imageCount = 0;
private String[] imageUrls = new String[imageLimit];
private Image[] images = new Image[imageLimit];

/**
 * Looks up the URL by linear equals search. On a miss it loads through the app, stores the result
 * if a slot is free, and then blocks. A cache hit returns without waiting, because the image was
 * already waited for when it was stored.
 */
public Image getInputImage(String url) {

    for (int i = 0; i < imageCount; i++) {
        if (imageUrls[i].equals(url)) {
            return images[i];
        }
    }

    Image image = getGenApp().getInputImage(url);

    if (imageCount < imageLimit) {
        int i = imageCount++;
        imageUrls[i] = url;
        images[i] = image;
    }
    // Repeats until the app reports the image ready; if that never happens, the calling thread
    // stays in this loop.
    while (!getGenApp().waitForImage(getComponent(), image)) {
        ;
    }

    return image;
}

/**
 * Clears only the filled slots and resets the count, so later lookups load afresh.
 */
public void resetInputImages() {

    for (int i = 0; i < imageCount; i++) {
        imageUrls[i] = null;
        images[i] = null;
    }

    imageCount = 0;
}

public boolean getFocus() {

    return grabFocusView == getComponent();
}

/**
 * The static is recorded before requestFocus, so getFocus is true at once, even if the focus
 * request is not granted.
 */
public void grabFocus() {

    debugFocus("grabFocus " + getSerialNumber());
    grabFocusView = getComponent();
    grabFocusView.requestFocus();
}

public void setFocusTraversalPolicy(Container dialog) {

    if (dialog == null) {
        return;
    }

    final FocusTraversalPolicy policy = new GenFocus(getComponent());

    dialog.setFocusTraversalPolicy(policy);
}

/**
 * Turns off all focus traversal keys on the component, so Tab and its variants arrive as ordinary
 * key events.
 */
public void disableFocusTraversalKeys() {

    Component c = getComponent();
    if (c == null) {
        return;
    }

    c.setFocusTraversalKeysEnabled(false);
}

public void disableFocusTraversalTabs() {

    Component c = getComponent();
    if (c == null) {
        return;
    }

    // Traversal moves to Ctrl+Tab and Ctrl+Shift+Tab, which leaves plain Tab and Shift+Tab free to
    // reach the key listeners.
    c.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS,
        Collections.singleton(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
        KeyEvent.CTRL_MASK)));
    c.setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS,
        Collections.singleton(KeyStroke.getKeyStroke(KeyEvent.VK_TAB,
        KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK)));
}

/**
 * Maps the other component in a focus change to a view: first to a registered view that owns it,
 * else to this view when it lies inside a GenDialog or GenMainFrame, else to null.
 */
private GenView getOppositeView(FocusEvent event) {

    Component opposite = event.getOppositeComponent();
    XList viewList = getGenApp().getViewList();
    int size = viewList.getCount();
    GenView view;

    for (int i = 0; i < size; i++) {
        view = (GenView)viewList.getNth(i);
        if (view != null && view.getComponent() == opposite) {
            return view;
        }
    }

    for (Component parent = opposite; parent != null; parent = parent.getParent()) {
        if (parent instanceof GenDialog || parent instanceof GenMainFrame) {
            // This cast assumes the concrete view is a GenView; a focus change with a dialog or
            // the main frame thus counts as staying within this view.
            return (GenView)this;
        }
    }

    return null;
}

public void onClick() {

    ;
}

/**
 * Shows the app's context menu, if there is one, at the point last stored with setMousePoint. None
 * of the listener methods here update that point.
 */
public void onMenu() {

    JPopupMenu popup = getGenApp().getContextMenu();
    if (popup == null) {
        return;
    }

    Point p = getMousePoint();

    popup.show(getComponent(), p.x, p.y);
    popup.repaint();
}

/**
 * Clearing the selected path closes any menu that is open, including the popup shown by onMenu.
 */
public void onMenuClose() {

    MenuSelectionManager.defaultManager().clearSelectedPath();
}

/**
 * Each event group is gated by the renderer; when it returns false, the matching listener methods
 * below drop their events without calling the hooks.
 */
public boolean enableComponentEvents() {

    return getRenderer().enableComponentEvents();
}

public boolean enableFocusEvents() {

    return getRenderer().enableFocusEvents();
}

public boolean enableKeyEvents() {

    return getRenderer().enableKeyEvents();
}

public boolean enableMouseEvents() {

    return getRenderer().enableMouseEvents();
}

public boolean enableMouseMotionEvents() {

    return getRenderer().enableMouseMotionEvents();
}

public boolean enableDragEvents() {

    return getRenderer().enableDragEvents();
}

public void onComponentMoved() {

    debugComponent("componentMoved " + getSerialNumber());
}

public void onComponentResized() {

    debugComponent("componentResized " + getSerialNumber());
}

public void onComponentShown() {

    debugComponent("componentShown " + getSerialNumber());
}

public void onComponentHidden() {

    debugComponent("componentHidden " + getSerialNumber());
}

public void onSetFocus(GenView view) {

    debugFocus("focusGained " + getSerialNumber() +
        ((view == null) ? "" : " from " + view.getSerialNumber()));
}

public void onKillFocus(GenView view) {

    debugFocus("focusLost " + getSerialNumber() +
        ((view == null) ? "" : " to " + view.getSerialNumber()));
}

public void onKeyPressed(int modifiers, int keyCode, char keyChar) {

    debugKey("keyPressed " + keyCode);
}

public void onKeyReleased(int modifiers, int keyCode, char keyChar) {

    debugKey("keyReleased " + keyCode);
}

public void onKeyTyped(int modifiers, char keyChar) {

    debugKey("keyTyped " + keyChar);
}

/**
 * After tracing, a click goes on to the onClick hook, which does nothing here.
 */
public void onMouseClicked(int modifiers, int x, int y) {

    debugMouse("mouseClicked " + modifiers);
    onClick();
}

public void onMousePressed(int modifiers, int x, int y) {

    debugMouse("mousePressed " + modifiers);
}

public void onMouseReleased(int modifiers, int x, int y) {

    debugMouse("mouseReleased " + modifiers);
}

public void onMouseEntered(int modifiers, int x, int y) {

    debugMouse("mouseEntered " + modifiers);
}

public void onMouseExited(int modifiers, int x, int y) {

    debugMouse("mouseExited " + modifiers);
}

public void onMouseMoved(int x, int y) {

    debugMotion("mouseMoved " + x + " " + y);
}

public void onMouseDragged(int x, int y) {

    debugMotion("mouseDragged " + x + " " + y);
}

public void componentMoved(ComponentEvent event) {

    if (enableComponentEvents()) {
        onComponentMoved();
    }
}

public void componentResized(ComponentEvent event) {

    if (enableComponentEvents()) {
        onComponentResized();
    }
}

public void componentShown(ComponentEvent event) {

    if (enableComponentEvents()) {
        onComponentShown();
    }
}

public void componentHidden(ComponentEvent event) {

    if (enableComponentEvents()) {
        onComponentHidden();
    }
}

/**
 * Focus gained and focus lost both resolve the other component through getOppositeView before the
 * hook is called.
 */
public void focusGained(FocusEvent event) {

    if (enableFocusEvents()) {
        onSetFocus(getOppositeView(event));
    }
}

public void focusLost(FocusEvent event) {

    if (enableFocusEvents()) {
        onKillFocus(getOppositeView(event));
    }
}

/**
 * Key modifiers are converted by GenKey before they reach the hooks; keyTyped passes no key code,
 * because typed events carry only a character.
 */
public void keyPressed(KeyEvent event) {

    if (enableKeyEvents()) {
        onKeyPressed(GenKey.getModifiers(event), event.getKeyCode(), event.getKeyChar());
    }
}

public void keyReleased(KeyEvent event) {

    if (enableKeyEvents()) {
        onKeyReleased(GenKey.getModifiers(event), event.getKeyCode(), event.getKeyChar());
    }
}

public void keyTyped(KeyEvent event) {

    if (enableKeyEvents()) {
        onKeyTyped(GenKey.getModifiers(event), event.getKeyChar());
    }
}

public void mouseClicked(MouseEvent event) {

    if (enableMouseEvents()) {
        onMouseClicked(GenKey.getModifiers(event), event.getX(), event.getY());
    }
}

public void mousePressed(MouseEvent event) {

    if (enableMouseEvents()) {
        onMousePressed(GenKey.getModifiers(event), event.getX(), event.getY());
    }
}

public void mouseReleased(MouseEvent event) {

    if (enableMouseEvents()) {
        onMouseReleased(GenKey.getModifiers(event), event.getX(), event.getY());
    }
}

public void mouseEntered(MouseEvent event) {

    if (enableMouseEvents()) {
        onMouseEntered(GenKey.getModifiers(event), event.getX(), event.getY());
    }
}

public void mouseExited(MouseEvent event) {

    if (enableMouseEvents()) {
        onMouseExited(GenKey.getModifiers(event), event.getX(), event.getY());
    }
}

/**
 * Motion hooks receive only coordinates, without modifiers, unlike the button hooks above.
 */
public void mouseMoved(MouseEvent event) {

    if (enableMouseMotionEvents()) {
        onMouseMoved(event.getX(), event.getY());
    }
}

public void mouseDragged(MouseEvent event) {

    if (enableMouseMotionEvents()) {
        onMouseDragged(event.getX(), event.getY());
    }
}

}
