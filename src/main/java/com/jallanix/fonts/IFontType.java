package com.jallanix.fonts;

/**
 * A font described by four int codes; see FontValue for the codes and their ranges.
 */
public interface IFontType {
    /**
     * The setters take raw codes. FontType ignores values outside the FontValue ranges instead of
     * throwing.
     */
    int getFontMode();
    /**
     * @param mode
     */
    void setFontMode(int mode);
    int getFontFamily();
    /**
     * @param family
     */
    void setFontFamily(int family);
    int getFontShape();
    /**
     * @param shape
     */
    void setFontShape(int shape);
    int getFontSeries();
    /**
     * @param series
     */
    void setFontSeries(int series);
    /**
     * @param mode
     * @param family
     * @param shape
     * @param series
     */
    void setFontType(int mode, int family, int shape, int series);
    /**
     * @param fontType
     */
    void setFontType(IFontType fontType);
    /**
     * @param fontType
     * @return true if font type of this is equal to fontType.
     */
    boolean isFontType(IFontType fontType);
    /**
     * reset font type to default value.
     */
    void resetFontType();
    /**
     * Each pair below sets or tests one fixed FontValue code.
     */
    void setFontModeText();
    /**
     * @return true if font mode is text
     */
    boolean isFontModeText();
    void setFontModeMath();
    /**
     * @return true if font mode is math
     */
    boolean isFontModeMath();
    void setFontModeSymbol();
    /**
     * @return true if font mode is symbol
     */
    boolean isFontModeSymbol();
    void setFontFamilyRoman();
    /**
     * @return true if font type is Roman
     */
    boolean isFontFamilyRoman();
    /**
     * @return true if font family is Roman or SansSerif or TypeWriter
     */
    boolean isFontFamilyNormal();
    void setFontShapeUpright();
    /**
     * @return true if font shape is upright
     */
    boolean isFontShapeUpright();
    void setFontShapeItalic();
    /**
     * @return true if font type is Italic
     */
    boolean isFontShapeItalic();
    void setFontSeriesMedium();
    /**
     * @return true if font series is medium
     */
    boolean isFontSeriesMedium();
    void setFontSeriesBold();
    /**
     * @return true if font series is Bold
     */
    boolean isFontSeriesBold();
}
