package com.jallanix.renderer.drawing;

import com.jallanix.chars.UTFChar;
import com.jallanix.chars.UniChar;
import com.jallanix.chars.XMLChar;
import com.jallanix.common.symbols.FontSymbol;
import com.jallanix.common.types.ZObject;
import com.jallanix.fonts.FontType;
import com.jallanix.fonts.IFontType;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

import java.awt.Font;

/**
 * GenFont is a class for handling font loading and requests to
 * if a character can be displayed in the font.  It will call PltFont
 * and use PltFont as its native graphics engine.
 */
public class GenFont extends ZObject {

    /**
     * Cache of fonts that are not in symbol mode. A match needs an equal font type and the very
     * same size symbol object. Entries are only appended; destroyAllFonts is the only way to drop
     * them.
     */
    private static XList genericFonts = new XList();

    private FontType fontType = null;
    private XSymbol fontSize  = null;

    private XList symbolFonts = null; // a list of PltFont objects for symbol fonts
    private PltFont textFont = null; // an instance of PltFont for display text

    /////////////
    // methods //
    /////////////

    // constructors
    private GenFont(final IFontType fontType, final XSymbol fontSize) {
	super();

	// This must run first, because setFontType copies into the FontType object created here.
	createMembers();
	setFontType(fontType);
	setFontSize(fontSize);
	// Symbol fonts and the text font read both the type and the size, so they are built only after
	// both setters.
	createSymbolFonts();
	setTextFont(createTextFont());
    }

    private void createMembers() {
	fontType = new FontType();
	setFontSize(null);
	symbolFonts = new XList();
	textFont = null;
    }
    private void destroyMembers() {
	fontType = null;
	setFontSize(null);
	symbolFonts.destroy();
	symbolFonts = null;
	setTextFont(null);
    }

    // destructor
    protected void destroyObject() {
	destroyMembers();
	super.destroyObject();
    }

    private IFontType getFontType() {
	return fontType;
    }
    private void setFontType(final IFontType fontType) {
	getFontType().setFontType(fontType);
    }
    public boolean isFontType(final IFontType fontType) {
	return getFontType().isFontType(fontType);
    }

    private XSymbol getFontSize() {
	return fontSize;
    }
    public void setFontSize(final XSymbol fontSize) {
	this.fontSize = fontSize;
    }
    public boolean isFontSize(final XSymbol fontSize) {
	// Compares by reference, so an equal size held in a different symbol object does not match.
	return getFontSize() == fontSize;
    }

    private void addSymbolFont(final PltFont fontSymbol) {
	if (fontSymbol != null) {
	    symbolFonts.addTail(fontSymbol);
	}
    }

    private PltFont createSymbolFont(final String fontName) {
	return createSymbolFont(fontName, getFontSize());
    }
    private PltFont createSymbolFont(final String fontName,
				     final XSymbol fontSize) {
	return PltFont.createSymbolFont(fontName, fontSize);
    }

    private PltFont createItalicFont() {
	FontType fontType = new FontType (getFontType());
	fontType.setFontShapeItalic();
	final PltFont fontItalic = createTextFont(fontType);
	// Maps 26 code points (0x1D467 - 0x1D44E = 25) onto a run starting at 'a'.
	fontItalic.mapRange (0x1D44E, 0x1D467, 'a'); // italics
	return fontItalic;
    }

    private PltFont createMathEXFont() {
	final PltFont fontMathEX = createSymbolFont ("mathex");
	// Null when no font matches "mathex"; addSymbolFont would drop it anyway.
	if (fontMathEX != null) {
	    fontMathEX.mapRange(0x100, 0xFFFF);
	}
	return fontMathEX;
    }


    private PltFont getTextFont() {
	return textFont;
    }
    private void setTextFont(final PltFont fontText) {
	this.textFont = fontText;
    }

    private PltFont createTextFont() {
	return createTextFont(getFontSize());
    }
    private PltFont createTextFont(final IFontType fontType) {
	return PltFont.createTextFont(fontType, getFontSize());
    }
    private PltFont createTextFont(final XSymbol fontSize) {
	return PltFont.createTextFont(getFontType(), fontSize);
    }


    private void createSymbolFonts() {
	// A symbol-mode font keeps an empty symbol list; its text font is replaced through
	// setSymbolFont instead.
	if (getFontType().isFontModeSymbol()) {
	    return;
	}
	final XList rangeList = FontSymbol.getRangeList();
	XSymbol rangeName;

	// getNth leaves the list's own walk position (getHead/getNext) alone, which the event thread's
	// font choice may be using while a redraw thread builds fonts.
	for (int rangeIndex = 0;
	     (rangeName = (XSymbol)rangeList.getNth(rangeIndex)) != null;
	     rangeIndex++) {

	    final int rangeStart = FontSymbol.getRangeStart(rangeName);
	    final int rangeLimit = FontSymbol.getRangeLimit(rangeName);

	    final XSymbol containingFont = FontSymbol.getFont(rangeName);
	    if (containingFont != null) {
		final String fontName = FontSymbol.getFontFile(containingFont);
		if (fontName != null) {
		    PltFont fontSymbol = createSymbolFont (fontName);
		    if (fontSymbol != null) {
			final int fontIndex = FontSymbol.getFontIndex(rangeName, containingFont);
			final int[] encodingMap = FontSymbol.getFontEncoding(rangeName, containingFont);
			// A nonzero index offset takes precedence over an encoding table. With neither, the
			// range maps onto itself.
			if (fontIndex != 0) {
			    fontSymbol.mapRange(rangeStart, rangeLimit, fontIndex);
			} else if (encodingMap != null) {
			    fontSymbol.mapRange(rangeStart, encodingMap);
			} else {
			    fontSymbol.mapRange(rangeStart, rangeLimit);
			}
			// List order is lookup priority, because getFontSymbol returns the first font that can
			// display a code point. Range fonts outrank the italic font, which outranks the
			// catch-all "mathex" range.
			addSymbolFont(fontSymbol);
		    }
		}
	    } else {
		// A range without a font is drawn with the text font, which then outranks the catch-all
		// "mathex" range.
		final PltFont fontText = createTextFont();
		fontText.mapRange(rangeStart, rangeLimit);
		addSymbolFont(fontText);
	    }
	}

	addSymbolFont (createItalicFont());
	addSymbolFont (createMathEXFont());

    } // createSymbolFonts


    public void setSymbolFont(final String fontName) {
	setSymbolFont(fontName, getFontSize());
    }
    public void setSymbolFont(final String fontName, final XSymbol fontSize) {
	assert getFontType().isFontModeSymbol();
	setTextFont(createSymbolFont(fontName, fontSize));
    }

    // canDisplaySymbol()
    //
    // return true if one of the symbol fonts can display the character
    private boolean canDisplaySymbol(final int codepoint) {
	return getFontSymbol(codepoint) != null;
    }
    private PltFont getFontSymbol(final int codepoint) {
	if (symbolFonts == null) {
	    return null;
	}
	final int nitems = symbolFonts.getCount();
	for (int fontIndex = 0; fontIndex < nitems; fontIndex++) {
	    final PltFont fontSymbol = (PltFont)symbolFonts.getNth(fontIndex);
	    if (fontSymbol.canDisplay(codepoint)) {
		return fontSymbol; // exit point
	    }
	}
	return null;
    }

    // canDisplayText()
    //
    // return true if the character lies in the basic plane and
    //  the font we will use for text can display it
    private boolean canDisplayText(final int codepoint) {
	return getFontText(codepoint) != null;
    }
    private PltFont getFontText(final int codepoint) {
	// The text font is only consulted for the basic plane. Code points from 0x10000 up need a
	// symbol font.
	if (codepoint >= 0x10000) {
	    return null;
	}
	if (getTextFont() == null) {
	    return null;
	}
	if (getTextFont().canDisplay(codepoint)) {
	    return getTextFont();
	}
	return null;
    }

    // canDisplayCompose()
    //
    // return true if a symbol font can compose the character
    //   and it has a canonical expansion
    private boolean canDisplayCompose(final int codepoint) {
	if (symbolFonts == null) {
	    return false;
	}

	final int nitems = symbolFonts.getCount();
	for (int fontIndex = 0; fontIndex < nitems; fontIndex++) {
	    final PltFont fontSymbol = (PltFont)symbolFonts.getNth(fontIndex);
	    if (fontSymbol.canCompose(codepoint)) {
		// Being composable counts only if the code point also has a canonical expansion.
		final String canonical = UniChar.expandCharacter(codepoint);
		if (canonical != null) {
		    return true; // exit point
		}
	    }
	}
	return false;
    } // canDisplayCompose

    // canDisplay()
    //  return true if a character can be displayed
    public boolean canDisplay(final int codepoint) {

	// The order of these tests decides the answer. A composable character reports false even when
	// the text font has a glyph, because that check comes before canDisplayText.
	if (XMLChar.isXmlAscii(codepoint)) {
	    return true;
	}

	if (XMLChar.isXmlSpace (codepoint)) {
	    return true;
	}

	if (getFontType().isFontModeSymbol()) {
	    return true;
	}

	if (UniChar.isUndefinedCharacter(codepoint)) {
	    return false;
	}

	if (canDisplaySymbol(codepoint)) {
	    return true;
	}
	if (canDisplayCompose(codepoint)) {
	    return false;
	}
	if (canDisplayText(codepoint)) {
	    return true;
	}
	return false;
    }

    // true only if every non-ASCII character of the string can be drawn with the text font
    public boolean canDisplay(final String letter) {

	final int length = letter.length();
	for (int index = 0; index < length; index = UTFChar.next(letter, index)) {
	    final int code = UTFChar.code (letter, index);

	    // In symbol mode ASCII is checked too. A character that a symbol font covers rejects the
	    // string, since it would be drawn with another font. An empty string yields true.
	    if (!XMLChar.isXmlAscii (code) || getFontType().isFontModeSymbol()) {
		if (XMLChar.isXmlSpace (code)) {
		    return false;
		}
		if (UniChar.isUndefinedCharacter(code)) {
		    return false;
		}
		if (UniChar.isCombiningCharacter(code)) {
		    return false;
		}
		if (canDisplaySymbol(code)) {
		    return false;
		}
		if (canDisplayCompose(code)) {
		    return false;
		}
		if (!canDisplayText(code)) {
		    return false;
		}
	    }
	}
	return true;
    } // canDisplay


    public String getFontFamily(final int codepoint) {
	return getPltFont(codepoint).getFontFamily();
    }
    public int getFontIndex(final int codepoint) {
	return getPltFont(codepoint).getFontIndex(codepoint);
    }
    private PltFont getPltFont(final int codepoint) {
	PltFont fontItem = null;

	// In symbol mode, spaces go through the symbol lookup like any other character.
	if (! getFontType().isFontModeSymbol() && XMLChar.isXmlSpace(codepoint)) {
	    // spaces come from the text font
	    fontItem = getTextFont();
	}

	if (fontItem == null) {
	// try a symbol font first
	    fontItem = getFontSymbol(codepoint);
	}
	if (fontItem == null) {
	// then try the text font
	    fontItem = getFontText(codepoint);
	}
	// Precondition: a symbol font or the text font covers the code point. With assertions off, a
	// miss returns null to the caller.
	assert fontItem != null &&  fontItem.getFont() != null;
	return fontItem;
    }
    private PltFont getPltFont(final String letter) {
	// Strings always use the text font, which is what canDisplay(String) tests for.
	assert getTextFont() != null;
	return getTextFont();
    }

    public Font getFont(final int codepoint) {

	final PltFont pltFont = getPltFont(codepoint);
	return pltFont.getFont();

    }
    public Font getFont(final String letter) {
	final PltFont pltFont = getPltFont(letter);
	return pltFont.getFont();
    }

// generic font

    private static GenFont createFont(final IFontType fontType, final XSymbol fontSize) {
	return new GenFont(fontType, fontSize);
    }

    private static GenFont findGenFont(final IFontType fontType, final XSymbol fontSize,
				       final int fontOffset) {
	for (int genIndex = fontOffset; genIndex < genericFonts.getCount(); genIndex++) {
	    final GenFont genFont = (GenFont)genericFonts.getNth(genIndex);
	    if (genFont.isFontType(fontType) && genFont.isFontSize(fontSize)) {
		return genFont;
	    }
	}
	return null;
    }

    private static synchronized GenFont createGenFont(final IFontType fontType, final XSymbol fontSize,
						      final int fontOffset) {

	final GenFont genFont = findGenFont(fontType, fontSize, fontOffset);
	if (genFont != null) {
	    return genFont;
	}

	final GenFont aFont = createFont(fontType, fontSize);

	genericFonts.addTail(aFont);

	return aFont;
    }

    public static GenFont getGenFont(final IFontType fontType, final XSymbol fontSize) {

	// Each caller gets its own instance, so setSymbolFont can replace its text font without
	// touching anyone else's.
	if (fontType.isFontModeSymbol()) {
	    // symbol-mode fonts are not cached
	    return createFont(fontType, fontSize);
	}

	// The count is taken before the unlocked scan. createGenFont then rescans only entries
	// appended after it, under the lock, so a font added meanwhile is reused rather than
	// duplicated.
	final int fontOffset = genericFonts.getCount();

	final GenFont genFont = findGenFont(fontType, fontSize, 0);
	if (genFont != null) {
	    return genFont;
	}

	return createGenFont(fontType, fontSize, fontOffset);

    }

    public static synchronized void destroyAllFonts() {
	// Replaces the list without destroying its fonts, so instances already handed out keep
	// working. Their size is cleared, so a graphics that holds one fails isFontSize and takes a
	// font built with the current selection.
	for (int genIndex = 0; genIndex < genericFonts.getCount(); genIndex++) {
	    ((GenFont)genericFonts.getNth(genIndex)).setFontSize(null);
	}
	genericFonts = new XList();
    }
};
