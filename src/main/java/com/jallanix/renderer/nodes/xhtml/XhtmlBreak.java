/*
 * Inline line-break element node: validation requires it to be empty, and styling turns its clear
 * attribute into a CSS clear rule before the inherited styling runs.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;

/** XHTML Break Element
  */
public class XhtmlBreak extends XhtmlInline {
  public XhtmlBreak() {
    super();
    createMembers();
  }
  
  public XhtmlBreak(XhtmlBreak source) {
    super(source);
    createMembers();
    copyMembers(source);
  }
  
  protected XhtmlBreak(IObject genObject) {
    super(genObject);
    createMembers();
  }

  private void createMembers() { }
  private void destroyMembers() { }
  private void copyMembers(XhtmlBreak source) { }

  protected void createObject() {
    setTargetObject(new XhtmlBreak());
  }
  
  protected void copyObject() {
    XhtmlBreak source = (XhtmlBreak)getSourceObject();
    setTargetObject(new XhtmlBreak(source));
  }
  
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  protected IObject createObject(IObject genObject) {
    return new XhtmlBreak(genObject);
  }
  
  /**
   * A break may hold no content, so validation is handed entirely to the empty-element check.
   */
  public void checkXhtml() { checkXhtmlEmpty(); }
  protected void styleXhtml() {
    // An absent clear attribute adds no rule; clear="left" yields the CSS rule clear: left, added
    // before super.styleXhtml so inherited rules come after it.
    XSymbol attr = getAttribute(XhtmlSymbol._clear);
    if (attr != null) addStyleRule(CssSymbol._clear,attr);
    super.styleXhtml();
  }
}
