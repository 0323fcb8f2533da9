/*
 * Inline citation element node that adds no state; its constructors and object hooks build, copy
 * or tear down instances of this class only, so a copy or a wrapper around a generic node stays a
 * citation.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

/** XHTML Citation
  *
  *
  */
public class XhtmlCite extends XhtmlInline {
  public XhtmlCite() {
    super();
    createMembers();
  }
  
  public XhtmlCite(XhtmlCite source) {
    super(source);
    createMembers();
    copyMembers(source);
  }
  
  protected XhtmlCite(IObject genObject) {
    super(genObject);
    createMembers();
  }

  private void createMembers() { }
  private void destroyMembers() { }
  private void copyMembers(XhtmlCite source) { }

  protected void createObject() {
    setTargetObject(new XhtmlCite());
  }
  
  protected void copyObject() {
    XhtmlCite source = (XhtmlCite)getSourceObject();
    setTargetObject(new XhtmlCite(source));
  }
  
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /**
   * Wraps the given generic node in a new citation wrapper.
   */
  protected IObject createObject(IObject genObject) {
    return new XhtmlCite(genObject);
  }
}
