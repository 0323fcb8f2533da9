package com.jallanix.style;

/**
 * Interface to get information for a box.
 */
public interface ICssExtent {
	/**
	 * Each edge is given per side in CSS order, top, right, bottom, left. Margin is outermost,
	 * then border, then padding.
	 */
	public int getBoxMarginTop();
	public void setBoxMarginTop(int i);
	
	public int getBoxMarginRight();
	public void setBoxMarginRight(int i);
	
	public int getBoxMarginBottom();
	public void setBoxMarginBottom(int i);
	
	public int getBoxMarginLeft();
	public void setBoxMarginLeft(int i);

	public int getBoxBorderTop();
	public void setBoxBorderTop(int i);
	
	public int getBoxBorderRight();
	public void setBoxBorderRight(int i);
	
	public int getBoxBorderBottom();
	public void setBoxBorderBottom(int i);
	
	public int getBoxBorderLeft();
	public void setBoxBorderLeft(int i);
	
	public int getBoxPaddingTop();
	public void setBoxPaddingTop(int i);
	
	public int getBoxPaddingRight();
	public void setBoxPaddingRight(int i);
	
	public int getBoxPaddingBottom();
	public void setBoxPaddingBottom(int i);
	
	public int getBoxPaddingLeft();
	public void setBoxPaddingLeft(int i);
	
	/**
	 * Only the width can be set. The outer edges declared below are read-only.
	 */
	public int getBoxWidth();
	public void setBoxWidth(int i);

	/**
	 * Get top of box, taking all boxes outside into account.
	 * @return the top
	 */
	public int getBoxOuterTop();
	
	/**
	 * Get right of box, taking all boxes outside into account.
	 * @return the right
	 */
	public int getBoxOuterRight();
	
	/**
	 * Get bottom of box, taking all boxes outside into account.
	 * @return the bottom
	 */
	public int getBoxOuterBottom();
	
	/**
	 * Get left of box, taking all boxes outside into account.
	 * @return the left
	 */
	public int getBoxOuterLeft();
}
