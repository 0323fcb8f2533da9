/*
 * Renders a string literal surrounded by the quote strings from the lquote and rquote attributes.
 * composeOffset measures each quote on its own to store its width, lays out the content, and
 * shifts the children right by the left quote's width. composeExtent grows the extent by the left
 * quote, the content and the right quote, in that order. redrawContent draws the quotes at the
 * left edge and at the right edge less the right quote's width, so it depends on composeOffset
 * having set that width.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;

public class MmlMs extends MmlToken
{

	/**
	 * Left quote width measured in composeOffset; the content is shifted right by it.
	 */
	private int     lw;
	/**
	 * Right quote width measured in composeOffset; redrawContent uses it to place the right quote.
	 */
	private int     rw;

	public MmlMs()
	{
		lw = 0;
		rw = 0;
		createMembers();
	}

	public MmlMs(MmlMs src)
	{
		super(src);
		lw = 0;
		rw = 0;
		createMembers();
		copyMembers(src);
	}

	protected MmlMs(IObject object)
	{
		super(object);
		lw = 0;
		rw = 0;
		createMembers();
	}

	private void createMembers() { }

	private void destroyMembers() { }

	private void copyMembers(MmlMs src)
	{
		lw = src.lw;
		rw = src.rw;
	}

	protected void createObject()
	{
		setTargetObject(new MmlMs());
	}

	protected void copyObject()
	{
		MmlMs src = (MmlMs)getSourceObject();
		setTargetObject(new MmlMs(src));
	}

	protected void destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}

	protected IObject createObject(IObject object)
	{
		return new MmlMs(object);
	}

	/**
	 * Also takes the measured quote widths from the node, so a copy draws its quotes without
	 * measuring again.
	 */
	public void composeCopy(GenContext context, INode node)
	{
		super.composeCopy(context, node);
		MmlMs mnode = toMmlString((MmlNode)node);
		copyMembers(mnode);
	}

	public void composeOffset(GenContext context)
	{
		String lq = getAttString(MmlSymbol._lquote);
		String rq = getAttString(MmlSymbol._rquote);
		// getStringExtent measures into this element's own extent, so it is reset before each
		// quote and again before the content is laid out.
		resetExtent();
		context.getStringExtent(lq, this);
		lw = getWidth();
		resetExtent();
		context.getStringExtent(rq, this);
		rw = getWidth();
		resetExtent();
		super.composeOffset(context);
		offsetChildren(lw, 0);
	}

	public void composeExtent(GenContext context)
	{
		String lq = getAttString(MmlSymbol._lquote);
		String rq = getAttString(MmlSymbol._rquote);
		context.getStringExtent(lq, this);
		super.composeExtent(context);
		context.getStringExtent(rq, this);
	}

	public void redrawContent(GenContext context)
	{
		String lq = getAttString(MmlSymbol._lquote);
		String rq = getAttString(MmlSymbol._rquote);
		int x = getX();
		int y = getY();
		// Example: total width 30 and right quote width 4 puts the right quote at x+26.
		int w = getWidth() - rw;
		context.drawString(lq, x, y);
		context.drawString(rq, x + w, y);
	}

}
