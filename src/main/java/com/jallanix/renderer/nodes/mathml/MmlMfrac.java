/*
 * Lays out and draws a two-child fraction, with the numerator as child 0 and the denominator as
 * child 1. composeOffset runs during composition: it resolves the linethickness attribute into the
 * lineThickness field, then positions the children either side by side around a slash (bevelled)
 * or stacked around a rule (upright). redrawContent later reads that same field and repeats the
 * same bevelled-or-upright test, so both passes must see the same attribute values. Both children
 * are set in script style: displaystyle is forced false, and scriptlevel is raised by one when
 * this fraction is not in display style.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitSymbol;

public class MmlMfrac extends MmlElement {
  // composed data
  private int lineThickness = 0;

  public MmlMfrac() {
    createMembers();
  }

  public MmlMfrac(MmlMfrac mMfrac) {
    super(mMfrac);
    createMembers();
    copyMembers(mMfrac);
  }

  protected MmlMfrac(IObject sObject) {
    super(sObject);
    createMembers();
  }

  private void createMembers() {
    // nothing special
  }

  private void destroyMembers() {
    // nothing special
  }

  private void copyMembers(MmlMfrac mMfrac) {
    // copy composed data
    lineThickness = mMfrac.lineThickness;
  }

  protected void createObject() {
    setTargetObject(new MmlMfrac());
  }

  protected void copyObject() {
    MmlMfrac sourceMfrac = (MmlMfrac) getSourceObject();
    setTargetObject(new MmlMfrac(sourceMfrac));
  }

  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  protected IObject createObject(IObject sObject) {
    return new MmlMfrac(sObject);
  }

  /**
   * Child 0, the numerator, acts as the operator key for the whole fraction.
   */
  protected MmlNode getOperatorKey() {	// override MmlElement:
    return getNth(0);
  }

  /**
   * The mScope argument is ignored, so both children get displaystyle false. Scriptlevel is
   * inferred only when this element's own displaystyle is false, for example 0 becomes 1.
   * Returning null for any other attribute leaves it to the normal lookup.
   */
  protected XSymbol inferAttributeValue(XSymbol attName, MmlElement mScope) {	// override MmlElement:
    if (attName == MmlSymbol._displaystyle) {
      return MmlSymbol._false;	// force symbol
    } else if (attName == MmlSymbol._scriptlevel && !getAttBit(MmlSymbol._displaystyle)) {
      return intToAtt(1 + getAttInt(MmlSymbol._scriptlevel));
    }
    // default to unknown
    return null;
  }

  public void checkMml() {  // override MmlNode:
    checkMmlArgc(2);
  }

  public void composeCopy(GenContext gc, INode sParent) {  // override MmlNode:
    super.composeCopy(gc, sParent);
    // Takes lineThickness from the source fraction, so redraw works on this copy without
    // composeOffset running on it.
    copyMembers(MmlNode.toMmlFraction((MmlNode) sParent));
  }

  public void composePush(GenContext gc) {	// override MmlElement:
    super.composePush(gc);
    gc.setFontFamily(getFontFamily());
    gc.setFontShape(getFontShape());
    gc.setFontSeries(getFontSeries());
    gc.setFontSize(getFontSize());
  }

  /**
   * The keywords thin, medium and thick map to internal units of 1/2, 1 and 2. Any other value
   * goes through parseUnitValue. The result is converted with gc.getUnitValue, so thin with a rule
   * thickness of 4 scales to 2 before that conversion.
   */
  private int composeLineThickness(GenContext gc) {
    int lineThickness = 0;

    XSymbol lineAtt = getAttValue(MmlSymbol._linethickness);
    XSymbol lineThicknessSym = null;
    if (lineAtt == MmlSymbol._thin) {
      lineThicknessSym = UnitSymbol.internal(1, 2);	// half
    } else if (lineAtt == MmlSymbol._medium) {
      lineThicknessSym = UnitSymbol.internal(1, 1);	// medium
    } else if (lineAtt == MmlSymbol._thick) {
      lineThicknessSym = UnitSymbol.internal(2, 1);	// double
    } else {
      lineThicknessSym = parseUnitValue(lineAtt);
    }
    // Only values still in internal units, such as the keywords, are scaled by the context's rule
    // thickness; values with an explicit unit are converted as they stand.
    if (UnitSymbol.isInternal(lineThicknessSym)) {
      lineThicknessSym = UnitSymbol.multiply(lineThicknessSym, gc.getRuleThickness(), 1);
    }

    lineThickness = gc.getUnitValue(lineThicknessSym);

    return lineThickness;
  }

  public void composeOffset(GenContext gc) {	// override MmlNode:
    lineThickness = composeLineThickness(gc);

    // The bevelled layout needs both useVersion2() and the bevelled attribute; redrawContent
    // applies the same test, and the two must stay in step.
    if (useVersion2() && getAttBit(MmlSymbol._bevelled)) {
      composeBevelled(gc);
    } else {
      composeUpright(gc);
    }

  }

  /**
   * Sets the numerator at its left bearing, raised by half an ex, then leaves a half-em gap before
   * the denominator, which is lowered by a quarter ex. Height and depth take the larger child
   * extent after that vertical shift, and the width is numerator width plus gap plus denominator
   * width.
   */
  private void composeBevelled(GenContext gc) {
    MmlNode sNum = getNth(0);
    MmlNode sDen = getNth(1);

    int boxHead = 0;
    int boxTail = 0;
    int boxNumLeft = sNum.getBoxOuterLeft();
    int boxDenLeft = sDen.getBoxOuterLeft();

    // numerator
    sNum.setOffset(boxHead + boxNumLeft, gc.getUnitValue(UnitSymbol.ex(1, 2)));
    boxHead += sNum.getOuterWidth() + gc.getUnitValue(UnitSymbol.em(1, 2));

    // denominator
    sDen.setOffset(boxHead + boxDenLeft, gc.getUnitValue(UnitSymbol.ex(-1, 4)));
    boxTail  = (boxHead += sDen.getOuterWidth());

    // fixup results
    maxHeight(sNum.getOuterHeight() + sNum.getDeltaY());
    maxHeight(sDen.getOuterHeight() + sDen.getDeltaY());
    maxDepth(sNum.getOuterDepth() - sNum.getDeltaY());
    maxDepth(sDen.getOuterDepth() - sDen.getDeltaY());
    setWidth(boxHead);
  }

  /**
   * Raises the numerator so its bottom sits aboveMultiplier rule thicknesses past the axis height
   * (minusHeight). For example, with axis 5, multiplier 1, rule 1 and numerator depth 2, deltaY is
   * 8 and the bottom lands at 6. The denominator is lowered so its top clears the axis by
   * belowMultiplier rules plus lineThickness.
   */
  private void composeUpright(GenContext gc) {
    MmlNode sNum = getNth(0);
    MmlNode sDen = getNth(1);
    XSymbol numAlignAtt = getAttValue(MmlSymbol._numalign);
    XSymbol denAlignAtt = getAttValue(MmlSymbol._denomalign);

    int numHeight = sNum.getOuterHeight();
    int denHeight = sDen.getOuterHeight();
    int numDepth = sNum.getOuterDepth();
    int denDepth = sDen.getOuterDepth();
    int numWidth = sNum.getOuterWidth();
    int denWidth = sDen.getOuterWidth();
    int numBearing = sNum.getBoxOuterLeft();
    int denBearing = sDen.getBoxOuterLeft();

    // shift numerator and denominator positions
    int minusHeight = gc.getMinusHeight();
    int ruleThickness = gc.getRuleThickness();
    int firstMargin = gc.getRuleExtension();
    int aboveMultiplier = gc.getAboveRuleGapMultiplier();
    int belowMultiplier = gc.getBelowRuleGapMultiplier();

    sNum.setDeltaY(
        minusHeight
        + aboveMultiplier * ruleThickness
        + numDepth
        );
    sDen.setDeltaY(
        minusHeight
        - belowMultiplier * ruleThickness
        - denHeight
        - lineThickness
        );

    // update box metrics
    setHeight(numHeight + sNum.getDeltaY());
    setDepth(denDepth - sDen.getDeltaY());
    // Keeps the depth at least zero even if the denominator ends above the baseline.
    maxDepth(0);	// treat as above axis
    maxWidth(numWidth);
    maxWidth(denWidth);

    // shift numerator and denominator horizontally
    int boxWidth = getWidth();
    int numAlignOffset = boxWidth - numWidth;
    if (numAlignOffset > 0) {
      if (numAlignAtt == MmlSymbol._left) {
        numAlignOffset = 0;
      } else if (numAlignAtt == MmlSymbol._right) {
        // keep over right margin
      } else {
        numAlignOffset /= 2;	// centered
      }
    }
    sNum.setDeltaX(numAlignOffset + firstMargin + numBearing);
    int denAlignOffset = boxWidth - denWidth;
    if (denAlignOffset > 0) {
      if (denAlignAtt == MmlSymbol._left) {
        denAlignOffset = 0;
      } else if (denAlignAtt == MmlSymbol._right) {
        // keep over right margin
      } else {
        denAlignOffset /= 2;	// centered
      }
    }
    sDen.setDeltaX(denAlignOffset + firstMargin + denBearing);
    // Adds the rule extension on both sides, matching the firstMargin already added to each
    // child's deltaX.
    incWidth(2 * firstMargin);
  }

  public void composeExtent(GenContext gc) {	// override MmlNode:
  }

  public void redrawContent(GenContext gc) {	// override MmlNode:
    if (useVersion2() && getAttBit(MmlSymbol._bevelled)) {
      redrawBevelled(gc);
    } else {
      redrawUpright(gc);
    }
  }

  /**
   * Draws the slash from the numerator's right edge at the bottom of the box up to just left of
   * the denominator at the top. The pen thickness is set to lineThickness only for this line and
   * then restored.
   */
  private void redrawBevelled(GenContext gc) {
    MmlNode sNum = getNth(0);
    MmlNode sDen = getNth(1);
    int lineWidth = lineThickness;

    int ax = getX() + sNum.getOuterWidth();
    int ay = getY() - getDepth();
    int bx = getX() + getWidth() - sDen.getOuterWidth() - lineWidth;
    int by = getY() + getHeight();

    int tempThickness = gc.getPenThickness();
    gc.setPenThickness(lineWidth);
    gc.drawLine(ax, ay, bx, by);
    gc.setPenThickness(tempThickness);
  }

  private void redrawUpright(GenContext gc) {
    int minusHeight = gc.getMinusHeight();
    // Fills the full box width at the axis height; the negative height makes the rect extend
    // lineThickness from that line.
    gc.fillRect(getX(), getY() + minusHeight, getWidth(), -lineThickness);
  }

}
