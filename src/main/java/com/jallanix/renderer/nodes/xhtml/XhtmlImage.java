/*
 * Represents an image element as a replaced inline node. During styling, its presentational
 * attributes (align, border, height, width, hspace, vspace) become CSS rules. composeExtent then
 * loads the image and works out the drawn size, and redrawContent paints the image at that size.
 * The image and its computed size are cached in fields, so composeExtent must run before
 * redrawContent, which draws nothing while no image is loaded. composeCopy and the copy
 * constructor carry the cached image and size over to another node.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;

import java.awt.Image;

public class XhtmlImage extends XhtmlInline
{
  /**
   * Cached image, loaded by the first composeExtent; it stays null if neither the src image nor
   * the fallback image could be obtained.
   */
  private java.awt.Image image = null;
  /**
   * Drawn height and width in layout units, set by composeExtent and read by redrawContent; both
   * stay zero until an extent has been computed.
   */
  private int imageHeight = 0;
  private int imageWidth = 0;
  
  public XhtmlImage () { this.createMembers(); }
  public XhtmlImage (XhtmlImage xhtmlImage)
  { super(xhtmlImage);
    this.createMembers();
    this.copyMembers(xhtmlImage);
  }
  protected XhtmlImage (IObject targetObject)
  { super(targetObject);
    this.createMembers();
  }
  private void createMembers ()
  { this.image = null;
  }
  private void destroyMembers ()
  { this.image = null;
  }
  /**
   * Shares the same Image object with the source instead of reloading it, together with its
   * computed drawn size.
   */
  private void copyMembers (XhtmlImage xhtmlImage)
  { this.image = xhtmlImage.image;
    this.imageHeight = xhtmlImage.imageHeight;
    this.imageWidth = xhtmlImage.imageWidth;
  }
  protected void createObject () { this.setTargetObject(new XhtmlImage()); }
  protected void copyObject ()
  { XhtmlImage sourceObject = (XhtmlImage) this.getSourceObject();
    this.setTargetObject(new XhtmlImage(sourceObject));
  }
  protected void destroyObject ()
  { this.destroyMembers();
    super.destroyObject();
  }
  protected IObject createObject (IObject targetObject)
  { return new XhtmlImage(targetObject);
  }
  
  
  public void checkXhtml ()
  {
    this.checkXhtmlEmpty();
  }
  /**
   * Turns legacy attributes into style rules before the inherited styling runs. Symbols are
   * compared by identity: align left or right becomes a float, top maps to text-top and middle is
   * kept as is. Any other value, or no align at all, yields baseline.
   */
  protected void styleXhtml ()
  {
    XSymbol cssVerticalAlign = CssSymbol._vertical_align;
    XSymbol align = null;
    align = this.getAttribute(XhtmlSymbol._align);
    if (align == CssSymbol._left || align == CssSymbol._right)
      this.addStyleRule(CssSymbol._float,align);
    else if (align == CssSymbol._top)
      this.addStyleRule(cssVerticalAlign,CssSymbol._text_top);
    else if (align == CssSymbol._middle)
      this.addStyleRule(cssVerticalAlign,align);
    else
      this.addStyleRule(cssVerticalAlign,CssSymbol._baseline);
    XSymbol border = null;
    border = this.getAttribute(XhtmlSymbol._border);
    // A border attribute sets the border width as a pixel length and also forces a solid border
    // style.
    if (border != null)
    { this.addPixelLength(CssSymbol._border_width,border);
      this.addStyleRule(CssSymbol._border_style,CssSymbol._solid);
    }
    XSymbol height = null;
    height = this.getAttribute(XhtmlSymbol._height);
    if (height != null)
      this.addPixelLength(CssSymbol._height,height);
    XSymbol width = null;
    width = this.getAttribute(XhtmlSymbol._width);
    if (width != null)
      this.addPixelLength(CssSymbol._width,width);
    // hspace is applied equally to the left and right margins, and vspace below to the top and
    // bottom margins.
    XSymbol hspace = null;
    hspace = this.getAttribute(XhtmlSymbol._hspace);
    if (hspace != null)
    { this.addPixelLength(CssSymbol._margin_right,hspace);
      this.addPixelLength(CssSymbol._margin_left,hspace);
    }
    XSymbol vspace = null;
    vspace = this.getAttribute(XhtmlSymbol._vspace);
    if (vspace != null)
    { this.addPixelLength(CssSymbol._margin_top,vspace);
      this.addPixelLength(CssSymbol._margin_bottom,vspace);
    }
    super.styleXhtml();
  }
  public boolean isXhtmlReplaced () { return true; }
  
  /**
   * After the inherited copy, takes over the other node's cached image and size, so composeExtent
   * can reuse the image instead of loading it again.
   */
  public void composeCopy (GenContext genContext, INode xhtmlNode)
  { super.composeCopy(genContext,xhtmlNode);
    this.copyMembers(XhtmlNode.toXhtmlImage((XhtmlNode) xhtmlNode));
  }
  public void composeExtent (GenContext genContext)
  { int imageH, imageW, pixel; int h, w;
    //get image, fall back to the common missing image if needed
    XSymbol strSourceUrl = this.getAttribute(XhtmlSymbol._src);
    // An image already cached, including one copied by composeCopy, is reused; a missing src goes
    // straight to the common fallback image.
    if (this.image == null && strSourceUrl != null)
    { String sourceUrl = strSourceUrl.getName();
      this.image = genContext.getView().getInputImage(sourceUrl);
    }
    if (this.image == null)
      this.image = genContext.getApp().getCommonImage("missing");
    // If even the fallback is unavailable, no extent is set and the cached size stays as it was.
    if (this.image == null)
      return;
    // The natural size is converted from pixels to layout units using the context's units per
    // pixel.
    pixel = genContext.getUnitsPerPixel();
    imageH = pixel*this.image.getHeight(null);
    imageW = pixel*this.image.getWidth(null);
    if (imageH == 0 || imageW == 0)
      return;
    XSymbol cssHeight = this.getStyleProperty(CssSymbol._height);
    XSymbol cssWidth = this.getStyleProperty(CssSymbol._width);
    h = this.getLengthValue(genContext,cssHeight);
    w = this.getLengthValue(genContext,cssWidth);
    // With both dimensions auto, the natural size is used. With one auto, the aspect ratio is kept
    // from the other: a natural 120x60 units and a CSS height of 30 give w = 30*120/60 = 60. With
    // neither auto, both resolved lengths are used unchanged.
    if (cssWidth == CssSymbol._auto && cssHeight == CssSymbol._auto)
    { h = imageH;
      w = imageW;
    }
    else if (cssWidth == CssSymbol._auto)
      w = h*imageW/imageH;
    else if (cssHeight == CssSymbol._auto)
      h = w*imageH/imageW;
    this.imageHeight = h;
    this.imageWidth = w;
    this.setExtent(h,0,w);
  }
  public void redrawContent (GenContext genContext)
  { int pixel; int imageH, imageW, imageX, imageY;
    int drawH, drawW;
    double scaleH, scaleW;
    // Nothing is drawn until composeExtent has loaded an image.
    if (this.image == null)
      return;
    pixel = genContext.getUnitsPerPixel();
    imageH = pixel*this.image.getHeight(null);
    imageW = pixel*this.image.getWidth(null);
    if (imageH == 0 || imageW == 0)
      return;
    drawH = this.imageHeight;
    drawW = this.imageWidth;
    imageX = this.getX();
    // The vertical draw position is getY plus the drawn height, and one pixel is subtracted at the
    // draw call.
    imageY = this.getY()+drawH;
    // At natural size the image is drawn directly; otherwise the whole context is scaled around
    // the draw call.
    if (drawW == imageW && drawH == imageH)
      genContext.drawImage(this.image,imageX,imageY-pixel);
    else
    { scaleW = (double) drawW/imageW;
      scaleH = (double) drawH/imageH;
      // Coordinates are divided by the scale because the draw happens in scaled space: drawW 60
      // against imageW 120 gives scaleW 0.5, so x 100 becomes 200 and lands back at 100 once
      // scaled.
      imageX = (int) (imageX/scaleW);
      imageY = (int) (imageY/scaleH);
      genContext.scale(scaleW,scaleH);
      genContext.drawImage(this.image,imageX,imageY-pixel);
      // Undoes the scaling with the reciprocal factors so that later drawing on the shared context
      // is unaffected.
      genContext.scale(1/scaleW,1/scaleH);
    }
  }
}
