/*
 * Wraps a generic object as an XhtmlInline subtype that adds no state, attributes or styling of
 * its own; only its type differs from the base.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlQuote 
extends XhtmlInline {

public XhtmlQuote() {
  createMembers();
}

public XhtmlQuote(XhtmlQuote obj) {
  super(obj);
  createMembers();
  copyMembers(obj);
}

protected XhtmlQuote(IObject obj) {
  super(obj);
  createMembers();
}

private void createMembers() {
}

private void destroyMembers() {
}

private void copyMembers(XhtmlQuote obj) {
}

protected void createObject() {
  XhtmlQuote obj = new XhtmlQuote();
  setTargetObject(obj);
}

protected void copyObject() {
  XhtmlQuote srcObj = (XhtmlQuote) getSourceObject();
  XhtmlQuote tgtObj = new XhtmlQuote(srcObj);
  setTargetObject(tgtObj);
}

protected void destroyObject() {
  destroyMembers();
  super.destroyObject();
}

/**
 * Overrides the inherited factory so that a generic object wrapped through this hook yields an
 * XhtmlQuote rather than a plain inline.
 */
protected IObject createObject(IObject obj) {
  return new XhtmlQuote(obj);
}

}
