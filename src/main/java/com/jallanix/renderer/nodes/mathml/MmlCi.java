package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

/** @brief MathML ci token object. */
public class MmlCi extends MmlToken {
  ///
  /// constructors and destructor
  ///

  /// @brief Construct empty object.
  public MmlCi() { createMembers(); }

  /// @brief Construct copy object.
  /// @param src Source object.
  public MmlCi(MmlCi src) { super(src); createMembers(); copyMembers(src); }

  /// @brief Construct generic object.
  /// @param src Source object.
  protected MmlCi(IObject src) { super(src); createMembers(); }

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
  private void copyMembers(MmlCi src) {
  }

  /// @brief Create empty object.
  protected void createObject() {
    setTargetObject(new MmlCi());
  }

  /// @brief Create copy object.
  protected void copyObject() {
    MmlCi src = (MmlCi)getSourceObject();
    setTargetObject(new MmlCi(src));
  }

  /// @brief Destroy object.
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /// @brief Create clone of object.
  protected IObject createObject(IObject object) { return new MmlCi(object); }

  ///
  /// IMmlObject callback methods
  ///

  /// @brief Check children.
  public void checkMml() {
    // remove whitespace and comments
    trimLeft();
    // Whitespace is trimmed from both ends and the middle before the loop, so only remaining nodes
    // are visited.
    trimRight();
    trimCenter();

    // The walk starts with getHead() and moves on with getNext(). Comment children are removed and
    // every other child is checked recursively.
    for(MmlNode n=getHead(); n!=null; n=getNext()) {
      // remove comment nodes
      if(n.isMmlComment())
        checkMmlRemove(n);
      else
        n.checkMml();
    }
  }
}
