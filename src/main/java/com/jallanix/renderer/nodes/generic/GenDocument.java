/*
 * Document node of the generic tree. It also creates nodes of every kind, collects parser warnings
 * and errors, and starts composing and drawing. Each create method checks isAppObject. The app
 * object builds a Gen node itself, checks the name with QName and sets itself as owner. Any other
 * instance asks its app object and maps the result back with getGenObject. Children change only
 * through setDocumentElement and replaceChild, which use the inherited child methods, because the
 * public appendChild, insertBefore and removeChild raise HIERARCHY_REQUEST_ERR. Rendering and the
 * default sizes need setContext to have been called first.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.common.nodes.IReport;
import com.jallanix.common.nodes.XmlReport;
import com.jallanix.names.QName;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IAttr;
import com.jallanix.renderer.nodes.dom.ICDATASection;
import com.jallanix.renderer.nodes.dom.IComment;
import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.IDocumentFragment;
import com.jallanix.renderer.nodes.dom.IElement;
import com.jallanix.renderer.nodes.dom.IEntity;
import com.jallanix.renderer.nodes.dom.IEntityReference;
import com.jallanix.renderer.nodes.dom.INamedNodeMap;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.INodeList;
import com.jallanix.renderer.nodes.dom.INotation;
import com.jallanix.renderer.nodes.dom.IProcessingInstruction;
import com.jallanix.renderer.nodes.dom.IText;
import com.jallanix.style.ICssRuleSet;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
import org.w3c.dom.CharacterData;
import org.w3c.dom.Comment;
import org.w3c.dom.DOMConfiguration;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.EntityReference;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Notation;
import org.w3c.dom.ProcessingInstruction;
import org.w3c.dom.Text;
import org.xml.sax.Locator;

import java.util.Objects;

public class GenDocument
  extends GenNode
  implements IDocument{

  public GenDocument()
  {
    createMembers();
  }

  public GenDocument(GenDocument obj)
  {
    super(obj);

    createMembers();

    copyMembers(obj);
  }

  private void createMembers()
  {
    // Every instance, a copy included, gets a fresh report here. The context stays null until
    // setContext is called.
    setImplementation(null);
    setDoctype(null);
    setReport(XmlReport.createReport());
  }

  private void destroyMembers()
  {
    setImplementation(null);
    setDoctype(null);
    setReport(null);
  }

  private void copyMembers(GenDocument obj)
  {
    // The implementation and doctype are shared with the source by reference. The report is not
    // copied, so a copy keeps the one made in createMembers.
    setImplementation(obj.getImplementation());
    setDoctype(obj.getDoctype());
  }

  protected void createObject()
  {
    setTargetObject(new GenDocument());
  }

  protected void copyObject()
  {
    GenDocument source = (GenDocument) getSourceObject();

    setTargetObject(new GenDocument(source));
  }

  protected void destroyObject()
  {
    destroyMembers();

    super.destroyObject();
  }

  static IDocument getGenObject(Document obj)
  {
    return (IDocument)  _getGenObject((IDocument) obj);
  }

  static IDocument getAppObject(Document obj)
  {
    return (IDocument)  _getAppObject((IDocument) obj);
  }

  public void warning(Locator locator, String msg)
  {
    // Messages from any instance go to the app object's report, so warnings, errors and fatal
    // errors collect in one report.
    getAppObject(this).getReport().warning(locator, msg);
  }

  /**
   * Receive notification of a parser error.
   *
   */
  public void error(Locator locator, String msg)
  {
    getAppObject(this).getReport().error(locator, msg);
  }

  /**
   * Receive notification of a fatal parser error.
   *
   */
  public void fatal(Locator locator, String msg)
  {
    getAppObject(this).getReport().fatal(locator, msg);
  }

  public String getNodeName()
  {
    return "#document";
  }

  public short getNodeType()
  {
    return Node.DOCUMENT_NODE;
  }

  public Node getParentNode()
  {
    return null;
  }

  public Node insertBefore(Node node, Node index)
  {
    // Direct insertion is refused; setDocumentElement is the way to place the root.
    raiseException(DOMException.HIERARCHY_REQUEST_ERR);

    return null;
  }

  public Node replaceChild(Node newNode, Node oldNode)
  {
    // This calls the inherited insertBefore and removeChild, which skips this class's overrides
    // that would raise HIERARCHY_REQUEST_ERR. The new node goes in before the old one, then the
    // old one is removed and returned.
    super.insertBefore(newNode, oldNode);

    return  super.removeChild(oldNode);
  }

  public Node removeChild(Node node)
  {
    raiseException(DOMException.HIERARCHY_REQUEST_ERR);

    return null;
  }

  public Node appendChild(Node newChild)
  {
    raiseException(DOMException.HIERARCHY_REQUEST_ERR);

    return null;
  }

  public void raiseException(short code)
    throws DOMException
  {
    if (isAppObject())
      throw new GenDOMException(code);
    else
      getAppObject(this).raiseException(code);
  }

  public boolean acceptChildNode(Node newNode)
  {
    // Only element nodes pass; text, comments and processing instructions are refused as children.
    return newNode.getNodeType() == Node.ELEMENT_NODE;
  }

  public ICssRuleSet getStyleDocument()
  {
    // The document itself is returned as the style rule set.
    return this;
  }

  public org.w3c.dom.DocumentType getDoctype()
  {
    return doctype;
  }

  public DOMImplementation getImplementation()
  {
    return implementation;
  }

  public Element getDocumentElement()
  {
    // The first child is taken as the root, so the result is null while the document has no
    // children.
    return (Element) getFirstChild();
  }

  public Element createElement(String tagName)
    throws DOMException
  {
    if (isAppObject())
      return createGenElement(tagName);
    else
      return GenElement.getGenObject(getAppObject(this).createElement(tagName));
  }

  public DocumentFragment createDocumentFragment()
  {
    if (isAppObject())
      return createGenDocumentFragment();
    else
      return GenDocumentFragment.getGenObject(getAppObject(this).createDocumentFragment());
  }

  public Text createTextNode(String data)
  {
    if (isAppObject())
      return createGenTextNode(data);
    else
      return GenText.getGenObject(getAppObject(this).createTextNode(data));
  }

  public Comment createComment(String data)
  {
    if (isAppObject())
      return createGenComment(data);
    else
      return GenComment.getGenObject(getAppObject(this).createComment(data));
  }

  public CDATASection createCDATASection(String data)
    throws DOMException
  {
    if (isAppObject())
      return createGenCDATASection(data);
    else
      return GenCDATASection.getGenObject(getAppObject(this).createCDATASection(data));
  }

  public ProcessingInstruction createProcessingInstruction(String target, String data)
    throws DOMException
  {
    if (isAppObject())
      return createGenProcessingInstruction(target, data);
    else
      return GenProcessingInstruction.getGenObject(getAppObject(this).createProcessingInstruction(target, data));
  }

  public Attr createAttribute(String name)
    throws DOMException
  {
    if (isAppObject())
      return createGenAttribute(name);
    else
      return GenAttr.getGenObject(getAppObject(this).createAttribute(name));
  }

  public EntityReference createEntityReference(String name)
    throws DOMException
  {
    if (isAppObject())
      return createGenEntityReference(name);
    else
      return GenEntityReference.getGenObject(getAppObject(this).createEntityReference(name));
  }

  /**
   * Needs a document element. The search starts at the root element, not at the document, and
   * the root element itself is a match too (Element.getElementsByTagName gives descendants only).
   */
  public NodeList getElementsByTagName(String tagName)
  {
    INodeList matchNodes = (INodeList) createNodeList();
    // A "*" tag name is passed down to the root's search as null.
    if ("*".equals(tagName))
      tagName = null;
    ((INode) getDocumentElement()).getElementsByTagName(matchNodes, tagName);
    return matchNodes;
  }

  public Node importNode(Node source, boolean deep)
    throws DOMException
  {
    Node target = null;

    // Each case copies the source through this document's create methods, so the copy is owned
    // here and the name checks apply. Afterwards, deep decides whether the source's children are
    // imported recursively and appended. For example, a deep import of an element with one
    // specified attribute and a text child yields a new element, that attribute rebuilt by the
    // ATTRIBUTE_NODE case, and a new text child.
    switch (source.getNodeType())
    {
    case Node.COMMENT_NODE:
      target = createComment(((CharacterData) source).getData());
      break;

    case Node.CDATA_SECTION_NODE:
      target = createCDATASection(((CharacterData) source).getData());
      break;

    case Node.PROCESSING_INSTRUCTION_NODE:
      target = createProcessingInstruction(((ProcessingInstruction) source).getTarget(),
                                           ((ProcessingInstruction) source).getData());
      break;

    case Node.TEXT_NODE:
      target = createTextNode(((CharacterData) source).getData());
      break;

    case Node.DOCUMENT_FRAGMENT_NODE:
      target = createDocumentFragment();
      break;

    case Node.DOCUMENT_NODE:
    case Node.DOCUMENT_TYPE_NODE:
      // Documents and document types cannot be imported and are refused with NOT_SUPPORTED_ERR.
      raiseException(DOMException.NOT_SUPPORTED_ERR);
      break;

    case Node.ENTITY_REFERENCE_NODE:
      target = createEntityReference(source.getNodeName());
      // The children of an entity reference are never copied, whatever deep was on entry.
      deep = false;
      break;

    case Node.ELEMENT_NODE:
    {
      String name   = source.getNodeName();
      String nSpace = source.getNamespaceURI();

      Element element;

      if (nSpace == null)
        element = createElement(name);
      else
        element = createElementNS(nSpace, name);

      NamedNodeMap attributes = source.getAttributes();
      int count = attributes.getLength();

      for (int index = 0; index < count; index++) {

        //
        // Only explicitly specified attributes are copied
        //
        Attr attr = (Attr) attributes.item(index);

        // Each attribute is imported recursively, and the ATTRIBUTE_NODE case then forces deep on
        // for it.
        if (attr.getSpecified())
          element.setAttributeNode((Attr) importNode(attr, deep));
      }
      target = element;
      break;
    }

    case Node.ATTRIBUTE_NODE:
    {
      String name   = source.getNodeName();
      String nSpace = source.getNamespaceURI();

      Attr attr;

      if (nSpace == null)
        attr = createAttribute(name);
      else
        attr = createAttributeNS(nSpace, name);

      // The value is copied as a string, and deep is then forced on so that the attribute's child
      // nodes are imported as well.
      attr.setNodeValue(source.getNodeValue());

      target = attr;
      deep = true;
    }
    break;
    case Node.ENTITY_NODE:
    {
      String name         = source.getNodeName();
      String publicId     = ((Entity) source).getPublicId();
      String systemId     = ((Entity) source).getSystemId();
      String notationName = ((Entity) source).getNotationName();

      // Entities and notations copy only their name and identifiers, and deep is left as passed.
      IEntity entity = (IEntity) createEntity(name);

      entity.setPublicId(publicId);
      entity.setSystemId(systemId);
      entity.setNotationName(notationName);

      target = entity;
    }
    break;
    case Node.NOTATION_NODE:
    {
      String name     = source.getNodeName();
      String publicId = ((Notation) source).getPublicId();
      String systemId = ((Notation) source).getSystemId();

      INotation notation = (INotation) createNotation(name);

      notation.setPublicId(publicId);
      notation.setSystemId(systemId);

      target = notation;
    }
    break;
    default:
      raiseException(DOMException.NOT_SUPPORTED_ERR);
      break;
    }

    if (deep) {

      // The child count is read once before the loop, and each imported child is appended to the
      // new target.
      NodeList sourceChild = source.getChildNodes();
      int      count       = sourceChild.getLength();

      for (int index = 0; index < count; index++) {

        Node targetChild = importNode(sourceChild.item(index), deep);

        target.appendChild(targetChild);
      }
    }
    return target;
  }

  public Element createElementNS(String namespaceURI,
                                 String qualifiedName)
    throws DOMException
  {
    if (isAppObject())
      return createGenElementNS(namespaceURI, qualifiedName);
    else
      return GenElement.getGenObject(getAppObject(this).createElementNS(namespaceURI, qualifiedName));
  }

  public Attr createAttributeNS(String namespaceURI,
                                String qualifiedName)
    throws DOMException
  {
    if (isAppObject())
      return createGenAttributeNS(namespaceURI, qualifiedName);
    else
      return GenAttr.getGenObject(getAppObject(this).createAttributeNS(namespaceURI, qualifiedName));
  }

  public NodeList getElementsByTagNameNS(String namespaceURI,
                                         String localName)
  {
    INodeList matchNodes = (INodeList) createNodeList();
    // Either argument given as "*" is passed down as null.
    if ("*".equals(namespaceURI))
      namespaceURI = null;
    if ("*".equals(localName))
      localName = null;
    ((INode) getDocumentElement()).getElementsByTagNameNS(matchNodes, namespaceURI, localName);
    return matchNodes;
  }

  public Element getElementById(String elementId)
  {
    Element root = getDocumentElement();

    // The search runs on the root's app object, so a document without a root element has nothing
    // to search.
    return GenElement.getAppObject(root).getElementById(elementId);
  }

  public String getInputEncoding()
  {
    // This method and every method after it through renameNode raise NOT_SUPPORTED_ERR. Their
    // return statements are not reached when the exception is thrown.
    raiseException(DOMException.NOT_SUPPORTED_ERR);
    return null;
  }

  public String getXmlEncoding()
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
    return null;
  }

  public boolean getXmlStandalone()
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
    return false;
  }

  public void setXmlStandalone(boolean xmlStandalone)
    throws DOMException
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
  }

  public String getXmlVersion()
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
    return null;
  }

  public void setXmlVersion(String xmlVersion)
    throws DOMException
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
  }

  public boolean getStrictErrorChecking()
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
    return false;
  }

  public void setStrictErrorChecking(boolean strictErrorChecking)
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
  }

  public String getDocumentURI()
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
    return null;
  }

  public void setDocumentURI(String documentURI)
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
  }

  public Node adoptNode(Node source)
    throws DOMException
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
    return null;
  }

  public DOMConfiguration getDomConfig()
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
    return null;
  }

  public void normalizeDocument()
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
  }

  public Node renameNode(Node n, String namespaceURI, String qualifiedName)
    throws DOMException
  {
    raiseException(DOMException.NOT_SUPPORTED_ERR);
    return null;
  }

  public void setImplementation(DOMImplementation newImplementation)
  {
    implementation = newImplementation;
  }

  public void setDoctype(DocumentType newDoctype)
  {
    doctype = newDoctype;
  }

  public void setDocumentElement(Element documentElement)
  {
    Element oldDocumentElement = getDocumentElement();

    // With no root yet, the element is appended through the inherited appendChild, because this
    // class's own appendChild refuses. Otherwise replaceChild puts it in place of the old root.
    if (oldDocumentElement == null)
      super.appendChild(documentElement);
    else
      replaceChild(documentElement, oldDocumentElement);
  }

  public boolean isDocumentElement(Node x)
  {
    Element documentElement = getDocumentElement();

    // This returns true while no root exists. Otherwise it compares local name and namespace URI
    // with Objects.equals, so two nulls count as equal. For example, a root with local name svg in
    // namespace N matches any node with local name svg in N, not only the root itself.
    if (documentElement == null)
      return true;
    else
      return Objects.equals(documentElement.getLocalName(), x.getLocalName()) &&
        Objects.equals(documentElement.getNamespaceURI(), x.getNamespaceURI());
  }


  public Notation createNotation(String name)
  {
    if (isAppObject())
      return createGenNotation(name);
    else
      return GenNotation.getGenObject(getAppObject(this).createNotation(name));

  }

  public Entity createEntity(String name)
  {
    if (isAppObject())
      return createGenEntity(name);
    else
      return GenEntity.getGenObject(getAppObject(this).createEntity(name));
  }

  public NodeList createNodeList()
  {
    if (isAppObject())
      return createGenNodeList();
    else
      return GenNodeList.getGenObject(getAppObject(this).createNodeList());
  }

  public NamedNodeMap createNamedNodeMap()
  {
    if (isAppObject())
      return createGenNamedNodeMap();
    else
      return GenNamedNodeMap.getGenObject(getAppObject(this).createNamedNodeMap());
  }


  public IElement createGenElement(String tagName)
    throws DOMException
  {

    // Only the node-name rule is checked here. createGenElementNS also checks the namespace
    // pairing with checkElementName.
    if (!QName.checkNodeName(tagName))
      raiseException(DOMException.INVALID_CHARACTER_ERR);

    IElement element = new GenElement(tagName);

    element.setOwnerDocument(this);

    return element;
  }

  public IDocumentFragment createGenDocumentFragment()
  {
    IDocumentFragment fragment = new GenDocumentFragment();

    fragment.setOwnerDocument(this);

    return fragment;
  }

  public IText createGenTextNode(String data)
  {
    // The text, comment, CDATA, notation and entity factories take their data or name without any
    // check.
    IText text = new GenText(data);

    text.setOwnerDocument(this);

    return text;
  }

  public IComment createGenComment(String data)
  {
    IComment comment = new GenComment(data);

    comment.setOwnerDocument(this);

    return comment;
  }

  public ICDATASection createGenCDATASection(String data)
    throws DOMException
  {
    ICDATASection cdata = new GenCDATASection(data);

    cdata.setOwnerDocument(this);

    return cdata;
  }

  public IProcessingInstruction createGenProcessingInstruction(String target, String data)
    throws DOMException
  {
    if (!QName.checkNodeName(target))
      raiseException(DOMException.INVALID_CHARACTER_ERR);

    IProcessingInstruction pi = new GenProcessingInstruction(target, data);

    pi.setOwnerDocument(this);

    return pi;
  }


  public IAttr createGenAttribute(String name)
    throws DOMException
  {
    if (!QName.checkNodeName(name))
      raiseException(DOMException.INVALID_CHARACTER_ERR);

    IAttr attr = new GenAttr(name);

    attr.setOwnerDocument(this);

    return attr;
  }

  public IEntityReference createGenEntityReference(String name)
    throws DOMException
  {
    // Entity references are checked with the entity-name rule rather than the node-name rule.
    if (!QName.checkEntityName(name))
      raiseException(DOMException.INVALID_CHARACTER_ERR);

    IEntityReference entityReference = new GenEntityReference(name);

    entityReference.setOwnerDocument(this);

    return entityReference;
  }

  public IElement createGenElementNS(String namespaceURI,
                                     String qualifiedName)
    throws DOMException
  {
    if (!QName.checkNodeName(qualifiedName))
      raiseException(DOMException.INVALID_CHARACTER_ERR);

    if (!QName.checkElementName(namespaceURI, qualifiedName))
      raiseException(DOMException.NAMESPACE_ERR);

    IElement element = new GenElement(namespaceURI, qualifiedName);

    element.setOwnerDocument(this);

    return element;
  }

  public IAttr createGenAttributeNS(String namespaceURI,
                                    String qualifiedName)
    throws DOMException
  {
    if (!QName.checkNodeName(qualifiedName))
      raiseException(DOMException.INVALID_CHARACTER_ERR);

    // Attributes are checked with checkAttributeName, a separate rule from the one applied to
    // elements.
    if (!QName.checkAttributeName(namespaceURI, qualifiedName))
      raiseException(DOMException.NAMESPACE_ERR);

    IAttr attr = new GenAttr(namespaceURI, qualifiedName);

    attr.setOwnerDocument(this);

    return attr;
  }


  public INotation createGenNotation(String name)
  {
    INotation notation = new GenNotation(name);

    notation.setOwnerDocument(this);

    return notation;
  }

  public IEntity createGenEntity(String name)
  {
    IEntity entity = new GenEntity(name);

    entity.setOwnerDocument(this);

    return entity;
  }

  public INodeList createGenNodeList()
  {
    INodeList nodeList = new GenNodeList();

    nodeList.setOwnerDocument(this);

    return nodeList;
  }

  public INamedNodeMap createGenNamedNodeMap()
  {
    INamedNodeMap namedNodeMap = new GenNamedNodeMap();

    namedNodeMap.setOwnerDocument(this);

    return namedNodeMap;
  }


  public INodeList getNodeList(int offset, int direction)
  {
    INodeList arguments = (INodeList) createNodeList();

    // getNode finds the start node, and the loop walks up through getParentNode, adding each node
    // at the head. The list therefore runs from the outermost ancestor down to the found node, and
    // it is empty when getNode returns null.
    Node dst = getNode(offset, direction);

    while (dst != null) {
      arguments.addNodeHead(dst);
      dst = dst.getParentNode();
    }

    return arguments;
  }

  public IReport getReport()
  {
    return report;
  }

  private void setReport(IReport newReport)
  {
    report = newReport;
  }

  public GenContext getContext()
  {
    return context;
  }

  public void setContext(GenContext newContext)
  {
    context = newContext;
  }

  public XSymbol getDefaultFontSize()
  {
    // Both default sizes come from the context, so setContext must have been called first or a
    // NullPointerException follows.
    return getContext().getDefaultFontSize();
  }

  public XSymbol getDefaultMinSize()
  {
    return getContext().getDefaultMinSize();
  }

  public void autoAlign()
  {
    GenContext context = getContext();

    // Nothing changes unless the view has auto-align turned on.
    if (!context.getView().getAutoAlign())
      return;

    int unitsPerPixel = context.getUnitsPerPixel();
    int depth         = getDepth();

    // This is integer division: a depth of 45 with 10 units per pixel gives a vertical align of 4.
    // A unitsPerPixel of zero throws ArithmeticException.
    context.getView().setVerticalAlign(depth / unitsPerPixel);
  }

  public void redraw(GenContext rcx)
  {
    // Composition runs on the app object before drawing starts. beginRedraw and endRedraw bracket
    // the inherited redraw, with this document passed as both arguments.
    rcx.beginCompose();

    getAppObject(this).compose(rcx);

    rcx.beginRedraw(this, this);
    super.redraw(rcx);
    rcx.endRedraw();
  }

  /**
   * The document draws no content of its own.
   */
  public void redrawContent(GenContext rcx)
  {
  }



  /**
   * createDocument in the implementation sets the implementation and doctype. The report receives
   * parser messages, and the context serves rendering.
   */
  private DOMImplementation implementation;
  private DocumentType      doctype;
  private IReport           report;
  private GenContext        context;

}
