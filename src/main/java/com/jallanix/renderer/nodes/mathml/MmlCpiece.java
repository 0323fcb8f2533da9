package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

/** @brief MathML cpiece element. */
public class MmlCpiece extends MmlElement {
  ///
  /// constructors and destructor
  ///

  /// @brief Construct empty object.
  public MmlCpiece() { createMembers(); }

  /// @brief Construct copy object.
  /// @param src Source object.
  public MmlCpiece(MmlCpiece src) { super(src); createMembers(); copyMembers(src); }

  /// @brief Construct generic object.
  /// @param src Source object.
  protected MmlCpiece(IObject src) { super(src); createMembers(); }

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
  private void copyMembers(MmlCpiece src) {
  }

  /// @brief Create empty object.
  protected void createObject() {
    setTargetObject(new MmlCpiece());
  }

  /// @brief Create copy object.
  protected void copyObject() {
    MmlCpiece src = (MmlCpiece)getSourceObject();
    setTargetObject(new MmlCpiece(src));
  }

  /// @brief Destroy object.
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /// @brief Create clone of object.
  protected IObject createObject(IObject object) { return new MmlCpiece(object); }

  ///
  /// IMmlObject callback methods
  ///

  /// @brief Check content.
  public void checkMml() {
    // The base check runs first, then two children are required: the value and its condition.
    super.checkMml();
    checkMmlArgc(2);
  }
}
