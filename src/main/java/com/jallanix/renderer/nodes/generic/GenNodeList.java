package com.jallanix.renderer.nodes.generic;

import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.INodeList;
import com.jallanix.types.XList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Node list that wraps an XList. When an owner node is set, inserted nodes get it as their parent
 * node and removed or replaced nodes have it cleared. Read methods treat a list that was never
 * created as empty and do not create it.
 */
public class
GenNodeList
extends GenObject
implements INodeList
{
	/**
	 * Read through getOwnerDocument, which asserts it is non-null. raiseException depends on it
	 * and casts it to IDocument.
	 */
	private Document	ownerDocument	= null;
	private Node		ownerNode		= null;
	/*-------------------------------------------------------------------
	 * The element list
	 */
	private XList		nodeList		= null;
	/*-------------------------------------------------------------------
	 * Constructor which initialises the members to the
	 * default values.
	 */
	public
	GenNodeList()
	{
		// Initialise the members to their defaults
		createMembers();
	}
	/*-------------------------------------------------------------------
	 * Copy constructor
	 */
	public
	GenNodeList( GenNodeList source )
	{
		// Initialise the members to their defaults
		super( source );
		// Resets this class's fields after the base copy, so copyMembers starts from defaults.
		createMembers();
		// Copy the source to the target object
		copyMembers( source );
	}
	/*-------------------------------------------------------------------
	 * Initialise the node members to their default values
	 */
	private void
	createMembers()
	{
		setOwnerDocument	( null );
		setOwnerNode		( null );
		// Assigned directly because there is no previous list to destroy yet; setNodeList would
		// destroy one.
		nodeList			= null;
	}
	/*-------------------------------------------------------------------
	 * Dispose the object members
	 */
	private void
	destroyMembers()
	{
		setOwnerDocument	( null );
		setOwnerNode		( null );
		// Goes through setNodeList so the held XList is destroyed, not just dropped.
		setNodeList			( null );
	}
	/*-------------------------------------------------------------------
	 * Copy the members of the source object to those of the target object
	 */
	private void
	copyMembers( GenNodeList source )
	{
		// Only the owner document is copied. The owner node stays null, so the copy adopts and
		// disowns nothing until one is set. With assertions enabled, the source must have an owner
		// document.
		setOwnerDocument( source.getOwnerDocument() );
		// Deep copy the node lists
		if( source.nodeList != null )
		{
			// setNodeList destroys any list this object already held before keeping the copy.
			setNodeList( source.getNodeList().copy() );
		}
	}
	/*-------------------------------------------------------------------
	 * Instantiate the target element object
	 */
	protected void
	createObject()
	{
		GenNodeList targetObject = new GenNodeList();
		setTargetObject( targetObject );
	}
	/*-------------------------------------------------------------------
	 * Perform the copy of the source node to the target node
	 */
	protected void
	copyObject()
	{
		// Builds the target with the copy constructor; createObject builds an empty one instead.
		GenNodeList	sourceObject	= (GenNodeList) getSourceObject();
		GenNodeList	targetObject	= new GenNodeList( sourceObject );
		setTargetObject( targetObject );
	}
	/*-------------------------------------------------------------------
	 * Dispose the org object resources
	 */
	protected void
	destroyObject()
	{
		// This class's members are released first, then the base class releases its own.
		destroyMembers();
		super.destroyObject();
	}
	/*===================================================================
	** CLASS METHODS
	 */
	/*-------------------------------------------------------------------
	 * Return the genObject cast to the node list interface type
	 */
	static INodeList
	getGenObject( NodeList nodeList )
	{
		// Null passes the cast and comes back as null. A NodeList that is not an INodeList throws
		// ClassCastException.
		INodeList	genList	= (INodeList) nodeList;
		return (INodeList) GenObject._getGenObject( genList );
	}
	/*-------------------------------------------------------------------
	 * Return the appObject cast to the node list interface type
	 */
	static INodeList
	getAppObject( NodeList nodeList )
	{
		INodeList	genList	= (INodeList) nodeList;
		return (INodeList) GenObject._getAppObject( genList );
	}
	/*===================================================================
	** ELEMENT CONTAINER INTERFACE
	 */
	/*-------------------------------------------------------------------
	 * Return the head element of the list
	 */
	public Node
	getHead()
	{
		// Tests the field rather than calling getNodeList, so a query never allocates a list.
		if( this.nodeList == null )
			return null;
		return (Node) getNodeList().getHead();
	}
	/*-------------------------------------------------------------------
	 * Return the tail element of the list
	 */
	public Node
	getTail()
	{
		if( this.nodeList == null )
			return null;
		return (Node) getNodeList().getTail();
	}
	/*-------------------------------------------------------------------
	 * Return the element after the current element
	 */
	public Node
	getNext()
	{
		if( this.nodeList == null )
			return null;
		return (Node) getNodeList().getNext();
	}
	/*-------------------------------------------------------------------
	 * Return the element before the current element
	 */
	public Node
	getPrev()
	{
		if( this.nodeList == null )
			return null;
		return (Node) getNodeList().getPrev();
	}
	/*-------------------------------------------------------------------
	 * Return the nth element of the container
	 */
	public Node
	getHead( int co )
	{
		if( this.nodeList == null )
			return null;
		return (Node) getNodeList().getHead( co );
	}
	/*-------------------------------------------------------------------
	 * Return the nth element from tail of the container
	 */
	public Node
	getTail( int co )
	{
		if( this.nodeList == null )
			return null;
		return (Node) getNodeList().getTail( co );
	}
	/*-------------------------------------------------------------------
	 * Return the element after the nth element of the container
	 */
	public Node
	getNext( int co )
	{
		if( this.nodeList == null )
			return null;
		return (Node) getNodeList().getNext( co );
	}
	/*-------------------------------------------------------------------
	 * Return the element before the nth element of the container
	 */
	public Node
	getPrev( int co )
	{
		if( this.nodeList == null )
			return null;
		return (Node) getNodeList().getPrev( co );
	}
	/*-------------------------------------------------------------------
	 * Are there elements in the container?
	 */
	public boolean
	isEmpty()
	{
		// A list that was never created counts as empty and getCount reports 0.
		if( this.nodeList == null )
			return true;
		return getNodeList().isEmpty();
	}
	/*-------------------------------------------------------------------
	 * Return the number of elements in the container
	 */
	public int
	getCount()
	{
		if( this.nodeList == null )
			return 0;
		return getNodeList().getCount();
	}
	/*-------------------------------------------------------------------
	 * Return the nth element from the list
	 */
	public Node
	getNth( int co )
	{
		if( this.nodeList == null )
			return null;
		return (Node) getNodeList().getNth( co );
	}
	/*-------------------------------------------------------------------
	 * Set the element at the corresponding index
	 * Return the removed node if replacing an existing element
	 */
	public Node
	setNth( int co, Node node )
	{
		Node	replacedNode;

		// Writing methods go through getNodeList, so the first insertion creates the list. The new
		// node is adopted after the XList call and the replaced node is disowned.
		replacedNode = (Node) getNodeList().setNth( co, (INode) node );
		adopt( node );
		disown( replacedNode );
		return replacedNode;
	}
	/*-------------------------------------------------------------------
	 * Return true if this is an element of this list
	 */
	public boolean
	isElt( Node node )
	{
		if( this.nodeList == null )
			return false;
		return getNodeList().isElt( (INode) node );
	}
	/*-------------------------------------------------------------------
	 * Add the node at the head of the list
	 */
	public Node
	addHead( Node node )
	{
		// Returns whatever XList.addHead returns. The node is adopted only after it is in the
		// list.
		Node	currentNode = (Node) getNodeList().addHead( (INode) node );
		adopt( node );
		return currentNode;
	}
	/*-------------------------------------------------------------------
	 * Add the node at the tail of list
	 */
	public Node
	addTail( Node node )
	{
		Node	currentNode = (Node) getNodeList().addTail( (INode) node );
		adopt( node );
		return currentNode;
	}
	/*-------------------------------------------------------------------
	 * Add the node after the nth element of the list
	 */
	public Node
	addNth( int co, Node node )
	{
		Node	currentNode = (Node) getNodeList().addNth( co, (INode) node );
		adopt( node );
		return currentNode;
	}
	/*-------------------------------------------------------------------
	 * Add the node after the elt element of the list
	 */
	public Node
	addElt( Node elt, Node node )
	{
		Node	currentNode = (Node) getNodeList().addElt( (INode) elt, (INode) node );
		adopt( node );
		return currentNode;
	}
	/*-------------------------------------------------------------------
	 * Insert the node before the specified element of the list
	 */
	public Node
	insertEltBefore( Node elt, Node node )
	{
		Node	currentNode = (Node) getNodeList().insertEltBefore( (INode) elt, (INode) node );
		adopt( node );
		return currentNode;
	}
	/*-------------------------------------------------------------------
	 * Insert the node after the specified element of the list
	 */
	public Node
	insertEltAfter( Node elt, Node node )
	{
		Node	currentNode = (Node) getNodeList().insertEltAfter( (INode) elt, (INode) node );
		adopt( node );
		return currentNode;
	}
	/*-------------------------------------------------------------------
	 * Remove the head element from the list
	 */
	public Node
	removeHead()
	{
		Node	removedNode = (Node) getNodeList().removeHead();
		disown( removedNode );
		return removedNode;
	}
	/*-------------------------------------------------------------------
	 * Remove the tail element from the list
	 */
	public Node
	removeTail()
	{
		Node	removedNode = (Node) getNodeList().removeTail();
		disown( removedNode );
		return removedNode;
	}
	/*-------------------------------------------------------------------
	 * Remove the nth element from the list
	 */
	public Node
	removeNth( int co )
	{
		Node	removedNode = (Node) getNodeList().removeNth( co );
		disown( removedNode );
		return removedNode;
	}
	/*-------------------------------------------------------------------
	 * Remove the elt element from the list
	 */
	public Node
	removeElt( Node node )
	{
		Node	removedNode = (Node) getNodeList().removeElt( (INode) node );
		disown( removedNode );
		return removedNode;
	}
	/*-------------------------------------------------------------------
	 * Remove all elements from the list
	 */
	public void
	removeAll()
	{
		// Goes through getNodeList, so calling it on a list never filled creates an empty XList.
		// Disowned from the tail, like XList.removeAll; removeHead would stall on a stored null.
		if( getOwnerNode() != null )
			while( !isEmpty() )
				removeTail();
		getNodeList().removeAll();
	}
	/*-------------------------------------------------------------------
	 * Replace the head node element with the specified node
	 */
	public Node
	replaceHead( Node node )
	{
		// The incoming node is adopted before the outgoing one is disowned.
		Node	removedNode = (Node) getNodeList().replaceHead( (INode) node );;
		adopt( node );
		disown( removedNode );
		return removedNode;
	}
	/*-------------------------------------------------------------------
	 * Replace the tail node element with the specified node
	 */
	public Node
	replaceTail( Node node )
	{
		Node	removedNode = (Node) getNodeList().replaceTail( (INode) node );;
		adopt( node );
		disown( removedNode );
		return removedNode;
	}
	/*-------------------------------------------------------------------
	 * Replace the nth node element with the specified node
	 */
	public Node
	replaceNth( int co, Node node )
	{
		Node	removedNode = (Node) getNodeList().replaceNth( co, (INode) node );;
		adopt( node );
		disown( removedNode );
		return removedNode;
	}
	/*-------------------------------------------------------------------
	 * Replace the elt node element with the specified node
	 */
	public Node
	replaceElt( Node elt, Node node )
	{
		Node	removedNode = (Node) getNodeList().replaceElt( (INode) elt, (INode) node );;
		adopt( node );
		disown( removedNode );
		return removedNode;
	}
	/*===================================================================
	** NODE CONTAINER INTERFACE.
	 */
	/*-------------------------------------------------------------------
	 * Add the node at the head of the list
	 */
	public Node
	addNodeHead( Node node )
	{
		return addHead( node );
	}
	/*-------------------------------------------------------------------
	 * Add the node at the tail of the list
	 */
	public Node
	addNodeTail( Node node )
	{
		return addTail( node );
	}
	/*-------------------------------------------------------------------
	 * Insert refNode before the node element of the list
	 */
	public Node
	insertNodeBefore( Node node, Node refNode )
	{
		// Argument roles are the reverse of org.w3c.dom Node.insertBefore: the second argument is
		// the node that gets inserted, before the first.
		return insertEltBefore( node, refNode );
	}
	/*-------------------------------------------------------------------
	 * Remove the specified node from the list
	 */
	@Override
	public Node
	removeNode( Node node )
	{
		return removeElt( node );
	}
	/*===================================================================
	** INODELIST INTERFACE
	 */
	/*-------------------------------------------------------------------
	 * Return the node at the specified index of the collection.
	 * Return null if there is no node at the specified index.
	 */
	@Override
	public Node
	item( int index )
	{
		// The index goes straight to getNth, and with no list the result is null.
		return getNth( index );
	}
	/*-------------------------------------------------------------------
	 * Return the length of the collection
	 */
	@Override
	public int
	getLength()
	{
		return getCount();
	}
	/*===================================================================
	** IEXCEPTIONCODE INTERFACE.
	 */
	/*-------------------------------------------------------------------
	 * Raise the specified exception code
	 */
	public void
	raiseException( short exceptionCode )
	throws
		DOMException
	{
		org.w3c.dom.Document		ownerDocument;

		// The cast requires the owner document to be an IDocument. With assertions enabled, it
		// must also be non-null.
		ownerDocument = getOwnerDocument();
		((IDocument) ownerDocument).raiseException( exceptionCode );
	}
	/*===================================================================
	** IGENNODELIST INTERFACE.
	 */
	/*-------------------------------------------------------------------
	 * Get the owner document of the container
	 */
	@Override
	public Document
	getOwnerDocument()
	{
		// With assertions disabled, a missing owner document comes back as null.
		assert this.ownerDocument != null;
		return this.ownerDocument;
	}
	/*-------------------------------------------------------------------
	 * Set the owner document of the container
	 */
	@Override
	public void
	setOwnerDocument( Document ownerDocument )
	{
		this.ownerDocument = ownerDocument;
	}
	/*-------------------------------------------------------------------
	 * Get the owner node of the container
	 */
	public Node
	getOwnerNode()
	{
		return this.ownerNode;
	}
	/*-------------------------------------------------------------------
	 * Set the owner node of the node list
	 */
	@Override
	public void
	setOwnerNode( Node ownerNode )
	{
		this.ownerNode = ownerNode;
	}
	/*===================================================================
	** HELPER METHODS.
	 */
	/*-------------------------------------------------------------------
	 * Return the node list, creating it on first use
	 */
	private XList
	getNodeList()
	{
		// Created lazily on the first write.
		if( nodeList == null )
			nodeList = new XList();
		return nodeList;
	}
	/*-------------------------------------------------------------------
	 * Set the nodeList, destroying the previous one
	 */
	private void
	setNodeList( XList nodeList )
	{
		if( this.nodeList != null )
			this.nodeList.destroy();
		// The previous list has already been destroyed at this point.
		this.nodeList = nodeList;
	}
	/*-------------------------------------------------------------------
	 * Set the parent node of the node to the owner node of the node list
	 */
	private void
	adopt( Node node )
	{
		// Only lists with an owner node change parent links. Every node passed in must be an
		// INode.
		if( getOwnerNode() != null )
			((INode) node).setParentNode( getOwnerNode() );
	}
	/*-------------------------------------------------------------------
	 * Clear the parent node of the node when the list has an owner node
	 */
	private void
	disown( Node node )
	{
		// Clears the parent only when an owner node is set, matching adopt.
		if( getOwnerNode() != null && node != null )
			((INode) node).setParentNode( null );
	}
}
