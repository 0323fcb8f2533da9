/*
 * Holds the integer codes for the four font axes: mode, family, shape and series. It also has the
 * inclusive range checks that the FontType setters use to ignore out-of-range values, and maps
 * three families to AWT logical font names. The value -1 marks unknown and fails every check.
 */
package com.jallanix.fonts;

import java.awt.Font;

public class FontValue {
    protected static final int unknown = -1;
    protected static final int text = 0;
    protected static final int math = 1;
    protected static final int symbol = 2;
    protected static final int rm = 0;
    protected static final int sf = 1;
    protected static final int tt = 2;
    protected static final int cal = 3;
    protected static final int scr = 4;
    protected static final int frk = 5;
    protected static final int opf = 6;
    protected static final int up = 0;
    protected static final int it = 1;
    protected static final int sl = 2;
    protected static final int sc = 3;
    protected static final int lc = 4;
    protected static final int uc = 5;
    protected static final int md = 0;
    protected static final int bf = 1;
    protected FontValue() {
    }
    /**
     * @param mode
     */
    public static boolean isFontModeValid(int mode) {
        // Accepts mode 0 to 2 only.
        return (text <= mode && mode <= symbol);
    }
    /**
     * @param family
     */
    public static boolean isFontFamilyValid(int family) {
        // Accepts family 0 to 6 only.
        return (rm <= family && family <= opf);
    }
    /**
     * @param shape
     */
    public static boolean isFontShapeValid(int shape) {
        // Accepts shape 0 to 5 only.
        return (up <= shape && shape <= uc);
    }
    /**
     * @param series
     */
    public static boolean isFontSeriesValid(int series) {
        // Accepts series 0 or 1 only.
        return (md <= series && series <= bf);
    }
    /**
     * @param family FontFamily
     * @return FontFamilyName or null.
     */
    public static String getFontFamilyName(int family) {
        // Only rm, sf and tt have java.awt.Font logical names; for example, family 4 falls through
        // to null.
        if (family == rm) {
            return Font.SERIF;
        }
        if (family == sf) {
            return Font.SANS_SERIF;
        }
        if (family == tt) {
            return Font.MONOSPACED;
        }
        return null; // unknown family
    }
}
