/*
 * Handles a link element in the document structure. After the empty-element check, a link
 * declaring a CSS stylesheet has its target read and parsed into the document's style rules; no
 * other part of the link is used.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.framework.ZGenApp;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssParse;
import com.jallanix.style.ICssRuleSet;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;

public class XhtmlLink extends XhtmlStruct
{
  public XhtmlLink () { this.createMembers(); }
  public XhtmlLink (XhtmlLink xhtmlLink)
  { super(xhtmlLink);
    this.createMembers();
    this.copyMembers(xhtmlLink);
  }
  protected XhtmlLink (IObject targetObject)
  { super(targetObject);
    this.createMembers();
  }
  private void createMembers () {}
  private void destroyMembers () {}
  private void copyMembers (XhtmlLink xhtmlLink) {}
  protected void createObject () { this.setTargetObject(new XhtmlLink()); }
  protected void copyObject ()
  { XhtmlLink sourceObject = (XhtmlLink) this.getSourceObject();
    this.setTargetObject(new XhtmlLink(sourceObject));
  }
  protected void destroyObject ()
  { this.destroyMembers();
    super.destroyObject();
  }
  protected IObject createObject (IObject targetObject)
  { return new XhtmlLink(targetObject);
  }
  /**
   * Acts only when type is text/css, rel is stylesheet, href is present and the content could be
   * read; in every other case it returns without touching the style rules. When it does act, all
   * rules in the style document are removed first, so the parsed sheet replaces any earlier rules
   * instead of adding to them.
   */
  public void checkXhtml ()
  { String content = null;
    ICssRuleSet styleDocument = null;
    XSymbol type = null;
    XSymbol rel = null;
    XSymbol href = null;
    this.checkXhtmlEmpty();
    type = this.getAttribute(XhtmlSymbol._type);
    if (! (type == XhtmlSymbol._text_css))
      return;
    rel = this.getAttribute(XhtmlSymbol._rel);
    if (! (rel == XhtmlSymbol._stylesheet))
      return;
    href = this.getAttribute(XhtmlSymbol._href);
    if (href == null)
      return;
    content = ZGenApp.getTheApp().readString(href.getName());
    if (content == null)
      return;
    styleDocument = this.getStyleDocument();
    styleDocument.removeStyleRules();
    CssParse.parseStyleRules(styleDocument,content);
  }
}
