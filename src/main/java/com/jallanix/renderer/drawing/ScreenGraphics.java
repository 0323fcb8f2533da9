/*
 * Implements the GenGraphics drawing primitives on the current Java2D Graphics2D, turning color
 * symbols into Color values and pen thickness into a BasicStroke. Text and images are drawn by
 * flipping the y axis, drawing at the negated y and flipping back, so callers keep a single
 * coordinate orientation. Polygon fills and arcs switch line antialiasing on only for their own
 * call.
 */
package com.jallanix.renderer.drawing;

import com.jallanix.colors.ColorSymbol;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.RenderingHints;

/***********************************************************************/
/** ScreenGraphics: platform specific graphic interface               **/
/**                                                                   **/
/***********************************************************************/
class ScreenGraphics extends GenGraphics
{
  public ScreenGraphics() {}
  
  protected void setForeColor() {
    // Foreground and background both set the one current color, so whichever ran last decides the
    // paint for the next draw.
    Color color =
      ColorSymbol.getColorValue(getForeColor());
    getGraphics().setColor(color);
  }
  protected void setBackColor() {
    Color color = 
      ColorSymbol.getColorValue(getBackColor());
    getGraphics().setColor(color);
  }
  public void setPenThickness(int thickness) {
    super.setPenThickness(thickness);
    // A non-positive thickness or a missing graphics object leaves the stroke unchanged.
    if (thickness > 0 && getGraphics() != null)
      getGraphics().setStroke(new BasicStroke(thickness));
  }
  public void scale(double sx, double sy) {
    getGraphics().scale(sx, sy);
  }
  public void rotate(double theta) {
    getGraphics().rotate(theta);
  }  
  protected void setTextAntiAlias(boolean value) {
    Graphics2D g = getGraphics();
    Object hint = RenderingHints.VALUE_TEXT_ANTIALIAS_OFF;
    if (value)
      hint = RenderingHints.VALUE_TEXT_ANTIALIAS_ON;
    g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,hint);
  }
  protected void setLineAntiAlias(boolean value) {
    Graphics2D g = getGraphics();
    Object hint = RenderingHints.VALUE_ANTIALIAS_OFF;
    if (value)
      hint = RenderingHints.VALUE_ANTIALIAS_ON;  
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,hint);
  }
  protected void _drawFontCharacter(int code, int x, int y) {
    String fontString = getFontString(getFontIndex(code));
    setForeColor();
    // The second scale by (1, -1) undoes this one; without it all later drawing would stay
    // mirrored.
    scale(1.0, -1.0);
    getGraphics().setFont(getFont(code));
    getGraphics().drawString(fontString, x, -y);
    scale(1.0, -1.0);
  }
  protected void _drawFontString(String code, int x, int y) {
    setForeColor();
    scale(1.0, -1.0);
    getGraphics().setFont(getFont(code));
    getGraphics().drawString(code, x, -y);
    scale(1.0, -1.0);
  }
  public void _drawImage(Image image, int x, int y) {
    // With 10 units per pixel, x 100 and y 50 become 10 and -5, which the (10, -10) scale maps
    // back to 100 and 50 while the image keeps its pixel size; the reverse scale then restores the
    // transform.
    double scale = 1.0 * getUnitsPerPixel();
    scale(scale, - scale);
    getGraphics().drawImage(image, (int)(x / scale), (int)(- y / scale), null);
    scale(1.0 / scale, -1.0 / scale);
  }
  protected void _fillPoly(Polygon polygon) {
    setLineAntiAlias(true);
    getGraphics().fill(polygon);
    // Antialiasing is left off afterwards, whatever it was before.
    setLineAntiAlias(false);
  }
  protected void __fillRect(int l, int t, int w, int h) {
    getGraphics().fillRect(l, t, w, h);
  }
  
  protected void __drawArc(
    int x,
    int y,
    int w,
    int h,
    int startAngle,
    int arcAngle) {
      setLineAntiAlias(true);    
      // Java2D measures arc angles counterclockwise, so these arguments measure them the other
      // way: start 90 with extent 45 becomes 270 with -45.
      getGraphics().drawArc(x, y, w ,h, 360 - startAngle, - arcAngle);
      setLineAntiAlias(false);    
    }
}
