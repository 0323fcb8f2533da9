/*
 * DOM implementation for the XHTML layer that wraps a freshly made generic implementation and
 * delegates queries and factory calls to it. Document types passed in are converted to their
 * generic counterparts before delegation, and created documents and document types are converted
 * back to application-side objects before return. Feature lookups are not supported and end in an
 * XhtmlDOMException.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IDOMImplementation;
import com.jallanix.renderer.nodes.generic.GenDOMImplementation;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

public class XhtmlDOMImplementation extends XhtmlObject implements IDOMImplementation {
  /**
   * The default constructor pairs this wrapper with a new generic implementation, which the
   * delegating methods below reach through getGenObject.
   */
  public XhtmlDOMImplementation() {
    super(new GenDOMImplementation());
    createMembers();
  }
  
  public XhtmlDOMImplementation(XhtmlDOMImplementation source) {
    super(source);
    createMembers();
    copyMembers(source);
  }
  
  private void createMembers() { }
  private void destroyMembers() { }
  private void copyMembers(XhtmlDOMImplementation source) { }

  protected void createObject() {
    setTargetObject(new XhtmlDOMImplementation());
  }
  
  protected void copyObject() {
    XhtmlDOMImplementation source = (XhtmlDOMImplementation)getSourceObject();
    setTargetObject(new XhtmlDOMImplementation(source));
  }
  
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }

  static IDOMImplementation getGenObject(DOMImplementation obj) {
    return (IDOMImplementation)_getGenObject((IDOMImplementation)obj);
  }

  static IDOMImplementation getAppObject(DOMImplementation obj) {
    return (IDOMImplementation)_getAppObject((IDOMImplementation)obj);
  }

  public boolean hasFeature(String feature, String version) { return (getGenObject(this).hasFeature(feature, version)); }
  public DocumentType createDocumentType(String qualifiedName, String publicID, String systemID) throws DOMException {
                                                                      return (XhtmlDocumentType.getAppObject(getGenObject(this).createDocumentType(qualifiedName, publicID, systemID))); }
  public Document createDocument(String nameSpaceURI, String qualifiedName, DocumentType type) throws DOMException {
                                                                      // The document type is first mapped to its generic
                                                                      // form so the generic implementation receives its
                                                                      // own kind of object; the new document is then
                                                                      // mapped back.
                                                                      return (XhtmlDocument.getAppObject(getGenObject(this).createDocument(nameSpaceURI, qualifiedName, XhtmlDocumentType.getGenObject(type)))); }

  /**
   * raiseException always throws, so this method never returns a value; every call ends with a
   * NOT_SUPPORTED_ERR exception.
   */
  public Object getFeature(String feature, String version) { raiseException(DOMException.NOT_SUPPORTED_ERR); return null; }
  
  public void raiseException(short code) throws DOMException { throw new XhtmlDOMException(code); }

  public void addDocumentType(DocumentType documentType) { getGenObject(this).addDocumentType(XhtmlDocumentType.getGenObject(documentType)); }
  public void removeDocumentType(DocumentType documentType) { getGenObject(this).removeDocumentType(XhtmlDocumentType.getGenObject(documentType)); }
  public boolean hasDocumentType(DocumentType documentType) { return getGenObject(this).hasDocumentType(XhtmlDocumentType.getGenObject(documentType)); }
}
