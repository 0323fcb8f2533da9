/*
 * Lays out an inline element's children in one horizontal run. composeChildren composes each child
 * that composeChild accepts, composeOffset places those children side by side, and composeExtent
 * sizes the element from them. All three loops apply the same composeChild test, so the offsets
 * and the extent cover the same children. Spaces are composed once, before the children.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlInline extends XhtmlFlow
{
  public XhtmlInline () { this.createMembers(); }
  public XhtmlInline (XhtmlInline xhtmlInline)
  { super(xhtmlInline);
    this.createMembers();
    this.copyMembers(xhtmlInline);
  }
  protected XhtmlInline (IObject targetObject)
  { super(targetObject);
    this.createMembers();
  }
  private void createMembers () {}
  private void destroyMembers () {}
  private void copyMembers (XhtmlInline xhtmlInline) {}
  protected void createObject () { this.setTargetObject(new XhtmlInline()); }
  protected void copyObject ()
  { XhtmlInline sourceObject = (XhtmlInline) this.getSourceObject();
    this.setTargetObject(new XhtmlInline(sourceObject));
  }
  protected void destroyObject ()
  { this.destroyMembers();
    super.destroyObject();
  }
  protected IObject createObject (IObject targetObject)
  { return new XhtmlInline(targetObject);
  }
  
  public void composeChildren (GenContext genContext)
  { XhtmlNode child;
      this.composeSpaces(genContext);
      // Children are walked with this node's own head/next cursor, not by asking each child for
      // its successor.
      for (child = this.getHead(); child != null; child = this.getNext())
      { if (this.composeChild(child) == true)
          child.compose(genContext);
      }
  }
  public void composeOffset (GenContext genContext)
  { int offsetX, offsetY;
    XhtmlNode child;
    // Each accepted child gets a y offset of 0 and an x offset equal to the summed widths before
    // it; widths 5 and 7 give offsets 0 and 5.
    offsetX = 0; offsetY = 0;
    for (child = this.getHead(); child != null; child = this.getNext())
    { if (this.composeChild(child) == true)
      { child.setOffset(offsetX,offsetY);
        offsetX = offsetX+child.getWidth();
      }
    }
  }
  /**
   * Starting from the node's existing extent, height and depth become the largest among accepted
   * children and width grows by each child's width.
   */
  public void composeExtent (GenContext genContext)
  { XhtmlNode child;
    for (child = this.getHead(); child != null; child = this.getNext())
    { if (this.composeChild(child) == true)
      { this.maxHeight(child.getHeight());
        this.maxDepth(child.getDepth());
        this.incWidth(child.getWidth());
      }
    }
  }
}
