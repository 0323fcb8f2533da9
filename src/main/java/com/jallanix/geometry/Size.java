/*
 * Stores a mutable width and height and implements ISize, and through it IOffset, by treating dx
 * as width and dy as height. Size operations go to XSize and offset operations go to XOffset, and
 * both act only through the getters and setters. So setOffset(3, 4) and setSize(3, 4) leave the
 * same state.
 */
package com.jallanix.geometry;

import com.jallanix.object.XObject;

public class Size implements ISize
{
  private int w;
  private int h;

  public Size()
  {
    this.w = 0;
    this.h = 0;

    // All constructors pass through here via this(), so XObject.createCount is called once per
    // Size.
    XObject.createCount(this);
  }

  public Size(ISize s)
  {
    this();
    setSize(s);
  }

  public Size(int w, int h)
  {
    this();
    setSize(w, h);
  }

  public String toString()
  {
    return XSize.toString(this);
  }

  public int getDeltaX()
  {
    return getWidth();
  }

  public void setDeltaX(int dx)
  {
    setWidth(dx);
  }

  public int getDeltaY()
  {
    return getHeight();
  }

  public void setDeltaY(int dy)
  {
    setHeight(dy);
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
    // Subtracts from width and height: 10x4 shrunk by (3,1) becomes 7x3, and nothing stops the
    // result from going negative.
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

  public int getWidth()
  {
    return w;
  }

  public void setWidth(int w)
  {
    this.w = w;
  }

  public int getHeight()
  {
    return h;
  }

  public void setHeight(int h)
  {
    this.h = h;
  }

  public void setSize(int w, int h)
  {
    XSize.setSize(this, w, h);
  }

  public void setSize(ISize s)
  {
    XSize.setSize(this, s);
  }

  public boolean equalSize(ISize s)
  {
    return XSize.equalSize(this, s);
  }

  public boolean isZeroSize()
  {
    return XSize.isZeroSize(this);
  }

  public void resetSize()
  {
    XSize.resetSize(this);
  }
}
