/*
 * Lays out, hit-tests and redraws one view's tree of composed DOM nodes. getRectangle turns node
 * metrics into pixels with the view context's units per pixel. redraw stops any running redraw and
 * starts another, the first on the caller's thread and later ones on their own thread; each
 * invalidates the tree, redraws it with the view context and queues resize, view notification and
 * repaint on the Swing event thread.
 */
package com.jallanix.renderer.component;

import com.jallanix.common.types.ZObject;
import com.jallanix.renderer.drawing.GraphicsThread;
import com.jallanix.renderer.framework.ZGenView;
import com.jallanix.renderer.nodes.dom.INode;

import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import org.w3c.dom.Node;

class MathEXCompose extends ZObject implements IMathEXCompose, Runnable
{
	private ZGenView view = null;

	/**
	 * Not clamped: more resumes than suspends leave it negative, which still counts as not
	 * suspended.
	 */
	private int suspendCount = 0;

	/**
	 * Redraw in progress, or null once run has ended; stopRedraw and waitRedraw wait on it.
	 */
	private Thread redrawThread = null;

	// The first redraw runs on the calling thread, later ones on a new thread
	private boolean runThread = true;

	public MathEXCompose(ZGenView view)
	{
		createMembers();
		setView(view);
	}

	private void createMembers()
	{
		setView(null);
		setSuspendCount(0);
	}

	private void destroyMembers()
	{
		setSuspendCount(0);
		setView(null);
	}

	protected void destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}

	/**
	 * The metric and location getters share one rule: null reads as zero, and any node that is not
	 * an INode fails the cast.
	 */
	public int getHeight(Node node)
	{
		final INode iNode = (INode) node;
		return iNode == null ? 0 : iNode.getHeight();
	}

	public int getDepth(Node node)
	{
		final INode iNode = (INode) node;
		return iNode == null ? 0 : iNode.getDepth();
	}

	public int getWidth(Node node)
	{
		final INode iNode = (INode) node;
		return iNode == null ? 0 : iNode.getWidth();
	}

	public int getOffsetX(Node node)
	{
		final INode iNode = (INode) node;
		return iNode == null ? 0 : iNode.getDeltaX();
	}

	public int getOffsetY(Node node)
	{
		final INode iNode = (INode) node;
		return iNode == null ? 0 : iNode.getDeltaY();
	}

	public int getLocationX(Node node)
	{
		final INode iNode = (INode) node;
		return iNode == null ? 0 : iNode.getX();
	}

	public int getLocationY(Node node)
	{
		final INode iNode = (INode) node;
		return iNode == null ? 0 : iNode.getY();
	}

	public Rectangle getRectangle(Node node)
	{
		if (node == null)
		{
			return null;
		}
		// Example with 10 units per pixel, location (50, 30), height 80, depth 20, width 120: x 5,
		// y -11, width 12, height 10; division truncates toward zero.
		final int unitsPerPixel = getView().getContext().getUnitsPerPixel();
		final int locationX = getLocationX(node);
		final int locationY = getLocationY(node);
		final int height = getHeight(node);
		final int depth = getDepth(node);
		final int width = getWidth(node);
		final int x = locationX / unitsPerPixel;
		final int y = (locationY + height) / -unitsPerPixel;
		final int w = width / unitsPerPixel;
		final int h = (height + depth) / unitsPerPixel;
		return new Rectangle(x, y, w, h);
	}

	public boolean contains(Node node, int mouseX, int mouseY)
	{
		final INode iNode = (INode) node;
		return getView().getContext().contains(iNode, mouseX, mouseY);
	}

	public void invalidate(Node node)
	{
		final INode iNode = (INode) node;
		if (iNode != null)
		{
			iNode.invalidate();
		}
	}

	public void invalidateAll(Node node)
	{
		final INode iNode = (INode) node;
		if (iNode != null)
		{
			iNode.invalidateAll();
		}
	}

	public void invalidateAll()
	{
		final INode iNode = getDOMDocument();
		if (iNode != null)
		{
			iNode.invalidateAll();
		}
	}

	public void compose(Node node)
	{
		waitRedraw();
		if (getSuspendCount() > 0)
		{
			return;
		}
		final INode iNode = (INode) node;
		if (iNode != null)
		{
			iNode.compose(getView().getContext());
		}
	}

	/**
	 * Unlike compose of a node, this ignores the suspend count and needs a document. Both await
	 * the redraw a setter started, which shares the context's state stack.
	 */
	public void compose()
	{
		waitRedraw();
		final INode iNode = getDOMDocument();
		iNode.compose(getView().getContext());
	}

	/**
	 * Synchronized so the stop and start of two redraws cannot interleave; a request while
	 * suspended is dropped, and resume does not replay it.
	 */
	public synchronized void redraw()
	{
		if (getSuspendCount() > 0)
		{
			return;
		}
		// The old redraw must finish first, or its closing step would clear the field after the
		// new thread is stored.
		stopRedraw();
		startRedraw();
	}

	public void repaint()
	{
		getView().getRenderer().repaint();
	}

	public void suspend()
	{
		suspendCount++;
	}

	public void resume()
	{
		suspendCount--;
	}

	private ZGenView getView()
	{
		return view;
	}

	private void setView(ZGenView view)
	{
		this.view = view;
	}

	private INode getDOMDocument()
	{
		return getView().getDocument().getDOMDocument();
	}

	protected int getSuspendCount()
	{
		return suspendCount;
	}

	protected void setSuspendCount(int suspendCount)
	{
		this.suspendCount = suspendCount;
	}

	private void stopRedraw()
	{
		final Thread thread = redrawThread;
		if (thread == null)
		{
			return;
		}
		getView().getContext().beginCompose();
		synchronized (thread)
		{
			// The waiter wakes when the redraw thread terminates, because a terminating Thread
			// notifies its own monitor; interrupts are swallowed and the loop checks again.
			while (redrawThread != null)
			{
				try
				{
					thread.wait();
				}
				catch (InterruptedException intEx)
				{
				}
			}
		}
	}

	/**
	 * Waits until the redraw started last has finished, so a capture reads its own drawing.
	 */
	void waitRedraw()
	{
		// Joining a thread that was never started or has ended returns at once, which covers the
		// first redraw run on the caller's thread.
		final Thread thread = redrawThread;
		try
		{
			if (thread != null)
			{
				thread.join();
			}
		}
		catch (InterruptedException intEx)
		{
		}
	}

	private void startRedraw()
	{
		redrawThread = new GraphicsThread(this);
		if (runThread)
		{
			redrawThread.run();
		}
		else
		{
			redrawThread.start();
		}
	}

	public void run()
	{
		try
		{
			invalidateAll();
			final MathEXCompose compose = this;
			final ZGenView view = getView();
			getDOMDocument().redraw(view.getContext());
			// Follow-up work goes to the Swing event thread, since this body may run on the redraw
			// thread; errors there are ignored.
			SwingUtilities.invokeLater(new GraphicsThread()
			{
				public void run()
				{
					try
					{
						((MathEXRenderer) view.getRenderer()).onResize();
						view.onRedraw();
						compose.repaint();
					}
					catch (Throwable th)
					{
						// Ignore All Errors
					}
				}
			});
		}
		catch (Throwable th)
		{
			// Ignore All Errors
		}
		runThread = false; // for subsequent redraw
		final Thread redrawThread = this.redrawThread;
		// Cleared before the interrupt so stopRedraw sees null once it wakes; interrupting a
		// thread that never started may have no effect.
		this.redrawThread = null;
		redrawThread.interrupt();
	}
}
