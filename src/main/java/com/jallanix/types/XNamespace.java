package com.jallanix.types;

/**
	XNamespace is a named symbol table.  It is a collection of all local symbols.
*/
public class XNamespace extends XSymbolTable implements IElement, IValue, IPair {

	// --- Private Data ---
	private XSymbol name = null ;

	// --- Constructors ---

	public XNamespace(final String name)
	{
		super();
		// The name symbol is looked up through this namespace's own get(String).
		setName( get(name) );
	}

	public XNamespace(final XSymbol name)
	{
		super();
		setName( name);
	}

	// --- Set/Get ---

	/** getName */
	public XSymbol getName()
	{
		assert(invalid() == false) ;
		return name ;
	}
	/** setName */
	private void setName(final XSymbol symbol)
	{
		assert(invalid() == false) ;
		name = symbol ;
	}

	public String getNsName()
	{
		return getName().getName() ;
	}

	// --- Abstract ---

	/** destroy */
	public void destroy()
	{
		// setName asserts validity, so the name is cleared before super.destroy().
		setName(null) ;
		super.destroy() ;
	}

	// --- Operators ---

	/** toString */
	public String toString()
	{
		return "{"+getNsName()+"}" ;
	}

	/**
	 * A namespace is shared rather than copied. destroyElement destroys it, but destroyValue
	 * leaves it alive.
	 */
	public IElement copyElement()	{return this;}
	public void destroyElement()	{destroy();}
	public boolean equalElement(final IElement element)	{return equal((XNamespace)element);}

	public IValue copyValue()		{return this;}
	public void destroyValue()		{}
	public boolean equalValue(final IValue value)		{return equal((XNamespace)value);}

	// --- IPair ---

	/**
		Makes the name symbol of the namespace the key.
	*/
	public IKey getPairKey()
	{
		return getName() ;
	}

	public void setPairKey( final IKey key )
	{
		setName( (XSymbol)key );
	}

	/**
		Makes the object a value, by making itself the value.
	*/
	public IValue getPairValue()
	{
		// The namespace is its own pair value, keyed by its name symbol, so setPairValue ignores
		// its argument.
		return this;
	}

	public void setPairValue( final IValue value)
	{
	}

	// --- IAdaptor ---
	public IKey copyKey( final IKey value )
	{
		// Keys and values are shared, so copying returns the argument and destroying does nothing.
		return value;
	}

	public IValue copyValue( final IValue value )
	{
		return value;
	}

	public void destroyKey( final IKey value )
	{
	}

	public void destroyValue( final IValue value )
	{
	}

	public boolean equalKey( final IKey value )
	{
		return getPairKey().equalKey(value) ;
	}
}
