package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;

/** @brief MathML cinterval element. */
public class MmlCinterval extends MmlElement {
  ///
  /// constructors and destructor
  ///

  /// @brief Construct empty object.
  public MmlCinterval() { createMembers(); }

  /// @brief Construct copy object.
  /// @param src Source object.
  public MmlCinterval(MmlCinterval src) { super(src); createMembers(); copyMembers(src); }

  /// @brief Construct generic object.
  /// @param src Source object.
  protected MmlCinterval(IObject src) { super(src); createMembers(); }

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
  private void copyMembers(MmlCinterval src) {
  }

  /// @brief Create empty object.
  protected void createObject() {
    setTargetObject(new MmlCinterval());
  }

  /// @brief Create copy object.
  protected void copyObject() {
    MmlCinterval src = (MmlCinterval)getSourceObject();
    setTargetObject(new MmlCinterval(src));
  }

  /// @brief Destroy object.
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /// @brief Create clone of object.
  protected IObject createObject(IObject object) { return new MmlCinterval(object); }

  ///
  /// IMmlObject callback methods
  ///

  /// @brief Check children.
  public void checkMml() {
    // Children are checked first, so the count below sees the children as the base check leaves
    // them.
    super.checkMml();

    // A single child must be a condition element, or an error node replaces it. Any other count,
    // including zero, goes to checkMmlArgc(2).
    if(getCount() == 1) {
      MmlNode q=getHead();

      if(!q.isMmlElement(MmlSymbol._condition))
        errorMmlReplace("Invalid condition", q);
    } else
      checkMmlArgc(2);
  }
}
