/*
 * Keeps DOM nodes keyed by symbol in an XAssoc2 that is created on first use, and serves both
 * name-based and namespace-based lookups for an owner element and document. Name calls build the
 * key from the qualified name with a null namespace, while NS calls build it from the namespace
 * URI and local name. Setting an item checks read-only state, owner document and attribute
 * ownership. It then stores the node, makes this map's owner element the owner of an added
 * attribute, and clears the owner of a replaced one. Errors are raised through the owner document,
 * so one must be set before any failing call.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.names.Namespace;
import com.jallanix.renderer.nodes.dom.IAttr;
import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.INamedNodeMap;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.types.IPair;
import com.jallanix.types.XAssoc2;
import com.jallanix.types.XSymbol;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class GenNamedNodeMap extends GenObject
                              implements INamedNodeMap
{

  private Document ownerDocument;
  private Element  ownerElement;
  /**
   * Created on first use by getNodeMap. While it is null, item returns null and getLength returns
   * 0.
   */
  private XAssoc2  nodeMap;
  
  
  

  public GenNamedNodeMap()
  { super();
    createMembers();
  }
  
  public GenNamedNodeMap( GenNamedNodeMap genNamedNodeMap )
  { super(genNamedNodeMap);
    createMembers();
    copyMembers(genNamedNodeMap);
  }

  
    
  
  private void createMembers()
  { setOwnerDocument(null);
    setOwnerElement(null);
    // Assigned directly rather than through setNodeMap, so nothing is destroyed during
    // construction.
    nodeMap = null;
  }

  private void destroyMembers()
  { setOwnerDocument(null);
    setOwnerElement(null);
    setNodeMap(null);
  }

  /**
   * Copies the owner document and takes a copy of the association from copyAssoc, but leaves the
   * owner element null. The copy therefore starts writable, and attributes added to it get a null
   * owner.
   */
  private void copyMembers( GenNamedNodeMap genNamedNodeMap )
  { setOwnerDocument(genNamedNodeMap.getOwnerDocument());
    if (genNamedNodeMap.nodeMap != null) {
      XAssoc2 copyNodeMap = genNamedNodeMap.getNodeMap().copyAssoc();
      setNodeMap(copyNodeMap);
    }
  }

  
  
  
  protected void createObject() {
    setTargetObject(new GenNamedNodeMap());
  }

  protected void copyObject() {
    GenNamedNodeMap sourceObject = (GenNamedNodeMap)getSourceObject();
    setTargetObject(new GenNamedNodeMap(sourceObject));
  }
  
  protected void destroyObject() {
    destroyMembers();
    super.destroyObject();
  }
  
  
  
  
  static INamedNodeMap getGenObject( NamedNodeMap appObj )
  { return (INamedNodeMap)GenObject._getGenObject((INamedNodeMap)appObj);
  }
  
  static INamedNodeMap getAppObject( NamedNodeMap genObj )
  { return (INamedNodeMap)GenObject._getAppObject((INamedNodeMap)genObj);
  }

  
  
  
  public Node getNamedItem( String nodeName )
  { XSymbol key = Namespace.getSymbolFromQName(null,nodeName);
    return getItem(key);
  }
  
  public Node setNamedItem( Node newNode )
    throws DOMException
  { if (newNode == null)
      return null;
    if (isReadOnly())
      raiseException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
    if (getOwnerDocument() != newNode.getOwnerDocument())
      raiseException(DOMException.WRONG_DOCUMENT_ERR);
    // An attribute already owned by a different element is refused. One with no owner, or owned by
    // this map's element, is accepted.
    if ((getOwnerElement(newNode) != null) && (getOwnerElement(newNode) != getOwnerElement()))
      raiseException(DOMException.INUSE_ATTRIBUTE_ERR);
    String nodeName = newNode.getNodeName();
    XSymbol key = Namespace.getSymbolFromQName(null,nodeName);
    Node oldNode = getItem(key);
    // When newNode is already stored under its key, disown is skipped, so it keeps the owner that
    // adopt set. For a new key, oldNode is null and disown does nothing.
    setItem(key,newNode);
    adopt(newNode);
    if (oldNode != newNode)
      disown(oldNode);
    return oldNode;
  }
  
  public Node removeNamedItem( String nodeName )
    throws DOMException
  { if (isReadOnly())
      raiseException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
    XSymbol key = Namespace.getSymbolFromQName(null,nodeName);
    Node delNode = getItem(key);
    // Removing a name that is absent reports NOT_FOUND_ERR instead of returning null.
    if (delNode == null)
      raiseException(DOMException.NOT_FOUND_ERR);
    removeItem(key);
    disown(delNode);
    return delNode;
  }
  
  public Node item( int index )
  { if (nodeMap == null) 
      return null;
    // Reads position 2*index+1 to match getLength, which halves the count. For example, index 0
    // reads position 1 and index 2 reads position 5. The node is the value of the pair found
    // there.
    IPair pair = (IPair)getNodeMap().getNth(2*index+1);
    return (Node)pair.getPairValue();
  }

  public int getLength()
  { if (nodeMap == null) 
      return 0;
    return getNodeMap().getCount() / 2;
  }
  
  public Node getNamedItemNS( String nsName, String localName )
  { XSymbol key = Namespace.getSymbol(nsName,localName);
    return getItem(key);
  }
  
  public Node setNamedItemNS( Node newNode )
    throws DOMException
  { if (newNode == null)
      return null;
    if (isReadOnly())
      raiseException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
    if (getOwnerDocument() != newNode.getOwnerDocument())
      raiseException(DOMException.WRONG_DOCUMENT_ERR);
    if ((getOwnerElement(newNode) != null) && (getOwnerElement(newNode) != getOwnerElement()))
      raiseException(DOMException.INUSE_ATTRIBUTE_ERR);
    // The key comes from the node's namespace URI and local name, not its qualified name, so nodes
    // added here are looked up with getNamedItemNS.
    String nsName    = newNode.getNamespaceURI();
    String localName = newNode.getLocalName();
    XSymbol key = Namespace.getSymbol(nsName,localName);
    Node oldNode = getItem(key);
    setItem(key,newNode);
    adopt(newNode);
    if (oldNode != newNode)
      disown(oldNode);
    return oldNode;
  }
  
  public Node removeNamedItemNS( String nsName, String localName )
    throws DOMException
  { if (isReadOnly())
      raiseException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
    XSymbol key = Namespace.getSymbol(nsName,localName);
    Node delNode = getItem(key);
    if (delNode == null)
      raiseException(DOMException.NOT_FOUND_ERR);
    removeItem(key);
    disown(delNode);
    return delNode;
  }
  
  
  

  public void raiseException( short errorCode )
   throws DOMException
  { IDocument ownerDoc = (IDocument)getOwnerDocument();
    ownerDoc.raiseException(errorCode);
  }
  
  
  

  /**
   * Asserts that an owner document is set. With assertions enabled, a map without one fails here,
   * and so does every raiseException call.
   */
  public Document getOwnerDocument()
  { assert this.ownerDocument != null;
    return this.ownerDocument;
  }
  
  public Element getOwnerElement()
  { return this.ownerElement;
  }

  /**
   * A map with no owner element is writable. Otherwise it takes the owner element's read-only
   * flag, so maps of read-only nodes report NO_MODIFICATION_ALLOWED_ERR on changes.
   */
  public boolean isReadOnly()
  { if (getOwnerElement() == null)
      return false;
    INode ownerElem = (INode)getOwnerElement();
    return ownerElem.isReadOnly();
  }

  private XAssoc2 getNodeMap()
  { if (this.nodeMap == null)
      this.nodeMap = new XAssoc2();
    return this.nodeMap;
  }

  
  

  public void setOwnerDocument( Document ownerDoc )
  { this.ownerDocument = ownerDoc;
  }
  
  public void setOwnerElement( Element ownerElem )
  { this.ownerElement = ownerElem;
  }

  /**
   * Destroys the association currently held before replacing it, so the argument must not be that
   * same association.
   */
  private void setNodeMap( XAssoc2 nodeMap )
  { if (this.nodeMap != null)
      this.nodeMap.destroy();
    this.nodeMap = nodeMap;
  }

  
  

  /**
   * Only attribute nodes report an owner element. Every other node type yields null and so passes
   * the in-use check.
   */
  private Element getOwnerElement( Node node )
  { assert node != null;
    Element ownerElem = null; 
    if (node.getNodeType() == Node.ATTRIBUTE_NODE) {
      IAttr attrNode = (IAttr)node;
      ownerElem = attrNode.getOwnerElement();
    }
    return ownerElem;
  }
  
  private void adopt( Node cNode )
  { assert cNode != null;
    if (cNode.getNodeType() == Node.ATTRIBUTE_NODE) {
      IAttr attrNode = (IAttr)cNode;
      attrNode.setOwnerElement(getOwnerElement());
    }
  }

  /**
   * Accepts null, as when a set call finds nothing under the key, and changes only attribute
   * nodes.
   */
  private void disown( Node cNode )
  { if ((cNode!=null) && (cNode.getNodeType()==Node.ATTRIBUTE_NODE)) {
      IAttr attrNode = (IAttr)cNode;
      attrNode.setOwnerElement(null);
    }
  }

  /**
   * A missing key returns null, the default passed to get.
   */
  private Node getItem( XSymbol key )
  { return (Node)getNodeMap().get(key,null);
  }

  private void setItem( XSymbol key, Node node )
  { getNodeMap().set(key,(INode)node);
  }

  private void removeItem( XSymbol key )
  { getNodeMap().remove(key);
  }
  
}
