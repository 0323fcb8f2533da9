/*
 * Wraps a generic notation node as an XhtmlNode that implements the DOM Notation interface. It
 * keeps no state of its own and forwards the public and system identifier getters and setters to
 * the generic object returned by getGenObject(this).
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.INotation;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.Notation;

public class XhtmlNotation 
extends XhtmlNode
implements INotation {

public XhtmlNotation() {
  createMembers();
}

public XhtmlNotation(XhtmlNotation obj) {
  super(obj);
  createMembers();
  copyMembers(obj);
}

protected XhtmlNotation(IObject obj) {
  super(obj);
  createMembers();
}

private void createMembers() {
}

private void destroyMembers() {
}

private void copyMembers(XhtmlNotation obj) {
}

protected void createObject() {
  XhtmlNotation obj = new XhtmlNotation();
  setTargetObject(obj);
}

protected void copyObject() {
  XhtmlNotation srcObj = (XhtmlNotation) getSourceObject();
  XhtmlNotation tgtObj = new XhtmlNotation(srcObj);
  setTargetObject(tgtObj);
}

protected void destroyObject() {
  destroyMembers();
  super.destroyObject();
}

/**
 * genObj is handed up to the XhtmlNode constructor, and the wrapper is linked to it there.
 */
public static XhtmlNotation createNotation(INotation genObj) {
  return new XhtmlNotation(genObj);
}

/**
 * Returns null for a null notation; otherwise obj must implement INotation or the cast throws
 * ClassCastException.
 */
static INotation getGenObject(Notation obj) {
  return (INotation) XhtmlObject._getGenObject((INotation) obj);
}

static INotation getAppObject(Notation obj) {
  return (INotation) XhtmlObject._getAppObject((INotation) obj);
}

public String getPublicId() {
  return getGenObject(this).getPublicId();
}

public String getSystemId() {
  return getGenObject(this).getSystemId();
}

public void setPublicId(String publicId) {
  getGenObject(this).setPublicId(publicId);
}

public void setSystemId(String systemId) {
  getGenObject(this).setSystemId(systemId);
}

}
