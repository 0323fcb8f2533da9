/*
 * Wraps a generic object as an XhtmlInline subtype that adds no state, attributes or styling of
 * its own; only its type differs from the base.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlSmall 
extends XhtmlInline {

public XhtmlSmall() {
  createMembers();
}

public XhtmlSmall(XhtmlSmall obj) {
  super(obj);
  createMembers();
  copyMembers(obj);
}

protected XhtmlSmall(IObject obj) {
  super(obj);
  createMembers();
}

private void createMembers() {
}

private void destroyMembers() {
}

private void copyMembers(XhtmlSmall obj) {
}

protected void createObject() {
  XhtmlSmall obj = new XhtmlSmall();
  setTargetObject(obj);
}

protected void copyObject() {
  XhtmlSmall srcObj = (XhtmlSmall) getSourceObject();
  XhtmlSmall tgtObj = new XhtmlSmall(srcObj);
  setTargetObject(tgtObj);
}

protected void destroyObject() {
  destroyMembers();
  super.destroyObject();
}

/**
 * Overrides the inherited factory so that a generic object wrapped through this hook yields an
 * XhtmlSmall rather than a plain inline.
 */
protected IObject createObject(IObject obj) {
  return new XhtmlSmall(obj);
}

}
