/*
 * Defines a rectangle as a point plus a size, so an implementation also serves as an IPoint, an
 * ISize and, through ISize, an IOffset. Its get/set pairs convert to and from point-size,
 * point-extent and two-corner forms.
 */
package com.jallanix.geometry;

public abstract interface IRectangle
  extends IPoint, ISize
{
  public abstract void setRectangle(int x, int y, int w, int h);
  
  public abstract void setRectangle(IRectangle r);
  
  public abstract void getRectangle(IPoint p, ISize s);
  
  public abstract void setRectangle(IPoint p, ISize s);
  
  public abstract void getRectangle(IPoint p, IExtent e);
  
  public abstract void setRectangle(IPoint p, IExtent e);
  
  public abstract void getRectangle(IPoint p1, IPoint p2);
  
  public abstract void setRectangle(IPoint p1, IPoint p2);
  
  public abstract boolean equalRectangle(IRectangle r);
  
  public abstract boolean isZeroRectangle();
  
  public abstract void resetRectangle();
  
  public abstract boolean containsPoint(int x, int y);
  
  public abstract boolean containsPoint(IPoint p);
}
