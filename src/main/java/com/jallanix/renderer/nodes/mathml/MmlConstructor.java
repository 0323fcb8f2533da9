package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;

/** @brief MathML constructor object. */
public class MmlConstructor extends MmlElement {
  ///
  /// constructors and destructor
  ///

  /// @brief Construct empty object.
  public MmlConstructor() { createMembers(); }

  /// @brief Construct copy object.
  /// @param src Source object.
  public MmlConstructor(MmlConstructor src) { super(src); createMembers(); copyMembers(src); }

  /// @brief Construct generic object.
  /// @param src Source object.
  protected MmlConstructor(IObject src) { super(src); createMembers(); }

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
  private void copyMembers(MmlConstructor src) {
  }

  /// @brief Create empty object.
  protected void createObject() {
    setTargetObject(new MmlConstructor());
  }

  /// @brief Create copy object.
  protected void copyObject() {
    MmlConstructor src = (MmlConstructor)getSourceObject();
    setTargetObject(new MmlConstructor(src));
  }

  /// @brief Destroy object.
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /// @brief Create clone of object.
  protected IObject createObject(IObject object) { return new MmlConstructor(object); }

  ///
  /// IMmlObject callback methods
  ///

  /// @brief Check children.
  public void checkMml() {
    super.checkMml();

    MmlElement parent=getMmlParent();

    // A matrixrow must sit inside a matrix. The check runs only when there is a parent, so a
    // detached matrixrow passes.
    if(isMmlElement(MmlSymbol._matrixrow) &&
       (parent != null) && !parent.isMmlElement(MmlSymbol._matrix))
      checkMmlParent();

    // For set and list, leading bvars and then at most one condition are counted as qualifiers.
    if(isMmlElement(MmlSymbol._set) ||
       isMmlElement(MmlSymbol._list)) {
      MmlNode q=getHead();

      int argc=0;

      while((q != null) && q.isMmlElement(MmlSymbol._bvar)) {
        q=getNext();
        ++argc;
      }

      if((q != null) && q.isMmlElement(MmlSymbol._condition)) {
        q=getNext();
        ++argc;
      }

      // When qualifiers are present, exactly one further argument is required. For example, one
      // bvar and a condition give checkMmlArgc(3). Without qualifiers, no count is enforced.
      if(argc > 0)
        checkMmlArgc(argc+1);

      // Any qualifier after that point, such as a later bvar or a second condition, is replaced by
      // an error node.
      for(; q!=null; q=getNext())
        if(q.isMmlQualifier())
          errorMmlReplace("Invalid argument", q);
    }
  }
}
