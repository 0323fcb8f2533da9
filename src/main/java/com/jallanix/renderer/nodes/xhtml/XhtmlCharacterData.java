/*
 * Character-data node that keeps no text itself: every data read or edit is forwarded to the
 * generic object looked up for this wrapper, so the generic node holds the real string and any
 * DOMException it raises reaches the caller unchanged. Constructors and object hooks only create,
 * copy or tear down wrappers of this class.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.ICharacterData;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;

public class XhtmlCharacterData extends XhtmlNode implements ICharacterData {
  public XhtmlCharacterData() {
    super();
    createMembers();
  }
  
  public XhtmlCharacterData(XhtmlCharacterData source) {
    super(source);
    createMembers();
    copyMembers(source);
  }
  
  protected XhtmlCharacterData(IObject genObject) {
    super(genObject);
    createMembers();
  }

  private void createMembers() { }
  private void destroyMembers() { }
  private void copyMembers(XhtmlCharacterData source) { }

  protected void createObject() {
    setTargetObject(new XhtmlCharacterData());
  }
  
  protected void copyObject() {
    XhtmlCharacterData source = (XhtmlCharacterData)getSourceObject();
    setTargetObject(new XhtmlCharacterData(source));
  }
  
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  /**
   * Casts the DOM object to the package's character-data interface before the lookup, so an object
   * lacking that interface fails with ClassCastException.
   */
  static ICharacterData getGenObject(CharacterData obj) {
    return (ICharacterData)_getGenObject((ICharacterData)obj);
  }

  static ICharacterData getAppObject(CharacterData obj) {
    return (ICharacterData)_getAppObject((ICharacterData)obj);
  }

  /**
   * Each method below resolves the generic object again on every call and passes its arguments
   * through untouched; this wrapper does no range checking of offsets or counts itself.
   */
  public String getData() throws DOMException { return (getGenObject(this).getData()); }
  public void setData(String data) throws DOMException { getGenObject(this).setData(data); }
  public int getLength() { return (getGenObject(this).getLength()); }
  public String substringData(int offset, int count) throws DOMException { return (getGenObject(this).substringData(offset,count)); }
  public void appendData(String arg) throws DOMException { getGenObject(this).appendData(arg); }
  public void insertData(int offset, String arg) throws DOMException { getGenObject(this).insertData(offset, arg); }
  public void deleteData(int offset, int count) throws DOMException { getGenObject(this).deleteData(offset,count); }
  public void replaceData(int offset, int count, String arg) throws DOMException { getGenObject(this).replaceData(offset, count, arg); }
}
