/*
 * Implements an interactive action element that shows one of its children, chosen by a 1-based
 * selection index, and reacts to the mouse according to its actiontype. collectAttributes reads
 * actiontype, selection and the href source once. composeExtent may then load an image or audio
 * clip and adjust the selection, after which only the selected child sets the extent and is
 * redrawn. redrawContent registers the shared static mouse listener, which routes clicks, entries
 * and exits back to this node. Each action type then changes the selection, the highlight flag,
 * the tooltip or the status line, and update re-validates, restyles and redraws.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.common.framework.GenKey;
import com.jallanix.renderer.component.IMathEXRenderer;
import com.jallanix.renderer.component.MathEXRenderer;
import com.jallanix.renderer.component.event.NodeListener;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssParse;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

import java.applet.AudioClip;
import java.awt.Image;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class MmlMaction extends MmlElement
{
	/**
	 * Action type symbol, compared by identity against MmlSymbol constants; while it is non-null,
	 * collectAttributes reads nothing further.
	 */
	private XSymbol type;
    /**
     * Index of the shown child, counted from 1; 0 means not yet read, -1 means the image is drawn
     * instead of any child, and for audio 1 means no clip, 2 stopped and 3 playing.
     */
    private int selection;
	private XSymbol source;
	/**
	 * Loaded lazily by compose_image; copyMembers does not copy it, so a copy loads its own.
	 */
	private Image image;
	/**
	 * Loaded lazily by compose_audio and likewise left null in copies.
	 */
	private AudioClip audio;
    /**
     * True while the pointer is over a highlight action; styleMml then also applies the "other"
     * attribute as style.
     */
    private boolean highlight;

    public MmlMaction()
    {
        createMembers();
    }

    public MmlMaction(MmlMaction mml)
    {
        super(mml);
        createMembers();
        copyMembers(mml);
    }

    protected MmlMaction(IObject object)
    {
        super(object);
        createMembers();
    }

   private void createMembers()
    {
        type = null;
        selection = 0;
        source = null;
        image = null;
        audio = null;
        highlight = false;
    }

    private void destroyMembers()
    {
        type = null;
        selection = 0;
        source = null;
        image = null;
        audio = null;
        highlight = false;
    }

    private void copyMembers(MmlMaction mml)
    {
        type = mml.type;
        selection = mml.selection;
        source = mml.source;
        highlight = mml.highlight;
    }

    protected void createObject()
    {
        setTargetObject(new MmlMaction());
    }

    protected void copyObject()
    {
        MmlMaction other = (MmlMaction) getSourceObject();
        setTargetObject(new MmlMaction(other));
    }

    protected void destroyObject()
    {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject object)
    {
        return (new MmlMaction(object));
    }
	
	/**
	 * Reports selection only when it is positive, so the unread state (0) and image mode (-1) fall
	 * back to the inherited computation.
	 */
	protected XSymbol computeAttributeValue(XSymbol att)
	{
		if(att == MmlSymbol._selection && selection > 0)
			return intToAtt(selection);
		else
			return super.computeAttributeValue(att);
	}

    protected boolean isSpaceLike()
    {
        MmlNode select = getSelectionNode();
        return (select != null) && select.isSpaceLike();
    }
	
	protected MmlNode getOperatorKey()
	{
		return getSelectionNode();
	}

	public void checkMml()
	{
		super.checkMml();
		// An empty action gets an error child so that there is something to select.
		if(isEmpty())
			appendChild(errorMmlCreate("Missing argument"));
	}

	protected void styleMml()
	{
  		CssParse.parseStyleValue(this,getAttribute("style"));
		// The highlight style from "other" is parsed after the regular style attribute and before
		// styleXml.
		if(type == MmlSymbol._highlight && highlight)
            CssParse.parseStyleValue(this,getAttribute("other"));
		styleXml();
		for (MmlNode node = getHead(); node != null; node = getNext())
			node.style();
	}
	
	public void collectAttributes()
	{
		// The early return keeps selection values set later by compose or update from being
		// overwritten by the attribute again.
		if (type != null)
			return;
		if (type == null)
			type = getAttValue(MmlSymbol._actiontype);
		if (selection == 0)
			selection = getAttInt(MmlSymbol._selection);
		if (source == null)
			source = getAttValue(MmlSymbol._xlink_href);
	}
	
	private MmlNode getSelectionNode()
	{
		collectAttributes();
		// Unread (0) or image mode (-1) yields no child; otherwise selection 2 returns getNth(1),
		// the second child.
		if (selection < 1)
			return null;
		else
			return getNth(selection-1);
	}
	
	/**
	 * Uses the text of the second child, then the href name, and may return null when neither
	 * exists.
	 */
	private String getMessage()
	{
        String message = null;
		MmlNode arg = getNth(1);
		if (arg != null)
			message = arg.getTextData();
		if (message == null && source != null)
			message = source.getName();
        return message;
	}
	
	/**
	 * invalidate then validate recomposes the layout with the new selection, style re-applies the
	 * highlight style, and redraw repaints.
	 */
	private void update(IMathEXRenderer renderer)
	{
		invalidate();
		validate();
		style();
		renderer.redraw();
	}
	
	protected void onMouseClicked(IMathEXRenderer renderer)
	{
		if (type == MmlSymbol._audio)
			update_audio(renderer);
		else
		if (type == MmlSymbol._link)
			update_link(renderer);
		else
		if (type == MmlSymbol._toggle)
			update_toggle(renderer);
	}
	
	protected void onMouseEntered(IMathEXRenderer renderer)
	{
		if (type == MmlSymbol._highlight)
			update_highlight(renderer,true);
		else
		if (type == MmlSymbol._image)
			update_tooltip(renderer,getMessage());
		else
		if (type == MmlSymbol._link)
			update_status(renderer,getMessage());
		else
		if (type == MmlSymbol._tooltip)
			update_tooltip(renderer,getMessage());
		else
		if (type == MmlSymbol._statusline)
			update_status(renderer,getMessage());
	}
	
	protected void onMouseExited(IMathEXRenderer renderer)
	{
		if (type == MmlSymbol._highlight)
			update_highlight(renderer,false);
		else
		if (type == MmlSymbol._image)
			update_tooltip(renderer,null);
		else
		if (type == MmlSymbol._link)
			update_status(renderer,"");
		else
		if (type == MmlSymbol._tooltip)
			update_tooltip(renderer,null);
		else
		if (type == MmlSymbol._statusline)
			update_status(renderer,"");
	}

	/**
	 * Shared by all action nodes; each event source must be a NodeListener whose node is an
	 * MmlMaction, and nothing happens while the renderer disables mouse events.
	 */
	public static MouseListener listener = new MouseAdapter()
	{
		public void mouseClicked(MouseEvent e)
		{
			NodeListener listener = (NodeListener) e.getSource();
			IMathEXRenderer  renderer = listener.getRenderer();
			MmlMaction action = (MmlMaction) listener.getNode();
			// Clicks act only when the button-1 mask is set in the modifiers.
			if (renderer.enableMouseEvents() && (GenKey.getModifiers(e) & InputEvent.BUTTON1_DOWN_MASK) != 0)
				action.onMouseClicked(renderer);
		}
		public void mouseEntered(MouseEvent e)
		{
			NodeListener listener = (NodeListener) e.getSource();
			IMathEXRenderer  renderer = listener.getRenderer();
			MmlMaction action = (MmlMaction) listener.getNode();
			if (renderer.enableMouseEvents())
				action.onMouseEntered(renderer);
		}
		public void mouseExited(MouseEvent e)
		{
			NodeListener listener = (NodeListener) e.getSource();
			IMathEXRenderer  renderer = listener.getRenderer();
			MmlMaction action = (MmlMaction) listener.getNode();
			if (renderer.enableMouseEvents())
				action.onMouseExited(renderer);
		}
	};

    public void composeCopy(GenContext context,INode menode)
    {
        super.composeCopy(context,menode);
        MmlMaction other = MmlNode.toMmlAction((MmlNode) menode);
        // Takes type, selection, source and highlight from the node being copied.
        copyMembers(other);
    }
	
	public void composeOffset(GenContext context)
	{
		for (MmlNode node = getHead(); node != null; node = getNext())
			node.setOuterOffset();
	}

	public void composeExtent(GenContext context)
	{
		collectAttributes();
		// Image and audio are composed before getSelectionNode because they rewrite selection,
		// e.g. a found image sets -1, so no child is picked and the extent comes from the image.
		if (type == MmlSymbol._image)
			compose_image(context);
		if (type == MmlSymbol._audio)
			compose_audio(context);
		MmlNode select = getSelectionNode();
		if (select != null)
			setOuterExtent(select);
	}

    public void redrawChildren(GenContext context)
    {
        MmlNode select = getSelectionNode();
        if (select != null)
            select.redraw(context);
    }

	public void redrawContent(GenContext context)
	{
		if (type == MmlSymbol._image)
			redraw_image(context);
		(context.getView()).getRenderer().addMouseListener(this, listener);
	}
	
	public void compose_image(GenContext context)
	{
        if (image == null && source != null)
        {
            String name = source.getName();
            image = context.getView().getInputImage(name);
        }
        // A first child that is an error node gets the common "missing" image as a placeholder.
        if (image == null && MmlNode.toMmlError(getNth(0)) != null)
            image = context.getApp().getCommonImage("missing");
        if (image == null)
        {
            // With no image, fall back to showing the first child.
            selection = 1;
            return;
        }
        // Pixel sizes become layout units, e.g. a 20x10 pixel image at 4 units per pixel gives
        // width 80 and depth 40.
        int scale = context.getUnitsPerPixel();
        setDepth(scale*image.getHeight(null));
        setWidth(scale*image.getWidth(null));
        selection = -1;
    }
	
	public void redraw_image(GenContext context)
	{
 		if (image != null)
            context.drawImage(image,getX(),getY());
	}
	
	public void compose_audio(GenContext context)
	{
		// Only a clip loaded here resets selection to 2; once a clip is loaded, later calls leave
		// selection alone, so playing (3) survives recomposition.
		if (audio == null && source != null)
		{
			String name = source.getName();
			audio = context.getApp().getInputAudio(name);
			selection = 2;
		}
        if (audio == null)
        	selection = 1;
	}
	
	private void update_audio(IMathEXRenderer renderer)
	{
		// Clicks step a small state machine: 2 plays and becomes 3, 3 stops and becomes 2, and no
		// clip forces 1.
		if (audio == null)
			selection = 1;
		else
			if (selection == 2)
			{
				audio.play();
				selection = 3;
			}
			else
				if (selection == 3)
				{
					audio.stop();
					selection = 2;
				}
		update(renderer);
	}
	
	private void update_link(IMathEXRenderer renderer)
	{
        if (source != null)
			renderer.showDocument(source.getName());
	}
	
	private void update_toggle(IMathEXRenderer renderer)
	{
        // Cycles through the children, e.g. with 3 children 1→2→3→1.
        if (selection == getCount())
			selection = 1;
		else
            selection++;
		update(renderer);
	}
	
	private void update_tooltip(IMathEXRenderer renderer, String message)
	{
		((MathEXRenderer)(renderer)).setToolTipText(message);
	}

	private void update_status(IMathEXRenderer renderer, String message)
	{
		renderer.showStatusLine(message);
	}
	
	private void update_highlight(IMathEXRenderer renderer, boolean on)
	{
		// Redraws only when the state actually changes, so repeated entries or exits cost nothing.
		if (highlight != on)
		{
            highlight = on;
			update(renderer);
		}
    }
}
