package com.jallanix.colors;

import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;

import java.awt.Color;

/**
 * This class is used to parse HTML colors and convert them to XML attributes
 * and symbols used in a XML representation.
 * It is used to get a symbolic representation of HTML colors.
 */
public class ColorSymbol {

    /**
     * The property used with all HTML color symbols
     */
    private static XSymbol colorValue = get("colorValue");

    /**
     * These initialisers run in textual order after colorValue, which set() uses as the property
     * key. They must stay below its declaration so the key is assigned before they run.
     * Transparent has RGB 0,0,0 and alpha 0.
     */
    public static XSymbol _transparent = get("transparent", 0);

    /**
     * The named colors are preset here, so parsing "red" returns this symbol directly and does not
     * parse.
     */
    public static XSymbol _black   = get("black",    0,   0,   0);
    public static XSymbol _blue    = get("blue",     0,   0, 255);
    public static XSymbol _lime    = get("lime",     0, 255,   0);
    public static XSymbol _aqua    = get("aqua",     0, 255, 255);
    public static XSymbol _red     = get("red",    255,   0,   0);
    public static XSymbol _fuchsia = get("fuchsia",255,   0, 255);
    public static XSymbol _yellow  = get("yellow", 255, 255,   0);
    public static XSymbol _white   = get("white",  255, 255, 255);

    public static XSymbol _navy    = get("navy",     0,   0, 128);
    public static XSymbol _green   = get("green",    0, 128,   0);
    public static XSymbol _teal    = get("teal",     0, 128, 128);
    public static XSymbol _maroon  = get("maroon", 128,   0,   0);
    public static XSymbol _purple  = get("purple", 128,   0, 128);
    public static XSymbol _olive   = get("olive",  128, 128,   0);
    public static XSymbol _gray    = get("gray",   128, 128, 128);
    public static XSymbol _silver  = get("silver", 192, 192, 192);

    /**
     * All ColorSymbols are static
     */
    private ColorSymbol() {
    }

    /**
     * Get the XSymbol for this XML buffer.
     * @return A XSymbol for this XmlBuffer
     */
    protected static XSymbol get(String buffer) {
        return XhtmlSymbol.get(buffer);
    }

    /**
     * Get the ColorValue for this XmlSymbol.
     * @return The ColorValue for this XmlSymbol
     */
    protected static ColorValue get(XSymbol xml) {
        // Callers treat null as "no color attached yet".
        return (ColorValue) xml.get(colorValue);
    }

    /**
     * Set the ColorValue for this XmlSymbol.
     * @return The XmlSymbol
     */
    protected static XSymbol set(XSymbol xml, ColorValue color) {
        // The link goes both ways. The symbol holds the value, and the value records the symbol,
        // so its toString prints the symbol's name.
        xml.set(colorValue, color);
        color.setSymbol(xml);
        return xml;
    }

    // -------------------------------------------------------------------
    //
    // Initialise the XSymbol color values.
    //
    // -------------------------------------------------------------------

    private static XSymbol get(String name, int alpha) {
        return set(get(name), new ColorValue(alpha));
    }

    private static XSymbol get(String name, int r, int g, int b) {
        return set(get(name), new ColorValue(r, g, b));
    }

    // -------------------------------------------------------------------
    //
    // Acquire a color symbol for a specific color value.
    //
    // -------------------------------------------------------------------

    /**
     * Determine the XSymbol for the name of a symbol.
     *
     * @param xsymbol symbol whose name is either a text HTML color (e.g. "red")
     *          or HTML color coordnates (e.g. "#ff0000")
     * @return a XSymbol for the color
     */
    public static XSymbol getColorSymbol(XSymbol xsymbol) {
        // This looks up the symbol by name only. It does not parse or attach a color.
        return get(xsymbol.getName());
    }

    /**
     * Determine the Color associated with the symbolic representation of
     * an HTML color.
     *
     * @return the Color for this symbol.
     */
    public static Color getColorValue(XSymbol xsymbol) {
        if (xsymbol == null) {
            return null;
        } else {
            // Precondition: a non-null symbol must already carry a color. A failed parse passes
            // null here and so gives null.
            return get(xsymbol).createValue();
        }
    }

    /**
     * Determine a symbol for this color value. If the symbol has no
     * color yet, it is given this color.
     *
     * @param value color value
     * @return a XSymbol for this color value
     */
    public static XSymbol getColorSymbol(Color value) {
        // The symbol name uses RGB only, as "#RRGGBB". Colors that differ only in alpha share one
        // symbol, and the first color attached to it is kept.
        int r = value.getRed();
        int g = value.getGreen();
        int b = value.getBlue();
        XSymbol xsymbol = get(ColorValue.getHexString(r, g, b));
        if (get(xsymbol) == null) {
            set(xsymbol, new ColorValue(value));
        }
        return xsymbol;
    }

    /**
     * Ensure that the symbol reflects a valid ColorValue.
     * @param xsymbol the symbol to check
     * @return the symbol, a parsed color symbol, or null
     */
    public static XSymbol checkColorSymbol(XSymbol xsymbol) {
        if (xsymbol == null) {
            return null;
        } else if (get(xsymbol) == null) {
            // A symbol without a color is re-parsed from its name. The result may be a different
            // symbol, or null if the name does not parse.
            String name = xsymbol.getName();
            xsymbol = parseColorSymbol(name);
        }
        return xsymbol;
    }

    // -------------------------------------------------------------------
    //
    // String conversions for color XML attributes.
    //
    // -------------------------------------------------------------------

    /**
     * Parse the XML color value.
     *
     * @param name XML color attribute
     * @return a XSymbol corresponding to the parsed XML color
     */
    public static XSymbol parseColorSymbol(String name) {
        return ColorAttrib.parseColorValue(name);
    }

    /**
     * Generate the color XML attribute for a color symbol.
     *
     * @param xsymbol the color symbol
     * @return the XML color attribute scheme name for this color
     */
    public static String printColorSymbol(XSymbol xsymbol) {
        if (xsymbol == null) {
            // A null symbol prints as the empty string.
            return "";
        } else {
            return xsymbol.getName();
        }
    }

    // -------------------------------------------------------------------
    //
    // String conversions for color values.
    //
    // -------------------------------------------------------------------

    /**
     * Parse the XML color value.
     *
     * @param name the XML color value
     * @return the color for this XSymbol
     */
    public static Color parseColorValue(String name) {
        return getColorValue(parseColorSymbol(name));
    }

    /**
     * Generate the color XML attribute for a color value.
     *
     * @param value the color value
     * @return the XML color attribute scheme name for this color
     */
    public static String printColorValue(Color value) {
        return printColorSymbol(getColorSymbol(value));
    }

    // -------------------------------------------------------------------
    //
    // Returns a darker version of a specified color.
    //
    // -------------------------------------------------------------------

    /**
     * A shading color to be added behind objects.
     *
     * @param xsymbol the XSymbol for this color
     * @return the XSymbol for a darker version of this color
     */
    public static XSymbol getDarkerColor(XSymbol xsymbol) {
        if (xsymbol == null) {
            return null;
        }
        // The symbol must carry a color. The new value has no symbol yet, so toString yields its
        // hex name; for example, #FF8000 becomes #7F4000.
        ColorValue color = get(xsymbol);
        ColorValue darker = color.getDarkerColor();
        xsymbol = get(darker.toString());
        // An existing color on that symbol is kept, and the freshly computed one is dropped.
        if (get(xsymbol) == null) {
            set(xsymbol, darker);
        }
        return xsymbol;
    }

    // -------------------------------------------------------------------
    //
    // Returns a lighter version of a specified color.
    //
    // -------------------------------------------------------------------

    /**
     * A highlighting color used for the active selections.
     *
     * @param xsymbol the XSymbol for this color
     * @return the XSymbol for a lighter version of this color
     */
    public static XSymbol getLighterColor(XSymbol xsymbol) {
        if (xsymbol == null) {
            return null;
        }
        // Same rules as getDarkerColor. For example, navy (0,0,128) becomes #8080C0.
        ColorValue color = get(xsymbol);
        ColorValue lighter = color.getLighterColor();
        xsymbol = get(lighter.toString());
        if (get(xsymbol) == null) {
            set(xsymbol, lighter);
        }
        return xsymbol;
    }

}
