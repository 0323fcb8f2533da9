package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IDOMImplementation;
import com.jallanix.renderer.nodes.generic.GenDOMImplementation;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;

/** @brief MathML DOM IDOMImplementation object. */
public class MmlDOMImplementation extends MmlObject implements IDOMImplementation {
  ///
  /// constructors and destructor
  ///

  /// @brief Construct default instance.
  public MmlDOMImplementation() {
    // Each default instance wraps its own new GenDOMImplementation. All callbacks below forward to
    // it through getGenObject(this).
    super(new GenDOMImplementation());
    createMembers(); 
  }

  /// @brief Construct copy object.
  /// @param src Source object.
  public MmlDOMImplementation(MmlDOMImplementation src) {
    super(src); createMembers(); copyMembers(src);
  }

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
  private void copyMembers(MmlDOMImplementation src) {
  }

  /// @brief Create empty object.
  protected void createObject() {
    // The target comes from the default constructor, so it gets a separate generic implementation
    // rather than sharing this one.
    setTargetObject(new MmlDOMImplementation());
  }

  /// @brief Create copy object.
  protected void copyObject() {
    MmlDOMImplementation src = (MmlDOMImplementation)getSourceObject();
    setTargetObject(new MmlDOMImplementation(src));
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
  static IDOMImplementation getGenObject(DOMImplementation obj) {
    return (IDOMImplementation)_getGenObject((IDOMImplementation)obj);
  }

  /// @brief Get wrapper application object (source).
  static IDOMImplementation getAppObject(DOMImplementation obj) {
    return (IDOMImplementation)_getAppObject((IDOMImplementation)obj);
  }

  ///
  /// IDOMImplementation callback methods
  ///

  public boolean hasFeature(String feature, String version) {
    return getGenObject(this).hasFeature(feature, version); 
  }

  /// @brief DOM Level 2 methods
  public DocumentType createDocumentType(String qualifiedName, String publicId, String systemId)
    throws DOMException 
  {
    // The generic result is mapped back to its application wrapper, so callers receive Mml objects
    // and never the generic ones.
    return MmlDocumentType.getAppObject(getGenObject(this).createDocumentType(qualifiedName, publicId, systemId));
  }

  public Document createDocument(String namespaceURI, String qualifiedName, DocumentType doctype) 
    throws DOMException 
  {
    // The doctype goes down as its generic object and the document comes back as its wrapper. Both
    // directions must convert or the layers mix.
    return MmlDocument.getAppObject(getGenObject(this).createDocument(namespaceURI, qualifiedName, MmlDocumentType.getGenObject(doctype)));
  }

  public Object getFeature(String feature, String version) {
    // This always raises NOT_SUPPORTED_ERR. The return null only satisfies the compiler and is
    // never reached.
    raiseException(DOMException.NOT_SUPPORTED_ERR); return null;
  }

  public void raiseException(short code) throws DOMException {
    // Every error raised here is an MmlDOMException carrying the given DOM code.
    throw new MmlDOMException(code);
  }
 
  public void addDocumentType(DocumentType doctype) {
    // The generic side only ever sees generic doctypes. Add, remove and has all convert the same
    // way, so their lookups agree.
    getGenObject(this).addDocumentType(MmlDocumentType.getGenObject(doctype));
  }

  public void removeDocumentType(DocumentType doctype) {
    getGenObject(this).removeDocumentType(MmlDocumentType.getGenObject(doctype));
  }

  public boolean hasDocumentType(DocumentType doctype) {
    return getGenObject(this).hasDocumentType(MmlDocumentType.getGenObject(doctype));
  }
}
