/*
 * Static helpers that give IExtent behaviour to any IExtent through its getters and setters alone.
 * Compound calls go back through the interface: setExtent(e1, e2) calls e1.setExtent, which for
 * Extent comes back here to the three single setters.
 */
package com.jallanix.geometry;

public class XExtent
{
  private XExtent()
  {
  }
  
  public static String toString(IExtent e)
  {
    int h = e.getHeight();
    int d = e.getDepth();
    int w = e.getWidth();
    
    return new StringBuffer().append("[h=").append(h).append(", d=").append(d).append(", w=").append(w).append("]").toString();
  }
  
  public static int getTotalHeight(IExtent e)
  {
    return e.getHeight() + e.getDepth();
  }
  
  public static void setExtent(IExtent e, int h, int d, int w)
  {
    e.setHeight(h);
    e.setDepth(d);
    e.setWidth(w);
  }
  
  public static void setExtent(IExtent e1, IExtent e2)
  {
    // All three values of e2 are read before any write, so passing the same object twice leaves it
    // unchanged.
    e1.setExtent(e2.getHeight(), e2.getDepth(), e2.getWidth());
  }
  
  public static void incHeight(IExtent e, int dh)
  {
    e.setHeight(e.getHeight() + dh);
  }
  
  public static void incDepth(IExtent e, int dh)
  {
    e.setDepth(e.getDepth() + dh);
  }
  
  public static void incWidth(IExtent e, int dw)
  {
    e.setWidth(e.getWidth() + dw);
  }
  
  /**
   * Raises the height only when h is larger: height 5 with h=8 becomes 8, and with h=3 it stays 5.
   */
  public static void maxHeight(IExtent e, int h)
  {
    if (e.getHeight() < h) {
      e.setHeight(h);
    }
  }
  
  public static void maxDepth(IExtent e, int d)
  {
    if (e.getDepth() < d) {
      e.setDepth(d);
    }
  }
  
  public static void maxWidth(IExtent e, int w)
  {
    if (e.getWidth() < w) {
      e.setWidth(w);
    }
  }
  
  public static boolean equalExtent(IExtent e1, IExtent e2)
  {
    return (e1.getHeight() == e2.getHeight()) && (e1.getDepth() == e2.getDepth()) && (e1.getWidth() == e2.getWidth());
  }
  
  public static boolean isZeroExtent(IExtent e)
  {
    return (e.getHeight() == 0) && (e.getDepth() == 0) && (e.getWidth() == 0);
  }
  
  public static void resetExtent(IExtent e)
  {
    e.setExtent(0, 0, 0);
  }
}
