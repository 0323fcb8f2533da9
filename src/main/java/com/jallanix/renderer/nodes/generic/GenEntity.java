/*
 * Models an entity declaration node that carries a name, public and system identifiers and a
 * notation name, all held as strings. The constructors null these fields through createMembers.
 * The copy constructor then copies all four from a source, and the name constructor sets only the
 * name. The node always reports itself read-only and parentless. The encoding and version getters
 * report NOT_SUPPORTED_ERR, and the layout and drawing hooks do nothing.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IEntity;

import org.w3c.dom.DOMException;
import org.w3c.dom.Entity;
import org.w3c.dom.Node;

public class GenEntity extends GenNode
                       implements IEntity
{

  private String nodeName;
  private String publicId;
  private String systemId;
  private String notationName;

  
  

  public GenEntity()
  { super();
    createMembers();
  }
  
  public GenEntity( GenEntity genEntity )
  { super(genEntity);
    createMembers();
    copyMembers(genEntity);
  }
  
  public GenEntity( String nodeName )
  { super();
    createMembers();
    setNodeName(nodeName);
  }
  
  
    
  
  private void createMembers()
  { setNodeName     (null);
    setPublicId     (null);
    setSystemId     (null);
    setNotationName (null);
  }

  private void destroyMembers()
  { setNodeName     (null);
    setPublicId     (null);
    setSystemId     (null);
    setNotationName (null);
  }

  private void copyMembers( GenEntity genEntity ) {
    setNodeName     (genEntity.getNodeName    ());
    setPublicId     (genEntity.getPublicId    ());
    setSystemId     (genEntity.getSystemId    ());
    setNotationName (genEntity.getNotationName());
  }

  
  
  
  protected void createObject() {
    setTargetObject(new GenEntity());
  }
  
  /**
   * Builds the target through the copy constructor, which copies the four strings field by field.
   */
  protected void copyObject() {
    GenEntity sourceObject = (GenEntity)getSourceObject();
    setTargetObject(new GenEntity(sourceObject));
  }
  
  /**
   * This class's fields are cleared before the inherited teardown runs.
   */
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }
  
  
  
  
  /**
   * Casts through IEntity so the shared GenObject lookup can be used, then casts the result back.
   */
  static IEntity getGenObject( Entity appObj ) {
    return (IEntity)GenObject._getGenObject((IEntity)appObj);
  }
  
  static IEntity getAppObject( Entity genObj ) {
    return (IEntity)GenObject._getAppObject((IEntity)genObj);
  }

  
  

  public String getNodeName() {
    return nodeName;
  }

  public short getNodeType() {
    return Node.ENTITY_NODE;
  }

  public Node getParentNode() {
    return null;
  }
  
  public void setNodeName( String nodeName ) {
    this.nodeName = nodeName;
  }
  
  public boolean isReadOnly() {
    return true;
  }




  public String getPublicId() {
    return publicId;
  }

  public String getSystemId() {
    return systemId;
  }

  public String getNotationName() {
    return notationName;
  }
  
  /**
   * Reports NOT_SUPPORTED_ERR through raiseException; null is returned only if that call returns
   * normally. getXmlEncoding and getXmlVersion behave the same way.
   */
  public String getInputEncoding() {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
    return null;
  }

  public String getXmlEncoding() {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
    return null;
  }

  public String getXmlVersion() {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
    return null;
  }
  
  
  

  public void setPublicId( String publicId ) {
    this.publicId = publicId;
  }

  public void setSystemId( String systemId ) {
    this.systemId = systemId;
  }

  public void setNotationName( String notationName ) {
    this.notationName = notationName;
  }
  
  
  

  public void composeOffset( GenContext context ) { }
  
  public void composeExtent( GenContext context ) { }
  
  public void redrawContent( GenContext context ) { }

}
