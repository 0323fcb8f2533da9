/*
 * Static helpers that give IPoint behaviour through getX, setX, getY and setY; Point and Rectangle
 * pass their calls here. For those classes every update ends in setPoint(p, x, y), which sets x
 * before y.
 */
package com.jallanix.geometry;

public class XPoint
{
  private XPoint()
  {
  }
  
  public static String toString(IPoint p)
  {
    int x = p.getX();
    int y = p.getY();
    
    return new StringBuffer().append("[x=").append(x).append(", y=").append(y).append("]").toString();
  }
  
  public static void setPoint(IPoint p, int x, int y)
  {
    p.setX(x);
    p.setY(y);
  }
  
  public static void setPoint(IPoint p1, IPoint p2)
  {
    p1.setPoint(p2.getX(), p2.getY());
  }
  
  public static void translate(IPoint p, int dx, int dy)
  {
    // Moves the point by adding the deltas: (4,5) translated by (-4,1) becomes (0,6).
    p.setPoint(p.getX() + dx, p.getY() + dy);
  }
  
  public static void translate(IPoint p, IOffset o)
  {
    p.translate(o.getDeltaX(), o.getDeltaY());
  }
  
  public static boolean equalPoint(IPoint p1, IPoint p2)
  {
    return (p1.getX() == p2.getX()) && (p1.getY() == p2.getY());
  }
  
  public static boolean isZeroPoint(IPoint p)
  {
    return (p.getX() == 0) && (p.getY() == 0);
  }
  
  public static void resetPoint(IPoint p)
  {
    p.setPoint(0, 0);
  }
}
