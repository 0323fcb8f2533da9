package com.jallanix.types;

/**
 * Abstraction of values.
 */
public interface IValue 
{
	// copy
	
	public IValue copyValue();
	
	// destroy
	
	public void destroyValue();
	
	// equal
	
	public boolean equalValue(IValue value);
}
