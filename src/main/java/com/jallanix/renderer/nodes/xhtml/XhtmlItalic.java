/*
 * Inline element type that adds no state or layout of its own; all composition comes from
 * XhtmlInline. Its create, copy and destroy hooks only build or release XhtmlItalic instances, so
 * that copies keep this type.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlItalic extends XhtmlInline
{
  public XhtmlItalic () { this.createMembers(); }
  public XhtmlItalic (XhtmlItalic xhtmlItalic)
  { super(xhtmlItalic);
    this.createMembers();
    this.copyMembers(xhtmlItalic);
  }
  protected XhtmlItalic (IObject targetObject)
  { super(targetObject);
    this.createMembers();
  }
  private void createMembers () {}
  private void destroyMembers () {}
  private void copyMembers (XhtmlItalic xhtmlItalic) {}
  protected void createObject () { this.setTargetObject(new XhtmlItalic()); }
  /**
   * Copies by constructing a new XhtmlItalic from the source object, which must itself be an
   * XhtmlItalic for the cast to succeed.
   */
  protected void copyObject ()
  { XhtmlItalic sourceObject = (XhtmlItalic) this.getSourceObject();
    this.setTargetObject(new XhtmlItalic(sourceObject));
  }
  protected void destroyObject ()
  { this.destroyMembers();
    super.destroyObject();
  }
  protected IObject createObject (IObject targetObject)
  { return new XhtmlItalic(targetObject);
  }
}
