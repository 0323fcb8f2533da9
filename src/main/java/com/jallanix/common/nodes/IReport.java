package com.jallanix.common.nodes;

import org.xml.sax.Locator;

 /************************************************************************
 This is an interface for reporting the results of parsing.
 *************************************************************************/

public interface IReport
{
	// report warnings and errors found while parsing
	
	public void warning
	(
		Locator loc,
		String msg
	);
	
	public void error
	(
		Locator loc,
		String msg
	);
	
	/**
	 * Most severe of the three report levels. Each report carries the locator of the input it
	 * concerns.
	 */
	public void fatal
	(
		Locator loc,
		String msg
	);
}
