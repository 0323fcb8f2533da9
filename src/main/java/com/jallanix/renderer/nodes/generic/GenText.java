package com.jallanix.renderer.nodes.generic;

import com.jallanix.renderer.nodes.dom.IText;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * DOM text node whose character data is held by GenCharacterData. The Level 3 whole-text methods
 * are not supported.
 */
public class
GenText
extends GenCharacterData
implements IText {
	/*-------------------------------------------------------------------
	 * Constructor which initialises the members to the
	 * default values.
	 */
	public
	GenText()
	{
		// Initialise the members to their defaults
		createMembers();
	}
	/*-------------------------------------------------------------------
	 * Copy constructor
	 */
	public
	GenText( GenText source )
	{
		// Initialise the members to their defaults
		super( source );
		// Resets this class's fields after the base copy, so copyMembers starts from defaults.
		createMembers();
		// Copy the source to the target object
		copyMembers( source );
	}
	/*-------------------------------------------------------------------
	 * Construct the object from a string
	 */
	public
	GenText( String data )
	{
		// Initialise the members to their defaults
		createMembers();
		setData( data );
	}
	/*-------------------------------------------------------------------
	 * Initialise the node members to their default values
	 */
	private void
	createMembers() {
	}
	/*-------------------------------------------------------------------
	 * Dispose the object members
	 */
	private void
	destroyMembers() {
	}
	/*-------------------------------------------------------------------
	 * Copy the members of the source object to those of the target object
	 */
	private void
	copyMembers( GenText source )
	{
	}
	/*-------------------------------------------------------------------
	 * Instantiate the target element object
	 */
	protected void
	createObject()
	{
		GenText targetObject = new GenText();
		setTargetObject( targetObject );
	}
	/*-------------------------------------------------------------------
	 * Perform the copy of the source node to the target node
	 */
	protected void
	copyObject()
	{
		GenText	sourceObject	= (GenText) getSourceObject();
		GenText	targetObject	= new GenText( sourceObject );
		setTargetObject( targetObject );
	}
	/*-------------------------------------------------------------------
	 * Dispose the org object resources
	 */
	protected void
	destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}
	/*-------------------------------------------------------------------
	 * Return the genObject cast to the text interface type
	 */
	static IText
	getGenObject( Text text )
	{
		// Null passes the cast and comes back as null. A Text that is not an IText throws
		// ClassCastException.
		IText	genObject	= (IText) text;

		return (IText) GenObject._getGenObject( genObject );
	}
	/*-------------------------------------------------------------------
	 * Return the appObject cast to the text interface type
	 */
	static IText
	getAppObject( Text text )
	{
		IText	genObject	= (IText) text;
		return (IText) GenObject._getAppObject( genObject );
	}
	/*===================================================================
	** NODE INTERFACE
	 */
	/*-------------------------------------------------------------------
	 * Returns the token data
	 */
	public String
	getTokenData()
	{
		// Reads the text data from this node's app object, not from this node, so the app object
		// supplies the value.
		return GenNode.getAppObject( this ).getTextData();
	}
	/*-------------------------------------------------------------------
	 * Return the text node name.
	 */
	@Override
	public String
	getNodeName()
	{
		// Fixed DOM name shared by all text nodes.
		return "#text";
	}
	/*-------------------------------------------------------------------
	 * Get the node type
	 */
	@Override
	public short
	getNodeType()
	{
		return Node.TEXT_NODE;
	}
	/*===================================================================
	** TEXT INTERFACE
	 */
	/*-------------------------------------------------------------------
	 * Split the text at the offset; the second part follows this node
	 */
	public Text
	splitText( int offset )
	throws DOMException
	{
		Text	firstChild;
		Text	secondChild;
		Node	parentNode;

		// Example: data "abcdef" split at 2 leaves "ab" in this node and returns a new node with
		// "cdef".
		firstChild = this;
		// The clone is taken before truncation, so it still holds the full data.
		secondChild = (Text) firstChild.cloneNode( true );
		// The length is read before the delete, so everything from offset to the end is removed.
		firstChild.deleteData( offset, firstChild.getLength() );
		secondChild.deleteData( 0, offset );
		parentNode = firstChild.getParentNode();
		if( parentNode != null )
		{
			// Puts the second part where this node was. The insert then puts this node back before
			// it, so the order is this node, then the second part.
			parentNode.replaceChild( secondChild, firstChild );
			parentNode.insertBefore( firstChild, secondChild );
		}
		return secondChild;
	}
	/*===================================================================
	** TEXT INTERFACE (LEVEL 3)
	 */
	public boolean
	isElementContentWhitespace()
	{
		// Level 3 methods raise NOT_SUPPORTED_ERR. Their return values are reached only if
		// raiseException returns without throwing.
		raiseException( (short) DOMException.NOT_SUPPORTED_ERR );
		return false;
	}
	public String
	getWholeText()
	{
		raiseException( (short) DOMException.NOT_SUPPORTED_ERR );
		return null;
	}
	public Text
	replaceWholeText( String content )
	throws DOMException
	{
		raiseException( (short) DOMException.NOT_SUPPORTED_ERR );
		return null;
	}
}
