/*
 * Comment node built on the character-data type, so its text handling is the inherited forwarding
 * to a generic object; it adds no state, only a public factory and static lookups between the DOM
 * Comment interface and the package's generic and application-side objects.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IComment;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.Comment;

public class XhtmlComment extends XhtmlCharacterData implements IComment {
  public XhtmlComment() {
    super();
    createMembers();
  }
  
  public XhtmlComment(XhtmlComment source) {
    super(source);
    createMembers();
    copyMembers(source);
  }
  
  protected XhtmlComment(IObject genObject) {
    super(genObject);
    createMembers();
  }

  private void createMembers() { }
  private void destroyMembers() { }
  private void copyMembers(XhtmlComment source) { }

  protected void createObject() {
    setTargetObject(new XhtmlComment());
  }
  
  protected void copyObject() {
    XhtmlComment source = (XhtmlComment)getSourceObject();
    setTargetObject(new XhtmlComment(source));
  }
  
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /**
   * Wraps an existing generic comment node in a new application-side comment wrapper.
   */
  public static XhtmlComment createComment(IComment genObject) {
    return new XhtmlComment(genObject);
  }
  
  static IComment getGenObject(Comment obj) {
    return (IComment)_getGenObject((IComment)obj);
  }

  static IComment getAppObject(Comment obj) {
    return (IComment)_getAppObject((IComment)obj);
  }
}
