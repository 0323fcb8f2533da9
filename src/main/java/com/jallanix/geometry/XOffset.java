/*
 * Static helpers that give IOffset behaviour through the four delta accessors; Offset, Size and
 * Rectangle all pass their calls here. Updates end in setOffset(o, dx, dy), which sets dx before
 * dy.
 */
package com.jallanix.geometry;

public class XOffset
{
  private XOffset()
  {
  }
  
  public static String toString(IOffset o)
  {
    int dx = o.getDeltaX();
    int dy = o.getDeltaY();
    
    return new StringBuffer().append("[dx=").append(dx).append(", dy=").append(dy).append("]").toString();
  }
  
  public static void setOffset(IOffset o, int dx, int dy)
  {
    o.setDeltaX(dx);
    o.setDeltaY(dy);
  }
  
  public static void setOffset(IOffset o1, IOffset o2)
  {
    o1.setOffset(o2.getDeltaX(), o2.getDeltaY());
  }
  
  public static void grow(IOffset o, int dx, int dy)
  {
    // Adds to both deltas in one setOffset call: (2,3) grown by (1,-5) becomes (3,-2), and the
    // sums wrap on int overflow.
    o.setOffset(o.getDeltaX() + dx, o.getDeltaY() + dy);
  }
  
  public static void grow(IOffset o1, IOffset o2)
  {
    o1.grow(o2.getDeltaX(), o2.getDeltaY());
  }
  
  public static void shrink(IOffset o, int dx, int dy)
  {
    // Shrinking is growth by the negated deltas, so shrink(o, 1, 1) on (3,3) gives (2,2).
    o.grow(-dx, -dy);
  }
  
  public static void shrink(IOffset o1, IOffset o2)
  {
    o1.shrink(o2.getDeltaX(), o2.getDeltaY());
  }
  
  public static boolean equalOffset(IOffset o1, IOffset o2)
  {
    return (o1.getDeltaX() == o2.getDeltaX()) && (o1.getDeltaY() == o2.getDeltaY());
  }
  
  public static boolean isZeroOffset(IOffset o)
  {
    return (o.getDeltaX() == 0) && (o.getDeltaY() == 0);
  }
  
  public static void resetOffset(IOffset o)
  {
    o.setOffset(0, 0);
  }
}
