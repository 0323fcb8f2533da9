/*
 * Wraps a generic named node map and exposes it through the DOM NamedNodeMap interface. Each
 * access method gets the wrapped generic map with getGenObject(this) and calls the same method on
 * it. On the way in, node, document and element arguments are converted to their generic
 * counterparts, and results are mapped back to application wrappers. The class holds no state of
 * its own. The link to the generic object lives in XhtmlObject and must be set, through
 * createNamedNodeMap or the IObject constructor, before any access method is called.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.INamedNodeMap;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class XhtmlNamedNodeMap 
extends XhtmlObject
implements INamedNodeMap {

public XhtmlNamedNodeMap() {
  createMembers();
}

public XhtmlNamedNodeMap(XhtmlNamedNodeMap obj) {
  super(obj);
  createMembers();
  copyMembers(obj);
}

/**
 * Passes obj to XhtmlObject, which stores it and registers this wrapper as its application object,
 * so the two are linked in both directions.
 */
protected XhtmlNamedNodeMap(IObject obj) {
  super(obj);
  createMembers();
}

private void createMembers() {
}

private void destroyMembers() {
}

private void copyMembers(XhtmlNamedNodeMap obj) {
}

protected void createObject() {
  XhtmlNamedNodeMap obj = new XhtmlNamedNodeMap();
  setTargetObject(obj);
}

protected void copyObject() {
  XhtmlNamedNodeMap srcObj = (XhtmlNamedNodeMap) getSourceObject();
  XhtmlNamedNodeMap tgtObj = new XhtmlNamedNodeMap(srcObj);
  setTargetObject(tgtObj);
}

/**
 * This class's empty cleanup runs first, then the XhtmlObject teardown, which also destroys the
 * wrapped generic object.
 */
protected void destroyObject() {
  destroyMembers();
  super.destroyObject();
}

/**
 * A null genObj leaves the wrapper without a generic object, so any later access method fails the
 * non-null assertion in XhtmlObject.getGenObject.
 */
public static XhtmlNamedNodeMap createNamedNodeMap(INamedNodeMap genObj) {
  return new XhtmlNamedNodeMap(genObj);
}

/**
 * Returns null for a null map; otherwise obj must implement INamedNodeMap or the cast throws
 * ClassCastException.
 */
static INamedNodeMap getGenObject(NamedNodeMap obj) {
  return (INamedNodeMap) XhtmlObject._getGenObject((INamedNodeMap) obj);
}

static INamedNodeMap getAppObject(NamedNodeMap obj) {
  return (INamedNodeMap) XhtmlObject._getAppObject((INamedNodeMap) obj);
}

public Node getNamedItem(String name) {
  return XhtmlNode.getAppObject(getGenObject(this).getNamedItem(name));
}

public Node setNamedItem(Node node) throws DOMException {
  return XhtmlNode.getAppObject(getGenObject(this).setNamedItem(XhtmlNode.getGenObject(node)));
}

public Node removeNamedItem(String name) throws DOMException {
  return XhtmlNode.getAppObject(getGenObject(this).removeNamedItem(name));
}

public Node item(int index) {
  return XhtmlNode.getAppObject(getGenObject(this).item(index));
}

public int getLength() {
  return getGenObject(this).getLength();
}

public Node getNamedItemNS(String namespaceURI, String localName) {
  return XhtmlNode.getAppObject(getGenObject(this).getNamedItemNS(namespaceURI, localName));
}

public Node setNamedItemNS(Node node) throws DOMException {
  return XhtmlNode.getAppObject(getGenObject(this).setNamedItemNS(XhtmlNode.getGenObject(node)));
}

public Node removeNamedItemNS(String namespaceURI, String localName) throws DOMException {
  return XhtmlNode.getAppObject(getGenObject(this).removeNamedItemNS(namespaceURI, localName));
}

public void raiseException(short code) throws DOMException {
  getGenObject(this).raiseException(code);
}

public Document getOwnerDocument() {
  return XhtmlDocument.getAppObject(getGenObject(this).getOwnerDocument());
}

public void setOwnerDocument(Document document) {
  getGenObject(this).setOwnerDocument(XhtmlDocument.getGenObject(document));
}

public Element getOwnerElement() {
  return XhtmlElement.getAppObject(getGenObject(this).getOwnerElement());
}

public void setOwnerElement(Element element) {
  getGenObject(this).setOwnerElement(XhtmlElement.getGenObject(element));
}

public boolean isReadOnly() {
  return getGenObject(this).isReadOnly();
}

}
