/*
 * Measures and draws characters, strings and rules in integer units, two per pixel, on top of a
 * Graphics2D supplied through setGraphics. The font mode, family, shape, series and size fields
 * select a GenFont, which getGenFont caches and rebuilds when that state changes. Metrics come
 * from TextLayout and FontMetrics bounds rounded to whole units, so a Graphics2D must be set
 * before any metric is read. Characters the font cannot show are expanded through UniChar into
 * base-plus-mark clusters: the _compose* methods size them into an IExtent, and the _draw* methods
 * reuse the same placement rules to draw them. All pixel output goes through protected hooks such
 * as __fillRect, _fillPoly and _drawFontCharacter, whose bodies here only assert.
 */
package com.jallanix.renderer.drawing;

import com.jallanix.chars.CustomChar;
import com.jallanix.chars.UTFChar;
import com.jallanix.chars.UniChar;
import com.jallanix.chars.XMLChar;
import com.jallanix.colors.ColorSymbol;
import com.jallanix.common.types.ZObject;
import com.jallanix.fonts.FontValue;
import com.jallanix.fonts.IFontType;
import com.jallanix.fonts.XFontType;
import com.jallanix.geometry.Extent;
import com.jallanix.geometry.IExtent;
import com.jallanix.renderer.framework.ZGenApp;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitContext;
import com.jallanix.units.UnitSymbol;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;

/**
 * Holds its own four int font fields and forwards the named IFontType setters and tests to
 * XFontType with itself as target. It passes itself as the UnitContext to UnitSymbol.getUnitValue,
 * so point sizes are resolved against this object.
 */
class GenGraphics extends ZObject implements IFontType, UnitContext, IGraphics 
{
    private Graphics2D graphics;
    private XSymbol foreground;
    private XSymbol background;
    private XSymbol errorColor; 
    private int errorCharacter;
    private int fontMode;
    private int fontFamily;
    private int fontShape;
    private int fontSeries;
    private XSymbol fontSize;
    private GenFont genFont;
    private XSymbol sminSize;
    private XSymbol aminSize;
    private boolean antiAlias;
    /**
     * Every coordinate and metric in this class is in units of this size, with two per pixel. Rule
     * thickness, rule extension and script shift are all whole multiples of it.
     */
    private static final int unitsPerPixel = 2;
    /**
     * The above and below gap multipliers are only stored and returned here; createMembers sets
     * both to 2.
     */
    private int aboveMultiplier;
    private int belowMultiplier;
    /**
     * Zero means "one pixel": getPenThickness then returns unitsPerPixel instead of 0.
     */
    private int penThickness;
    /**
     * Selects which side of the TextLayout bounds counts as height and which as depth in
     * getTextHeight and getTextDepth. It stays true unless setGraphics detects otherwise under
     * Aqua.
     */
    private boolean textLayoutOriginIsUpperLeft;
    // Widths of U+2000..U+200A in 18ths of an em.
    private static int[] spaces = { 9, 18, 9, 18, 6, 5, 3, 0, 0, 2, 1 };

    /**
     * The fields are first set to plain defaults, then createMembers replaces the colors, sizes,
     * gap multipliers and pen with working values. The error character '?' is what gets measured
     * and drawn for a null string.
     */
    public GenGraphics()
    {
	graphics = null;
	foreground = null;
	background = null;
	errorColor = null;
	errorCharacter = (int) '?';

	fontMode = 1;
	fontFamily = 0;
	fontShape = 0;
	fontSeries = 0;

	fontSize = null;
	genFont = null;
	sminSize = null;
	aminSize = null;
	antiAlias = false;

	aboveMultiplier = 0;
	belowMultiplier = 0;
	penThickness = 0;

	textLayoutOriginIsUpperLeft = true;

	createMembers();
    }

    private void createMembers() 
    {
	setGraphics(null);
	// Each color setter runs its value through ColorSymbol.checkColorSymbol and ignores a null
	// result, so the field keeps its previous color.
	setForeColor(ColorSymbol._black);
	setBackColor(ColorSymbol._white);
	setErrorColor(ColorSymbol._red);
	fontSize = UnitSymbol.pt(12, 1);
	sminSize = UnitSymbol.pt(8, 1);
	aminSize = UnitSymbol.pt(14, 1);
	setAboveRuleGapMultiplier(2);
	setBelowRuleGapMultiplier(2);
	// A pen of unitsPerPixel, which is 2 units, draws lines exactly one pixel wide.
	setPenThickness(getUnitsPerPixel());
    }

    /**
     * destroy() is called on whatever size symbols are held at this point, including ones a caller
     * passed to setFontSize, setMinSize or setAntiAliasFontSize. Those symbols therefore become
     * owned by this object once they are set.
     */
    private void destroyMembers() 
    {
	setGraphics(null);
	foreground = null;
	background = null;
	errorColor = null;
	fontSize.destroy(); fontSize = null;
	genFont = null;
	sminSize.destroy(); sminSize = null;
	aminSize.destroy(); aminSize = null;
	setAboveRuleGapMultiplier(0);
	setBelowRuleGapMultiplier(0);
	setPenThickness(0);
    }

    protected void destroyObject()
    {
	// Members are released before the superclass teardown, while this object is still whole.
	destroyMembers();
	super.destroyObject();
    }

    public int getFontMode()
    {
	return this.fontMode;
    }

    public void setFontMode(int value)
    {
	// An invalid value is dropped silently and the old mode is kept; the same holds for the
	// family, shape and series setters below.
	if (FontValue.isFontModeValid(value))
	{
	    this.fontMode = value;
	}
    }

    public int getFontFamily()
    {
	return this.fontFamily;
    }

    public void setFontFamily(int value)
    {
	if (FontValue.isFontFamilyValid(value))
	{
	    this.fontFamily = value;
	}
    }

    public int getFontShape()
    {
	return this.fontShape;
    }

    public void setFontShape(int value)
    {
	if (FontValue.isFontShapeValid(value))
	{
	    this.fontShape = value;
	}
    }

    public int getFontSeries()
    {
	return this.fontSeries;
    }

    public void setFontSeries(int value)
    {
	if (FontValue.isFontSeriesValid(value))
	{
	    this.fontSeries = value;
	}
    }

    public void setFontType(int mode, int family, int shape, int series)
    {
	XFontType.setFontType(this, mode, family, shape, series);
    }

    public void setFontType(IFontType value)
    {
	XFontType.setFontType(this, value);
    }

    public boolean isFontType(IFontType value)
    {
	return XFontType.isFontType(this, value);
    }

    public void resetFontType()
    {
	XFontType.resetFontType(this);
    }

    public void setFontModeText()
    {
	XFontType.setFontModeText(this);
    }

    public boolean isFontModeText()
    {
	return XFontType.isFontModeText(this);
    }

    public void setFontModeMath()
    {
	XFontType.setFontModeMath(this);
    }

    public boolean isFontModeMath()
    {
	return XFontType.isFontModeMath(this);
    }

    public void setFontModeSymbol()
    {
	XFontType.setFontModeSymbol(this);
    }

    public boolean isFontModeSymbol()
    {
	return XFontType.isFontModeSymbol(this);
    }

    public void setFontFamilyRoman()
    {
	XFontType.setFontFamilyRoman(this);
    }

    public boolean isFontFamilyRoman()
    {
	return XFontType.isFontFamilyRoman(this);
    }

    public boolean isFontFamilyNormal()
    {
	return XFontType.isFontFamilyNormal(this);
    }

    public void setFontShapeUpright()
    {
	XFontType.setFontShapeUpright(this);
    }

    public boolean isFontShapeUpright()
    {
	return XFontType.isFontShapeUpright(this);
    }

    public void setFontShapeItalic()
    {
	XFontType.setFontShapeItalic(this);
    }

    public boolean isFontShapeItalic()
    {
	return XFontType.isFontShapeItalic(this);
    }

    public void setFontSeriesMedium()
    {
	XFontType.setFontSeriesMedium(this);
    }

    public boolean isFontSeriesMedium()
    {
	return XFontType.isFontSeriesMedium(this);
    }

    public void setFontSeriesBold()
    {
	XFontType.setFontSeriesBold(this);
    }

    public boolean isFontSeriesBold()
    {
	return XFontType.isFontSeriesBold(this);
    }

    /**
     * Converts a size symbol such as 12pt into integer units, with this object as the UnitContext.
     */
    public int getUnitValue(XSymbol size)
    {
	return UnitSymbol.getUnitValue(size, this);
    }

    /**
     * The em is the ink width of 'M' from its black-box bounds, not its advance. The ex is the ink
     * height of 'x' above the baseline.
     */
    public int getEmWidth()
    {
	return getCharacterWidth('M');
    }

    public int getExHeight()
    {
	return getCharacterHeight('x');
    }

    public int getPageWidth()
    {
	assert false;
	return 0;
    }

    public int getPageHeight()
    {
	assert false;
	return 0;
    }

    public XSymbol getForeColor()
    {
	return this.foreground;
    }

    public void setForeColor(XSymbol value)
    {
	XSymbol color = ColorSymbol.checkColorSymbol(value);

	if (color != null)
	{
	    this.foreground = color;
	}
    }

    protected void setForeColor()
    {
	assert false;
    }

    public XSymbol getBackColor()
    {
	return this.background;
    }

    public void setBackColor(XSymbol value)
    {
	XSymbol color = ColorSymbol.checkColorSymbol(value);

	if (color != null)
	{
	    this.background = color;
	}
    }

    protected void setBackColor()
    {
	assert false;
    }

    public XSymbol getErrorColor()
    {
	return this.errorColor;
    }

    public void setErrorColor(XSymbol value)
    {
	XSymbol color = ColorSymbol.checkColorSymbol(value);

	if (color != null)
	{
	    this.errorColor = color;
	}
    }

    /**
     * This switches the current foreground to the error color. Every caller saves getForeColor
     * first and restores it afterwards.
     */
    private void setErrorColor()
    {
	setForeColor(getErrorColor());
    }

    public int getErrorCharacter()
    {
	return this.errorCharacter;
    }

    public void setErrorCharacter(int code)
    {
	this.errorCharacter = code;
    }

    public XSymbol getFontSize()
    {
	return this.fontSize;
    }

    /**
     * A null size is ignored. Any new size re-evaluates anti-aliasing, because that choice depends
     * on the size.
     */
    public void setFontSize(XSymbol value)
    {
	if (value == null)
	{
	    return;
	}

	this.fontSize = value;
	useAntiAlias();
    }

    public XSymbol getMinSize()
    {
	return this.sminSize;
    }

    public void setMinSize(XSymbol value)
    {
	if (value == null)
	{
	    return;
	}

	this.sminSize = value;
    }

    public boolean hasSymbolFont(String name)
    {
	if (name == null)
	{
	    return false;
	}

	return GenFontFamily.getFontFamily(name) != null;
    }

    /**
     * A null name returns to text fonts through setTextFont, which puts the object in math mode
     * rather than text mode.
     */
    public void setSymbolFont(String name)
    {
	if (name == null)
	{
	    setTextFont();
	}
	else
	{
	    setFontModeSymbol();
	    getGenFont().setSymbolFont(name);
	}
    }

    public void setSymbolFont(String name, XSymbol fontSize)
    {
	if (name == null)
	{
	    setTextFont();
	}
	else
	{
	    setFontModeSymbol();
	    getGenFont().setSymbolFont(name, fontSize);
	}
    }

    public void setTextFont()
    {
	setFontModeMath();
    }

    public boolean getAntiAlias()
    {
	return this.antiAlias;
    }

    /**
     * This only stores the flag; it takes effect the next time setFontSize or setGraphics calls
     * useAntiAlias.
     */
    public void setAntiAlias(boolean anti)
    {
	this.antiAlias = anti;
    }

    public XSymbol getAntiAliasFontSize()
    {
	return this.aminSize;
    }

    public void setAntiAliasFontSize(XSymbol value)
    {
	if (value == null)
	{
	    return;
	}

	this.aminSize = value;
    }

    /**
     * Text anti-aliasing is on only when the flag is set and the font size is not below aminSize.
     * For example, with the defaults of 12pt against 14pt, it stays off even with the flag set.
     */
    private void useAntiAlias()
    {
	boolean value = getAntiAlias();
	if (value)
	{
	    XSymbol fs = getFontSize();
	    XSymbol af = getAntiAliasFontSize();
	    value = !UnitSymbol.isLessThan(fs, af);
	}

	setTextAntiAlias(value);
    }

    /**
     * This is an empty hook that receives the anti-alias decision made by useAntiAlias.
     */
    protected void setTextAntiAlias(boolean flag)
    {
    }

    public void scale(double sx, double sy)
    {
	assert false;
    }

    public void rotate(double angle)
    {
	assert false;
    }

    public int getUnitsPerPixel()
    {
	return unitsPerPixel;
    }

    public int getRuleThickness()
    {
	/**
	 * Thickness of  radical rules,  fraction rules,  etc., rounded
	 * up to a whole number of pixels.
	 */
	int unitsPerPixel = this.getUnitsPerPixel();
	int length = this.getMinusThickness();
	// For example, a minus thickness of 5 units gives an offset of 5 % 2 = 1, so the result is 5 +
	// 1 = 6, which is three whole pixels.
	int offset = length % unitsPerPixel;

	if (offset != 0)
	{
	    length = length + (unitsPerPixel - offset);
	}

	return length;
    }

    /**
     * For example, a font size of 48 units gives 48 / 12 = 4, so the extension is 2 * 4 = 8. Below
     * 24 units the max keeps the factor at 2, giving 4 units.
     */
    public int getRuleExtension() 
    {
	/**
	 * The  amount a rule  extends past its
	 * box, proportional to the current font size.
	 */

        return this.getUnitsPerPixel() * Math.max(2, this.getUnitValue(this.getFontSize()) / 12);
    }

    public int getScriptRightShift() 
    {
        int unitsPerPixel = this.getUnitsPerPixel();
        // For example, 48 units / (12 * 2) = 2, so the shift is 2 * 2 = 4 units. Anything under 24
        // units still gives a one-pixel shift of 2.
        return unitsPerPixel * Math.max(1, this.getUnitValue(this.getFontSize()) / (12 * unitsPerPixel));
    }

    public int getAboveRuleGapMultiplier() 
    {
	/**
	 * Multiplier for gap above fraction lines.
	 */
	return this.aboveMultiplier;
    }

    public void setAboveRuleGapMultiplier(int value) 
    {
	/**
	 * Multiplier for gap above fraction lines.
	 */
	this.aboveMultiplier = value;
    }

    public int getBelowRuleGapMultiplier() 
    {
	/**
	 * Multiplier for gap below fraction lines.
	 */
	return this.belowMultiplier;
    }

    public void setBelowRuleGapMultiplier(int value) 
    {
	/**
	 * Multiplier for gap below fraction lines.
	 */
	this.belowMultiplier = value;
    }

    /**
     * The ascent is the ink height of 'M', and the descent is the depth of 'y', which already
     * includes getTextDepth's extra pixel.
     */
    public int getFontAscent()
    {
	return getCharacterHeight('M');
    }

    public int getFontDescent()
    {
	return getCharacterDepth('y');
    }

    public int getFontHeight()
    {
	return getFontMetrics("").getHeight();
    }

    public boolean canDisplay(int code)
    {
	return getGenFont().canDisplay(code);
    }

    public boolean canDisplay(String text)
    {
	return getGenFont().canDisplay(text);
    }

    public String getFontFamily(int code)
    {
	return getGenFont().getFontFamily(code);
    }

    public int getFontIndex(int code)
    {
	return getGenFont().getFontIndex(code);
    }

    public String getFontString(int code)
    {
	return UTFChar.toString(code);
    }

    /**
     * Each per-character metric first treats an XML space as blank outside symbol mode. Such a
     * space has zero height, depth, thickness and bearings, and its width or advance comes from
     * _getSpaceWidth. Otherwise a character the font cannot display measures 0.
     */
    public int getCharacterHeight(int code)
    {
	if (!isFontModeSymbol() && XMLChar.isXmlSpace(code))
	{
	    return 0;
	}

	if (canDisplay(code))
	{
	    return _getCharacterHeight(code);
	}

	return 0;
    }

    public int getCharacterDepth(int code)
    {
	if (!isFontModeSymbol() && XMLChar.isXmlSpace(code))
	{
	    return 0;
	}

	if (canDisplay(code))
	{
	    return _getCharacterDepth(code);
	}

	return 0;
    }

    public int getCharacterWidth(int code)
    {
	if (!isFontModeSymbol() && XMLChar.isXmlSpace(code))
	{
	    return _getSpaceWidth(code);
	}

	if (canDisplay(code))
	{
	    return _getCharacterWidth(code);
	}

	return 0;
    }

    public int getCharacterAdvance(int code)
    {
	if (!isFontModeSymbol() && XMLChar.isXmlSpace(code))
	{
	    return _getSpaceWidth(code);
	}

	if (canDisplay(code))
	{
	    return _getCharacterAdvance(code);
	}

	return 0;
    }

    public int getCharacterThickness(int code)
    {
	if (!isFontModeSymbol() && XMLChar.isXmlSpace(code))
	{
	    return 0;
	}

	if (canDisplay(code))
	{
	    return _getCharacterThickness(code);
	}

	return 0;
    }

    public int getCharacterLeftBearing(int code)
    {
	if (!isFontModeSymbol() && XMLChar.isXmlSpace(code))
	{
	    return 0;
	}

	if (canDisplay(code))
	{
	    return _getCharacterLeftBearing(code);
	}
	else
	{
	    // Unlike the size metrics, a bearing for an undisplayable character falls back to the
	    // bearing of its UniChar expansion, so the marks of a cluster line up with its base.
	    return getStringLeftBearing(UniChar.expandCharacter(code));
	}
    }

    public int getCharacterRightBearing(int code)
    {
	if (!isFontModeSymbol() && XMLChar.isXmlSpace(code))
	{
	    return 0;
	}

	if (canDisplay(code))
	{
	    return _getCharacterRightBearing(code);
	}
	else
	{
	    return getStringRightBearing(UniChar.expandCharacter(code));
	}
    }

    public void getCharacterExtent(int code, IExtent extent)
    {              
        // The character is composed into the caller's extent without resetting it first, so a
        // fresh Extent is needed for a standalone measure.
        _composeCharacter(code, extent);
    }

    public int getStringHeight(String text)
    {
	if (canDisplay(text))
	{
	    return _getStringHeight(text);
	}

	return 0;
    }

    public int getStringDepth(String text)
    {
	if (canDisplay(text))
	{
	    return _getStringDepth(text);
	}

	return 0;
    }

    public int getStringWidth(String text)
    {
	if (canDisplay(text))
	{
	    return _getStringWidth(text);
	}

	return 0;
    }

    public int getStringAdvance(String text)
    {
	if (canDisplay(text))
	{
	    return _getStringAdvance(text);
	}

	return 0;
    }

    public int getStringThickness(String text)
    {
	if (canDisplay(text))
	{
	    return _getStringThickness(text);
	}

	return 0;
    }

    public int getStringLeftBearing(String text)
    {
	int length = 0;
	int code, c;

	// A null text measures the error character when the font can show it; otherwise it falls
	// through and returns 0.
	if (text == null)
	{
	    c = getErrorCharacter();
	    if (canDisplay(c))
	    {
		return _getCharacterLeftBearing(c);
	    }
	}

	if (text == null || text.length() == 0)
	{
	    return length;
	}

	// The cases are tried in order: an XML space gives 0, then the single character's own bearing,
	// then the bearing of the whole string, then the expansion's base.
	code = UniChar.getSingleCharacter(text);

	if (XMLChar.isXmlSpace(code))
	{
	    return length;
	}

	if (canDisplay(code))
	{
	    return _getCharacterLeftBearing(code);
	}

	if (canDisplay(text))
	{
	    return _getStringLeftBearing(text);
	}

	/* 
	 * The font cannot show the string as a whole:
	 * use the base character of its expansion.
	 */
	String expand = UniChar.expandString(text);
	// Taking the first base character of the expansion means the left bearing follows the leftmost
	// glyph actually drawn.
	int base = UniChar.getBaseCharacter(expand, 0);
	length = getCharacterLeftBearing(base);

	return length;
    }

    public int getStringRightBearing(String text)
    {
	int length = 0;
	int code, c;

	if (text == null)
	{
	    c = getErrorCharacter();
	    if (canDisplay(c))
	    {
		return _getCharacterRightBearing(c);
	    }
	}

	if (text == null || text.length() == 0)
	{
	    return length;
	}

	code = UniChar.getSingleCharacter(text);

	if (XMLChar.isXmlSpace(code))
	{
	    return length;
	}

	if (canDisplay(code))
	{
	    return _getCharacterRightBearing(code);
	}

	if (canDisplay(text))
	{
	    return _getStringRightBearing(text);
	}

	/* 
	 * The font cannot show the string as a whole:
	 * use the last base character of its expansion.
	 */
	String expand = UniChar.expandString(text);
	// UniChar.prev from the end of the expansion finds the start of the last cluster, so the right
	// bearing comes from the rightmost base glyph.
	int base = UniChar.getBaseCharacter(expand, UniChar.prev(expand, expand.length()));
	length = getCharacterRightBearing(base);

	return length;
    }

    public void getStringExtent(String text, IExtent extent)
    {              
        _composeString(text, extent);
    }

    public int getMinusHeight()
    {
        // The minus height is at least two thirds of the ex height. For example, with ex = 30 and
        // a U+2212 glyph height of 18, it returns max(20, 18) = 20.
        int result = 2 * this.getExHeight() / 3;
        int minusHeight = this.getCharacterHeight('\u2212');
        if (result > minusHeight)
        {
            minusHeight = result;
        }
        return minusHeight;
    }

    public int getMinusThickness()
    {
        // The thickness is at least one sixth of the ex height; with ex = 30 the floor is 5 units,
        // even if the glyph reports less.
        int result = this.getExHeight() / 6;
        int minusThickness = this.getCharacterThickness('\u2212');
        if (result > minusThickness)
        {
            minusThickness = result;
        }
        return minusThickness;
    }

    public int getPenThickness()
    {
	// A stored 0, as left by destroyMembers or by a caller, still yields a one-pixel pen.
	if (this.penThickness == 0)
	{
	    return this.getUnitsPerPixel();
	}
	else
	{
	    return this.penThickness;
	}
    }

    public void setPenThickness(int value)
    {
	this.penThickness = value;
    }

    public void drawCharacter(int code, int x, int y)
    {
	_drawCharacter(code, x, y);
    }

    public void drawLazyCharacter(int code, int x, int y)
    {
	_drawLazyCharacter(code, x, y);
    }

    public void drawString(String text, int x, int y)
    {
	_drawString(text, x, y);
    }

    public void drawLine(int x1, int y1, int x2, int y2)
    {
	_drawLine(x1, y1, x2, y2);
    }

    public void drawDashedLine(int x1, int y1, int x2, int y2)
    {
	_drawDashedLine(x1, y1, x2, y2);
    }

    public void drawRect(int x, int y, int width, int height)
    {
	_drawRect(x, y, width, height);
    }

    public void fillRect(int x, int y, int width, int height)
    {
	_fillRect(x, y, width, height);
    }

    public void eraseRect(int x, int y, int width, int height)
    {
	_eraseRect(x, y, width, height);
    }

    public void drawArc(int x, int y, int width, int height, int startAngle, int sweep)
    {
	_drawArc(x, y, width, height, startAngle, sweep);
    }

    public void drawImage(
			  Image image,
			  int x, int y)
    {    
	_drawImage(image, x, y);
    }

    protected Graphics2D getGraphics()
    {
	return this.graphics;
    }

    public void setGraphics(Graphics2D value)
    {
	this.graphics = value;
	// Clearing the graphics returns early, because the steps below measure text through it.
	if (this.graphics == null)
	{
	    return;
	}

	useAntiAlias();

	// The hyphen probe runs only when the application reports Aqua; otherwise the upper-left
	// default is kept.
	if (ZGenApp.getTheApp().onEnableAqua())
	{
	    /**
	     * Under Aqua the text layout origin may differ; detect it
	     * from the bounds of a hyphen.
	     */
	    Rectangle2D bounds = getTextBounds('-');
	    // A hyphen sits entirely above the baseline. Bounds that end at or above y = 0 mean y
	    // grows downward from an upper-left origin.
	    textLayoutOriginIsUpperLeft = bounds.getMaxY() <= 0;
	}
    }

    private GenFont getGenFont()
    {
	/*
	 * Keep  the cached font  as long
	 * as possible and re-create only
	 * when needed.
	 */
	XSymbol s;
	GenFont f;

	// The cached font is dropped when its font type no longer matches this object. A size change
	// is handled differently for each mode.
	f = this.genFont;

	if (f != null)
	{
	    if (!f.isFontType(this))
	    {
		f = null;
	    }
	}

	if (f != null)
	{
	    if (!f.isFontSize(this.getFontSize()))
	    {
		// In symbol mode the cached font is resized in place; in other modes a size change forces
		// a new GenFont.
		if (this.isFontModeSymbol())
		{
		    s = this.getFontSize();
		    f.setFontSize(s);
		}
		else
		{
		    f = null;
		}
	    }
	}

	if (f == null)
	{
	    s = this.getFontSize();
	    f = GenFont.getGenFont(this, s);
	}

	this.genFont = f;
	return f;
    }

    protected Font getFont(int code)
    {
	return getGenFont().getFont(code);
    }

    protected Font getFont(String text)
    {
	return getGenFont().getFont(text);
    }

    protected FontMetrics getFontMetrics(int code)
    {
	Graphics2D graphics = this.getGraphics();
	Font font = getFont(code);
	FontMetrics fontMetrics = graphics.getFontMetrics(font);
	return fontMetrics;
    }

    private FontMetrics getFontMetrics(String text)
    {
	Graphics2D graphics = this.getGraphics();
	Font font = getFont(text);
	FontMetrics fontMetrics = graphics.getFontMetrics(font);
	return fontMetrics;
    }

    private Rectangle2D getStringBounds(int code)
    {
	// Bounds are measured for the string of the font index that GenFont maps the code to, not for
	// the code itself.
	int index = getFontIndex(code);
	String string = getFontString(index);
	Graphics2D graphics = this.getGraphics();
	FontMetrics fontMetrics = this.getFontMetrics(code);
	Rectangle2D bounds = fontMetrics.getStringBounds(string, graphics);
	return bounds;
    }

    private Rectangle2D getStringBounds(String text)
    {
	Graphics2D graphics = this.getGraphics();
	FontMetrics fontMetrics = this.getFontMetrics(text);
	Rectangle2D bounds = fontMetrics.getStringBounds(text, graphics);
	return bounds;
    }

    private TextLayout getTextLayout(int code)
    {
	int index = getFontIndex(code);
	String string = getFontString(index);
	Graphics2D graphics = this.getGraphics();
        Font font = this.getFont(code);
        FontRenderContext context = graphics.getFontRenderContext();
	TextLayout layout = new TextLayout(string, font, context);
	return layout;
    }

    private TextLayout getTextLayout(String text)
    {
	Graphics2D graphics = this.getGraphics();
        Font font = this.getFont(text);
        FontRenderContext context = graphics.getFontRenderContext();
	TextLayout layout = new TextLayout(text, font, context);
	return layout;
    }

    private Rectangle2D getTextBounds(int code)
    {
	TextLayout textLayout = getTextLayout(code);
	Rectangle2D textBounds = textLayout.getBounds();
	return textBounds;
    }

    private Rectangle2D getTextBounds(String text)
    {
	TextLayout textLayout = getTextLayout(text);
	Rectangle2D textBounds = textLayout.getBounds();
	return textBounds;
    }

    private Rectangle2D getBlackBoxBounds(int code)
    {
	TextLayout textLayout = getTextLayout(code);
	int startTextHit = 0;
	int endTextHit = 1;
	// Hits 0 to 1 cover only the first character of the mapped font string.
	Shape blackBox = textLayout.getBlackBoxBounds(startTextHit, endTextHit);
	Rectangle2D blackBoxBounds2D = blackBox.getBounds2D();
	return blackBoxBounds2D;
    }

    private Rectangle2D getBlackBoxBounds(String text)
    {
	TextLayout textLayout = getTextLayout(text);
	int startTextHit = 0;
	int endTextHit = text.length();
	Shape blackBox = textLayout.getBlackBoxBounds(startTextHit, endTextHit);
	Rectangle2D blackBoxBounds2D = blackBox.getBounds2D();
	return blackBoxBounds2D;
    }

    private int getTextHeight(Rectangle2D bounds)
    {
	double value = 0.0;

	// For example, with an upper-left origin, bounds at y = -10.3 give a height of ceil(10.3) =
	// 11. With the other origin, the top is y + height instead.
	if (this.textLayoutOriginIsUpperLeft)
	{
	    value = -bounds.getY();
	}
	else
	{
	    value = bounds.getY() + bounds.getHeight();
	}

	value = Math.ceil(value);
	return (int) value;
    }

    private int getTextDepth(Rectangle2D bounds)
    {
	double value = 0.0;

	if (this.textLayoutOriginIsUpperLeft)
	{
	    value = bounds.getY() + bounds.getHeight();
	}
	else
	{
	    value = -bounds.getY();
	}

	// Glyphs lying wholly above the baseline get depth 0 before the pixel is added. For example, y
	// = -10.3 with height 13 gives 2.7 + 2 = 4.7, which rounds up to 5.
	if (value <= 0.0)
	{
	    value = 0.0;
	}

	value = value + this.getUnitsPerPixel();
	value = Math.ceil(value);
	return (int) value;
    }

    private int getTextWidth(Rectangle2D bounds)
    {
	double value = bounds.getWidth();
	value = Math.ceil(value);
	return (int) value;
    }

    private int getTextLeftBearing(Rectangle2D bounds)
    {
	// Bearings round down with floor, while widths and heights round up with ceil. This keeps the
	// ink inside the measured box.
	double value = bounds.getX();
	value = Math.floor(value);
	return (int) value;
    }

    private int getTextRightBearing(Rectangle2D bounds)
    {
	double value = bounds.getX() + bounds.getWidth();
	value = Math.floor(value);
	return (int) value;
    }

    private int getTextThickness(Rectangle2D bounds)
    {
	double value = bounds.getHeight();
	value = Math.ceil(value);
	return (int) value;
    }

    /**
     * The correction is the slant of 'I' scaled to a height. For example, an upright 'I' of width
     * 10 and height 40, against a slanted width of 18, with a value of 40, gives 40 * 8 / 40 = 8.
     */
    private int getItalicCorrection(int value)
    {
        if (this.isFontShapeUpright())
            return 0;

	int oldShape = this.getFontShape();
        int base = 'I';

	// The temporary switch to upright makes getGenFont drop its cached font. Restoring the old
	// shape makes it build the slanted one again.
	this.setFontShapeUpright();
	int oldH = this._getCharacterHeight(base);
	int oldW = this._getCharacterWidth(base);
	this.setFontShape(oldShape);

	int newW = this._getCharacterWidth(base);
	int result = value * (newW - oldW) / oldH;
        return result;
    }

    private void _drawLine(int x1, int y1, int x2, int y2)
    {
	int px = this.getPenThickness();

	// Straight lines become rectangles, and slanted lines become parallelograms that are px thick.
	if (x1 == x2)
	{
	    _fillRect(x1, y1, px, y2 - y1);
	}
	else
	    if (y1 == y2)
	{
	    // The negative height makes _fillRect normalize the rectangle, so the line grows upward
	    // from y1. For example, y1 = 100 and px = 2 fill rows 98 to 100.
	    _fillRect(x1, y1, x2 - x1, -px);
	}
	else
	    if (Math.abs(y2 - y1) > Math.abs(x2 - x1))
	{
	    // In a steep line the thickness is added along x; its sign flips when the line runs
	    // upward, so the parallelogram keeps the same winding.
	    if (y2 < y1)
	    {
		px = -px;
	    }

	    setForeColor();
	    Polygon poly = new Polygon();
	    poly.addPoint(x1, y1);
	    poly.addPoint(x2, y2);
	    poly.addPoint(x2 + px, y2);
	    poly.addPoint(x1 + px, y1);

	    _fillPoly(poly);
	}
	else
	{
	    // In a shallow line the thickness is added along y, again with its sign tied to the
	    // direction.
	    if (x2 < x1)
	    {
		px = -px;
	    }

	    setForeColor();
	    Polygon poly = new Polygon();
	    poly.addPoint(x1, y1);
	    poly.addPoint(x2, y2);
	    poly.addPoint(x2, y2 - px);
	    poly.addPoint(x1, y1 - px);

	    _fillPoly(poly);
	}
    }

    private void _drawDashedLine(int x1, int y1, int x2, int y2)
    {
	// Dashes and gaps are each s units long, twice the pen thickness, so the pattern repeats every
	// 2s.
	int s = this.getPenThickness();
	s = s + s;

	if (x1 == x2)
	{
	    int M, N;
	    int y;

	    if (y1 < y2)
	    {
		// A reversed line is drawn by the swapped call; the loop below then runs zero times,
		// because y already starts below y2.
		_drawDashedLine(x2, y2, x1, y1);
	    }

	    y = y1;

	    while (y > y2)
	    {
		// The phase comes from the coordinates, so dashes line up across separate calls. For
		// example, with s = 4, x = 10 and y1 = 0: 10 % 8 = 2, so M = 2, the dash runs 10 to 12,
		// and the next dash starts at 16 with a full length of 4.
		M = s - (x1 - y) % (s + s);
		N = y - M;
		if (N < y2)
		{
		    N = y2;
		}

		if (y > N)
		{
		    _drawLine(x1, y, x1, N);
		}

		y = N - s;
	    }
	}
	else
	    if (y1 == y2)
	{
	    int M, N;
	    int x;

	    if (x1 > x2)
	    {
		_drawDashedLine(x2, y2, x1, y1);
	    }

	    x = x1;

	    while (x < x2)
	    {
		M = s - (x - y1) % (s + s);
		N = x + M;
		if (N > x2)
		{
		    N = x2;
		}

		if (x < N)
		{
		    _drawLine(x, y1, N, y1);
		}

		x = N + s;
	    }
	}
	else
	    if (Math.abs(y2 - y1) > Math.abs(x2 - x1))
	{
	    int N;
	    int M, x, y;

	    if (y1 < y2)
	    {
		_drawDashedLine(x2, y2, x1, y1);
	    }

	    y = y1;

	    while (y > y2)
	    {
		M = s - (x1 - y) % (s + s);
		N = y - M;
		if (N < y2)
		{
		    N = y2;
		}

		// The end x of this dash is interpolated along the remaining segment with integer
		// division.
		x = x1 + ((N - y) * (x2 - x1)) / (y2 - y);

		if (y > N)
		{
		    _drawLine(x1, y, x, N);
		}

		// x1 is moved to the point on the line where the next dash starts, one gap past N, so
		// later interpolation starts from there.
		x1 = x1 + (((N - s) - y) * (x2 - x1)) / (y2 - y);
		y = N - s;
	    }
	}
	else
	{
	    int N;
	    int M, x, y;

	    if (x1 > x2)
	    {
		_drawDashedLine(x2, y2, x1, y1);
	    }

	    x = x1;

	    while (x < x2)
	    {
		M = s - (x - y1) % (s + s);
		N = x + M;
		if (N > x2)
		{
		    N = x2;
		}

		y = y1 + ((N - x) * (y2 - y1)) / (x2 - x);

		if (x < N)
		{
		    _drawLine(x, y1, N, y);
		}

		// y1 is moved to the line's y at the next dash start, N + s, to match the x it will take.
		y1 = y1 + (((N + s) - x) * (y2 - y1)) / (x2 - x);
		x = N + s;
	    }
	}
    }

    private void _drawRect(int PX, int PY, int PW, int PH)
    {
	int x, y, w, h;
	int px, qx;
	int qy;
	int d;

	// After normalizing, x and y hold the left and top, while w and h hold the right and bottom
	// coordinates, not sizes. For example, PX = 10 and PW = -4 give x = 6 and w = 10.
	x = PX;
	if (PW < 0)
	{
	    x = x + PW;
	}

	y = PY;
	if (PH < 0)
	{
	    y = y + PH;
	}

	w = PX;
	if (PW > 0)
	{
	    w = w + PW;
	}

	h = PY;
	if (PH > 0)
	{
	    h = h + PH;
	}

	d = this.getPenThickness();

	// The right stroke starts one pen width left of w, and the top stroke is drawn upward from y +
	// d. Together with the upward-growing bottom stroke at h, all four sides lie inside the box.
	px = x;
	qx = w - d;
	qy = y + d;

	_drawLine(px, y, px, h);
	_drawLine(qx, y, qx, h);
	_drawLine(x, h, w, h);
	_drawLine(x, qy, w, qy);
    }

    protected void _fillPoly(Polygon poly)
    {
	assert false;
    }

    protected void __fillRect(int x, int y, int w, int h)
    {
	assert false;
    }

    protected void __drawArc(int x, int y, int w, int h, int s, int sw)
    {
	assert false;
    }

    private void _fillRect(int x, int y, int w, int h)
    {
	// A transparent foreground draws nothing; it is detected by identity with
	// ColorSymbol._transparent.
	if (this.getForeColor() == ColorSymbol._transparent)
	{
	    return;
	}

	// Negative sizes are flipped to an origin plus a positive size before the hook is called.
	if (w < 0)
	{
	    x = x + w;
	    w = -w;
	}

	if (h < 0)
	{
	    y = y + h;
	    h = -h;
	}

	setForeColor();
	__fillRect(x, y, w, h);
    }

    private void _eraseRect(int x, int y, int w, int h)
    {
	// Erasing paints the background color, so a transparent background leaves the area untouched.
	if (this.getBackColor() == ColorSymbol._transparent)
	{
	    return;
	}

	if (w < 0)
	{
	    x = x + w;
	    w = -w;
	}

	if (h < 0)
	{
	    y = y + h;
	    h = -h;
	}

	setBackColor();
	__fillRect(x, y, w, h);
    }

    private void _drawArc(
			  int x, int y, int w, int h, int s, int sw)
    {
	if (this.getForeColor() == 
	    ColorSymbol._transparent)
	{
	    return;
	}

	if (w < 0)
	{
	    x = x + w;
	    w = -w;
	}

	if (h < 0)
	{
	    y = y + h;
	    h = -h;
	}

	setForeColor();
	__drawArc(x, y, w, h, s, sw);
    }

    protected void _drawImage(
			      Image image,
			      int x, int y)
    {    
	assert false;
    }

    private int _getSpaceWidth(int code)
    {
        int result = 0;
        int l = 0;

        assert XMLChar.isXmlSpace(code);

        // The figure space and punctuation space take the ink width of '0' and '.', so the zero
        // entries at indexes 7 and 8 of spaces are never read.
        if (code == 0x2007)  // figure space: width of a digit
        {
            result = this._getCharacterWidth('0');  
        }
        else
        if (code == 0x2008)  // punctuation space
        {
            result = this._getCharacterWidth('.');
        }
        else
        {
	    if (0x2000 <= code && code <= 0x200A)
	    {
		l = spaces[code - 0x2000];
	    }
	    else if (code == 0x202F ||          // narrow no-break space
                     code == 0x2062 ||          // invisible times
                     code == 0x2063 ||          // invisible separator
                     code == 0x2064)            // invisible plus
	    {
		l = 3;
	    }
	    else if (code == 0x205F)        // medium mathematical space
	    {
		l = 4;
	    }
	    else
	    {
                result = 0;
                return result;
	    }

            // For example, with an em of 36 units, U+2003 gives 18 * 36 / 18 = 36, U+2009 gives 2
            // * 36 / 18 = 4, and the class of 0x2062 through 0x2064 gives 6.
            result = l * this.getEmWidth() / 18;
        }

        return result;
    }

    private int _getCharacterHeight(int code)
    {
	assert canDisplay(code);
	Rectangle2D bounds = getTextBounds(code);
	return getTextHeight(bounds);
    }

    private int _getCharacterDepth(int code)
    {
	assert canDisplay(code);
	Rectangle2D bounds = getTextBounds(code);
	return getTextDepth(bounds);
    }

    private int _getCharacterWidth(int code)
    {
	assert canDisplay(code);
	// Width here is ink width from the black box. Advance, below, is the FontMetrics string width,
	// which includes side bearings.
	Rectangle2D bounds = getBlackBoxBounds(code);
	return getTextWidth(bounds);
    }

    private int _getCharacterAdvance(int code)
    {
	assert canDisplay(code);
	Rectangle2D bounds = getStringBounds(code);
	return getTextWidth(bounds);
    }

    private int _getCharacterThickness(int code)
    {
	assert canDisplay(code);
	Rectangle2D bounds = getBlackBoxBounds(code);
	return getTextThickness(bounds);
    }

    private int _getCharacterLeftBearing(int code)
    {
	assert canDisplay(code);
	Rectangle2D bounds = getTextBounds(code);
	return getTextLeftBearing(bounds);
    }

    private int _getCharacterRightBearing(int code)
    {
	assert canDisplay(code);
	Rectangle2D bounds = getTextBounds(code);
	// The right bearing is the gap between the ink's right edge and the advance. For example, an
	// advance of 20 with ink ending at floor(1.2 + 16.5) = 17 gives 3.
	int advance = this._getCharacterAdvance(code);
	int right = getTextRightBearing(bounds);
	return advance - right;
    }

    private int _getStringHeight(String text)
    {
	assert canDisplay(text);
	Rectangle2D bounds = getTextBounds(text);
	return getTextHeight(bounds);
    }

    private int _getStringDepth(String text)
    {
	assert canDisplay(text);
	Rectangle2D bounds = getTextBounds(text);
	return getTextDepth(bounds);
    }

    private int _getStringWidth(String text)
    {
	assert canDisplay(text);
	Rectangle2D bounds = getTextBounds(text);
	return getTextWidth(bounds);
    }

    private int _getStringAdvance(String text)
    {
	assert canDisplay(text);
	Rectangle2D bounds = getStringBounds(text);
	return getTextWidth(bounds);
    }

    private int _getStringThickness(String text)
    {
	assert canDisplay(text);
	Rectangle2D bounds = getBlackBoxBounds(text);
	return getTextThickness(bounds);
    }

    private int _getStringLeftBearing(String text)
    {
	assert canDisplay(text);
	Rectangle2D bounds = getTextBounds(text);
	return getTextLeftBearing(bounds);
    }

    private int _getStringRightBearing(String text)
    {
	assert canDisplay(text);
	Rectangle2D bounds = getTextBounds(text);
	int advance = this._getStringAdvance(text);
	int right = getTextRightBearing(bounds);
	return advance - right;
    }

    private void _composeCharacter(int code, IExtent extent)
    {              
        // Only an XML space outside symbol mode is measured as pure width. Anything the font
        // cannot show is composed through its expansion.
        if (this.isFontModeSymbol() || !XMLChar.isXmlSpace(code))
        {
            if (this.canDisplay(code))
            {
                this._composeFontCharacter(code, extent);
            }
            else
            {
                String str = UniChar.expandCharacter(code);
                this._composeString(str, extent);
            }
        }
        else
        {
            this._composeSpaceCharacter(code, extent);
        }
    }

    private void _composeString(String text, IExtent extent)
    {              
        int code, c;

        // A null text adds the error character's extent when it can be shown, then returns without
        // further work.
        if (text == null)
        {
            c = this.getErrorCharacter();
            if (this.canDisplay(c))
            {
                this._composeCharacter(c, extent);
            }
        }

        if (text == null || text.length() == 0)
        {
            return;
        }

        // The order matches _drawString: space, single displayable character, whole string, then
        // the expanded clusters.
        code = UniChar.getSingleCharacter(text);

        if (XMLChar.isXmlSpace(code))
        {
            this._composeSpaceCharacter(code, extent);
        }
        else if (this.canDisplay(code))
        {
            this._composeFontCharacter(code, extent);
        }
        else if (this.canDisplay(text))
        {
            this._composeFontString(text, extent);
        }
        else
        {
            this._composeExpandString(text, extent);
        }
    }

    private void _composeSpaceCharacter(int code, IExtent extent)
    {              
        int w = this._getSpaceWidth(code);
        extent.incWidth(w);
    }

    private void _composeFontCharacter(int code, IExtent extent)
    {              
	Rectangle2D bounds;
        int h, d;

        assert this.canDisplay(code);

        bounds = this.getTextBounds(code);
        h = this.getTextHeight(bounds);
        d = this.getTextDepth(bounds);
        extent.maxHeight(h);
        extent.maxDepth(d);

        h = this._getCharacterAdvance(code);
        extent.incWidth(h);
    }

    private void _composeFontString(String text, IExtent extent)
    {              
	Rectangle2D bounds;
        int h, d;

        assert this.canDisplay(text);

        bounds = this.getTextBounds(text);
        h = this.getTextHeight(bounds);
        d = this.getTextDepth(bounds);
        extent.maxHeight(h);
        extent.maxDepth(d);

        h = this._getStringAdvance(text);
        extent.incWidth(h);
    }

    private void _composeExpandString(String text, IExtent extent)
    {              
	String expand;
        int length;
        int i, j;

        expand = UniChar.expandString(text);

        length = expand.length();
        i = 0;

        // Each cluster from UniChar.next is sized in its own Extent. The total takes the largest
        // height and depth and the sum of the widths.
        while (i < length)
        {
            j = UniChar.next(expand, i);
            String str = expand.substring(i, j);

            IExtent childExtent = new Extent();
            this._composeCombineString(str, childExtent);
            extent.maxHeight(childExtent.getHeight());
            extent.maxDepth(childExtent.getDepth());
            extent.incWidth(childExtent.getWidth());

            i = j;
        }
    }

    /**
     * The base is measured first, and its box width is then replaced by its ink width. Marks are
     * fitted to that ink, and the bearings are added back at the end. For example, left 1, ink 10
     * and right 2 give a width of 13. The return value is the shift k reported by the marks.
     */
    private int _composeCombineString(String text, IExtent extent)
    {              
	int base;
	int i, j, k, code;
	int left, right;
	int width;

	base = UniChar.getBaseCharacter(text, 0);
	j = text.length();

	left = this.getCharacterLeftBearing(base);
	right = this.getCharacterRightBearing(base);
	width = this.getCharacterWidth(base);

	i = 0;
	code = UTFChar.code(text, i);

	// When the cluster starts with the base, the loop skips it; a cluster that starts with a mark
	// keeps that mark for the loop.
	if (!UniChar.isCombiningCharacter(code))
	{
	    i = UTFChar.next(text, i);
	}

	_composeCharacter(base, extent);

	if (width > 0)
	{
	    extent.setWidth(width);
	}

	k = 0;

	for (; i < j; i = UTFChar.next(text, i))
	{
	    k = _composeCombineCharacter(text, i, extent, k);
	}

	if (width > 0)
	{
	    extent.incWidth(left + right);
	}

	return k;
    }

    private int _composeCombineCharacter(
					 String text, int i, IExtent extent, int k)
    {              
	int code;
	int cc, fa;
	int sw, ca, h, v;

	code = UTFChar.code(text, i);

	// A smashed marker removes the first character's bearings from the width, so only its ink
	// counts.
	if (CustomChar.isSmashedChar(code))
	{
	    int width = extent.getWidth();
	    char first = text.charAt(0);
	    int left = this._getCharacterLeftBearing(first);
	    int right = this._getCharacterRightBearing(first);
	    extent.setWidth(width - (left + right));
	    return k;
	}
	else if (CustomChar.isCustomChar(code))
	{
	    return k;
	}

	cc = UniChar.getCombiningCharacterClass(code);
	// Private-use marks are folded into a lower range by masking. For example, 0xE301 & 0xFFF =
	// 0x301. Class 214 also clears bit 0x80.
	if (UniChar.isPrivateUse(code))
	{
	    if (cc == 214)
	    {
		code = code & 0xF7F;
	    }
	    else
	    {
		code = code & 0xFFF;
	    }
	}
	
	// After a capital letter the iota subscript is placed as class 222.
	if (code == 0x345 && Character.isUpperCase(text.charAt(0)))
	{
	    cc = 222;
	}

	// An undisplayable mark is measured as 0x033D when that code can be shown, otherwise as the
	// error character. This matches the substitute that _drawCombineCharacter draws.
	if (!this.canDisplay(code))
	{
	    if (this.canDisplay(0x033D))
	    {
		code = 0x033D;
	    }
	    else
	    {
		if (this.canDisplay(this.getErrorCharacter()))
		{
		    code = this.getErrorCharacter();
		}
	    }
	}

	// fa, a twelfth of the ascent, is the gap used between a base and its marks. The height is
	// first raised to at least the ex height.
	fa = this.getFontAscent();
	fa = fa / 12;
	ca = this.getExHeight();

	extent.maxHeight(ca);
	h = extent.getHeight();
	v = extent.getWidth();

	int w = this._getCharacterWidth(code);
	int h2 = this._getCharacterHeight(code);
	int d2 = this._getCharacterDepth(code);
	int t2 = this._getCharacterThickness(code);

	// Cases are canonical combining classes.
	switch (cc)
	{
	// A mark wider than the base raises k by half the excess. For example, a base of 10 with a
	// mark of 16 adds 3 to k.
	case 1:
	    extent.maxHeight(h2);
	    extent.maxDepth(d2);
	    extent.maxWidth(w);
	    if (w > v)
	    {
		k = k + (w - v) / 2;
	    }
	    break;

	case 200:
	    extent.maxDepth(t2);
	    extent.maxWidth(7 * w / 4);
	    break;

	case 202:
	    extent.incDepth(t2);
	    extent.maxWidth(w);
	    if (w > v)
	    {
		k = k + (w - v) / 2;
	    }
	    break;

	case 204:
	    extent.maxDepth(t2);
	    extent.maxWidth(w);
	    if (w > v)
	    {
		k = k + (w - v);
	    }
	    break;

	case 212:
	    assert false;
	    break;

	case 214:
	    extent.maxWidth(w);
	    if (w > v)
	    {
		k = k + (w - v) / 2;
	    }
	    break;

	case 216:
	    extent.incWidth(w);
	    break;

	case 218:
	    assert false;
	    break;

	case 220:
	    extent.incDepth(t2 + fa);
	    extent.maxWidth(w);
	    if (w > v)
	    {
		k = k + (w - v) / 2;
	    }
	    break;

	case 222:
	    extent.maxHeight(t2);
	    extent.incWidth(w);
	    break;

	case 228:
	    assert false;
	    break;

	case 230:
	{
	    int ni = UTFChar.nextCode(text, i);
	    sw = this.getItalicCorrection(h + fa);

	    // The extent grows for a mark in this class unless the mark is one of the listed codes and
	    // the next code is one of the pair partners. In that case the pair sits side by side and
	    // only the later mark adds height.
	    if (
		(code != 0x0300 && code != 0x0301 && code != 0x0302 && code != 0x0313 && code != 0x0314) ||
		(ni != 0x0300 && ni != 0x0301 && ni != 0x0309))
	    {
		int left = sw + (v - w) / 2;
		int right = sw + (v + w) / 2;
		extent.incHeight(t2 + fa);
		extent.maxWidth(right);
		if (left < 0)
		{
		    extent.incWidth(-left);
		    k = k - left;
		}
	    }
	    break;
	}

	case 232:
	    extent.incWidth(w);
	    break;

	case 233:
	    extent.incDepth(t2 + fa);
	    break;

	case 234:
	    extent.incHeight(t2 + fa);
	    break;

	default:
	    break;
	}
	return k;
    }

    private void _drawCharacter(int code, int x, int y)
    {
        // Outside symbol mode, an XML space draws nothing; its width only matters when composing.
        if (this.isFontModeSymbol() || !XMLChar.isXmlSpace(code))
        {
            if (this.canDisplay(code))
            {
                this._drawFontCharacter(code, x, y);
            }
	    else
	    {
		String string = UniChar.expandCharacter(code);
		this._drawString(string, x, y);
	    }        
	}
    }

    private void _drawString(String str, int x, int y)
    {
        int code, c;

        if (str == null)
        {
            c = this.getErrorCharacter();
            if (this.canDisplay(c))
            {
		// A null string draws the error character in the error color, restoring the caller's
		// foreground afterwards.
		XSymbol oldColor = this.getForeColor();
		this.setErrorColor();
                this._drawCharacter(c, x, y);
		this.setForeColor(oldColor);

            }
        }

        if (str == null || str.length() == 0)
        {
            return;
        }

        // A code of 0 skips the single-character path, so the string is then drawn whole or by
        // expansion.
        code = UniChar.getSingleCharacter(str);

        if (XMLChar.isXmlSpace(code))
        {
            return;
        }
        else if (code != 0 && this.canDisplay(code))
        {
            this._drawFontCharacter(code, x, y);
        }
        else if (this.canDisplay(str))
        {
            this._drawFontString(str, x, y);
        }
        else
        {
            this._drawExpandString(str, x, y);
        }
    }

    protected void _drawFontCharacter(int code, int x, int y)
    {
	assert false;
    }

    protected void _drawFontString(String text, int x, int y)
    {
	assert false;
    }

    private void _drawExpandString(String str, int x, int y)
    {
	String expand;
        int length;
        int i, j, k;

        expand = UniChar.expandString(str);
        length = expand.length();
        i = 0;

        while (i < length)
        {
            // Each cluster is composed first to get its width and shift k. It is drawn at x + k,
            // and x then advances by the composed width, matching _composeExpandString.
            j = UniChar.next(expand, i);

	    IExtent extent = new Extent();
	    String string = expand.substring(i, j);
            k = this._composeCombineString(string, extent);

            this._drawCombineString(string, x + k, y);
            x = x + extent.getWidth();

            i = j;
        }
    }

    private void _drawCombineString(String text, int x, int y)
    {
        int base;
	int i, j, code;
	int left;
	int width;
        XSymbol oldColor;

        // The first mark after the base decides how the base is drawn: stroked, reversed, turned,
        // or plainly. A plain space base is not drawn.
        base = UniChar.getBaseCharacter(text, 0);
	j = text.length();

	IExtent extent = new Extent();
	_composeCharacter(base, extent);

	oldColor = this.getForeColor();
	i = 0;

	code = UTFChar.code(text, i);
	if (!UniChar.isCombiningCharacter(code))
	{
	    i = UTFChar.next(text, i);
	}

	// Code 0 stands for "no mark", and it matches none of the custom tests.
	code = 0;
	if (i < j)
	{
	    code = UTFChar.code(text, i);
	}

	if (CustomChar.isStrokedChar(code))
	{
            this._drawStrokedCharacter(base, x, y, code);
        }
	else
        if (CustomChar.isReversedChar(code))
        {
            this._drawReversedCharacter(base, x, y);
        }
	else
        if (CustomChar.isTurnedChar(code))
        {
            this._drawTurnedCharacter(base, x, y);
        }
	else
	{
            if (base != 0x0020)
            {
                this._drawCharacter(base, x, y);
            }
        }
                
	left = this.getCharacterLeftBearing(base);
	width = this.getCharacterWidth(base);

	// The marks are positioned against the base's ink, so x moves past the left bearing and the
	// width becomes the ink width, as in _composeCombineString.
	if (width > 0)
	{
	    extent.setWidth(width);
	    x = x + left;
	}

	int k = 0;
	for (; i < j; i = UTFChar.next(text, i))
	{
	    k = this._drawCombineCharacter(text, i, x, y, extent, k);
	}

        // Marks may have switched to the error color, so the foreground saved before drawing is
        // restored here.
        this.setForeColor(oldColor);
    }

    private int _drawCombineCharacter(String text, int i, int x, int y, IExtent extent, int k)
    {              
	int code;
	int cc, fa;
	int sw, ca, h, d, v;
	int x0, y0;

	code = UTFChar.code(text, i);

	// Custom markers were already handled by _drawCombineString and draw nothing here.
	if (CustomChar.isCustomChar(code))
	{
	    return k;
	}

	cc = UniChar.getCombiningCharacterClass(code);

	if (UniChar.isPrivateUse(code))
	{
	    if (cc == 214)
	    {
		code = code & 0xF7F;
	    }
	    else
	    {
		code = code & 0xFFF;
	    }
	}

	// After a capital letter the iota subscript is placed as class 222.
	if (code == 0x345 && Character.isUpperCase(text.charAt(0)))
	{
	    cc = 222;
	}

	if (!this.canDisplay(code))
	{
	    // An undisplayable mark is drawn in the error color using the same substitute as in
	    // composing, either 0x033D or the error character.
	    this.setErrorColor();
	    if (this.canDisplay(0x033D))
	    {
		code = 0x033D;
	    }
	    else
	    {
		if (this.canDisplay(this.getErrorCharacter()))
		{
		    code = this.getErrorCharacter();
		}
	    }
	}

	fa = this.getFontAscent();
	fa = fa / 12;
	ca = this.getExHeight();

	extent.maxHeight(ca);
	h = extent.getHeight();
	d = extent.getDepth();
	v = extent.getWidth();

	int w = this._getCharacterWidth(code);
	int h2 = this._getCharacterHeight(code);
	int d2 = this._getCharacterDepth(code);
	int t2 = this._getCharacterThickness(code);

	// x0 and y0 are offsets from the base ink's origin, and x0 starts from the running shift k.
	x0 = k;
	y0 = 0;

	// Cases are canonical combining classes.
	switch (cc)
	{
	case 1:
	    extent.maxHeight(h2);
	    extent.maxDepth(d2);
	    extent.maxWidth(w);
	    x0 = x0 + (v - w) / 2;
	    break;

	case 200:
	    extent.maxDepth(t2);
	    extent.maxWidth(7 * w / 4);
	    x0 = x0 + 3 * w / 4;
	    y0 = y0 + (d2 - t2);
	    break;

	case 202:
	    extent.incDepth(t2);
	    extent.maxWidth(w);
	    x0 = x0 + (v - w) / 2;
	    y0 = y0 + (d2 - t2) - d;
	    break;

	case 204:
	    extent.maxDepth(t2);
	    extent.maxWidth(w);
	    x0 = x0 + (v - w);
	    y0 = y0 + (d2 - t2);
	    break;

	case 212:
	    assert false;
	    break;

	case 214:
	    extent.maxWidth(w);
	    if (UTFChar.code(text, 0) == 'd')
	    {
		// After a 'd' base, the sideways nudge by fa goes the other way.
		fa = -fa;
	    }
	    x0 = x0 + (v - w) / 2 + fa;
	    y0 = y0 + h - h2;
	    break;

	case 216:
	    x0 = x0 + v;
	    y0 = y0 + h - h2;
	    break;

	case 218:
	    assert false;
	    break;

	case 220:
	    extent.incDepth(t2 + fa);
	    extent.maxWidth(w);
	    x0 = x0 + (v - w) / 2;
	    if (d2 > t2)
	    {
		y0 = y0 + (d2 - t2) - (d + fa);
		break;
	    }
	    y0 = y0 + 0 - h2 - (d + fa);
	    break;

	case 222:
	    extent.maxHeight(t2);
	    x0 = x0 + v + fa;
	    y0 = y0 + d2;
	    break;

	case 228:
	    assert false;
	    break;

	case 230:
	{
	    int pi = UTFChar.prevCode(text, i);
	    int ni = UTFChar.nextCode(text, i);
	    sw = this.getItalicCorrection(h + fa);

	    if ((code != 0x0300 && code != 0x0301 && code != 0x0302 && code != 0x0313 && code != 0x0314) ||
		(ni != 0x0300 && ni != 0x0301 && ni != 0x0309))
	    {
		int left = sw + (v - w) / 2;
		int right = sw + (v + w) / 2;
		extent.incHeight(t2 + fa);
		extent.maxWidth(right);
		if (left < 0)
		{
		    extent.incWidth(-left);
		}
	    }
	    // For pairs, w is changed only to shift x0 and no longer holds the mark width. For
	    // example, with v = 10, w = 6 and fa = 2, a first mark followed by a partner gets w = 14,
	    // so x0 = -2; the partner gets w = -2, so x0 = 6.
	    if ((code == 0x0300 || code == 0x0301 || code == 0x0313 || code == 0x0314) &&
		(ni == 0x0300 || ni == 0x0301))
	    {
		w = 2 * w + fa;
	    }
	    if ((pi == 0x0300 || pi == 0x0301 || pi == 0x0313 || pi == 0x0314) &&
		(code == 0x0300 || code == 0x0301))
	    {
		w = -fa;
	    }
	    if (pi == 0x0302 && code == 0x0300)
	    {
		w = 3 * w + 2 * fa;
	    }
	    if (pi == 0x0302 && code == 0x0301)
	    {
		w = -(w + fa);
	    }
	    if (pi == 0x0302 && code == 0x0309)
	    {
		w = -(w + 2 * fa);
	    }
	    // sw, the italic correction for the current height plus the gap, slides the mark along the
	    // slant of an italic base.
	    x0 = x0 + (v - w) / 2 + sw;
	    y0 = y0 + t2 - h2 + (h + fa);
	    break;
	}

	case 232:
	    x0 = x0 + v + fa;
	    y0 = y0 + h - h2;
	    break;

	case 233:
	    extent.incDepth(t2 + fa);
	    if (d2 > t2)
	    {
		y0 = y0 + (d2 - t2) - (d + fa);
		break;
	    }
	    y0 = y0 + t2 - h2 - (d + fa);
	    break;

	case 234:
	    extent.incHeight(t2 + fa);
	    y0 = y0 + t2 - h2 + (h + fa);
	    break;

	default:
	    break;
	}
	// The left bearing is subtracted so that the mark's ink, not its origin, lands at the offset.
	// The return value is the smaller of x0 and k.
	_drawCharacter(code, x + x0 - this._getCharacterLeftBearing(code), y + y0);
	return x0 < k ? x0 : k;
    }

    private void _drawLazyCharacter(int code, int x, int y)
    {              
	// The extent comes from getCharacterExtent, so the depth and width used for placement are
	// those of the composed character.
	IExtent extent = new Extent();
        this.getCharacterExtent(code, extent);

        int d = extent.getDepth();
        int w = extent.getWidth();

        int xd, yw;
        xd = x + d;
        yw = y + w;
        XSymbol oldColor = this.getForeColor();

        if (!this.canDisplay(code))
        {
            this.setErrorColor();
            code = this.getErrorCharacter();
        }

        // The character is drawn inside a -90 degree rotation and then rotated back. The point (x
        // + d, y + w) is passed as (-(y + w), x + d) so it maps back into place.
        this.rotate(Math.toRadians(-90));
        this._drawFontCharacter(code, -yw, xd);
        this.rotate(Math.toRadians(90));
        this.setForeColor(oldColor);
    }

    private void _drawTurnedCharacter(int code, int x, int y)
    {              
	IExtent extent = new Extent();
        this.getCharacterExtent(code, extent);
                
        int h = extent.getHeight();
        int d = extent.getDepth();
        int w = extent.getWidth();

        int xw, yhd;
        xw = x + w;
        yhd = y + h - d;

        if (!this.canDisplay(code))
        {
            this.setErrorColor();
            code = this.getErrorCharacter();
        }

        // Scaling by -1 on both axes flips the glyph; the point is passed negated so it lands in
        // the box from x to x + w, and a second identical scale undoes the flip. The foreground is
        // restored by the caller.
        this.scale(-1, -1);
        this._drawFontCharacter(code, -xw, -yhd);
        this.scale(-1, -1);
    }

    private void _drawReversedCharacter(int code, int x, int y)
    {              
	IExtent extent = new Extent();
        this.getCharacterExtent(code, extent);

	int w = extent.getWidth();
	int xw = x + w;

        if (!this.canDisplay(code))
        {
            this.setErrorColor();
            code = this.getErrorCharacter();
        }

	// Mirroring only x reverses the glyph horizontally, so only x is passed negated, as -(x + w).
	this.scale(-1, 1);
        this._drawFontCharacter(code, -xw, y);
	this.scale(-1, 1);
    }

    private void _drawStrokedCharacter(int code, int x, int y, int stroke)
    {
	IExtent extent = new Extent();
        this.getCharacterExtent(code, extent);

	int w = extent.getWidth();
	int h = extent.getHeight();

        // Without stroke data for this pair, neither the stroke nor the character is drawn.
        int[] data = CustomChar.getStrokeInfo(stroke, code);
        if (data == null)
        {
            return;
        }

        // Stroke end points are given in percent of the character box.
        int x1 = x + (w * data[0]) / 100;
        // For example, with a box width of 20, a stroke end of 75 percent lies 15 units right of
        // x.
        int x2 = x + (w * data[1]) / 100;
        int y1 = y + (h * data[2]) / 100;
        int y2 = y + (h * data[3]) / 100;

        // The raw field, not the getter, is saved and restored, so a stored 0 stays 0. The stroke
        // is drawn at rule thickness before the character, which is drawn over it.
        int oldThickness = this.penThickness;
        this.setPenThickness(this.getRuleThickness());
        this.drawLine(x1, y1, x2, y2);
        this.setPenThickness(oldThickness);
        this.drawCharacter(code, x, y);
    }

}
