package com.jallanix.fonts;

/**
 * Shared implementations of IFontType operations, written only against the interface so they work
 * for any implementation.
 */
public class XFontType {
    private XFontType() {
    }
    /**
     * @param fontType
     * @return string with font parameters
     */
    public static String toString(IFontType fontType) {
        int fontMode = fontType.getFontMode();
        int fontFamily = fontType.getFontFamily();
        int fontShape = fontType.getFontShape();
        int fontSeries = fontType.getFontSeries();
        // Output looks like "[mode=1, family=0, shape=0, series=0]". FontSymbol uses this string
        // as a symbol name, so changing the format changes which symbols are found.
        return "[mode=" + fontMode +
                ", family=" + fontFamily +
                ", shape=" + fontShape +
                ", series=" + fontSeries + "]";
    }
    /**
     * methods for setting and resetting parameters
     * @param mode
     * @param family
     * @param shape
     * @param series
     */
    public static void setFontType(IFontType fontType, int mode, int family, int shape, int series) {
        // Each attribute is set independently; a rejected value leaves only that attribute
        // unchanged.
        fontType.setFontMode(mode);
        fontType.setFontFamily(family);
        fontType.setFontShape(shape);
        fontType.setFontSeries(series);
    }
    /**
     * @param fontType
     */
    public static void setFontType(IFontType fontType, IFontType fontType1) {
        // fontType1 must not be null. All four codes are read before any setter runs, so copying
        // an object onto itself is harmless.
        fontType.setFontType(fontType1.getFontMode(), fontType1.getFontFamily(), fontType1.getFontShape(), fontType1.getFontSeries());
    }
    /**
     * @param fontType
     * @return true if given fontType equals to current fontType
     */
    public static boolean isFontType(IFontType fontType, IFontType fontType1) {
        // Unlike FontType.equal, a null fontType1 throws NullPointerException here.
        return (fontType.getFontMode() == fontType1.getFontMode()
                && fontType.getFontFamily() == fontType1.getFontFamily()
                && fontType.getFontShape() == fontType1.getFontShape()
                && fontType.getFontSeries() == fontType1.getFontSeries());
    }
    /**
     * resets fontType to default fontType type
     */
    public static void resetFontType(IFontType fontType) {
        // Default font type: math, rm, up, md, i.e. codes 1, 0, 0, 0.
        fontType.setFontModeMath();
        fontType.setFontFamilyRoman();
        fontType.setFontShapeUpright();
        fontType.setFontSeriesMedium();
    }

    public static void setFontModeText(IFontType fontType) {
        fontType.setFontMode(FontValue.text);
    }
    /**
     * @return true if mode := text
     */
    public static boolean isFontModeText(IFontType fontType) {
        return (fontType.getFontMode() == FontValue.text);
    }

    public static void setFontModeMath(IFontType fontType) {
        fontType.setFontMode(FontValue.math);
    }
    /**
     * @return true if mode := math
     */
    public static boolean isFontModeMath(IFontType fontType) {
        return (fontType.getFontMode() == FontValue.math);
    }

    public static void setFontModeSymbol(IFontType fontType) {
        fontType.setFontMode(FontValue.symbol);
    }
    /**
     * @return true if mode := symbol
     */
    public static boolean isFontModeSymbol(IFontType fontType) {
        return (fontType.getFontMode() == FontValue.symbol);
    }

    public static void setFontFamilyRoman(IFontType fontType) {
        fontType.setFontFamily(FontValue.rm);
    }
    /**
     * @return true if family := rm
     */
    public static boolean isFontFamilyRoman(IFontType fontType) {
        return (fontType.getFontFamily() == FontValue.rm);
    }
    /**
     * @return true if family == rm || sans || tt
     */
    public static boolean isFontFamilyNormal(IFontType fontType) {
        // A range test that relies on rm, sf and tt being the codes 0..2. Reordering the FontValue
        // families changes the result.
        return (fontType.getFontFamily() <= FontValue.tt);
    }

    public static void setFontShapeUpright(IFontType fontType) {
        fontType.setFontShape(FontValue.up);
    }
    /**
     * @return true if shape := up
     */
    public static boolean isFontShapeUpright(IFontType fontType) {
        return (fontType.getFontShape() == FontValue.up);
    }

    public static void setFontShapeItalic(IFontType fontType) {
        fontType.setFontShape(FontValue.it);
    }
    /**
     * @return true if shape := it
     */
    public static boolean isFontShapeItalic(IFontType fontType) {
        return (fontType.getFontShape() == FontValue.it);
    }

    public static void setFontSeriesMedium(IFontType fontType) {
        fontType.setFontSeries(FontValue.md);
    }
    /**
     * @return true if series := md
     */
    public static boolean isFontSeriesMedium(IFontType fontType) {
        return (fontType.getFontSeries() == FontValue.md);
    }

    public static void setFontSeriesBold(IFontType fontType) {
        fontType.setFontSeries(FontValue.bf);
    }
    /**
     * @return true if series := bf
     */
    public static boolean isFontSeriesBold(IFontType fontType) {
        return (fontType.getFontSeries() == FontValue.bf);
    }
}
