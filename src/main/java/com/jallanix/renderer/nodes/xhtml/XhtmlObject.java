package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.common.types.ZObject;
import com.jallanix.renderer.nodes.dom.IExceptionCode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.types.IElement;
import com.jallanix.types.IKey;
import com.jallanix.types.IValue;

/**
 * Base application-side wrapper. Each instance points to one generic IObject and registers itself
 * as that object's application object.
 */
public class XhtmlObject 
extends ZObject
implements IObject, IExceptionCode {

// Internal Data Members
private IObject genObject = null;

//--------------------------------------------//
//--                                        --//
//--             Constructors               --//
//--                                        --//
//--------------------------------------------//

public XhtmlObject() {
  createMembers();
}

public XhtmlObject(XhtmlObject obj) {
  super(obj);
  // A copy starts with no generic object. The source's generic object is neither shared nor
  // duplicated, so setGenObject must run before any forwarding call.
  createMembers();
  copyMembers(obj);
}

// Creates an Object that wraps the internal object <code>genObj</code>.
// <code>XhtmlObject</code> is a Wrapper object for generic objects.
//
public XhtmlObject(IObject genObj) {
  // Does not call createMembers, which would clear the generic object that was just set.
  setGenObject(genObj);
}

//--------------------------------------------//
//--                                        --//
//--             Class Members              --//
//--                                        --//
//--------------------------------------------//

private void createMembers() {
  setGenObject(null);
}

private void destroyMembers() {
  // Destroying the wrapper also destroys the generic object it wraps, if one was set.
  if( genObject != null ) {
    genObject.destroyIObject();
    }
  setGenObject(null);
}

private void copyMembers(XhtmlObject obj) {
}

// Creates a default instance of an object.
protected void createObject() {
  XhtmlObject obj = new XhtmlObject();
  setTargetObject(obj);
}

// Creates a duplicated instance of the source object.
protected void copyObject() {
  XhtmlObject srcObj = (XhtmlObject) getSourceObject();
  XhtmlObject tgtObj = new XhtmlObject(srcObj);
  setTargetObject(tgtObj);
}

protected void destroyObject() {
  destroyMembers();
  super.destroyObject();
}

public IKey copyKey() {
  // Copying this object as a key, value or element hands back this same instance. The matching
  // destroy methods do nothing, so a container holding it never frees it.
  return this;
}

public void destroyKey() {
  // No operation
}

public IValue copyValue() {
  return this;
}

public void destroyValue() {
  // No operation
}

public IElement copyElement() {
  return this;
}

public void destroyElement() {
  // No operation
}

//--------------------------------------------//
//--                                        --//
//--           Access Methods               --//
//--                                        --//
//--------------------------------------------//

// Static method for getting the generic object associated with a
// given application object.  If the given object is null, null is
// returned.
static protected IObject _getGenObject(IObject appObj) {
  if( appObj == null ) return null;
  return (IObject) appObj.getGenObject();
  }

// Static method for getting the application object associated with a
// given generic object.
static protected IObject _getAppObject(IObject genObj) {
  // A null generic object gives null.
  if( genObj == null ) return null;
  return (IObject) genObj.getAppObject();
  }

//--------------------------------------------//
//--                                        --//
//--           Wrapping Methods             --//
//--                                        --//
//--------------------------------------------//

// Creates an structural copy of the wrapper Object.
public IObject createIObject() {
  return (XhtmlObject) create(null);
  }

// Destroys an IObject and any support internal data
// of the IObject.
public void destroyIObject() {
  destroy();
  return;
  }

// Returns the Generic Object pointed to by this Object.
// The returned object should not be null.
//
public IObject getGenObject() {
  assert genObject != null;
  return genObject;
  }

// Sets the Generic Object for the Object and registers this
// Object as its Application Object.
public void setGenObject(IObject obj) {
  genObject = obj;
  // Setting null registers nothing and leaves the previous generic object's back-reference
  // unchanged.
  if( genObject != null ) {
    genObject.setAppObject(this);
    }
  }

// Returns true if this object is part of the Generic Model.
//
public boolean isGenObject() {
  return false;
  }

// Returns the Application Object for this Object, which is
// this object itself.
public IObject getAppObject() {
  return this;
  }

// Sets the Application Object for this Object.  Must not be
// called on an Application Object.
public void setAppObject(IObject obj) {
  assert false;
  }

public boolean isAppObject() {
  return true;
  }

}
