package com.jallanix.renderer.nodes.generic;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INotation;

import org.w3c.dom.Node;
import org.w3c.dom.Notation;

/**
 * Read-only DOM notation node holding a name, a public identifier and a system identifier. It has
 * no parent, accepts no children, and takes no part in layout or drawing.
 */
public class
GenNotation
extends GenNode
implements INotation
{
	/*-------------------------------------------------------------------
	 * The notation name
	 */
	private String	nodeName	= null;
	/*-------------------------------------------------------------------
	 * The notation public identifier
	 */
	private String	publicId	= null;
	/*-------------------------------------------------------------------
	 * The notation system identifier
	 */
	private String	systemId	= null;
	/*-------------------------------------------------------------------
	 * Constructor which initialises the members to the
	 * default values.
	 */
	public
	GenNotation()
	{
		// Initialise the members to their defaults
		createMembers();
	}
	/*-------------------------------------------------------------------
	 * Copy constructor
	 */
	public
	GenNotation( GenNotation source )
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
	GenNotation( String nodeName )
	{
		// Initialise the members to their defaults
		createMembers();
		// Only the name is set. The public and system identifiers stay null.
		setNodeName( nodeName );
	}
	/*-------------------------------------------------------------------
	 * Initialise the node members to their default values
	 */
	private void
	createMembers()
	{
		setNodeName	( null );
		setPublicId	( null );
		setSystemId	( null );
	}
	/*-------------------------------------------------------------------
	 * Dispose the object members
	 */
	private void
	destroyMembers()
	{
		setNodeName	( null );
		setPublicId	( null );
		setSystemId	( null );
	}
	/*-------------------------------------------------------------------
	 * Copy the members of the source object to those of the target object
	 */
	private void
	copyMembers( GenNotation source )
	{
		// Strings are immutable, so sharing the source's references is enough for the copy.
		setNodeName(source.getNodeName());
		setPublicId(source.getPublicId());
		setSystemId(source.getSystemId());
	}
	/*-------------------------------------------------------------------
	 * Instantiate the target element object
	 */
	protected void
	createObject()
	{
		GenNotation targetObject = new GenNotation();
		setTargetObject( targetObject );
	}
	/*-------------------------------------------------------------------
	 * Perform the copy of the source node to the target node
	 */
	protected void
	copyObject()
	{
		// Builds the target with the copy constructor; createObject builds an empty one instead.
		GenNotation	sourceObject	= (GenNotation) getSourceObject();
		GenNotation	targetObject	= new GenNotation( sourceObject );
		setTargetObject( targetObject );
	}
	/*-------------------------------------------------------------------
	 * Dispose the org object resources
	 */
	protected void
	destroyObject()
	{
		// This class's fields are cleared first, then the base class releases its own.
		destroyMembers();
		super.destroyObject();
	}
	/*-------------------------------------------------------------------
	 * Return the genObject cast to the notation interface type
	 */
	static INotation
	getGenObject( Notation notation )
	{
		// Null passes the cast and comes back as null. A Notation that is not an INotation throws
		// ClassCastException.
		INotation	genObject	= (INotation) notation;
		return (INotation) GenObject._getGenObject( genObject );
	}
	/*-------------------------------------------------------------------
	 * Return the appObject cast to the notation interface type
	 */
	static INotation
	getAppObject( Notation notation )
	{
		INotation	genObject	= (INotation) notation;
		return (INotation) GenObject._getAppObject( genObject );
	}
	/*===================================================================
	** NODE INTERFACE
	 */
	/*-------------------------------------------------------------------
	 * Return the notation node name
	 */
	@Override
	public String
	getNodeName()
	{
		return this.nodeName;
	}
	/*-------------------------------------------------------------------
	 * Get the node type
	 */
	@Override
	public short
	getNodeType()
	{
		return Node.NOTATION_NODE;
	}
	/*-------------------------------------------------------------------
	 * Notations are non-elements and cannot be accessed from a parent node
	 */
	@Override
	public Node
	getParentNode()
	{
		// Always null, whatever parent the base class may hold.
		return null;
	}
	/*-------------------------------------------------------------------
	 * SetNode name
	 */
	@Override
	public void
	setNodeName( String nodeName )
	{
		this.nodeName = nodeName;
	}
	/*-------------------------------------------------------------------
	 * Notations are always read-only
	 */
	@Override
	public boolean
	isReadOnly()
	{
		// The setters in this class never consult this flag. That lets the constructors and the
		// copy fill the fields.
		return true;
	}
	/*-------------------------------------------------------------------
	 * Accepts the node as a possible child of this node?
	 */
	@Override
	public boolean
	acceptChildNode( Node childNode )
	{
		// A notation rejects every child node.
		return false;
	}
	/*===================================================================
	** NOTATION INTERFACE
	 */
	/*-------------------------------------------------------------------
	 * Returns the Notation publicId
	 */
	public String
	getPublicId()
	{
		return this.publicId;
	}
	/*-------------------------------------------------------------------
	 * Returns the Notation systemId
	 */
	public String
	getSystemId()
	{
		return this.systemId;
	}
	/*-------------------------------------------------------------------
	 * Set the notation publicId
	 */
	public void
	setPublicId( String publicId )
	{
		this.publicId = publicId;
	}
	/*-------------------------------------------------------------------
	 * Set the notation systemId
	 */
	public void
	setSystemId( String systemId )
	{
		this.systemId = systemId;
	}
	/*===================================================================
	** IGENNODELAYOUT INTERFACE
	 */
	/*-------------------------------------------------------------------
	 * Compose the node offset relative to the parent node offset
	 */
	@Override
	public void
	composeOffset( GenContext context )
	{
	}
	/*-------------------------------------------------------------------
	 * Compose the node extent relative to the parent node container
	 */
	@Override
	public void
	composeExtent( GenContext context )
	{
	}
	/*-------------------------------------------------------------------
	 * Redraw the content of the object with an eventual opacity in
	 * the specified graphics context.
	 */
	@Override
	public void
	redrawContent( GenContext context )
	{
	}
}
