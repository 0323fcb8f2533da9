package com.jallanix.editor.editing.nodes;

import com.jallanix.common.types.ZObject;

import org.w3c.dom.Node;

/**
 * Context for a painting rendered node.
 *
 */
public class ZxReference extends ZObject
{
	/** The zxContent node that this action is for. */
	private ZxContent content = null;
	/** The top presentation node that this will expand the content to. */
	private ZxPresent present = null;
	/** The layout node information on the rendered presentation */
	private ZxLayout layout = null;
	/** The renderer's representation of the present. */
	private Node renderer = null;

	public ZxReference ()
	{
		createMembers ();
	}

	public ZxReference (ZxReference zxReference)
	{
		super (zxReference);
		createMembers ();
		copyMembers (zxReference);
	}

	private void createMembers ()
	{
		this.content = null;
		this.present = null;
		this.layout = null;
		this.renderer = null;
	}

	private void destroyMembers ()
	{
		setContent (null);
		setPresent (null);
		setLayout (null);
	}

	/**
	 * Each member is referred before it is stored, because the setters and destroyMembers release
	 * what they hold. The renderer node is not copied.
	 */
	private void copyMembers (ZxReference zxReference)
	{
		if (zxReference.getContent () != null)
			this.setContent (zxReference.getContent ().refer ());
		if (zxReference.getPresent () != null)
			this.setPresent (zxReference.getPresent ().refer ());
		if (zxReference.getLayout () != null)
			this.setLayout (zxReference.getLayout ().refer ());
	}

	protected void createObject ()
	{
		setTargetObject (new ZxReference ());
	}

	protected void copyObject ()
	{
		ZxReference sourceObject = (ZxReference) getSourceObject ();
		setTargetObject (new ZxReference (sourceObject));
	}

	protected void destroyObject ()
	{
		destroyMembers ();
		super.destroyObject ();
	}

	public ZxReference copy ()
	{
		return (ZxReference) copy (this);
	}

	public ZxReference refer ()
	{
		return (ZxReference) refer (this);
	}

	public ZxReference unref ()
	{
		return (ZxReference) unref (this);
	}

	/**
	 * Prints serial numbers as "content->present", leaving a missing side empty.
	 */
	public String toString ()
	{
		StringBuffer buf = new StringBuffer ();
		if (content != null)
			buf.append (content.getSerialNumber ());
		buf.append ("->");
		if (present != null)
			buf.append (present.getSerialNumber ());
		return buf.toString ();
	}

	/**
	 * Get the Content node that this is part of.
	 * @return Returns the content.
	 */
	public ZxContent getContent ()
	{
		return this.content;
	}

	/** 
	 * Set the content node that this is for.
	 * @param content The content to set.
	 */
	public void setContent (ZxContent content)
	{
		// The previous content is destroyed, so callers pass a value they have already referred.
		if (this.content != null)
			this.content.destroy ();
		this.content = content;
	}

	/**
	 * Get the present node that this will mutate into.
	 * @return Returns the present.
	 */
	public ZxPresent getPresent ()
	{
		return this.present;
	}

	/** 
	 * Set the present node that this will mutate into.
	 * @param present The present to set.
	 */
	public void setPresent (ZxPresent present)
	{
		if (this.present != null)
			this.present.destroy ();
		this.present = present;
	}

	/**
	 * Get the Layout node that this is part of.
	 * @return Returns the layout.
	 */
	public ZxLayout getLayout ()
	{
		return this.layout;
	}

	/** 
	 * Set the Layout node that this is part of.
	 * @param layout The layout to set.
	 */
	public void setLayout (ZxLayout layout)
	{
		if (this.layout != null)
			this.layout.destroy ();
		this.layout = layout;
	}

	public Node getRendererNode ()
	{
		return this.renderer;
	}

	public void setRendererNode (Node node)
	{
		this.renderer = node;
	}

	/**
	 * Children are the references of the present, which must not be null.
	 */
	public int getCount ()
	{
		return this.getPresent ().getCountReference ();
	}

	/**
	 * return an indexed child.
	 */
	public ZxReference getNth (int index)
	{
		return this.getPresent ().getNthReference (index);
	}

	/** 
	 * Return true if this is an element one level above the child.
	 */
	public boolean isEltParent (ZxReference child)
	{
        // An inserted fence is skipped so it does not add a level between parent and child.
        ZxPresent focusPresent = getPresent ();
        ZxPresent childPresent = child.getPresent ();
        if (focusPresent.hasParenOuter ())
			focusPresent = focusPresent.getParenOuter ();
        return focusPresent.isEltParent (childPresent);
	}

	/**
	 * return the node that wraps this node if any.
	 * @return the wrapping renderer node, or this renderer node
	 */
	public Node getParenOuter ()
	{
		if (getPresent ().hasParenOuter ())
			return getPresent ().getParenOuter ().getRendererNode ();
		return getRendererNode ();
	}

	/**
	 * Does nothing when content or present is missing. Returns this for chaining.
	 */
	public ZxReference addAttributes (ZxPresent dstPresent)
	{
		ZxContent rxContent = getContent ();
		ZxPresent rxPresent = getPresent ();
		if (rxContent != null && rxPresent != null)
			rxContent.addAttributes (rxPresent, dstPresent);
		return this;
	}
}
