package com.jallanix.editor.editing.nodes;

import com.jallanix.common.types.ZObject;
import com.jallanix.editor.opinfo.OrderDecl;
import com.jallanix.parse.ExprBuffer;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.IElement;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Node;

/**
 * A Present is a part of the presentation tree that will correspond to 
 * either a bit of markup or a piece of content being edited.
 *
 */
public class ZxPresent extends ZExpr {
	//
	// the references collected from the presentation tree are held here,
	// both in their original order and in the order given by the content's
	// order declaration; the proxies hold the renderer nodes.
	//
	private ZxContent content = null; // reference
	/**
	 * Holds the collected order once permuteReferences has run. Null otherwise.
	 */
	private XList     oreferences = null; // original order
	private XList     references = null; // permuted order
	private XList     proxies = null;

	public ZxPresent ()
	{
		createMembers ();
	}

	public ZxPresent (ZxPresent zxPresent)
	{
		super (zxPresent);
		createMembers ();
		copyMembers (zxPresent);
	}

	private void createMembers ()
	{
		this.content = null;
		this.oreferences = null;
		this.references = null;
		// Proxies are always allocated; the reference lists are created lazily.
		this.proxies = new XList ();
	}

	private void destroyMembers ()
	{
		if (oreferences != null)
		{
			oreferences.destroy ();
			oreferences = null;
		}
		if (references != null)
		{
			references.destroy ();
			references = null;
		}
		if (proxies != null)
		{
			proxies.destroy ();
			proxies = null;
		}
	}

	private void copyMembers (ZxPresent zxPresent)
	{
	}

	protected void createObject ()
	{
		setTargetObject (new ZxPresent ());
	}

	protected void copyObject ()
	{
		ZxPresent sourceObject = (ZxPresent) getSourceObject ();
		setTargetObject (new ZxPresent (sourceObject));
	}

	protected void destroyObject ()
	{
		destroyMembers ();
		super.destroyObject ();
	}

	public ZxPresent refer ()
	{
		return (ZxPresent) refer (this);
	}

	public ZxPresent unref ()
	{
		return (ZxPresent) unref (this);
	}

	public ZxPresent (XSymbol symbol)
	{
		createMembers ();
		setSymbol (symbol);
	}

	public ZxPresent getChild (int n)
	{
		return (ZxPresent) getNth (n);
	}

	public ZxPresent getParent ()
	{
		return (ZxPresent) getParentExpr ();
	}

	public static ZxPresent parseZxPresent (ZObject ownerObject,
	                                        String exprText)
	{
		return (ZxPresent) (new ZxPresent ()).nextExpr (ownerObject,
		                                                new ExprBuffer (
		                                                        exprText));
	}

	public ZxPresent parseListZxPresent (ZObject ownerObject,
	                                     String exprText)
	{
		return (ZxPresent) nextList (ownerObject,
		                             new ExprBuffer (exprText));
	}

	public static ZxPresent copyZxPresent (ZExpr expr)
	{
		return (ZxPresent) (new ZxPresent ()).copyExpr (expr);
	}

	/**
	 * Get the content this is rendering.
	 * @return the content this markup is for
	 */
	public ZxContent getContent ()
	{
		return content;
	}

	/** 
	 * Set the content this is rendering.
	 * @param content the content this markup is for
	 */
	public void setContent (ZxContent content)
	{
		this.content = content;
	}

	/**
	 * The present is added as a child with an extra reference. A reference without content is
	 * destroyed; otherwise this list takes it over.
	 */
	public void addTail (ZxReference reference)
	{
		this.addTail (reference.getPresent ().refer ());
		if (reference.getContent () == null)
			reference.destroy ();
		else
			this.addTailReference (reference);
	}

	/**
	 * An empty name counts as white space.
	 */
	private boolean isWhiteSpace ()
	{
		//
		// return true if the content is made up of white space only
		//
		if (!this.isSymbol ())
			return false;
		String name = this.getSymbol ().getName ();
		int l = name.length ();
		for (int i = 0; i < l; i++)
			if (!Character.isWhitespace (name.charAt (i)))
				return false;
		return true;
	}

	/**
	 * An empty name counts as a line break.
	 */
	private boolean isEndOfLine ()
	{
		//
		// return true if the content is made up of line breaks only
		//
		if (!this.isSymbol ())
			return false;
		String name = this.getSymbol ().getName ();
		int l = name.length ();
		for (int i = 0; i < l; i++)
		{
			char ch = name.charAt (i);
			if (ch != '\n' && ch != '\r')
				return false;
		}
		return true;
	}

	public int getCountReference ()
	{
		if (this.references == null)
			return 0;
		return this.references.getCount ();
	}

	/**
	 * Return a reference child indexed by u.
	 * @param u the index of the child to return
	 * @return the child indexed by u
	 */
	public ZxReference getNthReference (int u)
	{
		if (references == null)
			return null;
		return (ZxReference) references.getNth (u);
	}

	/**
	 * Add a new reference child.
	 * @param childExpr object to add
	 * @return the added reference
	 */
	public ZxReference addTailReference (ZxReference childExpr)
	{
		if (references == null)
			references = new XList ();
		return (ZxReference) references.addTail (childExpr);
	}

	/**
	 * Remove a child indexed by u.
	 * @param u the index of the child to remove
	 * @return the child indexed by u
	 */
	public ZxReference removeNthReference (int u)
	{
		if (references == null)
			return null;
		return (ZxReference) references.removeNth (u);
	}

	/**
	 * Removes and returns the first reference in dstPresent whose present is this, so the caller
	 * owns it. Returns null when dstPresent is null or nothing matches.
	 */
	private ZxReference findReference (ZxPresent dstPresent)
	{
		if (dstPresent == null)
			return null;
		for (int i = 0, c = dstPresent.getCountReference (); i < c; i++)
		{
			ZxReference ref = dstPresent.getNthReference (i);
			if (ref.getPresent () == this)
				return dstPresent.removeNthReference (i);
		}
		return null;
	}

	/**
	 * Takes over dstPresent's list, leaving it empty, after destroying this node's own list.
	 */
	public void moveReferences (ZxPresent dstPresent)
	{
		if (this.references != null)
			this.references.destroy ();
		this.references = dstPresent.references;
		dstPresent.references = null;
	}

	public void collectReferences ()
	{
		this.collectReferences (null, null);
	}

	private void collectReferences (ZxPresent dstPresent,
	                                ZxPresent erfPresent)
	{
		XSymbol opSymbol = this.getOpSymbol ();
		XSymbol pSymbol = dstPresent == null ? null : dstPresent.getOpSymbol ();
		boolean atomMode = false;
		// && binds tighter than ||, so the white space test applies only under html or body, while
		// line breaks force atom mode anywhere.
		if (opSymbol == MmlSymbol._mtr || opSymbol == MmlSymbol._mtd ||
		    opSymbol == MmlSymbol._maligngroup ||
		    opSymbol == XhtmlSymbol._head ||
		    //
		    // keeps white space within content
		    //
		    pSymbol == MmlSymbol._mphantom ||
		    pSymbol == MmlSymbol._maction ||
		    //
		    // ignore white space between block and inline levels
		    //
		    (pSymbol == XhtmlSymbol._html || pSymbol == XhtmlSymbol._body) &&
		    isWhiteSpace ()
		    || isEndOfLine ()
		    )
			atomMode = true;


		// first get references that are in this content
		ZxContent rxContent = getContent ();
		if (rxContent != null)
		{
			// The enclosing present is searched first, then the collecting ancestor.
			ZxReference rxReference = this.findReference (erfPresent);
			if (rxReference == null)
				rxReference = this.findReference (dstPresent);
			if (!atomMode)
			{
				// push the reference up
				if (dstPresent != null && rxReference != null)
				{
					// The pushed reference gets its own refer because the local one is destroyed
					// below. The head proxy is rotated to the tail so the next reference to this
					// present takes the next renderer node.
					dstPresent.addTailReference (rxReference.refer ());
					Node rxNode = rxReference.getPresent ().removeHeadProxy ();
					rxReference.setRendererNode (rxNode);
					rxReference.getPresent ().addTailProxy (rxNode);
				}
				// this content collects the references of its children
				dstPresent = this;
			}
			// now scrap it
			if (rxReference != null)
				rxReference.destroy ();
		}

		// Head children are never walked, so they contribute no references.
		if (opSymbol == XhtmlSymbol._head)
			// Embedded scripts and title
			return;

		// parse the children
		erfPresent = this;
		for (ZxPresent child = (ZxPresent) getHead (); child != null; child = (ZxPresent) this
		        .getNext ())
			child.collectReferences (dstPresent, erfPresent);

		// now unroll the permuted reference array
		if (rxContent != null)
			this.permuteReferences ();
	}

	/**
	 * With no order declaration the collected order stands. Otherwise the list is rebuilt by index
	 * and -1 entries are skipped. Indices 2,0,-1 over A,B,C give C,A. Each reused entry gets an
	 * extra refer because both lists hold it.
	 */
	private void permuteReferences ()
	{
		OrderDecl order = OrderDecl.getOrder (getContent ());
		if (order == null)
			return;
		if (this.oreferences != null)
			this.oreferences.destroy ();
		this.oreferences = this.references;
		this.references = null;
		for (int i = 0, c = order.getCount (); i < c; i++)
			this.useReferenceIndex (order.getIndex (i));
	}

	private void useReferenceIndex (int index)
	{
		if (index == -1)
			return;
		this.addTailReference (((ZxReference) oreferences.getNth (index)).refer ());
	}

	public int getCountProxy ()
	{
		return this.proxies.getCount ();
	}

	public Node getNthProxy (int n)
	{
		return (Node) proxies.getNth (n);
	}

	public Node addTailProxy (Node node)
	{
		return (Node) this.proxies.addTail ((IElement) node);
	}

	public Node removeHeadProxy ()
	{
		return (Node) this.proxies.removeHead ();
	}

	/**
	 * Proxy nodes are only dropped from the lists, here and in every descendant.
	 */
	public void removeProxyNodes ()
	{
		while (this.getCountProxy () > 0)
			this.removeHeadProxy ();
		for (ZxPresent child = (ZxPresent) this.getHead (); child != null; child = (ZxPresent) this
		        .getNext ())
			child.removeProxyNodes ();
	}

	// -- convenience methods -- //
	public boolean hasParenOuter ()
	{
		// the node has an inserted mfenced
		ZxPresent parent = getParent ();
		if (parent == null)
			return false;
		// Only a parent mfenced whose first child is a symbol counts as a wrapper.
		return parent.getOpSymbol () == MmlSymbol._mfenced && parent.getFirst
				().isSymbol ();
	}

	/**
	 * Meaningful only when hasParenOuter is true.
	 */
	public ZxPresent getParenOuter ()
	{
		return getParent ();
	}

	public Node getRendererNode ()
	{
		if (getCountProxy () == 0)
			return null;
		return getNthProxy (0);
	}
}
