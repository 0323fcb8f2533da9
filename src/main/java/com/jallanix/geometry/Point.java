/*
 * Stores a mutable x and y and implements IPoint by passing its operations to XPoint, which works
 * only through getX, setX, getY and setY. translate(IOffset) reaches the fields through
 * translate(int, int), then setPoint, then the two setters.
 */
package com.jallanix.geometry;

import com.jallanix.object.XObject;

public class Point implements IPoint
{
  private int x;
  private int y;

  public Point()
  {
    this.x = 0;
    this.y = 0;

    // Every constructor reaches this one through this(), so XObject.createCount runs once per
    // Point.
    XObject.createCount(this);
  }

  public Point(IPoint p)
  {
    this();
    setPoint(p);
  }

  public Point(int x, int y)
  {
    this();
    setPoint(x, y);
  }

  public String toString()
  {
    return XPoint.toString(this);
  }

  public int getX()
  {
    return x;
  }

  public void setX(int x)
  {
    this.x = x;
  }

  public int getY()
  {
    return y;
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

  public boolean equalPoint(IPoint ip)
  {
    return XPoint.equalPoint(this, ip);
  }

  public boolean isZeroPoint()
  {
    return XPoint.isZeroPoint(this);
  }

  public void resetPoint()
  {
    XPoint.resetPoint(this);
  }
}
