/*
 * Renders a childless glyph element that shows one character, chosen by the index attribute, from
 * the font family in its fontfamily attribute. Both composeExtent and redrawContent first ask the
 * context whether that glyph can be displayed. If it can, the glyph is measured and drawn with a
 * vertical shift taken from the align attribute. If it cannot, the alt text is measured and drawn
 * in the error color instead. The shift is stored in offset by composeExtent and reused by redraw,
 * so extent must be computed before drawing; composeCopy carries it to copies.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlAttrib;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public class MmlMglyph extends MmlToken {
  // composed data
  private int offset = 0;

  public MmlMglyph() {
    createMembers();
  }

  public MmlMglyph(MmlMglyph mMglyph) {
    super(mMglyph);
    createMembers();
    copyMembers(mMglyph);
  }

  protected MmlMglyph(IObject sObject) {
    super(sObject);
    createMembers();
  }

  private void createMembers() {
    // initialize composed data
    this.offset = 0;
  }

  private void destroyMembers() {
    // reset composed data
    this.offset = 0;
  }

  private void copyMembers(MmlMglyph mMglyph) {
    // copy composed data
    this.offset = mMglyph.offset;
  }

  protected void createObject() {
    setTargetObject(new MmlMglyph());
  }

  protected void copyObject() {
    MmlMglyph sourceMglyph = (MmlMglyph) getSourceObject();
    setTargetObject(new MmlMglyph(sourceMglyph));
  }

  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  protected IObject createObject(IObject sObject) {
    return new MmlMglyph(sObject);
  }

  public void checkMml() {  // override MmlNode:
    checkMmlArgc(0);
  }

  private String getGlyphFamily() {
    // the font family holding the glyph
    return getAttString(MmlSymbol._fontfamily);
  }

  private int getGlyphIndex() {
    // the glyph index within the font
    return getAttInt(MmlSymbol._index);
  }

  private String getGlyphText() {
    return getAttString(MmlSymbol._alt);
  }

  private XSymbol getGlyphAlign() {
    // the vertical align relative to the base line
    XSymbol symbol = getAttValue(MmlSymbol._align);
    return MmlAttrib.extractAtt(MmlSymbol._align, symbol, 0);
  }

  /**
   * Measures the bearing in the glyph's font; push and pop keep the font switch from leaking into
   * the caller's context.
   */
  protected int getLeftBearing(GenContext gc) {	// override MmlNode:
    gc.push();
    gc.setSymbolFont(getGlyphFamily());
    int bearing = gc.getCharacterLeftBearing(getGlyphIndex());
    gc.setTextFont();
    gc.pop();
    return bearing;
  }

  protected int getRightBearing(GenContext gc) {	// override MmlNode:
    gc.push();
    gc.setSymbolFont(getGlyphFamily());
    int bearing = gc.getCharacterRightBearing(getGlyphIndex());
    gc.setTextFont();
    gc.pop();
    return bearing;
  }

  /**
   * The displayability test runs in the glyph font under push/pop, so it leaves the context's font
   * state as it was.
   */
  private boolean canDisplay(GenContext gc) {
    // temporarily switch to the glyph font
    gc.push();
    gc.setSymbolFont(getGlyphFamily());

    // can gc display the glyph
    boolean canDisplay = gc.canDisplay(getGlyphIndex());

    gc.setTextFont();
    gc.pop();

    return canDisplay;
  }

  /**
   * Switches to the glyph font and back to the text font explicitly, without push/pop. With top
   * the height becomes 0, and with bottom the depth becomes 0. For center with ascent 10 and
   * descent 2, the offset is -4, giving height 6 and depth 6; axis adds minusHeight to that
   * centred offset.
   */
  private void composeExtentGlyph(GenContext gc) {
    int minusHeight = gc.getMinusHeight();

    gc.setSymbolFont(getGlyphFamily());
    int glyphIndex = getGlyphIndex();
    int glyphAscent = gc.getCharacterHeight(glyphIndex);
    int glyphDescent = gc.getCharacterDepth(glyphIndex);
    int glyphWidth = gc.getCharacterWidth(glyphIndex);

    gc.setTextFont();

    XSymbol glyphAlign = getGlyphAlign();

    offset = 0;	// default is baseline
    if (glyphAlign == MmlSymbol._top) {
      offset = -glyphAscent;
    } else if (glyphAlign == MmlSymbol._bottom) {
      offset = glyphDescent;
    } else if (glyphAlign == MmlSymbol._center) {
      offset = (glyphDescent - glyphAscent) / 2;
    } else if (glyphAlign == MmlSymbol._axis) {
      offset = minusHeight + (glyphDescent - glyphAscent) / 2;
    }

    setExtent(glyphAscent + offset, glyphDescent - offset, glyphWidth);
  }

  private void redrawContentGlyph(GenContext gc) {
    int sx = getX();
    // Applies the same offset used for the extent, so the drawn glyph matches its box.
    int sy = getY() + offset;

    gc.setSymbolFont(getGlyphFamily());
    gc.drawCharacter(getGlyphIndex(), sx, sy);
    gc.setTextFont();
  }

  private void composeExtentText(GenContext gc) {
    // The string measurement writes the alt text's extent directly into this node.
    gc.getStringExtent(getGlyphText(), this);
  }

  private void redrawContentText(GenContext gc) {
    // The fallback text is drawn in the context's error color.
    gc.setForeColor(gc.getErrorColor());
    gc.drawString(getGlyphText(), getX(), getY());
  }

  public void composeCopy(GenContext gc, INode sParent) {  // override MmlNode:
    super.composeCopy(gc, sParent);
    copyMembers(MmlNode.toMmlGlyph((MmlNode) sParent));
  }

  public void composePush(GenContext gc) {	// override MmlElement:
    super.composePush(gc);
    gc.setFontSeriesBold();
  }

  public void composeExtent(GenContext gc) {	// override MmlNode:
    // The test is repeated in redrawContent; both passes read the same font family and index, so
    // they pick the same branch while those attributes stay unchanged.
    if (canDisplay(gc)) {
      composeExtentGlyph(gc);
    } else {
      composeExtentText(gc);
    }
  }

  public void redrawContent(GenContext gc) {	// override MmlNode:
    if (canDisplay(gc)) {
      redrawContentGlyph(gc);
    } else {
      redrawContentText(gc);
    }
  }

}
