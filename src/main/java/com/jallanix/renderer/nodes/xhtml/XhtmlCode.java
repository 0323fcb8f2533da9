/*
 * Inline code element node that adds no state; its constructors and object hooks build, copy or
 * tear down instances of this class only, so a copy or a wrapper around a generic node stays a
 * code element.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

/** XHTML Code
  *
  *
  */
public class XhtmlCode extends XhtmlInline {
  public XhtmlCode() {
    super();
    createMembers();
  }
  
  public XhtmlCode(XhtmlCode source) {
    super(source);
    createMembers();
    copyMembers(source);
  }
  
  protected XhtmlCode(IObject genObject) {
    super(genObject);
    createMembers();
  }

  private void createMembers() { }
  private void destroyMembers() { }
  private void copyMembers(XhtmlCode source) { }

  protected void createObject() {
    setTargetObject(new XhtmlCode());
  }
  
  protected void copyObject() {
    XhtmlCode source = (XhtmlCode)getSourceObject();
    setTargetObject(new XhtmlCode(source));
  }
  
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /**
   * Wraps the given generic node in a new code wrapper.
   */
  protected IObject createObject(IObject genObject) {
    return new XhtmlCode(genObject);
  }
}
