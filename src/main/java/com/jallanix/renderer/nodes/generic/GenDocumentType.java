/*
 * Models a document type declaration node holding a name, public and system identifiers, an
 * internal subset, and two named node maps for entities and notations. Each constructor first
 * nulls all six fields through createMembers. The copy constructor then takes the source's values,
 * and the name constructor sets only the name. When the node is added to a document, addNode
 * replaces the entity and notation maps with new ones from that document. The node always reports
 * itself read-only, parentless and childless, and its layout and drawing hooks do nothing.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.IDocumentType;

import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class GenDocumentType extends    GenNode
                              implements IDocumentType
{

  private String       name;
  private NamedNodeMap entities;
  private NamedNodeMap notations;
  private String       publicId;
  private String       systemId;
  private String       internalSubset;

  
  

  public GenDocumentType()
  { super();
    createMembers();
  }
  
  public GenDocumentType( GenDocumentType genDocumentType )
  { super(genDocumentType);
    createMembers();
    // copyMembers copies field references, so the copy shares the source's entity and notation map
    // objects until addNode replaces them.
    copyMembers(genDocumentType);
  }
  
  public GenDocumentType( String nodeName )
  { super();
    createMembers();
    setName(nodeName);
  }
  
  

  
  private void createMembers()
  { setName              (null);
    setEntities          (null);
    setNotations         (null);
    setPublicId          (null);
    setSystemId          (null);
    setInternalSubset(null);
  }

  private void destroyMembers()
  { setName         (null);
    setEntities     (null);
    setNotations    (null);
    setPublicId     (null);
    setSystemId     (null);
    setInternalSubset(null);
  }

  private void copyMembers( GenDocumentType genDocumentType ) {
    setName           (genDocumentType.getName         ());
    setEntities       (genDocumentType.getEntities     ());
    setNotations      (genDocumentType.getNotations    ());
    setPublicId       (genDocumentType.getPublicId     ());
    setSystemId       (genDocumentType.getSystemId     ());
    setInternalSubset (genDocumentType.getInternalSubset());
  }

  
  
  
  protected void createObject() {
    setTargetObject(new GenDocumentType());
  }
  
  /**
   * Builds the target through the copy constructor, so the new object starts with the source's six
   * field values.
   */
  protected void copyObject() {
    GenDocumentType sourceObject = (GenDocumentType)getSourceObject();
    setTargetObject(new GenDocumentType(sourceObject));
  }
  
  /**
   * This class's fields are cleared before the inherited teardown runs.
   */
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }
  
  
  
  
  /**
   * Casts the DOM type to IDocumentType so the shared GenObject lookup can be used, then casts the
   * result back.
   */
  static IDocumentType getGenObject( DocumentType appObj )
  { return (IDocumentType)GenObject._getGenObject((IDocumentType)appObj);
  }
  
  static IDocumentType getAppObject( DocumentType genObj )
  { return (IDocumentType)GenObject._getAppObject((IDocumentType)genObj);
  }

  
  

  /**
   * The node name and the declared name are the same field, so setNodeName below also changes what
   * getName returns.
   */
  public String getNodeName()
  { return getName();
  }

  public short getNodeType()
  { return Node.DOCUMENT_TYPE_NODE;
  }

  public Node getParentNode()
  { return null;
  }
  
  public void setNodeName( String nodeName )
  { setName(nodeName);
  }

  public boolean isReadOnly()
  { return true;
  }

  public boolean acceptChildNode( Node childNode )
  { return false;
  }
  
  /**
   * Any maps set earlier, including ones copied from a source node, are replaced by maps from the
   * new owner document.
   */
  protected void addNode(IDocument ownerDoc)
  { super.addNode(ownerDoc);
    setEntities (ownerDoc.createNamedNodeMap());
    setNotations(ownerDoc.createNamedNodeMap());
  }




  public String getName()
  { return name;
  }

  public NamedNodeMap getEntities()
  { return entities;
  }

  public NamedNodeMap getNotations()
  { return notations;
  }

  public String getPublicId()
  { return publicId;
  }

  public String getSystemId()
  { return systemId;
  }

  public String getInternalSubset()
  { return internalSubset;
  }
  
  
  
  
  /**
   * When isAppObject is true, the new object comes from createIObject. Otherwise the call is
   * forwarded to this node's app object, and getGenObject maps the result back to its generic
   * counterpart.
   */
  public IDocumentType createDocumentType()
  { if (isAppObject())
      return (IDocumentType)createIObject();
    else
      return getGenObject(getAppObject(this).createDocumentType());
  }

  /**
   * Uses the same split as createDocumentType, but the isAppObject branch builds a plain
   * GenDocument.
   */
  public IDocument createDocument()
  { if (isAppObject())
      return new GenDocument();
    else
      return GenDocument.getGenObject(getAppObject(this).createDocument());
  }


  

  public void setName( String name )
  { this.name = name;
  }

  public void setEntities( NamedNodeMap entities )
  { this.entities = entities;
  }

  public void setNotations( NamedNodeMap notations )
  { this.notations = notations;
  }

  public void setPublicId( String publicId )
  { this.publicId = publicId;
  }

  public void setSystemId( String systemId )
  { this.systemId = systemId;
  }

  public void setInternalSubset( String internalSubset )
  { this.internalSubset = internalSubset;
  }
  
  
  

  public void composeOffset( GenContext context )
  { }
  
  public void composeExtent( GenContext context )
  { }
  
  public void redrawContent( GenContext context )
  { }

}
