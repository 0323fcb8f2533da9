/*
 * Holds one key and one value and owns both: each setter passes the previous occupant to
 * destroyKey or destroyValue before storing the new one, and the copy constructor copies both
 * through copyKey and copyValue. Destruction is marked by storing the shared invalid XInteger as
 * the value, which invalid() tests and every accessor asserts against.
 */
package com.jallanix.types;

import com.jallanix.object.XObject;

public class XPair implements IElement, IPair {

	// --- Private Data ---
	private IKey key = null;
	private IValue value = null;

	// --- Constructors ---

	public XPair()
	{
		super() ;
		XObject.createCount(this) ;
	}

	public XPair(final XPair pair)
	{
		this();
		// Copies go through the source pair's own adaptor, so a key or value whose copy returns
		// itself, as a symbol's does, ends up shared by both pairs rather than duplicated.
		setPairKey( pair.copyKey(pair.getPairKey()) );
		setPairValue( pair.copyValue(pair.getPairValue()) );
	}

	public XPair(final IKey key)
	{
		this();
		setPairKey( key );
	}

	public XPair(final IKey key, final IValue value)
	{
		this(key);
		setPairValue( value );
	}

	// --- Abstract Base Class ---

	/** copy */
	public XPair copy()
	{
		return new XPair(this) ;
	}

	/** destroy */
	public void destroy()
	{
		// The key is released first because setPairValue below makes invalid() true, after which
		// the key setter's assertion would fail; a second destroy fails the same way.
		setPairKey(null);
		setPairValue(XInteger.getInvalidObject()) ;
		XObject.destroyCount(this) ;
	}

	/** invalid */
	public boolean invalid()
	{
		return XInteger.isInvalidObject(value) ;
	}

	/** equal */
	public boolean equal(final XPair value)
	{
		// Identity only: two distinct pairs holding equal keys and values are not equal.
		return this == value ;
	}

	/** toString */
	public String toString()
	{
		StringBuffer str = new StringBuffer() ;

		str.append("[").append(getPairKey()) ;
		str.append(" . ").append(getPairValue()).append("]") ;

		return str.toString() ;
	}

	// --- IElement ---

	/** copyElement */
	public IElement copyElement()
	{
		return copy() ;
	}
	/** destroyElement */
	public void destroyElement()
	{
		destroy();
	}
	/** equalElement */
	public boolean equalElement(IElement element) // key
	{
		if ( element instanceof XPair )
			return equal((XPair)element) ;
		else
			return false ;
	}

	// --- IPair ---

	public IKey getPairKey()			{assert(invalid() == false) ; return key;}
	public IValue getPairValue()		{assert(invalid() == false) ; return value;}

	public synchronized void setPairKey(final IKey key)		{assert(invalid() == false) ; destroyKey(this.key); this.key = key;}
	public synchronized void setPairValue(final IValue value)	{assert(invalid() == false) ; destroyValue(this.value); this.value = value;}

	// --- IAdaptor ---

	public IKey copyKey( final IKey key )
	{
		return key == null ? null : key.copyKey() ;
	}

	public IValue copyValue( final IValue value )
	{
		return value == null ? null : value.copyValue() ;
	}

	public void destroyKey( final IKey key )
	{
		if ( key != null ) key.destroyKey();
	}

	public void destroyValue( final IValue value )
	{
		if ( value != null ) value.destroyValue();
	}

	public boolean equalKey( final IKey key )
	{
		// A null argument matches only a null stored key; otherwise the argument's equalKey
		// decides, so for symbol keys two names with the same text match.
		return key == null ? getPairKey() == null : key.equalKey(getPairKey());
	}

	public boolean equalValue( final IValue value )
	{
		return value == null ? getPairValue() == null : value.equalValue(getPairValue());
	}
}
