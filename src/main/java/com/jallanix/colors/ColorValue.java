/*
 * Holds one color as red, green, blue and alpha channels, with an optional cached java.awt.Color
 * and a back-reference to the symbol it is attached to. Every constructor chains through the
 * no-argument one, and the other setters and getters assert that the value has not been destroyed.
 * destroy() marks a value dead by giving it the invalid symbol. Copies go through the copy
 * constructor, equality compares only the four channels, and toString() prefers the symbol's name
 * over a hex string.
 */
package com.jallanix.colors;

import com.jallanix.object.XObject;
import com.jallanix.types.IElement;
import com.jallanix.types.IValue;
import com.jallanix.types.XSymbol;

import java.awt.Color;

/**
 * A Document color value is associated with a XSymbol.
 */
public class ColorValue implements IElement, IValue {

    /**
     * The XSymbol associated with this reference value.
     */
    private XSymbol symbol = null;
       
    /**
     * The Color associated with this symbolic color value
     */
    private Color value = null;
        
    /**
     * RGB color coordinates and alpha
     */
    private int red   = 0;
    /**
     * Alpha defaults to 255, fully opaque; a value built from an alpha alone keeps all three
     * channels at 0.
     */
    private int green = 0;
    private int blue  = 0;
    private int alpha = 255;
    
    // -------------------------------------------------------------------
    //
    // Construction and destruction.
    //
    // -------------------------------------------------------------------
   
    public ColorValue() {
        // Every other constructor calls this one through this(), so this call runs once for each
        // ColorValue built.
        XObject.createCount(this);
    }
    
    /**
     * Copies the symbol and the cached Color reference as well as the channels, so the copy
     * reports the same name as the source.
     */
    public ColorValue(ColorValue color) {
        this();
        setColor(color);
    }
    
    public ColorValue(Color color) {
        this();
        // Storing the given Color means createValue() hands back this same object instead of
        // building a new one.
        setValue(color);
        setRed(color.getRed());
        setGreen(color.getGreen());
        setBlue(color.getBlue());
        setAlpha(color.getAlpha());
    }
    
    public ColorValue(int alpha) {
        this();
        setAlpha(alpha);
    }
    
    public ColorValue(int r, int g, int b) {
        this();
        setColor(r, g, b);
    }
  
    // -------------------------------------------------------------------
    //
    // Set the symbolic color.
    //
    // -------------------------------------------------------------------

    public void setColor(ColorValue ref) {
        setSymbol(ref.getSymbol());
        setValue(ref.getValue());
        setRed(ref.getRed());
        setGreen(ref.getGreen());
        setBlue(ref.getBlue());
        setAlpha(ref.getAlpha());
    }
    
    /**
     * Only the three channels change; alpha, symbol and any cached Color keep their current
     * values.
     */
    public void setColor(int r, int g, int b) {
        setRed(r);
        setGreen(g);
        setBlue(b);
    }
    
    // -------------------------------------------------------------------
    //
    // Accessory functions.
    //
    // -------------------------------------------------------------------

    public XSymbol getSymbol() {
        // These asserts run only when assertions are enabled; they stop a destroyed value from
        // being read or changed.
        assert !this.invalid(); 
        return symbol; 
    }
    
    public void setSymbol(XSymbol symbol) {
        assert !this.invalid(); 
        this.symbol = symbol; 
    }
    
    public Color getValue() { 
        assert !this.invalid(); 
        return value; 
    }
    
    public void setValue(Color value) {
        assert !this.invalid(); 
        this.value = value; 
    }
    
    /**
     * Builds the Color lazily from the channels and caches it, so later calls return the same
     * object. For example, channels 255, 0, 0 with alpha 255 give opaque red. java.awt.Color
     * rejects channels outside 0 to 255 with an IllegalArgumentException.
     */
    public Color createValue() {
        if (getValue() == null) {
            int r = getRed(); 
            int g = getGreen(); 
            int b = getBlue(); 
            int a = getAlpha(); 
            setValue(new Color(r, g, b, a));
        }
        return getValue();
    }

    public int getRed() { 
        assert !this.invalid(); 
        return red; 
    }
    
    public void setRed(int red) {
        assert !this.invalid(); 
        this.red = red; 
    }
    
    public int getGreen() { 
        assert !this.invalid(); 
        return green; 
    }

    public void setGreen(int green) {
        assert !this.invalid(); 
        this.green = green; 
    }

    public int getBlue() { 
        assert !this.invalid(); 
        return blue; 
    }
    
    public void setBlue(int blue) {
        assert !this.invalid(); 
        this.blue = blue; 
    }
    
    public int getAlpha() { 
        assert !this.invalid(); 
        return alpha; 
    }
    
    public void setAlpha(int alpha) {
        assert !this.invalid(); 
        this.alpha = alpha; 
    }
    
  
    // -------------------------------------------------------------------
    //
    // Copying and destruction.
    //
    // -------------------------------------------------------------------

    public ColorValue copy() {
        return new ColorValue(this);
    }
    
    public void destroy() {
        // The invalid symbol is set last because the setters before it assert validity and would
        // fail once it is in place.
        setAlpha(0);
        setColor(0, 0, 0);
        setValue(null);
        setSymbol(XSymbol.getInvalidSymbol());
    }
    
    public boolean invalid() {
        return XSymbol.isInvalidSymbol(symbol);
    }
    
    // -------------------------------------------------------------------
    //
    // Equality testing and printer.
    //
    // -------------------------------------------------------------------

    public boolean equal(ColorValue color) {
        // The symbol and the cached Color play no part, so two values with different names but
        // equal channels compare equal.
        if (color == null) {
            return false;
        }
        int r1 = this.getRed();
        int g1 = this.getGreen();
        int b1 = this.getBlue();
        int a1 = this.getAlpha();
        int r2 = color.getRed();
        int g2 = color.getGreen();
        int b2 = color.getBlue();
        int a2 = color.getAlpha();
        return (r1 == r2) && (g1 == g2) && (b1 == b2) && (a1 == a2);
    }
    

    /**
     * Pads to two upper-case digits: 10 becomes "A" and then "0A", while 200 gives "C8".
     */
    private static String getHexDigits(int value) {
        String text = Integer.toHexString(value).toUpperCase();
        if (value < 16) {
            return "0" + text;
        } else {
            return text;
        }
    }
    
    /**
     * For example, 255, 128, 0 gives "#FF8000".
     */
    protected static String getHexString(int r, int g, int b) {
        String red   = getHexDigits(r);
        String green = getHexDigits(g);
        String blue  = getHexDigits(b);
        return "#" + red + green + blue;
    }
    
    /**
     * Alpha is not part of either result, so an unnamed value prints only its RGB hex.
     */
    public String toString() {
        XSymbol xsym = getSymbol();
        if (xsym != null) {
            return xsym.getName();
        } else {
            int r = getRed();
            int g = getGreen();
            int b = getBlue();
            return getHexString(r, g, b);
        }
    }
    
    // -------------------------------------------------------------------
    //
    // IElement interface
    //
    // -------------------------------------------------------------------

    public IElement copyElement() {
        return this.copy();
    }
    
    /**
     * Does nothing, unlike destroyValue(), which calls destroy().
     */
    public void destroyElement() {
    }
    
    public boolean equalElement(IElement elem) {
        if (elem instanceof ColorValue) {
            return this.equal((ColorValue) elem);
        } else {
            return false;
        }
    }
    
    // -------------------------------------------------------------------
    //
    // IValue interface
    //
    // -------------------------------------------------------------------

    public IValue copyValue() {
        return this.copy();
    }
    
    public void destroyValue() {
        this.destroy();
    }
    
    public boolean equalValue(IValue value) {
        if (value instanceof ColorValue) {
            return this.equal((ColorValue) value);
        } else {
            return false;
        }    
    }
    
    // -------------------------------------------------------------------
    //
    // A darker color value derived from this color.
    //
    // -------------------------------------------------------------------

    public ColorValue getDarkerColor() {
        // Integer division truncates, so 255 becomes 127, 128 becomes 64 and 1 becomes 0. The
        // result has no symbol and an alpha of 255.
        int r = this.getRed();
        int g = this.getGreen();
        int b = this.getBlue();
        r = r / 2;
        g = g / 2;
        b = b / 2;
        return new ColorValue(r, g, b);
    }
    
    // -------------------------------------------------------------------
    //
    // A lighter color value derived from this color.
    //
    // -------------------------------------------------------------------

    public ColorValue getLighterColor() {
        int r = this.getRed();
        int g = this.getGreen();
        int b = this.getBlue();
        // Halves the distance to 255: 0 becomes 128, 128 becomes 192, and 255 stays 255.
        r = 255 - (255 - r) / 2;
        g = 255 - (255 - g) / 2;
        b = 255 - (255 - b) / 2;
        return new ColorValue(r, g, b);
    }

}
