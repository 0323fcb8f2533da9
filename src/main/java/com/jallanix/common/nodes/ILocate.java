/*
 * Extends the SAX Locator with setters, so an object can store a parse location field by field or
 * copy it from another Locator.
 */
package com.jallanix.common.nodes;

import org.xml.sax.Locator;

public interface ILocate extends Locator
{
	// save location of this node from parser
		
	public void setPublicId
	(
		String id
	);		
	
	public void setSystemId
	(
		String id
	);		
	
	public void setLineNumber
	(
		int line
	);		
	
	public void setColumnNumber
	(
		int column
	);		
		
	public void setLocation
	(
		Locator loc
	);		
}
