/*
 * Static helpers that give ISize behaviour through getWidth, setWidth, getHeight and setHeight;
 * Size and Rectangle pass their calls here. setSize(s1, s2) reads both values of s2 before
 * writing, so s1 and s2 may be the same object.
 */
package com.jallanix.geometry;

public class XSize
{
  private XSize()
  {
  }
  
  public static String toString(ISize s)
  {
    int w = s.getWidth();
    int h = s.getHeight();
    
    return new StringBuffer().append("[w=").append(w).append(", h=").append(h).append("]").toString();
  }
  
  public static void setSize(ISize s, int w, int h)
  {
    s.setWidth(w);
    s.setHeight(h);
  }
  
  public static void setSize(ISize s1, ISize s2)
  {
    s1.setSize(s2.getWidth(), s2.getHeight());
  }
  
  public static boolean equalSize(ISize s1, ISize s2)
  {
    return (s1.getWidth() == s2.getWidth()) && (s1.getHeight() == s2.getHeight());
  }
  
  public static boolean isZeroSize(ISize s)
  {
    return (s.getWidth() == 0) && (s.getHeight() == 0);
  }
  
  public static void resetSize(ISize s)
  {
    s.setSize(0, 0);
  }
}
