/*
 * Models an entity reference node that stores only its name. The constructors null the name, then
 * copy it from a source or set it from the argument, and the node always reports itself read-only.
 * Its token data is not stored here but read from its app object.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.renderer.nodes.dom.IEntityReference;

import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;

public class GenEntityReference extends GenNode
                                implements IEntityReference
{

  private String nodeName;

  
  

  public GenEntityReference()
  { super();
    createMembers();
  }
  
  public GenEntityReference( GenEntityReference genEntityReference )
  { super(genEntityReference);
    createMembers();
    copyMembers(genEntityReference);
  }
  
  public GenEntityReference( String nodeName )
  { super();
    createMembers();
    setNodeName(nodeName);
  }
  
  
    
  
  private void createMembers()
  { setNodeName(null);
  }

  private void destroyMembers()
  { setNodeName(null);
  }

  private void copyMembers( GenEntityReference genEntityReference ) {
    setNodeName(genEntityReference.getNodeName());
  }

  
  
  
  protected void createObject() {
    setTargetObject(new GenEntityReference());
  }
  
  /**
   * The copy constructor copies only the name.
   */
  protected void copyObject() {
    GenEntityReference sourceObject = (GenEntityReference)getSourceObject();
    setTargetObject(new GenEntityReference(sourceObject));
  }
  
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }
  
  
  
  
  static IEntityReference getGenObject( EntityReference appObj )
  { return (IEntityReference)GenObject._getGenObject((IEntityReference)appObj);
  }
  
  static IEntityReference getAppObject( EntityReference genObj )
  { return (IEntityReference)GenObject._getAppObject((IEntityReference)genObj);
  }

  
  

  public String getNodeName()
  { return nodeName;
  }

  public short getNodeType()
  { return Node.ENTITY_REFERENCE_NODE;
  }
  
  public void setNodeName( String nodeName )
  { this.nodeName = nodeName;
  }
  
  public boolean isReadOnly()
  { return true;
  }


  /**
   * Reads the text from the object that GenNode.getAppObject maps this node to, by calling its
   * getTextData.
   */
  public String getTokenData()
  { return GenNode.getAppObject(this).getTextData();
  }

}
