/*
 * Stores a corner x, y and a signed width and height, and implements IRectangle, and with it
 * IPoint, ISize and IOffset, on one object. The compound methods of each interface go to that
 * interface's helper class, and all of those helpers meet at the four getter/setter pairs. The
 * IOffset view maps dx to width and dy to height, so grow and shrink resize the rectangle and
 * never move its corner.
 */
package com.jallanix.geometry;

import com.jallanix.object.XObject;

public class Rectangle
  implements IRectangle
{
  private int x;
  private int y;
  /**
   * Width and height are signed: a negative value extends from x or y toward smaller coordinates.
   */
  private int w;
  private int h;
  
  public Rectangle()
  {
    this.x = 0;
    this.y = 0;
    this.w = 0;
    this.h = 0;
    
    // Every other constructor chains here through this(), so XObject.createCount runs once per
    // Rectangle and all fields start at zero before any setter runs.
    XObject.createCount(this);
  }
  
  public Rectangle(IRectangle r)
  {
    this();
    setRectangle(r);
  }
  
  public Rectangle(int x, int y, int w, int h)
  {
    this();
    setRectangle(x, y, w, h);
  }
  
  public Rectangle(IPoint p, ISize s)
  {
    this();
    setRectangle(p, s);
  }
  
  public Rectangle(IPoint p, IExtent e)
  {
    this();
    // Builds the rectangle from a point and an extent: p=(5,20) with h=10, d=3, w=8 gives x=5,
    // y=30, w=8, h=-13.
    setRectangle(p, e);
  }
  
  public Rectangle(IPoint p1, IPoint p2)
  {
    this();
    // The second point becomes the far corner: (1,2) and (4,6) give w=3, h=4, and the reverse
    // order gives negative sizes.
    setRectangle(p1, p2);
  }
  
  public String toString()
  {
    return XRectangle.toString(this);
  }
  
  public int getX()
  {
    return this.x;
  }
  
  public void setX(int x)
  {
    this.x = x;
  }
  
  public int getY()
  {
    return this.y;
  }
  
  public void setY(int y)
  {
    this.y = y;
  }
  
  public void setPoint(int x, int y)
  {
    XPoint.setPoint(this, x, y);
  }
  
  public void setPoint(IPoint p)
  {
    XPoint.setPoint(this, p);
  }
  
  public void translate(int dx, int dy)
  {
    XPoint.translate(this, dx, dy);
  }
  
  public void translate(IOffset o)
  {
    XPoint.translate(this, o);
  }
  
  public boolean equalPoint(IPoint p)
  {
    return XPoint.equalPoint(this, p);
  }
  
  public boolean isZeroPoint()
  {
    return XPoint.isZeroPoint(this);
  }
  
  public void resetPoint()
  {
    XPoint.resetPoint(this);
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
  
  /**
   * Adds to width and height: a 10x4 rectangle grown by (2,-1) becomes 12x3, and x and y are
   * unchanged.
   */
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
  
  public int getWidth()
  {
    return this.w;
  }
  
  public void setWidth(int w)
  {
    this.w = w;
  }
  
  public int getHeight()
  {
    return this.h;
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
  
  public void setRectangle(int x, int y, int w, int h)
  {
    XRectangle.setRectangle(this, x, y, w, h);
  }
  
  public void setRectangle(IRectangle r)
  {
    XRectangle.setRectangle(this, r);
  }
  
  public void getRectangle(IPoint p, ISize s)
  {
    XRectangle.getRectangle(this, p, s);
  }
  
  public void setRectangle(IPoint p, ISize s)
  {
    XRectangle.setRectangle(this, p, s);
  }
  
  public void getRectangle(IPoint p, IExtent e)
  {
    // Turns a negative height into depth: with y=30 and h=-13, p gets (x,30) and the extent gets
    // h=0, d=13.
    XRectangle.getRectangle(this, p, e);
  }
  
  public void setRectangle(IPoint p, IExtent e)
  {
    XRectangle.setRectangle(this, p, e);
  }
  
  public void getRectangle(IPoint p1, IPoint p2)
  {
    XRectangle.getRectangle(this, p1, p2);
  }
  
  public void setRectangle(IPoint p1, IPoint p2)
  {
    XRectangle.setRectangle(this, p1, p2);
  }
  
  public boolean equalRectangle(IRectangle r)
  {
    return XRectangle.equalRectangle(this, r);
  }
  
  public boolean isZeroRectangle()
  {
    return XRectangle.isZeroRectangle(this);
  }
  
  public void resetRectangle()
  {
    XRectangle.resetRectangle(this);
  }
  
  public boolean containsPoint(int x, int y)
  {
    // Each axis is half-open: the start edge at x or y is inside and the far edge is outside,
    // whatever the sign of the size. A zero width or height contains nothing.
    return XRectangle.containsPoint(this, x, y);
  }
  
  public boolean containsPoint(IPoint p)
  {
    return XRectangle.containsPoint(this, p);
  }
}
