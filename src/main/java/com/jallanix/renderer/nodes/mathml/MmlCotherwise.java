package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

/** @brief MathML cotherwise element. */
public class MmlCotherwise extends MmlElement {
  ///
  /// constructors and destructor
  ///

  /// @brief Construct empty object.
  public MmlCotherwise() { createMembers(); }

  /// @brief Construct copy object.
  /// @param src Source object.
  public MmlCotherwise(MmlCotherwise src) { super(src); createMembers(); copyMembers(src); }

  /// @brief Construct generic object.
  /// @param src Source object.
  protected MmlCotherwise(IObject src) { super(src); createMembers(); }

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
  private void copyMembers(MmlCotherwise src) {
  }

  /// @brief Create empty object.
  protected void createObject() {
    setTargetObject(new MmlCotherwise());
  }

  /// @brief Create copy object.
  protected void copyObject() {
    MmlCotherwise src = (MmlCotherwise)getSourceObject();
    setTargetObject(new MmlCotherwise(src));
  }

  /// @brief Destroy object.
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /// @brief Create clone of object.
  protected IObject createObject(IObject object) { return new MmlCotherwise(object); }

  ///
  /// IMmlObject callback methods
  ///

  /// @brief Check content.
  public void checkMml() {
    // The base check runs first, then exactly one value expression is required.
    super.checkMml();
    checkMmlArgc(1);
  }
}
