package com.jallanix.types;

/**
 * Abstraction of a pair.
 */
public interface IPair 
{
	// access to pair

	public IKey getPairKey();
	
	public IValue getPairValue();
	
	public void setPairKey(IKey key);
	
	/**
	 * XAssoc.set passes the new value here for both new and existing pairs.
	 */
	public void setPairValue(IValue value);

	// copy
	
	public IKey copyKey(IKey key);
	
	public IValue copyValue(IValue value);
	
	// destroy
	
	public void destroyKey(IKey key);
	
	public void destroyValue(IValue value);
	
	// equal
	
	public boolean equalKey(IKey key);
	
	public boolean equalValue(IValue value);
}
