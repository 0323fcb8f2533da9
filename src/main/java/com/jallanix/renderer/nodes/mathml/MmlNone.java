package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

/**
 * <code><B>MmlNone</B></code>: class that implements <B>none</B> mml elements (that is, none tags).
 */
public class MmlNone extends MmlElement
{
  /**
   * Constructs this MmlNone node.
   */
  public MmlNone()
  {
    createMembers();

    return;
  }
  /**
   * Constructs this MmlNone node and initializes its data.
   * @param node the MmlNone node to copy.
   */
  public MmlNone(MmlNone node)
  {
    super(node);

    createMembers();

    copyMembers(node);

    return;
  }
  /**
   * Constructs this MmlNone node and initializes its pointer to its associated.
   * @param object generic DOM node object associated with this object.
   */
  protected MmlNone(IObject object)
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
   * Copies all its members from other MmlNone node.
   * @param node the MmlNone node used to initialize this instance.
   */
  private void copyMembers(MmlNone node)
  {
    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected void createObject()
  {
    // A fresh, empty none element becomes the target object; no source node is read.
    setTargetObject(new MmlNone());

    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected void copyObject()
  {
    MmlNone node = (MmlNone) getSourceObject();
    // The source must be an MmlNone, or the cast throws ClassCastException.
    setTargetObject(new MmlNone(node));

    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected void destroyObject()
  {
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
    return(new MmlNone(object));
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.mathml.MmlElement
   */
  public void checkMml()
  {
    // Inside mmultiscripts a none element skips the parent check; anywhere else the general parent
    // check runs.
    if (MmlNode.toMmlMultiScripts(getMmlParent()) == null)
    {
      checkMmlParent();
    }
    // none must have no children.
    checkMmlArgc(0);

    return;
  }
}
