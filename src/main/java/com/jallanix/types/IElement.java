package com.jallanix.types;

/**
 * Abstraction of an element.
 */
public interface IElement 
{
	// copy
	
	public IElement copyElement();
	
	// destroy
	
	public void destroyElement();
	
	// equal
	
	public boolean equalElement(IElement value);
}
