/*
 * Turns length strings such as "12.5pt", "-3em" or "50%" into interned unit-value symbols and
 * remembers each answer. The raw string's symbol stores, under each default unit type, the symbol
 * of its parsed value, so a repeat call costs one lookup. On a miss the single shared parser scans
 * the text into the shared result. The copy it returns then names a value symbol by its canonical
 * text, so different spellings of one value share that symbol.
 */
package com.jallanix.units;

import com.jallanix.symbols.MmlAttrib;
import com.jallanix.types.XSymbol;

public
class UnitAttrib extends
        MmlAttrib
{
    /**
     * One parser and one result are reused for every call, which is why both parse entry points
     * are synchronized.
     */
    private static final
    UnitAttrib target = new UnitAttrib();
    private static final
    UnitValue result = new UnitValue();


    private
    UnitAttrib()
    {
        super();
    }

    private static
    XSymbol get(
            XSymbol symbol,
            XSymbol option)
    {
        return (XSymbol) symbol.get(option);
    }
    private static
    void set(
            XSymbol symbol,
            XSymbol option,
            XSymbol value)
    {
        symbol.set(option, value);
    }

    public static
    synchronized
    XSymbol parseUnitValue(
            String unitString,
            XSymbol unitType)
    {
        if (unitString == null) {
            return null;
        }

        XSymbol keySymbol = UnitSymbol.get(unitString);

        XSymbol valueSymbol = get(keySymbol, unitType);
        if (valueSymbol != null) {
            return valueSymbol;
        }

        // The unit type passed in is the fallback for a bare number: parsePoint("12") yields 12pt,
        // while "12" under the default gives an internal value.
        UnitValue unitData = target.parse(unitString, unitType);

        // The copy has no symbol linked, so toString builds canonical text: "12.50pt" parses to
        // 1250/100 pt and becomes the symbol "12.5pt", which "12.5pt" also reaches.
        valueSymbol = UnitSymbol.get(unitData.toString());
        // The first value stored for a canonical name is kept.
        if (UnitSymbol.get(valueSymbol) == null) {
            UnitSymbol.set(valueSymbol, unitData);
        }

        set(keySymbol, unitType, valueSymbol);

        return valueSymbol;
    }
    public static
    XSymbol parseUnitValue(
            String unitString)
    {
        return parseUnitValue(
                unitString,
                UnitType._internal);
    }
    public static
    XSymbol parsePoint(
            String unitString)
    {
        return parseUnitValue(
                unitString,
                UnitType._pt);
    }
    public static
    XSymbol parsePixel(
            String unitString)
    {
        return parseUnitValue(
                unitString,
                UnitType._px);
    }

    private
    synchronized
    UnitValue parse(
            String string,
            XSymbol unitType)
    {
        setData(string);
        setPosition(0);
        result.setUnitType(unitType);
        parse();
        // Returns a copy so cached values never share the reused result object.
        return result.copy();
    }
    private
    void parse()
    {
        // Reads an optional sign, a decimal number, an optional '%'
        // and an optional unit name into the shared result.

        int decimalSeparator = 0;

        int decimalNumer = 0;
        int decimalDenom = 1;

        boolean decimalPlus = scanXmlChar('+');
        // Both signs are tried in turn; the flag set at the end records only that some sign was
        // written, which toString renders as a leading "+".
        boolean decimalMinus = scanXmlChar('-');

        int limit = getPosition();
        int end = getLength();
        while (limit < end) {

            char decimalValue = getChar(limit);
            if (Character.isDigit(decimalValue)) {

                // Digits after the '.' also scale the denominator: "12.5%" gives 125/10, then
                // 125/1000 after the '%'.
                // Fraction digits beyond what an int can hold are read but not kept.
                if (decimalSeparator == 0 ||
                        (decimalNumer <= (Integer.MAX_VALUE - 9) / 10 &&
                        decimalDenom <= Integer.MAX_VALUE / 1000)) {
                    decimalNumer *= 10;
                    decimalNumer += (decimalValue - '0');

                    if (decimalSeparator != 0) {
                        decimalDenom *= 10;
                    }
                }

            } else if (decimalValue == '.') {

                if (decimalSeparator != 0) {
                    // A second '.' ends the number, so "1.2.3" reads as 1.2 and leaves the
                    // position on the second '.'.
                    break;
                }

                decimalSeparator = 1;
            } else {

                break;
            }
            limit += 1;
        }

        if (decimalMinus) {
            decimalNumer = -decimalNumer;
        }

        setPosition(limit);

        if (scanXmlChar('%')) {

            decimalDenom *= 100;
        }
        scanXmlSpace();

        limit = getPosition();

        XSymbol unitType = result.getUnitType();
        if (scanXmlUnit() ||
                scanMmlPseudoUnit() ||
                scanMmlNamedSpace()) {

            String unitString = getString(limit, getPosition());
            // Goes through the same MmlSymbol lookup as the UnitType constants, so a scanned "cm"
            // is looked up just as UnitType._cm was.
            unitType = UnitType.get(unitString);
        }

        result.setUnitNumer(decimalNumer);
        result.setUnitDenom(decimalDenom);
        result.setUnitType(unitType);
        result.setUnitSign(decimalPlus ||
                decimalMinus);
    }
}
