/*
 * Declares a drawing surface contract: colors and sizes as symbols, choice between a symbol font
 * and the text font, anti-aliasing, scaling and rotation, typographic metrics, per-character and
 * per-string measurement, and line, shape, text and image drawing. Coordinates and measurements
 * are all integers.
 */
package com.jallanix.renderer.drawing;

import com.jallanix.geometry.IExtent;
import com.jallanix.types.XSymbol;

import java.awt.Image;

interface IGraphics {

    XSymbol  getForeColor ();
    void setForeColor (XSymbol color);

    XSymbol  getBackColor ();
    void setBackColor (XSymbol color);
    XSymbol  getErrorColor ();
    void setErrorColor (XSymbol errorcolor);
    int  getErrorCharacter ();
    /**
     * The error character is a code point, like the int charcode taken by the per-character
     * methods.
     */
    void setErrorCharacter (int errorglyph);

    XSymbol getFontSize ();
    void setFontSize (XSymbol fontSize);
    XSymbol getMinSize ();
    void setMinSize (XSymbol minSize);

    boolean hasSymbolFont (String symbolfamily);
    void setSymbolFont (String familyname);
    void setSymbolFont (String familyname, XSymbol fontSize);
    void setTextFont ();

    boolean getAntiAlias ();
    void setAntiAlias (boolean on);
    XSymbol getAntiAliasFontSize ();
    void setAntiAliasFontSize (XSymbol fontSize);

    void scale (double x, double y);
    void rotate (double theta);

    int getUnitsPerPixel ();
    int getRuleThickness ();
    int getRuleExtension ();
    int getScriptRightShift ();
    int getAboveRuleGapMultiplier ();
    void setAboveRuleGapMultiplier (int gap);
    int getBelowRuleGapMultiplier ();
    void setBelowRuleGapMultiplier (int gap);
    int getFontAscent ();
    int getFontDescent ();
    int getFontHeight ();

    /**
     * canDisplay, getFontFamily and getFontIndex have the same signatures as GenFont's public
     * methods of those names.
     */
    boolean canDisplay (int charcode);
    boolean canDisplay (String chunk);
    String getFontFamily (int charcode);
    int getFontIndex (int charcode);

    int getCharacterHeight (int charcode);
    int getCharacterDepth (int charcode);
    int getCharacterWidth (int charcode);

    int getCharacterAdvance (int charcode);
    int getCharacterThickness (int charcode);
    int getCharacterLeftBearing (int charcode);
    int getCharacterRightBearing (int charcode);
    /**
     * Fills the caller's IExtent instead of returning a new one; getStringExtent works the same
     * way.
     */
    void getCharacterExtent (int charcode, IExtent result);

    int getStringHeight (String chunk);
    int getStringDepth (String chunk);
    int getStringWidth (String chunk);

    int getStringAdvance (String chunk);
    int getStringThickness (String chunk);
    int getStringLeftBearing (String chunk);
    int getStringRightBearing (String chunk);
    void getStringExtent (String chunk, IExtent result);

    int getMinusHeight ();
    int getMinusThickness ();
    int getPenThickness ();
    void setPenThickness (int thick);

    void drawCharacter (int charcode, int x, int y);
    void drawLazyCharacter (int charcode, int x, int y);
    void drawString (String chunk, int x, int y);

    void drawLine (int x1, int y1, int x2, int y2);
    void drawDashedLine (int x1, int y1, int x2, int y2);
    void drawRect (int x1, int y1, int x2, int y2);
    void fillRect (int x1, int y1, int x2, int y2);
    /**
     * eraseRect names its last two parameters width and height, whereas drawRect and fillRect take
     * two corner points.
     */
    void eraseRect (int x, int y, int w, int h);
    void drawArc (int x, int y, int width, int height, int startAngle, int sweepAngle);

    void drawImage (Image bits, int x, int y);

};
