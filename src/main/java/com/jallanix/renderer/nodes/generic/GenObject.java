package com.jallanix.renderer.nodes.generic;

import com.jallanix.common.types.ZObject;
import com.jallanix.renderer.nodes.dom.IExceptionCode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.types.IElement;
import com.jallanix.types.IKey;
import com.jallanix.types.IValue;

/**
 * Base of the generic node classes. It holds the application object pointer, which defaults to the
 * object itself. It also acts as its own key, value and element, so containers share it instead of
 * duplicating it.
 */
public class
GenObject
extends ZObject
implements IObject, IExceptionCode
{
	/*-------------------------------------------------------------------
	 * The pointer to the application object
	 */
	private IObject		appObject	= null;
	/*-------------------------------------------------------------------
	 * Constructor which initialises the members to the
	 * default values.
	 */
	public
	GenObject()
	{
		// Initialise the members to their defaults
		createMembers();
	}
	/*-------------------------------------------------------------------
	 * Copy constructor
	 */
	public
	GenObject( GenObject source )
	{
		// Initialise the members to their defaults
		super( source );
		// Points the app object at the new object, not at the source's app object; copyMembers
		// copies nothing.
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
		// Defaults to itself, so isAppObject is true until another app object is set.
		setAppObject( this );
	}
	/*-------------------------------------------------------------------
	 * Dispose the object members
	 */
	private void
	destroyMembers()
	{
		// After destruction getAppObject returns null.
		setAppObject( null );
	}
	/*-------------------------------------------------------------------
	 * Copy the members of the source object to those of the target object
	 */
	private void
	copyMembers( GenObject source )
	{
	}
	/*-------------------------------------------------------------------
	 * Instantiate the target element object
	 */
	protected void
	createObject()
	{
		GenObject targetObject = new GenObject();
		setTargetObject( targetObject );
	}
	/*-------------------------------------------------------------------
	 * Perform the copy of the source node to the target node
	 */
	protected void
	copyObject()
	{
		GenObject	sourceObject	= (GenObject) getSourceObject();
		GenObject	targetObject	= new GenObject( sourceObject );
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
	/*===================================================================
	** IKEY INTERFACE
	 */
	/*-------------------------------------------------------------------
	 * The object is shared as its own key
	 */
	public IKey
	copyKey()
	{
		// Returns the same object, and destroyKey does nothing, so a container releasing its key
		// never destroys the object. copyValue and copyElement below work the same way.
		return this;
	}
	/*-------------------------------------------------------------------
	 * Nothing to release for a shared key
	 */
	public void
	destroyKey()
	{
	}
	/*===================================================================
	** IVALUE INTERFACE
	 */
	/*-------------------------------------------------------------------
	 * The object is shared as its own value
	 */
	public IValue
	copyValue()
	{
		return this;
	}
	/*-------------------------------------------------------------------
	 * Nothing to release for a shared value
	 */
	public void
	destroyValue()
	{
	}
	/*===================================================================
	** IELEMENT INTERFACE
	 */
	/*-------------------------------------------------------------------
	 * The object is shared as its own element
	 */
	public IElement
	copyElement()
	{
		return this;
	}
	/*-------------------------------------------------------------------
	 * Nothing to release for a shared element
	 */
	public void
	destroyElement()
	{
	}
	/*===================================================================
	** CLASS METHODS
	 */
	/*-------------------------------------------------------------------
	 * Return the genObject of the specified generic object
	 */
	protected static IObject
	_getGenObject( IObject genObject )
	{
		IObject	origObject	= null;

		// Null in gives null out.
		if( genObject == null )
			return null;
		origObject = genObject.getGenObject();
		return origObject;
	}
	/*-------------------------------------------------------------------
	 * Return the appObject of the specified generic object
	 */
	protected static IObject
	_getAppObject( IObject genObject )
	{
		IObject	appObject	= null;

		if( genObject == null )
			return null;
		appObject = genObject.getAppObject();
		return appObject;
	}
	/*===================================================================
	** IOBJECT INTERFACE
	 */
	/*-------------------------------------------------------------------
	 * Instantiates the ORG object
	 */
	@Override
	public IObject
	createIObject()
	{
		// The cast throws ClassCastException if create returns something other than a GenObject.
		IObject	targetObject	= (GenObject) create( null );
		return targetObject;
	}
	/*-------------------------------------------------------------------
	 * Destroys the ORG object
	 */
	@Override
	public void
	destroyIObject()
	{
		destroy();
	}
	/*-------------------------------------------------------------------
	 * Returns the genObject of hierarchy: Object->classes->...->generic
	 * In generic object derived class, this is a self reference.
	 */
	@Override
	public IObject
	getGenObject()
	{
		// The gen object of a generic object is always the object itself.
		return this;
	}
	/*-------------------------------------------------------------------
	 * Sets the gen object
	 */
	@Override
	public void
	setGenObject( IObject genObject )
	{
		// The gen object cannot be changed. With assertions enabled this call fails; otherwise it
		// is ignored.
		assert(false);
	}
	/*-------------------------------------------------------------------
	 * Check if this the interface object is a gen object
	 * @return true if the object is an generic object
	 */
	@Override
	public boolean
	isGenObject()
	{
		// True here because getGenObject returns this, unless a subclass overrides it.
		return (getGenObject() == this);
	}
	/*-------------------------------------------------------------------
	 * Returns the application object of hierarchy: Object->classes->...
	 */
	@Override
	public IObject
	getAppObject()
	{
		return this.appObject;
	}
	/*-------------------------------------------------------------------
	 * Sets the application object of the hierarchy
	 */
	@Override
	public void
	setAppObject( IObject appObject )
	{
		this.appObject = appObject;
	}
	/*-------------------------------------------------------------------
	 * Check if this the interface object is an app object
	 * @return true if the object is its own application object
	 */
	@Override
	public boolean
	isAppObject()
	{
		// True until setAppObject points elsewhere, and false after destruction, because the app
		// object is then null.
		return (getAppObject() == this);
	}
}
