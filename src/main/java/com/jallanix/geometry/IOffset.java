/*
 * Defines a mutable two-part delta (dx, dy) that can be copied, added, subtracted, compared and
 * zeroed. Size and Rectangle implement it by treating dx as width and dy as height.
 */
package com.jallanix.geometry;

public abstract interface IOffset
{
  public abstract int getDeltaX();
  
  public abstract void setDeltaX(int dx);
  
  public abstract int getDeltaY();
  
  public abstract void setDeltaY(int dy);
  
  public abstract void setOffset(int dx, int dy);
  
  public abstract void setOffset(IOffset o);
  
  public abstract void grow(int dx, int dy);
  
  public abstract void grow(IOffset o);
  
  public abstract void shrink(int dx, int dy);
  
  public abstract void shrink(IOffset o);
  
  public abstract boolean equalOffset(IOffset o);
  
  public abstract boolean isZeroOffset();
  
  public abstract void resetOffset();
}
