/*
 * Layout and redraw contract for rendered MathML nodes: node metrics and locations, invalidation,
 * composing, hit testing and redraw control.
 */
package com.jallanix.renderer.component;

import java.awt.Rectangle;

import org.w3c.dom.Node;

public interface IMathEXCompose
{
	public int getHeight(Node node);

	public int getDepth(Node node);

	public int getWidth(Node node);

	public int getOffsetX(Node node);

	public int getOffsetY(Node node);

	public void invalidate(Node node);

	public void invalidateAll(Node node);

	public void invalidateAll();

	public void compose(Node node);

	public void compose();

	public int getLocationX(Node node);

	public int getLocationY(Node node);

	public Rectangle getRectangle(Node node);

	public boolean contains(Node node, int mouseX, int mouseY);

	public void redraw();

	public void repaint();

	/**
	 * In MathEXCompose, suspends count up and resumes count down, and a redraw requested while
	 * suspended is dropped, not deferred.
	 */
	public void suspend();

	public void resume();
}
