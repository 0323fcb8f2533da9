/*
 * Wraps a generic node list and offers it in two forms that share the one generic object held by
 * XhtmlObject. The DOM NodeList methods (item, getLength, owner accessors, node insertion and
 * removal) are typed with org.w3c.dom nodes and go through the INodeList interface. The list API
 * of head, tail, nth and element operations is typed with XhtmlNode and goes through getNodeList,
 * which needs that generic object to be a GenNodeList. Node arguments are converted with
 * XhtmlNode.getGenObject and results mapped back with XhtmlNode.getAppObject, so callers never
 * handle generic nodes.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.INodeList;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.nodes.generic.GenNodeList;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XhtmlNodeList 
extends XhtmlObject
implements INodeList {

public XhtmlNodeList() {
  createMembers();
}

public XhtmlNodeList(XhtmlNodeList obj) {
  super(obj);
  createMembers();
  copyMembers(obj);
}

/**
 * Used by createNodeList: XhtmlObject stores obj and makes this wrapper its application object,
 * linking the two in both directions.
 */
protected XhtmlNodeList(IObject obj) {
  super(obj);
  createMembers();
}

private void createMembers() {
}

private void destroyMembers() {
}

private void copyMembers(XhtmlNodeList obj) {
}

protected void createObject() {
  XhtmlNodeList obj = new XhtmlNodeList();
  setTargetObject(obj);
}

protected void copyObject() {
  XhtmlNodeList srcObj = (XhtmlNodeList) getSourceObject();
  XhtmlNodeList tgtObj = new XhtmlNodeList(srcObj);
  setTargetObject(tgtObj);
}

/**
 * This class's cleanup runs before XhtmlObject's, which destroys the wrapped generic list along
 * with this wrapper.
 */
protected void destroyObject() {
  destroyMembers();
  super.destroyObject();
}

/**
 * This and the other list methods cast the mapped result to XhtmlNode, so they rely on the
 * application object of each returned generic node being an XhtmlNode; any other Node type raises
 * ClassCastException.
 */
public XhtmlNode getHead() {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().getHead());
}

public XhtmlNode getTail() {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().getTail());
}

public XhtmlNode getNext() {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().getNext());
}

public XhtmlNode getPrev() {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().getPrev());
}

public XhtmlNode getHead(int index) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().getHead(index));
}

public XhtmlNode getTail(int index) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().getTail(index));
}

public XhtmlNode getNext(int index) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().getNext(index));
}

public XhtmlNode getPrev(int index) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().getPrev(index));
}

public boolean isEmpty() {
  return getNodeList().isEmpty();
}

public int getCount() {
  return getNodeList().getCount();
}

public XhtmlNode getNth(int index) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().getNth(index));
}

public XhtmlNode setNth(int index, XhtmlNode node) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().setNth(index, XhtmlNode.getGenObject(node)));
}

/**
 * Membership is tested on the generic node behind the argument, so the answer is whether that
 * generic node is held in the wrapped list.
 */
public boolean isElt(XhtmlNode node) {
  return getNodeList().isElt(XhtmlNode.getGenObject(node));
}

public XhtmlNode addHead(XhtmlNode node) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().addHead(XhtmlNode.getGenObject(node)));
}

public XhtmlNode addTail(XhtmlNode node) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().addTail(XhtmlNode.getGenObject(node)));
}

public XhtmlNode addNth(int index, XhtmlNode node) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().addNth(index, XhtmlNode.getGenObject(node)));
}

public XhtmlNode addElt(XhtmlNode node, XhtmlNode other) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().addElt(XhtmlNode.getGenObject(node), XhtmlNode.getGenObject(other)));
}

public XhtmlNode insertEltBefore(XhtmlNode node, XhtmlNode refNode) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().insertEltBefore(XhtmlNode.getGenObject(node), XhtmlNode.getGenObject(refNode)));
}

public XhtmlNode insertEltAfter(XhtmlNode node, XhtmlNode refNode) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().insertEltAfter(XhtmlNode.getGenObject(node), XhtmlNode.getGenObject(refNode)));
}

public XhtmlNode removeHead() {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().removeHead());
}

public XhtmlNode removeTail() {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().removeTail());
}

public XhtmlNode removeNth(int index) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().removeNth(index));
}

public XhtmlNode removeElt(XhtmlNode node) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().removeElt(XhtmlNode.getGenObject(node)));
}

/**
 * Forwards directly with nothing to convert; what becomes of the removed nodes is up to the
 * generic list.
 */
public void removeAll() {
  getNodeList().removeAll();
}

public XhtmlNode replaceHead(XhtmlNode node) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().replaceHead(XhtmlNode.getGenObject(node)));
}

public XhtmlNode replaceTail(XhtmlNode node) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().replaceTail(XhtmlNode.getGenObject(node)));
}

public XhtmlNode replaceNth(int index, XhtmlNode node) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().replaceNth(index, XhtmlNode.getGenObject(node)));
}

public XhtmlNode replaceElt(XhtmlNode node, XhtmlNode other) {
  return (XhtmlNode) XhtmlNode.getAppObject(getNodeList().replaceElt(XhtmlNode.getGenObject(node), XhtmlNode.getGenObject(other)));
}

public static XhtmlNodeList createNodeList(INodeList genObj) {
  return new XhtmlNodeList(genObj);
}

/**
 * Returns null for null; a NodeList that does not implement INodeList fails the cast with
 * ClassCastException.
 */
static INodeList getGenObject(NodeList obj) {
  return (INodeList) XhtmlObject._getGenObject((INodeList) obj);
}

static INodeList getAppObject(NodeList obj) {
  return (INodeList) XhtmlObject._getAppObject((INodeList) obj);
}

public Node item(int index) {
  return XhtmlNode.getAppObject(getGenObject(this).item(index));
}

public int getLength() {
  return getGenObject(this).getLength();
}

/**
 * Forwards code to the generic list's raiseException, which is declared to throw DOMException.
 */
public void raiseException(short code) throws DOMException {
  getGenObject(this).raiseException(code);
}

public Document getOwnerDocument() {
  return XhtmlDocument.getAppObject(getGenObject(this).getOwnerDocument());
}

public void setOwnerDocument(Document document) {
  getGenObject(this).setOwnerDocument(XhtmlDocument.getGenObject(document));
}

public Node getOwnerNode() {
  return XhtmlNode.getAppObject(getGenObject(this).getOwnerNode());
}

public void setOwnerNode(Node node) {
  getGenObject(this).setOwnerNode(XhtmlNode.getGenObject(node));
}

/**
 * The DOM-level insertion and removal methods convert arguments and results the same way as the
 * list methods, but they return a plain Node without a cast to XhtmlNode.
 */
public Node addNodeHead(Node node) {
  return XhtmlNode.getAppObject(getGenObject(this).addNodeHead(XhtmlNode.getGenObject(node)));
}

public Node addNodeTail(Node node) {
  return XhtmlNode.getAppObject(getGenObject(this).addNodeTail(XhtmlNode.getGenObject(node)));
}

public Node insertNodeBefore(Node node, Node refNode) {
  return XhtmlNode.getAppObject(getGenObject(this).insertNodeBefore(XhtmlNode.getGenObject(node), XhtmlNode.getGenObject(refNode)));
}

public Node removeNode(Node node) {
  return XhtmlNode.getAppObject(getGenObject(this).removeNode(XhtmlNode.getGenObject(node)));
}

/**
 * Gets the generic object through getGenObject(this) and casts it to GenNodeList, the concrete
 * type whose list operations the XhtmlNode-typed methods call; a generic list of any other
 * INodeList type makes those methods throw ClassCastException.
 */
private GenNodeList getNodeList() {
  return (GenNodeList) getGenObject(this);
}

}
