/*
 * Sizes and draws a stretchable MathML operator to fit an extent handed in by an MmlStretchElt.
 * updateStretchOp binds the operator to one element, chooses its direction and registers it as a
 * tail operator. stretchCompose then tries, in order, a large-operator glyph, a series of
 * pre-sized glyphs or an assembly of extensible pieces, lines drawn by hand, and a scaled font,
 * and falls back to plain composition when all fail. The chosen family, glyph index, series, font
 * size and offsets stay in fields. Once the composed flag is set, redrawChildren hands off to
 * stretchDraw, which walks the same order of strategies and renders from that state.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.chars.UniChar;
import com.jallanix.common.symbols.FontSymbol;
import com.jallanix.geometry.Extent;
import com.jallanix.geometry.IExtent;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitSymbol;

/**
 * Fields are written during compose and read during draw, so drawing depends on a prior compose of
 * this node or on a composeCopy that brings the state over.
 */
public class MmlStretchOp extends MmlToken
{
  private static final boolean debug = false;

  /**
   * Characters that stretchHandDraw can render as lines. Membership sets the size across the
   * stretch direction, in rule thicknesses: 3, 5 or 7 for the three strings.
   */
  private static final String thick3 = "|\u0305\u0332\u2223";
  private static final String thick5 = "\u0333\u033f\u2225";
  private static final String thick7 = "\\/[]<>\u0302\u030c\u032c\u032d\u2308\u2309\u230a\u230b\u23b4\u23b5\u27e6\u27e7\u27e8\u27e9\u27ea\u27eb\u2980\ufe3d\ufe3e\ufe3f\ufe40";

  /**
   * lazy0 and lazy1 are parallel, 18 entries each: the character at position i of lazy0 is
   * replaced by the character at the same position of lazy1. Both strings therefore need the same
   * length and order.
   */
  private static final String lazy0 = "\u2190\u2192\u2194\u21d0\u21d2\u21d4\u23b4\u23b5\ufe35\ufe36\ufe37\ufe38\ufe39\ufe3a\ufe3d\ufe3e\ufe3f\ufe40";
  private static final String lazy1 = "\u2193\u2191\u2195\u21d3\u21d1\u21d5[](){}\u3014\u3015\u27ea\u27eb\u27e8\u27e9";

  /**
   * Element this operator stretches against; once set, updateStretchOp ignores other elements
   * until styleMml clears it.
   */
  private MmlStretchElt context = null;
  private boolean vertical = false;
  private boolean largeop = false;
  private boolean composed = false;
  /**
   * Replacement character taken from lazy1, or -1 when the operator is not lazy; set as a side
   * effect of getIsLazyCharacter.
   */
  private int lazy = -1;
  /**
   * Font size at which the chosen glyph is drawn; it is 12pt until a composition strategy records
   * the context's font size or a scaled size.
   */
  private XSymbol size = null;
  private String family = null;
  private String series = null;
  /**
   * Glyph to draw: -1 when none was chosen, -2 when the natural size already suffices,
   * FontSymbol.REPLACEMENT for an assembly of extensible pieces, otherwise a glyph in the stretch
   * family.
   */
  private int index = -1;
  /**
   * hoffset comes from getCharacterExtent and is returned as the subscript shift; voffset is the
   * axis-centering shift from stretchLargeCompose, added when a vertical glyph is drawn.
   */
  private int hoffset = 0;
  private int voffset = 0;

  public MmlStretchOp() {
    createMembers();
  }

  /**
   * The members are reset first, then every stretch field except context is taken from object, so
   * a copy starts unbound.
   */
  public MmlStretchOp(MmlStretchOp object) {
    super(object);
    createMembers();
    copyMembers(object);
  }

  protected MmlStretchOp(IObject object) {
    super(object);
    createMembers();
  }

  private void createMembers() {
    setContext(null);
    setIsVertical(false);
    setIsLargeOp(false);
    setIsComposed(false);
    size = UnitSymbol.pt(12, 1);
  }

  private void destroyMembers() {
    setContext(null);
    setIsVertical(false);
    setIsLargeOp(false);
    setIsComposed(false);
    size = null;
  }

  /**
   * Used by the copy constructor and composeCopy; context is deliberately left as it is.
   */
  private void copyMembers(MmlStretchOp source) {
    setIsVertical(source.getIsVertical());
    setIsLargeOp(source.getIsLargeOp());
    setIsComposed(source.getIsComposed());
    setLazyCharacter(source.getLazyCharacter());
    setStretchSize(source.getStretchSize());
    setStretchFamily(source.getStretchFamily());
    setStretchSeries(source.getStretchSeries());
    setStretchIndex(source.getStretchIndex());
    setHOffset(source.getHOffset());
    setVOffset(source.getVOffset());
  }

  // object processing

  protected void createObject() {
    setTargetObject(new MmlStretchOp());
  }

  protected void copyObject() {
    MmlStretchOp source = (MmlStretchOp) getSourceObject();
    setTargetObject(new MmlStretchOp(source));
  }

  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  protected IObject createObject(IObject object) {
    return new MmlStretchOp(object);
  }

  // style processing

  protected void styleMml() {
    // Clearing the binding before restyling lets the next updateStretchOp accept whichever element
    // calls it.
    setContext(null);
    super.styleMml();
  }

  /*** DEBUG ******************************************************************/

  private void debug(String message, IExtent extent) {}

  /*** MEMBER ACCESS **********************************************************/

  public MmlStretchElt getContext() {
    return context;
  }

  public void setContext(MmlStretchElt context) {
    this.context = context;
  }

  public boolean getIsVertical() {
    return vertical;
  }

  public void setIsVertical(boolean flag) {
    vertical = flag;
  }

  private boolean getIsLargeOp() {
    return largeop;
  }

  protected void setIsLargeOp(boolean flag) {
    largeop = flag;
  }

  private boolean getIsComposed() {
    return composed;
  }

  private void setIsComposed(boolean flag) {
    composed = flag;
  }

  private XSymbol getStretchSize() {
    return size;
  }

  private void setStretchSize(XSymbol size) {
    this.size = size;
  }

  private String getStretchFamily() {
    return family;
  }

  private void setStretchFamily(String family) {
    this.family = family;
  }

  private String getStretchSeries() {
    return series;
  }

  private void setStretchSeries(String series) {
    this.series = series;
  }

  private int getStretchIndex() {
    return index;
  }

  private void setStretchIndex(int index) {
    this.index = index;
  }

  protected int getHOffset() {
    return hoffset;
  }

  protected void setHOffset(int hoffset) {
    this.hoffset = hoffset;
  }

  protected int getVOffset() {
    return voffset;
  }

  protected void setVOffset(int voffset) {
    this.voffset = voffset;
  }

  public boolean getIsStretchy() {
    return getAttBit(MmlSymbol._stretchy);
  }

  public boolean getIsSymmetric() {
    return getAttBit(MmlSymbol._symmetric);
  }

  public boolean getIsFence() {
    return getAttBit(MmlSymbol._fence);
  }

  public boolean getIsAccent() {
    return getAttBit(MmlSymbol._accent);
  }

  private int getLazyCharacter() {
    return lazy;
  }

  private void setLazyCharacter(int lazy) {
    this.lazy = lazy;
  }

  private boolean getIsLazyCharacter() {
    // On a match, lazy receives the paired character from lazy1, which makes getIsLazy true; a
    // miss leaves lazy unchanged.
    int index = lazy0.indexOf(getCharacter());
    if (index == -1) {
      return false;
    } else {
      lazy = lazy1.charAt(index);
      return true;
    }
  }

  public boolean getIsLazy() {
    return lazy != -1;
  }

  public XSymbol getMaxSize() {
    return getAttUnit(MmlSymbol._maxsize);
  }

  public XSymbol getMinSize() {
    return getAttUnit(MmlSymbol._minsize);
  }

  /*** STRETCH PROCESSING *****************************************************/

  public void updateStretchOp(MmlStretchElt elt) {
    // An operator belongs to the first element that updates it; a call from any other element is
    // ignored until the binding is cleared.
    if ((getContext() != null) && (getContext() != elt)) {
      return;
    } else {
      setContext(elt);
    }
    if (!getIsStretchy()) {
      return;
    }

    // Fences stretch vertically, lazy characters and accents horizontally, and anything else
    // follows the element's direction. The lazy test runs only for non-fences, so a fence never
    // picks up a lazy replacement here.
    if (getIsFence()) {
      setIsVertical(true);
    } else if (getIsLazyCharacter()) {
      setIsVertical(false);
    } else if (getIsAccent()) {
      setIsVertical(false);
    } else {
      setIsVertical(elt.getIsVertical());
    }

    elt.addTailOp(this);
  }

  /**
   * Maps the text to the single character used for stretching, through UniChar.
   */
  protected int getCharacter(String test) {
    return UniChar.getStretchCharacter(test);
  }

  protected int getCharacter() {
    return getCharacter(getTextData());
  }

  private int stretchGetThickness() {
    String test = getTextData();
    int current = getCharacter(test);
    int thickness = 0;

    if (test == null) {
      thickness = 0;
    } else if (test.equals("||")) {
      thickness = 5;
    } else if (thick3.indexOf(current) != -1) {
      thickness = 3;
    } else if (thick5.indexOf(current) != -1) {
      thickness = 5;
    } else if (thick7.indexOf(current) != -1) {
      thickness = 7;
    }

    return thickness;
  }

  private boolean stretchGetFontFamily(GenContext context) {
    String test = getTextData();
    // replace is 0 unless the text is exactly one character. In that case, or when it cannot be
    // displayed, or for a lazy character, the mapped stretch character, or the lazy replacement,
    // is tried next.
    char replace = (test.length() == 1) ? test.charAt(0) : 0;
    // The literal character wins when it is displayable and no lazy replacement applies; its
    // family and glyph index become the stretch font.
    if (!getIsLazy() && context.canDisplay(replace)) {
      setStretchFamily(context.getFontFamily(replace));
      setStretchIndex(context.getFontIndex(replace));
      return true;
    }

    // Otherwise the mapped stretch character is tried, with the lazy replacement taking precedence
    // over it.
    int current = getCharacter(test);
    if (getIsLazy()) {
      current = getLazyCharacter();
    }
    if (context.canDisplay(current)) {
      setStretchFamily(context.getFontFamily(current));
      setStretchIndex(context.getFontIndex(current));
      return true;
    }

    setStretchFamily(null);
    setStretchIndex(-1);
    return false;
  }

  private boolean largeGetFontFamily(GenContext context) {
    // Only operators flagged through setIsLargeOp use this path; without the largeop attribute
    // they fall back to a single displayable glyph from stretchGetFontFamily.
    if (!getIsLargeOp()) {
      return false;
    }

    if (!getAttBit(MmlSymbol._largeop)) {
      return stretchGetFontFamily(context);
    }

    int current = getCharacter();
    String family = FontSymbol.getSizedFontFamily(current);
    if (!context.hasSymbolFont(family)) {
      return false;
    }

    String series = FontSymbol.getSizedFontSeries(current);
    if (series == null) {
      return false;
    }

    // Position 0 of the sized series is used without displaystyle and position 1 with it.
    int index = getAttBit(MmlSymbol._displaystyle) ? 1 : 0;
    setStretchFamily(family);
    setStretchIndex(series.charAt(index));
    return true;
  }

  private boolean sizedGetFontFamily(GenContext context) {
    int current = getCharacter();
    String family = FontSymbol.getSizedFontFamily(current);
    if (!context.hasSymbolFont(family)) {
      return false;
    }

    String series = FontSymbol.getSizedFontSeries(current);
    if (series == null) {
      return false;
    }

    // The series is kept so getStretchIndexNext can step through it; its first glyph is tried
    // first.
    setStretchFamily(family);
    setStretchSeries(series);
    setStretchIndex(series.charAt(0));
    return true;
  }

  /**
   * Swaps the stored series for the extensible one, whose four positions are read as top, bottom,
   * middle and repeat; the family chosen by sizedGetFontFamily is kept.
   */
  private boolean extendGetFontFamily(GenContext context) {
    int current = getCharacter();
    String series = FontSymbol.getExtendFontSeries(current);
    if (series == null) {
      return false;
    }

    setStretchSeries(series);
    return true;
  }

  private int getStretchIndexHead() {
    return getStretchIndex();
  }

  /**
   * Moves to the glyph after the current one and stores it. At the end of the series it returns -1
   * and leaves the stored index on the last glyph, which stretchSizedCompose relies on to keep the
   * largest one.
   */
  private int getStretchIndexNext() {
    String series = getStretchSeries();
    int next = series.indexOf(getStretchIndex()) + 1;
    if (next == series.length()) {
      return -1;
    }
    char index = series.charAt(next);
    setStretchIndex(index);
    return index;
  }

  private int getStretchTop() {
    return getStretchSeries().charAt(0);
  }

  private int getStretchBottom() {
    return getStretchSeries().charAt(1);
  }

  private int getStretchMiddle() {
    return getStretchSeries().charAt(2);
  }

  private int getStretchRepeat() {
    return getStretchSeries().charAt(3);
  }

  /**
   * A zero numerator means no maxsize, giving a cap of 32767. Internal units scale this operator's
   * total height, e.g. 3/2 with a total height of 20 gives 30. Other units are converted by the
   * context.
   */
  private int getMaxSize(GenContext context) {
    XSymbol result = getMaxSize();
    int number = UnitSymbol.getUnitNumer(result);
    int denom = UnitSymbol.getUnitDenom(result);
    if (number == 0) {
      return 32767;
    } else if (UnitSymbol.isInternal(result)) {
      return number * getTotalHeight() / denom;
    } else {
      return context.getUnitValue(result);
    }
  }

  /**
   * Same conversion as getMaxSize, except that an absent minsize means no minimum (0).
   */
  private int getMinSize(GenContext context) {
    XSymbol result = getMinSize();
    int number = UnitSymbol.getUnitNumer(result);
    int denom = UnitSymbol.getUnitDenom(result);
    if (number == 0) {
      return 0;
    } else if (UnitSymbol.isInternal(result)) {
      return number * getTotalHeight() / denom;
    } else {
      return context.getUnitValue(result);
    }
  }

  /**
   * Turns the element's extent into this operator's target extent, clamped by minsize and maxsize.
   */
  private void stretchGetSizes(GenContext context, IExtent extent) {
    // The natural compose runs with a space as error character, so undisplayable characters
    // compose as a space; the previous setting is restored right after.
    int save = context.getErrorCharacter();
    context.setErrorCharacter(' ');
    compose(context);
    context.setErrorCharacter(save);

    int max = getMaxSize(context);
    int min = getMinSize(context);
    // A maxsize below minsize is raised to it, so the minimum wins.
    if (max < min) {
      max = min;
    }
    int height = extent.getHeight();
    int depth = extent.getDepth();
    int width = extent.getWidth();
    debug("fixed size", extent);

    // Symmetric vertical operators are centered on the axis at minus height, using the larger of
    // the extents above and below it on both sides. E.g. height 30, depth 10, minus 5: above 25,
    // below 15, so height 30 and depth 20, each then reduced by one rule thickness.
    if (getIsVertical() && getIsSymmetric()) {
      int minus = context.getMinusHeight();
      height = Math.max(height - minus, depth + minus);
      height = height + minus;
      depth = height - minus - minus;
      // The cap is raised to at least twice the axis height so a symmetric operator can reach the
      // axis.
      if (max < minus + minus) {
        max = minus + minus;
      }
      height = height - context.getRuleThickness();
      depth = depth - context.getRuleThickness();
    }

    if (getIsVertical()) {
      // desired is height minus depth, twice the offset of the extent's center from the baseline;
      // it is clamped to the cap so a far-off center cannot exceed maxsize.
      int desired = height - depth;
      if (desired > max) {
        height = max;
        depth = 0;
        desired = max;
      }
      if (-desired > max) {
        depth = max;
        height = 0;
        desired = -max;
      }
      // Lowering max or min by one gives it the same parity as desired, so the halves below are
      // exact: height - depth stays desired and height + depth equals the limit. E.g. max 20 and
      // desired 10 give height 15 and depth 5.
      if (((max + desired) & 1) != 0) {
        max = max - 1;
      }
      if (((min + desired) & 1) != 0) {
        min = min - 1;
      }

      if ((height + depth) > max) {
        height = (max + desired) / 2;
        depth = (max - desired) / 2;
      }
      if ((height + depth) < min) {
        height = (min + desired) / 2;
        depth = (min - desired) / 2;
      }
    } else {
      // Horizontal operators only clamp their width.
      if (width > max) {
        width = max;
      }
      if (width < min) {
        width = min;
      }
    }

    extent.setExtent(height, depth, width);
    debug("desired size", extent);
  }

  /**
   * Length the operator has to reach: total height when vertical, width otherwise, lazy operators
   * included.
   */
  private int getDesiredSize(IExtent extent) {
    if (getIsVertical()) {
      return extent.getTotalHeight();
    } else if (getIsLazy()) {
      return extent.getWidth();
    } else {
      return extent.getWidth();
    }
  }

  /**
   * Length a glyph offers; a lazy glyph's total height counts because it is laid out along the
   * horizontal.
   */
  private int getNaturalSize(IExtent extent) {
    if (getIsVertical()) {
      return extent.getTotalHeight();
    } else if (getIsLazy()) {
      return extent.getTotalHeight();
    } else {
      return extent.getWidth();
    }
  }

  /**
   * Replaces the measured width with the character width and keeps 1.5 times the difference as
   * hoffset; e.g. extent width 10 and character width 8 give hoffset 3.
   */
  private void getCharacterExtent(GenContext context, int index, IExtent extent) {
    context.getCharacterExtent(index, extent);
    int width = extent.getWidth();
    extent.setWidth(context.getCharacterWidth(index));
    setHOffset(3 * (width - extent.getWidth()) / 2);
  }

  protected int getSubscriptShift() {
    return getHOffset();
  }

  /*** COMPOSE PROCESSING *****************************************************/

  public void composeCopy(GenContext context, INode elt) {
    super.composeCopy(context, elt);
    // The stretch state chosen on the source node is carried over so this node draws the same way
    // without recomposing.
    MmlStretchOp source = MmlNode.toMmlStretchOp
        ((MmlNode) elt);
    copyMembers(source);
  }

  public void composeExtent(GenContext context) {
    // Once a stretch strategy has set the extent, the normal extent composition is skipped so it
    // is not overwritten.
    if (!getIsComposed()) {
      super.composeExtent(context);
    }
  }

  public void redrawChildren(GenContext context) {
    if (getIsComposed()) {
      stretchDraw(context);
    } else {
      super.redrawChildren(context);
    }
  }

  public void stretchCompose(GenContext context, IExtent extent) {
    // The first strategy that succeeds sets the extent and the composed flag. If all fail, the
    // operator is composed normally and the flag stays clear, so extent and drawing come from the
    // superclass.
    setIsComposed(false);
    if (stretchLargeCompose(context, extent)) {
      setIsComposed(true);
    } else if (stretchSizedCompose(context, extent)) {
      setIsComposed(true);
    } else if (stretchHandCompose(context, extent)) {
      setIsComposed(true);
    } else if (stretchFontCompose(context, extent)) {
      setIsComposed(true);
    } else {
      compose(context);
    }
  }

  private boolean stretchHandCompose(GenContext context, IExtent extent) {
    int thickness = stretchGetThickness();
    if (thickness == 0) {
      return false;
    }
    // Converts rule units to a length; e.g. thickness 7 with rule thickness 2 gives 14.
    thickness = thickness * context.getRuleThickness();

    IExtent desired = new Extent(extent);
    stretchGetSizes(context, desired);
    // The cross size is the stroke band: the width for vertical operators, or the height with
    // depth 1 for horizontal ones.
    if (getIsVertical()) {
      desired.setWidth(thickness);
    } else {
      desired.setHeight(thickness);
      desired.setDepth(1);
    }

    debug("stretch by hand", desired);
    setExtent(desired);
    return true;
  }

  private boolean stretchLargeCompose(GenContext context, IExtent extent) {
    if (!largeGetFontFamily(context)) {
      return false;
    }
    String family = getStretchFamily();
    int index = getStretchIndex();

    // The glyph is measured in the symbol font, and the text font is restored before the font size
    // is recorded.
    context.setSymbolFont(family);
    IExtent result = new Extent();
    getCharacterExtent(context, index, result);
    context.setTextFont();
    setStretchSize(context.getFontSize());

    int height = result.getHeight();
    int depth = result.getDepth();
    int minus = context.getMinusHeight();
    // Shifts the glyph so its center sits on the axis: (height - depth) / 2 becomes minus. E.g.
    // height 20, depth 4 and minus 5 give offset -3, height 17 and depth 7. The offset is kept as
    // voffset for stretchFontDraw.
    int offset = (minus + minus + depth - height) / 2;
    result.setHeight(height + offset);
    result.setDepth(depth - offset);
    setVOffset(offset);

    debug("stretch by large", result);
    setExtent(result);
    return true;
  }

  private boolean stretchSizedCompose(GenContext context, IExtent extent) {
    if (!sizedGetFontFamily(context)) {
      return false;
    }
    String family = getStretchFamily();
    int index = getStretchIndex();

    IExtent desired = new Extent(extent);
    stretchGetSizes(context, desired);
    int desiredSize = getDesiredSize(desired);
    // naturalSize is read from this node's own extent.
    int naturalSize = getNaturalSize(this);
    // If the text already reaches the desired size, index -2 tells stretchSizedDraw to draw the
    // children unchanged; lazy operators still need their replacement glyph.
    if ((desiredSize <= naturalSize) && !getIsLazy()) {
      setStretchFamily(null);
      setStretchIndex(-2);
      debug("stretch natural", this);
      return true;
    }
    // saved keeps the target extent, because desired is reused to measure each glyph.
    IExtent saved = new Extent(desired);
    debug("saved extent", saved);

    context.setSymbolFont(family);
    for (index = getStretchIndexHead(); index != -1;
         index = getStretchIndexNext()) {
      // Reaching REPLACEMENT in the series means no single glyph sufficed and the assembly of
      // extensible pieces is used; the loop ends here either way.
      if (index == FontSymbol.REPLACEMENT) {
        if (extendGetFontFamily(context)) {
          setStretchSize(context.getFontSize());
          int top = getStretchTop();
          int bottom = getStretchBottom();
          int middle = getStretchMiddle();
          int repeat = getStretchRepeat();

          // The minimum assembly has one repeat piece, or two when a middle piece splits it.
          // missing is how far that minimum, plus any top, bottom and middle pieces, exceeds the
          // desired size, and never drops below 0. E.g. top 10, bottom 10, repeat 8, no middle,
          // desired 20: missing is 8.
          int parts = (middle == FontSymbol.REPLACEMENT) ? 1 : 2;
          parts = (parts * context.getCharacterThickness(repeat));
          int missing = parts - desiredSize;
          if (top != FontSymbol.REPLACEMENT) {
            missing = missing + context.getCharacterThickness(top);
          }
          if (bottom != FontSymbol.REPLACEMENT) {
            missing = missing + context.getCharacterThickness(bottom);
          }
          if (middle != FontSymbol.REPLACEMENT) {
            missing = missing + context.getCharacterThickness(middle);
          }
          if (missing < 0) {
            missing = 0;
          }

          desired.resetExtent();
          context.getCharacterExtent(repeat, desired);
          // The surplus widens a lazy assembly. A vertical one gets half of it, rounded up, added
          // to both height and depth, e.g. 8 adds 4 to each.
          if (getIsLazy()) {
            int width = missing + saved.getWidth();
            desired.setExtent(desired.getWidth(), 1, width + 1);
            debug("extend", desired);
          } else {
            int offset = (missing + 1) / 2;
            desired.setHeight(offset + saved.getHeight());
            desired.setDepth(offset + saved.getDepth());
            debug("extend", desired);
          }
        }
        break;
      } else {
        desired.resetExtent();
        getCharacterExtent(context, index, desired);
        int size = getNaturalSize(desired);
        setStretchSize(context.getFontSize());

        // A lazy glyph swaps height and width; a horizontal one keeps its width and takes its
        // stroke thickness as height.
        if (getIsLazy()) {
          int width = desired.getTotalHeight();
          desired.setExtent(desired.getWidth(), 1, width + 1);
        } else if (!getIsVertical()) {
          desired.setHeight(context.getCharacterThickness(index));
          desired.setDepth(1);
        }

        debug("trying " + Integer.toHexString(index), desired);
        // The first glyph at least as long as the desired size is kept.
        if (desiredSize <= size) {
          break;
        }
      }
    }

    context.setTextFont();
    // When the series ran out, the stored index is still the largest glyph. Characters that can be
    // drawn by hand give up here so stretchHandCompose gets its turn; others keep that largest
    // glyph.
    if ((index == -1) && (stretchGetThickness() != 0)) {
      setStretchFamily(null);
      setStretchIndex(-1);
      return false;
    }

    debug("stretch by size", desired);
    setExtent(desired);
    return true;
  }

  private boolean stretchFontCompose(GenContext context, IExtent extent) {
    if (!stretchGetFontFamily(context)) {
      return false;
    }
    String family = getStretchFamily();
    int index = getStretchIndex();

    IExtent desired = new Extent(extent);
    stretchGetSizes(context, desired);
    int desiredSize = getDesiredSize(desired);

    context.setSymbolFont(family);
    desired.resetExtent();
    getCharacterExtent(context, index, desired);
    int naturalSize = getNaturalSize(desired);

    // The font size is rescaled through UnitSymbol.multiply with desiredSize and naturalSize. The
    // glyph is then measured again at that size, which is stored for stretchFontDraw.
    setStretchSize(UnitSymbol.multiply(context.getFontSize(),
                                       desiredSize, naturalSize));

    context.setSymbolFont(family, getStretchSize());
    desired.resetExtent();
    getCharacterExtent(context, index, desired);
    if (getIsLazy()) {
      int width = desired.getTotalHeight();
      desired.setExtent(desired.getWidth(), 1, width + 1);
    } else if (!getIsVertical()) {
      desired.setHeight(context.getCharacterThickness(index));
      desired.setDepth(1);
    }
    context.setTextFont();
    debug("stretch by font", desired);
    setExtent(desired);
    return true;
  }

  /**
   * Reads the state stretchCompose left behind, in the same order; redrawContent is the fallback.
   */
  public void stretchDraw(GenContext context) {
    if (stretchLargeDraw(context)) {
      return;
    } else if (stretchSizedDraw(context)) {
      return;
    } else if (stretchHandDraw(context)) {
      return;
    } else if (stretchFontDraw(context)) {
      return;
    } else {
      redrawContent(context);
    }
  }

  /**
   * Draws lines on a grid of rule thicknesses. xcN and ycN lie N thicknesses from the x0 and y0
   * edges, with y0 the depth edge and y1 the height edge; xr1 and yr1 lie one thickness in from
   * the right and depth edges. E.g. a left bracket gets its vertical stroke at xc1 and its serifs
   * from xc2 to xc5.
   */
  private boolean stretchHandDraw(GenContext context) {
    if (stretchGetThickness() == 0) {
      return false;
    }
    String test = getTextData();
    int current = getCharacter(test);
    int thick = context.getRuleThickness();
    context.setPenThickness(thick);

    int x0 = getX();
    int x1 = getX() + getWidth();
    int y0 = getY() - getDepth();
    int y1 = getY() + getHeight();
    int xm = (x0 + x1) / 2;
    int ym = (y0 + y1) / 2;

    int xc1 = x0 + 1 * thick;
    int xc2 = x0 + 2 * thick;
    int xc3 = x0 + 3 * thick;
    int xc5 = x0 + 5 * thick;
    int yc1 = y0 + 1 * thick;
    int yc2 = y0 + 2 * thick;
    int yc3 = y0 + 3 * thick;
    int yc4 = y0 + 4 * thick;
    int yc5 = y0 + 5 * thick;

    int xr1 = x1 - thick;
    int yr1 = y0 + thick;

    // Characters are matched on the mapped stretch character, and '||' on the text itself.
    // Anything not listed returns false so stretchFontDraw can try.
    if (current == '/') {
      // slash
      context.drawLine(xc1, y0, xc5, y1);
    } else if (current == '\\') {
      // backslash
      context.drawLine(xc5, y0, xc1, y1);
    } else if (current == '[') {
      // left bracket
      context.drawLine(xc1, y0, xc1, y1);
      context.drawLine(xc2, yr1, xc5, yr1);
      context.drawLine(xc2, y1, xc5, y1);
    } else if (current == ']') {
      // right bracket
      context.drawLine(xc5, y0, xc5, y1);
      context.drawLine(xc2, yr1, xc5, yr1);
      context.drawLine(xc2, y1, xc5, y1);
    } else if ((current == 0x0305) || (current == 0x0332)) {
      // overline / low line
      context.drawLine(x0, yc2, x1, yc2);
    } else if ((current == 0x0333) || (current == 0x033f)) {
      // double line
      context.drawLine(x0, yc2, x1, yc2);
      context.drawLine(x0, yc4, x1, yc4);
    } else if ((current == 0x0302) || (current == 0x032d)) {
      // circumflex
      context.drawLine(x0, yc2, xm, yc5);
      context.drawLine(xm, yc5, x1, yc2);
    } else if ((current == 0x030c) || (current == 0x032c)) {
      // caron
      context.drawLine(x0, yc5, xm, yc2);
      context.drawLine(xm, yc2, x1, yc5);
    } else if ((current == 0x2223) || (current == '|')) {
      // single vertical bar
      context.drawLine(xc1, y0, xc1, y1);
    } else if ((current == 0x2225) || (test.equals("||"))) {
      // double vertical bar
      context.drawLine(xc1, y0, xc1, y1);
      context.drawLine(xc3, y0, xc3, y1);
    } else if (current == 0x2980) {
      // triple vertical bar
      context.drawLine(xc1, y0, xc1, y1);
      context.drawLine(xc3, y0, xc3, y1);
      context.drawLine(xc5, y0, xc5, y1);
    } else if (current == 0x2308) {
      // left ceiling
      context.drawLine(xc1, y0, xc1, y1);
      context.drawLine(xc2, y1, xc5, y1);
    } else if (current == 0x2309) {
      // right ceiling
      context.drawLine(xc5, y0, xc5, y1);
      context.drawLine(xc2, y1, xc5, y1);
    } else if (current == 0x230a) {
      // left floor
      context.drawLine(xc1, y0, xc1, y1);
      context.drawLine(xc2, yr1, xc5, yr1);
    } else if (current == 0x230b) {
      // right floor
      context.drawLine(xc5, y0, xc5, y1);
      context.drawLine(xc2, yr1, xc5, yr1);
    } else if (current == 0x23b4) {
      // top square bracket
      context.drawLine(x0, yc5, x1, yc5);
      context.drawLine(x0, yc1, x0, yc4);
      context.drawLine(xr1, yc1, xr1, yc4);
    } else if (current == 0x23b5) {
      // bottom square bracket
      context.drawLine(x0, yc2, x1, yc2);
      context.drawLine(x0, yc2, x0, yc5);
      context.drawLine(xr1, yc2, xr1, yc5);
    } else if (current == 0x27e6) {
      // left white square bracket
      context.drawLine(xc1, y0, xc1, y1);
      context.drawLine(xc3, y0, xc3, y1);
      context.drawLine(xc2, yr1, xc5, yr1);
      context.drawLine(xc2, y1, xc5, y1);
    } else if (current == 0x27e7) {
      // right white square bracket
      context.drawLine(xc5, y0, xc5, y1);
      context.drawLine(xc3, y0, xc3, y1);
      context.drawLine(xc2, yr1, xc5, yr1);
      context.drawLine(xc2, y1, xc5, y1);
    } else if ((current == 0x27e8) || (current == '<')) {
      // left angle bracket
      context.drawLine(xc5, y0, xc1, ym);
      context.drawLine(xc1, ym, xc5, y1);
    } else if ((current == 0x27e9) || (current == '>')) {
      // right angle bracket
      context.drawLine(xc1, y0, xc5, ym);
      context.drawLine(xc5, ym, xc1, y1);
    } else if (current == 0x27ea) {
      // left double angle bracket
      context.drawLine(xc3, y0, xc1, ym);
      context.drawLine(xc1, ym, xc3, y1);
      context.drawLine(xc5, y0, xc3, ym);
      context.drawLine(xc3, ym, xc5, y1);
    } else if (current == 0x27eb) {
      // right double angle bracket
      context.drawLine(xc1, y0, xc3, ym);
      context.drawLine(xc3, ym, xc1, y1);
      context.drawLine(xc3, y0, xc5, ym);
      context.drawLine(xc5, ym, xc3, y1);
    } else if (current == 0xfe3d) {
      // double angle bracket over
      context.drawLine(x0, yc1, xm, yc3);
      context.drawLine(xm, yc3, x1, yc1);
      context.drawLine(x0, yc3, xm, yc5);
      context.drawLine(xm, yc5, x1, yc3);
    } else if (current == 0xfe3e) {
      // double angle bracket under
      context.drawLine(x0, yc3, xm, yc1);
      context.drawLine(xm, yc1, x1, yc3);
      context.drawLine(x0, yc5, xm, yc3);
      context.drawLine(xm, yc3, x1, yc5);
    } else if (current == 0xfe3f) {
      // angle bracket over
      context.drawLine(x0, yc2, xm, yc5);
      context.drawLine(xm, yc5, x1, yc2);
    } else if (current == 0xfe40) {
      // angle bracket under
      context.drawLine(x0, yc5, xm, yc2);
      context.drawLine(xm, yc2, x1, yc5);
    } else {
      return false;
    }
    return true;
  }

  private boolean stretchLargeDraw(GenContext context) {
    // Redoes the large-operator font choice from the attributes instead of trusting stored state,
    // then draws the single glyph.
    if (!largeGetFontFamily(context)) {
      return false;
    }
    return stretchFontDraw(context);
  }

  private boolean stretchSizedDraw(GenContext context) {
    String family = getStretchFamily();
    int index = getStretchIndex();

    // -1 means no sized glyph was chosen, and -2 means the natural rendering fits.
    if (index == -1) {
      return false;
    } else if (index == -2) {
      super.redrawChildren(context);
      return true;
    }

    // An assembly is drawn piece by piece in the symbol font at the stored size, along x for lazy
    // operators and along y otherwise; other indexes are single glyphs.
    if (index == FontSymbol.REPLACEMENT) {
      context.setSymbolFont(family, getStretchSize());
      if (getIsLazy()) {
        stretchLazyDraw(context);
      } else {
        stretchExtendDraw(context);
      }
      context.setTextFont();
      return true;
    } else {
      return stretchFontDraw(context);
    }
  }

  private void stretchExtendDraw(GenContext context) {
    // Works in baseline-relative coordinates: top starts at the height edge and bottom at minus
    // the depth. Top and bottom pieces are placed first, each moving its edge inward.
    int top = getHeight();
    int bottom = -getDepth();

    top = stretchExtendTop(context, top, bottom, getStretchTop());
    bottom = stretchExtendBottom(context, top, bottom, getStretchBottom());

    int middle = getStretchMiddle();
    if (middle != FontSymbol.REPLACEMENT) {
      int upper = context.getCharacterHeight(middle);
      int lower = context.getCharacterDepth(middle);
      // The middle piece is centered between the remaining edges, and repeat pieces fill the gap
      // above it and the gap below it.
      int overlap = 4 * (upper + lower - context.getCharacterThickness(middle));
      int ym = (top - upper + bottom + lower) / 2;
      context.drawCharacter(middle, getX(), getY() + ym);
      stretchExtendRepeat(context, top, ym + (upper - overlap));
      stretchExtendRepeat(context, ym - (lower - overlap), bottom);
    } else {
      stretchExtendRepeat(context, top, bottom);
    }
  }

  private void stretchLazyDraw(GenContext context) {
    // Same layout along x: left starts at the width and right at 0, both relative to getX.
    int left = getWidth();
    int right = 0;

    left = stretchLazyTop(context, left, right, getStretchTop());
    right = stretchLazyBottom(context, left, right, getStretchBottom());

    int middle = getStretchMiddle();
    if (middle != FontSymbol.REPLACEMENT) {
      int upper = context.getCharacterHeight(middle);
      int lower = context.getCharacterDepth(middle);
      int overlap = 4 * (upper + lower - context.getCharacterThickness(middle));
      int xm = (left - upper + right - lower) / 2;
      context.drawLazyCharacter(middle, getX() + xm, getY());
      stretchLazyRepeat(context, left, xm + (upper + lower - overlap));
      stretchLazyRepeat(context, xm + overlap, right);
    } else {
      stretchLazyRepeat(context, left, right);
    }
  }

  /**
   * Draws the piece with its top at top and returns that edge moved down by the piece size less an
   * overlap. The overlap is derived from how far the piece's height plus depth exceeds its
   * thickness. A REPLACEMENT piece is skipped and the edge returned unchanged.
   */
  private int stretchExtendTop(GenContext context, int top, int bottom,
                               int repeat) {
    if (repeat == FontSymbol.REPLACEMENT) {
      return top;
    }
    int upper = context.getCharacterHeight(repeat);
    int lower = context.getCharacterDepth(repeat);
    int overlap = 4 * (upper + lower - context.getCharacterThickness(repeat));
    context.drawCharacter(repeat, getX(), getY() + (top - upper));
    return top - (upper + lower - overlap);
  }

  /**
   * Horizontal counterpart: the piece occupies the span that ends at top along x.
   */
  private int stretchLazyTop(GenContext context, int top, int bottom,
                             int repeat) {
    if (repeat == FontSymbol.REPLACEMENT) {
      return top;
    }
    int upper = context.getCharacterHeight(repeat);
    int lower = context.getCharacterDepth(repeat);
    int overlap = 4 * (upper + lower - context.getCharacterThickness(repeat));
    context.drawLazyCharacter(repeat, getX() + (top - upper - lower), getY());
    return top - (upper + lower - overlap);
  }

  /**
   * Draws the piece with its depth edge at bottom, its baseline at bottom plus depth, and moves
   * bottom up.
   */
  private int stretchExtendBottom(GenContext context, int top, int bottom,
                                  int repeat) {
    if (repeat == FontSymbol.REPLACEMENT) {
      return bottom;
    }
    int upper = context.getCharacterHeight(repeat);
    int lower = context.getCharacterDepth(repeat);
    int overlap = 4 * (upper + lower - context.getCharacterThickness(repeat));
    context.drawCharacter(repeat, getX(), getY() + (bottom + lower));
    return bottom + (upper + lower - overlap);
  }

  /**
   * Horizontal counterpart: the piece starts at bottom along x.
   */
  private int stretchLazyBottom(GenContext context, int top, int bottom,
                                int repeat) {
    if (repeat == FontSymbol.REPLACEMENT) {
      return bottom;
    }
    int upper = context.getCharacterHeight(repeat);
    int lower = context.getCharacterDepth(repeat);
    int overlap = 4 * (upper + lower - context.getCharacterThickness(repeat));
    context.drawLazyCharacter(repeat, getX() + bottom, getY());
    return bottom + (upper + lower - overlap);
  }

  /**
   * Places repeat pieces alternately from both ends until the edges meet or cross, so the last
   * pieces may overlap.
   */
  private void stretchExtendRepeat(GenContext context, int top, int bottom) {
    int repeat = getStretchRepeat();
    while (top > bottom) {
      top = stretchExtendTop(context, top, bottom, repeat);
      bottom = stretchExtendBottom(context, top, bottom, repeat);
    }
  }

  /**
   * Same alternation along x, using the lazy placement helpers.
   */
  private void stretchLazyRepeat(GenContext context, int top, int bottom) {
    int repeat = getStretchRepeat();
    while (top > bottom) {
      top = stretchLazyTop(context, top, bottom, repeat);
      bottom = stretchLazyBottom(context, top, bottom, repeat);
    }
  }

  /**
   * Draws one glyph in the stored family and size. Vertical glyphs cancel the left bearing and
   * apply voffset, lazy glyphs are shifted on y by the right bearing, and horizontal glyphs cancel
   * the left bearing and align the glyph top with the extent height.
   */
  private boolean stretchFontDraw(GenContext context) {
    String family = getStretchFamily();
    int index = getStretchIndex();
    if (index == -1) {
      return false;
    }
    context.setSymbolFont(family, getStretchSize());
    int px = 0, py = 0;

    if (getIsVertical()) {
      px = -context.getCharacterLeftBearing(index);
      py = getVOffset();
    } else if (getIsLazy()) {
      px = 0;
      py = -context.getCharacterRightBearing(index);
    } else {
      px = -context.getCharacterLeftBearing(index);
      py = getHeight() - context.getCharacterHeight(index);
    }
    px = getX() + px;
    py = getY() + py;

    if (getIsLazy()) {
      context.drawLazyCharacter(index, px, py);
    } else {
      context.drawCharacter(index, px, py);
    }

    context.setTextFont();
    return true;
  }
}
