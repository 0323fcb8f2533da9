package com.jallanix.types;

/**
 * Abstraction of an iterator.
 */
public interface IIterator 
{
	// copy
	
	public IIterator copyIterator();
	
	// destroy
	
	public void destroyIterator();
	
	// equal
	
	public boolean equalIterator(IIterator i);
}
