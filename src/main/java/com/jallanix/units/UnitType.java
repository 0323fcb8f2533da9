/*
 * Names every recognised unit as a symbol, obtained once and shared, so the unit code can test a
 * type with ==; _internal marks values already in internal units, and fil, fill and filll are the
 * stretchable kinds.
 */
package com.jallanix.units;

import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public
class UnitType
{
    public static XSymbol _internal = get("internal");
    public static XSymbol _bp = get("bp");
    public static XSymbol _cc = get("cc");
    public static XSymbol _cm = get("cm");
    public static XSymbol _dd = get("dd");
    public static XSymbol _em = get("em");
    public static XSymbol _ex = get("ex");
    public static XSymbol _hsize = get("hsize");
    public static XSymbol _in = get("in");
    public static XSymbol _mm = get("mm");
    public static XSymbol _mu = get("mu");
    public static XSymbol _pc = get("pc");
    public static XSymbol _pt = get("pt");
    public static XSymbol _px = get("px");
    public static XSymbol _py = get("py");
    public static XSymbol _sp = get("sp");
    public static XSymbol _vsize = get("vsize");

    public static XSymbol _fil = get("fil");
    public static XSymbol _fill = get("fill");
    public static XSymbol _filll = get("filll");


    private
    UnitType()
    {
        super();
    }

    protected static
    XSymbol get(
            String unitString)
    {
        // Same MmlSymbol lookup the parser uses when it maps a scanned unit name to its type.
        return MmlSymbol.get(unitString);
    }
}
