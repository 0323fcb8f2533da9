/*
 * Holds a static table of default layout properties for math operators, keyed by operator text and
 * by form (infix, postfix or prefix). When the class loads, the static initializer fills the table
 * by calling put once per entry. Each put builds an MmlOpInfo and pushes it onto a singly linked
 * list stored on the operator's name symbol under the operatorDictionary key symbol. get walks
 * that list to pick the entry for a requested form, or a fallback, and getDefault turns the chosen
 * entry into the symbol value for one attribute, such as a spacing width or true for a set flag.
 * Entries are reference-counted ZObject instances, and each list node holds a reference on its
 * successor.
 */
package com.jallanix.renderer.symbols;

import com.jallanix.common.types.ZObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

/**
 * One dictionary entry: the form, spacing codes, flag bits and size symbols for one operator name
 * in one form, plus the link to the next entry with the same name.
 */
public class
MmlOpInfo extends ZObject
{
	// forms
	private static int		IFX					= 0 ;
	/**
	 * Form codes index opform, so 0 selects _infix, 1 _postfix and 2 _prefix; get relies on this
	 * order when it falls back to the lowest code.
	 */
	private static int		RFX					= 1 ;
	private static int		LFX					= 2 ;

	// flags
	private static int		FEN					= 0x0001 ;
	/**
	 * Single-bit flags are combined with | into an entry's flags, and getDefault tests each one
	 * with & against the matching attribute symbol.
	 */
	private static int		SEP					= 0x0002 ;
	private static int		STR					= 0x0004 ;
	private static int		SYM					= 0x0008 ;
	private static int		LOP					= 0x0010 ;
	private static int		MOV					= 0x0020 ;
	private static int 		AOV					= 0x0040 ;
	private static int 		AUN					= 0x0080 ;
	/**
	 * Both accent bits together, 0x0040 | 0x0080 = 0x00C0, so an entry with ACC answers true for
	 * both accent and accentunder.
	 */
	private static int 		ACC					= AOV | AUN ;
	/**
	 * Flag set for the large operators: 0x0010 | 0x0020 | 0x0004 | 0x0008 = 0x003C, so largeop,
	 * movablelimits, stretchy and symmetric all default to true.
	 */
	private static int 		LMS					= LOP | MOV | STR | SYM ;

	// spacing
	private static int		SP0					= 0 ;
	/**
	 * Spacing codes are indexes into space, so they must stay within 0 to 6; SP5, for example,
	 * yields ".27777em".
	 */
	private static int		SP1					= 1 ;
	private static int		SP2					= 2 ;
	private static int		SP3					= 3 ;
	private static int		SP4					= 4 ;
	private static int		SP5					= 5 ;
	private static int		SP6					= 6 ;

	// operator dictionary

	private static XSymbol	opform[] =
	{
		MmlSymbol._infix,
		MmlSymbol._postfix,
		MmlSymbol._prefix
	} ;

	/**
	 * Widths rise in steps of about one eighteenth of an em, one per spacing code; getDefault
	 * indexes this array directly with lspace and rspace, so a code above 6 would throw
	 * ArrayIndexOutOfBoundsException.
	 */
	private static XSymbol	space[] =
	{
		MmlSymbol.get("0em"),
		MmlSymbol.get(".05555em"),
		MmlSymbol.get(".11111em"),
		MmlSymbol.get(".16666em"),
		MmlSymbol.get(".22222em"),
		MmlSymbol.get(".27777em"),
		MmlSymbol.get(".33333em")
	} ;

	/**
	 * Key symbol under which each operator name symbol stores the head of its entry list; it stays
	 * null until initGlobals assigns it from the static block.
	 */
	private static XSymbol	operatorDictionary	= null ;

	// instance members
	private XSymbol			name				= null ;
	/**
	 * Index into opform, one of IFX, RFX or LFX.
	 */
	private int				form				= 0 ;
	/**
	 * Index into space for the left spacing; rspace works the same way for the right side.
	 */
	private int				lspace				= 0 ;
	private int				rspace				= 0 ;
	/**
	 * Bitwise OR of the flag constants, read only by getDefault.
	 */
	private int				flags				= 0 ;
	/**
	 * put never assigns maxsize, so dictionary entries keep it null and getDefault returns null
	 * for maxsize; only the copy constructor can carry another value over.
	 */
	private XSymbol			maxsize				= null ;
	/**
	 * Set only by the six-argument put when a minsize string is given, as for the entries passing
	 * "1em".
	 */
	private XSymbol			minsize				= null ;
	/**
	 * Next entry for the same operator name, in reverse order of insertion; this node holds a
	 * reference on it, taken in put(MmlOpInfo).
	 */
	private MmlOpInfo		next				= null ;

	// constructors
	public
	MmlOpInfo()
	{
		// Starts every field at its empty value: null symbols, zero codes and no flags.
		createMembers() ;
	}

	public
	MmlOpInfo(
				MmlOpInfo		source )
	{
		// The ZObject copy constructor runs first, then the fields are reset and copied.
		super(source) ;

		createMembers() ;
		// copyMembers does not touch next, so the copy keeps the null that createMembers set and
		// is detached from the dictionary chain.
		copyMembers(source) ;
	}

	// member creation
	private void
	createMembers()
	{
		name				= null ;
		form				= 0 ;
		lspace				= 0 ;
		rspace				= 0 ;
		flags				= 0 ;
		maxsize				= null ;
		minsize				= null ;
		next				= null ;
	}

	/**
	 * Clears an entry when ZObject destroys it; unlike createMembers, it also ends the successor
	 * link.
	 */
	private void
	destroyMembers()
	{
		name				= null ;
		form				= 0 ;
		lspace				= 0 ;
		rspace				= 0 ;
		flags				= 0 ;
		maxsize				= null ;
		minsize				= null ;

		// The successor is destroyed along with this node and the link cleared; that successor had
		// gained a reference from refer in put(MmlOpInfo).
		if (next != null)
		{
			next.destroy() ;
			next	= null ;
		}
	}

	private void
	copyMembers(
				MmlOpInfo		source )
	{
		// Copies every field except next; the symbol fields end up pointing at the same symbol
		// objects as the source.
		name				= source.name ;
		form				= source.form ;
		lspace				= source.lspace ;
		rspace				= source.rspace ;
		flags				= source.flags ;
		maxsize				= source.maxsize ;
		minsize				= source.minsize ;
	}

	// ZObject
	protected void
	createObject()
	{
		// ZObject hook that supplies a new empty entry as the target object.
		setTargetObject(new MmlOpInfo()) ;
	}

	protected void
	copyObject()
	{
		// The cast assumes the source object that ZObject hands over is an MmlOpInfo.
		MmlOpInfo		source = (MmlOpInfo)getSourceObject() ;

		// The copy is built with the copy constructor, so it carries no next link.
		setTargetObject(new MmlOpInfo(source)) ;
	}

	protected void
	destroyObject()
	{
		// Fields, including the successor chain, are released before ZObject's own teardown runs.
		destroyMembers() ;

		super.destroyObject() ;
	}

	// public instance methods

	/**
		Increment the reference count of this object.

		@return	a reference to the referenced object.
	*/

	public MmlOpInfo
	refer()
	{
		// Passes this to ZObject's refer and casts the result back, so callers keep the MmlOpInfo
		// type.
		return (MmlOpInfo)refer(this) ;
	}

	/**
		Decrement the reference count of this object.
	*/

	public MmlOpInfo
	unref()
	{
		// Same pattern as refer, using ZObject's unref.
		return (MmlOpInfo)unref(this) ;
	}

	/*** Class Methods ***/
	public static MmlOpInfo
	get(
		XSymbol		name,
		XSymbol		form )
	{
		// Reads the head of the list stored on the name symbol; when the name has no entries the
		// head is null, the loop is skipped and null is returned, and a null name throws
		// NullPointerException.
		MmlOpInfo	head = (MmlOpInfo)name.get(operatorDictionary) ;
		// best starts at the head, which is the most recently put entry, and only a strictly lower
		// form code replaces it, so among equal codes the newest entry wins.
		MmlOpInfo	best = head ;

		while (head != null)
		{
			// Forms are compared with ==, so form must be the same object as one of the opform
			// symbols; a null form never matches and ends in the fallback.
			if (form == opform[head.form])
			{
				// The first match in list order is returned; because put prepends, a later entry
				// for the same name and form shadows an earlier one.
				return head ;
			}
			else if (head.form < best.form)
			{
				// The fallback prefers infix, then postfix, then prefix.
				best	= head ;
			}

			head	= head.next ;
		}

		// Example: "!" was put as prefix and then as postfix, so its list runs postfix, then
		// prefix. Asking for infix finds no match and keeps the postfix head, because prefix code
		// 2 is not below 1, so the postfix entry is returned.
		return best ;
	}

	private static void
	put(
		MmlOpInfo	info )
	{
		// Every name symbol keeps its own list under this one shared key.
		XSymbol		key = MmlOpInfo.operatorDictionary ;

		// The current head is read before the set below, so the new entry goes in front instead of
		// replacing the old ones; swapping the two steps would link the entry to itself.
		info.next	= (MmlOpInfo)info.name.get(key) ;

		// When the name has no entries yet, no reference is taken and the new entry's next stays
		// null.
		if (info.next != null)
		{
			// The new node takes a reference on the old head, which destroyMembers later passes to
			// destroy.
			info.next.refer() ;
		}

		// The new entry becomes the head, so get sees it before any earlier entry for the same
		// name.
		info.name.set(key,info) ;
	}

	private static void
	put(
		String		name,
		int			form,
		int			lspace,
		int			rspace )
	{
		// Entry with no flags and no minsize.
		put(name,form,lspace,rspace,0) ;
	}

	private static void
	put(
		String		name,
		int			form,
		int			lspace,
		int			rspace,
		int			flags )
	{
		// Entry with flags but no minsize.
		put(name,form,lspace,rspace,flags,null) ;
	}

	private static void
	put(
		String		name,
		int			form,
		int			lspace,
		int			rspace,
		int			flags,
		String		minsize )
	{
		// Fresh entry: put(MmlOpInfo) sets its next link, and maxsize stays null.
		MmlOpInfo	info = new MmlOpInfo() ;

		// The list for this entry lives on the symbol returned for this text.
		info.name	= MmlSymbol.get(name) ;
		// Nothing checks ranges here, yet form, lspace and rspace are later used as array indexes,
		// so form must be 0 to 2 and the spacing codes 0 to 6.
		info.form	= form ;
		info.lspace	= lspace ;
		info.rspace	= rspace ;
		info.flags	= flags ;

		// Without a minsize string the entry keeps null, and getDefault returns null for minsize.
		if (minsize != null)
		{
			info.minsize	= MmlSymbol.get(minsize) ;
		}

		// Links the finished entry into the dictionary.
		put(info) ;
	}

	public static XSymbol
	getDefault(
		MmlOpInfo		info,
		XSymbol			item )
	{
		// A null entry, such as get returns for an unknown name, yields null for every item.
		if (info == null)
		{
			return null ;
		}
		// Flag attributes answer true only when their bit is set; when the bit is clear, no later
		// test matches and the method ends at the final return null, never returning a false
		// symbol.
		if ((item == MmlSymbol._fence) && ((info.flags & FEN) != 0))
		{
			return MmlSymbol._true ;
		}
		if ((item == MmlSymbol._separator) && ((info.flags & SEP) != 0))
		{
			return MmlSymbol._true ;
		}
		// Spacing is always answered, even when it is zero: code SP0 gives "0em".
		if (item == MmlSymbol._lspace)
		{
			return space[info.lspace] ;
		}
		if (item == MmlSymbol._rspace)
		{
			return space[info.rspace] ;
		}
		// Example: "(" carries FEN|STR = 0x0005, so stretchy gives 0x0005 & 0x0004 = 4, which is
		// nonzero and returns true, while symmetric gives 0x0005 & 0x0008 = 0 and falls through to
		// null.
		if ((item == MmlSymbol._stretchy) && ((info.flags & STR) != 0))
		{
			return MmlSymbol._true ;
		}
		if ((item == MmlSymbol._symmetric) && ((info.flags & SYM) != 0))
		{
			return MmlSymbol._true ;
		}
		// Size items return the stored symbol, which may be null.
		if ((item == MmlSymbol._maxsize))
		{
			return info.maxsize ;
		}
		if ((item == MmlSymbol._minsize))
		{
			return info.minsize ;
		}
		if ((item == MmlSymbol._largeop) && ((info.flags & LOP) != 0))
		{
			return MmlSymbol._true ;
		}
		if ((item == MmlSymbol._movablelimits) && ((info.flags & MOV) != 0))
		{
			return MmlSymbol._true ;
		}
		// An ACC entry answers true here and for accentunder below; in this table these bits are
		// only ever set together through ACC.
		if ((item == MmlSymbol._accent) && ((info.flags & AOV) != 0))
		{
			return MmlSymbol._true ;
		}
		if ((item == MmlSymbol._accentunder) && ((info.flags & AUN) != 0))
		{
			return MmlSymbol._true ;
		}

		// Any other attribute, or a flag attribute whose bit is clear, gets no default here.
		return null ;
	}

	private static void
	initGlobals()
	{
		// put reads this key, so it must be assigned before the first entry.
		operatorDictionary = MmlSymbol.get(":operatorDictionary") ;

		// MATH OPERATOR DICTIONARY

put(	"!!",			RFX,	SP2,	SP0															) ;
// The arguments are name, form code, left and right spacing codes, then optional flags and
// minsize; the order of entries matters only between entries with the same name and form, where
// the later one wins.
put(	"!",			LFX,	SP0,	SP5															) ;
put(	"!",			RFX,	SP2,	SP0															) ;
put(	"!=",			IFX,	SP5,	SP5															) ;
put(	"&",			IFX,	SP5,	SP5															) ;
put(	"&",			LFX,	SP0,	SP5															) ;
put(	"&",			RFX,	SP5,	SP0															) ;
// Passing 0 as flags gives the same result as the four-argument call.
put(	"&&",			IFX,	SP5,	SP5,	0														) ;
put(	"'",			RFX,	SP2,	SP0															) ;
// Fence entries: FEN|STR makes both fence and stretchy default to true.
put(	"(",			LFX,	SP0,	SP0,	FEN|STR													) ;
put(	")",			RFX,	SP0,	SP0,	FEN|STR													) ;
put(	"*",			IFX,	SP3,	SP3,	0														) ;
put(	"**",			IFX,	SP2,	SP2,	0														) ;
put(	"*=",			IFX,	SP5,	SP5,	0														) ;
put(	"+",			IFX,	SP4,	SP4															) ;
put(	"+",			LFX,	SP0,	SP1,	0														) ;
put(	"++",			LFX,	SP0,	SP2															) ;
put(	"++",			RFX,	SP2,	SP0															) ;
put(	"+=",			IFX,	SP5,	SP5															) ;
// Separator entries pass SEP with an explicit null minsize, which gives the same result as the
// five-argument form.
put(	",",			IFX,	SP0,	SP6,	SEP,	null											) ;
put(	"-",			IFX,	SP4,	SP4															) ;
put(	"-",			LFX,	SP0,	SP1															) ;
put(	"--",			LFX,	SP0,	SP2															) ;
put(	"--",			RFX,	SP2,	SP0															) ;
put(	"-=",			IFX,	SP5,	SP5															) ;
put(	"->",			IFX,	SP5,	SP5															) ;
put(	".",			IFX,	SP0,	SP0														 	) ;
put(	"..",			RFX,	SP4,	SP0															) ;
put(	"...",			RFX,	SP4,	SP0															) ;
// STR without FEN: stretchy defaults to true but fence does not.
put(	"/",			IFX,	SP3,	SP3,	STR,	null										) ;
put(	"//",			IFX,	SP5,	SP5,	0														) ;
put(	"/=",			IFX,	SP5,	SP5															) ;
put(	":",			IFX,	SP5,	SP5															) ;
put(	":=",			IFX,	SP5,	SP5															) ;
put(	";",			IFX,	SP0,	SP5,	SEP,	null										) ;
put(	";",			RFX,	SP0,	SP0,	SEP,	null										) ;
put(	"<",			IFX,	SP5,	SP5															) ;
put(	"<=",			IFX,	SP5,	SP5															) ;
put(	"<>",			IFX,	SP2,	SP2															) ;
put(	"=",			IFX,	SP5,	SP5															) ;
put(	"==",			IFX,	SP5,	SP5															) ;
put(	">",			IFX,	SP5,	SP5															) ;
put(	">=",			IFX,	SP5,	SP5															) ;
put(	"?",			IFX,	SP2,	SP2															) ;
put(	"@",			IFX,	SP2,	SP2															) ;
put(	"[",			LFX,	SP0,	SP0,	FEN|STR													) ;
put(	"]",			RFX,	SP0,	SP0,	FEN|STR													) ;
put(	"^",			IFX,	SP2,	SP2															) ;
put(	"_",			IFX,	SP2,	SP2															) ;
// MOV alone: movablelimits is true, while largeop and stretchy are not.
put(	"lim",			LFX,	SP0,	SP3,	MOV,	null										) ;
put(	"max",			LFX,	SP0,	SP3,	MOV,	null										) ;
put(	"min",			LFX,	SP0,	SP3,	MOV,	null										) ;
put(	"{",			LFX,	SP0,	SP0,	FEN|STR													) ;
put(	"|",			IFX,	SP5,	SP5,	STR,	null										) ;
put(	"||",			IFX,	SP4,	SP4															) ;
put(	"}",			RFX,	SP0,	SP0,	FEN|STR													) ;
put(	"~",			IFX,	SP2,	SP2															) ;
put(	"\u00b1",		IFX,	SP4,	SP4															) ;
put(	"\u00b1",		LFX,	SP0,	SP1															) ;
put(	"\u00b7",		IFX,	SP3,	SP3															) ;
// FEN without STR: fence is true but stretchy is not.
put(	"\u2018",		LFX,	SP0,	SP0,	FEN														) ;
put(	"\u2019",		RFX,	SP0,	SP0,	FEN														) ;
put(	"\u201c",		LFX,	SP0,	SP0,	FEN														) ;
put(	"\u201d",		RFX,	SP0,	SP0,	FEN														) ;
put(	"\u2061",		IFX,	SP0,	SP0															) ;
put(	"\u2062",		IFX,	SP0,	SP0															) ;
put(	"\u2063",		IFX,	SP0,	SP0,	SEP,	null										) ;
put(	"\u2064",		IFX,	SP0,	SP0,	SEP,	null										) ;
// This entry is put again with the same values further down, and that later copy shadows it.
put(	"\u20db",		RFX,	SP0,	SP0,	ACC														) ;

put(	"\u2200",		LFX,	SP0,	SP5															) ;	// ALL
put(	"\u2202",		LFX,	SP0,	SP2															) ;	// PARTIAL
put(	"\u2203",		LFX,	SP0,	SP5															) ;	// EXISTS
put(	"\u2204",		LFX,	SP0,	SP5															) ;	// NOT EXISTS
put(	"\u2207",		LFX,	SP0,	SP2															) ;	// NABLA
put(	"\u2208",		IFX,	SP5,	SP5															) ;	// ELEM
put(	"\u2209",		IFX,	SP5,	SP5															) ;	// NOTELEM
put(	"\u220b",		IFX,	SP5,	SP5															) ;	// RELEM
put(	"\u220c",		IFX,	SP5,	SP5															) ;	// NOTRELEM
put(	"\u2213",		IFX,	SP4,	SP4															) ;	// MP
put(	"\u2213",		LFX,	SP0,	SP1															) ;	// MP
put(	"\u2218",		IFX,	SP2,	SP2															) ;	// SMALLCIRC
put(	"\u221d",		IFX,	SP5,	SP5											) ;					// PROPTO
put(	"\u2223",		IFX,	SP5,	SP5											) ;					// DIV
put(	"\u2224",		IFX,	SP5,	SP5											) ;					// NDIV
put(	"\u2225",		IFX,	SP5,	SP5											) ;					// PAR
put(	"\u2226",		IFX,	SP5,	SP5											) ;					// NPAR
put(	"\u2234",		IFX,	SP5,	SP5											) ;					// THEREFORE
put(	"\u2235",		IFX,	SP5,	SP5											) ;					// BECAUSE
put(	"\u2237",		IFX,	SP5,	SP5											) ;					// PROPORTION
put(	"\u223c",		IFX,	SP5,	SP5											) ;					// TILDE OPERATOR
put(	"\u2240",		IFX,	SP3,	SP3											) ;					// WREATH
put(	"\u2241",		IFX,	SP5,	SP5											) ;					// NSIM
put(	"\u2242",		IFX,	SP5,	SP5											) ;					// ESIM
put(	"\u2243",		IFX,	SP5,	SP5											) ;					// SIMEQ
put(	"\u2244",		IFX,	SP5,	SP5											) ;					// NSIMEQ
put(	"\u2245",		IFX,	SP5,	SP5											) ;					// CONG
put(	"\u2247",		IFX,	SP5,	SP5											) ;					// NCONG
put(	"\u2248",		IFX,	SP5,	SP5											) ;					// ASYMP
put(	"\u2249",		IFX,	SP5,	SP5											) ;					// NASYMP
put(	"\u224d",		IFX,	SP5,	SP5											) ;					// ASYMPEQ
put(	"\u224e",		IFX,	SP5,	SP5											) ;					// HUMP
put(	"\u224f",		IFX,	SP5,	SP5											) ;					// BUMPE
put(	"\u2250",		IFX,	SP5,	SP5											) ;					// DOT
put(	"\u2254",		IFX,	SP5,	SP5											) ;					// ASSIGN
put(	"\u2260",		IFX,	SP5,	SP5															) ;	// NOTEQUAL
put(	"\u2261",		IFX,	SP5,	SP5															) ;	// IDENTICALTO
put(	"\u2262",		IFX,	SP5,	SP5															) ;	// NOT IDENTICALTO
put(	"\u2264",		IFX,	SP5,	SP5											) ;					// LE
put(	"\u2265",		IFX,	SP5,	SP5											) ;					// GE
put(	"\u2266",		IFX,	SP5,	SP5											) ;					// LEQ
put(	"\u2267",		IFX,	SP5,	SP5											) ;					// GEQ
put(	"\u226a",		IFX,	SP5,	SP5											) ;					// SMLT
put(	"\u226b",		IFX,	SP5,	SP5											) ;					// GRT
put(	"\u226d",		IFX,	SP5,	SP5											) ;					// NCUP
put(	"\u226e",		IFX,	SP5,	SP5											) ;					// NOTLESSTHAN
put(	"\u226f",		IFX,	SP5,	SP5											) ;					// NOTGREATERTHAN
put(	"\u2270",		IFX,	SP5,	SP5											) ;					// NOTLEQ
put(	"\u2271",		IFX,	SP5,	SP5											) ;					// NOTGEQ
put(	"\u2272",		IFX,	SP5,	SP5											) ;					// LSIM
put(	"\u2273",		IFX,	SP5,	SP5											) ;					// GSIM
put(	"\u2274",		IFX,	SP5,	SP5											) ;					// NOTLSIM
put(	"\u2275",		IFX,	SP5,	SP5											) ;					// NOTGSIM
put(	"\u2276",		IFX,	SP5,	SP5											) ;					// LTGT
put(	"\u2277",		IFX,	SP5,	SP5											) ;					// GTLT
put(	"\u2278",		IFX,	SP5,	SP5											) ;					// NTGLE
put(	"\u2279",		IFX,	SP5,	SP5											) ;					// NOTGREATERNOTLESS
put(	"\u227a",		IFX,	SP5,	SP5											) ;					// PR
put(	"\u227b",		IFX,	SP5,	SP5											) ;					// SC
put(	"\u227c",		IFX,	SP5,	SP5											) ;					// CURLRELEQ
put(	"\u227d",		IFX,	SP5,	SP5											) ;					// CURLYEQGT
put(	"\u227e",		IFX,	SP5,	SP5											) ;					// PRSIM
put(	"\u227f",		IFX,	SP5,	SP5											) ;					// SCSIM
put(	"\u2280",		IFX,	SP5,	SP5											) ;					// NOTPR
put(	"\u2281",		IFX,	SP5,	SP5											) ;					// NOTSC
put(	"\u2283",		IFX,	SP5,	SP5											) ;					// SUPSET
put(	"\u2284",		IFX,	SP5,	SP5											) ;					// NOTSUB
put(	"\u2285",		IFX,	SP5,	SP5											) ;					// NOTSUP
put(	"\u2286",		IFX,	SP5,	SP5											) ;					// SUBSETEQ
put(	"\u2287",		IFX,	SP5,	SP5											) ;					// SUPSETEQ
put(	"\u2288",		IFX,	SP5,	SP5											) ;					// NOTEQSUB
put(	"\u2289",		IFX,	SP5,	SP5											) ;					// NOTEQSUP
put(	"\u228f",		IFX,	SP5,	SP5											) ;					// SQSUB
put(	"\u2290",		IFX,	SP5,	SP5											) ;					// SQSUP
put(	"\u2291",		IFX,	SP5,	SP5											) ;					// SQEQSUB
put(	"\u2292",		IFX,	SP5,	SP5											) ;					// SQEQSUP
put(	"\u22a2",		IFX,	SP5,	SP5											) ;					// RTACK
put(	"\u22a3",		IFX,	SP5,	SP5											) ;					// LTACK
put(	"\u22a4",		IFX,	SP5,	SP5											) ;					// TOP
put(	"\u22a5",		IFX,	SP5,	SP5											) ;					// PERP
put(	"\u22a8",		IFX,	SP5,	SP5											) ;					// MODEL
put(	"\u22b2",		IFX,	SP5,	SP5											) ;					// NORMALSUB
put(	"\u22b3",		IFX,	SP5,	SP5											) ;					// NORMALSUP
put(	"\u22b4",		IFX,	SP5,	SP5											) ;					// NORMALSUBEQ
put(	"\u22b5",		IFX,	SP5,	SP5											) ;					// NORMALSUPEQ
put(	"\u22c4",		IFX,	SP3,	SP3											) ;					// DIAMOND
put(	"\u22c6",		IFX,	SP3,	SP3															) ;	// STAR OPERATOR
put(	"\u22d0",		IFX,	SP5,	SP5											) ;					// DOUBLESUBSET
put(	"\u22d2",		IFX,	SP3,	SP3											) ;					// DOUBLECAP
put(	"\u22d3",		IFX,	SP3,	SP3											) ;					// DOUBLECUP
put(	"\u22da",		IFX,	SP5,	SP5											) ;					// LSTRICTEQGTR
put(	"\u22db",		IFX,	SP5,	SP5											) ;					// GSTRICTEQLSS
put(	"\u22e0",		IFX,	SP5,	SP5											) ;					// NPR
put(	"\u22e1",		IFX,	SP5,	SP5											) ;					// NSC
put(	"\u22e2",		IFX,	SP5,	SP5											) ;					// NSQSUBEQ
put(	"\u22e3",		IFX,	SP5,	SP5											) ;					// NSQSUPEQ
put(	"\u22ea",		IFX,	SP5,	SP5											) ;					// NTRIANGLELEFT
put(	"\u22eb",		IFX,	SP5,	SP5											) ;					// NTRIANGLERIGHT
put(	"\u22ec",		IFX,	SP5,	SP5											) ;					// NTRIANGLELEFTEQ
put(	"\u22ed",		IFX,	SP5,	SP5											) ;					// NTRIANGLERIGHTEQ
put(	"\u2308",		LFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\u2309",		RFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\u230a",		LFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\u230b",		RFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\u25a1",		LFX,	SP0,	SP2															) ;
put(	"\u2970",		IFX,	SP5,	SP5												) ;			// RDFAT
put(	"\u29cf",		IFX,	SP5,	SP5												) ;			// LPLT
put(	"\u29d0",		IFX,	SP5,	SP5												) ;			// RPGT
put(	"\u2a2f",		IFX,	SP2,	SP2												) ;			// VECTORORCROSSPRODUCT
put(	"\u2a75",		IFX,	SP5,	SP5												) ;			// TWOCONSECUTIVEEQUALS
put(	"\u2a7d",		IFX,	SP5,	SP5												) ;			// LESSSLANTEQUAL
put(	"\u2a7e",		IFX,	SP5,	SP5												) ;			// GREATERSLANTEQUAL
put(	"\u2aa1",		IFX,	SP5,	SP5												) ;			// DOUBLENESTED(LESS-THAN)
put(	"\u2aa2",		IFX,	SP5,	SP5												) ;			// DOUBLENESTED(GREATER-THAN)
put(	"\u2aaf",		IFX,	SP5,	SP5												) ;			// PRECEDESABOVESINGLEEQUAL
put(	"\u2ab0",		IFX,	SP5,	SP5												) ;			// SUCCEEDSABOVESINGLEEQUAL
put(	"\u2ae4",		IFX,	SP5,	SP5												) ;			// VDASHL
put(	"\u2aec",		LFX,	SP0,	SP5												) ;			// DOUBLESTROKENOT
put(	"\u2242\u0338",	IFX,	SP5,	SP5												) ;			// ofMINUSTILDE
put(	"\u224e\u0338",	IFX,	SP5,	SP5												) ;			// ofGEOMETRICALLYEQUIVALENT
put(	"\u224f\u0338",	IFX,	SP5,	SP5												) ;			// ofDIFFERENCEBETWEEN
put(	"\u226a\u0338",	IFX,	SP5,	SP5												) ;			// ofMUCHLESS-THAN
put(	"\u226b\u0338",	IFX,	SP5,	SP5												) ;			// ofMUCHGREATER-THAN
put(	"\u228f\u0338",	IFX,	SP5,	SP5												) ;			// ofSQUAREIMAGEOF
put(	"\u2290\u0338",	IFX,	SP5,	SP5												) ;			// ofSQUAREORIGINALOF
put(	"\u29cf\u0338",	IFX,	SP5,	SP5												) ;			// ofLEFTTRIANGLEBESIDE
put(	"\u29d0\u0338",	IFX,	SP5,	SP5												) ;			// ofRIGHTTRIANGLEBESIDE
put(	"\u2a7d\u0338",	IFX,	SP5,	SP5												) ;			// ofLESS-THANSLANTEDEQUAL
put(	"\u2a7e\u0338",	IFX,	SP5,	SP5												) ;			// ofGREATER-THANSLANTEDEQUAL
put(	"\u2aa1\u0338",	IFX,	SP5,	SP5												) ;			// ofDOUBLENESTEDLESS-THAN
put(	"\u2aa2\u0338",	IFX,	SP5,	SP5												) ;			// ofDOUBLENESTEDGREATER-THAN
put(	"\u2aaf\u0338",	IFX,	SP5,	SP5												) ;			// ofPRECEDESABOVESINGLEEQUALS
put(	"\u2ab0\u0338",	IFX,	SP5,	SP5												) ;			// ofSUCCEEDSABOVESINGLEEQUALS
// Repeats the earlier infix "||" entry with STR added; because it is put later, get returns this
// one for infix.
put(	"||",			IFX,	SP4,	SP4,	STR												) ;			// DOUBLE(VERTICALLINE)
put(	"\\",			IFX,	SP3,	SP3,	STR												) ;			// BACK-SLASH
// These prefix and postfix entries sit beside the infix ones for the same names; get chooses by
// the requested form and falls back to infix.
put(	"<",			LFX,	SP0,	SP0,	FEN|STR													) ;
put(	">",			RFX,	SP0,	SP0,	FEN|STR													) ;
put(	"/",			LFX,	SP0,	SP0,	FEN|STR													) ;
put(	"/",			RFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\\",			LFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\\",			RFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\u03bb",		LFX,	SP0,	SP2															) ;	// LAMBDA
put(	"\u22c5",		IFX,	SP3,	SP3														 	) ;	// DOT OPERATOR
// The prefix and infix entries for this name differ only in spacing: prefix uses SP0 and SP2,
// infix SP3 and SP0.
put(	"\uE437",		LFX,	SP0,	SP2														 	) ;
put(	"\uE437",		IFX,	SP3,	SP0														 	) ;
put(	"\uE451",		LFX,	SP0,	SP2														 	) ;
put(	"\uE451",		IFX,	SP3,	SP0														 	) ;
put(	"\u2212",		IFX,	SP4,	SP4															) ;	// MINUS
put(	"\u2212",		LFX,	SP0,	SP1															) ;	// MINUS
// This line and the next shadow earlier infix entries for the same names by adding STR; the next
// one also narrows spacing from SP5 to SP4.
put(	"\u2223",		IFX,	SP5,	SP5,	STR														) ;	// DIV
put(	"\u2225",		IFX,	SP4,	SP4,	STR														) ;	// PAR
put(	"\u2980",		IFX,	SP4,	SP4,	STR														) ;	// TRIPLE(VERTICALLINE)
put(	"\u23b0",		LFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\u23b1",		RFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\u27e6",		LFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\u27e7",		RFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\u27e8",		LFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\u27e9",		RFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\u27ea",		LFX,	SP0,	SP0,	FEN|STR													) ;	// DOUBLELP
put(	"\u27eb",		RFX,	SP0,	SP0,	FEN|STR													) ;	// DOUBLERP
put(	"\u3014",		LFX,	SP0,	SP0,	FEN|STR													) ;
put(	"\u3015",		RFX,	SP0,	SP0,	FEN|STR													) ;

// BEGIN stretchy ACCENT GLYPHS
put(	"\u23b4",		RFX,	SP0,	SP0,	ACC | STR												) ;	// TOPSQUAREBRACKET
// These postfix entries carry ACC | STR, so accent, accentunder and stretchy all default to true.
put(	"\u23b5",		RFX,	SP0,	SP0,	ACC | STR												) ;	// BOTTOMSQUAREBRACKET
put(	"\ufe35",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\ufe36",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\ufe37",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\ufe38",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\ufe39",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\ufe3a",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\ufe3d",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\ufe3e",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\ufe3f",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\ufe40",		RFX,	SP0,	SP0,	ACC | STR												) ;
// END stretchy ACCENT GLYPHS

// BEGIN ACCENT GLYPHS
		//GRAVE
put(	"\u0300",		RFX,	SP0,	SP0,	ACC														) ;
		//ACUTE
put(	"\u0301",		RFX,	SP0,	SP0,	ACC														) ;
		//CIRC
put(	"\u0302",		RFX,	SP0,	SP0,	ACC | STR											, "1em" ) ;
		//TILDE
put(	"\u0303",		RFX,	SP0,	SP0,	ACC | STR											, "1em" ) ;
		//MACR
put(	"\u0304",		RFX,	SP0,	SP0,	ACC														) ;
		//OVERLINE
put(	"\u0305",		RFX,	SP0,	SP0,	ACC | STR												) ;
		//BREVE
put(	"\u0306",		RFX,	SP0,	SP0,	ACC														) ;
		//DOT(ABOVE)
put(	"\u0307",		RFX,	SP0,	SP0,	ACC														) ;
		//UML
put(	"\u0308",		RFX,	SP0,	SP0,	ACC														) ;	// NOT STRETCHY?
		//HOOK
put(	"\u0309",		RFX,	SP0,	SP0,	ACC														) ;
		//RING(ABOVE)
put(	"\u030A",		RFX,	SP0,	SP0,	ACC														) ;
		//DBLACUTE
put(	"\u030B",		RFX,	SP0,	SP0,	ACC														) ;
		//caron
put(	"\u030C",		RFX,	SP0,	SP0,	ACC | STR											, "1em" ) ;
// Plain ACC entries: both accent attributes default to true, but stretchy does not.
put(	"\u030d",		RFX,	SP0,	SP0,	ACC														) ;
put(	"\u030e",		RFX,	SP0,	SP0,	ACC														) ;
put(	"\u030f",		RFX,	SP0,	SP0,	ACC														) ;
put(	"\u0311",		RFX,	SP0,	SP0,	ACC														) ;
put(	"\u0316",		RFX,	SP0,	SP0,	ACC														) ;
put(	"\u0317",		RFX,	SP0,	SP0,	ACC														) ;
		//DOT(BELOW)
put(	"\u0323",		RFX,	SP0,	SP0,	ACC														) ;
		// diaeresis below
put(	"\u0324",		RFX,	SP0,	SP0,	ACC														) ;
		// ring below
put(	"\u0325",		RFX,	SP0,	SP0,	ACC														) ;
		// cedilla
put(	"\u0327",		RFX,	SP0,	SP0,	ACC														) ;
// Stretchy accents that also carry minsize "1em", which getDefault returns for minsize.
put(	"\u032c",		RFX,	SP0,	SP0,	ACC | STR											, "1em" ) ;
put(	"\u032d",		RFX,	SP0,	SP0,	ACC | STR											, "1em" ) ;
		// breve below
put(	"\u032e",		RFX,	SP0,	SP0,	ACC														) ;
put(	"\u032f",		RFX,	SP0,	SP0,	ACC														) ;
put(	"\u0330",		RFX,	SP0,	SP0,	ACC | STR											, "1em" ) ;
put(	"\u0331",		RFX,	SP0,	SP0,	ACC														) ;
		// low(LINE)
put(	"\u0332",		RFX,	SP0,	SP0,	ACC | STR												) ;
		// double horizontal line below
put(	"\u0333",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u033f",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u20d0",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u20d1",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u20d6",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u20d7",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u20db",		RFX,	SP0,	SP0,	ACC														) ;
put(	"\u20dc",		RFX,	SP0,	SP0,	ACC														) ;
put(	"\u20e1",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u20e8",		RFX,	SP0,	SP0,	ACC														) ;
// Postfix entry for a name that the next block also puts as infix; get returns whichever form is
// asked for, falling back to the infix one.
put(	"\u2190",		RFX,	SP0,	SP0,	ACC | STR												) ;
		// RIGHTwards(arrow above)
put(	"\u2192",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u2194",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u21bc",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u21bd",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u21c0",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u21c1",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u21d0",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u21d2",		RFX,	SP0,	SP0,	ACC | STR												) ;
put(	"\u21d4",		RFX,	SP0,	SP0,	ACC | STR												) ;
// END ACCENT GLYPHS

// BEGIN MATH arROWS
put(	"\u2190",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTwards(arrow)
// Entries here with FEN | STR answer true for fence and stretchy, while those with ACC | STR
// answer true for both accents and stretchy.
put(	"\u2191",		IFX,	SP2,	SP2,	FEN | STR												) ;
put(	"\u2192",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTwards(arrow)
put(	"\u2193",		IFX,	SP2,	SP2,	FEN | STR												) ;
put(	"\u2194",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFT(RIGHT)arROW
put(	"\u2195",		IFX,	SP2,	SP2,	FEN | STR												) ;
// STR alone: only stretchy defaults to true.
put(	"\u2196",		IFX,	SP5,	SP5,	STR														) ;
put(	"\u2197",		IFX,	SP5,	SP5,	STR														) ;
put(	"\u2198",		IFX,	SP5,	SP5,	STR														) ;
put(	"\u2199",		IFX,	SP5,	SP5,	STR														) ;
put(	"\u219a",		IFX,	SP5,	SP5,	ACC | STR												) ;
put(	"\u219b",		IFX,	SP5,	SP5,	ACC | STR												) ;
put(	"\u219e",		IFX,	SP5,	SP5,	ACC | STR												) ;	// TWOHEADLEFTwards(arrow)
put(	"\u219f",		IFX,	SP5,	SP5,	FEN | STR												) ;	// TWOHEADUPwards(arrow)
put(	"\u21a0",		IFX,	SP5,	SP5,	ACC | STR												) ;
put(	"\u21a1",		IFX,	SP5,	SP5,	FEN | STR												) ;
put(	"\u21a4",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTwards(arrow)FROMBAR
put(	"\u21a5",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UPwards(arrow)FROMBAR
put(	"\u21a6",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTwards(arrow)FROMBAR
put(	"\u21a7",		IFX,	SP2,	SP2,	FEN | STR												) ;	// DOWNwards(arrow)FROMBAR
put(	"\u21a8",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UP(DOWN)arROWWITHBASE
put(	"\u21a9",		IFX,	SP2,	SP2,	ACC | STR												) ;	// LEFTwards(arrow)WITHHOOK
put(	"\u21aa",		IFX,	SP2,	SP2,	ACC | STR												) ;	// RIGHTwards(arrow)WITHHOOK
put(	"\u21ae",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFT(RIGHT)arROWWITHSTROKE
put(	"\u21bc",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTWARDARROWWITHHARPOONABOVE(arrow)
put(	"\u21bd",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTwards(arrow)BARBDOWN
put(	"\u21be",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UPwards(arrow)HARPPOONonRIGHTwards(arrow)beside
put(	"\u21bf",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UPwards(arrow)HARPPOONonLEFTwards(arrow)beside
put(	"\u21c0",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTwards(arrow)BARBUP
put(	"\u21c1",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTwards(arrow)BARBDOWN
put(	"\u21c2",		IFX,	SP2,	SP2,	FEN | STR												) ;	// DOWNwards(arrow)HARPPOONonRIGHTwards(arrow)beside
put(	"\u21c3",		IFX,	SP2,	SP2,	FEN | STR												) ;	// DOWNwards(arrow)HARPPOONonLEFTwards(arrow)beside
put(	"\u21c4",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTwardsArROWOVERLEYLEFTwardsArROW
put(	"\u21c5",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UPwardsArROWLEYDOWNwardsArROW
put(	"\u21c6",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTwardsArROWOVERLEYRIGHTwardsArROW
put(	"\u21c7",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTwardsPAIRofArROWS
put(	"\u21c8",		IFX,	SP5,	SP5,	FEN | STR												) ;	// UPwardsPAIRofArROWS
put(	"\u21c9",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTwardsPAIRofArROWS
put(	"\u21ca",		IFX,	SP5,	SP5,	FEN | STR												) ;	// DOWNwardsPAIRofArROWS
put(	"\u21cb",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTwardsHARPPOONOVERLEYRIGHTwardsHARPPOON
put(	"\u21cc",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTwardsHARPPOONOVERLEYLEFTwardsHARPPOON
put(	"\u21cd",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTwardsDOUBLEARROW(nOTrELATION)
put(	"\u21ce",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFT(RIGHT)DOUBLEARROW(nOTrELATION)
put(	"\u21cf",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTwardsDOUBLEARROW(nOTrELATION)
put(	"\u21d0",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTwardsDOUBLEARROW
put(	"\u21d1",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UPwardsDOUBLEARROW
put(	"\u21d2",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTwardsDOUBLEARROW
put(	"\u21d3",		IFX,	SP2,	SP2,	FEN | STR												) ;	// DOWNwardsDOUBLEARROW
put(	"\u21d4",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFT(RIGHT)DOUBLEARROW
put(	"\u21d5",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UP(DOWN)DOUBLEARROW
put(	"\u21d6",		IFX,	SP5,	SP5,	STR														) ;
put(	"\u21d7",		IFX,	SP5,	SP5,	STR														) ;
put(	"\u21d8",		IFX,	SP5,	SP5,	STR														) ;
put(	"\u21d9",		IFX,	SP5,	SP5,	STR														) ;
put(	"\u21e4",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTwards(arrow)TOBAR
put(	"\u21e5",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTwards(arrow)TOBAR
put(	"\u21f5",		IFX,	SP2,	SP2,	FEN | STR												) ;	// DOWNwardsARROWLEYUPwardsARROW
// These infix entries use SP2 on both sides together with ACC | STR.
put(	"\u27f5",		IFX,	SP2,	SP2,	ACC | STR												) ;
put(	"\u27f6",		IFX,	SP2,	SP2,	ACC | STR												) ;
put(	"\u27f7",		IFX,	SP2,	SP2,	ACC | STR												) ;
put(	"\u27f8",		IFX,	SP2,	SP2,	ACC | STR												) ;
put(	"\u27f9",		IFX,	SP2,	SP2,	ACC | STR												) ;
put(	"\u27fa",		IFX,	SP2,	SP2,	ACC | STR												) ;
put(	"\u2912",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UPwards(arrow)TOBAR
put(	"\u2913",		IFX,	SP2,	SP2,	FEN | STR												) ;	// DOWNwards(arrow)TOBAR
put(	"\u294e",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTBARBARRIGHTWARDSHARPOON
put(	"\u294f",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UPBARBARRIGHTarROW(thin)(stem)
put(	"\u2950",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTBARBARLEFTWARDSHARPOON
put(	"\u2951",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UPBARBARLEFTarROW(thin)(stem)
put(	"\u2952",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTWARDSHARPOONBARBUP(TOBAR)
put(	"\u2953",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTWARDSHARPOONBARBUP(TOBAR)
put(	"\u2954",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UPWARDSHARPOONBARBRIGHT(TOBAR)
put(	"\u2955",		IFX,	SP2,	SP2,	FEN | STR												) ;	// DOWNWARDSHARPOONBARBRIGHT(TOBAR)
put(	"\u2956",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTWARDSHARPOONBARBDOWN(TOBAR)
put(	"\u2957",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTWARDSHARPOONBARBDOWN(TOBAR)
put(	"\u2958",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UPWARDSHARPOONBARBLEFT(TOBAR)
put(	"\u2959",		IFX,	SP2,	SP2,	FEN | STR												) ;	// DOWNWARDSHARPOONBARBLEFT(TOBAR)
put(	"\u295a",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTWARDSHARPOONBARBUP(FROMBAR)
put(	"\u295b",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTWARDSHARPOONBARBUP(FROMBAR)
put(	"\u295c",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UPWARDSHARPOONBARBRIGHT(FROMBAR)
put(	"\u295d",		IFX,	SP2,	SP2,	FEN | STR												) ;	// DOWNWARDSHARPOONBARBRIGHT(FROMBAR)
put(	"\u295e",		IFX,	SP5,	SP5,	ACC | STR												) ;	// LEFTWARDSHARPOONBARBDOWN(FROMBAR)
put(	"\u295f",		IFX,	SP5,	SP5,	ACC | STR												) ;	// RIGHTWARDSHARPOONBARBDOWN(FROMBAR)
put(	"\u2960",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UPWARDSHARPOONBARBLEFT(FROMBAR)
put(	"\u2961",		IFX,	SP2,	SP2,	FEN | STR												) ;	// DOWNWARDSHARPOONBARBLEFT(FROMBAR)
put(	"\u296e",		IFX,	SP2,	SP2,	FEN | STR												) ;	// UPWARDSHARPOONLEFTOFDOWNWARDSHARPOON
put(	"\u296f",		IFX,	SP2,	SP2,	FEN | STR												) ;	// DOWNWARDSHARPOONLEFTOFUPWARDSHARPOON
// END MATH arROWS

// BEGIN MATH LARGE OPERATORS
put(	"\u220f",		IFX,	SP3,	SP3																) ;
// Each large operator has a flagless infix entry and a prefix entry with LMS, so largeop and
// movablelimits are true only for the prefix form; a postfix request falls back to the infix
// entry.
put(	"\u220f",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u2210",		IFX,	SP3,	SP3																) ;
put(	"\u2210",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u2211",		IFX,	SP3,	SP3																) ;
put(	"\u2211",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u228E",		IFX,	SP4,	SP4																) ;
put(	"\u228E",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u2293",		IFX,	SP4,	SP4																) ;
put(	"\u2293",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u2294",		IFX,	SP4,	SP4																) ;
put(	"\u2294",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u2295",		IFX,	SP3,	SP3																) ;
put(	"\u2295",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u2296",		IFX,	SP3,	SP3																) ;
put(	"\u2296",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u2297",		IFX,	SP3,	SP3																) ;
put(	"\u2297",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u2298",		IFX,	SP3,	SP3																) ;
put(	"\u2298",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u2299",		IFX,	SP2,	SP2																) ;
put(	"\u2299",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u22c0",		IFX,	SP3,	SP3																) ;
put(	"\u22c0",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u22c1",		IFX,	SP3,	SP3																) ;
put(	"\u22c1",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u22c2",		IFX,	SP4,	SP4																) ;
put(	"\u22c2",		LFX,	SP0,	SP3,	LMS															) ;
put(	"\u22c3",		IFX,	SP4,	SP4																) ;
put(	"\u22c3",		LFX,	SP0,	SP3,	LMS															) ;
// Names with only one prefix entry, so every lookup returns it whatever form is asked for.
put(	"\u222b",		LFX,	SP0,	SP0,	LMS															) ;
put(	"\u222c",		LFX,	SP0,	SP0,	LMS															) ;
put(	"\u222d",		LFX,	SP0,	SP0,	LMS															) ;
put(	"\u222e",		LFX,	SP0,	SP0,	LMS															) ;
put(	"\u222f",		LFX,	SP0,	SP0,	LMS															) ;
put(	"\u2230",		LFX,	SP0,	SP0,	LMS															) ;
put(	"\u2231",		LFX,	SP0,	SP0,	LMS															) ;
put(	"\u2232",		LFX,	SP0,	SP0,	LMS															) ;
put(	"\u2233",		LFX,	SP0,	SP0,	LMS															) ;
// END MATH LARGE OPERATORS

	}

	private static void
	deleteGlobals()
	{
		// Clears the key and both tables; after this, get fails on opform and getDefault on space
		// for any entry they reach, so it must only run once no lookups remain.
		operatorDictionary	= null ;

		opform		= null ;
		space		= null ;
	}
	/**
	 * The static block comes after every static field in the text, so opform, space and the null
	 * initializer of operatorDictionary have all run before initGlobals; placed above that field,
	 * the null initializer would erase the key that initGlobals sets.
	 */
	static
	{
		initGlobals() ;
	}
}
