/*
 * Defines a mutable width and height; as an IOffset, its delta operations act on the width and
 * height in Size and Rectangle.
 */
package com.jallanix.geometry;

public abstract interface ISize
  extends IOffset
{
  public abstract int getWidth();
  
  public abstract void setWidth(int w);
  
  public abstract int getHeight();
  
  public abstract void setHeight(int h);
  
  public abstract void setSize(int w, int h);
  
  public abstract void setSize(ISize s);
  
  public abstract boolean equalSize(ISize s);
  
  public abstract boolean isZeroSize();
  
  public abstract void resetSize();
}
