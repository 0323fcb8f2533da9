package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

/**
 * MmlMunderover: class that implements <B>munderover</B> mml elements (that is, munderover tags).
 */
public class MmlMunderover extends MmlScript
{
  /**
   * Constructs this MmlMunderover node.
   */
  public MmlMunderover()
  {
    createMembers();

    return;
  }
  /**
   * Constructs this MmlMunderover node and initializes its data.
   * @param node the MmlMunderover node to copy.
   */
  public MmlMunderover(MmlMunderover node)
  {
    super(node);

    createMembers();

    copyMembers(node);

    return;
  }
  /**
   * Constructs this MmlMunderover node and initializes its pointer to its associated.
   * @param object generic DOM node object associated with this object.
   */
  protected MmlMunderover(IObject object)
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
   * Copies all its members from other MmlMunderover node.
   * @param node the MmlMunderover node used to initialize this instance.
   */
  private void copyMembers(MmlMunderover node)
  {
    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected void createObject()
  {
    setTargetObject(new MmlMunderover());

    return;
  }
  /**
   * Overrides this method.
   * @see com.jallanix.renderer.nodes.dom.IObject
   */
  protected void copyObject()
  {
    MmlMunderover node = (MmlMunderover) getSourceObject();
    setTargetObject(new MmlMunderover(node));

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
    return(new MmlMunderover(object));
  }
  /**
  * Returns the base for the &lt;overscript&gt; and &lt;underscript&gt;.
   * @return the base.
   */
  protected MmlNode getOperatorKey()
  {
    // The base, child 0, is the operator key for both scripts.
    return(getNth(0));
  }
  /**
   * Overrides this method.
   */
  protected XSymbol computeAttributeValue(XSymbol name)
  {
    if (name == MmlSymbol._accent)
    {
      // accent is read from child 2, the overscript; accentunder from child 1, the underscript.
      return(getOpValue(2, MmlSymbol._accent));
    }
    else if (name == MmlSymbol._accentunder)
    {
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
    // set displaystyle=false for arguments
    // other than the base.

    if (   (name == MmlSymbol._displaystyle)
        && (element != getNth(0)) )
    {
      // Every child except the base gets displaystyle false.
      return(MmlSymbol._false);
    }

    // increment scriptlevel for a
    // non-accent <underscript> or
    // non-accent <overscript>.

    if (name == MmlSymbol._scriptlevel)
    {
      // Each script is checked against its own flag. With a scriptlevel of 1 and accent true, the
      // overscript gets no inferred value and the underscript gets 2.
      if (   (element == getNth(1)) // underscript.
          && (!getAttBit(MmlSymbol._accentunder)) )
      {
        return(intToAtt(1 + getAttInt(MmlSymbol._scriptlevel)));
      }
      else if (   (element == getNth(2)) // overscript.
               && (!getAttBit(MmlSymbol._accent)) )
      {
        return(intToAtt(1 + getAttInt(MmlSymbol._scriptlevel)));
      }
    }

    // The base and any other name get no inferred value.
    return(null);
  }

  public void checkMml()
  {
    // munderover must have exactly three children: base, underscript, overscript.
    checkMmlArgc(3);

    return;
  }
  
  protected MmlNode getSuperscript()
  {
    // The overscript, child 2, stands in the superscript position.
    return(getNth(2));
  }
}
