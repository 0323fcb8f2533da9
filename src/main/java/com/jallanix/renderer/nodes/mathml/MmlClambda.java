package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;

/** @brief MathML clambda element. */
public class MmlClambda extends MmlElement {
  ///
  /// constructors and destructor
  ///

  /// @brief Construct empty object.
  public MmlClambda() { createMembers(); }

  /// @brief Construct copy object.
  /// @param src Source object.
  public MmlClambda(MmlClambda src) { super(src); createMembers(); copyMembers(src); }

  /// @brief Construct generic object.
  /// @param src Source object.
  protected MmlClambda(IObject src) { super(src); createMembers(); }

  ///
  /// methods common to all constructors
  ///

  /// @brief Create members.
  private void createMembers() {
  }

  /// @brief Destroy members.
  private void destroyMembers() {
  }

  /// @brief Copy members.
  /// @param src Source node
  private void copyMembers(MmlClambda src) {
  }

  /// @brief Create empty object.
  protected void createObject() {
    setTargetObject(new MmlClambda());
  }

  /// @brief Create copy object.
  protected void copyObject() {
    MmlClambda src = (MmlClambda)getSourceObject();
    setTargetObject(new MmlClambda(src));
  }

  /// @brief Destroy object.
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /// @brief Create clone of object.
  protected IObject createObject(IObject object) { return new MmlClambda(object); }

  ///
  /// IMmlObject callback methods
  ///

  /// @brief Check children.
  public void checkMml() {
    super.checkMml();

    MmlNode q=getHead();
    // The count starts at 1 for the body that follows the bound variables. For example, two bvar
    // children give argc 3.
    int argc=1;

    // The scan stops at the first child that is not a bvar. The null check covers no children or
    // only bvars.
    while((q != null) && q.isMmlElement(MmlSymbol._bvar)) {
      q=getNext();
      ++argc;
    }

    checkMmlArgc(argc);
  }
}
