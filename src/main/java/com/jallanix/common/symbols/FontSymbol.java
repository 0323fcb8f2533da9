/*
 * Builds one shared table of fonts, Unicode ranges, font pages, glyph encoding tables and sized or
 * extensible glyph series, loaded once from a fonts.xml config. Records live as properties on
 * symbols looked up by name, and per-codepoint data sits on the symbol named after that
 * codepoint's text. createFontSymbols creates the global font, page and range lists, then runs the
 * nested SAX handler, which calls the protected declaration methods for each element. The lists
 * must exist before parsing, because those methods append to them. Later, setFontSelection copies
 * a chosen font into each range's current-font property, and the getters read those properties
 * back.
 */
package com.jallanix.common.symbols;

import com.jallanix.chars.UniChar;
import com.jallanix.common.framework.GenApp;
import com.jallanix.common.resources.XMLResource;
import com.jallanix.names.NsCommon;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * All state is static and shared by every caller, so a single table exists per class loader.
 */
public class FontSymbol {

    /**
     * Encoding tables indexed by the number stored on each encoding symbol; slot 0 is never
     * assigned because the counter starts at 1.
     */
    private static int[][] encodings = null;

    /**
     * Next free slot in encodings, advanced by setEncodingTable after each stored table.
     */
    private static int encodingc = 1;

    /**
     * Filler for missing top, bottom or middle parts of an extensible glyph, and the marker
     * appended to a sized series when an extender is declared.
     */
    public static int REPLACEMENT = 0xfffd;

    /**
     * Serves as a key twice: on itself it holds the global font list, and on a range symbol it
     * holds that range's font list.
     */
    public static XSymbol _fonts = null;

    public static XSymbol _pages = null;

    public static XSymbol _fname = null;

    /**
     * On itself this key holds the global range list; on a page symbol it holds that page's range
     * list.
     */
    public static XSymbol _range = null;

    /**
     * One title key is shared by fonts, ranges and pages.
     */
    public static XSymbol _title = null;

    public static XSymbol _starts = null;

    public static XSymbol _limits = null;

    public static XSymbol _ofont = null;

    public static XSymbol _font = null;

    public static XSymbol _encodes = null;

    public static XSymbol _selects = null;

    public static XSymbol _family = null;

    public static XSymbol _series = null;

    public static XSymbol _extend = null;

    public static XSymbol _best = null;

    /**
     * Both a selector value for setFontSelection and the property key under which a range keeps
     * its default font.
     */
    public static XSymbol _default = null;

    public static XSymbol _java = null;

    static {
        // Runs at class load, so every key symbol and the encoding array exist before any other
        // method is called.
        initGlobals();
    }

    public static XSymbol get(String name) {
        // Every symbol used in this class, as a key or as a record, comes through this lookup.
        return NsCommon.getMml(name);
    }

    // UniCharacter functions

    private static XSymbol getIndex(int codepoint) {
        // Turns the codepoint into its text and looks up that symbol, so range, series and extend
        // data for one code all land on the same symbol.
        return get(UniChar.toString(codepoint));
    }

    // static font list.

    public static XList getFontList() {
        // createFontSymbols treats a non-null result here as proof that loading has already
        // happened.
        return (XList) _fonts.get(_fonts);
    }

    private static void setFontList(XList fonts) {
        _fonts.set(_fonts, fonts);
    }

    private static void createFontList() {
        setFontList(new XList());
    }

    private static void addFont(XSymbol font) {
        // Relies on createFontList having stored a list first.
        getFontList().addTail(font);
    }

    // Static font properties

    public static String getFontFile(XSymbol font) {
        XSymbol fileName = (XSymbol) font.get(_fname);
        return fileName == null ? null : fileName.getName();
    }

    private static void setFontFile(XSymbol font, String name) {
        XSymbol fileName = get(name);
        font.set(_fname, fileName);
    }

    public static String getFontTitle(XSymbol font) {
        XSymbol fileTitle = (XSymbol) font.get(_title);
        return fileTitle == null ? null : fileTitle.getName();
    }

    private static void setFontTitle(XSymbol font, String title) {
        XSymbol fileTitle = get(title);
        font.set(_title, fileTitle);
    }

    // Static unicode range list

    public static XList getRangeList() {
        // return range list.
        return (XList) _range.get(_range);
    }

    private static void setRangeList(XList ranges) {
        _range.set(_range, ranges);
    }

    private static void createRangeList() {
        setRangeList(new XList());
    }

    private static void addRange(XSymbol range) {
        getRangeList().addTail(range);
    }

    private static XSymbol getRange(int codepoint) {
        // A range is identified only by the symbol of its start code, as stored by range(int, int,
        // String).
        return getIndex(codepoint);
    }

    // Static unicode range properties

    public static int getRangeStart(XSymbol range) {
        return range.getPropertyValue(_starts);
    }

    private static void setRangeStart(XSymbol range, int start) {
        range.setPropertyValue(_starts, start);
    }

    public static int getRangeLimit(XSymbol range) {
        return range.getPropertyValue(_limits);
    }

    private static void setRangeLimit(XSymbol range, int limit) {
        range.setPropertyValue(_limits, limit);
    }

    public static String getRangeTitle(XSymbol range) {
        XSymbol rangeTitle = (XSymbol) range.get(_title);
        return rangeTitle == null ? null : rangeTitle.getName();
    }

    private static void setRangeTitle(XSymbol range, String title) {
        XSymbol rangeTitle = get(title);
        range.set(_title, rangeTitle);
    }

    // Static Encoding table

    private static int[] getEncodingTable(XSymbol encoding) {
        // Reads the slot number written by setEncodingTable.
        int index = encoding.getPropertyValue(_encodes);
        return encodings[index];
    }

    private static void setEncodingTable(XSymbol encoding, int[] table) {
        // When all 256 slots are in use, further tables are dropped and the symbol gets no index;
        // with slot 0 unused, at most 255 tables are kept.
        if (encodingc == encodings.length) {
            return;
        }
        encoding.setPropertyValue(_encodes, encodingc);
        encodings[encodingc++] = table;
    }

    // Dynamic font table.

    public static XSymbol getFontSelection() {
        // return font selection.
        return (XSymbol) _selects.get(_selects);
    }

    /**
     * The three checks compare identity, so only the exact selector symbols rewrite the ranges;
     * any other symbol is just recorded as the selection. For example, passing _best gives each
     * range the first font in its list.
     */
    public static void setFontSelection(XSymbol mathfont) {
        // force best symbol selection.
        if (mathfont == _best) {
            useBestFonts();
        }
        // force default symbol selection.
        if (mathfont == _default) {
            useDefaultFonts();
        }
        // force java font selection.
        if (mathfont == _java) {
            useJavaFonts();
        }
        // sets mathematical symbol selection.
        _selects.set(_selects, mathfont);
    }

    /**
     * Walks the global range list and sets each range's current font to the first font in its own
     * list, or to null when that list is empty.
     */
    private static void useBestFonts() {
        XList ranges = getRangeList();
        for (XSymbol range = (XSymbol) ranges.getHead(); range != null; range = (XSymbol) ranges
                .getNext()) {
            XList fonts = getFontList(range);
            if (fonts.isEmpty()) {
                setFont(range, null);
            } else {
                XSymbol font = (XSymbol) fonts.getFirst();
                setFont(range, font);
            }
        }
    }

    /**
     * Restores each range's current font from its default, which was recorded by the first addFont
     * call or by setFont(int, String).
     */
    private static void useDefaultFonts() {
        XList ranges = getRangeList();
        for (XSymbol range = (XSymbol) ranges.getHead(); range != null; range = (XSymbol) ranges
                .getNext()) {
            XSymbol font = getDefaultFont(range);
            setFont(range, font);
        }
    }

    /**
     * Clears each range's font, so getFontFamily returns null for every range.
     */
    private static void useJavaFonts() {
        XList ranges = getRangeList();
        for (XSymbol range = (XSymbol) ranges.getHead(); range != null; range = (XSymbol) ranges
                .getNext()) {
            setFont(range, null);
        }
    }

    // Dynamic Font list

    public static XList getFontList(XSymbol range) {
        // Same _fonts key as the global list, but read from a range symbol.
        return (XList) range.get(_fonts);
    }

    private static void setFontList(XSymbol range, XList fonts) {
        range.set(_fonts, fonts);
    }

    private static void createFontList(XSymbol range) {
        setFontList(range, new XList());
    }

    private static void addFont(XSymbol range, XSymbol font) {
        XList fonts = getFontList(range);
        // The first font added to a range becomes both its current and default font. Adding A and
        // then B gives current and default A and the list [A, B].
        if (fonts.isEmpty()) {
            setFont(range, font);
            setDefaultFont(range, font);
        }
        fonts.addTail(font);
    }

    // Dynamic font properties

    public static XSymbol getFont(XSymbol range) {
        return (XSymbol) range.get(_font);
    }

    public static void setFont(XSymbol range, XSymbol font) {
        range.set(_font, font);
    }

    public static XSymbol getDefaultFont(XSymbol range) {
        return (XSymbol) range.get(_default);
    }

    public static void setDefaultFont(XSymbol range, XSymbol font) {
        range.set(_default, font);
    }

    // Previous font properties

    public static XSymbol getPreviousFont(XSymbol range) {
        return (XSymbol) range.get(_ofont);
    }

    public static void setPreviousFont(XSymbol range, XSymbol font) {
        range.set(_ofont, font);
    }

    public static int getFontIndex(XSymbol range, XSymbol font) {
        // The font symbol itself is the property key on the range, so each range stores one int
        // per font.
        return range.getPropertyValue(font);
    }

    private static void setFontIndex(XSymbol range, XSymbol font, int index) {
        range.setPropertyValue(font, index);
    }

    public static int[] getFontEncoding(XSymbol range, XSymbol font) {
        // The range symbol is the key on the font, so one font can carry a different encoding in
        // each range; null when no encoding was declared for that range.
        XSymbol encode = (XSymbol) font.get(range);
        return encode == null ? null : getEncodingTable(encode);
    }

    private static void setFontEncoding(XSymbol range, XSymbol font,
            XSymbol encode) {
        font.set(range, encode);
    }

    public static String getFontFamily(XSymbol range) {
        XSymbol font = getFont(range);
        return font == null ? null : getFontFile(font);
    }

    public static String getFontFamily(int codepoint) {
        // Fonts are attached only to the symbols of the start codes named in the XML, so a code
        // inside a range that is not one of those start codes finds no family.
        XSymbol range = getRange(codepoint);
        return getFontFamily(range);
    }

    // Sized font characters.

    private static String getSizedFontFamily(XSymbol large) {
        // Reads the family name stored by series or extend on the per-codepoint symbol.
        XSymbol fname = (XSymbol) large.get(_family);
        return fname == null ? null : fname.getName();
    }

    private static void setSizedFontFamily(XSymbol large, String fname) {
        XSymbol name = get(fname);
        large.set(_family, name);
    }

    public static String getSizedFontFamily(int codepoint) {
        XSymbol large = getIndex(codepoint);
        return getSizedFontFamily(large);
    }

    private static String getSizedFontSeries(XSymbol large) {
        XSymbol series = (XSymbol) large.get(_series);
        return series == null ? null : series.getName();
    }

    private static void setSizedFontSeries(XSymbol large, String font) {
        XSymbol series = get(font);
        large.set(_series, series);
    }

    public static String getSizedFontSeries(int codepoint) {
        XSymbol large = getIndex(codepoint);
        return getSizedFontSeries(large);
    }

    // Extended font series.

    private static String getExtendFontSeries(XSymbol extend) {
        XSymbol series = (XSymbol) extend.get(_extend);
        return series == null ? null : series.getName();
    }

    private static void setExtendFontSeries(XSymbol extend, String font) {
        XSymbol series = get(font);
        extend.set(_extend, series);
    }

    /**
     * The result is four chars in this order: top, bottom, middle and repeat glyph codes, as built
     * by extend.
     */
    public static String getExtendFontSeries(int codepoint) {
        XSymbol extend = getIndex(codepoint);
        return getExtendFontSeries(extend);
    }

    // Font Page list

    public static XList getPageList() {
        return (XList) _pages.get(_pages);
    }

    private static void setPageList(XList list) {
        _pages.set(_pages, list);
    }

    private static void createPageList() {
        setPageList(new XList());
    }

    private static void addPage(XSymbol page) {
        XList pages = getPageList();
        pages.addTail(page);
    }

    public static String getPageName(XSymbol page) {
        return page.getName();
    }

    public static String getPageTitle(XSymbol page) {
        XSymbol ptitle = (XSymbol) page.get(_title);
        return ptitle == null ? null : ptitle.getName();
    }

    private static void setPageTitle(XSymbol page, String title) {
        XSymbol ptitle = get(title);
        page.set(_title, ptitle);
    }

    // Font page ranges.

    public static XList getRangeList(XSymbol page) {
        return (XList) page.get(_range);
    }

    private static void setRangeList(XSymbol page, XList list) {
        page.set(_range, list);
    }

    private static void createRangeList(XSymbol page) {
        setRangeList(page, new XList());
    }

    private static void addRange(XSymbol page, XSymbol range) {
        XList ranges = getRangeList(page);
        ranges.addTail(range);
    }

    // Declare font for sax. 

    protected static void font(String name, String title) {
        // add symbol to font list table.
        XSymbol font = get(name);
        // The file name is the font's own name, so getFontFile returns the same string the font
        // was declared with.
        setFontFile(font, name);
        setFontTitle(font, title);
        addFont(font);
    }

    protected static void range(int start, int limit, String title) {
        // add symbol to range list table.
        XSymbol range = getRange(start);
        // Start and limit are kept on the start code's symbol; getRange finds the range only by
        // that start code.
        setRangeStart(range, start);
        setRangeLimit(range, limit);
        setRangeTitle(range, title);
        // add table to range list.
        createFontList(range);
        addRange(range);
    }

    protected static void encoding(String name, int[] table) {
        // assign index to encoding symbol.
        XSymbol encoding = get(name);
        // The name's symbol receives the table's slot number, and font ranges later refer to the
        // table by this name.
        setEncodingTable(encoding, table);
    }

    // Declare dynamic fonts for sax.

    protected static void font(int chr, String family) {
        // font add to range list.
        XSymbol font = get(family);
        // chr is the range start code given inside a font element; the range's font list must
        // already exist from the top-level range declaration.
        XSymbol range = getRange(chr);
        addFont(range, font);
    }

    protected static void font(int chr, int index, String family) {
        // font add to range list.
        XSymbol font = get(family);
        XSymbol range = getRange(chr);
        // Stores the index before adding, so it is in place even when this font becomes the
        // range's first font.
        setFontIndex(range, font, index);
        addFont(range, font);
    }

    protected static void font(int chr, String encoding, String family) {
        // font add to range list.
        XSymbol font = get(family);
        XSymbol range = getRange(chr);
        setFontEncoding(range, font, get(encoding));
        addFont(range, font);
    }

    protected static void setFont(int chr, String family) {
        // default font selection.
        XSymbol font = family == null ? null : get(family);
        XSymbol range = getRange(chr);
        setFont(range, font);
        setDefaultFont(range, font);
    }

    // Declare font pages for sax 

    protected static void page(String name, String title) {
        // add page to page list.
        XSymbol page = get(name);
        setPageTitle(page, title);
        // Each page gets its own empty range list before range elements inside it add to that
        // list.
        createRangeList(page);
        addPage(page);
    }

    protected static void range(int chr, String page) {
        // add page range to page list.
        XSymbol pager = get(page);
        XSymbol range = getRange(chr);
        // The page list holds the same range symbol that the global range list holds for that
        // start code.
        addRange(pager, range);
    }

    // Declare font series for sax.

    protected static void series(int chr, String name, String series) {
        // add font series to series list.
        XSymbol large = getIndex(chr);
        // The sized family is the enclosing font's name, and the series is the raw data string
        // from the XML.
        setSizedFontFamily(large, name);
        setSizedFontSeries(large, series);
    }

    protected static void extend(int chr, String name, int top, int bottom,
            int extend, int symbol) {
        // add extend symbol to font series list.
        XSymbol extender = getIndex(chr);
        // The four codes are joined in order. For example, top 0x41, bottom 0x42, middle 0x43 and
        // repeat 0x44 give "ABCD". Each code is cast to char, so values above 0xFFFF are cut to 16
        // bits.
        String extseries = "";
        extseries += (char) top;
        extseries += (char) bottom;
        extseries += (char) extend;
        extseries += (char) symbol;
        setExtendFontSeries(extender, extseries);
        String series = getSizedFontSeries(extender);
        series = series == null ? "" : series;
        // Marks the sized series as ending in an extensible form. An existing series "ab" becomes
        // "ab" plus U+FFFD, and with no series it is U+FFFD alone.
        series += (char) REPLACEMENT;
        // Overwrites any family set by series with this font's name.
        setSizedFontFamily(extender, name);
        setSizedFontSeries(extender, series);
    }

    //////////////////////////////////
    //
    //   External Entry Point
    //
    //////////////////////////////////

    public static void createFontSymbols(GenApp application) {
        // Loading runs once; later calls return at once.
        if (getFontList() != null) {
            return;
        }
        // create default font objects.
        createFontList();
        createPageList();
        createRangeList();
        // set default unicode font selection.
        setFontSelection(_default);
        // load xml font number and range information.
        String fn = application.getCommonConfig() + "fonts.xml";
        FontHandler fh = new FontHandler();
        // The handler applies each declaration as it parses, filling the lists created above.
        XMLResource.getXMLResource(fn, fh);
    }

    //////////////////////////////////////
    //
    //   Global Name Symbols
    //
    //////////////////////////////////////

    private static void initGlobals() {
        // intialize internal font symbols.
        _fonts = get(":fontNames");
        _pages = get(":fontPages");
        // font symbols.
        _fname = get(":fontFileName");
        _range = get(":fontRange");
        _title = get(":fontTitle");
        // unicode range symbols.
        _starts = get(":fontRangeStart");
        _limits = get(":fontRangeLimit");
        _ofont = get(":fontRangePrevious");
        _font = get(":fontRangeFont");
        _encodes = get(":fontEncoding");
        // font selection symbols.
        _selects = get(":fontSelection");
        _family = get(":fontFamily");
        _series = get(":fontSeries");
        _extend = get(":fontExtend");
        // font selector symbols.
        _best = get(":best");
        _default = get(":default");
        _java = get(":java");
        // font encoding table symbols.
        encodings = new int[256][];
        encodingc = 1;
    }

    /**
     * Clears every global; initGlobals must run again before any other method is used.
     */
    private static void deleteGlobals() {
        _fonts = null;
        _pages = null;
        _fname = null;
        _range = null;
        _title = null;
        _starts = null;
        _limits = null;
        _ofont = null;
        _font = null;
        _encodes = null;
        _selects = null;
        _family = null;
        _series = null;
        _extend = null;
        _best = null;
        _default = null;
        _java = null;
        encodings = null;
        encodingc = 0;
    }

    // static xml font class.

    protected static class FontHandler extends DefaultHandler {

        /**
         * Either "font" or "page" while inside such an element, otherwise null; it decides how
         * nested range, series and extend elements are read.
         */
        private String parent = null;

        /**
         * Name of the enclosing font or page, or of the encoding being built.
         */
        private String name = null;

        /**
         * Table being filled by glyph elements between the start and end of an encoding element.
         */
        private int[] encoding = null;

        private int start = 0;

        private int limit = 0;

        /**
         * A missing or empty attribute gives 0; otherwise the value is read as hex, so "41" gives
         * 65. Text that is not hex throws NumberFormatException out of the parser callback.
         */
        private int getCode(Attributes attribs, String anam) {
            // get hexadecimal attribute value.
            String value = attribs.getValue(anam);
            int ivalue = 0;
            if (value != null && !value.equals("")) {
                int radix = 16;
                ivalue = Integer.parseInt(value, radix);
            }
            return ivalue;
        }

        /**
         * Each element test runs in turn without else; an early return skips all the tests after
         * it.
         */
        public void startElement(String uri, String localName, String qname,
                Attributes attribs) {
            // load xml font information.
            int chr;
            if (qname.equals("font")) {
                String key = attribs.getValue("name");
                String value = attribs.getValue("title");
                // A font with no name or title returns before parent is set, so elements nested in
                // it are read as top-level.
                if (key == null || key.equals("")) {
                    return;
                }
                if (value == null || value.equals("")) {
                    return;
                }
                font(key, value);
                parent = qname;
                this.name = key;
            }
            if (qname.equals("page")) {
                String key = attribs.getValue("name");
                String value = attribs.getValue("title");
                if (key == null || key.equals("")) {
                    return;
                }
                if (value == null || value.equals("")) {
                    return;
                }
                page(key, value);
                parent = qname;
                this.name = key;
            }
            if (qname.equals("encoding")) {
                String key = attribs.getValue("name");
                // Start and limit are stored before validation, and glyph elements check codes
                // against these fields.
                start = getCode(attribs, "start");
                limit = getCode(attribs, "limit");
                if (key == null || key.equals("")) {
                    return;
                }
                if (start < 0) {
                    return;
                }
                if (limit < start) {
                    return;
                }
                // set encoding array.
                this.name = key;
                // The table covers start to limit inclusive; for example, start 0x20 and limit
                // 0x7F give 96 entries.
                encoding = new int[limit - start + 1];
            }
            if (qname.equals("glyph")) {
                chr = getCode(attribs, "code");
                int index = getCode(attribs, "index");
                // Glyphs outside an encoding element are ignored, as are codes outside its bounds.
                if (encoding == null) {
                    return;
                }
                if (start <= chr && chr <= limit) {
                    encoding[chr - start] = index;
                }
            }
            if (qname.equals("series") && parent != null
                    && parent.equals("font")) {
                chr = getCode(attribs, "code");
                String data = attribs.getValue("data");
                if (chr == 0) {
                    return;
                }
                if (data == null || data.equals("")) {
                    return;
                }
                // Attaches the series to the enclosing font's name.
                series(chr, name, data);
            }
            if (qname.equals("extend") && parent != null
                    && parent.equals("font")) {
                chr = getCode(attribs, "code");
                int top = getCode(attribs, "top");
                int bot = getCode(attribs, "bottom");
                int mid = getCode(attribs, "middle");
                int rep = getCode(attribs, "repeat");
                if (chr == 0) {
                    return;
                }
                // Missing end and middle parts become REPLACEMENT, but a missing repeat code drops
                // the whole element.
                if (top == 0) {
                    top = REPLACEMENT;
                }
                if (bot == 0) {
                    bot = REPLACEMENT;
                }
                if (mid == 0) {
                    mid = REPLACEMENT;
                }
                if (rep == 0) {
                    return;
                }
                extend(chr, name, top, bot, mid, rep);
            }
            if (qname.equals("default")) {
                chr = getCode(attribs, "start");
                String value = attribs.getValue("name");
                if (value == null || value.equals("")) {
                    value = null;
                }
                // An empty or missing name clears that range's current and default font.
                setFont(chr, value);
            }
            if (qname.equals("range")) {
                // A top-level range declares a Unicode range; inside a font it attaches that font;
                // inside a page it adds the range to the page.
                if (parent == null) {
                    int start = getCode(attribs, "start");
                    int limit = getCode(attribs, "limit");
                    String value = attribs.getValue("name");
                    if (value == null || value.equals("")) {
                        return;
                    }
                    range(start, limit, value);
                } else if (parent.equals("font")) {
                    chr = getCode(attribs, "start");
                    int index = getCode(attribs, "index");
                    String encode = attribs.getValue("encoding");
                    // Index 0 cannot be told apart from a missing index, so it falls through to
                    // the encoding or plain form.
                    if (index != 0) {
                        font(chr, index, name);
                    } else if (encode != null) {
                        font(chr, encode, name);
                    } else {
                        font(chr, name);
                    }
                } else if (parent.equals("page")) {
                    chr = getCode(attribs, "start");
                    range(chr, name);
                }
            }
        }

        public void endElement(String uri, String localName, String qname) {
            if (qname.equals("encoding")) {
                // An encoding is registered only when both its name and table were set at its
                // start.
                if (this.name == null) {
                    return;
                }
                if (encoding == null) {
                    return;
                }
                encoding(this.name, encoding);
                // Both fields are cleared so that the next encoding starts fresh and stray glyphs
                // are ignored.
                this.name = null;
                encoding = null;
            }
            if (qname.equals("font") || qname.equals("page")) {
                // Leaving a font or page returns nested range handling to the top-level form.
                parent = null;
                name = null;
            }
        }

    }

}
