/*
 * CDATA section node built on the text node type; it carries no extra state, and its static
 * helpers map a DOM CDATA section to the package's generic or application-side object.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.ICDATASection;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.CDATASection;

public class XhtmlCDATASection extends XhtmlText implements ICDATASection {
  public XhtmlCDATASection() {
    super();
    createMembers();
  }
  
  public XhtmlCDATASection(XhtmlCDATASection source) {
    super(source);
    createMembers();
    copyMembers(source);
  }
  
  protected XhtmlCDATASection(IObject genObject) {
    super(genObject);
    createMembers();
  }

  private void createMembers() { }
  private void destroyMembers() { }
  private void copyMembers(XhtmlCDATASection source) { }

  protected void createObject() {
    setTargetObject(new XhtmlCDATASection());
  }
  
  protected void copyObject() {
    XhtmlCDATASection source = (XhtmlCDATASection)getSourceObject();
    setTargetObject(new XhtmlCDATASection(source));
  }
  
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /**
   * Public factory that wraps an existing generic CDATA node in a new application-side wrapper.
   */
  public static XhtmlCDATASection createCDATASection(ICDATASection genObject) {
    return new XhtmlCDATASection(genObject);
  }
  
  /**
   * Both helpers cast the DOM object to the package's CDATA interface first, so an object lacking
   * it fails with ClassCastException before any lookup.
   */
  static ICDATASection getGenObject(CDATASection obj) {
    return (ICDATASection)_getGenObject((ICDATASection)obj);
  }

  static ICDATASection getAppObject(CDATASection obj) {
    return (ICDATASection)_getAppObject((ICDATASection)obj);
  }
}
