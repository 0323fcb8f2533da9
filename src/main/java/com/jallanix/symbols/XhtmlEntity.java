/*
 * Resolves xhtml entity references to Unicode code points. The static block copies each row of
 * entityTable into the shared xhtml symbol store: the symbol of the entity name gets a property,
 * under the key entityValue, that is the symbol named by its hex code point. get handles numeric
 * references itself and reads that property for named ones, turning any failure into 0. getData
 * turns that code point into a string. Because the table is filled during class initialization, it
 * is in place before get or getData first runs.
 */
package com.jallanix.symbols;

import com.jallanix.chars.UTFChar;
import com.jallanix.types.XSymbol;

//###########################################################################
//   module XhtmlEntity
//############################

/** Lookup of the hexadecimal unicode code point for every xhtml entity name*/
public class XhtmlEntity
{   
	/**
	 * Key under which each entity symbol holds its code point symbol; static initializers run in
	 * textual order, so it must stay declared above the static block, or put would store values
	 * under a null key.
	 */
	private static final XSymbol entityValue=XhtmlSymbol.get("entityValue");

	/**
	 * Each row is {hex code point without prefix, entity name}, so column 0 is parsed with radix
	 * 16 and column 1 is the lookup key.
	 */
	private static final String entityTable[][] =
    {{"0022", "quot"},{"0026", "amp"},{"0027", "apos"},{"003C", "lt"},{"003E", "gt"},
    {"00A0", "nbsp"},{"00A1", "iexcl"},{"00A2", "cent"},{"00A3", "pound"},{"00A4", "curren"},
    {"00A5", "yen"},{"00A6", "brvbar"},{"00A7", "sect"},{"00A8", "uml"},{"00A9", "copy"},
    {"00AA", "ordf"},{"00AB", "laquo"},{"00AC", "not"},{"00AD", "shy"},{"00AE", "reg"},
    {"00AF", "macr"},{"00B0", "deg"},{"00B1", "plusmn"},{"00B2","sup2"}, {"00B3", "sup3"},
    {"00B4", "acute"},{"00B5", "micro"},{"00B6", "para"},{"00B7", "middot"},{"00B8", "cedil"},
    {"00B9", "sup1"},{"00BA", "ordm"},{"00BB", "raquo"},{"00BC", "frac14"},{"00BD", "frac12"},
    {"00BE", "frac34"},{"00BF", "iquest"},{"00C0", "Agrave"},{"00C1", "Aacute"},{"00C2", "Acirc"},
    {"00C3", "Atilde"},{"00C4", "Auml"},{"00C5", "Aring"},{"00C6", "AElig"},{"00C7", "Ccedil"},
    {"00C8", "Egrave"},{"00C9", "Eacute"},{"00CA", "Ecirc"},{"00CB", "Euml"},{"00CC", "Igrave"},
    {"00CD", "Iacute"},{"00CE", "Icirc"},{"00CF", "Iuml"},{"00D0", "ETH"},{"00D1", "Ntilde"},
    {"00D2", "Ograve"},{"00D3", "Oacute"},{"00D4", "Ocirc"},{"00D5", "Otilde"},{"00D6", "Ouml"},
    {"00D7", "times"},{"00D8", "Oslash"},{"00D9", "Ugrave"},{"00DA", "Uacute"},{"00DB", "Ucirc"},
    {"00DC", "Uuml"},{"00DD", "Yacute"},{"00DE", "THORN"},{"00DF", "szlig"},{"00E0", "agrave"},
    {"00E1", "aacute"},{"00E2", "acirc"},{"00E3", "atilde"},{"00E4", "auml"},{"00E5", "aring"},
    {"00E6", "aelig"},{"00E7", "ccedil"},{"00E8", "egrave"},{"00E9", "eacute"},{"00EA", "ecirc"},
    {"00EB", "euml"},{"00EC", "igrave"},{"00ED", "iacute"},{"00EE", "icirc"},{"00EF", "iuml"},
    {"00F0", "eth"},{"00F1", "ntilde"},{"00F2", "ograve"},{"00F3", "oacute"},{"00F4", "ocirc"},
    {"00F5", "otilde"},{"00F6", "ouml"},{"00F7", "divide"},{"00F8", "oslash"},{"00F9", "ugrave"},
    {"00FA", "uacute"},{"00FB", "ucirc"},{"00FC", "uuml"},{"00FD", "yacute"},{"00FE", "thorn"},
    {"00FF", "yuml"},{"0152", "OElig"},{"0153", "oelig"},{"0160", "Scaron"},{"0161", "scaron"},
    {"0178", "Yuml"},{"0192", "fnof"},{"02C6", "circ"},{"02DC", "tilde"},{"0391", "Alpha"},
    {"0392", "Beta"},{"0393", "Gamma"},{"0394", "Delta"},{"0395", "Epsilon"},{"0396", "Zeta"},
    {"0397", "Eta"},{"0398", "Theta"},{"0399", "Iota"},{"039A", "Kappa"},{"039B", "Lambda"},
    {"039C", "Mu"},{"039D", "Nu"},{"039E", "Xi"},{"039F", "Omicron"},{"03A0", "Pi"},
    {"03A1", "Rho"},{"03A3", "Sigma"},{"03A4", "Tau"},{"03A5", "Upsilon"},{"03A6", "Phi"},
    {"03A7", "Chi"},{"03A8", "Psi"},{"03A9", "Omega"},{"03B1", "alpha"},{"03B2", "beta"},
    {"03B3", "gamma"},{"03B4", "delta"},{"03B5", "epsilon"},{"03B6", "zeta"},{"03B7", "eta"},
    {"03B8", "theta"},{"03B9", "iota"},{"03BA", "kappa"},{"03BB", "lambda"},{"03BC", "mu"},
    {"03BD", "nu"},{"03BE", "xi"},{"03BF", "omicron"},{"03C0", "pi"},{"03C1", "rho"},
    {"03C2", "sigmaf"},{"03C3", "sigma"},{"03C4", "tau"},{"03C5", "upsilon"},{"03C6", "phi"},
    {"03C7", "chi"},{"03C8", "psi"},{"03C9", "omega"},{"03D1", "thetasym"}, {"03D2", "upsih"},
    {"03D6", "piv"},{"2002", "ensp"},{"2003", "emsp"},{"2009", "thinsp"},{"200C", "zwnj"},
    {"200D", "zwj"},{"200E", "lrm"},{"200F", "rlm"},{"2013", "ndash"},{"2014", "mdash"},
    {"2018", "lsquo"},{"2019", "rsquo"},{"201A", "sbquo"},{"201C", "ldquo"},{"201D", "rdquo"},
    {"201E", "bdquo"},{"2020", "dagger"},{"2021", "Dagger"},{"2022", "bull"},{"2026", "hellip"},
    {"2030", "permil"},{"2032", "prime"},{"2033", "Prime"},{"2039", "lsaquo"},{"203A", "rsaquo"},
    {"203E", "oline"},{"2044", "frasl"},{"20AC", "euro"},{"2111", "image"},{"2118", "weierp"},
    {"211C", "real"},{"2122", "trade"},{"2135", "alefsym"},{"2190", "larr"},{"2191", "uarr"},
    {"2192", "rarr"},{"2193", "darr"},{"2194", "harr"},{"21B5", "crarr"},{"21D0", "lArr"},
    {"21D1", "uArr"},{"21D2", "rArr"},{"21D3", "dArr"},{"21D4", "hArr"},{"2200", "forall"},
    {"2202", "part"},{"2203", "exist"},{"2205", "empty"},{"2207", "nabla"},{"2208", "isin"},
    {"2209", "notin"},{"220B", "ni"},{"220F", "prod"},{"2211", "sum"},{"2212", "minus"},
    {"2217", "lowast"},{"221A", "radic"},{"221D", "prop"},{"221E", "infin"},{"2220", "ang"},
    {"2227", "and"},{"2228", "or"},{"2229", "cap"},{"222A", "cup"},{"222B", "int"},
    {"2234", "there4"},{"223C", "sim"},{"2245", "cong"},{"2248", "asymp"},{"2260", "ne"},
    {"2261", "equiv"},{"2264", "le"},{"2265", "ge"},{"2282", "sub"},{"2283", "sup"},
    {"2284", "nsub"},{"2286", "sube"},{"2287", "supe"},{"2295", "oplus"},{"2297", "otimes"},
    {"22A5", "perp"},{"22C5", "sdot"},{"2308", "lceil"},{"2309", "rceil"},{"230A", "lfloor"},
    {"230B", "rfloor"},{"2329", "lang"},{"232A", "rang"},{"25CA", "loz"},{"2660", "spades"},
    {"2663", "clubs"},{"2665", "hearts"},{"2666", "diams"}};
		
    /**
     * Runs once at class load and fills every row into the symbol store before any lookup can
     * happen.
     */
    static
    {    	
 		// Passes the name first and the hex second, so for the row {"0026","amp"} the symbol "amp"
 		// ends up carrying the symbol "0026".
 		for (int n=0;n<entityTable.length;n++){put(entityTable[n][1],entityTable[n][0]);}
    	
    }
    
   
    
    /** Ctor - not for create instances*/
    private XhtmlEntity(){/* not for create instances */ }
    
    
    /** Return the unicode String for the entity, or an empty String if unknown*/
    public static String getData(String s)
    {
		// 0 doubles as the unknown marker, so "#0" and "#x0" also yield an empty string; for "amp"
		// the code point is 0x26 = 38, which is then converted by UTFChar.toString.
		int i=get(s); 
		return (i==0?"":UTFChar.toString(i)); 
	}
	
	/** Return the code point of the entity reference as Integer, or 0 if unknown*/
	public static int get(String s)
	{
		// Catches everything: bad digits raise NumberFormatException, a null s throws on
		// startsWith, and if a name has no stored value, any exception from reading or casting it
		// also ends here as 0.
		try 
		{
			// "#x" must be tested before "#", since "#x41" also starts with "#" and parsing "x41"
			// in base 10 would fail; "#x41" and "#65" both give 65, while "#X41" takes the decimal
			// branch and yields 0.
			if (s.startsWith("#x"))
				return Integer.parseInt(s.substring(2),16);
			else if (s.startsWith("#"))
				return Integer.parseInt(s.substring(1),10);
			else 
			{
				// Named branch: the stored value is a symbol whose name is the hex string from
				// entityTable, so getName recovers that text.
				String v=((XSymbol)XhtmlSymbol.get(s).get(entityValue)).getName();
				// Reads the table's hex text, so "00E9" for "eacute" becomes 233.
				return Integer.parseInt(v,16);
			}
		}
		catch (Exception x){ return 0; }
	}
	

	/** Store the hexadecimal code point as the entity value of the symbol*/
	private static void put(String from,String to)
	{	
		// Both ends are xhtml symbols, so the hex strings also become names in the same namespace
		// as the entities and elements.
		XhtmlSymbol.get(from).set(entityValue,XhtmlSymbol.get(to));
	}

}
