/*
 * Keeps one shared record per font family, built either from a font type or by name from the
 * application's common fonts, and under each family a list of its sized fonts. Lookups follow one
 * pattern: note the list length, scan without locking, and if nothing matches, enter a
 * synchronized create method that rescans only the entries added since that count before building
 * and appending a new entry. New entries always go to the tail, so the unlocked scan has already
 * covered every index below the noted count.
 */
package com.jallanix.renderer.drawing;

import com.jallanix.common.types.ZObject;
import com.jallanix.fonts.FontSymbol;
import com.jallanix.fonts.FontType;
import com.jallanix.fonts.FontValue;
import com.jallanix.fonts.IFontType;
import com.jallanix.renderer.framework.ZGenApp;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

import java.awt.Font;

class GenFontFamily extends ZObject {

    /**
     * Shared by all threads; the constructor taking a type and name appends each new family here,
     * and lookups walk it by index.
     */
    private static XList familyList = new XList();

    private FontType     fontType = null;
    private String       fontName = null;
    private Font         font = null;
    /**
     * Sized fonts of this family, one per distinct size symbol, filled by createFontAtSize.
     */
    private XList        sizedList = null;

    /////////////
    // methods //
    /////////////

    // constructors
    private GenFontFamily() {
	super();
	createMembers();
    }
    /**
     * Appends itself to the static list, which is why only the synchronized create methods call
     * it, after their rescan finds no match.
     */
    private GenFontFamily(final IFontType fontType, final String fontName,
			  final Font font) {
	super();
	createMembers();
	setFontType(fontType);
	setFontName(fontName);
	setFont(font);
	familyList.addTail(this);
    }
    /**
     * The copy takes the source's type, name and Font, but starts with an empty sized list and is
     * not added to the family list.
     */
    private GenFontFamily(final GenFontFamily sourceObject) {
	super(sourceObject);
	createMembers();
	copyMembers(sourceObject);
    }

    private void createMembers() {
	fontType = new FontType();
	sizedList = new XList();
	setFontName(null);
	setFont(null);
    }
    private void destroyMembers() {
	fontType = null;
	sizedList.destroy();
	sizedList = null;
	setFontName(null);
	setFont(null);
    }

    private void copyMembers(final GenFontFamily sourceObject) {
	final IFontType fontType = sourceObject.getFontType();
	setFontType(fontType);

	setFontName(sourceObject.getFontName());

	final Font targetObject = sourceObject.getFont();
	setFont(targetObject);
    }

    // implement of IZObject interface
    protected void createObject() {
	setTargetObject (new GenFontFamily());
    }
    protected void copyObject() {
	final GenFontFamily sourceObject = (GenFontFamily)this.getSourceObject();
	setTargetObject (new GenFontFamily (sourceObject));
    }

    // destructor
    protected void destroyObject() {
	destroyMembers();
	super.destroyObject();
    }

    public String toString() {
	final IFontType fontType = getFontType();
	final String fontName = getFontName();

	final String fontItemString =
	    "[type=" + fontType +
	    ", name=" + fontName +
	    "]";
	return fontItemString;
    }

    private IFontType getFontType() {
	return this.fontType;
    }
    private void setFontType(final IFontType fontType) {
	getFontType().setFontType(fontType);
    }
    private boolean isFontType(final IFontType fontType) {
	return getFontType().isFontType(fontType);
    }

    public String getFontName() {
	return this.fontName;
    }
    private void setFontName(final String fontName) {
	this.fontName = fontName;
    }
    /**
     * A family built from a type has a null name and so never matches a name search; the argument
     * itself must not be null.
     */
    private boolean isFontName(final String fontName) {
	return fontName.equals(getFontName());
    }

    /**
     * Families built by name start with no Font and load it here from the application's common
     * fonts on first use; families built from a type already hold their unit-size font.
     */
    public Font getFont() {
	if (this.font == null) {
	    this.font = createFont(getFontName());
	}
	assert this.font != null;
	return this.font;
    }
    private void setFont(final Font font) {
	this.font = font;
    }

    /**
     * Maps the type's family to a platform family name and builds the style from shape and series:
     * italic and bold together give Font.ITALIC | Font.BOLD, which is 3.
     */
    private static Font createFont(final IFontType fontType) {
	final String fontFamilyName = FontValue.getFontFamilyName(fontType.getFontFamily());
	int fontStyle = Font.PLAIN;
	if (fontType.isFontShapeItalic()) {
	    fontStyle |= Font.ITALIC;
	}
	if (fontType.isFontSeriesBold()) {
	    fontStyle |= Font.BOLD;
	}

	// unit size; sized copies are derived later
	return new Font(fontFamilyName, fontStyle, 1);

    }

    private static Font createFont(final String fontName) {
	return ZGenApp.getTheApp().getCommonFont(fontName);
    }

    // search font list for one that matches type
    private static GenFontFamily findFontFamily (final IFontType fontType, final int startFont) {
	for (int fx = startFont; fx < familyList.getCount(); fx++) {
	    final GenFontFamily fontFamily = (GenFontFamily)familyList.getNth(fx);
	    if (fontFamily.isFontType(fontType)) {
		return fontFamily;
	    }
	}
	return (GenFontFamily)null;
    }

    // search font list for one that matches name
    private static GenFontFamily findFontFamily (final String fontName, final int startFont) {
	for (int fx = startFont; fx < familyList.getCount(); fx++) {
	    final GenFontFamily fontFamily = (GenFontFamily)familyList.getNth(fx);
	    if (fontFamily.isFontName(fontName)) {
		return fontFamily;
	    }
	}
	return (GenFontFamily)null;
    }

    private GenFontAtSize findFontAtSize (final XSymbol fontSize, final int startFont) {
	for (int fx = startFont; fx < sizedList.getCount(); fx++) {
	    final GenFontAtSize fontAtSize =
		(GenFontAtSize)sizedList.getNth(fx);
	    if (fontAtSize.isFontSize(fontSize)) {
		return fontAtSize;
	    }
	}
	return (GenFontAtSize)null;
    }

    // exclusive
    private static synchronized GenFontFamily createFontFamily (final IFontType fontType,
								final int startFont) {
	// Rescans only from startFont because the caller's unlocked scan already checked lower
	// entries; a family another thread added in between is found here instead of being built
	// twice.
	GenFontFamily fontFamily = findFontFamily (fontType, startFont);
if (fontFamily != null) {
	return fontFamily;
}

	final Font font = createFont(fontType);
	return new GenFontFamily(fontType, null, font);

}

    // exclusive
    private static synchronized GenFontFamily createFontFamily (final String fontName,
								final int startFont) {
	GenFontFamily fontFamily = findFontFamily (fontName, startFont);
if (fontFamily != null) {
	return fontFamily;
}

	// only fonts known to the application can be created by name
	if (! ZGenApp.getTheApp().hasCommonFont (fontName)) {
	    // This makes getFontFamily(String) return null for a name the application does not know.
	    return (GenFontFamily)null;
	}

	// A family loaded by name is given the font type FontSymbol returns for MmlSymbol._symbol.
	final IFontType fontType = FontSymbol.getFontType(MmlSymbol._symbol);
	return new GenFontFamily(fontType, fontName, null);
    }

    // exclusive - makes a GenFontAtSize, which depends upon this one
    private synchronized GenFontAtSize createFontAtSize (final XSymbol fontSize, final int startAtSize) {
	// Reentrant: getFontAtSize already holds this family's lock when it calls in.
	GenFontAtSize fontAtSize = findFontAtSize (fontSize, startAtSize);
	if (fontAtSize != null) {
	    return fontAtSize;
	}

	fontAtSize = GenFontAtSize.createFontAtSize (this, fontSize);
	sizedList.addTail(fontAtSize);

	return fontAtSize;
    } // createFontAtSize


    // returns the cached family for a font type, creating it if needed
    public static GenFontFamily getFontFamily (final IFontType fontType) {

	// Counted before the scan so the create method can skip the entries this unlocked scan covers.
	final int startFont = familyList.getCount();

	final GenFontFamily fontFamily = findFontFamily (fontType, 0);
	if (fontFamily != null) {

	    return fontFamily;
	}

	return createFontFamily (fontType, startFont);

    }

    public static GenFontFamily getFontFamily (final String fontName) {

	final int startFont = familyList.getCount();

	final GenFontFamily fontFamily = findFontFamily (fontName, 0);
	if (fontFamily != null) {

	    return fontFamily;
	}

	return createFontFamily (fontName, startFont);

    }


    /**
     * Synchronized on this family, so concurrent requests for a new size symbol build at most one
     * GenFontAtSize for it.
     */
    public synchronized GenFontAtSize getFontAtSize (final XSymbol fontSize) {

	final int startAtSize = sizedList.getCount();

	final GenFontAtSize fontAtSize = findFontAtSize (fontSize, 0);
	if (fontAtSize != null) {

	    return fontAtSize;
	}

	return createFontAtSize (fontSize, startAtSize);
    } // getFontAtSize
};
