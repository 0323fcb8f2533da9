package com.jallanix.types;

/**
	XSymbolTable - a table of symbols looked up by name.
*/
public class XSymbolTable extends XTable {

	// --- Private Data ---
	private XSymbol symbolKey = null ;

	// --- Constructors ---

	public XSymbolTable()
	{
		super() ;
		// This is one reusable lookup key whose table is this table, so copies made from it belong
		// here too.
		symbolKey = new XSymbol() ;
		symbolKey.setTable(this) ;
	}

	// --- Abstract ---

	/**
		destroy - the table can no longer be used, it must be deleted.
	*/
	public void destroy()
	{
		symbolKey.destroy() ;
		symbolKey = null ;
		super.destroy() ;
	}

	/** toString */
	public String toString()
	{
		return "{}";
	}

	// --- IAssoc ---
	// createPair, destroyPair

	/**
		createBucket - creates a bucket whose pairs are copies of the symbol keys
		and which destroys those symbols when the pair is removed.
	*/
	protected XAssoc createBucket()
	{
		return new XAssoc() {
			public IPair createPair(final IKey key)
			{
				XSymbol symbol = (XSymbol)key ;
				// Stored pairs are copies of the lookup key, so symbolKey itself is never stored.
				// Removing a pair destroys its copy.
				return symbol.copy() ;
			}
			public void destroyPair(final IPair pair)
			{
				final XSymbol symbol = (XSymbol)pair ;
				symbol.destroy() ;
			}
		} ;
	}

	protected XAssoc getBucket(final IKey key)
	{
		return setBucket(key) ;
	}

	// --- Symbol Key ---
	public synchronized XSymbol get(final String name)
	{
		// The shared key is renamed before each lookup, hence synchronized.
		symbolKey.setName(name) ;
		return (XSymbol) get(symbolKey) ;
	}

}
