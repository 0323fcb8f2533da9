/*
 * Metadata element in the document structure with no state or layout of its own. Its only
 * behaviour is the empty-element check, and its hooks create and copy XhtmlMeta instances so that
 * copies keep this type.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlMeta extends XhtmlStruct
{
  public XhtmlMeta () { this.createMembers(); }
  public XhtmlMeta (XhtmlMeta xhtmlMeta)
  { super(xhtmlMeta);
    this.createMembers();
    this.copyMembers(xhtmlMeta);
  }
  protected XhtmlMeta (IObject targetObject)
  { super(targetObject);
    this.createMembers();
  }
  private void createMembers () {}
  private void destroyMembers () {}
  private void copyMembers (XhtmlMeta xhtmlMeta) {}
  protected void createObject () { this.setTargetObject(new XhtmlMeta()); }
  /**
   * The source object must be an XhtmlMeta; the copy is built through the copy constructor.
   */
  protected void copyObject ()
  { XhtmlMeta sourceObject = (XhtmlMeta) this.getSourceObject();
    this.setTargetObject(new XhtmlMeta(sourceObject));
  }
  protected void destroyObject ()
  { this.destroyMembers();
    super.destroyObject();
  }
  protected IObject createObject (IObject targetObject)
  { return new XhtmlMeta(targetObject);
  }
  public void checkXhtml ()
  { this.checkXhtmlEmpty();
  }
}
