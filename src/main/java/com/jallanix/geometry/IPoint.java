/*
 * Defines a mutable integer point that can be copied, translated, compared and reset. Point and
 * Rectangle implement it through the XPoint helpers.
 */
package com.jallanix.geometry;

public abstract interface IPoint
{
  public abstract int getX();
  
  public abstract void setX(int x);
  
  public abstract int getY();
  
  public abstract void setY(int y);
  
  public abstract void setPoint(int x, int y);
  
  public abstract void setPoint(IPoint p);
  
  public abstract void translate(int dx, int dy);
  
  public abstract void translate(IOffset o);
  
  public abstract boolean equalPoint(IPoint p);
  
  public abstract boolean isZeroPoint();
  
  public abstract void resetPoint();
}
