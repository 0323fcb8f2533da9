/*
 * Wraps a String array as one element and value, where null means empty and a shared zero-length
 * array marks a destroyed instance that getValues and setValues assert against. Copies share the
 * array reference, and equal compares array identity, so enums built from separate arrays holding
 * the same strings are unequal. isElt, getHead and getTail return false or null on a null or empty
 * array.
 */
package com.jallanix.types;

import com.jallanix.object.XObject;

/**
 * List of strings.
 */
public class XEnum implements IElement, IValue
{
	/**
	 * Checked by reference in invalid(), so a zero-length array supplied by a caller does not
	 * count as invalid; only destroy installs this one.
	 */
	private static final String[] invalid = new String[0];

	private String[] values;
	
	public XEnum() 
	{
		values = null;
		XObject.createCount(this);
	};

	public XEnum(XEnum e) 
	{
		this();
		setValues(e.getValues());
	};

	public XEnum(String[] s) 
	{
		this();
		setValues(s);
	};

	public XEnum(String s) 
	{
		this(new String[] { s });
	};
	
	public XEnum copy() 
	{
		return new XEnum(this);		
	};

	public void destroy() 
	{
		setValues(invalid);
		XObject.destroyCount(this);
	};	
	
	public String[] getValues() 
	{
		assert(!invalid());
		return values;
	};
	
	public void setValues(String[] values) 
	{
		assert(!invalid());
		this.values = values;
	};
	
	public boolean invalid() 
	{
		return values == invalid;
	};

	public boolean equal(XEnum e) 
	{
		if (e == null) return false;
		return getValues() == e.getValues();
	};		
	
	public String toString() 
	{
		String[] values = getValues();
		if (values == null) return "null";
		StringBuffer ss = new StringBuffer();
		ss.append("[");
		int length = values.length;
		for (int n = 0; n < length; n++) {
			if (n > 0) ss.append(", ");
			ss.append(values[n]);
		}
		ss.append("]");
		return ss.toString();
	};	
	
	// element
	
	public IElement copyElement() 
	{
		return copy();
	};
	
	public void destroyElement() 
	{
	};
	
	public boolean equalElement(IElement e) 
	{
		if (e instanceof XEnum) return equal((XEnum)e);
		return false;
	};
				
	// value
	
	public IValue copyValue() 
	{
		return copy();
	};
	
	public void destroyValue() 
	{
	};
	
	public boolean equalValue(IValue v)
	{
		if (v instanceof XEnum) return equal((XEnum)v);
		return false;
	};
	
	// collection

	public boolean isEmpty() 
	{
		return getValues() == null;
	};	
	
	public boolean isElt(String v) 
	{
		String[] values = getValues();
		if (values == null) return false;
		for (String s: values) {
			// equals is called on the stored string, so a null entry throws NullPointerException
			// while a null v simply yields false.
			if (s.equals(v)) return true;
		}
		return false;
	};	

	public String getHead()
	{
		if (isEmpty() || getValues().length == 0) return null;
		return getValues()[0];
	};
	
	public String getTail()
	{
		if (isEmpty() || getValues().length == 0) return null;		
		return getValues()[getValues().length - 1];
	};		
}
