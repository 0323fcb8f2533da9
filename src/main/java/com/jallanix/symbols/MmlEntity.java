/*
 * Maps MathML entity names and numeric character references to Unicode code points. The static
 * initializer walks the table and attaches each hex string, interned as a symbol, to its name's
 * symbol under the entityValue key. get parses numeric references directly and reads named
 * entities back from that property as hex. getData turns the resulting code point into a string.
 * The JVM runs the initializer before any static method, so lookups always see the filled table.
 */
package com.jallanix.symbols;

import com.jallanix.chars.UTFChar;
import com.jallanix.types.XSymbol;

public class MmlEntity {
	/**
	 * Property key on each name symbol; its value is another symbol whose name is the hex code
	 * point string, e.g. "amp" holds a symbol named "0026".
	 */
	private static final XSymbol			entityValue = MmlSymbol.get("entityValue");

	/**
	 * Each row is {hexCodePoint, name}, and put reverses that column order. Several names share a
	 * code point, e.g. "af" and "ApplyFunction" both map to 2061. Rows such as 1D504 exceed 16
	 * bits, so values are handled as int code points rather than chars. The final row maps "null"
	 * to 0000, which get returns as 0, the same as an unknown name.
	 */
	private final static String[][]	entityTable	=	{
														{"0026", "amp"}, {"00A0", "nbsp"}, {"00AC", "not" }, {"00B0", "deg"}, {"00D7","times"},
														{"0305", "OverBar" }, {"0332", "UnderBar" },
														{ "2061", "af"}, {"2061", "ApplyFunction"}, {"2062", "it"}, {"2062", "InvisibleTimes"},
														{"2063","ic"}, {"2063","InvisibleComma"}, {"2064","ip"}, {"2064","InvisiblePlus"},
														{"2113", "ell"}, {"2146", "dd"}, {"2146", "DifferentialD"}, {"2147", "ee"}, {"2147", "ExponentialE"},
														{"2148", "ii"}, {"2148", "ImaginaryI"}, { "2217", "ast"}, {"010B", "cdot"}, {"22C5", "sdot"},
														{"2190", "leftarrow"}, {"2192", "rightarrow"}, {"2194", "leftrightarrow" }, { "21D0", "Leftarrow" }, { "21D2", "Rightarrow"}, { "21D4", "Leftrightarrow"},
														{"003C", "lt"},{"003D", "eq" },{"003E", "gt"},
														{"2200", "forall"},{"2202", "part"},{"2203", "exist"},{"2205", "emptyset"},{"2207", "nabla"},{"2208", "in"},{"2209", "notin"},{"220F", "prod"},{"2211", "sum"},
														{"2216", "setminus"},{"2218", "circ"},{"221E", "infin"},{"221E", "infty"},{"2223", "mid"},{"2227", "and"},{"2228", "or"},{"2229", "cap"},{"222A", "cup"},{"222B", "int"},{"223C", "sim"},
														{"2248", "approx"},{"2249", "napprox"},{"2260","ne"},{"2261","equiv"},{"2264","leq"},{"2265","geq"},
														{"2282","subset"},{"2283","supset"},{"2284","nsubset"},{"2285","nsupset"},{"2286","subseteq"},{"2287","supseteq"},{"2288","nsubseteq"},{"2289","nsupseteq"},
														{"2295","oplus"},{"2296","ominus"},{"2297","otimes"},{"2298","osol"},{"2299","odot"},{"2308","lceil"},{"2309","rceil"},{"230A","lfloor"},{"230B","rfloor"},{"27E8","lang"},{"27E9","rang"},
														{"25A1","squ"},{"25A1","square"},{"25B3","xutri"},{"25B3","bigtriangleup"},{"25BD","xdtri"},{"25BD","bigtriangledown"},{"25CA","loz"},{"25CA","lozenge"},
														{"0391", "Alpha"},{"0392", "Beta"},{"0393", "Gamma"},{"0394", "Delta"},{"0395", "Epsilon"},{"0396", "Zeta"},{"0397", "Eta"},{"0398", "Theta"},{"0399", "Iota"},
														{"039A", "Kappa"},{"039B", "Lambda"},{"039C", "Mu"},{"039D", "Nu"},{"039E", "Xi"},{"039F", "Omicron"},{"03A0", "Pi"},{"03A1", "Rho"},{"03A3", "Sigma"},{"03A4", "Tau"},
														{"03A5", "Upsilon"},{"03A6", "Phi"},{"03A7", "Chi"},{"03A8", "Psi"},{"03A9", "Omega"},{"03B1", "alpha"},{"03B2", "beta"},{"03B3", "gamma"},{"03B4", "delta"},
														{"03B5", "epsilon"},{"03B6", "zeta"},{"03B7", "eta"},{"03B8", "theta"},{"03B9", "iota"},{"03BA", "kappa"},{"03BB", "lambda"},{"03BC", "mu"},{"03BD", "nu"},{"03BE", "xi"},
														{"03BF", "omicron"},{"03C0", "pi"},{"03C1", "rho"},{"03C3", "sigma"},{"03C4", "tau"},{"03C5", "upsilon"},{"03C6", "phi"},{"03C7", "chi"},{"03C8", "psi"},{"03C9", "omega"},
														{"212D", "Cfr"},{"210C", "Hfr"},{"2111", "Ifr"},{"211C", "Rfr"},{"2128", "Zfr"},
														{"1D504", "Afr"},{"1D505", "Bfr"},{"1D507", "Dfr"},{"1D508", "Efr"},{"1D509", "Ffr"},{"1D50A", "Gfr"},{"1D50D", "Jfr"},{"1D50E", "Kfr"},{"1D50F", "Lfr"},
														{"1D510", "Mfr"},{"1D511", "Nfr"},{"1D512", "Ofr"},{"1D513", "Pfr"},{"1D514", "Qfr"},{"1D516", "Sfr"},{"1D517", "Tfr"},{"1D518", "Ufr"},{"1D519", "Vfr"},{"1D51A", "Wfr"},
														{"1D51B", "Xfr"},{"1D51C", "Yfr"},
														{"1D51E", "afr"},{"1D51F", "bfr"},{"1D520", "cfr"},{"1D521", "dfr"},{"1D522", "efr"},{"1D523", "ffr"},{"1D524", "gfr"},{"1D525", "hfr"},{"1D526", "ifr"},
														{"1D527","jfr"},{"1D528","kfr"},{"1D529","lfr"},{"1D52A","mfr"},{"1D52B","nfr"},{"1D52C","ofr"},{"1D52D","pfr"},{"1D52E","qfr"},{"1D52F","rfr"},{"1D530","sfr"},
														{"1D531","tfr"},{"1D532","ufr"},{"1D533","vfr"},{"1D534","wfr"},{"1D535","xfr"},{"1D536","yfr"},{"1D537","zfr"},
														{"2102","Copf"},{"210D","Hopf"},{"2115","Nopf"},{"2119","Popf"},{"211A","Qopf"},{"211D","Ropf"},{"2124","Zopf"},
														{"1D538","Aopf"},{"1D539","Bopf"},{"1D53B","Dopf"},{"1D53C","Eopf"},{"1D53D","Fopf"},{"1D53E","Gopf"},{"1D540","Iopf"},{"1D541","Jopf"},{"1D542","Kopf"},{"1D543","Lopf"},
														{"1D544","Mopf"},{"1D546","Oopf"},{"1D54A","Sopf"},{"1D54B","Topf"},{"1D54C","Uopf"},{"1D54D","Vopf"},{"1D54E","Wopf"},{"1D54F","Xopf"},{"1D550","Yopf"},
														{"1D552","aopf"},{"1D553","bopf"},{"1D554","copf"},{"1D555","dopf"},{"1D556","eopf"},{"1D557","fopf"},{"1D558","gopf"},{"1D559","hopf"},{"1D55A","iopf"},{"1D55B","jopf"},
														{"1D55C","kopf"},{"1D55D","lopf"},{"1D55E","mopf"},{"1D55F","nopf"},{"1D560","oopf"},{"1D561","popf"},{"1D562","qopf"},{"1D563","ropf"},{"1D564","sopf"},{"1D565","topf"},
														{"1D566","uopf"},{"1D567","vopf"},{"1D568","wopf"},{"1D569","xopf"},{"1D56A","yopf"},{"1D56B","zopf"},
														{"0000", "null"}
	};
	
	static {
		// Runs once at class initialization, registering every row before get can read it.
		for ( int i = 0; i < entityTable.length; i++ ) {
			MmlEntity.put(entityTable[i][1], entityTable[i][0]);
		}
	}
	
	/**
	 * Private so the class is used only through its static methods.
	 */
	private MmlEntity() {}

	/**
	 * Returns "" whenever get yields 0, so unknown names, malformed references and "null" all give
	 * an empty string. Otherwise the code point goes to UTFChar.toString, e.g. "alpha" gives 0x3B1
	 * = 945.
	 */
	public static String getData(String entity) {
		int data = MmlEntity.get(entity);
		return data == 0 ? "" : UTFChar.toString(data);
	}

	// Resolves "#xHEX", "#DEC" or a named entity to its code point; 0 if unknown or malformed
	public static int get(String entity) {
		// The "#x" test must precede the "#" test, because "#x41" also starts with "#" and would
		// fail the decimal parse. Traced: "#x41" gives parseInt("41", 16) = 65, "#65" gives 65,
		// and "amp" gives the hex "0026", which is 38.
		try {
			if ( entity.startsWith("#x") )
				return Integer.parseInt(entity.substring(2), 16);
			else if ( entity.startsWith("#") )
				return Integer.parseInt(entity.substring(1), 10);
			else
				return Integer.parseInt(((XSymbol)MmlSymbol.get(entity).get(entityValue)).getName(), 16);
		}
		catch ( Exception e ) {
			// Any exception becomes 0. This covers a null entity failing in startsWith, a
			// NumberFormatException from bad digits, and any failure reading or casting the symbol
			// property of an unregistered name.
			return 0;
		}
	}

	private static void put(String name, String value) {
		// Both name and value are interned through MmlSymbol.get; the value's symbol name carries
		// the hex string that get later parses.
		MmlSymbol.get(name).set(entityValue, MmlSymbol.get(value));
	}
}
