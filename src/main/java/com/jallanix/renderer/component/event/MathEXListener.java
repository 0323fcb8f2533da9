/*
 * Joins the component, focus, key, mouse and mouse motion listener interfaces into one type, so a
 * single object can be registered for all five kinds.
 */
package com.jallanix.renderer.component.event;

import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public interface MathEXListener extends ComponentListener, FocusListener, KeyListener,
                                        MouseListener, MouseMotionListener
{

} // interface MathEXListener
