package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

/**
 * <code><B>MmlMunder</B></code>: class that implements <B>munder</B> mml elements (that is, munder tags).
 */
public class MmlMunder extends MmlScript
{
  /**
   * Constructs this MmlMunder node.
   */
  public MmlMunder()
  {
    createMembers();

    return;
  }
  /**
   * Constructs this MmlMunder node and initializes its data.
   * @param node the MmlMunder node to copy.
   */
  public MmlMunder(MmlMunder node)
  {
    super(node);

    createMembers();

    copyMembers(node);

    return;
  }
  /**
   * Constructs this MmlMunder node and initializes its pointer to its associated.
   * @param object generic DOM node object associated with this object.
   */
  protected MmlMunder(IObject object)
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
   * Copies all its members from other MmlMunder node.
   * @param node the MmlMunder node used to initialize this instance.
   */
  private void copyMembers(MmlMunder node)
  {
    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected void createObject()
  {
    setTargetObject(new MmlMunder());

    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected void copyObject()
  {
    MmlMunder node = (MmlMunder) getSourceObject();
    setTargetObject(new MmlMunder(node));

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
    return(new MmlMunder(object));
  }
  /**
   * Overrides this method.
   * Returns the base for the &lt;underscript&gt;.
   * @return the base.
   */
  protected MmlNode getOperatorKey()
  {
    // The base, child 0, is the operator key.
    return(getNth(0));
  }
  /**
   * Overrides this method.
   */
  protected XSymbol computeAttributeValue(XSymbol name)
  {
    if (name == MmlSymbol._accentunder)
    {
      // accentunder is taken from the accent value of child 1, the underscript.
      return(getOpValue(1, MmlSymbol._accent));
    }
    else
    {
      return(super.computeAttributeValue(name));
    }
  }
  /**
   * Overrides this method.
   */
  protected XSymbol inferAttributeValue(XSymbol name, MmlElement element)
  {
    // Every child except the base gets displaystyle false.
    if (   (name == MmlSymbol._displaystyle)
        && (element != getNth(0)))
    {
      return(MmlSymbol._false);
    }
    else if (   (name == MmlSymbol._scriptlevel)
             && (element != getNth(0)) // base.
             && (!getAttBit(MmlSymbol._accentunder)) )
        {
          return(intToAtt(1 + getAttInt(MmlSymbol._scriptlevel)));
        }
    else
    {
      // Null means no value is inferred for this name.
      return(null);
    }
  }

  public void checkMml()
  {
    // munder must have exactly two children, base and underscript.
    checkMmlArgc(2);

    return;
  }
  
  protected MmlNode getSuperscript()
  {
    // munder has no superscript; callers receive null.
    return(null);
  }
}
