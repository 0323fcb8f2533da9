/*
 * Builds DOM nodes from SAX parse events, so that a parsed string becomes a subtree owned by a
 * given document. startDocument makes a document fragment the first insertion point. push and pop
 * then move that point down and up, and each new node is appended under it together with the
 * parser's locator. When an element is an IncludingElement, the handler descends into its included
 * document and switches the document it creates nodes with, then switches back on the way up.
 * setDocument or findDocument must be called before parsing, and getResult is read after
 * endDocument.
 */
package com.jallanix.renderer.component;

import com.jallanix.common.nodes.ILocate;
import com.jallanix.common.nodes.IReport;
import com.jallanix.common.types.ZObject;
import com.jallanix.names.Namespace;
import com.jallanix.renderer.nodes.dom.IncludedDocument;
import com.jallanix.renderer.nodes.dom.IncludingElement;
import com.jallanix.renderer.symbols.MmlFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.ext.LexicalHandler;

// *****************************************************************************

class MathEXHandler extends ZObject implements ContentHandler, LexicalHandler, ErrorHandler
{
  /**
   * Document that creates every node; it changes while the handler is inside an included document.
   */
  private Document document;
  /**
   * Current insertion point: new nodes are appended to it, and push and pop move it.
   */
  private Node     parent;
  /**
   * Last element child of the top fragment, set at endDocument; it is null before that or when
   * there is no element.
   */
  private Node     result;
  /**
   * Entity name being collected from character chunks; null when no reference is open, and empty
   * right after its '&'.
   */
  private String   entity;
  private Locator  locator;

  // ---------------------------------------------------------------------------

  public MathEXHandler()
  {
    document = null;
    parent = null;
    result = null;
    entity = null;
    locator = null;
    createMembers();
  }

  // - initialization ----------------------------------------------------------

  private void createMembers()
  {
    setDocument(null);
    setParent(null);
    setResult(null);
  }

  private void destroyMembers()
  {
    setDocument(null);
    setParent(null);
    setResult(null);
  }

  /**
   * Clears the document, parent and result references before the base class is destroyed.
   */
  protected void destroyObject()
  {
    destroyMembers();
    super.destroyObject();
  }

  // - document ----------------------------------------------------------------

  private Document getDocument()
  {
    // Node creation needs a document, which setDocument, findDocument or push must have supplied.
    assert document != null;
    return document;
  }

  public void setDocument(Document document)
  {
    this.document = document;
  }

  /**
   * For a page that contains math, nodes go into the math element's included document; otherwise
   * the given document is used as it is.
   */
  public void findDocument(Document document)
  {
    setDocument(document);
    if (document == null) {
      return;
    }

    // Only the first math element in document order is examined.
    NodeList elements = document.getElementsByTagName("math");
    if (elements.getLength() == 0) {
      return;
    }

    // a math element may carry its own included document
    Node node = elements.item(0);
    if (!(node instanceof IncludingElement))
    {
      return;
    }
    setDocument(((IncludingElement)node).getIncludedDocument());
  }

  // - parent ------------------------------------------------------------------

  private Node getParent() {
    assert parent != null;
    return parent;
  }

  private void setParent(Node parent)
  {
    this.parent = parent;
  }

  // - result ------------------------------------------------------------------

  public Node getResult()
  {
    return result;
  }

  private void setResult(Node result)
  {
    this.result = result;
  }

  // - push/pop/append ---------------------------------------------------------

  private void push(Node node)
  {
    // The node is appended before the insertion point moves, so an IncludingElement stays in the
    // outer tree while its children go under the included document's root element.
    append(node);
    if (node instanceof IncludingElement) {
      Document document = ((IncludingElement)node).getIncludedDocument();
      node = (Node)document.getDocumentElement();
      setDocument(document);
    }
    setParent(node);
  }

  private Node pop()
  {
    // Returns the old insertion point and climbs one level; crossing an included document leads
    // back to the including element's owner document and that element's parent, which is where
    // push left off.
    Node parent = getParent();
    Node node = parent.getParentNode();

    if (node instanceof IncludedDocument) {
      Element element = ((IncludedDocument)node).getIncludingElement();
      setDocument(element.getOwnerDocument());
      node = element.getParentNode();
    }

    setParent(node);
    return parent;
  }

  private void append(Node node)
  {
    getParent().appendChild(node);
    // ILocate nodes get the locator from setDocumentLocator, which is null if the parser never
    // supplied one.
    if (node instanceof ILocate) {
      ((ILocate)node).setLocation(locator);
    }
  }

  private Node remove()
  {
    Node node = pop();

    // After pop the node is still attached, so it is detached from the node that is now the
    // parent.
    node.getParentNode().removeChild(node);
    return node;
  }

  /**
   * A '&' chunk is skipped, other chunks are added to the name, and a chunk starting with ';'
   * appends an entity reference. For the chunks "&", "lt" and ";", entity goes from "" to "lt",
   * then a reference named lt is appended and entity returns to null. Only the first character of
   * each chunk is tested.
   */
  public void entity(char[] ch, int start, int length)
  {
    switch(ch[start]) {

    case '&':
    { break; }

    case ';':
    {
      // The name is copied out before the field is cleared, because a non-null field is what
      // routes characters here.
      String entity = this.entity;

      this.entity = null;
      append(getDocument().createEntityReference(entity));
      break;
    }

    default:
    { entity = entity + new String(ch, start, length); }

    }
  }

  // - ContentHandler ----------------------------------------------------------

  public void setDocumentLocator(Locator locator)
  {
    this.locator = locator;
  }

  public void startDocument() throws SAXException
  {
    // MmlFactory.startDocument and endDocument bracket each parse.
    MmlFactory.startDocument();
    setResult(null);
    // Top-level nodes collect in a fragment, so several can be appended before a result is chosen.
    setParent(getDocument().createDocumentFragment());
  }

  public void endDocument() throws SAXException
  {
    NodeList nodeList = getParent().getChildNodes();

    int length = nodeList.getLength();
    // Each element child overwrites the result, so the last one wins: for a comment, an mrow
    // element and trailing text, the result is the mrow.
    for (int i = 0; i < length; ++i) {
      Node node = nodeList.item(i);
      if (node.getNodeType() == Node.ELEMENT_NODE) {
        setResult(nodeList.item(i));
      }
    }

    MmlFactory.endDocument();
  }

  public void startPrefixMapping(String prefix, String namespaceURI)
      throws SAXException
  {
    // not implemented
  }

  public void endPrefixMapping(String prefix) throws SAXException
  {
    // not implemented
  }

  public void startElement(String namespaceURI, String localName,
      String qName, Attributes atts) throws SAXException
  {
    Document document = getDocument();
    
    // An element with no namespace takes the default namespace that Namespace gives for this
    // document.
    namespaceURI = namespaceURI.length() == 0? Namespace.getDefaultNsName((ZObject)document): namespaceURI;
    
    // Without a qName the local name is used; a namespace that is still empty after the default
    // lookup gives a plain, non-namespaced element.
    Element element =  qName.length() == 0? document.createElementNS(namespaceURI, localName):
    	namespaceURI.length() == 0? document.createElement(qName): document.createElementNS(namespaceURI, qName);
    
    push(element);
    // After push, the parent may be the included document's root rather than the new element, so
    // the attributes go on whatever node is now the insertion point.
    element = (Element)getParent();

    int length = atts.getLength();
    for (int i = 0; i < length; ++i)
    {
      String attNsName = atts.getURI(i);
      localName = atts.getLocalName(i);
      qName = atts.getQName(i);

      String value = atts.getValue(i);
	  
      // unqualified attributes take the element's namespace
      if (attNsName.length() == 0 && !qName.startsWith("xmlns")) {
        attNsName = namespaceURI;
      }
      
      if (qName.length() == 0)
      {
        element.setAttributeNS(attNsName, localName, value);
      }
      else
      {
    	if(attNsName.length() == 0)
    	{
    	  element.setAttribute(qName, value);
    	}
    	else
    	{
    	  element.setAttributeNS(attNsName, qName, value);
    	}
      }
    }
  }

  public void endElement(String namespaceURI, String localName,
      String qName) throws SAXException
  {
    // The names are not checked; pop climbs one level and relies on the parser sending balanced
    // start and end events.
    pop();
  }

  public void characters(char[] ch, int start, int length)
      throws SAXException
  {
    // An open reference takes every chunk until the one that starts with ';'.
    if (entity != null) {
      entity(ch, start, length);
      return;
    }
    // A chunk starting with '&' opens a reference, and the rest of that chunk is dropped.
    if (ch[start] == '&') {
      entity = "";
      return;
    }
    if (length == 0) {
      return;
    }

    String text = new String(ch, start, length);
    append(getDocument().createTextNode(text));
  }

  public void ignorableWhitespace(char[] ch, int start, int length)
      throws SAXException
  {
    // not implemented
  }

  public void processingInstruction(String target, String data)
      throws SAXException
  {
    Document document = getDocument();
    append(document.createProcessingInstruction(target, data));
  }

  public void skippedEntity(String name) throws SAXException
  {
    Document document = getDocument();
    append(document.createEntityReference(name));
  }

  // - LexicalHandler ----------------------------------------------------------

  public void startDTD(String name, String publicId, String systemId)
      throws SAXException
  {
    // not implemented
  }

  public void endDTD() throws SAXException
  {
    // not implemented
  }

  public void startEntity(String name) throws SAXException
  {
    assert entity == null;
    // The chunks that follow are gathered by entity as a reference name until a chunk begins with
    // ';'.
    entity =  "";
  }

  public void endEntity(String name) throws SAXException
  {
    // not implemented
  }

  public void startCDATA() throws SAXException
  {
    Document document = getDocument();
    // A placeholder element gathers the section's text nodes so that endCDATA can join them.
    push(document.createElement("cdata-section"));
  }

  public void endCDATA() throws SAXException
  {
    // remove climbs back to the enclosing parent and detaches the placeholder, so the joined
    // section lands where the placeholder was; the chunks "a<" and "b" become one section "a<b".
    Node node = remove();
    NodeList nodeList = node.getChildNodes();

    String data = "";
    int length = nodeList.getLength();
    for (int i = 0; i < length; ++i) {
      data = data + nodeList.item(i).getNodeValue();
    }

    append(getDocument().createCDATASection(data));
  }

  public void comment(char[] ch, int start, int length)
      throws SAXException
  {
    String data = new String(ch, start, length);
    append(getDocument().createComment(data));
  }

  // - ErrorHandler ------------------------------------------------------------

  public void warning(SAXParseException exception) throws SAXException
  {
    // Messages reach the document only when it is an IReport; otherwise they are dropped, and none
    // of the three methods rethrows.
    if (getDocument() instanceof IReport)
    {
      IReport report = (IReport)getDocument();
      report.warning(locator, exception.getMessage());
    }
  }

  public void error(SAXParseException exception) throws SAXException
  {
    if (getDocument() instanceof IReport)
    {
      IReport report = (IReport)getDocument();
      report.error(locator, exception.getMessage());
    }
  }

  public void fatalError(SAXParseException exception) throws SAXException
  {
    if (getDocument() instanceof IReport)
    {
      IReport report = (IReport)getDocument();
      report.fatal(locator, exception.getMessage());
    }
  }
}
