package com.jallanix.fonts;

import com.jallanix.object.XObject;
import com.jallanix.types.IElement;
import com.jallanix.types.IValue;
import com.jallanix.types.XSymbol;

/**
 * Holds four int codes (mode, family, shape, series) whose valid ranges are defined in FontValue.
 * It also holds a back-link to the symbol it is stored on, which is null until set.
 */
public class FontType implements IFontType, IElement, IValue {
    private XSymbol symbol = null;

    /**
     * The -1 values never survive construction, because every constructor first resets to math,
     * rm, up, md (1, 0, 0, 0).
     */
    private int mode = -1;
    private int family = -1;
    private int shape = -1;
    private int series = -1;
    /**
     * constructor #1
     *  - constructs a default fontType
     */
    public FontType() {
        // The reset must come before any copied or explicit values. The setters ignore
        // out-of-range input, so whatever they reject stays at the default.
        resetFontType();
        XObject.createCount(this);
    }
    /**
     * constructor #2
     * @param fontType
     */
    public FontType(IFontType fontType) {
        this();
        // Copies the four codes but not the symbol link, so a copy's symbol stays null.
        setFontType(fontType);
    }
    /**
     * constructor #3
     * @param mode
     * @param family
     * @param shape
     * @param series
     */
    public FontType(int mode, int family, int shape, int series) {
        this();
        setFontType(mode, family, shape, series);
    }
    /**
     * @return FontSymbol
     */
    public XSymbol getSymbol() {
        // Fails under assertions once destroy() has run.
        assert !invalid();
        return symbol;
    }
    /**
     * @param symbol
     */
    public void setSymbol(XSymbol symbol) {
        assert !invalid();
        this.symbol = symbol;
    }
    /**
     * @return FontType
     */
    public FontType copy() {
        return new FontType(this); // copy ctor #2
    }

    public void destroy() {
        resetFontType();
        // setSymbol asserts the object is still valid before storing the invalid symbol. As a
        // result, a second destroy() fails under assertions.
        setSymbol(XSymbol.getInvalidSymbol());
    }
    /**
     * @return true, if destroyed
     */
    public boolean invalid() {
        return XSymbol.isInvalidSymbol(symbol);
    }
    /**
     * @param fontType
     * @return compareIntens
     */
    public boolean equal(IFontType fontType) {
        // Compares only the four codes; the symbol link plays no part. A null argument gives
        // false.
        if (fontType == null) {
            return false;
        }
        if (getFontMode() == fontType.getFontMode()
                && getFontFamily() == fontType.getFontFamily()
                && getFontShape() == fontType.getFontShape()
                && getFontSeries() == fontType.getFontSeries()) {
            return true;
        }
        return false;
    }
    /**
     * @return string with font parameters
     */
    public String toString() {
        // Asserts the object is not destroyed. Types not registered through FontSymbol.set,
        // including copies, have no symbol and print their codes instead, e.g. "[mode=1, family=0,
        // shape=0, series=0]".
        XSymbol symbol = getSymbol();
        if (symbol != null) {
            return symbol.getName(); // predefined symbols
        }
        return XFontType.toString(this); // user made symbols.
    }
    /**
     * -----------------------------------------------
     * implements IElement
     */
    /**
     * @return FontType
     */
    public IElement copyElement() {
        return copy();
    }

    public void destroyElement() {
    }
    /**
     * @param element
     * @return compareIntens
     */
    public boolean equalElement(IElement element) {
        // Accepts any IFontType implementation and compares by codes only.
        if (element instanceof IFontType) {
            return equal((IFontType) element);
        }
        return false;
    }
    /**
     * -----------------------------------------------
     * implements IValue
     */
    /**
     * @return FontType
     */
    public IValue copyValue() {
        return copy();
    }

    public void destroyValue() {
        destroy();
    }
    /**
     * @param value
     * @return compareIntens
     */
    public boolean equalValue(IValue value) {
        if (value instanceof IFontType) {
            return equal((IFontType) value);
        }
        return false;
    }
    /**
     * @return mode
     */
    public int getFontMode() {
        return mode;
    }
    /**
     * @param mode
     */
    public void setFontMode(int mode) {
        // Out-of-range values are ignored silently and the previous mode is kept. The other three
        // setters behave the same way.
        if (FontValue.isFontModeValid(mode)) {
            this.mode = mode;
        }
    }
    /**
     * @return family
     */
    public int getFontFamily() {
        return family;
    }
    /**
     * @param family
     */
    public void setFontFamily(int family) {
        if (FontValue.isFontFamilyValid(family)) {
            this.family = family;
        }
    }
    /**
     * @return shape
     */
    public int getFontShape() {
        return shape;
    }
    /**
     * @param shape
     */
    public void setFontShape(int shape) {
        if (FontValue.isFontShapeValid(shape)) {
            this.shape = shape;
        }
    }
    /**
     * @return series
     */
    public int getFontSeries() {
        return series;
    }
    /**
     * @param series
     */
    public void setFontSeries(int series) {
        if (FontValue.isFontSeriesValid(series)) {
            this.series = series;
        }
    }
    /**
     * methods for setting and resetting parameters
     * @param mode
     * @param family
     * @param shape
     * @param series
     */
    public void setFontType(int mode, int family, int shape, int series) {
        XFontType.setFontType(this, mode, family, shape, series);
    }
    /**
     * @param fontType
     */
    public void setFontType(IFontType fontType) {
        XFontType.setFontType(this, fontType);
    }
    /**
     * @param fontType
     * @return true if given fontType equals to current fontType
     */
    public boolean isFontType(IFontType fontType) {
        return XFontType.isFontType(this, fontType);
    }
    /**
     * resets font to default font type
     */
    public void resetFontType() {
        XFontType.resetFontType(this);
    }

    public void setFontModeText() {
        XFontType.setFontModeText(this);
    }
    /**
     * @return true if mode := text
     */
    public boolean isFontModeText() {
        return XFontType.isFontModeText(this);
    }

    public void setFontModeMath() {
        XFontType.setFontModeMath(this);
    }
    /**
     * @return true if mode := math
     */
    public boolean isFontModeMath() {
        return XFontType.isFontModeMath(this);
    }

    public void setFontModeSymbol() {
        XFontType.setFontModeSymbol(this);
    }
    /**
     * @return true if mode := symbol
     */
    public boolean isFontModeSymbol() {
        return XFontType.isFontModeSymbol(this);
    }

    public void setFontFamilyRoman() {
        XFontType.setFontFamilyRoman(this);
    }
    /**
     * @return true if family := roman
     */
    public boolean isFontFamilyRoman() {
        return XFontType.isFontFamilyRoman(this);
    }
    /**
     * @return true if family == roman || sans || tt
     */
    public boolean isFontFamilyNormal() {
        return XFontType.isFontFamilyNormal(this);
    }

    public void setFontShapeUpright() {
        XFontType.setFontShapeUpright(this);
    }
    /**
     * @return true if shape := 0
     */
    public boolean isFontShapeUpright() {
        return XFontType.isFontShapeUpright(this);
    }

    public void setFontShapeItalic() {
        XFontType.setFontShapeItalic(this);
    }
    /**
     * @return true if shape := 1
     */
    public boolean isFontShapeItalic() {
        return XFontType.isFontShapeItalic(this);
    }

    public void setFontSeriesMedium() {
        XFontType.setFontSeriesMedium(this);
    }
    /**
     * @return true if series := 0
     */
    public boolean isFontSeriesMedium() {
        return XFontType.isFontSeriesMedium(this);
    }

    public void setFontSeriesBold() {
        XFontType.setFontSeriesBold(this);
    }
    /**
     * @return true if series := 1
     */
    public boolean isFontSeriesBold() {
        return XFontType.isFontSeriesBold(this);
    }

    static Class fontTypeClass;

    static Class classForName(String s) {
        Class class1 = null;
        try {
            class1 = Class.forName(s);
        } catch (ClassNotFoundException classnotfoundexception) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
        }
        return class1;
    }
}
