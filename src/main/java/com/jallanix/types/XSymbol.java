/*
 * Named symbols that carry an optional owning table and a lazily created property list keyed by
 * other symbols, and that act as their own key, value and pair, so their copy methods return the
 * same instance and their element, key and value destroy methods do nothing. Integer properties go
 * through getPropertyValue and setPropertyValue, and sortSymbols orders an array by one such
 * property using a static compare key set only while the sort runs. A destroyed symbol is
 * recognized by its name being the exact invalidString instance.
 */
package com.jallanix.types;

import com.jallanix.object.XObject;

import java.util.Arrays;

public class XSymbol implements IElement, IKey, IValue, IPair, ITable, Comparable {

	// --- Private Data ---
	private final static String invalidString = "0xbadf00d" ;
	private final static XSymbol invalidSymbol ;

	private XSymbolTable table = null ;
	private String name = null ;
	private XAssoc2 propertyList = null;
	private static XSymbol compareKey = null ; // property key used by compareTo while sorting

	// --- Constructors/Destructors ---

	static {
		// The shared invalid symbol is built and destroyed once, so its name becomes the invalid
		// string and invalid() reports true; isInvalidSymbol then tests identity against it.
		invalidSymbol = new XSymbol() ;
		invalidSymbol.destroy() ;
	}

	/** default constructor */
	public XSymbol()
	{
		super() ;
		XObject.createCount(this) ;
	}

	/** copy constructor */
	public XSymbol(final XSymbol value)
	{
		this();
		setName(value.getName()) ;
		// The property list is not copied, so the new symbol starts with no properties.
		setTable(value.getTable()) ;
	}

	/** name constructor */
	public XSymbol(final String name)
	{
		this() ;
		setName(name) ;
	}

	// --- Misc ---

	/** getInvalidString */
	public static String getInvalidString()
	{
		return invalidString ;
	}

	public static boolean isInvalidString(final String value)
	{
		// Reference comparison: only the invalidString instance itself counts, not another string
		// with the same characters.
		return value == invalidString ;
	}

	/** getInvalidSymbol */
	public static XSymbol getInvalidSymbol()
	{
		return invalidSymbol ;
	}

	public static boolean isInvalidSymbol(final Object value)
	{
		return value == invalidSymbol ;
	}

	// --- Set/Get ---

	/** getTable */
	public XSymbolTable getTable()
	{
		assert(invalid() == false) ;
		return table ;
	}

	/** setTable */
	protected void setTable( final XSymbolTable table )
	{
		assert(invalid() == false) ;
		this.table = table ;
	}

	/** getName */
	public String getName()
	{
		assert(invalid() == false) ;
		return name ;
	}

	/** setName */
	protected void setName(final String name)
	{
		assert(invalid() == false) ;
		this.name = name ;
	}

	/** getPropertyList */
	private XAssoc2 getPropertyList()
	{
		assert(invalid() == false) ;
		return propertyList ;
	}

	private synchronized void createPropertyList()
	{
		assert(invalid() == false) ;

		if ( propertyList == null )
			propertyList = new XAssoc2() ;
	}

	/** destroyPropertyList */
	private synchronized void destroyPropertyList()
	{
		assert(invalid() == false) ;

		if ( propertyList != null )
			propertyList.destroy() ;
		propertyList = null ;
	}

	// --- Compare ---

	private static XSymbol getCompareKey()
	{
		assert( compareKey != null ) ;
		return compareKey ;
	}

	private static void setCompareKey( final XSymbol key )
	{
		assert( compareKey == null || key == null ) ;
		compareKey = key ;
	}

	private int getCompareValue()
	{
		return getPropertyValue(getCompareKey()) ;
	}

	// --- Abstract ---

	/** copy */
	public XSymbol copy()
	{
		return new XSymbol(this) ;
	}

	/** destroy */
	public void destroy()
	{
		// The property list is dropped while the name is still valid, since destroyPropertyList
		// asserts invalid() is false; once the name is replaced, every asserting accessor fails.
		destroyPropertyList() ;
		setName(getInvalidString()) ;
		XObject.destroyCount(this) ;
	}

	/** invalid */
	public boolean invalid()
	{
		return isInvalidString(name) ;
	}

	/** equal */
	public boolean equal(final XSymbol value)
	{
		if ( this == value ) return true ;
		if ( value == null ) return false ;

		final String str1 = getName() ;
		final String str2 = value.getName() ;

		if ( str1 == str2 ) return true ;
		if ( str1 == null || str2 == null )	return false ;

		// Tables are not compared, so same-named symbols from different tables are equal.
		return str1.equals(str2) ;
	}

	/** toString */
	public String toString(){

		String name = "" ;

		// Prefixes the table's text, so a symbol named x in a namespace named ns prints as {ns}x,
		// and one in a plain symbol table as {}x.
		if ( getTable() != null )
			name = name + getTable().toString() ;
		if ( getName() == null )
			return name + "[null]" ;
		else
			return name + getName() ;
    }

	// --- IElement ---

	/** copyElement */
	public IElement copyElement()
	{
		return this ; // symbols are shared
	}
	/** destroyElement */
	public void destroyElement()
	{
		// symbols are shared, so they are not destroyed here
	}
	/** equalElement */
	public boolean equalElement(IElement element) // key
	{
		return equal((XSymbol)element) ;
	}

	// --- IKey ---

	public int hashKey()
	{
		final String str = getName() ;
		if ( str == null ) return 0 ;
		int h = 0 ;
		int g = 0 ;
		final int n = str.length() ;
		// Shifts four bits per character, folds the top nibble back into the low bits and clears
		// it, so the result stays between 0 and 2^28-1; for example "ab" gives 97, then 97*16+98 =
		// 1650.
		for (int i = 0; i < n; i++)
		{
	        h = (h << 4) + str.charAt(i) ;
		    if ((g = h & 0xf0000000) != 0)
		        h ^= g >> 24 ;
		    h &= ~g ;
		}
		return h ;
	}

	public IKey copyKey()			{return this ; }
	public void destroyKey()		{}
	public boolean equalKey(final IKey value)		{return equal((XSymbol)value);}

	// --- IValue ---

	public IValue copyValue()		{	return this ;}
	public void destroyValue()	{}
	public boolean equalValue(final IValue value)		{return equal((XSymbol)value);}

	// --- IPair ---

	public IKey getPairKey()	{return this;}
	public IValue getPairValue()	{return this;}
	public void setPairKey(final IKey key)		{	}
	public void setPairValue(final IValue value)	{	}

	// --- IAdaptor ---

	public IKey copyKey( final IKey key )		{return key ;	}
	public IValue copyValue( final IValue value )	{return value ;	}
	public void destroyKey( final IKey key )	{	}
	public void destroyValue( final IValue value )	{	}

	// --- ITable ---
	public IValue get(final IKey key)							{return get(key,null) ;}
	public IValue get(final IKey key, final IValue notfound)		{return getPropertyList() == null ? notfound : getPropertyList().get(key,notfound) ;}
	public void set(final IKey key, final IValue object)		{createPropertyList(); getPropertyList().set(key, object);}
	public void remove(final IKey key)							{if ( getPropertyList() != null ) getPropertyList().remove(key);}

	// --- Interface Comparable ---

	public int compareTo(Object value)
	{
		// Subtracts this symbol's value from the other's, so larger values sort first: with this
		// at 3 and the other at 5 the result is 2 and this symbol sorts after the other.
		return ((XSymbol)value).getCompareValue() - this.getCompareValue() ;
	}

	// --- Properties ---

	public int getPropertyValue(final XSymbol key)
	{
		IValue value = get(key) ;
		if ( value instanceof XInteger )
			return ((XInteger)value).getIntegerValue() ;
		// A missing property, or one whose value is not an XInteger, reads as 0.
		return 0 ;
	}

	public void setPropertyValue(final XSymbol key, final int n)
	{
		IValue value = get(key) ;
		// An existing XInteger is updated in place, so every holder of that object sees the new
		// number; otherwise a new one is stored.
		if ( value instanceof XInteger )
			((XInteger)value).setIntegerValue(n) ;
		else
			set(key, new XInteger(n) ) ;
	}

	// --- Static Functions ---
	public static synchronized void sortSymbols(final XSymbol[] array, final int from, final int to, final XSymbol key)
	{
		// The class lock keeps concurrent sorts from replacing the single static key that every
		// comparison reads, and clearing it afterwards lets the next setCompareKey assertion pass.
		setCompareKey(key) ;
		Arrays.sort( array, from, to ) ;
		setCompareKey(null) ;
	}

}
