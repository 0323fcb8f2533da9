package com.jallanix.renderer.nodes.generic;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IProcessingInstruction;

import org.w3c.dom.DOMException;
import org.w3c.dom.Node;
import org.w3c.dom.ProcessingInstruction;

/**
 * DOM processing instruction node. Its node name is the target and its node value is the data. It
 * accepts no children and takes no part in layout or drawing.
 */
public class
GenProcessingInstruction
extends GenNode
implements IProcessingInstruction
{
	/*-------------------------------------------------------------------
	 * The processing instruction target
	 */
	private String	target	= null;
	/*-------------------------------------------------------------------
	 * The processing instruction data
	 */
	private String	data	= null;
	/*-------------------------------------------------------------------
	 * Constructor which initialises the members to the
	 * default values.
	 */
	public
	GenProcessingInstruction()
	{
		// Initialise the members to their defaults
		createMembers();
	}
	/*-------------------------------------------------------------------
	 * Copy constructor
	 */
	public
	GenProcessingInstruction( GenProcessingInstruction source )
	{
		// Initialise the members to their defaults
		super( source );
		// Resets this class's fields after the base copy, so copyMembers starts from defaults.
		createMembers();
		// Copy the source to the target object
		copyMembers( source );
	}
	/*-------------------------------------------------------------------
	 * Construct the object from a target and data string
	 */
	public
	GenProcessingInstruction( String target, String data )
	{
		// Initialise the members to their defaults
		createMembers();
		// setData checks isReadOnly, so construction succeeds only while the node reports itself
		// writable.
		setTarget( target );
		setData( data );
	}
	/*-------------------------------------------------------------------
	 * Initialise the node members to their default values
	 */
	private void
	createMembers()
	{
		// setData(null) also passes the read-only check here, so the same rule holds for every
		// constructor.
		setTarget(null);
		setData(null);
	}
	/*-------------------------------------------------------------------
	 * Dispose the object members
	 */
	private void
	destroyMembers()
	{
		setTarget(null);
		setData(null);
	}
	/*-------------------------------------------------------------------
	 * Copy the members of the source object to those of the target object
	 */
	private void
	copyMembers( GenProcessingInstruction source )
	{
		// Strings are immutable, so sharing the source's references is enough for the copy.
		setTarget(source.getTarget());
		setData(source.getData());
	}
	/*-------------------------------------------------------------------
	 * Instantiate the target element object
	 */
	protected void
	createObject()
	{
		GenProcessingInstruction targetObject = new GenProcessingInstruction();
		setTargetObject( targetObject );
	}
	/*-------------------------------------------------------------------
	 * Perform the copy of the source node to the target node
	 */
	protected void
	copyObject()
	{
		GenProcessingInstruction	sourceObject	= (GenProcessingInstruction) getSourceObject();
		GenProcessingInstruction	targetObject	= new GenProcessingInstruction( sourceObject );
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
	 * Return the genObject cast to the processing instruction interface type
	 */
	static IProcessingInstruction
	getGenObject( ProcessingInstruction processingInstruction )
	{
		// Null passes the cast and comes back as null. A ProcessingInstruction that is not an
		// IProcessingInstruction throws ClassCastException.
		IProcessingInstruction	genObject	= (IProcessingInstruction) processingInstruction;
		return (IProcessingInstruction) GenObject._getGenObject( genObject );
	}
	/*-------------------------------------------------------------------
	 * Return the appObject cast to the processing instruction interface type
	 */
	static IProcessingInstruction
	getAppObject( ProcessingInstruction processingInstruction )
	{
		IProcessingInstruction	genObject	= (IProcessingInstruction) processingInstruction;
		return (IProcessingInstruction) GenObject._getAppObject( genObject );
	}
	/*===================================================================
	** NODE INTERFACE
	 */
	/*-------------------------------------------------------------------
	 * Return the processing instruction node name
	 * The node name is the processing instruction target.
	 */
	@Override
	public String
	getNodeName()
	{
		return this.getTarget();
	}
	/*-------------------------------------------------------------------
	 * Return the processing node value
	 * The value is the processing instruction data.
	 */
	@Override
	public String
	getNodeValue()
	throws	DOMException
	{
		return this.getData();
	}
	/*-------------------------------------------------------------------
	 * Set the processing node value
	 * The value is the processing instruction data.
	 */
	@Override
	public void
	setNodeValue( String nodeValue )
	throws	DOMException
	{
		// Goes through setData, so the read-only check applies. setNodeName goes to setTarget,
		// which has no check.
		this.setData(nodeValue);
	}
	/*-------------------------------------------------------------------
	 * Get the node type
	 */
	@Override
	public short
	getNodeType()
	{
		return Node.PROCESSING_INSTRUCTION_NODE;
	}
	/*-------------------------------------------------------------------
	 * SetNode name
	 */
	@Override
	public void
	setNodeName( String nodeName )
	{
		this.setTarget(nodeName);
	}
	/*-------------------------------------------------------------------
	 * Accepts the node as a possible child of this node?
	 */
	@Override
	public boolean
	acceptChildNode( Node childNode )
	{
		return false;
	}
	/*===================================================================
	** PROCESSING INSTRUCTION INTERFACE
	 */
	/*-------------------------------------------------------------------
	 * Returns the PI target
	 */
	@Override
	public String
	getTarget()
	{
		return this.target;
	}
	/*-------------------------------------------------------------------
	 * Returns the PI data, here a string
	 */
	@Override
	public String
	getData()
	{
		return this.data;
	}
	/*-------------------------------------------------------------------
	 * Sets the PI data
	 */
	@Override
	public void
	setData( String data )
	throws	DOMException
	{
		// The assignment below is skipped only if raiseException throws.
		if( isReadOnly() )
			raiseException( (short) DOMException.NO_MODIFICATION_ALLOWED_ERR );
		this.data = data;
	}
	/*-------------------------------------------------------------------
	 * Sets the target of this node
	 */
	@Override
	public void
	setTarget( String target )
	{
		// The target is set without a read-only check.
		this.target = target;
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
