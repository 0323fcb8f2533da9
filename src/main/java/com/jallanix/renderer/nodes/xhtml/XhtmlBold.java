/*
 * Inline bold element node with no state of its own: each constructor and object hook creates,
 * copies or tears down an instance of this exact class, so copies and wrappers around generic
 * nodes keep the bold type.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

/** XHTML Bold
  *
  *
  */
public class XhtmlBold extends XhtmlInline {
  public XhtmlBold() {
    super();
    createMembers();
  }
  
  public XhtmlBold(XhtmlBold source) {
    super(source);
    createMembers();
    copyMembers(source);
  }
  
  protected XhtmlBold(IObject genObject) {
    super(genObject);
    createMembers();
  }

  private void createMembers() { }
  private void destroyMembers() { }
  private void copyMembers(XhtmlBold source) { }

  protected void createObject() {
    setTargetObject(new XhtmlBold());
  }
  
  protected void copyObject() {
    XhtmlBold source = (XhtmlBold)getSourceObject();
    setTargetObject(new XhtmlBold(source));
  }
  
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /**
   * Wraps the given generic node in a new bold wrapper.
   */
  protected IObject createObject(IObject genObject) {
    return new XhtmlBold(genObject);
  }
}
