/*
 * Wraps a generic object as an XhtmlInline subtype that adds no state, attributes or styling of
 * its own; only its type differs from the base.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlSample 
extends XhtmlInline {

public XhtmlSample() {
  createMembers();
}

public XhtmlSample(XhtmlSample obj) {
  super(obj);
  createMembers();
  copyMembers(obj);
}

protected XhtmlSample(IObject obj) {
  super(obj);
  createMembers();
}

private void createMembers() {
}

private void destroyMembers() {
}

private void copyMembers(XhtmlSample obj) {
}

protected void createObject() {
  XhtmlSample obj = new XhtmlSample();
  setTargetObject(obj);
}

protected void copyObject() {
  XhtmlSample srcObj = (XhtmlSample) getSourceObject();
  XhtmlSample tgtObj = new XhtmlSample(srcObj);
  setTargetObject(tgtObj);
}

protected void destroyObject() {
  destroyMembers();
  super.destroyObject();
}

/**
 * Overrides the inherited factory so that a generic object wrapped through this hook yields an
 * XhtmlSample rather than a plain inline.
 */
protected IObject createObject(IObject obj) {
  return new XhtmlSample(obj);
}

}
