/*
 * Wraps a generic paragraph as an XhtmlBlock and turns its align attribute into a CSS text-align
 * style rule.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;

public class XhtmlPara 
extends XhtmlBlock {

public XhtmlPara() {
  createMembers();
}

public XhtmlPara(XhtmlPara obj) {
  super(obj);
  createMembers();
  copyMembers(obj);
}

protected XhtmlPara(IObject obj) {
  super(obj);
  createMembers();
}

private void createMembers() {
}

private void destroyMembers() {
}

private void copyMembers(XhtmlPara obj) {
}

protected void createObject() {
  XhtmlPara obj = new XhtmlPara();
  setTargetObject(obj);
}

protected void copyObject() {
  XhtmlPara srcObj = (XhtmlPara) getSourceObject();
  XhtmlPara tgtObj = new XhtmlPara(srcObj);
  setTargetObject(tgtObj);
}

protected void destroyObject() {
  destroyMembers();
  super.destroyObject();
}

/**
 * Overrides the inherited factory so that wrappers built for generic objects at this level are
 * XhtmlPara instances.
 */
protected IObject createObject(IObject obj) {
  return new XhtmlPara(obj);
}

/**
 * The align value is copied unchanged, so align="center" gives text-align center. The rule is
 * added before the inherited styling runs, and a missing attribute adds nothing.
 */
protected void styleXhtml() {
  XSymbol align = getAttribute(XhtmlSymbol._align);
  if( align != null ) {
    addStyleRule(CssSymbol._text_align, align);
    }
  super.styleXhtml();
  }

}
