/*
 * Wraps a generic object as an XhtmlBlock subtype that adds no attributes, state or styling of its
 * own.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlPre 
extends XhtmlBlock {

public XhtmlPre() {
  createMembers();
}

public XhtmlPre(XhtmlPre obj) {
  super(obj);
  createMembers();
  copyMembers(obj);
}

protected XhtmlPre(IObject obj) {
  super(obj);
  createMembers();
}

private void createMembers() {
}

private void destroyMembers() {
}

private void copyMembers(XhtmlPre obj) {
}

protected void createObject() {
  XhtmlPre obj = new XhtmlPre();
  setTargetObject(obj);
}

protected void copyObject() {
  XhtmlPre srcObj = (XhtmlPre) getSourceObject();
  XhtmlPre tgtObj = new XhtmlPre(srcObj);
  setTargetObject(tgtObj);
}

protected void destroyObject() {
  destroyMembers();
  super.destroyObject();
}

/**
 * Overrides the inherited factory so that a generic object wrapped through this hook becomes an
 * XhtmlPre rather than a plain block.
 */
protected IObject createObject(IObject obj) {
  return new XhtmlPre(obj);
}

}
