/*
 * Inline element type with no state or layout beyond XhtmlInline. Its create, copy and destroy
 * hooks exist so that created and copied objects are XhtmlKbd instances.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlKbd extends XhtmlInline
{
  public XhtmlKbd () { this.createMembers(); }
  public XhtmlKbd (XhtmlKbd xhtmlKbd)
  { super(xhtmlKbd);
    this.createMembers();
    this.copyMembers(xhtmlKbd);
  }
  protected XhtmlKbd (IObject targetObject)
  { super(targetObject);
    this.createMembers();
  }
  private void createMembers () {}
  private void destroyMembers () {}
  private void copyMembers (XhtmlKbd xhtmlKbd) {}
  protected void createObject () { this.setTargetObject(new XhtmlKbd()); }
  /**
   * The source object must be an XhtmlKbd; the copy is built through the copy constructor.
   */
  protected void copyObject ()
  { XhtmlKbd sourceObject = (XhtmlKbd) this.getSourceObject();
    this.setTargetObject(new XhtmlKbd(sourceObject));
  }
  protected void destroyObject ()
  { this.destroyMembers();
    super.destroyObject();
  }
  protected IObject createObject (IObject targetObject)
  { return new XhtmlKbd(targetObject);
  }
}
