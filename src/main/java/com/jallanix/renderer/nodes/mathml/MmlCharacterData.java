package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.ICharacterData;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;

/** @brief MathML DOM ICharacterData object. */
public class MmlCharacterData extends MmlNode implements ICharacterData {
  ///
  /// constructors and destructor
  ///

  /// @brief Construct empty object.
  public MmlCharacterData() { createMembers(); }

  /// @brief Construct copy object.
  /// @param src Source object.
  public MmlCharacterData(MmlCharacterData src) { super(src); createMembers(); copyMembers(src); }

  /// @brief Construct generic object.
  /// @param src Source object.
  protected MmlCharacterData(IObject src) { super(src); createMembers(); }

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
  private void copyMembers(MmlCharacterData src) {
  }

  /// @brief Create empty object.
  protected void createObject() {
    // Each target is a fresh, empty wrapper. This class keeps no text of its own, so there is
    // nothing to set up.
    setTargetObject(new MmlCharacterData());
  }

  /// @brief Create copy object.
  protected void copyObject() {
    MmlCharacterData src = (MmlCharacterData)getSourceObject();
    // The copy constructor runs super(src) before copyMembers, so inherited state exists before
    // any local copy step.
    setTargetObject(new MmlCharacterData(src));
  }

  /// @brief Destroy object.
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  ///
  /// local methods
  ///

  /// @brief Get wrapped generic object (destination).
  static ICharacterData getGenObject(CharacterData obj) {
    // The argument is cast to ICharacterData. A CharacterData that is not also an ICharacterData
    // fails here with ClassCastException.
    return (ICharacterData)_getGenObject((ICharacterData)obj);
  }

  /// @brief Get wrapper application object (source).
  static ICharacterData getAppObject(CharacterData obj) {
    return (ICharacterData)_getAppObject((ICharacterData)obj);
  }

  ///
  /// ICharacterData callback methods
  ///

  public String getData() throws DOMException { 
    // Every character-data call forwards to the wrapped generic object. Text is stored there, not
    // in this wrapper.
    return getGenObject(this).getData(); 
  }

  public void setData(String data) throws DOMException { 
    getGenObject(this).setData(data); 
  }

  public int getLength() { 
    return getGenObject(this).getLength(); 
  }

  /**
   * Offset and count range checks and any DOMException come from the wrapped object and pass
   * through unchanged.
   */
  public String substringData(int offset, int count) throws DOMException { 
    return getGenObject(this).substringData(offset, count); 
  }

  public void appendData(String arg) throws DOMException { 
    getGenObject(this).appendData(arg); 
  }

  public void insertData(int offset, String arg) throws DOMException { 
    getGenObject(this).insertData(offset, arg); 
  }

  public void deleteData(int offset, int count) throws DOMException { 
    getGenObject(this).deleteData(offset, count); 
  }

  public void replaceData(int offset, int count, String arg) throws DOMException { 
    getGenObject(this).replaceData(offset, count, arg); 
  }
}
