package com.jallanix.colors;

import com.jallanix.parse.XmlBuffer;
import com.jallanix.types.XSymbol;

/**
 * This class is used to parse HTML colors and convert them to symbolic
 * color values.
 */
public class ColorAttrib extends XmlBuffer {

    /**
     * The target of this parser
     */
    private static final ColorAttrib target = new ColorAttrib();

    /**
     * The result of this parser
     */
    private static final ColorValue result = new ColorValue();

    /**
     * Use parseColorValue() to get access to the underlying methods
     */
    private ColorAttrib() {
    }

    /**
     * Parse the HTML color value and return a symbolic reference.
     * @param name color name or value
     * @return a XSymbol for the color, or null if it cannot be parsed
     */
    synchronized public static XSymbol parseColorValue(String name) {
        // A null name gives null without touching the shared parser state.
        if (name == null) {
            return null;
        } else {
            // A symbol that already carries a color, such as the preset "red", is returned without
            // parsing.
            XSymbol symbol = ColorSymbol.get(name);
            if (ColorSymbol.get(symbol) != null) {
                return symbol;
            } else {
                // Parsing runs only for symbols with no color yet. Attaching the result below
                // makes later calls with the same name skip this step.
                ColorValue value = target.parse(name);
                if (value == null) {
                    return null;
                } else {
                    ColorSymbol.set(symbol, value);
                    return symbol;
                }
            }
        }
    }

    /**
     * Parse the HTML color value and return the ColorValue.
     * @param name color name or value
     * @return a ColorValue representation of the color
     */
    synchronized private ColorValue parse(String name) {
        // The parser instance and its result are static and shared, so each parse resets the
        // buffer and position. The methods are synchronized to match.
        setData(name);
        setPosition(0);
        if (parse()) {
            // The shared result is reused by every parse, so a copy is handed out. Otherwise the
            // next parse would overwrite a color already attached to a symbol.
            return result.copy();
        } else {
            return null;
        }
    }

    /**
     * Parse the HTML color value.
     * @return true if able to successfully parse the color value
     */
    private boolean parse() {
        // Only "#..." and "rgb(...)" forms are parsed. A name that is not preset fails here and
        // yields null.
        if (scanXmlChar('#')) {
            return parseColorHash();
        } else if (scanXmlFn("rgb")) {
            return parseColorFn();
        } else {
            return false;
        }
    }

    /**
     * Obtain the color from a hex string: #rgb or #rrggbb (hexdigits).
     * @return true if able to successfully parse color
     */
    private boolean parseColorHash() {
        int r = 0, g = 0, b = 0;
        int offs = getPosition();
        int len = getLength();
        while ((offs < len) && isHexDigit(offs)) {
            offs += 1;
        }
        // Only a run of exactly 3 or 6 hex digits is accepted.
        switch (offs - getPosition()) {
        case 6:
            // For example, "FF8000" gives r=255, g=128, b=0.
            r = getHexDigit(0) * 16 + getHexDigit(1);
            g = getHexDigit(2) * 16 + getHexDigit(3);
            b = getHexDigit(4) * 16 + getHexDigit(5);
            break;
        case 3:
            // A single digit is repeated: F gives 15*17 = 255 (FF), and 8 gives 136 (88).
            r = getHexDigit(0) * 17;
            g = getHexDigit(1) * 17;
            b = getHexDigit(2) * 17;
            break;
        default:
            return false;
        }
        result.setColor(r, g, b);
        return true;
    }

    /**
     * Obtain color from rgb() function
     * @return true if able to successfully parse color
     */
    private boolean parseColorFn() {
        // Components are read in r, g, b order. Each read consumes its own optional trailing
        // comma.
        int r = parseColorValue();
        int g = parseColorValue();
        int b = parseColorValue();
        if ((r < 0) || (g < 0) || (b < 0) || !scanXmlChar(')')) {
            return false;
        }
        result.setColor(r, g, b);
        return true;
    }

    /**
     * Parse a color value.
     * @return a value between 0 and 255, or -1 if no digits are present;
     */
    private int parseColorValue() {
        int value = 0;
        int factor = 1;
        boolean point = false;
        boolean digits = false;
        scanXmlSpace();
        int offset = getPosition();
        int length = getLength();
        while (offset < length) {
            char ch = getChar(offset);
            if (Character.isDigit(ch)) {
                // Digits before and after the point are collected into one integer. The factor
                // counts the decimal places as a power of ten.
                value = 10 * value + (ch - '0');
                digits = true;
                if (point) {
                    factor = 10 * factor;
                }
            } else if ((ch == '.') && !point) {
                point = true;
            } else {
                break;
            }
            offset += 1;
        }
        if (!digits) {
            return -1;
        }
        setPosition(offset);
        if (scanXmlChar('%')) {
            // For example, "50%" gives value 50 and factor 100, and "12.5%" gives value 125 and
            // factor 1000.
            factor = 100 * factor;
        }
        scanXmlChar(',');
        // A plain integer is clamped, so "300" gives 255. "1." also lands here and gives 1.
        if (factor == 1) {
            //
            // Values in the range 0 - 255
            //
            return Math.min(value, 255);
        } else if (factor > value) {
            //
            // Percentages and fractions in the range: 0.0 - 1.0
            //
            return (2 * 255 * value + factor) / (2 * factor);
        } else {
            //
            // Out of range
            //
            return 255;
        }
    }

    /**
     * Test for a hex digit at the given offset
     * @param offset absolute offset in the buffer
     */
    private boolean isHexDigit(int offset) {
        char ch = getChar(offset);
        if (Character.isDigit(ch)) {
            return true;
        } else if (('A' <= ch) && (ch <= 'F')) {
            return true;
        } else if (('a' <= ch) && (ch <= 'f')) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Get a hex digit value from a relative offset.
     * @param offset relative to the current position
     * @return a hex digit value (0-15) or -1
     */
    private int getHexDigit(int offset) {
        // The offset is relative to the current position, unlike isHexDigit, which takes an
        // absolute offset.
        char ch = getChar(getPosition() + offset);
        if (Character.isDigit(ch)) {
            return ch - '0';
        } else if (Character.isUpperCase(ch)) {
            return ch - 'A' + 10;
        } else if (Character.isLowerCase(ch)) {
            return ch - 'a' + 10;
        } else {
            return -1;
        }
    }

}
