/*
 * Validates MathML attribute names and values and pulls single items out of list-valued
 * attributes. The static entry points first decide, through MmlAttInfo, whether an attribute may
 * appear on an element. Value checks and extractions then run on one shared instance. That
 * instance loads the value text into the inherited XmlBuffer, rewinds it, and reflectively calls a
 * check_ method named by the attribute's check kind, or an extract_ method named by the type
 * symbol. Those methods consume the buffer with the scan helpers, and most checkers then require
 * scanXmlDone so that trailing text fails. The instance fields elt, att and index, and the buffer
 * position, are shared per call, which is why the dispatching methods are synchronized.
 */
package com.jallanix.symbols;

import com.jallanix.names.NsCommon;
import com.jallanix.parse.XmlBuffer;
import com.jallanix.types.XEnum;
import com.jallanix.types.XSymbol;

public class MmlAttrib extends XmlBuffer {


    /**
     * Single instance behind every static check and extraction; each call overwrites its fields
     * and buffer.
     */
    private static MmlAttrib target = new MmlAttrib();

    /**
     * Set by init during checks only; extractions clear both, so element-dependent checkers are
     * meaningful only when reached from check.
     */
    private XSymbol elt = null;
    private XSymbol att = null;

    /**
     * Which list entry an extractor returns: counted from 0 by most extract_ methods, from 1 by
     * extract_separator.
     */
    private int index = 0;


    protected MmlAttrib() {
        super();
    }

    public static void updateVersion() {
        MmlAttInfo.updateVersion();
    }


//.Attributes

    public static XSymbol getDefault(XSymbol elt) {
        return MmlAttInfo.getDefault(elt);
    }

    /**
     * True when MmlAttInfo marks the attribute as an inheriting style attribute of that element.
     */
    public static boolean isStyleAttribute(XSymbol elt, XSymbol att) {
        return MmlAttInfo.getInheritStyle(elt, att);
    }

    /**
     * The type symbol's name selects the extractor, so a type named "line" runs extract_line;
     * yields null for a null value or a non-XSymbol result.
     */
    public static XSymbol extractAtt(
            XSymbol type, XSymbol value, int index) {
        return target.extract(type, value, index);
    }

    /**
     * Rejects a MathML attribute placed on a non-MathML element and any attribute MmlAttInfo says
     * to skip for this element; otherwise the attribute passes only when checkAtt returns 0.
     */
    public static boolean checkAddAtt(
            XSymbol elt, XSymbol att, XSymbol value) {
        if (!NsCommon.isMml(elt)) {
            if (NsCommon.isMml(att)) {
                return false;
            }
        }
        if (MmlAttInfo.getSkipStyle(elt, att)) {
            return false;
        }
        return checkAtt(elt, att, value) == 0;
    }

    /**
     * Returns 0 for accepted, 1 for an attribute not allowed on this element, 2 for a malformed
     * value. Any attribute outside the MathML namespace is returned as 0 unchecked, and a
     * misplaced attribute never has its value examined.
     */
    public static int checkAtt(XSymbol elt, XSymbol att, XSymbol value) {
        if (!NsCommon.isMml(att)) {
            return 0;
        }
        if (!checkName(elt, att)) {
            return 1;
        }
        if (!checkValue(elt, att, value)) {
            return 2;
        }
        return 0;
    }

    private static boolean checkName(XSymbol elt, XSymbol att) {
        // A null element list means the attribute is unknown, so it is rejected; an empty list
        // means it is allowed on every element.
        XEnum elts = MmlAttInfo.getElts(att);
        if (elts == null) {
            return false;
        }
        if (elts.isEmpty()) {
            return true;
        }
        if (elts.isElt(elt.getName())) {
            return true;
        }
        // For attributes whose list ends in "operator", the operator-name test alone decides, so
        // the mstyle and content-element cases below are never reached for them.
        if (elts.getTail().equals("operator")) {
            return MmlSymbol.isOperatorName(elt);
        }
        // mstyle accepts any attribute except those MmlAttInfo marks as rejected on it.
        if (elt == MmlSymbol._mstyle) {
            return !MmlAttInfo.getRejectStyle(att);
        }
        if (MmlSymbol.isContentName(elt)) {
            return true;
        }
        return false;
    }

    private static boolean checkValue(XSymbol elt, XSymbol att, XSymbol value) {
        return target.check(elt, att, value);
    }

    /**
     * Rewinding to 0 makes every check or extraction scan from the start of the value text.
     */
    private void init(XSymbol elt, XSymbol att, XSymbol value) {
        this.elt = elt;
        this.att = att;
        setData(value.getName());
        setPosition(0);
    }

    private synchronized boolean check(
            XSymbol elt, XSymbol att, XSymbol value) {
        // A missing element, attribute or value counts as valid.
        if (elt == null || att == null || value == null) {
            return true;
        }
        init(elt, att, value);
        // Dispatches by reflection to the matching check_* method
        Object o = invoke("check_" + MmlAttInfo.getCheck(att));
        // Any result that is not a Boolean counts as invalid.
        if (o instanceof Boolean) {
            return ((Boolean) o).booleanValue();
        }
        return false;
    }

    private synchronized XSymbol extract(
            XSymbol type, XSymbol value, int index) {
        if (value == null) {
            return null;
        }
        // The element and attribute are cleared, so extractors work from the value text and index
        // alone.
        init(null, null, value);
        this.index = index;
        // Dispatches by reflection to the matching extract_* method
        Object o = invoke("extract_" + type.getName());
        if (o instanceof XSymbol) {
            return (XSymbol) o;
        }
        return null;
    }


//.Scanner

    protected boolean scanMmlSeparator() {
        scanXmlSpace();
        int position = getPosition();
        int length = getLength();
        int start = position;
        // The post-increment advances past the first character even when it is not '&', which
        // makes any single character one separator.
        if (position < length && getChar(position++) == '&') {
            while (position < length &&
                    getChar(position++) != ';') {
            }
        }
        setPosition(position);
        return position > start;
    }

    protected boolean scanMmlPseudoUnit() {
        return scanXmlEnum(new String[]{
                "height",
                "depth",
                "width",
                "lspace",
                "voffset"
        });
    }

    protected boolean scanMmlNamedSpace() {
        return scanXmlEnum(new String[]{
                "veryverythinmathspace",
                "verythinmathspace",
                "thinmathspace",
                "mediummathspace",
                "thickmathspace",
                "verythickmathspace",
                "veryverythickmathspace"
        });
    }

    protected boolean scanMmlSizeSpace() {
        if (scanMmlNamedSpace()) {
            return true;
        }
        return scanXmlSize();
    }

    /**
     * Unlike scanXmlSize, the unit after the number is optional here.
     */
    protected boolean scanMmlSizeOpt() {
        if (!scanXmlNumber()) {
            return false;
        }
        scanXmlUnit();
        return true;
    }

    /**
     * Grammar: optional sign, a number, then a percent and/or pseudo unit, or a unit, or (when
     * allowed) a named space, or nothing at all if the number is a bare 0. "+2em" and "-0" pass,
     * while "1.5" fails for lack of a unit.
     */
    protected boolean scanMmlPadding(boolean allowNamedSpace) {
        scanXmlSpace();
        int position = getPosition();
        if (!scanXmlChar('+')) {
            scanXmlChar('-');
        }
        scanXmlSpace();
        int numberStart = getPosition();
        if (!scanXmlNumber()) {
            // Restores the position from before the sign, so a failed padding consumes nothing.
            setPosition(position);
            return false;
        }
        //A literal '0' is accepted without a unit
        boolean zeroValue =
                getPosition() == numberStart + 1 &&
                        getChar(numberStart) == '0';
        boolean percent = scanXmlChar('%');
        boolean pseudoUnit = scanMmlPseudoUnit();
        if (percent || pseudoUnit) {
            return true;
        }
        if (scanXmlUnit()) {
            return true;
        }
        if (allowNamedSpace && scanMmlNamedSpace()) {
            return true;
        }
        if (zeroValue) {
            return true;
        }
        return false;
    }

    /**
     * Matches one braced group such as "{left decimalpoint}"; an empty "{}" or a missing '}' fails
     * and restores the position to just after the leading spaces.
     */
    protected boolean scanMmlList() {
        scanXmlSpace();
        int position = getPosition();
        if (!scanXmlChar('{')) {
            return false;
        }
        String[] values = {"left", "center", "right", "decimalpoint"};
        int i = 0;
        while (scanXmlEnum(values)) {
            i++;
        }
        boolean closed = i > 0 && scanXmlChar('}');
        if (!closed) {
            setPosition(position);
        }
        return closed;
    }

    /**
     * Tries the symbols in array order and returns the first whose name matches; null when none
     * match or the array is null.
     */
    protected XSymbol scanMmlEnum(XSymbol[] symbols) {
        if (symbols == null) {
            return null;
        }
        scanXmlSpace();
        for (int i = 0; i < symbols.length; i++) {
            if (matchData(symbols[i].getName())) {
                return symbols[i];
            }
        }
        return null;
    }


//.Checkers

    public boolean check_any() {        //accepts any value
        return true;
    }


//.Enumeration and boolean

    public boolean check_enum() {       //enumeration
        // The allowed keywords come from the attribute's own enumeration in MmlAttInfo.
        if (!scanXmlEnum(MmlAttInfo.getEnum(att))) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_bool() {       //boolean
        if (!scanXmlBool()) {
            return false;
        }
        return scanXmlDone();
    }


//.Number and color

    public boolean check_nat() {        //positive number, integer
        if (!scanXmlNatural()) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_int() {        //number, integer
        if (!scanXmlInteger()) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_num() {        //number, real
        if (!scanXmlNumber()) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_color() {      //RGB #hhhhhh or color string
        if (!scanXmlRGB() && !scanXmlColor()) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_bgcolor() {
        String[] values = {"transparent"};
        // Tries an RGB form first, then the keyword "transparent", then a color name.
        if (!scanXmlRGB() && !scanXmlEnum(values) &&
                !scanXmlColor()) {
            return false;
        }
        return scanXmlDone();
    }


//.Size, unit and units[unit, unit]

    public boolean check_size() {       //size, physical unit
        if (!scanXmlSize()) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_space() {      //size or named
        if (!scanMmlSizeSpace()) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_minsize() {    //size or named
        // Accepts a number with an optional unit or a named space, so "2" and "thinmathspace" both
        // pass.
        if (!scanMmlSizeOpt() && !scanMmlNamedSpace()) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_maxsize() {    //size, inf or named
        String[] values = {"infinity"};
        if (!scanMmlSizeOpt() && !scanMmlNamedSpace() &&
                !scanXmlEnum(values)) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_mathsize() {   //size or small,normal,big
        String[] values = {"small", "normal", "big"};
        if (!scanXmlSize() && !scanXmlEnum(values)) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_thick() {      //size, or thin, medium, thick
        String[] values = {"thin", "medium", "thick"};
        if (!scanMmlSizeOpt() && !scanXmlEnum(values)) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_vpad() {       //+size, -size, size, %, pu
        if (!scanMmlPadding(false)) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_hpad() {       //+size, -size, size, %, pu, named
        if (!scanMmlPadding(true)) {
            return false;
        }
        return scanXmlDone();
    }

    /**
     * The grammar depends on the element: mspace takes a size, mpadded a vertical padding, math a
     * natural number; every other element is rejected.
     */
    public boolean check_vsize() {      //size, pu
        if (elt == MmlSymbol._mspace) {
            return check_size();
        }
        if (elt == MmlSymbol._mpadded) {
            return check_vpad();
        }
        if (elt == MmlSymbol._math) {
            return check_nat();
        }
        return false;
    }

    public boolean check_hspace() {     //size
        if (elt == MmlSymbol._mpadded) {
            return check_hpad();
        }
        if (elt == MmlSymbol._math) {
            return check_nat();
        }
        // Elements other than mpadded, math and mtable take a size or a named space; mtable
        // additionally allows "auto".
        if (elt != MmlSymbol._mtable) {
            return check_space();
        }
        String[] values = {"auto"};
        if (!scanXmlSize() && !scanXmlEnum(values)) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_cwidth() {     //list of widths
        String[] values = {"auto", "fit"};
        int i = 0;
        // Needs one or more entries, each a size, a named space, "auto" or "fit", as in "auto 2em
        // fit".
        while (scanMmlSizeSpace() || scanXmlEnum(values)) {
            i++;
        }
        if (i == 0) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_tspacing() {   //lists of size units
        int i = 0;
        while (scanMmlSizeSpace()) {
            i++;
        }
        if (i == 0) {
            return false;
        }
        // framespacing needs exactly two sizes, such as "0.4em 0.5ex"; one or three fail.
        if (i != 2 && att == MmlSymbol._framespacing) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_tlines() {     //lists of line values
        String[] values = {"none", "solid", "dashed"};
        int i = 0;
        while (scanXmlEnum(values)) {
            i++;
        }
        if (i == 0) {
            return false;
        }
        return scanXmlDone();
    }


//.Align and list[align, align, ...]

    public boolean check_align() {      //top, bottom, center, baseline, axis
        if (!scanXmlEnum(new String[]{
                "top", "bottom", "center", "baseline", "axis"
        })) {
            return false;
        }
        // An optional row number may follow the keyword, as in "axis 2" or "top -1".
        scanXmlInteger();
        return scanXmlDone();
    }

    public boolean check_rowalign() {   //lists of top, bottom, center, baseline, axis
        String[] values =
                {"top", "bottom", "center", "baseline", "axis"};
        int i = 0;
        while (scanXmlEnum(values)) {
            i++;
        }
        if (i == 0) {
            return false;
        }
        // A single cell or row takes exactly one value, so "top bottom" fails on mtd, mtr and
        // mlabeledtr but may pass on other elements.
        if (i != 1 && elt == MmlSymbol._mtd) {
            return false;
        }
        if (i != 1 && elt == MmlSymbol._mtr) {
            return false;
        }
        if (i != 1 && elt == MmlSymbol._mlabeledtr) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_columnalign() {    //lists of left, center, right
        String[] values = {"left", "center", "right"};
        int i = 0;
        while (scanXmlEnum(values)) {
            i++;
        }
        if (i == 0) {
            return false;
        }
        // A single cell takes exactly one column alignment.
        if (i != 1 && elt == MmlSymbol._mtd) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_groupalign() { //align, list[align], or list[align,...]
        String[] values =
                {"left", "center", "right", "decimalpoint"};
        // maligngroup takes one keyword, mtd a plain keyword list, and any other element a list of
        // braced groups such as "{left} {right decimalpoint}".
        if (elt == MmlSymbol._maligngroup) {
            if (!scanXmlEnum(values)) {
                return false;
            }
        } else if (elt == MmlSymbol._mtd) {
            int i = 0;
            while (scanXmlEnum(values)) {
                i++;
            }
            if (i == 0) {
                return false;
            }
        } else {
            int i = 0;
            while (scanMmlList()) {
                i++;
            }
            if (i == 0) {
                return false;
            }
        }
        return scanXmlDone();
    }


//.Align scope

    public boolean check_alignmentscope() { //list of booleans
        int i = 0;
        // Needs one or more booleans, as in "true false true".
        while (scanXmlBool()) {
            i++;
        }
        if (i == 0) {
            return false;
        }
        return scanXmlDone();
    }


//.Notation names and arguments

    public boolean check_notation() {   //list of enumeration
        String[] values = {
                "none",
                "longdiv",
                "actuarial",
                "radical",
                "box",
                "roundedbox",
                "circle",
                "left",
                "right",
                "top",
                "bottom",
                "updiagonalstrike",
                "downdiagonalstrike",
                "verticalstrike",
                "horizontalstrike"
        };
        int i = 0;
        while (scanXmlEnum(values)) {
            i++;
        }
        if (i == 0) {
            return false;
        }
        return scanXmlDone();
    }

    public boolean check_nargs() {      //number or nary
        String[] values = {"nary"};
        // Accepts a natural number or the keyword "nary".
        if (!scanXmlNatural() && !scanXmlEnum(values)) {
            return false;
        }
        return scanXmlDone();
    }


//. type

    public boolean check_type() {       //value depends on the element
        // The enumeration is looked up by element, not attribute, because the allowed values of
        // this attribute vary with the element.
        if (!scanXmlEnum(MmlAttInfo.getEnum(elt))) {
            return false;
        }
        return scanXmlDone();
    }


//.Extractions
// From the value of an alignment attribute

    public XSymbol extract_row() {
        // After a valid keyword, the symbol is built from the buffer at the position reached after
        // it, which holds the optional row number allowed by check_align.
        if (scanMmlEnum(alignValues) == null) {
            return null;
        }
        return MmlSymbol.get(getString(getPosition()));
    }


// From the value of a list of alignments

    public XSymbol extract_align() {
        Object o = null;
        int i = 0;
        XSymbol symbol;
        // Scans entries until the one at index or the end of the value. For "left right" and index
        // 1 it returns right; with index 5 the end stops the loop first, so the last entry, right,
        // is returned.
        do {
            symbol = scanMmlEnum(alignValues);
        } while (i++ < index && !scanXmlDone());
        return symbol;
    }


// From the value of a list of alignment groups

    public XSymbol extract_group() {
        int i = 0;
        int position = 0;
        int spare = 0;
        int count =
                0;
        int end = 0;
        // Each round reads an optional '{', the alignment keywords and an optional '}', keeping
        // the text between the braces of the current group; past the end the last group is
        // returned.
        do {
            scanXmlChar('{');
            position = getPosition();
            while (scanMmlEnum(alignValues) != null) {
            }
            end = getPosition();
            scanXmlChar('}');
        } while (count++ < index && !scanXmlDone());
        // An empty group such as "{}" yields null.
        if (position == end) {
            return null;
        }
        return MmlSymbol.get(getString(position, end));
    }


// From the value of a list of lines

    public XSymbol extract_line() {
        Object o = null;
        int i = 0;
        XSymbol symbol;
        do {
            symbol = scanMmlEnum(lineValues);
        } while (i++ < index && !scanXmlDone());
        return symbol;
    }

    /**
     * Line keywords matched by extract_line, the same set that check_tlines accepts.
     */
    private static XSymbol[] lineValues = {
            MmlSymbol._none,
            MmlSymbol._solid,
            MmlSymbol._dashed
    };


// From the value of a list of spaces

    public XSymbol extract_space() {
        int i = 0;
        int position = 0;
        int spare = 0;
        int count =
                0;
        int end = 0;
        // Each entry is either "auto" or "fit", or else a size or named space. For "auto 2em" and
        // index 1 the text "2em" is returned, and past the end the last entry is returned.
        do {
            position = getPosition();
            if (scanMmlEnum(spaceValues) == null) {
                scanMmlSizeSpace();
            }
            end = getPosition();
        } while (count++ < index && !scanXmlDone());
        if (position == end) {
            return null;
        }
        return MmlSymbol.get(getString(position, end));
    }

    /**
     * Keywords tried before the size scan in extract_space.
     */
    private static XSymbol[] spaceValues = {
            MmlSymbol._auto,
            MmlSymbol._fit
    };


// From the value of a list of notation names

    public XSymbol extract_notation() {
        Object o = null;
        int i = 0;
        XSymbol symbol;
        // Unlike extract_align, reading past the end yields null. For "box circle": with index 1
        // the loop exits with i=2, and 2<=1 fails, so circle is returned; with index 2 the end
        // stops the loop with i=2, and 2<=2 holds, so null is returned.
        do {
            symbol = scanMmlEnum(notationValues);
        } while (i++ < index && !scanXmlDone());
        if (i <= index) {
            return null;
        }
        return symbol;
    }


// From the contents of a separators value

    public XSymbol extract_separator() {
        // Separators are counted from 1, so index 0 selects nothing.
        if (index == 0) {
            return null;
        }
        int i = 0;
        int position = 0;
        int spare = 0;
        // Starting at 1 makes index 1 return the first separator. For ",;" with index 2, the
        // second round reads ";" and then 2<2 ends the loop, so ";" is returned.
        int count =
                1;
        int end = 0;
        do {
            position = getPosition();
            scanMmlSeparator();
            end = getPosition();
        } while (count++ < index && !scanXmlDone());
        // Nothing consumed, as when the value holds only spaces, yields null.
        if (position == end) {
            return null;
        }
        return MmlSymbol.get(getString(position, end));
    }


//.Enumeration lists

    private static XSymbol[] alignValues = {
            MmlSymbol._top,
            MmlSymbol._bottom,
            MmlSymbol._baseline,
            MmlSymbol._axis,
            MmlSymbol._left,
            MmlSymbol._right,
            MmlSymbol._center,
            MmlSymbol._decimalpoint
    };

    /**
     * Notation keywords for extract_notation, matching the list check_notation accepts.
     */
    private static XSymbol[] notationValues = {
            MmlSymbol._none,
            MmlSymbol._longdiv,
            MmlSymbol._actuarial,
            MmlSymbol._radical,
            MmlSymbol._box,
            MmlSymbol._roundedbox,
            MmlSymbol._circle,
            MmlSymbol._left,
            MmlSymbol._right,
            MmlSymbol._top,
            MmlSymbol._bottom,
            MmlSymbol._updiagonalstrike,
            MmlSymbol._downdiagonalstrike,
            MmlSymbol._verticalstrike,
            MmlSymbol._horizontalstrike
    };

}
