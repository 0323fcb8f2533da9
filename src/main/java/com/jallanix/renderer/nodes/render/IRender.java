package com.jallanix.renderer.nodes.render;

import com.jallanix.geometry.IExtent;
import com.jallanix.geometry.IOffset;
import com.jallanix.geometry.IPoint;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;

/**
 * IRender
 */
public interface IRender extends IExtent, IOffset, IPoint {

	/**
	 * isValid
	 */
	public boolean isValid();

	/**
	 * setIsValid
	 */
	public void setIsValid(boolean aValid);

	/**
	 * isDrawn
	 */
	public boolean isDrawn();

	/**
	 * setIsDrawn
	 */
	public void setIsDrawn(boolean aDrawn);

	/**
	 * invalidate
	 */
	public void invalidate();

	/**
	 * invalidateAll
	 */
	public void invalidateAll();

	/**
	 * compose
	 */
	public void compose(GenContext aContext);

	/**
	 * composeCopy
	 */
	public void composeCopy(GenContext aContext, INode aNode);

	/**
	 * composePush
	 */
	public void composePush(GenContext aContext);

	/**
	 * composePop
	 */
	public void composePop(GenContext aContext);

	/**
	 * composeChildren
	 */
	public void composeChildren(GenContext aContext);

	/**
	 * composeOffset
	 */
	public void composeOffset(GenContext aContext);

	/**
	 * composeExtent
	 */
	public void composeExtent(GenContext aContext);

	/**
	 * redraw
	 */
	public void redraw(GenContext aContext);

	/**
	 * redrawCopy
	 */
	public void redrawCopy(GenContext aContext, INode aNode);

	/**
	 * redrawLocation
	 */
	public void redrawLocation();

	/**
	 * redrawPush
	 */
	public void redrawPush(GenContext aContext);

	/**
	 * redrawPop
	 */
	public void redrawPop(GenContext aContext);

	/**
	 * redrawChildren
	 */
	public void redrawChildren(GenContext aContext);

	/**
	 * redrawContent
	 */
	public void redrawContent(GenContext aContext);

	/**
	 * getPreferredWidth
	 */
	public int getPreferredWidth(GenContext aContext);

}
