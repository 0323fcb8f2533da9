/*
 * Wraps a generic processing instruction as an XhtmlNode that implements the DOM
 * ProcessingInstruction interface. Each accessor forwards to the generic object returned by
 * getGenObject(this), including setTarget, which the standard DOM interface does not define.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.nodes.dom.IProcessingInstruction;

import org.w3c.dom.DOMException;
import org.w3c.dom.ProcessingInstruction;

public class XhtmlProcessingInstruction 
extends XhtmlNode
implements IProcessingInstruction {

public XhtmlProcessingInstruction() {
  createMembers();
}

public XhtmlProcessingInstruction(XhtmlProcessingInstruction obj) {
  super(obj);
  createMembers();
  copyMembers(obj);
}

protected XhtmlProcessingInstruction(IObject obj) {
  super(obj);
  createMembers();
}

private void createMembers() {
}

private void destroyMembers() {
}

private void copyMembers(XhtmlProcessingInstruction obj) {
}

protected void createObject() {
  XhtmlProcessingInstruction obj = new XhtmlProcessingInstruction();
  setTargetObject(obj);
}

protected void copyObject() {
  XhtmlProcessingInstruction srcObj = (XhtmlProcessingInstruction) getSourceObject();
  XhtmlProcessingInstruction tgtObj = new XhtmlProcessingInstruction(srcObj);
  setTargetObject(tgtObj);
}

/**
 * Cleanup runs for this class first, then for XhtmlNode and its superclasses.
 */
protected void destroyObject() {
  destroyMembers();
  super.destroyObject();
}

/**
 * Builds the wrapper around genObj through the protected IObject constructor chain.
 */
public static XhtmlProcessingInstruction createProcessingInstruction(IProcessingInstruction genObj) {
  return new XhtmlProcessingInstruction(genObj);
}

/**
 * Returns null for null input; otherwise obj must implement IProcessingInstruction or the cast
 * throws ClassCastException.
 */
static IProcessingInstruction getGenObject(ProcessingInstruction obj) {
  return (IProcessingInstruction) XhtmlObject._getGenObject((IProcessingInstruction) obj);
}

static IProcessingInstruction getAppObject(ProcessingInstruction obj) {
  return (IProcessingInstruction) XhtmlObject._getAppObject((IProcessingInstruction) obj);
}

public String getTarget() {
  return getGenObject(this).getTarget();
}

public String getData() {
  return getGenObject(this).getData();
}

/**
 * Any DOMException from the generic setData passes through uncaught.
 */
public void setData(String data) throws DOMException {
  getGenObject(this).setData(data);
}

public void setTarget(String target) {
  getGenObject(this).setTarget(target);
}

}
