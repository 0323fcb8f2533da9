package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.INamedNodeMap;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * <code><B>MmlNamedNodeMap</B></code>: class that implements named node map objects.
 */
public class MmlNamedNodeMap extends MmlObject implements INamedNodeMap
{
/**
 * Constructs this m node.
 */
public MmlNamedNodeMap()
{
  // This wrapper keeps no state of its own; every operation goes through the generic map returned
  // by getGenObject(this).
  createMembers();

  return;
}
/**
 * Constructs this m node and initializes its data.
 * @param node the m node to copy.
 */
public MmlNamedNodeMap(MmlNamedNodeMap node)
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
protected MmlNamedNodeMap(IObject object)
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
private void copyMembers(MmlNamedNodeMap node)
{
  return;
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.IObject
 */
protected void createObject()
{
  // A fresh, unbound map becomes the target object; it has no generic map until one is associated.
  setTargetObject(new MmlNamedNodeMap());

  return;
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.IObject
 */
protected void copyObject()
{
  MmlNamedNodeMap node = (MmlNamedNodeMap) getSourceObject();
  setTargetObject(new MmlNamedNodeMap(node));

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
public static MmlNamedNodeMap createNamedNodeMap(INamedNodeMap targetObject)
{
  // Wraps the given generic map; later calls on the result delegate to targetObject.
  return(new MmlNamedNodeMap(targetObject));
}
/**
 * Gets the underlaying generic named node map object.
 * @param nodeMap the application-defined named node map object.
 * @return the underlaying generic named node map object.
 */
static INamedNodeMap getGenObject(NamedNodeMap nodeMap)
{
  // nodeMap must implement INamedNodeMap, or the cast throws ClassCastException.
  return((INamedNodeMap) MmlObject._getGenObject((INamedNodeMap) nodeMap));
}
/**
 * Gets the underlaying application-defined named node map object.
 * @param nodeMap the generic DOM named node map object.
 * @return the underlaying application-defined named node map object.
 */
static INamedNodeMap getAppObject(NamedNodeMap nodeMap)
{
  // Same cast rule as getGenObject; the lookup goes the other way, to the application-side object.
  return((INamedNodeMap) MmlObject._getAppObject((INamedNodeMap) nodeMap));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INamedNodeMap
 */
public Node getNamedItem(String name)
{
  // Lookup happens in the generic map; the generic node found is converted to its application-side
  // node before returning.
  return(MmlNode.getAppObject(getGenObject(this).getNamedItem(name)));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INamedNodeMap
 */
public Node setNamedItem(Node arg)
  throws DOMException
{
  // The argument is converted to its generic node before storing, so the generic map only holds
  // generic nodes; the replaced node, if any, is converted back.
  return(MmlNode.getAppObject(getGenObject(this).setNamedItem(MmlNode.getGenObject(arg))));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INamedNodeMap
 */
public Node removeNamedItem(String name)
  throws DOMException
{
  return(MmlNode.getAppObject(getGenObject(this).removeNamedItem(name)));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INamedNodeMap
 */
public Node item(int index)
{
  return(MmlNode.getAppObject(getGenObject(this).item(index)));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INamedNodeMap
 */
public int getLength()
{
  return(getGenObject(this).getLength());
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INamedNodeMap
 */
public Node getNamedItemNS(String namespaceURI, String localName)
{
  return(MmlNode.getAppObject(getGenObject(this).getNamedItemNS(namespaceURI, localName)));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INamedNodeMap
 */
public Node setNamedItemNS(Node arg)
  throws DOMException
{
  // Same conversions as setNamedItem, applied to the namespace-aware form.
  return(MmlNode.getAppObject(getGenObject(this).setNamedItemNS(MmlNode.getGenObject(arg))));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INamedNodeMap
 */
public Node removeNamedItemNS(String namespaceURI, String localName)
  throws DOMException
{
  return(MmlNode.getAppObject(getGenObject(this).removeNamedItemNS(namespaceURI, localName)));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INamedNodeMap
 */
public void raiseException(short code)
  throws DOMException
{
  // The exception for code is raised by the generic map, not built here.
  getGenObject(this).raiseException(code);

  return;
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INamedNodeMap
 */
public Document getOwnerDocument()
{ 
  return(MmlDocument.getAppObject(getGenObject(this).getOwnerDocument()));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INamedNodeMap
 */
public void setOwnerDocument(Document ownerDocument)
{
  // The owner is stored in its generic form; getOwnerDocument converts it back on each read.
  getGenObject(this).setOwnerDocument(MmlDocument.getGenObject(ownerDocument));

  return;
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INamedNodeMap
 */
public Element getOwnerElement()
{
  return(MmlElement.getAppObject(getGenObject(this).getOwnerElement()));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INamedNodeMap
 */
public void setOwnerElement(Element ownerElement)
{
  // The owner element is stored in its generic form; getOwnerElement converts it back on each
  // read.
  getGenObject(this).setOwnerElement(MmlElement.getGenObject(ownerElement));

  return;
}
/**
 * Overrides this method.
 */
public boolean isReadOnly()
{
  // Read-only state belongs to the generic map, so it cannot differ between the two sides.
  return(getGenObject(this).isReadOnly());
}
}
