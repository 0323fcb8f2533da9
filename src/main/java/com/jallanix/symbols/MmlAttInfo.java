/*
 * Builds, once at class load, a table of MathML attribute rules stored as properties on the
 * attribute symbols themselves, and answers lookups about them through the protected getters. The
 * static block attaches to each attribute symbol the element names it may appear on, optional
 * per-version element lists, style flags, a check name, an enumerated value list and a default.
 * Attributes tied to a MathML version are recorded in two parallel arrays, and their element list
 * is moved between the enabled and disabled keys, so a disabled attribute reports no enabled list.
 * The static block applies the version current at load time; after MmlVersion settings change,
 * updateVersion must be called to re-enable or re-disable every recorded attribute.
 */
package com.jallanix.symbols;

import com.jallanix.types.XEnum;
import com.jallanix.types.XSymbol;

/**
 * This class holds the MathML attribute validation information, specifically:
 *<pre>
 *	determine the enabled attributes for an element
 *	determine the default inherited attribute value
 *	determine the validity check to be applied to the attribute
 *	determine the enumerated values for the attribute
 *	determine the default attribute value
 *</pre>
 * @see com.jallanix.types.XSymbol
 * @see com.jallanix.types.XEnum
 */

public class MmlAttInfo
{

	// SYMBOLS
	
	private static final XSymbol enabled			= 	MmlSymbol.get("enabledAttribute");
	/**
	 * Key where an attribute's element list is kept while its version excludes it; disable moves
	 * the enabled list here and the plain enable moves it back.
	 */
	private static final XSymbol disabled			= 	MmlSymbol.get("disabledAttribute");
	/**
	 * Keys for the lists stored by setMod: version1 holds the older element list, version2 the
	 * newer one, and version holds the list that was enabled before setMod ran, used when both
	 * versions apply.
	 */
	private static final XSymbol version1			= 	MmlSymbol.get("version1Attribute");
	private static final XSymbol version2			= 	MmlSymbol.get("version2Attribute");
	private static final XSymbol version			= 	MmlSymbol.get("versionAttribute");
	
	/**
	 * Property keys set on attribute symbols; the skipStyle and rejectStyle keys are also stored
	 * as their own values, so only the presence of the property matters.
	 */
	private static final XSymbol skipStyle			= 	MmlSymbol.get("skipStyle");
	private static final XSymbol rejectStyle		= 	MmlSymbol.get("rejectStyle");
	private static final XSymbol inheritStyle		= 	MmlSymbol.get("inheritStyle");
	/**
	 * checkValue, validValues and defaultValue hold a check-name symbol, an XEnum of allowed
	 * values and a default-value symbol.
	 */
	private static final XSymbol checkValue			= 	MmlSymbol.get("checkValue");
	private static final XSymbol validValues		= 	MmlSymbol.get("validValues");
	private static final XSymbol defaultValue		= 	MmlSymbol.get("defaultValue");
	
	// ATTRIBUTE LISTS
	
	private static final int attributeLimit			=	64;
	/**
	 * Number of filled slots in the two parallel arrays below; setVersion increments it and
	 * updateVersion walks exactly this many entries. The static block fills 38 slots through old1,
	 * new0, new1 and setMod, within the limit of 64.
	 */
	private static int attributeCount				=	0;
	/**
	 * Parallel arrays: slot i pairs a registered attribute symbol with the MmlVersion constant it
	 * was registered under.
	 */
	private static final XSymbol[] attributeName	=	new XSymbol[attributeLimit];
	private static final int[] attributeVersion		=	new int[attributeLimit];

	/**
	 * Element-name lists handed to setAtt; one list is shared by every attribute with the same
	 * scope, e.g. _style serves fontsize, fontstyle, fontweight and the four math-prefixed
	 * attributes.
	 */
	private static final String[] _style			= 	{"mi", "mn", "mo", "ms", "mtext"};
	private static final String[] _color			= 	{"mi", "mn", "mo", "ms", "mtext", "maction"};
	private static final String[] _glyph			= 	{"mi", "mn", "mo", "ms", "mtext", "mstyle", "mglyph"};
	private static final String[] _height			= 	{"mpadded", "mspace", "math"};
	private static final String[] _depth			= 	{"mpadded", "mspace"};
	private static final String[] _width			= 	{"mpadded", "mspace", "mtable", "math"};

	private static final String[] _lspace			= 	{"mpadded", "mo"};
	private static final String[] _sub				= 	{"msub", "msubsup", "mmultiscripts"};
	private static final String[] _sup				= 	{"msup", "msubsup", "mmultiscripts"};
	private static final String[] _over				= 	{"mo", "mover", "munderover"};
	private static final String[] _under			= 	{"munder", "munderover"};
	private static final String[] _table			= 	{"mtable", "mtr", "mlabeledtr", "mtd"};
	private static final String[] _array			= 	{"mtable", "array-line"};
	private static final String[] _group			= 	{"mtable", "mtr", "mlabeledtr", "mtd", "maligngroup"};
	private static final String[] _enclose			= 	{"mtable", "menclose"};
	private static final String[] _align			= 	{"mtable", "mglyph"};

	/**
	 * Content-markup lists for definitionURL, encoding and type; the full _enc and _type lists are
	 * the ones setMod keeps as the combined list when both versions apply.
	 */
	private static final String[] _defn				= 	{"ci", "cn", "csymbol", "declare", "fn", "semantics", "operator"};
	private static final String[] _enc				= 	{"annotation", "annotation-xml", "ci", "cn", "csymbol", 
														 "declare", "fn", "semantics", "operator"};
	private static final String[] _type				= 	{"ci", "cn", "csymbol", "declare", "limit", "set", "tendsto", "math"};

	/**
	 * Per-version variants consumed by setMod: _enc1 is the version 1 list for encoding, while
	 * _glyph2, _height2 and _type2 are version 2 lists; e.g. type loses math in version 2 because
	 * _type2 omits it.
	 */
	private static final String[] _enc1				= 	{"annotation", "annotation-xml"};
	private static final String[] _glyph2			= 	{"mglyph"};
	private static final String[] _height2			= 	{"mpadded", "mspace"};
	private static final String[] _type2			= 	{"ci", "cn", "csymbol", "declare", "limit", "set", "tendsto"};

	/**
	 * width splits both ways: the version 1 list allows math but not mtable, the version 2 list
	 * allows mtable but not math, and the combined _width keeps all four names.
	 */
	private static final String[] _width1			= 	{"mpadded", "mspace", "math"};
	private static final String[] _width2			= 	{"mpadded", "mspace", "mtable"};

	/**
	 * Enumerated value lists attached by setEnum and returned as string arrays by getEnum.
	 */
	private static final String[] _closure			= 	{"open", "closed", "open-closed", "closed-open"};
	private static final String[] _denomalign		= 	{"left", "center", "right"};
	private static final String[] _display			= 	{"block", "inline"};
	private static final String[] _edge				= 	{"left", "right"};
	private static final String[] _fontstyle		= 	{"normal", "italic"};
	private static final String[] _fontweight		= 	{"normal", "bold"};
	private static final String[] _form				= 	{"prefix", "infix", "postfix"};
	private static final String[] _frame			= 	{"none", "solid", "dashed"};
	private static final String[] _linebreak		= 	{"auto", "newline", "indentingnewline", "nobreak", "goodbreak", "badbreak"};
	private static final String[] _mathvariant		= 	{"normal", "bold", "italic", "bold-italic", "double-struck", "bold-fraktur",
																	"script", "bold-script", "fraktur", "sans-serif", "bold-sans-serif", "sans-serif-italic",
																	"sans-serif-bold", "sans-serif-bold-italic", "monospace", "bold-sans-serif-italic",
																	"fraktur-bold", "script-bold"};
	private static final String[] _mode				= 	{"display", "inline"};
	private static final String[] _numalign			= 	{"left", "center", "right"};
	private static final String[] _occurrence		= 	{"prefix", "infix", "function-model"};
	private static final String[] _order			= 	{"lexicographic", "numeric"};
	private static final String[] _overflow			= 	{"scroll", "elide", "truncate", "scale"};
	private static final String[] _scope			= 	{"local", "global"};
	private static final String[] _side				= 	{"left", "right", "leftoverlap", "rightoverlap"};
	private static final String[] _version			= 	{"1.0", "1.01", "2.0", "2.01"};

	/**
	 * Value lists keyed on the cn, set, limit and tendsto element symbols rather than on an
	 * attribute symbol.
	 */
	private static final String[] _cn				= 	{"integer", "rational", "real", "float", "constant", 
														 "complex", "complex-polar", "complex-cartesian", "e-notation"};
	private static final String[] _set				= 	{"normal", "multiset"};
	private static final String[] _tendsto			= 	{"above", "below", "two-sided"};

	/**
	 * Initialise all MathML attribute information maps.
	 */
	
	static 
	{

		// Element lists are attached first: the version registrations and setMod calls further
		// down read the enabled list, and disable returns without effect when that list is null.
		setAtt(MmlSymbol._accent, 				_over);
		setAtt(MmlSymbol._accentunder, 			_under);
		setElt(MmlSymbol._actiontype, 			MmlSymbol._maction);
		setAtt(MmlSymbol._align, 				_align);
		setElt(MmlSymbol._alignmentscope, 		MmlSymbol._mtable);
		setElt(MmlSymbol._alt, 					MmlSymbol._mglyph);
		setElt(MmlSymbol._altimg, 				MmlSymbol._math);
		setElt(MmlSymbol._alttext, 				MmlSymbol._math);
		setAtt(MmlSymbol._background, 			_color);
		setElt(MmlSymbol._base, 				MmlSymbol._cn);
		setElt(MmlSymbol._baseline, 			MmlSymbol._math);
		setElt(MmlSymbol._bevelled, 			MmlSymbol._mfrac);

		// setAll attaches an XEnum built with no names, instead of a listed set of elements, to
		// class, id, other, style and the xlink and xref attributes.
		setAll(MmlSymbol._class);
		setElt(MmlSymbol._close, 				MmlSymbol._mfenced);
		setElt(MmlSymbol._closure, 				MmlSymbol._interval);

		setAtt(MmlSymbol._color, 				_color);
		setAtt(MmlSymbol._columnalign, 			_table);
		setAtt(MmlSymbol._columnlines, 			_array);
		setAtt(MmlSymbol._columnspacing, 		_array);
		setElt(MmlSymbol._columnspan, 			MmlSymbol._mtd);
		setElt(MmlSymbol._columnwidth, 			MmlSymbol._mtable);

		setAtt(MmlSymbol._definitionURL, 		_defn);
		setElt(MmlSymbol._denomalign, 			MmlSymbol._mfrac);
		setAtt(MmlSymbol._depth, 				_depth);
		setElt(MmlSymbol._display, 				MmlSymbol._math);
		setElt(MmlSymbol._displaystyle, 		MmlSymbol._mtable);

		setElt(MmlSymbol._edge, 				MmlSymbol._malignmark);
		setAtt(MmlSymbol._encoding, 			_enc);
		setElt(MmlSymbol._equalcolumns, 		MmlSymbol._mtable);
		setElt(MmlSymbol._equalrows, 			MmlSymbol._mtable);

		setElt(MmlSymbol._fence, 				MmlSymbol._mo);
		setAtt(MmlSymbol._fontfamily, 			_glyph);
		setAtt(MmlSymbol._fontsize, 			_style);
		setAtt(MmlSymbol._fontstyle, 			_style);
		setAtt(MmlSymbol._fontweight, 			_style);
		setElt(MmlSymbol._form, 				MmlSymbol._mo);
		setElt(MmlSymbol._frame, 				MmlSymbol._mtable);
		setAtt(MmlSymbol._framespacing, 		_enclose);

		setAtt(MmlSymbol._groupalign, 			_group);

		setAtt(MmlSymbol._height, 				_height);

		setAll(MmlSymbol._id);
		setElt(MmlSymbol._index, 				MmlSymbol._mglyph);

		setElt(MmlSymbol._largeop, 				MmlSymbol._mo);
		setElt(MmlSymbol._linebreak, 			MmlSymbol._mspace);
		setElt(MmlSymbol._linethickness, 		MmlSymbol._mfrac);
		setElt(MmlSymbol._lquote, 				MmlSymbol._ms);
		setAtt(MmlSymbol._lspace, 				_lspace);

		setElt(MmlSymbol._macros, 				MmlSymbol._math);
		setAtt(MmlSymbol._mathbackground, 		_style);
		setAtt(MmlSymbol._mathcolor, 			_style);
		setAtt(MmlSymbol._mathsize, 			_style);
		setAtt(MmlSymbol._mathvariant, 			_style);
		setElt(MmlSymbol._maxsize, 				MmlSymbol._mo);
		// setSty confines the named math spaces and the script settings to mstyle alone.
		setSty(MmlSymbol._mediummathspace);
		setElt(MmlSymbol._minlabelspacing, 		MmlSymbol._mtable);
		setElt(MmlSymbol._minsize, 				MmlSymbol._mo);
		setElt(MmlSymbol._mode, 				MmlSymbol._math);
		setElt(MmlSymbol._movablelimits, 		MmlSymbol._mo);

		setElt(MmlSymbol._name, 				MmlSymbol._math);
		setElt(MmlSymbol._nargs, 				MmlSymbol._declare);
		setElt(MmlSymbol._notation, 			MmlSymbol._menclose);
		setElt(MmlSymbol._numalign, 			MmlSymbol._mfrac);

		setElt(MmlSymbol._occurrence, 			MmlSymbol._declare);
		setElt(MmlSymbol._open, 				MmlSymbol._mfenced);
		setElt(MmlSymbol._order, 				MmlSymbol._list);
		setAll(MmlSymbol._other);
		setElt(MmlSymbol._overflow, 			MmlSymbol._math);

		setAtt(MmlSymbol._rowalign, 			_table);
		setAtt(MmlSymbol._rowlines, 			_array);
		setAtt(MmlSymbol._rowspacing, 			_array);
		setElt(MmlSymbol._rowspan, 				MmlSymbol._mtd);
		setElt(MmlSymbol._rquote, 				MmlSymbol._ms);
		setElt(MmlSymbol._rspace, 				MmlSymbol._mo);

		setElt(MmlSymbol._scope, 				MmlSymbol._declare);
		setSty(MmlSymbol._scriptlevel);
		setSty(MmlSymbol._scriptmaxsize);
		setSty(MmlSymbol._scriptminsize);
		setSty(MmlSymbol._scriptsizemultiplier);
		setElt(MmlSymbol._selection, 			MmlSymbol._maction);
		setElt(MmlSymbol._separator, 			MmlSymbol._mo);
		setElt(MmlSymbol._separators, 			MmlSymbol._mfenced);
		setElt(MmlSymbol._side, 				MmlSymbol._mtable);
		setElt(MmlSymbol._stretchy, 			MmlSymbol._mo);
		setAll(MmlSymbol._style);
		setAtt(MmlSymbol._subscriptshift, 		_sub);
		setAtt(MmlSymbol._superscriptshift, 	_sup);
		setElt(MmlSymbol._symmetric, 			MmlSymbol._mo);

		setSty(MmlSymbol._thickmathspace);
		setSty(MmlSymbol._thinmathspace);
		setAtt(MmlSymbol._type, 				_type);

		setSty(MmlSymbol._verythickmathspace);
		setSty(MmlSymbol._verythinmathspace);
		setSty(MmlSymbol._veryverythickmathspace);
		setSty(MmlSymbol._veryverythinmathspace);

		setAtt(MmlSymbol._width, 				_width);

		setAll(MmlSymbol._xlink_href);
		setAll(MmlSymbol._xlink_type);
		setAll(MmlSymbol._xref);

		setElt(MmlSymbol._version, 				MmlSymbol._math);
		setElt(MmlSymbol._deprecated, 			MmlSymbol._math);

		setElt(MmlSymbol._voffset, 				MmlSymbol._mpadded);

		// Each registration records the attribute and, if the version current at load time
		// excludes it, moves its enabled list straight to the disabled key.
		old1(MmlSymbol._baseline);
		old1(MmlSymbol._color);
		old1(MmlSymbol._fontsize);
		old1(MmlSymbol._fontstyle);
		old1(MmlSymbol._fontweight);

		old1(MmlSymbol._mode);
		old1(MmlSymbol._name);

		old1(MmlSymbol._other);

		new0(MmlSymbol._alt);					// NEW 2.0
		new0(MmlSymbol._bevelled);				// NEW 2.0
		new0(MmlSymbol._columnwidth);			// NEW 2.0
		new0(MmlSymbol._denomalign);			// NEW 2.0
		new0(MmlSymbol._display);				// NEW 2.0
		new0(MmlSymbol._index);					// NEW 2.0
		new0(MmlSymbol._linebreak);				// NEW 2.0
		new0(MmlSymbol._mathbackground);		// NEW 2.0
		new0(MmlSymbol._mathcolor);				// NEW 2.0
		new0(MmlSymbol._mathsize);				// NEW 2.0
		new0(MmlSymbol._mathvariant);			// NEW 2.0

		new0(MmlSymbol._mediummathspace);		// NEW 2.0
		new0(MmlSymbol._minlabelspacing);		// NEW 2.0
		new0(MmlSymbol._notation);				// NEW 2.0
		new0(MmlSymbol._numalign);				// NEW 2.0
		new0(MmlSymbol._side);					// NEW 2.0

		new0(MmlSymbol._thickmathspace);		// NEW 2.0
		new0(MmlSymbol._thinmathspace);			// NEW 2.0
		new0(MmlSymbol._verythickmathspace);	// NEW 2.0
		new0(MmlSymbol._verythinmathspace);		// NEW 2.0
		new0(MmlSymbol._veryverythickmathspace);// NEW 2.0
		new0(MmlSymbol._veryverythinmathspace);	// NEW 2.0

		new0(MmlSymbol._xlink_href);			// NEW 2.0
		new1(MmlSymbol._xlink_type);			// NEW 2.01
		new0(MmlSymbol._xref);					// NEW 2.0

		// Each call gives the version 1 list first and the version 2 list second, and must come
		// after the setAtt call for the same attribute so the combined list exists.
		setMod(MmlSymbol._encoding, 			_enc1, 			_enc);
		setMod(MmlSymbol._fontfamily, 			_glyph, 		_glyph2);
		setMod(MmlSymbol._height, 				_height, 		_height2);
		setMod(MmlSymbol._type, 				_type, 			_type2);
		setMod(MmlSymbol._width, 				_width1, 		_width2);

		// Flagged attributes make getSkipStyle return true on mstyle and false on mo.
		setSkipStyle(MmlSymbol._accent);
		setSkipStyle(MmlSymbol._close);
		setSkipStyle(MmlSymbol._columnalign);
		setSkipStyle(MmlSymbol._columnspan);
		setSkipStyle(MmlSymbol._fence);
		setSkipStyle(MmlSymbol._form);
		setSkipStyle(MmlSymbol._groupalign);
		setSkipStyle(MmlSymbol._largeop);
		setSkipStyle(MmlSymbol._lspace);
		setSkipStyle(MmlSymbol._maxsize);
		setSkipStyle(MmlSymbol._minsize);
		setSkipStyle(MmlSymbol._movablelimits);
		setSkipStyle(MmlSymbol._open);
		setSkipStyle(MmlSymbol._rowalign);
		setSkipStyle(MmlSymbol._rowspan);
		setSkipStyle(MmlSymbol._rspace);
		setSkipStyle(MmlSymbol._separator);
		setSkipStyle(MmlSymbol._separators);
		setSkipStyle(MmlSymbol._stretchy);
		setSkipStyle(MmlSymbol._symmetric);

		// Flagged attributes make getRejectStyle return true.
		setRejectStyle(MmlSymbol._actiontype);
		setRejectStyle(MmlSymbol._alt);
		setRejectStyle(MmlSymbol._altimg);
		setRejectStyle(MmlSymbol._alttext);
		setRejectStyle(MmlSymbol._base);
		setRejectStyle(MmlSymbol._baseline);
		setRejectStyle(MmlSymbol._closure);
		setRejectStyle(MmlSymbol._definitionURL);
		setRejectStyle(MmlSymbol._denomalign);
		setRejectStyle(MmlSymbol._display);
		setRejectStyle(MmlSymbol._encoding);
		setRejectStyle(MmlSymbol._index);
		setRejectStyle(MmlSymbol._linebreak);
		setRejectStyle(MmlSymbol._macros);
		setRejectStyle(MmlSymbol._mode);
		setRejectStyle(MmlSymbol._name);
		setRejectStyle(MmlSymbol._nargs);
		setRejectStyle(MmlSymbol._notation);
		setRejectStyle(MmlSymbol._numalign);
		setRejectStyle(MmlSymbol._occurrence);
		setRejectStyle(MmlSymbol._order);
		setRejectStyle(MmlSymbol._overflow);
		setRejectStyle(MmlSymbol._scope);
		setRejectStyle(MmlSymbol._type);

		// Arguments are element then attribute, the reverse of the other setters; the element
		// symbol becomes the attribute's inheritStyle value, so each attribute records one
		// element.
		setInheritStyle(MmlSymbol._mspace, 		MmlSymbol._height);
		setInheritStyle(MmlSymbol._mspace, 		MmlSymbol._depth);
		setInheritStyle(MmlSymbol._mspace, 		MmlSymbol._width);
		setInheritStyle(MmlSymbol._mo, 			MmlSymbol._lspace);
		setInheritStyle(MmlSymbol._mtable, 		MmlSymbol._rowalign);
		setInheritStyle(MmlSymbol._mtable, 		MmlSymbol._columnalign);
		setInheritStyle(MmlSymbol._mtable, 		MmlSymbol._groupalign);

		// Check names are turned into symbols with MmlSymbol.get and read back as plain names by
		// getCheck; attributes checked as enum get their allowed values from setEnum below.
		setCheck(MmlSymbol._accent, 			"bool");
		setCheck(MmlSymbol._accentunder, 		"bool");
		setCheck(MmlSymbol._actiontype, 		"any");
		setCheck(MmlSymbol._align, 				"align");
		setCheck(MmlSymbol._alignmentscope, 	"alignmentscope");
		setCheck(MmlSymbol._alt, 				"any");			
		setCheck(MmlSymbol._altimg, 			"any");
		setCheck(MmlSymbol._alttext, 			"any");
		setCheck(MmlSymbol._background, 		"bgcolor");
		setCheck(MmlSymbol._base, 				"nat");
		setCheck(MmlSymbol._baseline, 			"nat");
		setCheck(MmlSymbol._bevelled, 			"bool");
		setCheck(MmlSymbol._class, 				"any");
		setCheck(MmlSymbol._close, 				"any");
		setCheck(MmlSymbol._closure, 			"enum");
		setCheck(MmlSymbol._color, 				"color");
		setCheck(MmlSymbol._columnalign, 		"columnalign");
		setCheck(MmlSymbol._columnlines, 		"tlines");
		setCheck(MmlSymbol._columnspacing, 		"tspacing");
		setCheck(MmlSymbol._columnspan, 		"nat");
		setCheck(MmlSymbol._columnwidth, 		"cwidth");
		setCheck(MmlSymbol._definitionURL, 		"any");
		setCheck(MmlSymbol._denomalign, 		"enum");
		setCheck(MmlSymbol._depth, 				"vsize");
		setCheck(MmlSymbol._display, 			"enum");
		setCheck(MmlSymbol._displaystyle, 		"bool");
		setCheck(MmlSymbol._edge, 				"enum");
		setCheck(MmlSymbol._encoding, 			"any");
		setCheck(MmlSymbol._equalcolumns, 		"bool");
		setCheck(MmlSymbol._equalrows, 			"bool");
		setCheck(MmlSymbol._fence, 				"bool");
		setCheck(MmlSymbol._fontfamily, 		"any");
		setCheck(MmlSymbol._fontsize, 			"size");
		setCheck(MmlSymbol._fontstyle, 			"enum");
		setCheck(MmlSymbol._fontweight, 		"enum");
		setCheck(MmlSymbol._form, 				"enum");
		setCheck(MmlSymbol._frame, 				"enum");
		setCheck(MmlSymbol._framespacing, 		"tspacing");
		setCheck(MmlSymbol._groupalign, 		"groupalign");
		setCheck(MmlSymbol._height, 			"vsize");
		setCheck(MmlSymbol._id, 				"any");
		setCheck(MmlSymbol._index, 				"nat");
		setCheck(MmlSymbol._largeop, 			"bool");
		setCheck(MmlSymbol._linebreak, 			"enum");
		setCheck(MmlSymbol._linethickness, 		"thick");
		setCheck(MmlSymbol._lquote, 			"any");
		setCheck(MmlSymbol._lspace, 			"hspace");
		setCheck(MmlSymbol._macros,  			"any");
		setCheck(MmlSymbol._mathbackground, 	"color");
		setCheck(MmlSymbol._mathcolor, 			"color");
		setCheck(MmlSymbol._mathsize, 			"mathsize");
		setCheck(MmlSymbol._mathvariant, 		"enum");
		setCheck(MmlSymbol._maxsize, 			"maxsize");
		setCheck(MmlSymbol._mediummathspace, 	"size");
		setCheck(MmlSymbol._minlabelspacing, 	"space");
		setCheck(MmlSymbol._minsize, 			"minsize");
		setCheck(MmlSymbol._mode, 				"enum");
		setCheck(MmlSymbol._movablelimits, 		"bool");
		setCheck(MmlSymbol._name, 				"any");
		setCheck(MmlSymbol._nargs, 				"nargs");
		setCheck(MmlSymbol._notation, 			"notation");
		setCheck(MmlSymbol._numalign, 			"enum");
		setCheck(MmlSymbol._occurrence, 		"enum");
		setCheck(MmlSymbol._open, 				"any");
		setCheck(MmlSymbol._order, 				"enum");
		setCheck(MmlSymbol._other, 				"any");
		setCheck(MmlSymbol._overflow, 			"enum");
		setCheck(MmlSymbol._rowalign, 			"rowalign");
		setCheck(MmlSymbol._rowlines, 			"tlines");
		setCheck(MmlSymbol._rowspacing, 		"tspacing");
		setCheck(MmlSymbol._rowspan, 			"nat");
		setCheck(MmlSymbol._rquote, 			"any");
		setCheck(MmlSymbol._rspace, 			"space");
		setCheck(MmlSymbol._scope, 				"enum");
		setCheck(MmlSymbol._scriptlevel, 		"int");
		setCheck(MmlSymbol._scriptmaxsize, 		"size");
		setCheck(MmlSymbol._scriptminsize, 		"size");
		setCheck(MmlSymbol._scriptsizemultiplier, "num");
		setCheck(MmlSymbol._selection, 			"nat");
		setCheck(MmlSymbol._separator, 			"bool");
		setCheck(MmlSymbol._separators, 		"any");
		setCheck(MmlSymbol._side, 				"enum");
		setCheck(MmlSymbol._stretchy, 			"bool");
		setCheck(MmlSymbol._style, 				"any");
		setCheck(MmlSymbol._subscriptshift, 	"size");
		setCheck(MmlSymbol._superscriptshift, 	"size");
		setCheck(MmlSymbol._symmetric, 			"bool");
		setCheck(MmlSymbol._thickmathspace, 	"size");
		setCheck(MmlSymbol._thinmathspace, 		"size");
		setCheck(MmlSymbol._type, 				"type");
		setCheck(MmlSymbol._verythickmathspace, "size");
		setCheck(MmlSymbol._verythinmathspace, 	"size");
		setCheck(MmlSymbol._veryverythickmathspace,	"size");
		setCheck(MmlSymbol._veryverythinmathspace, 	"size");
		setCheck(MmlSymbol._width, 				"hspace");
		setCheck(MmlSymbol._xlink_href, 		"any");
		setCheck(MmlSymbol._xlink_type, 		"any");
		setCheck(MmlSymbol._xref, 				"any");
		setCheck(MmlSymbol._version, 			"enum");
		setCheck(MmlSymbol._deprecated, 		"bool");
		setCheck(MmlSymbol._voffset, 			"vsize");

		setEnum(MmlSymbol._closure, 			_closure);
		setEnum(MmlSymbol._denomalign, 			_denomalign);
		setEnum(MmlSymbol._display, 			_display);
		setEnum(MmlSymbol._edge, 				_edge);
		setEnum(MmlSymbol._fontstyle, 			_fontstyle);
		setEnum(MmlSymbol._fontweight, 			_fontweight);
		setEnum(MmlSymbol._form, 				_form);
		setEnum(MmlSymbol._frame, 				_frame);
		setEnum(MmlSymbol._linebreak, 			_linebreak);
		setEnum(MmlSymbol._mathvariant, 		_mathvariant);
		setEnum(MmlSymbol._mode, 				_mode);
		setEnum(MmlSymbol._numalign, 			_numalign);
		setEnum(MmlSymbol._occurrence, 			_occurrence);
		setEnum(MmlSymbol._order, 				_order);
		setEnum(MmlSymbol._overflow, 			_overflow);
		setEnum(MmlSymbol._scope, 				_scope);
		setEnum(MmlSymbol._side, 				_side);
		setEnum(MmlSymbol._version, 			_version);

		// These four lists hang on element symbols; limit and tendsto share the same three-value
		// list.
		setEnum(MmlSymbol._cn, 					_cn);
		setEnum(MmlSymbol._set, 				_set);
		setEnum(MmlSymbol._limit, 				_tendsto);
		setEnum(MmlSymbol._tendsto, 			_tendsto);

		// Defaults are stored as symbols named by the string, so getDefault for base yields a
		// symbol named 10; lspace and rspace default to the name thickmathspace rather than a
		// length.
		setDefault(MmlSymbol._accent, 			"false");
		setDefault(MmlSymbol._accentunder, 		"false");
		setDefault(MmlSymbol._align, 			"axis");
		setDefault(MmlSymbol._alignmentscope, 	"true");
		setDefault(MmlSymbol._background, 		"transparent");
		setDefault(MmlSymbol._base, 			"10");
		setDefault(MmlSymbol._bevelled, 		"false");
		setDefault(MmlSymbol._close,	 		")");
		setDefault(MmlSymbol._closure, 			"closed");
		setDefault(MmlSymbol._columnalign, 		"center");
		setDefault(MmlSymbol._columnlines, 		"none");
		setDefault(MmlSymbol._columnspacing, 	"0.8em");
		setDefault(MmlSymbol._columnspan, 		"1");
		setDefault(MmlSymbol._columnwidth, 		"auto");
		setDefault(MmlSymbol._denomalign, 		"center");
		setDefault(MmlSymbol._display, 			"inline");
		setDefault(MmlSymbol._displaystyle, 	"false");
		setDefault(MmlSymbol._edge, 			"left");
		setDefault(MmlSymbol._equalcolumns, 	"false");
		setDefault(MmlSymbol._equalrows, 		"false");
		setDefault(MmlSymbol._fence, 			"false");
		setDefault(MmlSymbol._fontstyle, 		"normal");
		setDefault(MmlSymbol._frame, 			"none");
		setDefault(MmlSymbol._framespacing, 	"0.4em 0.5ex");
		setDefault(MmlSymbol._groupalign, 		"{left}");
		setDefault(MmlSymbol._largeop, 			"false");
		setDefault(MmlSymbol._linebreak, 		"auto");
		setDefault(MmlSymbol._linethickness, 	"1");
		setDefault(MmlSymbol._lquote, 			"\"");
		setDefault(MmlSymbol._lspace, 			"thickmathspace");
		setDefault(MmlSymbol._mathvariant, 			"normal");
		setDefault(MmlSymbol._maxsize, 			"infinity");
		setDefault(MmlSymbol._mediummathspace, 	"0.222222em");
		setDefault(MmlSymbol._minlabelspacing, 	"0.8em");
		setDefault(MmlSymbol._minsize, 			"1");
		setDefault(MmlSymbol._mode, 			"inline");
		setDefault(MmlSymbol._movablelimits, 	"false");
		setDefault(MmlSymbol._nargs, 			"1");
		setDefault(MmlSymbol._notation, 		"longdiv");
		setDefault(MmlSymbol._numalign, 		"center");
		setDefault(MmlSymbol._occurrence, 		"function-model");
		setDefault(MmlSymbol._open, 			"(");
		setDefault(MmlSymbol._order, 			"numeric");
		setDefault(MmlSymbol._rowalign, 		"baseline");
		setDefault(MmlSymbol._rowlines, 		"none");
		setDefault(MmlSymbol._rowspacing, 		"1.0ex");
		setDefault(MmlSymbol._rowspan, 			"1");
		setDefault(MmlSymbol._rquote, 			"\"");
		setDefault(MmlSymbol._rspace, 			"thickmathspace");
		setDefault(MmlSymbol._scope, 			"local");
		setDefault(MmlSymbol._scriptlevel, 		"0");
		setDefault(MmlSymbol._scriptmaxsize, 	"1024pt");
		setDefault(MmlSymbol._scriptminsize, 	"8pt");
		setDefault(MmlSymbol._scriptsizemultiplier, "0.71");
		setDefault(MmlSymbol._selection, 		"1");
		setDefault(MmlSymbol._separator, 		"false");
		setDefault(MmlSymbol._separators, 		",");
		setDefault(MmlSymbol._side, 			"right");
		setDefault(MmlSymbol._stretchy, 		"false");
		setDefault(MmlSymbol._subscriptshift, 	"0ex");
		setDefault(MmlSymbol._superscriptshift,	"0ex");
		setDefault(MmlSymbol._symmetric, 		"true");
		setDefault(MmlSymbol._thickmathspace, 	"0.277778em");
		setDefault(MmlSymbol._thinmathspace, 	"0.166667em");
		setDefault(MmlSymbol._verythickmathspace, 	"0.333333em");
		setDefault(MmlSymbol._verythinmathspace, 	"0.111111em");
		setDefault(MmlSymbol._veryverythickmathspace,"0.388889em");
		setDefault(MmlSymbol._veryverythinmathspace,"0.0555556em");
		setDefault(MmlSymbol._version, 			"2.01");
		setDefault(MmlSymbol._deprecated, 		"true");
		setDefault(MmlSymbol._voffset, 			"0ex");
	}

	/**
	 * Disabled constructor.
	 */
	
	private MmlAttInfo()
	{
	}

	// VERSION MANAGEMENT
	
	// Picks the element list key: combined, version 1 only, version 2 only, or none.
	private static XSymbol getVersionKey(int version, boolean deprecated)
	{
	
		// Example: if isVersion1 is true and isVersion2 false, drep is true and version1 is
		// returned; if only isVersion2 is true but deprecated is set, drep and v2 are both true
		// and the combined key is returned.
		boolean v1 = MmlVersion.isVersion1(version);
		boolean drep = v1 || deprecated;
	
		boolean v2 = MmlVersion.isVersion2(version);
	
		// The parameter named version shadows the static key, so the class name is needed to
		// return the combined-list key.
		if (drep && v2)
			return MmlAttInfo.version;
	
		if (drep)
			return version1;
	
		if (v2)
			return version2;
	
		// Reached when neither version test passes and deprecated is false.
		return null;
	}

	/**
	 * Reads the list stored under any of the five list keys; the cast expects an XEnum or null.
	 */
	private static XEnum getElts(XSymbol avi, XSymbol avk)
	{
		return (XEnum)avi.get(avk);
		
	}

	private static void setElts(XSymbol avi, XSymbol avk, XEnum elts)
	{
		avi.set(avk, elts);
	}

	/**
	 * Returns the list under the enabled key, which disable clears, so it is null while the
	 * attribute is switched off.
	 */
	protected static XEnum getElts(XSymbol avi)
	{
		return getElts(avi, enabled);
	}

	private static void setElts(XSymbol avi, XEnum elts)
	{
		setElts(avi, enabled, elts);
	}

	private static void setAll(XSymbol avi)
	{
		setElts(avi, new XEnum());
	}

	private static void setAtt(XSymbol avi, String[] att)
	{
		setElts(avi, new XEnum(att));
	}

	/**
	 * Wraps the element's name rather than the symbol, matching the string lists given to setAtt.
	 */
	private static void setElt(XSymbol avi, XSymbol elt)
	{
		setElts(avi, new XEnum(elt.getName()));
	}

	private static void setSty(XSymbol avi)
	{
		setElt(avi, MmlSymbol._mstyle);
	}

	/**
	 * Example for width: the enabled list is _width from setAtt; it becomes the combined list,
	 * _width1 and _width2 become the version 1 and version 2 lists, and registration under all
	 * lets updateVersion copy one of the three back into enabled.
	 */
	private static void setMod(XSymbol avi, String[] old, String[] nw)
	{
		XEnum elts = getElts(avi);
		setElts(avi, version1, new XEnum(old));
		setElts(avi, version2, new XEnum(nw));
		setElts(avi, version, elts);
		// Registering under MmlVersion.all makes updateVersion use the versioned enable for this
		// attribute instead of the plain one.
		all(avi);
	}

	// VERSION STATE CONTROL
	
	private static void enable(XSymbol avi, XSymbol put)
	{
		// put names the source key; with no list there, both keys stay as they are, so enabling an
		// attribute that was never disabled changes nothing.
		XEnum elts = getElts(avi, put);
		if (elts == null)
			return;
		setElts(avi, enabled, elts);
		// Clearing the disabled key leaves the list under enabled alone, so a later plain enable
		// has nothing to restore.
		setElts(avi, disabled, null);
	}

	private static void disable(XSymbol avi, XSymbol put)
	{
		XEnum elts = getElts(avi, put);
		if (elts == null)
			return;
		setElts(avi, disabled, elts);
		// With enabled cleared, getElts(avi) returns null for this attribute until an enable moves
		// a list back.
		setElts(avi, enabled, null);
	}

	/**
	 * Copies the version-appropriate list into enabled; updateVersion calls it for attributes
	 * registered under MmlVersion.all.
	 */
	private static void enable(XSymbol avi, int version, boolean deprecated)
	{
		enable(avi, getVersionKey(version, deprecated));
	}

	/**
	 * Restores a list that disable moved to the disabled key.
	 */
	private static void enable(XSymbol avi)
	{
		enable(avi, disabled);
	}

	private static void disable(XSymbol avi)
	{
		disable(avi, enabled);
	}

	// SKIP/REJECT/INHERIT

	protected static boolean getSkipStyle(XSymbol avi, XSymbol avk)
	{
		// Here avi is the element and avk the attribute; both tests compare symbol references.
		XSymbol elt = avi;
		if (elt == MmlSymbol._mstyle)
			return avk.get(skipStyle) != null;
		// For mo the flag is inverted: true for any attribute without it, e.g. false for accent
		// but true for color.
		if (elt == MmlSymbol._mo)
			return avk.get(skipStyle) == null;
		// Elements other than mstyle and mo never skip.
		return false;
	}

	private static void setSkipStyle(XSymbol avk)
	{
		avk.set(skipStyle, skipStyle);
	}

	/**
	 * True for attributes that setRejectStyle flagged in the static block, e.g. type or mode.
	 */
	protected static boolean getRejectStyle(XSymbol avk)
	{
		return avk.get(rejectStyle) != null;
	}

	private static void setRejectStyle(XSymbol avk)
	{
		avk.set(rejectStyle, rejectStyle);
	}

	/**
	 * avi is the element and avk the attribute; the answer is true when the inheritStyle lookup
	 * yields that very element object, e.g. mspace with width or mtable with rowalign.
	 */
	protected static boolean getInheritStyle(XSymbol avi, XSymbol avk)
	{
		Object elt = avk.get(inheritStyle, avi);
		return elt == avi;
	}

	private static void setInheritStyle(XSymbol avi, XSymbol avk)
	{
		avk.set(inheritStyle, avi);
	}

	// ATTRIBUTE CHECK VALUE
	
	protected static String getCheck(XSymbol avi)
	{
		// Unwraps the symbol stored by setCheck into its name, e.g. bool for accent or vsize for
		// depth.
		return ((XSymbol)avi.get(checkValue)).getName();
	}

	private static void setCheck(XSymbol avi, String name)
	{
		avi.set(checkValue, MmlSymbol.get(name));
	}

	// ENUMERATED ATTRIBUTE VALUES
	
	protected static String[] getEnum(XSymbol avi)
	{
		// Returns null when no list was attached, otherwise the XEnum's values, e.g. the four
		// closure values for closure.
		XEnum list = (XEnum)avi.get(validValues);
		return list == null ? null : list.getValues();
	}

	private static void setEnum(XSymbol avi, String[] enums)
	{
		avi.set(validValues, new XEnum(enums));
	}

	// ATTRIBUTE DEFAULT VALUES
	
	protected static XSymbol getDefault(XSymbol avi)
	{
		// Returns the symbol made from the default string, e.g. one named closed for closure.
		return (XSymbol)avi.get(defaultValue);
	}

	private static void setDefault(XSymbol avi, String name)
	{
		avi.set(defaultValue, MmlSymbol.get(name));
	}

	// VERSION MANAGEMENT
	
	
	protected static void updateVersion()
	{
		// Call after changing MmlVersion settings; the static block applied only the version
		// current when the class loaded.
		int version = MmlVersion.getVersion();
		boolean deprecated = MmlVersion.getDeprecated();
	
		for (int i = 0; i < attributeCount; i++) {
			XSymbol avi = attributeName[i];
			int avv = attributeVersion[i];
	
			// Attributes registered under all take their list from the version keys; the others
			// get back any list that load-time registration or an earlier pass moved to disabled.
			if (avv == MmlVersion.all) {
				enable(avi, version, deprecated);
			} else {
				enable(avi);
			}
	
			// The version test runs after re-enabling, so moving away from a supported version
			// parks the list again; e.g. for xref, registered as new_2_0, a version that
			// hasVersion rejects moves its list to disabled and the next change back restores it.
			if (!MmlVersion.hasVersion(avv, version, deprecated)) {
				disable(avi);
			}
		}
	}

	/**
	 * Appends one registry slot; the static block must already have attached the enabled list,
	 * because disable works from it.
	 */
	private static void setVersion(XSymbol avi, int avv)
	{
		// The assert runs only when the JVM has assertions enabled; without it, a 65th call fails
		// on the array store with ArrayIndexOutOfBoundsException.
		assert(attributeCount < attributeLimit);
	
		attributeName[attributeCount] = avi;
		attributeVersion[attributeCount] = avv;
		attributeCount++;
	
		// Applies the load-time version at once, so the tables are consistent before any call to
		// updateVersion.
		if (!MmlVersion.hasVersion(avv, MmlVersion.getVersion(), MmlVersion.getDeprecated()))
			disable(avi);
	}

	private static void all(XSymbol avi)
	{
		setVersion(avi, MmlVersion.all);
	}

	/**
	 * The three version helpers differ only in the MmlVersion constant recorded, which hasVersion
	 * later tests against the current version and deprecated flag.
	 */
	private static void old1(XSymbol avi)
	{
		setVersion(avi, MmlVersion.old_1_01);
	}

	private static void new0(XSymbol avi)
	{
		setVersion(avi, MmlVersion.new_2_0);
	}

	private static void new1(XSymbol avi)
	{
		setVersion(avi, MmlVersion.new_2_01);
	}

}
