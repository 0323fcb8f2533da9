/*
 * Listener and switch contract for the renderer's events, in one block per kind: component, focus,
 * key, mouse, mouse motion, drag and the renderer's own MathEX events. Focus, key, mouse and
 * mouse-motion listeners can be added for the whole component or for one DOM node. Each kind has a
 * listener switch and an event switch, each set by a boolean overload and read by a no-argument
 * overload.
 */
package com.jallanix.renderer.component;

import com.jallanix.renderer.component.event.MathEXListener;

import java.awt.event.ComponentListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import org.w3c.dom.Node;

public interface IMathEXEvents
{
	/* Component events */
	void addComponentListener(ComponentListener listener);

	void removeComponentListener(ComponentListener listener);

	/**
	 * Listener and event switches are separate members, so one can be set without the other.
	 */
	void enableComponentListeners(boolean enable);

	void enableComponentEvents(boolean enable);

	boolean enableComponentListeners();

	boolean enableComponentEvents();

	/* Focus events */
	void addFocusListener(FocusListener listener);

	/**
	 * Node form: the listener is registered against the given DOM node as its target.
	 */
	void addFocusListener(Node target, FocusListener listener);

	void removeFocusListener(FocusListener listener);

	void removeFocusListener(Node target, FocusListener listener);

	void enableFocusListeners(boolean enable);

	void enableFocusEvents(boolean enable);

	boolean enableFocusListeners();

	boolean enableFocusEvents();

	/* Key events */
	void addKeyListener(KeyListener listener);

	void addKeyListener(Node target, KeyListener listener);

	void removeKeyListener(KeyListener listener);

	void removeKeyListener(Node target, KeyListener listener);

	void enableKeyListeners(boolean enable);

	void enableKeyEvents(boolean enable);

	boolean enableKeyListeners();

	boolean enableKeyEvents();

	/* Mouse events */
	void addMouseListener(MouseListener listener);

	void addMouseListener(Node target, MouseListener listener);

	void removeMouseListener(MouseListener listener);

	void removeMouseListener(Node target, MouseListener listener);

	void enableMouseListeners(boolean enable);

	void enableMouseEvents(boolean enable);

	boolean enableMouseListeners();

	boolean enableMouseEvents();

	/* Mouse motion events */
	void addMouseMotionListener(MouseMotionListener listener);

	void addMouseMotionListener(Node target, MouseMotionListener listener);

	void removeMouseMotionListener(MouseMotionListener listener);

	void removeMouseMotionListener(Node target, MouseMotionListener listener);

	void enableMouseMotionListeners(boolean enable);

	void enableMouseMotionEvents(boolean enable);

	boolean enableMouseMotionListeners();

	boolean enableMouseMotionEvents();

	/* Drag events */
	void enableDragEvents(boolean enable);

	/**
	 * Drag events have only switches; no drag listener type is declared.
	 */
	boolean enableDragEvents();

	/* Listeners [ com.jallanix.renderer.component.event.MathEXListener ] */
	void addMathEXListener(MathEXListener listener);

	void removeMathEXListener(MathEXListener listener);

	void enableMathEXListeners(boolean enable);

	void enableMathEXEvents(boolean enable);

	boolean enableMathEXListeners();

	boolean enableMathEXEvents();
}
