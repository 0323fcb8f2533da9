package com.jallanix.common.nodes;

import com.jallanix.common.types.ZObject;

import org.xml.sax.Locator;

/*************************************************************************
These messages are produced by the parser, based on locations, 
for errors and verification reports.

The intended use of this class is encapsulating and classifying 
various messages. 
**************************************************************************/

public class XmlMessage extends ZObject implements ILocate, Comparable
{
	// public static levels of messages
	
	public static final int warning = 0;
	/**
	 * Higher numbers are more severe. compareTo relies on this order.
	 */
	public static final int error = 1;
	public static final int fatal = 2;
	
	// private various controls of messages 
	
	private int messageLevel;	// level of message
	private String systemId;	// system id (path)
	private String publicId;	// public id
	private int lineNumber;		// line of message
	private int columnNumber;	// column of message
	private String message;		// text of message
	
	// private initial constructor
	
	private XmlMessage
	(
		int m_level, 
		Locator m_loc, 
		String m_msg 
	)
	{
		// Defaults come first so that a null locator leaves the location as null ids and line and
		// column 0.
		messageLevel = error;
		systemId = null;
		publicId = null;
		lineNumber = 0;
		columnNumber = 0;
		message = null;
		
		// The level is not range-checked. An unknown level prints no tag in toString.
		setMessageLevel(m_level);
		setLocation(m_loc);
		setMessage(m_msg);
	}
	
	// createMessage
	
	public static XmlMessage createMessage
	(
		int level,
		Locator loc,
		String msg
	)
	{
		return new XmlMessage(level, loc, msg);
	}	

	// getMessageLevel
	
	public int getMessageLevel
	(
	)
	{
		return this.messageLevel;
	}
	
	// setMessageLevel
	
	private void setMessageLevel
	(
		int val
	)
	{
		this.messageLevel = val;
	}
		
	// getMessage
	
	public String getMessage
	(
	)
	{
		return this.message;
	}
	
	// setMessage
	
	private void setMessage
	(
		String val
	)
	{
		this.message = val;
	}
	
	// toString
	
	public String toString
	(
	)
	{
		String loc = "";
		switch ( this.getMessageLevel() )
		{	case warning
			:	loc += "[warning]";
				break;
			case error
			:	loc += "[error]";
				break;
			case fatal
			: loc += "[fatal error]";
				break;
			default
			:	break;
		}
		
		final String path = this.getSystemId();
		if ( path != null )
		{	final String last = path.substring(path.lastIndexOf('/') + 1);		
			loc += " [" + last + "]";
		}
		
		loc += " line:  " + this.getLineNumber();
		loc += " char:  " + this.getColumnNumber();
		loc += " -- ";
		// Example result: "[error] [a.xml] line:  3 char:  7 -- text".
		loc += this.getMessage();
		return loc;
	}

	// getPublicId
	
	public String getPublicId
	(
	)
	{
		return this.publicId;
	}
	
	// setPublicId
	
	public void setPublicId
	(
		String id
	)
	{
		this.publicId = id;
	}
	
	// getSystemId
	
	public String getSystemId
	(
	)
	{
		return this.systemId;
	}
	
	// setSystemId
	
	public void setSystemId
	(
		String id
	)
	{
		this.systemId = id;
	}
	
	// getLineNumber
	
	public int getLineNumber
	(
	)
	{
		return this.lineNumber;
	}
	
	// setLineNumber
	
	public void setLineNumber
	(
		int line
	)
	{
		this.lineNumber = line;
	}
	
	// getColumnNumber
	
	public int getColumnNumber
	(
	)
	{
		return this.columnNumber;
	}
	
	// setColumnNumber
	
	public void setColumnNumber
	(
		int column
	)
	{
		this.columnNumber = column;
	}
		
	// setLocation
	
	public void setLocation
	(
		Locator loc
	)
	{
		// locator may be null; the location is then left unchanged
		if ( loc == null )
		{	return;
		}
		
		this.setPublicId(loc.getPublicId());
		this.setSystemId(loc.getSystemId());
		this.setLineNumber(loc.getLineNumber());
		this.setColumnNumber(loc.getColumnNumber());
	}
	
	// compareTo
	
	public int compareTo
	(
		Object obj
	)
	{
		int result;
		// Anything that is not an XmlMessage ranks after this one.
		if ( !(obj instanceof XmlMessage) )
		{	return -1;
		}
		
		final XmlMessage comp = (XmlMessage)obj;
		
		result = 0;
		// Paths are compared only when both are set. Otherwise ordering goes straight to line and
		// column.
		if ( getSystemId() != null && comp.getSystemId() != null )
		{	result = getSystemId().compareTo(comp.getSystemId());
		}
		if ( result != 0 )
		{	return result;
		}
		
		result = getLineNumber() - comp.getLineNumber();
		if ( result != 0 )
		{	return result;
		}
		
		result = getColumnNumber() - comp.getColumnNumber();
		if ( result != 0 )
		{	return result;
		}
		
		// Reversed so that, at the same position, fatal sorts before error and error before
		// warning.
		result = comp.getMessageLevel() - getMessageLevel();
		if ( result != 0 )
		{	return result;
		}
		
		return getMessage().compareTo(comp.getMessage());
	}
}
