/*
 * Boxes a mutable int for use as element, iterator, key and value, with each interface's copy,
 * destroy and equality calls forwarding to copy, destroy and equal. destroy writes a reserved
 * value into the int, after which invalid() is true and the asserting accessors reject use; a
 * static instance destroyed at class load serves as the shared invalid object. Static helpers pack
 * and extract bit fields.
 */
package com.jallanix.types;

import com.jallanix.object.XObject;

public class XInteger implements IElement, IIterator, IKey, IValue
{
	private static final int invalidValue = 0x0BADF00D;

	private static final XInteger invalidObject = new XInteger();
	
	static {
		invalidObject.destroy();
	}

	public static int getInvalidValue() 
	{
		return invalidValue;
	};
	
	public static boolean isInvalidValue(int value)
	{
		return value == getInvalidValue();
	};

	public static XInteger getInvalidObject() 
	{
		return invalidObject;
	};
	
	public static boolean isInvalidObject(Object object)
	{
		return object == getInvalidObject();
	};
	
	private int integerValue;
	
	public XInteger()
	{
		this.integerValue = 0;
		XObject.createCount(this);
	};
	
	public XInteger(XInteger integer) 
	{
		this();
		setIntegerValue(integer.getIntegerValue());
	};

	public XInteger(int integerValue)
	{
		this();
		setIntegerValue(integerValue);
	};
	
	public int getIntegerValue() 
	{
		assert(!invalid());
		return integerValue;
	};
	
	public void setIntegerValue(int integerValue)
	{
		assert(!invalid());
		this.integerValue = integerValue;
	};
	
	public int hash()
	{
		return getIntegerValue();
	};
	
	public XInteger copy() 
	{
		return new XInteger(this);
	};

	public void destroy() 
	{
		setIntegerValue(getInvalidValue()); 
		XObject.destroyCount(this);
	};

	public boolean invalid()
	{
		// Reads the field directly because getIntegerValue asserts !invalid() and would recurse; a
		// live instance holding the reserved value also reports invalid.
		return isInvalidValue(integerValue);
	};

	public boolean equal(XInteger integer) 
	{
		if (integer == null) return false;
		return getIntegerValue() == integer.getIntegerValue();
	};
	
	public String toString() 
	{
		return Integer.toString(getIntegerValue());
	};
	
	// element

	public IElement copyElement() 
	{
		return copy();
	};

	public void destroyElement() 
	{
		destroy();
	};
	
	public boolean equalElement(IElement integer) 
	{
		if (integer instanceof XInteger) return equal((XInteger)integer);
		return false;
	};
	
	// iterator
	
	public IIterator copyIterator() 
	{
		return copy();
	};

	public void destroyIterator() 
	{
		destroy();
	};
	
	public boolean equalIterator(IIterator integer) 
	{
		if (integer instanceof XInteger) return equal((XInteger)integer);
		return false;
	};
	
	// key
	
	public int hashKey()
	{
		return hash();
	};
	
	public IKey copyKey() 
	{
		return copy();
	};
	
	public void destroyKey() 
	{
		destroy();
	};
		
	public boolean equalKey(IKey integer)
	{
		if (integer instanceof XInteger) return equal((XInteger)integer);
		return false;
	};	

	// value
	
	public IValue copyValue() 
	{
		return copy();
	};
	
	public void destroyValue() 
	{
		destroy();
	};
	
	public boolean equalValue(IValue integer)
	{
		if (integer instanceof XInteger) return equal((XInteger)integer);
		return false;
	};	
	
	// static
	
	// bits
	
	public static int bit(int b) 
	{
		return 1 << b;
	};	
	
	public static int bits(int b)
	{
		// Mask of the low b bits: bits(6) is 64 - 1 = 63; for b of 32 the shift wraps to 1 << 0,
		// giving 0.
		return bit(b) - 1;		
	};
	
	public static int getBits(int a, int b, int s) 
	{
		// Extracts field b of width s, counted from the low end; e.g. getBits(0x1234, 1, 8) shifts
		// right 8 and masks with 0xFF, giving 0x12.
		return (a >> (b * s)) & bits(s);
	};
	
	public static int putBits(int a, int b, int s) 
	{		
		// Shifts a left by s and appends the low s bits of b; e.g. putBits(0x12, 0x34, 8) gives
		// 0x1234.
		return (a << s) | (b & bits(s));
	};	
	
	// bits: 6
	
	public static int get6(int a, int b) 
	{
		return getBits(a, b, 6);
	};
	
	public static int put6(int a, int b) 
	{
		return putBits(a, b, 6);
	};	
	
	// bits: 8
	
	public static int get8(int a, int b) 
	{
		return getBits(a, b, 8);
	};
	
	public static int put8(int a, int b) 
	{
		return putBits(a, b, 8);
	};	
}
