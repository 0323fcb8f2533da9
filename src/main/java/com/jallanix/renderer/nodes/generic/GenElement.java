/*
 * Models an element node whose tag name and attribute map are kept in this class, while namespace
 * URI, prefix and local name are set through inherited setters. The string constructors split the
 * qualified name with QName helpers. The one-argument form derives the namespace with
 * Namespace.getNsNameFromQName, and the two-argument form takes it as given. Attribute calls go
 * through the NamedNodeMap from getAttributes, which addNode creates from the owner document and
 * setAttributes binds to this element as owner. Tag searches append matches to an INodeList, and
 * "*" is turned into null so it matches any value.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.names.Namespace;
import com.jallanix.names.QName;
import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.IElement;
import com.jallanix.renderer.nodes.dom.INamedNodeMap;
import com.jallanix.renderer.nodes.dom.INodeList;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

public class GenElement extends GenNode
                        implements IElement
{

  private String       tagName;
  private NamedNodeMap attributes;

  
  

  public GenElement()
  { super();
    createMembers();
  }
  
  public GenElement( GenElement genElement )
  { super(genElement);
    createMembers();
    copyMembers(genElement);
  }
  
  public GenElement( String nodeName )
  { super();
    createMembers();

    setTagName     (nodeName);
    // With no namespace argument, the URI is derived from the qualified name itself, with a null
    // default namespace passed in.
    setNamespaceURI(Namespace.getNsNameFromQName(null,nodeName));
    setPrefix      (QName.getPrefix(nodeName));
    setLocalName   (QName.getLocalName(nodeName));
  }

  public GenElement( String nsName, String nodeName )
  { super();
    createMembers();

    setTagName     (nodeName);
    setNamespaceURI(nsName);
    setPrefix      (QName.getPrefix(nodeName));
    setLocalName   (QName.getLocalName(nodeName));
  }
  
  

  
  private void createMembers()
  { setTagName    (null);
    setAttributes (null);
  }

  private void destroyMembers()
  { setTagName    (null);
    setAttributes (null);
  }

  /**
   * Reads the source's owner document and attribute map, so the source must already belong to a
   * document. Each attribute is deep-cloned before setAttributeNode, so the copy holds its own
   * attribute nodes rather than the source's.
   */
  private void copyMembers( GenElement genElement ) {
    setTagName(genElement.getTagName());
    setAttributes(((IDocument)genElement.getOwnerDocument()).createNamedNodeMap());
    NamedNodeMap srcAttrs = genElement.getAttributes();
    int n = srcAttrs.getLength();
    for (int i=0; i<n; i++) {
      Node node = srcAttrs.item(i).cloneNode(true);
      setAttributeNode((Attr)node);
    }
  }

  
  
  
  protected void createObject() {
    setTargetObject(new GenElement());
  }
  
  protected void copyObject() {
    GenElement sourceObject = (GenElement)getSourceObject();
    setTargetObject(new GenElement(sourceObject));
  }
  
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }
  
  
  
  
  static IElement getGenObject( Element appObj )
  { return (IElement)GenObject._getGenObject((IElement)appObj);
  }
  
  static IElement getAppObject( Element genObj )
  { return (IElement)GenObject._getAppObject((IElement)genObj);
  }

  
  

  public String getNodeName()
  { return getTagName();
  }

  public short getNodeType()
  { return Node.ELEMENT_NODE;
  }

  public NamedNodeMap getAttributes()
  { return attributes;
  }
  
  /**
   * The inherited normalization runs first, then each attribute node is normalized. This needs a
   * non-null attribute map, such as the one addNode or copyMembers sets.
   */
  public void normalize()
  { super.normalize();
    NamedNodeMap attrs = getAttributes();
    int n = attrs.getLength();
    for (int i=0; i<n; i++) attrs.item(i).normalize();
  }
  
  public void setNodeName( String nodeName )
  { setTagName(nodeName);
  }
  
  /**
   * Whether a prefix is valid depends on the element's current namespace URI, which is passed to
   * QName.checkElementPrefix with the prefix.
   */
  public boolean checkPrefix( String prefix )
  { String nsName = getNamespaceURI();
    return QName.checkElementPrefix(nsName,prefix);
  }

  /**
   * A null tagName matches every element. This element is appended before the inherited search
   * adds its own results to the same list.
   */
  public void getElementsByTagName( INodeList matchNodes, String tagName )
  { if ((tagName==null) || tagName.equals(getNodeName()))
      matchNodes.addNodeTail(this);
    super.getElementsByTagName(matchNodes,tagName);
  }
  
  /**
   * nsName and localName each filter only when non-null, so two nulls match every element. For
   * example, nsName null with localName "a" matches any element whose local name is a.
   */
  public void getElementsByTagNameNS( INodeList matchNodes, String nsName, String localName )
  { boolean isMatched = true;
    if ((nsName!=null) && !nsName.equals(getNamespaceURI()))
      isMatched = false;
    if ((localName!=null) && !localName.equals(getLocalName()))
      isMatched = false;
    if (isMatched)
      matchNodes.addNodeTail(this);
    super.getElementsByTagNameNS(matchNodes,nsName,localName);
  }
  
  /**
   * getAttribute gives an empty string when there is no id attribute. On a match the app object of
   * this element is returned; otherwise the inherited search continues. A null elementId never
   * matches here, because equals returns false.
   */
  public Element getElementById( String elementId )
  { if (getAttribute("id").equals(elementId))
      return getAppObject(this);
    return super.getElementById(elementId);
  }

  protected void addNode(IDocument ownerDoc)
  { super.addNode(ownerDoc);
    setAttributes(ownerDoc.createNamedNodeMap());
  }




  public String getTagName()
  { return tagName;
  }



  
  /**
   * Returns an empty string rather than null when the attribute is absent.
   */
  public String getAttribute( String attrName )
  { if (! hasAttribute(attrName))
      return "";
    return getAttributeNode(attrName).getValue();
  }
  
  public Attr getAttributeNode( String attrName )
  { return (Attr)getAttributes().getNamedItem(attrName);
  }
  
  public Attr getAttributeNodeNS( String nsName, String localName )
  { return (Attr)getAttributes().getNamedItemNS(nsName,localName);
  }
  
  public String getAttributeNS( String nsName, String localName )
  { if (! hasAttributeNS(nsName,localName))
      return "";
    Attr attr = getAttributeNodeNS(nsName,localName);
    return attr.getValue();
  }
  
  /**
   * Calls the inherited INodeList overload directly, so the name test on this element in the
   * overload above is skipped. The result holds only what the inherited search adds.
   */
  public NodeList getElementsByTagName( String tagName )
  { IDocument ownerDoc = (IDocument)getOwnerDocument();
    INodeList matchNodes = (INodeList)ownerDoc.createNodeList();
    if ((tagName!=null) && tagName.equals("*"))
      tagName = null;
    super.getElementsByTagName(matchNodes,tagName);
    return matchNodes;
  }
  
  /**
   * Like getElementsByTagName, "*" for either argument becomes null, and the inherited overload is
   * called directly, so this element itself is not tested.
   */
  public NodeList getElementsByTagNameNS( String nsName, String localName )
  { IDocument ownerDoc = (IDocument)getOwnerDocument();
    INodeList matchNodes = (INodeList)ownerDoc.createNodeList();
    if ((nsName!=null) && nsName.equals("*"))
      nsName = null;
    if ((localName!=null) && localName.equals("*"))
      localName = null;
    super.getElementsByTagNameNS(matchNodes,nsName,localName);
    return matchNodes;
  }
  
  public boolean hasAttribute( String attrName )
  { return getAttributeNode(attrName) != null;
  }
  
  public boolean hasAttributeNS( String nsName, String localName )
  { return getAttributeNodeNS(nsName,localName) != null;
  }
  
  public void removeAttribute( String attrName )
    throws DOMException
  { getAttributes().removeNamedItem(attrName);
  }
  
  public void removeAttributeNS( String nsName, String localName )
    throws DOMException
  { getAttributes().removeNamedItemNS(nsName,localName);
  }
  
  /**
   * Only an attribute owned by this element may be removed. Removal goes by the attribute's name,
   * so the node returned is whichever one the map holds under that name.
   */
  public Attr removeAttributeNode( Attr attr )
    throws DOMException
  { if (attr.getOwnerElement() != this)
      raiseException(DOMException.NOT_FOUND_ERR);
    return (Attr)getAttributes().removeNamedItem(attr.getName());
  }
  
  /**
   * A node is created through the owner document only when the name is missing. The value is then
   * set on the node in the map, so repeated calls reuse the same node.
   */
  public void setAttribute( String attrName, String attrValue )
    throws DOMException
  { if (! hasAttribute(attrName))
      setAttributeNode(createAttributeNode(attrName));
    getAttributeNode(attrName).setValue(attrValue);
  }
  
  public Attr setAttributeNode( Attr newAttr )
    throws DOMException
  { return (Attr)getAttributes().setNamedItem(newAttr);
  }
  
  public Attr setAttributeNodeNS( Attr newAttr )
    throws DOMException
  { return (Attr)getAttributes().setNamedItemNS(newAttr);
  }
  
  /**
   * The lookup uses only the local part of qName. This matches the key that setNamedItemNS builds
   * from the new node's namespace URI and local name.
   */
  public void setAttributeNS( String nsName, String qName, String attrValue )
    throws DOMException
  { String localName = QName.getLocalName(qName);
    if (! hasAttributeNS(nsName,localName))
      setAttributeNodeNS(createAttributeNode(nsName,qName));
    getAttributeNodeNS(nsName,localName).setValue(attrValue);
  }
  
  /**
   * Schema type info and ID marking are not supported. This method and the three setIdAttribute
   * methods each report NOT_SUPPORTED_ERR through raiseException.
   */
  public TypeInfo getSchemaTypeInfo()
  { raiseException(DOMException.NOT_SUPPORTED_ERR);
    return null;
  }
  
  public void setIdAttribute( String name, boolean isId )
    throws DOMException
  { raiseException(DOMException.NOT_SUPPORTED_ERR);
  }
    
  public void setIdAttributeNS( String nsName, String localName, boolean isId )
    throws DOMException
  { raiseException(DOMException.NOT_SUPPORTED_ERR);
  }
    
  public void setIdAttributeNode( Attr attr, boolean isId )
    throws DOMException
  { raiseException(DOMException.NOT_SUPPORTED_ERR);
  }
    

  

  public void setTagName( String tagName )
  { this.tagName = tagName;
  }
  
  /**
   * Binding the owner element here lets the map give each added attribute this element as owner
   * and take its read-only state from this element.
   */
  private void setAttributes( NamedNodeMap attributes )
  { this.attributes = attributes;
    if (attributes != null)
      ((INamedNodeMap)attributes).setOwnerElement(this);
  }
  
  
  
  
  private Attr createAttributeNode( String attrName )
  { Document ownerDoc = getOwnerDocument();
    return ownerDoc.createAttribute(attrName);
  }
  
  private Attr createAttributeNode( String nsName, String qName )
  { Document ownerDoc = getOwnerDocument();
    return ownerDoc.createAttributeNS(nsName,qName);
  }

}
