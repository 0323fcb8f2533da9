package com.jallanix.types;

/**
 * Abstraction of a table.
 */
public interface ITable 
{
	// access
	
	public IValue get(IKey key);

	/**
	 * Returns defaultValue for a missing key without adding an entry.
	 */
	public IValue get(IKey key, IValue defaultValue);
	
	public void set(IKey key, IValue value);	

	// removal
	
	public void remove(IKey key);
}
