/*
 * Creates document types and documents, checks qualified names with QName and reports failures as
 * DOM exception codes. A list of document types serves two purposes: it holds prototypes, and it
 * holds types not yet bound to a document. The constructor seeds the list with one
 * GenDocumentType. createDocumentType builds a new type from a prototype chosen by public id and
 * registers it. createDocument accepts only a registered, unowned type, removes it from the list,
 * binds it to the new document and gives the document its root element.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.names.QName;
import com.jallanix.renderer.nodes.dom.IDOMImplementation;
import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.IDocumentType;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.types.IPair;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XList;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;

public class GenDOMImplementation
  extends GenObject
  implements IDOMImplementation{

  public GenDOMImplementation()
  {
    createMembers();
  }

  public GenDOMImplementation(GenDOMImplementation obj)
  {
    super(obj);

    createMembers();

    copyMembers(obj);
  }

  private void createMembers()
  {
    // The destroyPair override casts each entry it receives to IObject and destroys that entry's
    // app object.
    documentTypes  = new XAssoc()
    {

      public void destroyPair(IPair key) {
       ((IObject) key).getAppObject().destroyIObject();
      }
    };
    // This seeded type is the fallback prototype for getDocumentType. Without a matching entry,
    // that method reaches its assert and returns null.
    addDocumentType(new GenDocumentType());
  }

  private void destroyMembers()
  {
    documentTypes.destroy();
    documentTypes = null;
  }

  /**
   * This is empty, so a copy holds only the seeded default type and not the types registered on
   * the source.
   */
  private void copyMembers(GenDOMImplementation obj)
  {
  }

  protected void createObject()
  {
    setTargetObject(new GenDOMImplementation());
  }

  protected void copyObject()
  {
    GenDOMImplementation source = (GenDOMImplementation) getSourceObject();

    setTargetObject(new GenDOMImplementation(source));
  }

  protected void destroyObject()
  {
    destroyMembers();

    super.destroyObject();
  }


  static IDOMImplementation getGenObject(DOMImplementation obj)
  {
    return (IDOMImplementation) _getGenObject((IDOMImplementation) obj);
  }

  static IDOMImplementation getAppObject(DOMImplementation obj)
  {
    return (IDOMImplementation) _getAppObject((IDOMImplementation) obj);
  }

  public boolean hasFeature(String feature,
                            String version)
  {
    // Only Core and XML match, ignoring case, with a null, empty, 1.0 or 2.0 version. For example,
    // ("xml", "2.0") gives true, while ("Core", "3.0") and ("Events", null) give false.
    if (feature == null)
      return false;

    if ((feature.equalsIgnoreCase("Core") || feature.equalsIgnoreCase("XML")) &&
        (version == null || version.length() == 0 ||
         (version.equalsIgnoreCase("1.0")) || version.equalsIgnoreCase("2.0")))
      return true;
    else
      return false;
  }

  public DocumentType createDocumentType(String qualifiedName,
                                         String publicId,
                                         String systemId)
    throws DOMException
  {
    if (!QName.checkNodeName(qualifiedName))
      raiseException(DOMException.INVALID_CHARACTER_ERR);

    if (!QName.checkQualifiedName(qualifiedName))
      raiseException(DOMException.NAMESPACE_ERR);

    // The prototype is the first entry whose public id is null or equals publicId. The new type is
    // registered afterwards so that createDocument will accept it.
    IDocumentType doctype = getDocumentType(publicId).createDocumentType();

    doctype.setName(qualifiedName);
    doctype.setPublicId(publicId);
    doctype.setSystemId(systemId);
    addDocumentType(doctype);

    return doctype;
  }

  public Document createDocument(String namespaceURI,
                                 String qualifiedName,
                                 DocumentType doctype)
    throws DOMException
  {
    if (!QName.checkNodeName(qualifiedName))
      raiseException(DOMException.INVALID_CHARACTER_ERR);

    if (!QName.checkElementName(namespaceURI, qualifiedName))
      raiseException(DOMException.NAMESPACE_ERR);

    // An owned type, or one missing from this implementation's list, is rejected before any
    // document is built.
    if (doctype != null && doctype.getOwnerDocument() != null)
      raiseException(DOMException.WRONG_DOCUMENT_ERR);

    if (doctype != null && !hasDocumentType(doctype))
      raiseException(DOMException.WRONG_DOCUMENT_ERR);

    if (doctype == null) {
      // This uses the first entry with a null public id, because equals(null) never matches a
      // non-null id. The type is registered so that the removal below has an entry to drop.
      doctype = getDocumentType(null).createDocumentType();
      addDocumentType(doctype);
    }

    IDocumentType genDoctype = (IDocumentType) doctype;
    IDocument     document   = genDoctype.createDocument();

    document.setImplementation(this);
    document.setOwnerDocument(document);
    document.setDoctype(doctype);

    // Unregistering the type and setting its owner make a second createDocument with the same type
    // fail the checks above with WRONG_DOCUMENT_ERR.
    removeDocumentType(doctype);
    genDoctype.setOwnerDocument(document);

    Element documentElement;

    if (namespaceURI == null)
      documentElement = document.createElement(qualifiedName);
    else
      documentElement = document.createElementNS(namespaceURI, qualifiedName);

    document.setDocumentElement(documentElement);

    return document;
  }

  public Object getFeature(String feature,
                           String version)
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
    return null;
  }

  public void raiseException(short code)
    throws DOMException
  {
    // Only the app object throws; any other instance forwards the code to its app object.
    if (isAppObject())
      throw new GenDOMException(code);
    else
      getAppObject(this).raiseException(code);
  }


  public void addDocumentType(DocumentType obj)
  {
    // New entries go to the head, so getDocumentType searches the newest entries first.
    documentTypes.addHead((IDocumentType) obj);
  }

  public void removeDocumentType(DocumentType obj)
  {
    documentTypes.removeElt((IDocumentType) obj);
  }

  public boolean hasDocumentType(DocumentType obj)
  {
    // Anything that is not an IDocumentType, null included, counts as not registered.
    if (obj instanceof IDocumentType)
      return documentTypes.isElt((IDocumentType) obj);
    else
      return false;
  }


  private IDocumentType getDocumentType(String publicId)
  {
    int count = documentTypes.getCount();

    for (int index = 0; index < count; index++) {
      IDocumentType doctype = (IDocumentType) documentTypes.getNth(index);

      if (doctype.getPublicId() == null ||
          doctype.getPublicId().equals(publicId))
        return doctype;
    }
    // This is reached only when no entry has a null or matching public id.
    assert false;
    return null;
  }

  private XList documentTypes;

  static Class genDOMImplementationClass;

  static Class classForName(String s) {
    try {
      return Class.forName(s);
    }
    catch (ClassNotFoundException _ex) {
        // A missing class is rethrown as NoClassDefFoundError, with the original exception kept as
        // its cause.
        throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(_ex);
    }
  }
}
