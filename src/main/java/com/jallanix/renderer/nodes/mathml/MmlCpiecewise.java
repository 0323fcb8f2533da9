package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

/** @brief MathML cpiecewise element. */
public class MmlCpiecewise extends MmlElement {
  ///
  /// constructors and destructor
  ///

  /// @brief Construct empty object.
  public MmlCpiecewise() { createMembers(); }

  /// @brief Construct copy object.
  /// @param src Source object.
  public MmlCpiecewise(MmlCpiecewise src) { super(src); createMembers(); copyMembers(src); }

  /// @brief Construct generic object.
  /// @param src Source object.
  protected MmlCpiecewise(IObject src) { super(src); createMembers(); }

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
  private void copyMembers(MmlCpiecewise src) {
  }

  /// @brief Create empty object.
  protected void createObject() {
    setTargetObject(new MmlCpiecewise());
  }

  /// @brief Create copy object.
  protected void copyObject() {
    MmlCpiecewise src = (MmlCpiecewise)getSourceObject();
    setTargetObject(new MmlCpiecewise(src));
  }

  /// @brief Destroy object.
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /// @brief Create clone of object.
  protected IObject createObject(IObject object) { return new MmlCpiecewise(object); }

  ///
  /// IMmlObject callback methods
  ///

  /// @brief Check content.
  public void checkMml() {
    // Only the first otherwise child is accepted. A later one must pass the piece test or is
    // replaced by an error node.
    boolean otherwise=false;

    // There is no super.checkMml() call here. Each child is checked directly inside this loop.
    for(MmlNode q=getHead(); q!=null; q=getNext()) {
      q.checkMml();

      if(!otherwise && q.isMmlOtherwise())
        otherwise=true;
      else if(!q.isMmlPiece())
        errorMmlReplace("Invalid piece", q);
    }

    // Replaced children still count, so the error is appended only when there were no children at
    // all.
    if(getCount() == 0)
      appendChild(errorMmlCreate("Missing pieces"));
  }
}
