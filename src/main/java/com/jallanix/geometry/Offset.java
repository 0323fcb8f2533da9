/*
 * Stores a mutable dx and dy and implements IOffset by passing compound operations to XOffset,
 * which reads and writes only through getDeltaX, setDeltaX, getDeltaY and setDeltaY. A grow call
 * therefore goes back through this object's setOffset before it reaches the field setters.
 */
package com.jallanix.geometry;

import com.jallanix.object.XObject;

public class Offset implements IOffset
{
  private int dx;
  private int dy;

  public Offset()
  {
    this.dx = 0;
    this.dy = 0;

    // The copy and value constructors chain here through this(), so XObject.createCount runs once
    // per instance before the values are assigned.
    XObject.createCount(this);
  }

  public Offset(IOffset o)
  {
    this();
    setOffset(o);
  }

  public Offset(int dx, int dy)
  {
    this();
    setOffset(dx, dy);
  }

  public String toString()
  {
    return XOffset.toString(this);
  }

  public int getDeltaX()
  {
    return dx;
  }

  public void setDeltaX(int dx)
  {
    this.dx = dx;
  }

  public int getDeltaY()
  {
    return dy;
  }

  public void setDeltaY(int dy)
  {
    this.dy = dy;
  }

  public void setOffset(int dx, int dy)
  {
    XOffset.setOffset(this, dx, dy);
  }

  public void setOffset(IOffset o)
  {
    XOffset.setOffset(this, o);
  }

  public void grow(int dx, int dy)
  {
    XOffset.grow(this, dx, dy);
  }

  public void grow(IOffset o)
  {
    XOffset.grow(this, o);
  }

  public void shrink(int dx, int dy)
  {
    XOffset.shrink(this, dx, dy);
  }

  public void shrink(IOffset o)
  {
    XOffset.shrink(this, o);
  }

  public boolean equalOffset(IOffset o)
  {
    return XOffset.equalOffset(this, o);
  }

  public boolean isZeroOffset()
  {
    return XOffset.isZeroOffset(this);
  }

  public void resetOffset()
  {
    XOffset.resetOffset(this);
  }
}
