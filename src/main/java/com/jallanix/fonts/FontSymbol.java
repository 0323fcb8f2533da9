/*
 * Attaches a FontType to each font-name symbol under the fontValue key, and the FontType points
 * back to that symbol. The static fields build the predefined fonts at class load through small
 * helpers that fix the mode and choose shape and series. getFontSymbol creates symbols for any
 * other font type, and getFontType reads the stored type back, falling back to _unknown. The
 * remaining methods turn symbols into style and weight symbols, or into family, shape and series
 * numbers.
 */
package com.jallanix.fonts;

import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public class FontSymbol {
    /**
     * Must stay first among the statics: field initializers run in textual order, and if this ran
     * later, set() would store each font under a null key.
     */
    private static XSymbol fontValue = get("fontValue");

    /**
     * The FontType setters reject each -1 by range, so this type keeps the constructor defaults:
     * mode 1, family 0, shape 0, series 0.
     */
    public static XSymbol _unknown = get("unknown", -1, -1, -1, -1);

    /**
     * The second argument is the FontValue family number.
     */
    public static XSymbol _normal = md("normal", 0);
    public static XSymbol _bold = bf("bold", 0);
    public static XSymbol _italic = it("italic", 0);
    public static XSymbol _bold_italic = bi("bold-italic", 0);

    public static XSymbol _sans_serif = md("sans-serif", 1);
    public static XSymbol _sans_serif_bold = bf("sans-serif-bold", 1);
    public static XSymbol _sans_serif_italic = it("sans-serif-italic", 1);
    public static XSymbol _sans_serif_bold_italic = bi("sans-serif-bold-italic", 1);

    public static XSymbol _monospace = md("monospace", 2);

    public static XSymbol _double_struck = md("double-struck", 3);

    public static XSymbol _script = md("script", 4);
    public static XSymbol _script_bold = bf("script-bold", 4);

    public static XSymbol _fraktur = md("fraktur", 5);
    public static XSymbol _fraktur_bold = bf("fraktur-bold", 5);

    /**
     * These alternate names repeat the values of earlier entries; for example bold-sans-serif is
     * (1,1,0,1), like sans-serif-bold, but it is bound to its own symbol.
     */
    public static XSymbol _bold_sans_serif = bf("bold-sans-serif", 1);
    public static XSymbol _bold_sans_serif_italic = bi("bold-sans-serif-italic", 1);
    public static XSymbol _bold_script = bf("bold-script", 4);
    public static XSymbol _bold_fraktur = bf("bold-fraktur", 5);

    /**
     * The only predefined font with mode 2.
     */
    public static XSymbol _symbol = get("symbol", 2, 0, 0, 0);

    private FontSymbol() {
    }

    protected static XSymbol get(String s) {
        return MmlSymbol.get(s);
    }

    protected static FontType get(XSymbol s) {
        return (FontType) s.get(fontValue);
    }

    /**
     * Links both ways, so the FontType can report its own name through getSymbol.
     */
    protected static XSymbol set(XSymbol s, FontType fontType) {
        s.set(fontValue, fontType);
        fontType.setSymbol(s);
        return s;
    }

    private static XSymbol get(String s, int mode, int family, int shape, int series) {
        return set(FontSymbol.get(s), new FontType(mode, family, shape, series));
    }

    /**
     * All four helpers use mode 1. md keeps shape 0 and series 0, bf sets series 1, it sets shape
     * 1, and bi sets both.
     */
    private static XSymbol md(String s, int family) {
        return set(FontSymbol.get(s), new FontType(1, family, 0, 0));
    }

    private static XSymbol bf(String s, int family) {
        return set(FontSymbol.get(s), new FontType(1, family, 0, 1));
    }

    private static XSymbol it(String s, int family) {
        return set(FontSymbol.get(s), new FontType(1, family, 1, 0));
    }

    private static XSymbol bi(String s, int family) {
        return set(FontSymbol.get(s), new FontType(1, family, 1, 1));
    }
    /**
     * @param fontType
     * @return FontSymbol
     */
    public static XSymbol getFontSymbol(IFontType fontType) {
        // The symbol name is the bracketed parameter string, for example "[mode=1, family=1,
        // shape=1, series=0]", so a type matching _bold still gets this separate symbol rather
        // than "bold".
        XSymbol fontSymbol = get(XFontType.toString(fontType));
        // Only the first request attaches a FontType, built as a copy of the caller's values;
        // later requests reuse it.
        if (get(fontSymbol) == null) {
            set(fontSymbol, new FontType(fontType));
        }
        return fontSymbol;
    }
    /**
     * @param symbol
     * @return FontType
     */
    public static IFontType getFontType(XSymbol symbol) {
        FontType fontType = get(symbol);
        if (fontType == null) {
            // Lets callers use the result without a null check.
            fontType = get(_unknown);
        }
        return fontType;
    }
    /**
     * @param symbol
     * @return FontStyle
     */
    public static XSymbol getFontStyle(XSymbol symbol) {
        IFontType fontType = getFontType(symbol);
        // isFontFamilyNormal is family <= 2, so for example script (family 4) gives null.
        if (!fontType.isFontFamilyNormal()) { // style do not conform to family
            return null;
        }
        // Any shape other than 1, slanted included, maps to normal.
        if (fontType.isFontShapeItalic()) {
            return MmlSymbol._italic;
        } else {
            return MmlSymbol._normal;
        }
    }
    /**
     * @param symbol
     * @return FontWeight
     */
    public static XSymbol getFontWeight(XSymbol symbol) {
        IFontType fontType = getFontType(symbol);
        if (!fontType.isFontFamilyNormal()) { // weight do not conform to family
            return null;
        }
        // Any series other than 1 maps to normal.
        if (fontType.isFontSeriesBold()) {
            return MmlSymbol._bold;
        } else {
            return MmlSymbol._normal;
        }
    }
    /**
     * @param symbol
     * @return FontFamily
     */
    public static int getFontFamily(XSymbol symbol) {
        // CSS family symbols are matched by identity first; any other symbol uses its stored
        // FontType, or _unknown's family 0.
        if (symbol == CssSymbol._serif) {
            return 0; // rm
        }
        if (symbol == CssSymbol._sans_serif) {
            return 1; // sf
        }
        if (symbol == CssSymbol._monospace) {
            return 2; // tt
        }
        IFontType fontType = getFontType(symbol);
        return fontType.getFontFamily();
    }
    /**
     * @param symbol
     * @return FontShape
     */
    public static int getFontShape(XSymbol symbol) {
        // Matches by identity only; every other symbol, including font symbols such as _italic
        // here, gives -1.
        if (symbol == CssSymbol._normal || symbol == MmlSymbol._normal) {
            return 0; // up
        }
        if (symbol == CssSymbol._italic || symbol == MmlSymbol._italic) {
            return 1; // it
        }
        if (symbol == CssSymbol._small_caps) {
            return 3; // sc
        }
        return -1;
    }
    /**
     * @param symbol
     * @return FontSeries
     */
    public static int getFontSeries(XSymbol symbol) {
        // lighter counts as medium and bolder as bold; anything else gives -1.
        if (symbol == CssSymbol._normal || symbol == CssSymbol._lighter || symbol == MmlSymbol._normal) {
            return 0; // md
        }
        if (symbol == CssSymbol._bold || symbol == CssSymbol._bolder || symbol == MmlSymbol._bold) {
            return 1; // bf
        }
        return -1;
    }
}
