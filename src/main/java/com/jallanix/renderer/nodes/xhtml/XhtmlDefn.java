/*
 * Inline element node of the XhtmlDefn type that adds no state; its constructors and object hooks
 * build, copy or tear down instances of this class only, so a copy or a generic-backed wrapper
 * keeps this type.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

/** XHTML Defn
  *
  *
  */
public class XhtmlDefn extends XhtmlInline {
  public XhtmlDefn() {
    super();
    createMembers();
  }
  
  public XhtmlDefn(XhtmlDefn source) {
    super(source);
    createMembers();
    copyMembers(source);
  }
  
  protected XhtmlDefn(IObject genObject) {
    super(genObject);
    createMembers();
  }

  private void createMembers() { }
  private void destroyMembers() { }
  private void copyMembers(XhtmlDefn source) { }

  protected void createObject() {
    setTargetObject(new XhtmlDefn());
  }
  
  protected void copyObject() {
    XhtmlDefn source = (XhtmlDefn)getSourceObject();
    setTargetObject(new XhtmlDefn(source));
  }
  
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /**
   * Wraps the given generic node in a new XhtmlDefn wrapper.
   */
  protected IObject createObject(IObject genObject) {
    return new XhtmlDefn(genObject);
  }
}
