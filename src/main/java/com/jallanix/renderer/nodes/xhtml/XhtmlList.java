/*
 * List element type with no state or behaviour beyond XhtmlElement. Its hooks exist so that
 * created and copied objects are XhtmlList instances.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlList extends XhtmlElement
{
  public XhtmlList () { this.createMembers(); }
  public XhtmlList (XhtmlList xhtmlList)
  { super(xhtmlList);
    this.createMembers();
    this.copyMembers(xhtmlList);
  }
  protected XhtmlList (IObject targetObject)
  { super(targetObject);
    this.createMembers();
  }
  private void createMembers () {}
  private void destroyMembers () {}
  private void copyMembers (XhtmlList xhtmlList) {}
  protected void createObject () { this.setTargetObject(new XhtmlList()); }
  /**
   * The source object must be an XhtmlList; the copy is built through the copy constructor.
   */
  protected void copyObject ()
  { XhtmlList sourceObject = (XhtmlList) this.getSourceObject();
    this.setTargetObject(new XhtmlList(sourceObject));
  }
  protected void destroyObject ()
  { this.destroyMembers();
    super.destroyObject();
  }
  protected IObject createObject (IObject targetObject)
  { return new XhtmlList(targetObject);
  }
}
