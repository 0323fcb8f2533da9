/*
 * Holds one font family at one size and builds the java.awt.Font for it on first request, deriving
 * it from the family's unit-size base font. GenFontFamily keeps these in its per-family sized list
 * and hands them out by size symbol, so each size of a family is built once and then reused.
 */
package com.jallanix.renderer.drawing;

import com.jallanix.common.types.ZObject;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitSymbol;

import java.awt.Font;
import java.awt.Toolkit;

class GenFontAtSize extends ZObject {

    private GenFontFamily fontFamily = null;
    private XSymbol       fontSize   = null;
    private Font          font       = null;

    /////////////
    // methods //
    /////////////

    // constructors
    private GenFontAtSize() {
	super();
	createMembers();
    }
    private GenFontAtSize(final GenFontFamily fontFamily, final XSymbol fontSize) {
	super();
	createMembers();
	setFontFamily(fontFamily);
	setFontSize(fontSize);
    }
    private GenFontAtSize(final GenFontAtSize sourceObject) {
	super(sourceObject);
	createMembers();
	copyMembers(sourceObject);
    }

    private void createMembers() {
	setFontFamily(null);
	setFontSize(null);
	setFont(null);
    }
    private void destroyMembers() {
	setFontSize(null);
	setFontFamily(null);
	setFont(null);
    }

    /**
     * Copies references only; reading the source's font through getFont builds it on the source
     * first if it has not been built yet, so both objects end up sharing one Font.
     */
    private void copyMembers(final GenFontAtSize sourceObject) {
	setFontFamily(sourceObject.getFontFamily());
	setFontSize(sourceObject.getFontSize());
	setFont(sourceObject.getFont());
    } // copyMembers

    // implement of IZObject interface
    protected void createObject() {
	setTargetObject (new GenFontAtSize());
    }
    protected void copyObject() {
	final GenFontAtSize sourceObject = (GenFontAtSize)this.getSourceObject();
	setTargetObject (new GenFontAtSize (sourceObject));
    }

    // destructor
    protected void destroyObject() {
	destroyMembers();
	super.destroyObject();
    }

    public String toString() {
	final GenFontFamily fontFamily = getFontFamily();
	final XSymbol       fontSize = getFontSize();

	final String fontItemString =
	    "[family=" + fontFamily +
	    ", size=" + fontSize +
	    "]";
	return fontItemString;
    }

    public GenFontFamily getFontFamily() {
	return this.fontFamily;
    }
    private void setFontFamily(final GenFontFamily fontFamily) {
	this.fontFamily = fontFamily;
    }

    private XSymbol getFontSize() {
	return this.fontSize;
    }
    private void setFontSize(final XSymbol fontSize) {
	this.fontSize = fontSize;
    }
    /**
     * Compares by reference, so only the very same XSymbol instance matches, not an equal separate
     * one.
     */
    public boolean isFontSize (final XSymbol fontSize) {
	return getFontSize() == fontSize;
    }

    /**
     * Built lazily and then kept, so later calls return the same Font; family and size must be set
     * before the first call.
     */
    public Font getFont() {
	if (this.font == null) {
	    this.font = createFont();
	}
	assert this.font != null;
	return this.font;
    }
    private void setFont(final Font font) {
	this.font = font;
    }
    /**
     * Converts points to pixels at the screen resolution: at 96 dots per inch a 12-point size
     * gives 96 × 12 / 72 = 16 pixels, which becomes the size of a derived copy of the family's
     * base font.
     */
    private Font createFont() {
	// get base size in typographic points
	final float fontPoints = UnitSymbol.getUnitValue(getFontSize(), null);

	// calculate size in pixels
	final float fontPixels =
	    (Toolkit.getDefaultToolkit().getScreenResolution() * fontPoints) / 72;

	// make a copy of the base font
	return getFontFamily().getFont().deriveFont(fontPixels);
    }

    public static GenFontAtSize createFontAtSize (final GenFontFamily fontFamily, final XSymbol fontSize) {
	return new GenFontAtSize (fontFamily, fontSize);
    }
};
