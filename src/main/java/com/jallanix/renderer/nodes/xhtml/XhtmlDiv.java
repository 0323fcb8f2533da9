/*
 * Block-level division element node that validates its children and maps its align attribute to
 * CSS text alignment.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;

/** XHTML Div Element
  */
public class XhtmlDiv extends XhtmlBlock {
  public XhtmlDiv() {
    createMembers();
  }
  
  public XhtmlDiv(XhtmlDiv source) {
    super(source);
    createMembers();
    copyMembers(source);
  }
  
  protected XhtmlDiv(IObject genObject) {
    super(genObject);
    createMembers();
  }

  private void createMembers() { }
  private void destroyMembers() { }
  private void copyMembers(XhtmlDiv source) { }

  protected void createObject() {
    setTargetObject(new XhtmlDiv());
  }
  
  protected void copyObject() {
    XhtmlDiv source = (XhtmlDiv)getSourceObject();
    setTargetObject(new XhtmlDiv(source));
  }
  
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  protected IObject createObject(IObject genObject) {
    return new XhtmlDiv(genObject);
  }
  
  /**
   * Walks the children from getHead onward: flow and math children validate themselves, any other
   * element is reported as an invalid inline child, and non-element nodes still run their own
   * checks.
   */
  public void checkXhtml() {
    for (XhtmlNode child = getHead(); child != null; child = getNext()) {
      if (child.isXhtmlFlow() || child.isXhtmlMath()) child.checkXhtml();
      else if (child.isXhtmlElement()) {
        checkXhtmlInline("Invalid child node",child);
      }
      else child.checkXhtml();
    }
  }
  protected void styleXhtml() {
    // A missing align attribute adds no rule; align="center" becomes text-align: center, added
    // before the inherited styling runs.
    XSymbol attr = getAttribute(XhtmlSymbol._align);
    if (attr != null) addStyleRule(CssSymbol._text_align, attr);
    super.styleXhtml();
  }
}
