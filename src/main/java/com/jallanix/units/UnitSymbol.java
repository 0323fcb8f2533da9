/*
 * Stores lengths as interned symbols: each symbol is named by a value's canonical text and carries
 * its UnitValue under the unitValue property, so lengths are passed around and compared as
 * symbols. Factory methods create or reuse these symbols, and the getters read them with fallbacks
 * for symbols that carry no value. The arithmetic works on the stored numerator and denominator
 * and interns its result. Absolute units convert to the internal unit at unitsPerPoint per point;
 * font- and page-relative units need a UnitContext, and a unit with no conversion makes conversion
 * fail.
 */
package com.jallanix.units;

import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public
class UnitSymbol
{
    /**
     * Every absolute factor below is scaled by this, so 1in becomes 72 * 2 = 144 internal units.
     */
    private static final int unitsPerPoint = 2;
    /**
     * Property key under which set stores a symbol's UnitValue.
     */
    private static XSymbol unitValue = get("unitValue");


    private
    UnitSymbol()
    {
        super();
    }

    protected static
    XSymbol get(
            String unitString)
    {
        return MmlSymbol.get(unitString);
    }
    protected static
    UnitValue get(
            XSymbol symbol)
    {
        if (symbol == null) {
            return null;
        }
        return (UnitValue) symbol.get(unitValue);
    }
    protected static
    XSymbol set(
            XSymbol symbol,
            UnitValue value)
    {
        // The back-link makes UnitValue.toString return this symbol's name.
        symbol.set(unitValue, value);
        value.setSymbol(symbol);
        return symbol;
    }

    /**
     * The name comes from getUnitString without reducing the fraction, so pt(6, 4) and pt(3, 2)
     * both map to "1.5pt" and share whichever UnitValue was stored first.
     */
    private static
    XSymbol get(
            int unitNumer,
            int unitDenom,
            XSymbol unitType)
    {
        XSymbol symbol = get(
                UnitValue.getUnitString(
                        unitNumer,
                        unitDenom,
                        unitType));
        if (get(symbol) == null) {
            set(symbol, new UnitValue(
                    unitNumer,
                    unitDenom,
                    unitType));
        }
        return symbol;
    }

    public static
    int getUnitNumer(
            XSymbol symbol)
    {
        UnitValue unitData = get(symbol);

        // A symbol with no value reads as 0 / 1, internal and unsigned, through these getters.
        if (unitData == null) {
            return 0;
        }
        return unitData.getUnitNumer();
    }
    public static
    int getUnitDenom(
            XSymbol symbol)
    {
        UnitValue unitData = get(symbol);

        if (unitData == null) {
            return 1;
        }
        return unitData.getUnitDenom();
    }
    public static
    XSymbol getUnitType(
            XSymbol symbol)
    {
        UnitValue unitData = get(symbol);

        if (unitData == null) {
            return UnitType._internal;
        }
        return unitData.getUnitType();
    }
    public static
    boolean getUnitSign(
            XSymbol symbol)
    {
        UnitValue unitData = get(symbol);

        if (unitData == null) {
            return false;
        }
        return unitData.getUnitSign();
    }
    public static
    int getUnitValue(
            XSymbol symbol,
            UnitContext unitContext)
    {
        symbol = toInternal(symbol, unitContext);

        if (symbol == null) {
            return 0;
        }
        // Integer division truncates toward zero: 0.75pt becomes 150 / 100, reduced to 3 / 2, and
        // yields 1; a unit with no conversion yields 0.
        return getUnitNumer(symbol) / getUnitDenom(symbol);
    }

    public static
    XSymbol internal(
            int numer,
            int denom)
    {
        return get(numer, denom, UnitType._internal);
    }
    public static
    XSymbol pt(
            int numer,
            int denom)
    {
        return get(numer, denom, UnitType._pt);
    }
    public static
    XSymbol em(
            int numer,
            int denom)
    {
        return get(numer, denom, UnitType._em);
    }
    public static
    XSymbol ex(
            int numer,
            int denom)
    {
        return get(numer, denom, UnitType._ex);
    }
    public static
    XSymbol hsize(
            int numer,
            int denom)
    {
        return get(numer, denom, UnitType._hsize);
    }

    public static
    boolean isInternal(
            XSymbol symbol)
    {
        return (getUnitType(symbol) == UnitType._internal);
    }
    public static
    boolean isEm(
            XSymbol symbol)
    {
        return (getUnitType(symbol) == UnitType._em);
    }
    public static
    boolean isEx(
            XSymbol symbol)
    {
        return (getUnitType(symbol) == UnitType._ex);
    }
    public static
    boolean isHsize(
            XSymbol symbol)
    {
        return (getUnitType(symbol) == UnitType._hsize);
    }
    public static
    boolean isStretchable(
            XSymbol symbol)
    {
        XSymbol unitType = getUnitType(symbol);
        // The fil, fill and filll types have no conversion, so toInternal returns null for them.
        return (unitType == UnitType._fil ||
                unitType == UnitType._fill ||
                unitType == UnitType._filll);
    }

    public static
    boolean isLessThan(
            XSymbol lhsSymbol,
            XSymbol rhsSymbol)
    {
        XSymbol lhsType = getUnitType(lhsSymbol);
        XSymbol rhsType = getUnitType(rhsSymbol);

        // Only a side whose type differs and is not already internal is converted; two lengths of
        // the same type compare directly, and a side with no fixed conversion, such as em here
        // with no context, makes the answer false.
        if ((lhsType != rhsType) &&
                (lhsType != UnitType._internal)) {
            lhsSymbol = toInternal(lhsSymbol);
            if (lhsSymbol == null) {
                return false;
            }
        }
        if ((lhsType != rhsType) &&
                (rhsType != UnitType._internal)) {
            rhsSymbol = toInternal(rhsSymbol);
            if (rhsSymbol == null) {
                return false;
            }
        }

        int lhsNumer = getUnitNumer(lhsSymbol);
        int lhsDenom = getUnitDenom(lhsSymbol);
        int rhsNumer = getUnitNumer(rhsSymbol);
        int rhsDenom = getUnitDenom(rhsSymbol);

        // Shrinks only the left fraction by 10 until both cross products fit in an int, giving up
        // precision rather than overflowing; the loop ends because a zero numerator or denominator
        // never counts as overflow.
        do {
            if (!overflow(lhsNumer, rhsDenom) &&
                    !overflow(lhsDenom, rhsNumer)) {
                break;
            }

            lhsNumer /= 10;
            lhsDenom /= 10;
        } while (true);

        // Cross-multiplies: 1pt < 3bp becomes 2 / 1 against 6 / 1, and 2 * 1 < 6 * 1 is true.
        if (lhsNumer * rhsDenom <
                rhsNumer * lhsDenom) {
            return true;
        }
        return false;
    }

    public static
    XSymbol add(
            XSymbol lhsSymbol,
            XSymbol rhsSymbol)
    {
        return add(
                lhsSymbol,
                getUnitNumer(rhsSymbol),
                getUnitDenom(rhsSymbol));
    }
    public static
    XSymbol add(
            XSymbol lhsSymbol,
            int rhsNumer,
            int rhsDenom)
    {
        // A zero right side returns the left symbol itself rather than a new one.
        if ((rhsNumer == 0) ||
                (rhsDenom == 0)) {

            return lhsSymbol;
        }

        int lhsNumer = getUnitNumer(lhsSymbol);
        int lhsDenom = getUnitDenom(lhsSymbol);

        // Only the right side's numbers are used; the sum keeps the left side's unit type. For 1/4
        // + 1/4, gcd 4 gives (4 + 4) / 4 = 2 over 16 / 4 = 4, reduced to 1/2.
        int gcdDenom = gcd(lhsDenom, rhsDenom);
        int sumNumer = (lhsNumer * rhsDenom + rhsNumer * lhsDenom) / gcdDenom;
        int sumDenom = (lhsDenom * rhsDenom) / gcdDenom;

        // A zero sum reduces to 0 / 1, since gcd(0, d) is d.
        int gcdSum = gcd(sumNumer, sumDenom);
        return get(
                sumNumer / gcdSum,
                sumDenom / gcdSum,
                getUnitType(lhsSymbol));
    }

    public static
    XSymbol multiply(
            XSymbol lhsSymbol,
            XSymbol rhsSymbol)
    {
        return multiply(
                lhsSymbol,
                getUnitNumer(rhsSymbol),
                getUnitDenom(rhsSymbol));
    }
    public static
    XSymbol multiply(
            XSymbol lhsSymbol,
            int rhsNumer,
            int rhsDenom)
    {
        // The product keeps the left side's unit type.
        return internal(lhsSymbol, rhsNumer, rhsDenom, getUnitType(lhsSymbol));
    }
    public static
    XSymbol divide(
            XSymbol lhsSymbol,
            XSymbol rhsSymbol)
    {
        // Divides by multiplying with the flipped fraction; a zero right side gives a zero
        // denominator, and the left symbol comes back unchanged.
        return multiply(
                lhsSymbol,
                getUnitDenom(rhsSymbol),
                getUnitNumer(rhsSymbol));
    }

    public static
    XSymbol internal(
            XSymbol lhsSymbol,
            int rhsNumer,
            int rhsDenom)
    {
        // Scales and relabels as internal; toInternal applies each factor this way.
        return internal(lhsSymbol, rhsNumer, rhsDenom, UnitType._internal);
    }
    public static
    XSymbol internal(
            XSymbol lhsSymbol,
            int rhsNumer,
            int rhsDenom,
            XSymbol unitType)
    {
        int lhsNumer = getUnitNumer(lhsSymbol);
        int lhsDenom = getUnitDenom(lhsSymbol);

        // A left side of zero, or one with a zero denominator, is returned unchanged.
        if ((lhsNumer == 0) ||
                (lhsDenom == 0)) {

            return lhsSymbol;
        }

        do {
            if (!overflow(lhsNumer, rhsNumer) &&
                    !overflow(lhsDenom, rhsDenom)) {
                break;
            }

            lhsNumer /= 10;
            lhsDenom /= 10;
        } while (true);

        int productNumer = lhsNumer * rhsNumer;
        int productDenom = lhsDenom * rhsDenom;

        // Multiplying by zero gives an interned 0 / 1 of the requested type.
        if ((rhsNumer == 0) &&
                (productDenom != 0)) {

            return get(0, 1, unitType);
        }

        if ((productNumer == 0) ||
                (productDenom == 0)) {

            return lhsSymbol;
        }

        // For 2cm, 2 / 1 times 14400 / 254 is 28800 / 254, reduced by gcd 2 to 14400 / 127.
        int gcdProduct = gcd(productNumer, productDenom);
        return get(
                productNumer / gcdProduct,
                productDenom / gcdProduct,
                unitType);
    }

    private static
    boolean overflow(
            int lhs,
            int rhs)
    {
        // Tells whether |lhs| * |rhs| would exceed Integer.MAX_VALUE, using division so the test
        // itself cannot overflow: 100000 and 30000 overflow since MAX_VALUE / 100000 is 21474.
        if (!((lhs == 0) ||
                (rhs == 0))) {

            if (lhs < 0) {
                return overflow(-lhs, rhs);
            }
            if (rhs < 0) {
                return overflow(lhs, -rhs);
            }

            int dhs = Integer.MAX_VALUE / lhs;
            if (dhs < rhs) {
                return true;
            }
        }
        return false;
    }
    private static
    int gcd(
            int lhs,
            int rhs)
    {
        //	Gcd(a,b) = b	  if a = 0
        //			 = a      if b = 0
        //           = Gcd(b, r)
        //      [r == a Rem b]

        if ((lhs == 0) &&
                (rhs == 0)) {

            // Returning 1 for two zeros keeps every division by the result defined.
            return 1;
        }
    	if (lhs == 0) {
            return rhs;
		}
    	if (rhs == 0) {
            return lhs;
		}
        if (lhs < 0) {
            return gcd(-lhs, rhs);
		}
        if (rhs < 0) {
            return gcd(lhs, -rhs);
		}

    	int r = lhs;
    	int a = r;
    	int b = rhs;
    	// Euclid's loop: gcd(12, 18) steps through (18, 12), (12, 6), (6, 0) and returns 6.
    	do {
    		r = a % b;
    		a = b;
    		b = r;
    	} while (!(r == 0));
    	return a;
    }

    private static
    XSymbol toInternal(
            XSymbol symbol)
    {
        XSymbol unitType = getUnitType(symbol);

        if (unitType == UnitType._internal) {

            return symbol;

        } else if (unitType == UnitType._bp) {
            // 1bp == 1/72in
            return internal(symbol, unitsPerPoint, 1);

        } else if (unitType == UnitType._cc) {
            // 1cc == 12dd
            return internal(symbol, 14856*unitsPerPoint, 1157);

        } else if (unitType == UnitType._cm) {
            // 1cm == 7200/254pt
            return internal(symbol, 7200*unitsPerPoint, 254);

        } else if (unitType == UnitType._dd) {
            // 1dd == 1238/1157pt
            return internal(symbol, 1238*unitsPerPoint, 1157);

        } else if (unitType == UnitType._in) {
            // 1in == 72pt
            return internal(symbol, 72*unitsPerPoint, 1);

        } else if (unitType == UnitType._mm) {
            // 1mm == 720/254pt
            return internal(symbol, 720*unitsPerPoint, 254);

        } else if (unitType == UnitType._pc) {
            // 1pc == 12pt
            return internal(symbol, 12*unitsPerPoint, 1);

        } else if (unitType == UnitType._pt) {
            // 1pt == 1/72in
            return internal(symbol, unitsPerPoint, 1);

        } else if (unitType == UnitType._px) {
            // 1px == 1/72in
            return internal(symbol, unitsPerPoint, 1);

        } else if (unitType == UnitType._py) {
            // 1py == 1/72in
            return internal(symbol, unitsPerPoint, 1);

        } else if (unitType == UnitType._sp) {

            // 1pt == 65536sp
            return internal(symbol, unitsPerPoint, 65536);

        }
        // Any other type, including em, ex, mu, hsize, vsize and the fil family, has no fixed
        // factor.
        return null;
    }
    private static
    XSymbol toInternal(
            XSymbol symbol,
            UnitContext unitContext)
    {
        XSymbol unitType = getUnitType(symbol);

        // Without a context only the fixed conversions are possible.
        if (unitContext == null) {
            return toInternal(symbol);

        } else if (unitType == UnitType._em) {

            // 1em == context em width
            int emPoint = unitContext.getEmWidth();

            // Context sizes are used as internal-unit factors directly, without unitsPerPoint: 2em
            // with an em width of 20 gives 40.
            return internal(symbol, emPoint, 1);
        } else if (unitType == UnitType._ex) {

            // 1ex == context ex height
            int exPoint = unitContext.getExHeight();

            return internal(symbol, exPoint, 1);
        } else if (unitType == UnitType._mu) {

            // 1mu == 1/18em
            int emPoint = unitContext.getEmWidth();

            return internal(symbol, emPoint, 18);
        } else if (unitType == UnitType._hsize) {
            // 1hsize == context page width; vsize below uses the page height the same way.
            int hsizePoint = unitContext.getPageWidth();

            return internal(symbol, hsizePoint, 1);
        } else if (unitType == UnitType._vsize) {
            int vsizePoint = unitContext.getPageHeight();

            return internal(symbol, vsizePoint, 1);

        }
        // Units that do not depend on the context fall back to the fixed factors.
        return toInternal(symbol);
    }
}
