/*
 * Connects a renderer node listener to the rendered DOM node behind an editor content item. The
 * node is found through the content's presentation when the listener is built, and
 * updateNodeListener repeats that lookup so the listener can follow a presentation that has been
 * rebuilt. A missing content or presentation gives a null node.
 */
package com.jallanix.editor.generic;

import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.editing.nodes.ZxPresent;
import com.jallanix.renderer.component.MathEXRenderer;
import com.jallanix.renderer.component.event.NodeListener;

import org.w3c.dom.Node;

//  ------------------------------------------------------------------------
//  Listener for expression tree
//  ------------------------------------------------------------------------

public class ExprListener extends NodeListener
{
//  ------------------------------------------------------------------------
//  Constructor
//  ------------------------------------------------------------------------

   private static final long serialVersionUID = 1L;
	/**
	 * Kept so updateNodeListener can look the node up again from the same content.
	 */
	private ZxContent content = null;

	public ExprListener (MathEXRenderer renderer, ZxContent content)
	{
		// The lookup is a static helper because it has to run inside the super call, before any
		// field of this object is set.
		super (renderer, getRendererNode (content));
		this.content = content;
	}

	public void updateNodeListener ()
	{
		setNode (getRendererNode (content));
	}

//  ------------------------------------------------------------------------
//  Helper function for getting renderer node
//  ------------------------------------------------------------------------

	private static Node getRendererNode (ZxContent content)
	{
		// A null content and a content without a presentation both give a null node instead of
		// failing.
		if (content == null) return (null);
		ZxPresent present = content.getPresent ();
		if (present == null) return (null);
		return (present.getRendererNode ());
	}

}
