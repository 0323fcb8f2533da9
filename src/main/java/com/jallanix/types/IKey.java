package com.jallanix.types;

/**
 * Abstraction of a key.
 */
public interface IKey 
{
	// hash
	
	public int hashKey();

	// copy
	
	public IKey copyKey();
	
	// destroy
	
	public void destroyKey();
	
	// equal
	
	public boolean equalKey(IKey k);
}
