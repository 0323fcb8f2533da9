package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

/** @brief MathML csemantics element. */
public class MmlCsemantics extends MmlElement {
  ///
  /// constructors and destructor
  ///

  /// @brief Construct empty object.
  public MmlCsemantics() { createMembers(); }

  /// @brief Construct copy object.
  /// @param src Source object.
  public MmlCsemantics(MmlCsemantics src) { super(src); createMembers(); copyMembers(src); }

  /// @brief Construct generic object.
  /// @param src Source object.
  protected MmlCsemantics(IObject src) { super(src); createMembers(); }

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
  private void copyMembers(MmlCsemantics src) {
  }

  /// @brief Create empty object.
  protected void createObject() {
    setTargetObject(new MmlCsemantics());
  }

  /// @brief Create copy object.
  protected void copyObject() {
    MmlCsemantics src = (MmlCsemantics)getSourceObject();
    setTargetObject(new MmlCsemantics(src));
  }

  /// @brief Destroy object.
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /// @brief Create clone of object.
  protected IObject createObject(IObject object) { return new MmlCsemantics(object); }

  ///
  /// IMmlObject callback methods
  ///

  /// @brief Get operator key node.
  protected MmlNode getOperatorKey() {
    // The operator key is child index 0. Later children take no part in it.
    return getNth(0);
  }
}
