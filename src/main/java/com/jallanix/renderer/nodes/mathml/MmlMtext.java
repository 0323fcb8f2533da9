package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

/**
 * <code><B>MmlMtext</B></code>: class that implements <B>mtext</B> mml elements (that is, mtext tags).
 */
public class MmlMtext extends MmlToken
{
  /**
   * Constructs this MmlMtext node.
   */
  public MmlMtext()
  {
    createMembers();

    return;
  }
  /**
   * Constructs this MmlMtext node and initializes its data.
   * @param node the MmlMtext node to copy.
   */
  public MmlMtext(MmlMtext node)
  {
    super(node);

    createMembers();

    copyMembers(node);

    return;
  }
  /**
   * Constructs this MmlMtext node and initializes its pointer to its associated.
   * @param object generic DOM node object associated with this object.
   */
  protected MmlMtext(IObject object)
  {
    super(object);

    createMembers();

    return;
  }
  /**
   * Initializes all its members to their appropiate values.
   */
  private void createMembers()
  {
    return;
  }
  /**
   * Terminates all its members to their appropiate values.
   */
  private void destroyMembers()
  {
    return;
  }
  /**
   * Copies all its members from other MmlMtext node.
   * @param node the MmlMtext node used to initialize this instance.
   */
  private void copyMembers(MmlMtext node)
  {
    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected void createObject()
  {
    // A fresh, empty mtext becomes the target object; no source node is read.
    setTargetObject(new MmlMtext());

    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected void copyObject()
  {
    MmlMtext node = (MmlMtext) getSourceObject();
    // The source must be an MmlMtext, or the cast throws ClassCastException; the copy constructor
    // copies base state through super before the empty members step.
    setTargetObject(new MmlMtext(node));

    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected void destroyObject()
  {
    // This subclass's members are released before the base teardown runs, so the base never sees
    // half-cleared subclass state.
    destroyMembers();
    super.destroyObject();

    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected IObject createObject(IObject object)
  {
    return(new MmlMtext(object));
  }
  /**
   * Overrides this method.
   */
  protected boolean isSpaceLike()
  {
    // Every mtext reports space-like, whatever its text content.
    return(true);
  }
}
