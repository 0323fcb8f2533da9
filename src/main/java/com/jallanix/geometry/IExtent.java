/*
 * Defines a mutable three-part measure of height, depth and width, where depth adds to height for
 * the total height. XRectangle.setRectangle(IPoint, IExtent) places height and depth on opposite
 * sides of the point's y.
 */
package com.jallanix.geometry;

public abstract interface IExtent
{
  public abstract int getHeight();
  
  public abstract void setHeight(int h);
  
  public abstract int getDepth();
  
  public abstract void setDepth(int d);
  
  public abstract int getWidth();
  
  public abstract void setWidth(int w);
  
  /**
   * Combined height plus depth.
   */
  public abstract int getTotalHeight();
  
  public abstract void setExtent(int h, int d, int w);
  
  public abstract void setExtent(IExtent e);
  
  public abstract void incHeight(int dh);
  
  public abstract void incDepth(int dd);
  
  public abstract void incWidth(int dw);
  
  public abstract void maxHeight(int h);
  
  public abstract void maxDepth(int d);
  
  public abstract void maxWidth(int w);
  
  public abstract boolean equalExtent(IExtent e);
  
  public abstract boolean isZeroExtent();
  
  public abstract void resetExtent();
}
