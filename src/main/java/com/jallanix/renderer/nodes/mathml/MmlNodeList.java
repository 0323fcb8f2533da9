package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.INodeList;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.nodes.generic.GenNodeList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <code><B>MmlNodeList</B></code>: class that implements node list objects.
 */
public class MmlNodeList extends MmlObject implements INodeList
{
/**
 * Constructs this m node.
 */
public MmlNodeList()
{
  // This wrapper keeps no state of its own; list operations go through getNodeList(), DOM
  // operations through getGenObject(this).
  createMembers();

  return;
}
/**
 * Constructs this m node and initializes its data.
 * @param node the m node to copy.
 */
public MmlNodeList(MmlNodeList node)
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
protected MmlNodeList(IObject object)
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
private void copyMembers(MmlNodeList node)
{
  return;
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.IObject
 */
protected void createObject()
{
  // A fresh, unbound list becomes the target object; list operations need a generic list to be
  // associated first.
  setTargetObject(new MmlNodeList());

  return;
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.IObject
 */
protected void copyObject()
{
  MmlNodeList node = (MmlNodeList) getSourceObject();
  setTargetObject(new MmlNodeList(node));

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
 * Overrides this method.
 */
public MmlNode getHead()
{
  // Each navigation result is a generic node converted back and cast to MmlNode, so every node
  // reached this way must have an MmlNode counterpart.
  return((MmlNode) MmlNode.getAppObject(getNodeList().getHead()));
}
/**
 * Overrides this method.
 */
public MmlNode getTail()
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().getTail()));
}
/**
 * Overrides this method.
 */
public MmlNode getNext()
{
  // No position is passed, so the next node comes from state kept by the generic list, set by an
  // earlier getHead or navigation call.
  return((MmlNode) MmlNode.getAppObject(getNodeList().getNext()));
}
/**
 * Overrides this method.
 */
public MmlNode getPrev()
{
  // Same rule as getNext, stepping backward from the generic list's current position.
  return((MmlNode) MmlNode.getAppObject(getNodeList().getPrev()));
}
/**
 * Overrides this method.
 */
public MmlNode getHead(int which)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().getHead(which)));
}
/**
 * Overrides this method.
 */
public MmlNode getTail(int which)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().getTail(which)));
}
/**
 * Overrides this method.
 */
public MmlNode getNext(int which)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().getNext(which)));
}
/**
 * Overrides this method.
 */
public MmlNode getPrev(int which)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().getPrev(which)));
}
/**
 * Overrides this method.
 */
public boolean isEmpty()
{
  return(getNodeList().isEmpty());
}
/**
 * Overrides this method.
 */
public int getCount()
{
  return(getNodeList().getCount());
}
/**
 * Overrides this method.
 */
public MmlNode getNth(int which)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().getNth(which)));
}
/**
 * Overrides this method.
 */
public MmlNode setNth(int which, MmlNode node)
{
  // The new node is stored in its generic form; the node it replaces is returned in its
  // application form.
  return((MmlNode) MmlNode.getAppObject(getNodeList().setNth(which, MmlNode.getGenObject(node))));
}
/**
 * Overrides this method.
 */
public boolean isElt(MmlNode node)
{
  // Membership is tested on the generic counterpart of node, since the generic list only holds
  // generic nodes.
  return(getNodeList().isElt(MmlNode.getGenObject(node)));
}
/**
 * Overrides this method.
 */
public MmlNode addHead(MmlNode node)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().addHead(MmlNode.getGenObject(node))));
}
/**
 * Overrides this method.
 */
public MmlNode addTail(MmlNode node)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().addTail(MmlNode.getGenObject(node))));
}
/**
 * Overrides this method.
 */
public MmlNode addNth(int which, MmlNode node)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().addNth(which, MmlNode.getGenObject(node))));
}
/**
 * Overrides this method.
 */
public MmlNode addElt(MmlNode node, MmlNode eltNode)
{
  // Both the node and the reference node are converted to generic form before the generic list is
  // changed.
  return((MmlNode) MmlNode.getAppObject(getNodeList().addElt(MmlNode.getGenObject(node), MmlNode.getGenObject(eltNode))));
}
/**
 * Overrides this method.
 */
public MmlNode insertEltBefore(MmlNode node, MmlNode eltNode)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().insertEltBefore(MmlNode.getGenObject(node), MmlNode.getGenObject(eltNode))));
}
/**
 * Overrides this method.
 */
public MmlNode insertEltAfter(MmlNode node, MmlNode eltNode)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().insertEltAfter(MmlNode.getGenObject(node), MmlNode.getGenObject(eltNode))));
}
/**
 * Overrides this method.
 */
public MmlNode removeHead()
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().removeHead()));
}
/**
 * Overrides this method.
 */
public MmlNode removeTail()
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().removeTail()));
}
/**
 * Overrides this method.
 */
public MmlNode removeNth(int which)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().removeNth(which)));
}
/**
 * Overrides this method.
 */
public MmlNode removeElt(MmlNode node)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().removeElt(MmlNode.getGenObject(node))));
}
/**
 * Overrides this method.
 */
public void removeAll()
{
  // Clears the generic list directly; no node is converted or returned.
  getNodeList().removeAll();

  return;
}
/**
 * Overrides this method.
 */
public MmlNode replaceHead(MmlNode node)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().replaceHead(MmlNode.getGenObject(node))));
}
/**
 * Overrides this method.
 */
public MmlNode replaceTail(MmlNode node)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().replaceTail(MmlNode.getGenObject(node))));
}
/**
 * Overrides this method.
 */
public MmlNode replaceNth(int which, MmlNode node)
{
  return((MmlNode) MmlNode.getAppObject(getNodeList().replaceNth(which, MmlNode.getGenObject(node))));
}
/**
 * Overrides this method.
 */
public MmlNode replaceElt(MmlNode node, MmlNode eltNode)
{
  // Both arguments are converted to generic form; the returned node is converted back to an
  // MmlNode.
  return((MmlNode) MmlNode.getAppObject(getNodeList().replaceElt(MmlNode.getGenObject(node), MmlNode.getGenObject(eltNode))));
}
/**
 * Creates a new m node object corresponding to specified DOM node object,
 * but associated with the application.
 * @param targetObject the generic DOM object to associate with this instance.
 */
public static MmlNodeList createNodeList(INodeList targetObject)
{
  // Wraps the given generic list; later calls on the result delegate to targetObject.
  return(new MmlNodeList(targetObject));
}
/**
 * Gets the underlaying generic node list object.
 * @param obj the application-defined node list object.
 * @return the underlaying generic node list object.
 */
static INodeList getGenObject(NodeList obj)
{
  // obj must implement INodeList, or the cast throws ClassCastException.
  return((INodeList) MmlObject._getGenObject((INodeList) obj));
}
/**
 * Gets the underlaying application-defined node list object.
 * @param obj the generic DOM node list object.
 * @return the underlaying application-defined node list object.
 */
static INodeList getAppObject(NodeList obj)
{
  // Same cast rule as getGenObject; the lookup goes the other way, to the application-side object.
  return((INodeList) MmlObject._getAppObject((INodeList) obj));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INodeList
 */
public Node item(int index)
{
  // DOM-level access needs only INodeList, unlike the navigation methods above, which need a
  // GenNodeList.
  return(MmlNode.getAppObject(getGenObject(this).item(index)));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INodeList
 */
public int getLength()
{
  return(getGenObject(this).getLength());
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INodeList
 */
public void raiseException(short code)
  throws DOMException
{
  getGenObject(this).raiseException(code);

  return;
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INodeList
 */
public Document getOwnerDocument()
{
  return(MmlDocument.getAppObject(getGenObject(this).getOwnerDocument()));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INodeList
 */
public void setOwnerDocument(Document ownerDocument)
{
  getGenObject(this).setOwnerDocument(MmlDocument.getGenObject(ownerDocument));

  return;
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INodeList
 */
public Node getOwnerNode()
{
  return(MmlNode.getAppObject(getGenObject(this).getOwnerNode()));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INodeList
 */
public void setOwnerNode(Node ownerNode)
{
  // The owner is stored in its generic form; getOwnerNode converts it back on each read.
  getGenObject(this).setOwnerNode(MmlNode.getGenObject(ownerNode));

  return;
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INodeList
 */
public Node addNodeHead(Node node)
{
  // The node is converted to generic form before insertion; the result is converted back to a DOM
  // node.
  return(MmlNode.getAppObject(getGenObject(this).addNodeHead(MmlNode.getGenObject(node))));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INodeList
 */
public Node addNodeTail(Node node)
{
  return(MmlNode.getAppObject(getGenObject(this).addNodeTail(MmlNode.getGenObject(node))));
}
/**
 * Overrides this method.
 * @see com.jallanix.renderer.nodes.dom.INodeList
 */
public Node insertNodeBefore(Node node, Node refNode)
{
  // Both the node and refNode go to the generic list in generic form.
  return(MmlNode.getAppObject(getGenObject(this).insertNodeBefore(MmlNode.getGenObject(node), MmlNode.getGenObject(refNode))));
}
/**
 * Overrides this method.
 */
public Node removeNode(Node node)
{
  return(MmlNode.getAppObject(getGenObject(this).removeNode(MmlNode.getGenObject(node))));
}
/**
 * Gets the underlaying generic node list.
 * @return the underlaying generic node list.
 */
private GenNodeList getNodeList()
{
  // Every navigation and edit method depends on this cast: the associated generic object must be a
  // GenNodeList, or each call throws ClassCastException.
  return((GenNodeList) getGenObject(this));
}
}
