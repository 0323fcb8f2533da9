/*
 * Keeps a table from MathML element symbols to the element objects that handle them. Each handler
 * object is stored as a property on its own XSymbol, so a lookup needs no separate map. Some
 * symbols carry a version tag, and the factory hides or restores their handlers whenever the
 * global MathML version or deprecated flag in MmlVersion changes. Callers use get to resolve a
 * symbol and setVersion, startDocument and endDocument to move between versions; each version
 * change also tells MmlAttrib to update.
 */
package com.jallanix.renderer.symbols;

import com.jallanix.renderer.nodes.mathml.MmlArrayLine;
import com.jallanix.renderer.nodes.mathml.MmlCannotation;
import com.jallanix.renderer.nodes.mathml.MmlCapply;
import com.jallanix.renderer.nodes.mathml.MmlCdeclare;
import com.jallanix.renderer.nodes.mathml.MmlCfn;
import com.jallanix.renderer.nodes.mathml.MmlCi;
import com.jallanix.renderer.nodes.mathml.MmlCinterval;
import com.jallanix.renderer.nodes.mathml.MmlClambda;
import com.jallanix.renderer.nodes.mathml.MmlCn;
import com.jallanix.renderer.nodes.mathml.MmlConstructor;
import com.jallanix.renderer.nodes.mathml.MmlCotherwise;
import com.jallanix.renderer.nodes.mathml.MmlCpiece;
import com.jallanix.renderer.nodes.mathml.MmlCpiecewise;
import com.jallanix.renderer.nodes.mathml.MmlCsemantics;
import com.jallanix.renderer.nodes.mathml.MmlCsymbol;
import com.jallanix.renderer.nodes.mathml.MmlElement;
import com.jallanix.renderer.nodes.mathml.MmlMaction;
import com.jallanix.renderer.nodes.mathml.MmlMaligngroup;
import com.jallanix.renderer.nodes.mathml.MmlMalignmark;
import com.jallanix.renderer.nodes.mathml.MmlMath;
import com.jallanix.renderer.nodes.mathml.MmlMenclose;
import com.jallanix.renderer.nodes.mathml.MmlMerror;
import com.jallanix.renderer.nodes.mathml.MmlMfenced;
import com.jallanix.renderer.nodes.mathml.MmlMfrac;
import com.jallanix.renderer.nodes.mathml.MmlMglyph;
import com.jallanix.renderer.nodes.mathml.MmlMi;
import com.jallanix.renderer.nodes.mathml.MmlMlabeledtr;
import com.jallanix.renderer.nodes.mathml.MmlMmultiscripts;
import com.jallanix.renderer.nodes.mathml.MmlMn;
import com.jallanix.renderer.nodes.mathml.MmlMo;
import com.jallanix.renderer.nodes.mathml.MmlMover;
import com.jallanix.renderer.nodes.mathml.MmlMpadded;
import com.jallanix.renderer.nodes.mathml.MmlMphantom;
import com.jallanix.renderer.nodes.mathml.MmlMprescripts;
import com.jallanix.renderer.nodes.mathml.MmlMroot;
import com.jallanix.renderer.nodes.mathml.MmlMrow;
import com.jallanix.renderer.nodes.mathml.MmlMs;
import com.jallanix.renderer.nodes.mathml.MmlMspace;
import com.jallanix.renderer.nodes.mathml.MmlMsqrt;
import com.jallanix.renderer.nodes.mathml.MmlMstyle;
import com.jallanix.renderer.nodes.mathml.MmlMsub;
import com.jallanix.renderer.nodes.mathml.MmlMsubsup;
import com.jallanix.renderer.nodes.mathml.MmlMsup;
import com.jallanix.renderer.nodes.mathml.MmlMtable;
import com.jallanix.renderer.nodes.mathml.MmlMtd;
import com.jallanix.renderer.nodes.mathml.MmlMtext;
import com.jallanix.renderer.nodes.mathml.MmlMtr;
import com.jallanix.renderer.nodes.mathml.MmlMunder;
import com.jallanix.renderer.nodes.mathml.MmlMunderover;
import com.jallanix.renderer.nodes.mathml.MmlNone;
import com.jallanix.renderer.nodes.mathml.MmlOperator;
import com.jallanix.renderer.nodes.mathml.MmlQualifier;
import com.jallanix.symbols.MmlAttrib;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.symbols.MmlVersion;
import com.jallanix.types.XSymbol;

/**
 * All state is static, so one version setting and one set of handlers is shared by every caller in
 * the process.
 */
public class MmlFactory
{
	/**
	 * Property key under which a symbol's active handler is stored; get reads only this key.
	 */
	private static XSymbol enabled = MmlSymbol.get ( "enabledElement" ) ;
	/**
	 * Property key where a handler is parked while its symbol is hidden for the current version,
	 * so it can be restored without being rebuilt.
	 */
	private static XSymbol disabled = MmlSymbol.get ( "disabledElement" ) ;
	/**
	 * Capacity of the version-tag table; the static block registers 60 tagged symbols (2 + 2 + 2 +
	 * 54), leaving 4 free slots.
	 */
	private static final int elementLimit = 64 ;
	/**
	 * Number of used slots in elementName and elementVersion. It is set to 0 before the static
	 * block runs, because static initializers run in textual order; placing this after the block
	 * would wipe the registrations.
	 */
	private static int elementCount = 0 ;
	/**
	 * Parallel arrays in which slot i pairs a tagged symbol with its version tag; only slots below
	 * elementCount are valid.
	 */
	private static XSymbol[] elementName = new XSymbol [ elementLimit ] ;
	private static int[] elementVersion = new int [ elementLimit ] ;

	/**
	 * Handlers must all be stored with put before any version tagging below. disable only moves a
	 * handler that already sits under the enabled key, so tagging a symbol before its put would
	 * leave it visible in every version.
	 */
	static
	{
		// Each put builds a fresh handler instance, so even symbols that share a class, such as
		// the many MmlOperator entries, never share an object.
		put ( MmlSymbol._math,                  new MmlMath ( ) ) ;
		put ( MmlSymbol._maction,               new MmlMaction ( ) ) ;
		put ( MmlSymbol._maligngroup,           new MmlMaligngroup ( ) ) ;
		put ( MmlSymbol._malignmark,            new MmlMalignmark ( ) ) ;
		put ( MmlSymbol._menclose,              new MmlMenclose ( ) ) ;
		put ( MmlSymbol._merror,                new MmlMerror ( ) ) ;
		put ( MmlSymbol._mfenced,               new MmlMfenced ( ) ) ;
		put ( MmlSymbol._mfrac,                 new MmlMfrac ( ) ) ;
		put ( MmlSymbol._mglyph,                new MmlMglyph ( ) ) ;
		put ( MmlSymbol._mi,                    new MmlMi ( ) ) ;
		put ( MmlSymbol._mlabeledtr,            new MmlMlabeledtr ( ) ) ;
		put ( MmlSymbol._mmultiscripts,         new MmlMmultiscripts ( ) ) ;
		put ( MmlSymbol._mn,                    new MmlMn ( ) ) ;
		put ( MmlSymbol._mo,                    new MmlMo ( ) ) ;
		put ( MmlSymbol._mover,                 new MmlMover ( ) ) ;
		put ( MmlSymbol._mpadded,               new MmlMpadded ( ) ) ;
		put ( MmlSymbol._mphantom,              new MmlMphantom ( ) ) ;
		put ( MmlSymbol._mprescripts,           new MmlMprescripts ( ) ) ;
		put ( MmlSymbol._mroot,                 new MmlMroot ( ) ) ;
		put ( MmlSymbol._mrow,                  new MmlMrow ( ) ) ;
		put ( MmlSymbol._ms,                    new MmlMs ( ) ) ;
		put ( MmlSymbol._mspace,                new MmlMspace ( ) ) ;
		put ( MmlSymbol._msqrt,                 new MmlMsqrt ( ) ) ;
		put ( MmlSymbol._mstyle,                new MmlMstyle ( ) ) ;
		put ( MmlSymbol._msub,                  new MmlMsub ( ) ) ;
		put ( MmlSymbol._msubsup,               new MmlMsubsup ( ) ) ;
		put ( MmlSymbol._msup,                  new MmlMsup ( ) ) ;
		put ( MmlSymbol._mtable,                new MmlMtable ( ) ) ;
		put ( MmlSymbol._mtd,                   new MmlMtd ( ) ) ;
		put ( MmlSymbol._mtext,                 new MmlMtext ( ) ) ;
		put ( MmlSymbol._mtr,                   new MmlMtr ( ) ) ;
		put ( MmlSymbol._munder,                new MmlMunder ( ) ) ;
		put ( MmlSymbol._munderover,            new MmlMunderover ( ) ) ;
		put ( MmlSymbol._none,                  new MmlNone ( ) ) ;
		// Content-markup operators, constants and sets below all share the generic MmlOperator
		// handler; only symbols with their own structure get a dedicated class.
		put ( MmlSymbol._abs,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._and,                   new MmlOperator ( ) ) ;
		// annotation and annotation-xml both map to MmlCannotation, each with its own instance.
		put ( MmlSymbol._annotation,            new MmlCannotation ( ) ) ;
		put ( MmlSymbol._annotation_xml,        new MmlCannotation ( ) ) ;
		put ( MmlSymbol._apply,                 new MmlCapply ( ) ) ;
		put ( MmlSymbol._approx,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._arccos,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._arccosh,               new MmlOperator ( ) ) ;
		put ( MmlSymbol._arccot,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._arccoth,               new MmlOperator ( ) ) ;
		put ( MmlSymbol._arccsc,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._arccsch,               new MmlOperator ( ) ) ;
		put ( MmlSymbol._arcsec,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._arcsech,               new MmlOperator ( ) ) ;
		put ( MmlSymbol._arcsin,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._arcsinh,               new MmlOperator ( ) ) ;
		put ( MmlSymbol._arctan,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._arctanh,               new MmlOperator ( ) ) ;
		put ( MmlSymbol._arg,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._bvar,                  new MmlQualifier ( ) ) ;
		put ( MmlSymbol._card,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._cartesianproduct,      new MmlOperator ( ) ) ;
		put ( MmlSymbol._ceiling,               new MmlOperator ( ) ) ;
		put ( MmlSymbol._ci,                    new MmlCi ( ) ) ;
		put ( MmlSymbol._cn,                    new MmlCn ( ) ) ;
		put ( MmlSymbol._codomain,              new MmlOperator ( ) ) ;
		put ( MmlSymbol._complexes,             new MmlOperator ( ) ) ;
		put ( MmlSymbol._compose,               new MmlOperator ( ) ) ;
		put ( MmlSymbol._condition,             new MmlQualifier ( ) ) ;
		put ( MmlSymbol._conjugate,             new MmlOperator ( ) ) ;
		put ( MmlSymbol._cos,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._cosh,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._cot,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._coth,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._csc,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._csch,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._csymbol,               new MmlCsymbol ( ) ) ;
		put ( MmlSymbol._curl,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._declare,               new MmlCdeclare ( ) ) ;
		put ( MmlSymbol._degree,                new MmlQualifier ( ) ) ;
		put ( MmlSymbol._determinant,           new MmlOperator ( ) ) ;
		put ( MmlSymbol._diff,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._divergence,            new MmlOperator ( ) ) ;
		put ( MmlSymbol._divide,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._domain,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._domainofapplication,   new MmlQualifier ( ) ) ;
		put ( MmlSymbol._emptyset,              new MmlOperator ( ) ) ;
		put ( MmlSymbol._eq,                    new MmlOperator ( ) ) ;
		put ( MmlSymbol._equivalent,            new MmlOperator ( ) ) ;
		put ( MmlSymbol._eulergamma,            new MmlOperator ( ) ) ;
		put ( MmlSymbol._exists,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._exp,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._exponentiale,          new MmlOperator ( ) ) ;
		put ( MmlSymbol._factorial,             new MmlOperator ( ) ) ;
		put ( MmlSymbol._factorof,              new MmlOperator ( ) ) ;
		put ( MmlSymbol._false,                 new MmlOperator ( ) ) ;
		put ( MmlSymbol._floor,                 new MmlOperator ( ) ) ;
		put ( MmlSymbol._fn,                    new MmlCfn ( ) ) ;
		put ( MmlSymbol._forall,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._gcd,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._geq,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._grad,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._gt,                    new MmlOperator ( ) ) ;
		put ( MmlSymbol._ident,                 new MmlOperator ( ) ) ;
		put ( MmlSymbol._image,                 new MmlOperator ( ) ) ;
		put ( MmlSymbol._imaginary,             new MmlOperator ( ) ) ;
		put ( MmlSymbol._imaginaryi,            new MmlOperator ( ) ) ;
		put ( MmlSymbol._implies,               new MmlOperator ( ) ) ;
		put ( MmlSymbol._in,                    new MmlOperator ( ) ) ;
		put ( MmlSymbol._infinity,              new MmlOperator ( ) ) ;
		put ( MmlSymbol._int,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._integers,              new MmlOperator ( ) ) ;
		put ( MmlSymbol._intersect,             new MmlOperator ( ) ) ;
		put ( MmlSymbol._interval,              new MmlCinterval ( ) ) ;
		put ( MmlSymbol._inverse,               new MmlOperator ( ) ) ;
		put ( MmlSymbol._lambda,                new MmlClambda ( ) ) ;
		put ( MmlSymbol._laplacian,             new MmlOperator ( ) ) ;
		put ( MmlSymbol._lcm,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._leq,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._limit,                 new MmlOperator ( ) ) ;
		put ( MmlSymbol._list,                  new MmlConstructor ( ) ) ;
		put ( MmlSymbol._ln,                    new MmlOperator ( ) ) ;
		put ( MmlSymbol._log,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._logbase,               new MmlQualifier ( ) ) ;
		put ( MmlSymbol._lowlimit,              new MmlQualifier ( ) ) ;
		put ( MmlSymbol._lt,                    new MmlOperator ( ) ) ;
		put ( MmlSymbol._matrix,                new MmlConstructor ( ) ) ;
		put ( MmlSymbol._matrixrow,             new MmlConstructor ( ) ) ;
		put ( MmlSymbol._max,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._mean,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._median,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._min,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._minus,                 new MmlOperator ( ) ) ;
		put ( MmlSymbol._mode,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._moment,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._momentabout,           new MmlQualifier ( ) ) ;
		put ( MmlSymbol._naturalnumbers,        new MmlOperator ( ) ) ;
		put ( MmlSymbol._neq,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._not,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._notanumber,            new MmlOperator ( ) ) ;
		put ( MmlSymbol._notin,                 new MmlOperator ( ) ) ;
		put ( MmlSymbol._notprsubset,           new MmlOperator ( ) ) ;
		put ( MmlSymbol._notsubset,             new MmlOperator ( ) ) ;
		put ( MmlSymbol._or,                    new MmlOperator ( ) ) ;
		put ( MmlSymbol._otherwise,             new MmlCotherwise ( ) ) ;
		put ( MmlSymbol._outerproduct,          new MmlOperator ( ) ) ;
		put ( MmlSymbol._partialdiff,           new MmlOperator ( ) ) ;
		put ( MmlSymbol._pi,                    new MmlOperator ( ) ) ;
		put ( MmlSymbol._piece,                 new MmlCpiece ( ) ) ;
		put ( MmlSymbol._piecewise,             new MmlCpiecewise ( ) ) ;
		put ( MmlSymbol._plus,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._power,                 new MmlOperator ( ) ) ;
		put ( MmlSymbol._primes,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._product,               new MmlOperator ( ) ) ;
		put ( MmlSymbol._prsubset,              new MmlOperator ( ) ) ;
		put ( MmlSymbol._quotient,              new MmlOperator ( ) ) ;
		put ( MmlSymbol._rationals,             new MmlOperator ( ) ) ;
		put ( MmlSymbol._real,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._reals,                 new MmlOperator ( ) ) ;
		// reln is handled like apply, with an MmlCapply handler.
		put ( MmlSymbol._reln,                  new MmlCapply ( ) ) ;
		put ( MmlSymbol._rem,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._root,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._scalarproduct,         new MmlOperator ( ) ) ;
		put ( MmlSymbol._sdev,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._sec,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._sech,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._select,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._selector,              new MmlOperator ( ) ) ;
		put ( MmlSymbol._semantics,             new MmlCsemantics ( ) ) ;
		put ( MmlSymbol._sep,                   new MmlQualifier ( ) ) ;
		put ( MmlSymbol._set,                   new MmlConstructor ( ) ) ;
		put ( MmlSymbol._setdiff,               new MmlOperator ( ) ) ;
		put ( MmlSymbol._sin,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._sinh,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._subset,                new MmlOperator ( ) ) ;
		put ( MmlSymbol._sum,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._tan,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._tanh,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._tendsto,               new MmlOperator ( ) ) ;
		put ( MmlSymbol._times,                 new MmlOperator ( ) ) ;
		put ( MmlSymbol._transpose,             new MmlOperator ( ) ) ;
		put ( MmlSymbol._true,                  new MmlOperator ( ) ) ;
		put ( MmlSymbol._union,                 new MmlOperator ( ) ) ;
		put ( MmlSymbol._uplimit,               new MmlQualifier ( ) ) ;
		put ( MmlSymbol._var,                   new MmlOperator ( ) ) ;
		put ( MmlSymbol._variance,              new MmlOperator ( ) ) ;
		put ( MmlSymbol._vector,                new MmlConstructor ( ) ) ;
		put ( MmlSymbol._vectorproduct,         new MmlOperator ( ) ) ;
		put ( MmlSymbol._xor,                   new MmlOperator ( ) ) ;

		// Registered with no version tag, so it is never touched by version updates and is always
		// available.
		put ( MmlSymbol._array_line,            new MmlArrayLine ( ) ) ;

		// Deprecated symbols

		old0 ( MmlSymbol._var ) ;
		// Tagged old_1_0; whether they stay visible depends on what MmlVersion.hasVersion decides
		// for that tag under the current version and deprecated flag.
		old0 ( MmlSymbol._select ) ;

		// Tagged old_1_01.
		old1 ( MmlSymbol._fn ) ;
		old1 ( MmlSymbol._reln ) ;

		// Tagged new_1_01, the counterparts registered alongside the old_1_0 pair above.
		new1 ( MmlSymbol._variance ) ;
		new1 ( MmlSymbol._selector ) ;

		// New symbols

		new2 ( MmlSymbol._mglyph ) ;
		// Presentation elements tagged new_2_0.
		new2 ( MmlSymbol._menclose ) ;
		new2 ( MmlSymbol._mlabeledtr ) ;

		// Content elements tagged new_2_0; together with the three above this makes 54 new_2_0
		// registrations.
		new2 ( MmlSymbol._approx ) ;
		new2 ( MmlSymbol._arccosh ) ;
		new2 ( MmlSymbol._arccot ) ;
		new2 ( MmlSymbol._arccoth ) ;
		new2 ( MmlSymbol._arccsc ) ;
		new2 ( MmlSymbol._arccsch ) ;
		new2 ( MmlSymbol._arcsec ) ;
		new2 ( MmlSymbol._arcsech ) ;
		new2 ( MmlSymbol._arcsinh ) ;
		new2 ( MmlSymbol._arctanh ) ;
		new2 ( MmlSymbol._arg ) ;
		new2 ( MmlSymbol._card ) ;
		new2 ( MmlSymbol._cartesianproduct ) ;
		new2 ( MmlSymbol._ceiling ) ;
		new2 ( MmlSymbol._codomain ) ;
		new2 ( MmlSymbol._complexes ) ;
		new2 ( MmlSymbol._csymbol ) ;
		new2 ( MmlSymbol._curl ) ;
		new2 ( MmlSymbol._divergence ) ;
		new2 ( MmlSymbol._domain ) ;
		new2 ( MmlSymbol._domainofapplication ) ;
		new2 ( MmlSymbol._emptyset ) ;
		new2 ( MmlSymbol._equivalent ) ;
		new2 ( MmlSymbol._eulergamma ) ;
		new2 ( MmlSymbol._exponentiale ) ;
		new2 ( MmlSymbol._factorof ) ;
		new2 ( MmlSymbol._false ) ;
		new2 ( MmlSymbol._floor ) ;
		new2 ( MmlSymbol._grad ) ;
		new2 ( MmlSymbol._image ) ;
		new2 ( MmlSymbol._imaginary ) ;
		new2 ( MmlSymbol._imaginaryi ) ;
		new2 ( MmlSymbol._infinity ) ;
		new2 ( MmlSymbol._integers ) ;
		new2 ( MmlSymbol._laplacian ) ;
		new2 ( MmlSymbol._lcm ) ;
		new2 ( MmlSymbol._momentabout ) ;
		new2 ( MmlSymbol._naturalnumbers ) ;
		new2 ( MmlSymbol._notanumber ) ;
		new2 ( MmlSymbol._otherwise ) ;
		new2 ( MmlSymbol._outerproduct ) ;
		new2 ( MmlSymbol._pi ) ;
		new2 ( MmlSymbol._piece ) ;
		new2 ( MmlSymbol._piecewise ) ;
		new2 ( MmlSymbol._primes ) ;
		new2 ( MmlSymbol._rationals ) ;
		new2 ( MmlSymbol._real ) ;
		new2 ( MmlSymbol._reals ) ;
		new2 ( MmlSymbol._scalarproduct ) ;
		new2 ( MmlSymbol._true ) ;
		new2 ( MmlSymbol._vectorproduct ) ;
	}

	/**
	 * Resolves a symbol to its active handler. Symbols that were never registered, or that are
	 * hidden for the current version, have no handler under the enabled key, so callers must be
	 * ready for null.
	 */
	public static MmlElement get ( XSymbol name )
	{
		// Repeated calls for the same symbol return the same stored handler object, not a copy.
		return ( MmlElement ) name.get ( enabled ) ;
	}

	/**
	 * Only writes the enabled key and does no version check; tagging happens separately through
	 * setVersion.
	 */
	private static void put ( XSymbol name, MmlElement element )
	{
		name.set ( enabled, element ) ;
	}

	/**
	 * Moves a parked handler back to the enabled key. If nothing is parked (the symbol is already
	 * enabled or has never been hidden), it returns without changes, so calling it twice is
	 * harmless.
	 */
	private static void enable ( XSymbol name )
	{
		MmlElement element ;

		// The parked handler is read first so it can be moved rather than lost when the disabled
		// slot is cleared.
		element = ( MmlElement ) name.get ( disabled ) ;
		if ( element == null )
			return ;
		// Write enabled before clearing disabled so the handler is held under at least one key at
		// every step.
		name.set ( enabled, element ) ;
		name.set ( disabled, null ) ;
	}

	/**
	 * Mirror of enable: parks the active handler and clears the enabled key so get yields null. If
	 * nothing is active, it does nothing, which keeps repeated disables from overwriting a parked
	 * handler with null.
	 */
	private static void disable ( XSymbol name )
	{
		MmlElement element ;

		element = ( MmlElement ) name.get ( enabled ) ;
		if ( element == null )
			return ;
		// Park first, then clear, so the handler is never dropped.
		name.set ( disabled, element ) ;
		name.set ( enabled, null ) ;
	}

	/**
	 * Recomputes visibility of every tagged symbol from the current MmlVersion settings.
	 */
	public static void updateVersion ( )
	{
		int version ;
		boolean deprecated ;
		int elementVers ;
		XSymbol elementSym ;

		// Read once before the loop so every symbol is judged against the same version and flag.
		version = MmlVersion.getVersion ( ) ;
		deprecated = MmlVersion.getDeprecated ( ) ;
		for ( int i = 0; i < elementCount; i++ )
		{
			elementSym = elementName [ i ] ;
			elementVers = elementVersion [ i ] ;
			// Each symbol is restored before it is tested, so the result depends only on the
			// current version and not on which version was active before. For example, a symbol
			// hidden under one version reappears when a version that hasVersion accepts is set.
			enable ( elementSym ) ;
			// Symbols that hasVersion rejects are parked again; the enable/disable pair leaves
			// accepted symbols enabled.
			if ( !MmlVersion.hasVersion ( elementVers, version, deprecated ) )
				disable ( elementSym ) ;
		}
	}

	/**
	 * Records a version tag for a symbol and applies it immediately against the current settings,
	 * so the static block leaves the table consistent without needing updateVersion.
	 */
	private static void setVersion ( XSymbol name, int version )
	{
		// The assert is checked only when assertions are enabled; without it, a 65th registration
		// fails with ArrayIndexOutOfBoundsException on the next line.
		assert ( elementCount < elementLimit ) ;
		elementName [ elementCount ] = name ;
		elementVersion [ elementCount ] = version ;
		elementCount ++ ;

		// Same test updateVersion uses, applied to just this symbol at registration time.
		if ( !MmlVersion.hasVersion (
			version,
			MmlVersion.getVersion ( ),
			MmlVersion.getDeprecated ( ) ) )
			disable ( name ) ;
	}

	/**
	 * Shorthands that tag a symbol with one of the four MmlVersion constants; the tag is all they
	 * differ in.
	 */
	private static void old0 ( XSymbol name ) { setVersion ( name, MmlVersion.old_1_0 ) ; }
	private static void old1 ( XSymbol name ) { setVersion ( name, MmlVersion.old_1_01 ) ; }
	private static void new1 ( XSymbol name ) { setVersion ( name, MmlVersion.new_1_01 ) ; }
	private static void new2 ( XSymbol name ) { setVersion ( name, MmlVersion.new_2_0 ) ; }

	/**
	 * Puts the factory into the version_2_01 setting with deprecated symbols allowed. If those are
	 * already the current settings, setVersion returns at once.
	 */
	public static void startDocument ( )
	{
		// Passing true as the deprecated flag.
		setVersion ( MmlVersion.version_2_01, true ) ;
	}

	/**
	 * Switches to version_error with deprecated off. This differs from the startDocument setting,
	 * so the next startDocument always triggers a full update.
	 */
	public static void endDocument ( )
	{
		// Passing false as the deprecated flag.
		setVersion ( MmlVersion.version_error, false ) ;
	}

	/**
	 * Public entry point for changing the global version. It shares its name with the private
	 * tagging method but is told apart by its (int, boolean) parameters.
	 */
	public static void setVersion ( int remoteVersion, boolean remoteDeprecated )
	{
		int currentVersion ;
		boolean currentDeprecated ;

		currentVersion = MmlVersion.getVersion ( ) ;
		currentDeprecated = MmlVersion.getDeprecated ( ) ;
		// A change to either value alone is enough to go on. Identical settings skip the loop over
		// all tagged symbols and the MmlAttrib update.
		if ( remoteVersion == currentVersion && remoteDeprecated == currentDeprecated )
			return ;

		// MmlVersion must hold the new values before updateVersion runs, because updateVersion and
		// hasVersion read them from there rather than taking parameters.
		MmlVersion.setVersion ( remoteVersion ) ;
		MmlVersion.setDeprecated ( remoteDeprecated ) ;

		// Elements are updated first, then attributes, so both follow the same version and
		// deprecated flag just stored.
		updateVersion ( ) ;
		// Lets the attribute tables follow the same version change; this call is the only link
		// between the two updates.
		MmlAttrib.updateVersion ( ) ;
	}
}
