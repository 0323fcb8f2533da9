package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IComment;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.Comment;

/** @brief MathML DOM IComment object. */
public class MmlComment extends MmlCharacterData implements IComment {
  ///
  /// constructors and destructor
  ///

  /// @brief Construct empty object.
  public MmlComment() { createMembers(); }

  /// @brief Construct copy object.
  /// @param src Source object.
  public MmlComment(MmlComment src) { super(src); createMembers(); copyMembers(src); }

  /// @brief Construct generic object.
  /// @param src Source object.
  protected MmlComment(IObject src) { super(src); createMembers(); }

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
  private void copyMembers(MmlComment src) {
  }

  /// @brief Create empty object.
  protected void createObject() {
    // Each target is a fresh, empty comment wrapper.
    setTargetObject(new MmlComment());
  }

  /// @brief Create copy object.
  protected void copyObject() {
    MmlComment src = (MmlComment)getSourceObject();
    setTargetObject(new MmlComment(src));
  }

  /// @brief Destroy object.
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /// @brief Create comment.
  public static MmlComment createComment(IComment obj) {
    // This builds a comment wrapper around the given IComment through the protected generic
    // constructor. It is the public way to wrap an existing comment.
    return new MmlComment(obj);
  }

  ///
  /// local methods
  ///

  /// @brief Get wrapped generic object (destination).
  static IComment getGenObject(Comment obj) {
    // This overload takes Comment rather than CharacterData, so a call with a Comment argument
    // resolves here and yields IComment.
    return (IComment)_getGenObject((IComment)obj);
  }

  /// @brief Get wrapper application object (source).
  static IComment getAppObject(Comment obj) {
    return (IComment)_getAppObject((IComment)obj);
  }
}
