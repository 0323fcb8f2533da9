/*
 * Static helpers that implement IRectangle operations by combining a rectangle's point half and
 * size half, and convert between point-size, point-extent and two-corner forms. All reads and
 * writes go through the IPoint and ISize methods, so they come back into Rectangle's own
 * forwarding methods.
 */
package com.jallanix.geometry;

public class XRectangle
{
  private XRectangle()
  {
  }
  
  public static String toString(IRectangle r)
  {
    int x = r.getX();
    int y = r.getY();
    int w = r.getWidth();
    int h = r.getHeight();
    
    return new StringBuffer().append("[x=").append(x).append(", y=").append(y).append(", w=").append(w).append(", h=").append(h).append("]").toString();
  }
  
  public static void setRectangle(IRectangle r, int x, int y, int w, int h)
  {
    r.setPoint(x, y);
    r.setSize(w, h);
  }
  
  public static void setRectangle(IRectangle r1, IRectangle r2)
  {
    r1.setPoint(r2);
    r1.setSize(r2);
  }
  
  public static void getRectangle(IRectangle r, IPoint p, ISize s)
  {
    p.setPoint(r);
    s.setSize(r);
  }
  
  public static void setRectangle(IRectangle r, IPoint p, ISize s)
  {
    r.setPoint(p);
    r.setSize(s);
  }
  
  public static void getRectangle(IRectangle r, IPoint p, IExtent e)
  {
    int w = r.getWidth();
    int h = r.getHeight();
    // A negative height is taken as depth and the height part becomes zero; a non-negative height
    // stays as height with zero depth.
    int d = 0;
    if (h < 0)
    {
      d = -h;
      h = 0;
    }
    p.setPoint(r);
    e.setExtent(h, d, w);
  }
  
  public static void setRectangle(IRectangle r, IPoint p, IExtent e)
  {
    r.setPoint(p);
    // Height becomes -(h + d) and y then moves by +h, so the rectangle spans from y = p.y + h to y
    // = p.y - d.
    r.setSize(e.getWidth(), -e.getTotalHeight());
    r.translate(0, e.getHeight());
  }
  
  public static void getRectangle(IRectangle r, IPoint p1, IPoint p2)
  {
    p1.setPoint(r);
    p2.setPoint(r);
    // r is passed as the IOffset, so translate adds its width and height to the corner, which
    // gives the opposite corner.
    p2.translate(r);
  }
  
  public static void setRectangle(IRectangle r, IPoint p1, IPoint p2)
  {
    r.setPoint(p1);
    r.setSize(p2.getX() - p1.getX(), p2.getY() - p1.getY());
  }
  
  public static boolean equalRectangle(IRectangle r1, IRectangle r2)
  {
    return (r1.equalPoint(r2)) && (r1.equalSize(r2));
  }
  
  public static boolean isZeroRectangle(IRectangle r)
  {
    return (r.isZeroPoint()) && (r.isZeroSize());
  }
  
  public static void resetRectangle(IRectangle r)
  {
    r.resetPoint();
    r.resetSize();
  }
  
  public static boolean containsPoint(IRectangle r, int x, int y)
  {
    int x1 = r.getX();
    int y1 = r.getY();
    int x2 = x1;
    int x3 = x1 + r.getWidth();
    int y2 = y1;
    int y3 = y1 + r.getHeight();
    
    // width and height may be negative, so both orientations are accepted
    return (((x2 <= x) && (x < x3)) || ((x2 >= x) && (x > x3))) && (((y2 <= y) && (y < y3)) || ((y2 >= y) && (y > y3)));
  }
  
  public static boolean containsPoint(IRectangle r, IPoint p)
  {
    return r.containsPoint(p.getX(), p.getY());
  }
}
