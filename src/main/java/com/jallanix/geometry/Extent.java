/*
 * Holds a mutable height, depth and width and implements IExtent by passing every compound
 * operation to the static helpers in XExtent. Those helpers act only through the IExtent getters
 * and setters. Only the six accessors touch the fields directly, so every result follows whatever
 * those accessors do.
 */
package com.jallanix.geometry;

import com.jallanix.object.XObject;

public class Extent implements IExtent
{
  private int h;
  private int d;
  private int w;
  
  public Extent()
  {
    this.h = 0;
    this.d = 0;
    this.w = 0;
    // The other constructors chain here through this(), so XObject.createCount runs once per
    // instance, after the fields are zeroed and before any given values are set.
    XObject.createCount(this);
  }
  
  public Extent(IExtent ie)
  {
    this();
    this.setExtent(ie);
  }
  
  public Extent(int h, int d, int w)
  {
    this();
    this.setExtent(h, d, w);
  }
  
  public String toString()
  {
    return XExtent.toString(this);
  }
  
  public int getHeight()
  {
    return this.h;
  }
  
  public void setHeight(int h)
  {
    this.h = h;
  }
  
  public int getDepth()
  {
    return this.d;
  }
  
  public void setDepth(int d)
  {
    this.d = d;
  }
  
  public int getWidth()
  {
    return this.w;
  }
  
  public void setWidth(int w)
  {
    this.w = w;
  }
  
  public int getTotalHeight()
  {
    // Height plus depth: h=10 and d=3 give 13, and the int sum wraps on overflow.
    return XExtent.getTotalHeight(this);
  }
  
  public void setExtent(int h, int d, int w)
  {
    XExtent.setExtent(this, h, d, w);
  }
  
  public void setExtent(IExtent ie)
  {
    XExtent.setExtent(this, ie);
  }
  
  public void incHeight(int dh)
  {
    XExtent.incHeight(this, dh);
  }
  
  public void incDepth(int dh)
  {
    XExtent.incDepth(this, dh);
  }
  
  public void incWidth(int dw)
  {
    XExtent.incWidth(this, dw);
  }
  
  public void maxHeight(int h)
  {
    XExtent.maxHeight(this, h);
  }
  
  public void maxDepth(int d)
  {
    XExtent.maxDepth(this, d);
  }
  
  public void maxWidth(int w)
  {
    XExtent.maxWidth(this, w);
  }
  
  public boolean equalExtent(IExtent ie)
  {
    return XExtent.equalExtent(this, ie);
  }
  
  public boolean isZeroExtent()
  {
    return XExtent.isZeroExtent(this);
  }
  
  public void resetExtent()
  {
    XExtent.resetExtent(this);
  }
}
