/*
 * Document fragment node: a parentless container, named #document-fragment, that has no fields of
 * its own. Creating, copying and destroying it only go through the inherited object hooks. Its
 * composeOffset, composeExtent and redrawContent do nothing, so a fragment adds no layout or
 * drawing of its own.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IDocumentFragment;

import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Node;

public class GenDocumentFragment
  extends GenNode
  implements IDocumentFragment{

  public GenDocumentFragment()
  {
    createMembers();
  }

  public GenDocumentFragment(GenDocumentFragment obj)
  {
    super(obj);

    createMembers();

    copyMembers(obj);
  }

  private void createMembers()
  {
  }

  private void destroyMembers()
  {
  }

  private void copyMembers(GenDocumentFragment obj)
  {
  }

  protected void createObject()
  {
    setTargetObject(new GenDocumentFragment());
  }

  protected void copyObject()
  {
    GenDocumentFragment source = (GenDocumentFragment) getSourceObject();

    setTargetObject(new GenDocumentFragment(source));
  }

  protected void destroyObject()
  {
    destroyMembers();

    super.destroyObject();
  }

  static IDocumentFragment getGenObject(DocumentFragment obj)
  {
    return (IDocumentFragment)  _getGenObject((IDocumentFragment) obj);
  }

  static IDocumentFragment getAppObject(DocumentFragment obj)
  {
    return (IDocumentFragment)  _getAppObject((IDocumentFragment) obj);
  }

  public String getNodeName()
  {
    return "#document-fragment";
  }

  public short getNodeType()
  {
    return Node.DOCUMENT_FRAGMENT_NODE;
  }

  public Node getParentNode()
  {
    return  null;
  }

  /**
   * Both compose steps are empty, so composing sets no offset or extent on the fragment.
   */
  public void composeOffset(GenContext rcx)
  {
  }

  public void composeExtent(GenContext rcx)
  {
  }

  public void redrawContent(GenContext rcx)
  {
  }
}
