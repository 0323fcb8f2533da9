/*
 * Creates the MathML-namespace symbols used for element names, attribute names and attribute
 * values, and keeps them in public static fields. Element symbols are made through eltp, eltc or
 * op, which tag each symbol with a marker property and append it to presentNames or contentNames;
 * attribute and value symbols are only looked up through get and get no marker. The isContentName,
 * isPresentName and isOperatorName checks read those markers back. Static fields are initialized
 * in textual order, so the marker symbols and both lists must stay declared above the first
 * element field, or eltc and eltp would meet null fields.
 */
package com.jallanix.symbols;

import com.jallanix.names.NsCommon;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

/**
 *  This class defines static fields which are symbols representing MathML
 * elements and attributes. These are the symbols that have the
 * MathMl namespace as namespace.
 */
public class MmlSymbol {
    
    /** Defines the property which marks a symbol as an content name. */
    private static XSymbol content = get("contentName");
    
    /** Defines the property which marks a symbol as an presentation name. */
    private static XSymbol present = get("presentName");
    
    /** Defines the property which marks a symbol as an operator name
     *  (special content name). */
    private static XSymbol operator = get("operatorName");
    
    /** Contains all symbols for which isContentName(symbol) returns true. */
    private static XList contentNames = new XList();
    
    /** Contains all symbols for which isPresentName(symbol) returns true. */
    private static XList presentNames = new XList();
    
    // CONSTRUCTORS
    
    /** The constructor is private so no instances can be created. */
    private MmlSymbol() {}
    
    // UTILITY FUNCTIONS
    
    /** Returns the MathML symbol for the given name. */
    public static XSymbol get(String name) {
        // Every symbol in this class comes from this lookup, including the three marker symbols
        // used as property keys, except _xlink_href and _xlink_type, which use NsCommon.getXlink
        // instead.
        return NsCommon.getMml(name);
    }
    
    /** Returns list of symbols which are content MathML elements. */
    public static XList getContentNames() {
        // Returns the same list object that eltc and op append to, not a copy, so anything a
        // caller adds or removes is seen by every other caller; the list is complete only after
        // class initialization has run every element initializer.
        return contentNames;
    }
    
    /** Returns list of symbols which are presentation MathML elements. */
    public static XList getPresentNames() {
        // Returns the live list filled by eltp, in the order the presentation fields are declared;
        // as with getContentNames, callers share this one instance.
        return presentNames;
    }
    
    /** Returns true if the given symbol is the name of a content element. */
    public static boolean isContentName(XSymbol symbol) {
        // Looks up the property keyed by the content marker, which eltc stores with the marker
        // itself as the value; within this class a symbol gets that property only through eltc or
        // op, so _function and the attribute symbols are not tagged here. A null symbol throws
        // NullPointerException.
        return symbol.get(content)!=null;
    }
    
    /** Returns true if the given symbol is the name of a presentation element. */
    public static boolean isPresentName(XSymbol symbol) {
        // Same test as isContentName but keyed by the present marker, which only eltp sets in this
        // class; for example _mrow is tagged, while _plus is not.
        return symbol.get(present)!=null;
    }
    
    /** Returns true if the given symbol is the name of a content element which
        represents a MathML operator. */
    public static boolean isOperatorName(XSymbol symbol) {
        // The operator marker is set only by op, which always goes through eltc first, so every
        // symbol tagged here as an operator is also tagged as a content name and listed in
        // contentNames.
        return symbol.get(operator)!=null;
    }
    
    /** Marks the symbol as an content MathML element
        and adds it to the content names list. */
    private static XSymbol eltc(String name) {
        // The symbol is fetched by name, so the field, the list entry and the marker all refer to
        // the object get returns for that name.
        XSymbol symbol = get(name);
        // The list is appended before the marker is set; nothing here checks for an earlier entry,
        // so calling eltc twice for one name would add it to contentNames twice.
        contentNames.addTail(symbol);
        // The marker symbol serves as both key and value; the is...Name checks only test for a
        // non-null value, so any non-null value would do.
        symbol.set(content,content);
        return symbol;
    }
                    
    /** Marks the symbol as an presentation MathML element
        and adds it to the present names list. */
    private static XSymbol eltp(String name) {
        // Mirrors eltc, using the presentation list and marker instead of the content ones.
        XSymbol symbol = get(name);
        // Appended in declaration order, so getPresentNames starts with math and ends with none.
        presentNames.addTail(symbol);
        // Only this property distinguishes presentation names; a symbol made by eltp gets no
        // content or operator marker from this class.
        symbol.set(present, present);
        return symbol;
    }
    
    /** Marks the symbol as an content MathML element which is
        a MathML operator. */
    private static XSymbol op(String name) {
        // Reuses eltc so an operator is listed in contentNames and carries the content marker
        // before the operator marker is added.
        XSymbol symbol = eltc(name);
        // Adds the second marker; for example op("plus") leaves _plus with isContentName and
        // isOperatorName both true and isPresentName false.
        symbol.set(operator,operator);
        return symbol;
    }
    
    // PRESENTATIONAL ELEMENTS
                
    public static XSymbol _math = eltp("math");
    /**
     * The fields from _math to _none are all created through eltp, so each one is tagged as a
     * presentation name and listed in presentNames.
     */
    public static XSymbol _maction = eltp("maction");
    public static XSymbol _maligngroup = eltp("maligngroup");
    public static XSymbol _malignmark = eltp("malignmark");
    public static XSymbol _menclose = eltp("menclose");
    public static XSymbol _merror = eltp("merror");
    public static XSymbol _mfenced = eltp("mfenced");
    public static XSymbol _mfrac = eltp("mfrac");
    public static XSymbol _mglyph = eltp("mglyph");
    public static XSymbol _mi = eltp("mi");
    public static XSymbol _mlabeledtr = eltp("mlabeledtr");
    public static XSymbol _mmultiscripts = eltp("mmultiscripts");
    public static XSymbol _mn = eltp("mn");
    public static XSymbol _mo = eltp("mo");
    public static XSymbol _mover = eltp("mover");
    public static XSymbol _mpadded = eltp("mpadded");
    public static XSymbol _mphantom = eltp("mphantom");
    public static XSymbol _mprescripts = eltp("mprescripts");
    public static XSymbol _mroot = eltp("mroot");
    public static XSymbol _mrow = eltp("mrow");
    public static XSymbol _ms = eltp("ms");
    public static XSymbol _mspace = eltp("mspace");
    public static XSymbol _msqrt = eltp("msqrt");
    public static XSymbol _mstyle = eltp("mstyle");
    public static XSymbol _msub = eltp("msub");
    public static XSymbol _msubsup = eltp("msubsup");
    public static XSymbol _msup = eltp("msup");
    public static XSymbol _mtable = eltp("mtable");
    public static XSymbol _mtd = eltp("mtd");
    public static XSymbol _mtext = eltp("mtext");
    public static XSymbol _mtr = eltp("mtr");
    public static XSymbol _munder = eltp("munder");
    public static XSymbol _munderover = eltp("munderover");
    public static XSymbol _none = eltp("none");
    
    // CONTENT OPERATORS
    
    public static XSymbol _abs = op("abs");
    /**
     * Fields in this block mix op and eltc: op entries such as _and are content names and
     * operators, while eltc entries are content names only; both kinds go into contentNames in the
     * order written here.
     */
    public static XSymbol _and = op("and");
    /**
     * Made with eltc rather than op, so isOperatorName is false for _annotation and
     * _annotation_xml even though both are in contentNames.
     */
    public static XSymbol _annotation = eltc("annotation");
    public static XSymbol _annotation_xml = eltc("annotation-xml");
    /**
     * _apply is a content name but not an operator, because eltc sets only the content marker.
     */
    public static XSymbol _apply = eltc("apply");
    public static XSymbol _approx = op("approx");
    public static XSymbol _arccos = op("arccos");
    public static XSymbol _arccosh = op("arccosh");
    public static XSymbol _arccot = op("arccot");
    public static XSymbol _arccoth = op("arccoth");
    public static XSymbol _arccsc = op("arccsc");
    public static XSymbol _arccsch = op("arccsch");
    public static XSymbol _arcsec = op("arcsec");
    public static XSymbol _arcsech = op("arcsech");
    public static XSymbol _arcsin = op("arcsin");
    public static XSymbol _arcsinh = op("arcsinh");
    public static XSymbol _arctan = op("arctan");
    public static XSymbol _arctanh = op("arctanh");
    public static XSymbol _arg = op("arg");
    /**
     * Like _apply, _bvar is made through eltc, so it is in contentNames without the operator
     * marker.
     */
    public static XSymbol _bvar = eltc("bvar");
    public static XSymbol _card = op("card");
    public static XSymbol _cartesianproduct = op("cartesianproduct");
    public static XSymbol _ceiling = op("ceiling");
    /**
     * _ci and _cn are created with eltc, giving them the content marker and a place in
     * contentNames but no operator marker.
     */
    public static XSymbol _ci = eltc("ci");
    public static XSymbol _cn = eltc("cn");
    public static XSymbol _codomain = op("codomain");
    public static XSymbol _complexes = op("complexes");
    public static XSymbol _compose = op("compose");
    public static XSymbol _condition = eltc("condition");
    public static XSymbol _conjugate = op("conjugate");
    public static XSymbol _cos = op("cos");
    public static XSymbol _cosh = op("cosh");
    public static XSymbol _cot = op("cot");
    public static XSymbol _coth = op("coth");
    public static XSymbol _csc = op("csc");
    public static XSymbol _csch = op("csch");
    public static XSymbol _csymbol = eltc("csymbol");
    public static XSymbol _curl = op("curl");
    public static XSymbol _declare = eltc("declare");
    public static XSymbol _degree = eltc("degree");
    public static XSymbol _determinant = op("determinant");
    public static XSymbol _diff = op("diff");
    public static XSymbol _divergence = op("divergence");
    public static XSymbol _divide = op("divide");
    public static XSymbol _domain = op("domain");
    public static XSymbol _domainofapplication = eltc("domainofapplication");
    public static XSymbol _emptyset = op("emptyset");
    public static XSymbol _eq = op("eq");
    public static XSymbol _equivalent = op("equivalent");
    public static XSymbol _eulergamma = op("eulergamma");
    public static XSymbol _exists = op("exists");
    public static XSymbol _exp = op("exp");
    public static XSymbol _exponentiale = op("exponentiale");
    public static XSymbol _factorial = op("factorial");
    public static XSymbol _factorof = op("factorof");
    public static XSymbol _false = op("false");
    public static XSymbol _floor = op("floor");
    public static XSymbol _fn = eltc("fn");
    public static XSymbol _forall = op("forall");
    public static XSymbol _gcd = op("gcd");
    public static XSymbol _geq = op("geq");
    public static XSymbol _grad = op("grad");
    public static XSymbol _gt = op("gt");
    public static XSymbol _ident = op("ident");
    public static XSymbol _image = op("image");
    public static XSymbol _imaginary = op("imaginary");
    public static XSymbol _imaginaryi = op("imaginaryi");
    public static XSymbol _implies = op("implies");
    public static XSymbol _in = op("in");
    public static XSymbol _infinity = op("infinity");
    public static XSymbol _int = op("int");
    public static XSymbol _integers = op("integers");
    public static XSymbol _intersect = op("intersect");
    public static XSymbol _interval = eltc("interval");
    public static XSymbol _inverse = op("inverse");
    public static XSymbol _lambda = eltc("lambda");
    public static XSymbol _laplacian = op("laplacian");
    public static XSymbol _lcm = op("lcm");
    public static XSymbol _leq = op("leq");
    public static XSymbol _limit = op("limit");
    public static XSymbol _list = eltc("list");
    public static XSymbol _ln = op("ln");
    public static XSymbol _log = op("log");
    public static XSymbol _logbase = eltc("logbase");
    public static XSymbol _lowlimit = eltc("lowlimit");
    public static XSymbol _lt = op("lt");
    public static XSymbol _matrix = eltc("matrix");
    public static XSymbol _matrixrow = eltc("matrixrow");
    public static XSymbol _max = op("max");
    public static XSymbol _mean = op("mean");
    public static XSymbol _median = op("median");
    public static XSymbol _min = op("min");
    public static XSymbol _minus = op("minus");
    public static XSymbol _mode = op("mode");
    public static XSymbol _moment = op("moment");
    public static XSymbol _momentabout = eltc("momentabout");
    public static XSymbol _naturalnumbers = op("naturalnumbers");
    public static XSymbol _neq = op("neq");
    public static XSymbol _not = op("not");
    public static XSymbol _notanumber = op("notanumber");
    public static XSymbol _notin = op("notin");
    public static XSymbol _notprsubset = op("notprsubset");
    public static XSymbol _notsubset = op("notsubset");
    public static XSymbol _or = op("or");
    public static XSymbol _otherwise = eltc("otherwise");
    public static XSymbol _outerproduct = op("outerproduct");
    public static XSymbol _partialdiff = op("partialdiff");
    public static XSymbol _pi = op("pi");
    public static XSymbol _piece = eltc("piece");
    public static XSymbol _piecewise = eltc("piecewise");
    public static XSymbol _plus = op("plus");
    public static XSymbol _power = op("power");
    public static XSymbol _primes = op("primes");
    public static XSymbol _product = op("product");
    public static XSymbol _prsubset = op("prsubset");
    public static XSymbol _quotient = op("quotient");
    public static XSymbol _rationals = op("rationals");
    public static XSymbol _real = op("real");
    public static XSymbol _reals = op("reals");
    public static XSymbol _reln = eltc("reln");
    public static XSymbol _rem = op("rem");
    public static XSymbol _root = op("root");
    public static XSymbol _scalarproduct = op("scalarproduct");
    public static XSymbol _sdev = op("sdev");
    public static XSymbol _sec = op("sec");
    public static XSymbol _sech = op("sech");
    public static XSymbol _select = op("select");
    public static XSymbol _selector = op("selector");
    public static XSymbol _semantics = eltc("semantics");
    public static XSymbol _sep = eltc("sep");
    public static XSymbol _set = eltc("set");
    public static XSymbol _setdiff = op("setdiff");
    public static XSymbol _sin = op("sin");
    public static XSymbol _sinh = op("sinh");
    public static XSymbol _subset = op("subset");
    public static XSymbol _sum = op("sum");
    public static XSymbol _tan = op("tan");
    public static XSymbol _tanh = op("tanh");
    public static XSymbol _tendsto = op("tendsto");
    public static XSymbol _times = op("times");
    public static XSymbol _transpose = op("transpose");
    public static XSymbol _true = op("true");
    public static XSymbol _union = op("union");
    public static XSymbol _uplimit = eltc("uplimit");
    public static XSymbol _var = op("var");
    public static XSymbol _variance = op("variance");
    public static XSymbol _vector = eltc("vector");
    public static XSymbol _vectorproduct = op("vectorproduct");
    public static XSymbol _xor = op("xor");
    
    // PRESENTATIONAL HELPER ELEMENTS
    
    public static XSymbol _array_line = eltc("array-line");
    /**
     * Only looked up through get, so this symbol is not added to either list and receives none of
     * the three markers from this class.
     */
    public static XSymbol _function = get("function");
    /**
     * _pvar and _pvars, like _array_line above, are created through eltc, so they are tagged as
     * content names and appended to contentNames, not presentNames.
     */
    public static XSymbol _pvar = eltc("pvar");
    public static XSymbol _pvars = eltc("pvars");
    
    // PRESENTATION ATTRIBUTES
    
    public static XSymbol _accent = get("accent");
    /**
     * From here to _voffset the symbols are plain lookups through get: none is added to a list or
     * tagged, so all three is...Name checks give no marker from this class for them.
     */
    public static XSymbol _accentunder = get("accentunder");
    public static XSymbol _actiontype = get("actiontype");
    public static XSymbol _align = get("align");
    public static XSymbol _alignmentscope = get("alignmentscope");
    public static XSymbol _alt = get("alt");
    public static XSymbol _altimg = get("altimg");
    public static XSymbol _alttext = get("alttext");
    public static XSymbol _background = get("background");
    public static XSymbol _base = get("base");
    public static XSymbol _baseline = get("baseline");
    public static XSymbol _bevelled = get("bevelled");
    public static XSymbol _class = get("class");
    public static XSymbol _close = get("close");
    public static XSymbol _closure = get("closure");
    public static XSymbol _color = get("color");
    public static XSymbol _columnalign = get("columnalign");
    public static XSymbol _columnlines = get("columnlines");
    public static XSymbol _columnspacing = get("columnspacing");
    public static XSymbol _columnspan = get("columnspan");
    public static XSymbol _columnwidth = get("columnwidth");
    public static XSymbol _definitionURL = get("definitionURL");
    public static XSymbol _denomalign = get("denomalign");
    public static XSymbol _depth = get("depth");
    public static XSymbol _display = get("display");
    public static XSymbol _displaystyle = get("displaystyle");
    public static XSymbol _edge = get("edge");
    public static XSymbol _encoding = get("encoding");
    public static XSymbol _equalcolumns = get("equalcolumns");
    public static XSymbol _equalrows = get("equalrows");
    public static XSymbol _fence = get("fence");
    public static XSymbol _fontfamily = get("fontfamily");
    public static XSymbol _fontsize = get("fontsize");
    public static XSymbol _fontstyle = get("fontstyle");
    public static XSymbol _fontweight = get("fontweight");
    public static XSymbol _form = get("form");
    public static XSymbol _frame = get("frame");
    public static XSymbol _framespacing = get("framespacing");
    public static XSymbol _groupalign = get("groupalign");
    public static XSymbol _height = get("height");
    public static XSymbol _id = get("id");
    public static XSymbol _index = get("index");
    public static XSymbol _largeop = get("largeop");
    public static XSymbol _linebreak = get("linebreak");
    public static XSymbol _linethickness = get("linethickness");
    public static XSymbol _lquote = get("lquote");
    public static XSymbol _lspace = get("lspace");
    public static XSymbol _macros = get("macros");
    public static XSymbol _mathbackground = get("mathbackground");
    public static XSymbol _mathcolor = get("mathcolor");
    public static XSymbol _mathsize = get("mathsize");
    public static XSymbol _mathvariant = get("mathvariant");
    public static XSymbol _maxsize = get("maxsize");
    public static XSymbol _mediummathspace = get("mediummathspace");
    public static XSymbol _minlabelspacing = get("minlabelspacing");
    public static XSymbol _minsize = get("minsize");
    public static XSymbol _movablelimits = get("movablelimits");
    public static XSymbol _name = get("name");
    public static XSymbol _nargs = get("nargs");
    public static XSymbol _notation = get("notation");
    public static XSymbol _numalign = get("numalign");
    public static XSymbol _occurrence = get("occurrence");
    public static XSymbol _open = get("open");
    public static XSymbol _order = get("order");
    public static XSymbol _other = get("other");
    public static XSymbol _overflow = get("overflow");
    public static XSymbol _rowalign = get("rowalign");
    public static XSymbol _rowlines = get("rowlines");
    public static XSymbol _rowspacing = get("rowspacing");
    public static XSymbol _rowspan = get("rowspan");
    public static XSymbol _rquote = get("rquote");
    public static XSymbol _rspace = get("rspace");
    public static XSymbol _scope = get("scope");
    public static XSymbol _scriptlevel = get("scriptlevel");
    public static XSymbol _scriptmaxsize = get("scriptmaxsize");
    public static XSymbol _scriptminsize = get("scriptminsize");
    public static XSymbol _scriptsizemultiplier = get("scriptsizemultiplier");
    public static XSymbol _selection = get("selection");
    public static XSymbol _separator = get("separator");
    public static XSymbol _separators = get("separators");
    public static XSymbol _side = get("side");
    public static XSymbol _stretchy = get("stretchy");
    public static XSymbol _style = get("style");
    public static XSymbol _subscriptshift = get("subscriptshift");
    public static XSymbol _superscriptshift = get("superscriptshift");
    public static XSymbol _symmetric = get("symmetric");
    public static XSymbol _thickmathspace = get("thickmathspace");
    public static XSymbol _thinmathspace = get("thinmathspace");
    public static XSymbol _type = get("type");
    public static XSymbol _verythickmathspace = get("verythickmathspace");
    public static XSymbol _verythinmathspace = get("verythinmathspace");
    public static XSymbol _veryverythickmathspace = get("veryverythickmathspace");
    public static XSymbol _veryverythinmathspace = get("veryverythinmathspace");
    public static XSymbol _width = get("width");
    /**
     * These two use NsCommon.getXlink instead of get, so they are the only fields in this class
     * not obtained through the MathML lookup.
     */
    public static XSymbol _xlink_href = NsCommon.getXlink("href");
    public static XSymbol _xlink_type = NsCommon.getXlink("type");
    public static XSymbol _xref = get("xref");
    public static XSymbol _deprecated = get("deprecated");
    public static XSymbol _version = get("version");
    public static XSymbol _voffset = get("voffset");
    
    // PRESENTATION ATTRIBUTE VALUES
    
    public static XSymbol _longdiv = get("longdiv");
    /**
     * Attribute value symbols are plain lookups like the attribute names; they are never added to
     * contentNames or presentNames.
     */
    public static XSymbol _actuarial = get("actuarial");
    public static XSymbol _radical = get("radical");
    public static XSymbol _box = get("box");
    public static XSymbol _roundedbox = get("roundedbox");
    public static XSymbol _circle = get("circle");
    public static XSymbol _left = get("left");
    public static XSymbol _right = get("right");
    public static XSymbol _top = get("top");
    public static XSymbol _bottom = get("bottom");
    public static XSymbol _updiagonalstrike= get("updiagonalstrike");
    public static XSymbol _downdiagonalstrike= get("downdiagonalstrike");
    public static XSymbol _verticalstrike= get("verticalstrike");
    public static XSymbol _horizontalstrike= get("horizontalstrike");
    // actiontype values
    public static XSymbol _audio = get("audio");
    /**
     * Like the other value symbols, these come from get alone and carry no marker set by this
     * class.
     */
    public static XSymbol _video = get("video");
    public static XSymbol _link = get("link");
    public static XSymbol _toggle = get("toggle");
    public static XSymbol _tooltip = get("tooltip");
    public static XSymbol _statusline = get("statusline");
    public static XSymbol _highlight = get("highlight");
    public static XSymbol _bold = get("bold");
    public static XSymbol _italic = get("italic");
    public static XSymbol _normal = get("normal");
    public static XSymbol _symbol = get("symbol");
    public static XSymbol _thin = get("thin");
    public static XSymbol _medium = get("medium");
    public static XSymbol _thick = get("thick");
    public static XSymbol _big = get("big");
    public static XSymbol _small = get("small");
    public static XSymbol _solid = get("solid");
    public static XSymbol _dashed = get("dashed");
    public static XSymbol _infix = get("infix");
    public static XSymbol _postfix = get("postfix");
    public static XSymbol _prefix = get("prefix");
    public static XSymbol _block = get("block");
    public static XSymbol _inline = get("inline");
    public static XSymbol _axis = get("axis");
    public static XSymbol _center = get("center");
    public static XSymbol _decimalpoint = get("decimalpoint");
    public static XSymbol _auto = get("auto");
    public static XSymbol _fit = get("fit");
    public static XSymbol _leftoverlap = get("leftoverlap");
    public static XSymbol _rightoverlap = get("rightoverlap");
    public static XSymbol _scroll = get("scroll");
    public static XSymbol _elide = get("elide");
    public static XSymbol _truncate = get("truncate");
    public static XSymbol _scale = get("scale");
    public static XSymbol _cursor = get("cursor");
    
    // SYMBOLS
    public static XSymbol _lbrace = get("{");
    /**
     * Brace and bracket names are passed to get as single punctuation characters, so they become
     * MathML-namespace symbols just like the word names around them.
     */
    public static XSymbol _rbrace = get("}");
    public static XSymbol _lbrack = get("[");
    public static XSymbol _rbrack = get("]");
    public static XSymbol _group = get("group");
    public static XSymbol _line = get("line");
    public static XSymbol _row = get("row");
    /**
     * This is the last static initializer, so only after it has run are both name lists complete
     * and every field non-null.
     */
    public static XSymbol _space = get("space");
}
