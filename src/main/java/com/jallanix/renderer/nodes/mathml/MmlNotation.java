package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.INotation;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.Notation;

/**
 * <code><B>MmlNotation</B></code>: class that implements notation objects.
 */
public class MmlNotation extends MmlNode implements INotation
{
/**
 * Constructs this m node.
 */
public MmlNotation()
{
  // This wrapper keeps no state of its own; both identifiers live in the generic notation returned
  // by getGenObject(this).
  createMembers();

  return;
}
/**
 * Constructs this m node and initializes its data.
 * @param node the m node to copy.
 */
public MmlNotation(MmlNotation node)
{
  super(node);

  createMembers();

  copyMembers(node);

  return;
}
/**
 * Constructs this m node and initializes its pointer to its associated.
 * @param object generic DOM object associated with this object.
 */
protected MmlNotation(IObject object)
{
  super(object);

  createMembers();

  return;
}
/**
 * Initializes all its members to their appropiate values.
 */
private void createMembers()
{  return;
}
/**
 * Terminates all its members to their appropiate values.
 */
private void destroyMembers()
{
  return;
}
/**
 * Copies all its members from other m node.
 * @param node the m node used to initialize this instance.
 */
private void copyMembers(MmlNotation node)
{
  return;
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.IObject
 */
protected void createObject()
{
  // A fresh, unbound notation becomes the target object; it has no identifiers until a generic
  // notation is associated.
  setTargetObject(new MmlNotation());

  return;
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.IObject
 */
protected void copyObject()
{
  MmlNotation node = (MmlNotation) getSourceObject();
  setTargetObject(new MmlNotation(node));

  return;
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.IObject
 */
protected void destroyObject()
{
  destroyMembers();
  super.destroyObject();

  return;
}
/**
 * Creates a new m node object corresponding to specified DOM node object,
 * but associated with the application.
 * @param targetObject the generic DOM object to associate with this instance.
 */
public static MmlNotation createNotation(INotation targetObject)
{
  // Wraps the given generic notation; later calls on the result delegate to targetObject.
  return(new MmlNotation(targetObject));
}
/**
 * Gets the underlaying generic notation object.
 * @param obj the application-defined notation object.
 * @return the underlaying generic notation object.
 */
static INotation getGenObject(Notation obj)
{
  // obj must implement INotation, or the cast throws ClassCastException.
  return((INotation) MmlObject._getGenObject((INotation) obj));
}
/**
 * Gets the underlaying application-defined notation object.
 * @param obj the generic DOM notation object.
 * @return the underlaying application-defined notation object.
 */
static INotation getAppObject(Notation obj)
{
  // Same cast rule as getGenObject; the lookup goes the other way, to the application-side object.
  return((INotation) MmlObject._getAppObject((INotation) obj));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INotation
 */
public String getPublicId()
{
  // The value is read from the generic notation on every call; nothing is cached here.
  return(getGenObject(this).getPublicId());
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INotation
 */
public String getSystemId()
{
  return(getGenObject(this).getSystemId());
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INotation
 */
public void setPublicId(String publicId)
{
  // The write goes straight to the generic notation, so the new public identifier is seen from
  // both sides.
  getGenObject(this).setPublicId(publicId);

  return;
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INotation
 */
public void setSystemId(String systemId)
{
  // The write goes straight to the generic notation, so the new system identifier is seen from
  // both sides.
  getGenObject(this).setSystemId(systemId);

  return;
}
}
