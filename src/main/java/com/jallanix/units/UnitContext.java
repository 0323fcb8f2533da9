package com.jallanix.units;

import com.jallanix.types.XSymbol;

/**
 * Sizes, in internal units, that font- and page-relative units resolve to.
 */
public
interface UnitContext
{
    /** {@code ex} x-height of the text font */
    int getExHeight();
    /** {@code em} size of EmSquare in text font */
    int getEmWidth();

    /** {@code hsize} internal page width */
    int getPageWidth();
    /** {@code vsize} internal page height */
    int getPageHeight();


    int getUnitValue(
            XSymbol unitString);
}
