/*
 * Holds one length as a fraction (numerator over denominator, with a non-zero denominator
 * asserted), a unit type symbol and an explicit-sign flag, plus a link back to the symbol it is
 * stored under. UnitSymbol attaches instances to symbols and reads them through the getters, and
 * UnitAttrib builds them while parsing. Each accessor asserts the value is still valid, which
 * depends only on the symbol link, so destroy ends its use.
 */
package com.jallanix.units;

import com.jallanix.object.XObject;
import com.jallanix.types.IElement;
import com.jallanix.types.IValue;
import com.jallanix.types.XSymbol;

public
class UnitValue implements
        IElement,
        IValue
{
    /**
     * Symbol this value is stored under; null until UnitSymbol.set links it, and the invalid
     * symbol after destroy.
     */
    private
    XSymbol symbol;
    private
    int numer;
    private
    int denom;
    private
    XSymbol type;
    /**
     * Whether the text had an explicit sign; toString shows it as a leading "+" on non-negative
     * numbers.
     */
    private
    boolean sign;


    public
    UnitValue()
    {
        super();
        symbol = null;
        numer = 0;
        denom = 1;
        type = UnitType._internal;
        sign = false;
        XObject.createCount(this);
    }
    public
    UnitValue(
            final
            UnitValue other)
    {
        // The symbol link is not copied, so a copy's toString computes its text; UnitAttrib relies
        // on this to name a freshly parsed value.
        this();
        setUnitNumer(other.getUnitNumer());
        setUnitDenom(other.getUnitDenom());
        setUnitType(other.getUnitType());
        setUnitSign(other.getUnitSign());
    }
    public
    UnitValue(
            final
            int newNumer,
            final
            int newDenom,
            final
            XSymbol newType)
    {
        this();
        setUnitNumer(newNumer);
        setUnitDenom(newDenom);
        setUnitType(newType);
    }

    public
    XSymbol getSymbol()
    {
        assert !(invalid());
        return symbol;
    }
    public
    void setSymbol(
            final
            XSymbol symbol)
    {
        assert !(invalid());
        this.symbol = symbol;
    }

    public
    int getUnitNumer()
    {
        assert !(invalid());
        return numer;
    }
    public
    void setUnitNumer(
            final
            int numer)
    {
        assert !(invalid());

        this.numer = numer;
    }
    public
    int getUnitDenom()
    {
        assert !(invalid());
        return denom;
    }
    public
    void setUnitDenom(
            final
            int denom)
    {
        assert !(invalid());
        assert !(denom == 0);

        this.denom = denom;
    }
    public
    XSymbol getUnitType()
    {
        assert !(invalid());
        return type;
    }
    public
    void setUnitType(
            final
            XSymbol type)
    {
        assert !(invalid());
        this.type = type;
    }
    public
    boolean getUnitSign()
    {
        assert !(invalid());
        return sign;
    }
    public
    void setUnitSign(
            final
            boolean sign)
    {
        assert !(invalid());

        this.sign = sign;
    }

    public
    UnitValue copy()
    {
        return new UnitValue(this);
    }
    public
    void destroy()
    {
        setUnitNumer(0);
        setUnitDenom(1);
        setUnitSign(false);
        setUnitType(null);
        // Invalidated last, since each setter above asserts the value is still valid.
        setSymbol(XSymbol.getInvalidSymbol());
    }
    public
    boolean invalid()
    {
        return XSymbol.isInvalidSymbol(symbol);
    }
    public
    boolean equal(
            final
            UnitValue other)
    {
        if (other == null) {
            return false;
        }
        // Compares the stored fraction, not its value, so 1/2 and 2/4 differ; the symbol link is
        // ignored.
        if (getUnitNumer() != other.getUnitNumer()) {
            return false;
        }
        if (getUnitDenom() != other.getUnitDenom()) {
            return false;
        }
        if (getUnitType() != other.getUnitType()) {
            return false;
        }
        if (getUnitSign() != other.getUnitSign()) {
            return false;
        }
        return true;
    }
    protected static
    String getUnitString(
            int numer,
            int denom,
            XSymbol type)
    {
        // 6 / 4 gives "1.5", and 4 / 2 gives "2.0", trimmed to "2"; a unit name follows unless the
        // type is internal, as in "2pt".
        String unitData = "" + ((double) numer / (double) denom);
        if (unitData.endsWith(".0")) {
            unitData = unitData.substring(0, unitData.length() - 2);
        }
        if (type != UnitType._internal) {
            unitData = unitData + type.getName();
        }
        return unitData;
    }
    protected static
    String getUnitString(
            int numer,
            int denom,
            XSymbol type,
            boolean sign)
    {
        String unitSign = "";
        // Negative numbers already carry "-", so with the sign flag 3pt shows as "+3pt" and -3pt
        // as "-3pt".
        if (sign  &&  (numer >= 0)) {
            unitSign = unitSign + "+";
        }
        return unitSign + getUnitString(numer, denom, type);
    }
    public
    String toString()
    {
        XSymbol unitSymbol = getSymbol();
        if (unitSymbol != null) {
            return unitSymbol.getName();
        }
        return getUnitString(
                getUnitNumer(),
                getUnitDenom(),
                getUnitType(),
                getUnitSign());
    }

    public
    IElement copyElement()
    {
        return copy();
    }
    /**
     * Leaves the value intact, while destroyValue runs destroy.
     */
    public
    void destroyElement()
    {
    }
    public
    boolean equalElement(
            final
            IElement other)
    {
        if (other instanceof UnitValue) {
            return (equal((UnitValue) other));
        }
        return false;
    }

    public
    IValue copyValue()
    {
        return copy();
    }
    public
    void destroyValue()
    {
        destroy();
    }
    public
    boolean equalValue(
            final
            IValue other)
    {
        if (other instanceof UnitValue) {
            return (equal((UnitValue) other));
        }
        return false;
    }
}
