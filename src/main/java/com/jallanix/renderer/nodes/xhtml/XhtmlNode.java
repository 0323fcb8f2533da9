/*
 * Adapts a generic node to XHTML layout: nearly every DOM, extent, offset, point, locator, box,
 * CSS and drawing call is passed on to the gen object found through getGenObject(this). Node, list
 * and document arguments are converted to gen form on the way in, and results are wrapped back
 * through getAppObject on the way out. Child-list operations go through getNodeList(), which is
 * the wrapped child list, and the tree walks here use its getHead()/getNext() pair. The logic kept
 * at this level covers styling a subtree top-down, resolving CSS lengths, font sizes and line
 * heights against a GenContext, finding the next inline stopping point and rebasing inline child
 * offsets. Typed isXhtmlX/toXhtmlX pairs let callers test a node for a concrete element class and
 * narrow it to that class.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.common.nodes.NodePrint;
import com.jallanix.geometry.IExtent;
import com.jallanix.geometry.IOffset;
import com.jallanix.geometry.IPoint;
import com.jallanix.geometry.XExtent;
import com.jallanix.geometry.XOffset;
import com.jallanix.geometry.XPoint;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.INodeList;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssRule;
import com.jallanix.style.CssSymbol;
import com.jallanix.style.ICssProperties;
import com.jallanix.style.ICssRuleSet;
import com.jallanix.types.XAssoc2;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitAttrib;
import com.jallanix.units.UnitSymbol;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.UserDataHandler;
import org.xml.sax.Locator;

public class XhtmlNode
    extends XhtmlObject
    implements INode, ICssProperties
{
  // Numerical sizes corresponding to CssSymbol.xx_small etc.

  static private XSymbol [] fontSizes = {
      CssSymbol._xx_small,
      CssSymbol._x_small,
      CssSymbol._small,
      CssSymbol._medium,
      CssSymbol._large,
      CssSymbol._x_large,
      CssSymbol._xx_large
  };

  /**
   * Runs parallel to fontSizes: getFontSize returns the entry here whose index matches the
   * keyword's index there, so the two arrays must keep the same length and order. Each entry is
   * built by UnitSymbol.pt from the two numbers shown.
   */
  static private XSymbol [] fontValues = {
      UnitSymbol.pt(36, 5),
      UnitSymbol.pt(9, 1),
      UnitSymbol.pt(32, 3),
      UnitSymbol.pt(12, 1),
      UnitSymbol.pt(72, 5),
      UnitSymbol.pt(18, 1),
      UnitSymbol.pt(24, 1)
  };

  // Constructors

  public XhtmlNode()
  {
    createMembers();
  }

  public XhtmlNode(XhtmlNode source)
  {
    super(source);
    // createMembers runs before copyMembers so that the copy step writes into members that already
    // exist; both bodies are empty at this level.
    createMembers();
    copyMembers(source);
  }

  /**
   * Wraps an arbitrary IObject source, so no copyMembers step follows, since copyMembers only
   * accepts an XhtmlNode.
   */
  protected XhtmlNode(IObject source)
  {
    super(source);
    createMembers();
  }

  private void createMembers()
  {
  }

  private void destroyMembers()
  {
  }

  private void copyMembers(XhtmlNode source)
  {
  }

  /**
   * Factory hook: stores a new XhtmlNode, built by the no-argument constructor, as the target
   * object.
   */
  protected void createObject()
  {
    setTargetObject(new XhtmlNode());
  }

  /**
   * Copy hook: casts the source object set on this instance to XhtmlNode, so a source of any other
   * class throws ClassCastException here. A copy made by the copy constructor is then stored as
   * the target.
   */
  protected void copyObject()
  {
    XhtmlNode s = (XhtmlNode)getSourceObject();
    setTargetObject(new XhtmlNode(s));
  }

  /**
   * Releases this level's members first and only then lets XhtmlObject tear down, reversing the
   * order of construction.
   */
  protected void destroyObject()
  {
    destroyMembers();
    super.destroyObject();
  }

  // INodeList interface

  public XhtmlNode getHead()
  { return getNodeList().getHead(); }

  /**
   * Like getHead above, every child-list method forwards to the XhtmlNodeList from getNodeList(),
   * so each call first goes through getChildNodes() and its gen-to-app wrapping. The no-argument
   * getNext() and getPrev() take no position, so the position they move from must be held by that
   * list; the loops in this class call getHead() first to start it.
   */
  public XhtmlNode getTail()
  { return getNodeList().getTail(); }

  public XhtmlNode getNext()
  { return getNodeList().getNext(); }

  public XhtmlNode getPrev()
  { return getNodeList().getPrev(); }

  public XhtmlNode getHead(int n)
  { return getNodeList().getHead(n); }

  public XhtmlNode getTail(int n)
  { return getNodeList().getTail(n); }

  public XhtmlNode getNext(int n)
  { return getNodeList().getNext(n); }

  public XhtmlNode getPrev(int n)
  { return getNodeList().getPrev(n); }

  public boolean isEmpty()
  { return getNodeList().isEmpty(); }

  public int getCount()
  { return getNodeList().getCount(); }

  public XhtmlNode getNth(int i)
  { return getNodeList().getNth(i); }

  public XhtmlNode setNth(int i, XhtmlNode t)
  { return getNodeList().setNth(i,t); }

  public boolean isElt(XhtmlNode t)
  { return getNodeList().isElt(t); }

  public XhtmlNode addHead(XhtmlNode t)
  { return getNodeList().addHead(t); }

  public XhtmlNode addTail(XhtmlNode t)
  { return getNodeList().addTail(t); }

  public XhtmlNode addNth(int i, XhtmlNode t)
  { return getNodeList().addNth(i,t); }

  public XhtmlNode addElt(XhtmlNode t, XhtmlNode u)
  { return getNodeList().addElt(t,u); }

  public XhtmlNode insertEltBefore(XhtmlNode t, XhtmlNode u)
  { return getNodeList().insertEltBefore(t,u); }

  public XhtmlNode insertEltAfter(XhtmlNode t, XhtmlNode u)
  { return getNodeList().insertEltAfter(t,u); }

  public XhtmlNode removeHead()
  { return getNodeList().removeHead(); }

  public XhtmlNode removeTail()
  { return getNodeList().removeTail(); }

  public XhtmlNode removeNth(int i)
  { return getNodeList().removeNth(i); }

  public XhtmlNode removeElt(XhtmlNode t)
  { return getNodeList().removeElt(t); }

  public void removeAll()
  { getNodeList().removeAll(); }

  public XhtmlNode replaceHead(XhtmlNode t)
  { return getNodeList().replaceHead(t); }

  public XhtmlNode replaceTail(XhtmlNode t)
  { return getNodeList().replaceTail(t); }

  public XhtmlNode replaceNth(int i, XhtmlNode t)
  { return getNodeList().replaceNth(i,t); }

  public XhtmlNode replaceElt(XhtmlNode t, XhtmlNode u)
  { return getNodeList().replaceElt(t,u); }

  // INode interface
  //
  // All calls are "tunnelled" to the target objects (this level is
  // responsible only for downcasting nodes to and from their app wrappers).

  static INode getGenObject(Node node)
  { return (INode)_getGenObject((INode)node); }

  /**
   * Both helpers cast the argument to INode, so a Node that is not an INode throws
   * ClassCastException. getGenObject maps a wrapper to the object that calls are tunnelled to, and
   * getAppObject maps a gen result back to its wrapper.
   */
  static INode getAppObject(Node node)
  { return (INode)_getAppObject((INode)node); }

  public String getNodeName()
  { return getGenObject(this).getNodeName(); }

  public String getNodeValue()
    throws org.w3c.dom.DOMException
  { return getGenObject(this).getNodeValue(); }

  public void setNodeValue(String val)
    throws org.w3c.dom.DOMException
  { getGenObject(this).setNodeValue(val); }

  public short getNodeType()
  { return getGenObject(this).getNodeType(); }

  /**
   * Navigation results come back from the gen object in gen form and are wrapped again with
   * getAppObject before they are returned.
   */
  public Node getParentNode()
  { return getAppObject(getGenObject(this).getParentNode()); }

  public NodeList getChildNodes()
  { return XhtmlNodeList.getAppObject(getGenObject(this).getChildNodes()); }

  public Node getFirstChild()
  { return getAppObject(getGenObject(this).getFirstChild()); }

  public Node getLastChild()
  { return getAppObject(getGenObject(this).getLastChild()); }

  public Node getPreviousSibling()
  { return getAppObject(getGenObject(this).getPreviousSibling()); }

  public Node getNextSibling()
  { return getAppObject(getGenObject(this).getNextSibling()); }

  public NamedNodeMap getAttributes()
  { return XhtmlNamedNodeMap.getAppObject(
          getGenObject(this).getAttributes()); }

  public Document getOwnerDocument()
  { return XhtmlDocument.getAppObject(
          getGenObject(this).getOwnerDocument()); }

  /**
   * Both the new child and the reference child are converted to gen form before the gen node
   * inserts, and the node it returns is wrapped back. replaceChild, removeChild and appendChild
   * follow the same pattern.
   */
  public Node insertBefore(Node n, Node m)
    throws DOMException
  { return getAppObject(
          getGenObject(this).insertBefore(getGenObject(n),
          getGenObject(m))); }

  public Node replaceChild(Node n, Node m)
    throws DOMException
  { return getAppObject(
          getGenObject(this).replaceChild(getGenObject(n),
          getGenObject(m))); }

  public Node removeChild(Node n)
    throws DOMException
  { return getAppObject(
          getGenObject(this).removeChild(getGenObject(n))); }

  public Node appendChild(Node n)
    throws DOMException
  { return getAppObject(
          getGenObject(this).appendChild(getGenObject(n))); }

  public boolean hasChildNodes()
  { return getGenObject(this).hasChildNodes(); }

  public Node cloneNode(boolean b)
  { return getAppObject(getGenObject(this).cloneNode(b)); }

  public void normalize()
  { getGenObject(this).normalize(); }

  public boolean isSupported(String s1, String s2)
  { return getGenObject(this).isSupported(s1,s2); }

  public String getNamespaceURI()
  { return getGenObject(this).getNamespaceURI(); }

  public String getPrefix()
  { return getGenObject(this).getPrefix(); }

  public void setPrefix(String prefix)
    throws DOMException
  { getGenObject(this).setPrefix(prefix); }

  public String getLocalName()
  { return getGenObject(this).getLocalName(); }

  public boolean hasAttributes()
  { return getGenObject(this).hasAttributes(); }

  /**
   * These methods all report NOT_SUPPORTED_ERR through raiseException, which is itself tunnelled
   * to the gen object. The trailing null, 0 or false reaches the caller only if that
   * raiseException returns without throwing.
   */
  public String getBaseURI()
  { raiseException(DOMException.NOT_SUPPORTED_ERR); return null; }

  public short compareDocumentPosition(Node otherNode)
      throws DOMException
  { raiseException(DOMException.NOT_SUPPORTED_ERR); return 0; } 

  public String getTextContent()
      throws DOMException
  { raiseException(DOMException.NOT_SUPPORTED_ERR); return null; } 
	  
  public void setTextContent(String textContent)
      throws DOMException
  { raiseException(DOMException.NOT_SUPPORTED_ERR); } 

  public boolean isSameNode(Node other)
  { raiseException(DOMException.NOT_SUPPORTED_ERR); return false; } 

  public String lookupPrefix(String namespaceURI)
  { raiseException(DOMException.NOT_SUPPORTED_ERR); return null; } 
	      
  public boolean isDefaultNamespace(String namespaceURI)
  { raiseException(DOMException.NOT_SUPPORTED_ERR); return false; } 
    
  public String lookupNamespaceURI(String prefix)
  { raiseException(DOMException.NOT_SUPPORTED_ERR); return null; } 

  public boolean isEqualNode(Node arg)
  { raiseException(DOMException.NOT_SUPPORTED_ERR); return false; } 

  public Object getFeature(String feature, String version)
  { raiseException(DOMException.NOT_SUPPORTED_ERR); return null; } 

  public Object setUserData(String key, Object data, UserDataHandler handler)
  { raiseException(DOMException.NOT_SUPPORTED_ERR); return null; } 
	  
  public Object getUserData(String key)	
  { raiseException(DOMException.NOT_SUPPORTED_ERR); return null; } 
	  
  // Extensions

  public void raiseException(short code)
    throws DOMException
  { getGenObject(this).raiseException(code); }

  public XSymbol getNodeSymbol()
  { return getGenObject(this).getNodeSymbol(); }

  public void setNodeName(String nodeName)
  { getGenObject(this).setNodeName(nodeName); }

  /**
   * Extension setters convert a parent, child list or owner document argument to its gen form,
   * just as the DOM mutators above do.
   */
  public void setParentNode(Node parentNode)
  { getGenObject(this).setParentNode(getGenObject(parentNode)); }

  public void setChildNodes(NodeList childNodes)
  { getGenObject(this).setChildNodes(XhtmlNodeList.getGenObject(childNodes)); }

  public void setOwnerDocument(Document ownerDocument)
  { getGenObject(this).setOwnerDocument(XhtmlDocument.getGenObject(ownerDocument)); }

  public void setNamespaceURI(String namespaceURI)
  { getGenObject(this).setNamespaceURI(namespaceURI); }

  public void setLocalName(String localName)
  { getGenObject(this).setLocalName(localName); }

  public ICssRuleSet getStyleDocument()
  { return getGenObject(this).getStyleDocument(); }

  public boolean isReadOnly()
  { return getGenObject(this).isReadOnly(); }

  public boolean acceptChildNode(Node t)
  { return getGenObject(this).acceptChildNode(getGenObject(t)); }

  public boolean checkPrefix(String p)
  { return getGenObject(this).checkPrefix(p); }

  /**
   * Fills a list supplied by the caller instead of returning one: the list is converted to gen
   * form and handed to the gen node along with the tag name.
   */
  public void getElementsByTagName(INodeList list, String str)
  { getGenObject(this).getElementsByTagName(XhtmlNodeList.getGenObject(list),str); }

  public void getElementsByTagNameNS(INodeList list, String ns, String str)
  { getGenObject(this).getElementsByTagNameNS(XhtmlNodeList.getGenObject(list),ns,str); }

  public Element getElementById(String s)
  { return XhtmlElement.getAppObject(getGenObject(this).getElementById(s)); }

  /**
   * Validation here is the recursive checkXhtml walk, not a call into the gen object.
   */
  public void validate()
  { checkXhtml(); }

  /**
   * Cursor nodes keep their existing style rules. Every other node has removeStyleRules called
   * before styleXhtml styles it and then its children.
   */
  public void style()
  {
    if (!isXhtmlCursor())
      removeStyleRules();
    styleXhtml();
  }

  public void styleXml()
  { getGenObject(this).styleXml(); }

  public String getTextData()
  { String data = getGenObject(this).getTextData();
    // A missing text value is turned into the empty string, so this method never returns null.
    return (data == null) ?  "" : data;
  }

 
  public void setTextData(String str)
  { getGenObject(this).setTextData(str); }

  public String getTokenData()
  { return getGenObject(this).getTokenData(); }

  public String getTokenString()
  { return getGenObject(this).getTokenString(); }

  public void setTokenString(String p)
  { getGenObject(this).setTokenString(p); }

  /**
   * Printing is done by NodePrint on this wrapper, not on the gen object.
   */
  public String toString()
  { return NodePrint.printNode(this); }

  // Methods called internally

  protected XhtmlNodeList getNodeList()
  { return (XhtmlNodeList) getChildNodes(); }

  protected XhtmlElement getXhtmlParent()
  { Object parent = getParentNode();
    // Only an XhtmlElement parent counts; a parent of any other type, or no parent, gives null,
    // which is what stops the climb in getXhtmlRoot.
    return (parent instanceof XhtmlElement) ? (XhtmlElement)parent : null;
  }

  /**
   * Climbs through XhtmlElement parents to the topmost such node and returns it only if it is an
   * XhtmlHtml, otherwise null. A node with no XhtmlElement parent is its own root, so the result
   * is non-null for it only when the node is itself an XhtmlHtml.
   */
  protected XhtmlHtml getXhtmlRoot()
  { XhtmlNode root = this;
    while (root.getXhtmlParent() != null)
      root = root.getXhtmlParent();
    return toXhtmlHtml(root);
  }

  /**
   * Finds what follows child in document order among this subtree's stopping points. A stopping
   * point is a node that is not XhtmlInline, or an inline node with no children; non-empty inline
   * nodes are looked through and never returned. With a null child the first stopping point is
   * returned. The result is null if child is found with nothing after it, and child itself if
   * child is never met.
   */
  protected XhtmlNode getNextInline(XhtmlNode child)
  { return getNextInline(child, true); }

  /**
   * Recursive worker with a three-way result. The unchanged child means the marker has not yet
   * been met in this subtree, null means it was met but no stopping point follows here, and any
   * other node is the answer. self is true only in the top-level call, which keeps the starting
   * node from returning itself.
   */
  private XhtmlNode getNextInline(XhtmlNode child, boolean self)
  { if ((child == null) && !self && (!isXhtmlInline() || isEmpty()))
      return this;
    // Meeting the marker node returns null, which tells the caller that everything from here on
    // counts as following it.
    if (child == this)
      return null;
    int count = getCount();
    for (int index = 0 ; index < count ; index++)
    { XhtmlNode test = getNth(index).getNextInline(child,false);
      // A child subtree that contained the marker returns null, and from then on the search wants
      // the first stopping point, so later children are called with null. Example: children [A,
      // span[B], C] with child A. A returns null. The span is inline and non-empty, so it
      // recurses, and B, a non-inline node, returns itself as the result.
      if (test == null)
        child = null;
      // After the reset above, a null test equals child and the loop continues. A test still equal
      // to the original child means the marker is further on, and anything else is the found node.
      if (test != child)
        return test;
    }
    // Gives back the original child if the marker was never met, or null if it was met but nothing
    // followed in this subtree.
    return child;
  }

  /**
   * Sums getBoxOuterLeft over each ancestor that node opens, meaning each ancestor whose head lies
   * on the path to node. The walk stops at this, or at the first level where the path is not the
   * head; this node's own outer left is not included. Example: this holds span S (outer left 3),
   * S's head is em E (outer left 2), and E's head is node. E adds 2, S adds 3, the walk then meets
   * this, and the result is 5. node must lie beneath this through XhtmlElement parents.
   */
  protected int getInlineLeft(XhtmlNode node)
  { int left = 0;
    XhtmlNode parent = node.getXhtmlParent();
    while ((parent != this) && (node == parent.getHead()))
    { node = parent;
      left += parent.getBoxOuterLeft();
      parent = node.getXhtmlParent();
    }
    return left;
  }

  /**
   * Mirror of getInlineLeft using each ancestor's tail and getBoxOuterRight, so only ancestors
   * that node closes contribute.
   */
  protected int getInlineRight(XhtmlNode node)
  { int right = 0;
    XhtmlNode parent = node.getXhtmlParent();
    while ((parent != this) && (node == parent.getTail()))
    { node = parent;
      right += parent.getBoxOuterRight();
      parent = node.getXhtmlParent();
    }
    return right;
  }

  /**
   * The public entry passes setFlag false, so deltaX and deltaY stay zero. Inline children are
   * still composed recursively, every child gets grow(0,0), and this node's offset is set to
   * (0,0).
   */
  protected void composeOffsetInline(GenContext context)
  { composeOffsetInline(context, false); }

  /**
   * With setFlag true, rebases offsets: the first child's offset becomes this node's offset and is
   * subtracted from every child, which puts the first child at this node's origin. Example: a
   * first child at offset (10,4) gives every child grow(-10,-4) and this node setOffset(10,4). A
   * node with no children ends with offset (0,0).
   */
  protected void composeOffsetInline(GenContext context, boolean setFlag)
  { int deltaX = 0;
    int deltaY = 0;
    for (XhtmlNode child = getHead() ; child != null ; child = getNext())
    { if (child.isXhtmlInline() && !child.isEmpty())
      { child.resetExtent();
        // Non-empty inline children are reset and composed before their delta is read, so a nested
        // span's offset already holds its own first child's offset when it is captured below.
        // composeExtentInline does nothing at this level.
        child.composeOffsetInline(context, true);
        child.composeExtentInline(context, true);
      }
      // Only the first child in the list sets the rebase amount; clearing setFlag stops later
      // children from overwriting it.
      if (setFlag)
      { deltaX = child.getDeltaX();
        deltaY = child.getDeltaY();
        setFlag = false;
      }
      child.grow(-deltaX, -deltaY);
    }
    setOffset(deltaX, deltaY);
  }

  /**
   * No-op at this level; it is the extent step that composeOffsetInline calls after the offset
   * step.
   */
  protected void composeExtentInline(GenContext context, boolean setFlag)
  { return; }

  /**
   * Recursive validation walk; at this level a node only passes the call on to its children, so
   * nothing is checked unless a subclass overrides it.
   */
  public void checkXhtml()
  { for (XhtmlNode child = getHead() ; child != null ;
     child = getNext())
      child.checkXhtml();
  }

  /**
   * Styles this node through the gen object's styleXml before calling style() on each child, so
   * the subtree is styled top-down and each child repeats the cursor check for itself.
   */
  protected void styleXhtml()
  { styleXml();
    for (XhtmlNode child = getHead() ; child != null ;
     child = getNext())
      child.style();
  }

  protected void addPixelLength(XSymbol style, XSymbol value)
  {
    // The attribute value's name is parsed as a pixel length. When the parsed unit's denominator
    // is not 1, the symbol is passed through UnitSymbol.internal(length, 1, 1). The resulting
    // symbol's name becomes the value of a CSS rule for the style property.
    XSymbol length = UnitAttrib.parsePixel(value.getName());
    if (UnitSymbol.getUnitDenom(length) != 1)
      length = UnitSymbol.internal(length, 1, 1);
    addStyleRule(style, CssSymbol.get(length.getName()));
  }

  /**
   * Converts a CSS length symbol into context units as base * numer / denom, choosing base and
   * ratio by the kind of value. The keywords thin, medium and thick scale the context rule
   * thickness by 1/2, 1 and 2; for a thickness of 5 units, thin gives 5 * 1 / 2 = 2 after integer
   * truncation. Em uses the font size in context units, ex uses half of it, and any other unit is
   * converted directly by the context.
   */
  protected int getLengthValue(GenContext context, XSymbol value)
  { if (value == CssSymbol._zero)
      return 0;
    // The value is parsed even when a keyword branch below matches, and in that case the parsed
    // unit goes unused.
    XSymbol unit = UnitAttrib.parseUnitValue(value.getName());
    int numer = 1;
    int denom = 1;
    int base = 0;
    if (value == CssSymbol._thin)
    { numer = 1;
      denom = 2;
      base = context.getRuleThickness();
    } else if (value == CssSymbol._medium)
    { numer = 1;
      denom = 1;
      base = context.getRuleThickness();
    } else if (value == CssSymbol._thick)
    { numer = 2;
      denom = 1;
      base = context.getRuleThickness();
    } else if (UnitSymbol.isInternal(unit))
    { numer = UnitSymbol.getUnitNumer(unit);
      denom = UnitSymbol.getUnitDenom(unit);
      // Internal units with a denominator below 100 scale units per pixel. Larger denominators are
      // taken as a fraction of the parent's box width, which needs the parent to be an XhtmlNode
      // for the cast to succeed.
      if (denom < 100) // Rough test for % value
        base = context.getUnitsPerPixel();
      else
        base = ((XhtmlNode)getParentNode()).getBoxWidth();
    } else if (UnitSymbol.isEm(unit))
    { numer = UnitSymbol.getUnitNumer(unit);
      denom = UnitSymbol.getUnitDenom(unit);
      base = context.getUnitValue(getFontSize(context));
    } else if (UnitSymbol.isEx(unit))
    { numer = UnitSymbol.getUnitNumer(unit);
      // Doubling the denominator makes one ex half an em. With a parsed ratio of 3/1 and a font
      // size of 1200 units, the result is 1200 * 3 / 2 = 1800.
      denom = UnitSymbol.getUnitDenom(unit) * 2;
      base = context.getUnitValue(getFontSize(context));
    } else
      return context.getUnitValue(unit);
    // Multiplies before dividing, so truncation happens once at the end; the product base * numer
    // is computed as an int.
    return base * numer / denom;
  }

  /**
   * Resolves the font size as a unit symbol, not a context value. A keyword found in fontSizes
   * maps straight to its table entry; otherwise the size is derived from the parent's font size,
   * recursing up the XhtmlElement chain. larger and smaller scale by 6/5 and 5/6, internal and em
   * units by their own ratio, and ex by half that ratio. Any other unit is returned as it stands.
   * Example: if the parent resolves to UnitSymbol.pt(12, 1) and size is larger, the result is
   * UnitSymbol.multiply(that, 6, 5).
   */
  public XSymbol getFontSize(GenContext context)
  { XSymbol size = getStylePropertyExplicit(CssSymbol._font_size);
    // Only the value read through getStylePropertyExplicit is matched against the keyword table;
    // getUnitProperty supplies the parsed unit for the ratio branches.
    for (int index = 0 ; index < fontSizes.length ; index++)
      if (size == fontSizes[index])
        return fontValues[index];
    XhtmlElement parent = getXhtmlParent();
    XSymbol length = getUnitProperty(CssSymbol._font_size);
    int numer = 1;
    int denom = 1;
    // With no XhtmlElement parent, getXhtmlRoot returns this node narrowed to XhtmlHtml. So only a
    // parentless XhtmlHtml with no size set falls back to its default font size, and any other
    // parentless node returns its unit property.
    if (parent == null)
    { XhtmlHtml root = getXhtmlRoot();
      if ((root != null) && (size == null))
        return root.getDefaultFontSize();
      return length;
    } else if (size == null)
      return parent.getFontSize(context);
    else if (size == CssSymbol._larger)
    { numer = 6;
      denom = 5;
    } else if (size == CssSymbol._smaller)
    { numer = 5;
      denom = 6;
    } else if (UnitSymbol.isInternal(length))
    { numer = UnitSymbol.getUnitNumer(length);
      denom = UnitSymbol.getUnitDenom(length);
    } else if (UnitSymbol.isEm(length))
    { numer = UnitSymbol.getUnitNumer(length);
      denom = UnitSymbol.getUnitDenom(length); }
    else if (UnitSymbol.isEx(length))
    { numer = UnitSymbol.getUnitNumer(length);
      denom = UnitSymbol.getUnitDenom(length) * 2; }
    else
      return length;
    // Makes one recursive call per ancestor level, and each level applies its own ratio, so two
    // nested larger steps give 6/5 of 6/5 of the outer size.
    return UnitSymbol.multiply(parent.getFontSize(context), numer, denom);
  }

  // CSS property attribute accessors

  public int getWidth(GenContext context)
  { return getLengthValue(context, getStyleProperty(CssSymbol._width)); }

  public int getHeight(GenContext context)
  { return getLengthValue(context, getStyleProperty(CssSymbol._height)); }

  /**
   * Line height in context units. Unset or normal gives 6/5 of the font size, internal and em
   * values scale the font size by their ratio, ex by half of it, and any other unit is converted
   * on its own. Example: a font size of 1000 units with normal line height gives 1000 * 6 / 5 =
   * 1200.
   */
  public int getLineHeight(GenContext context)
  { XSymbol line = getStyleProperty(CssSymbol._line_height);
    // An unset property is treated as normal, so a line height is produced even when no rule sets
    // it.
    if (line == null)
      line = CssSymbol._normal;
    XSymbol length = getUnitProperty(CssSymbol._line_height);
    int numer = 1;
    int denom = 1;
    if (line == CssSymbol._normal)
    { numer = 6;
      denom = 5;
    } else if (UnitSymbol.isInternal(length))
    { numer = UnitSymbol.getUnitNumer(length);
      denom = UnitSymbol.getUnitDenom(length);
    } else if (UnitSymbol.isEm(length))
    { numer = UnitSymbol.getUnitNumer(length);
      denom = UnitSymbol.getUnitDenom(length); }
    else if (UnitSymbol.isEx(length))
    { numer = UnitSymbol.getUnitNumer(length);
      denom = UnitSymbol.getUnitDenom(length) * 2; }
    else
      return context.getUnitValue(length);
    return context.getUnitValue(getFontSize(context)) * numer / denom;
  }

  /**
   * Return the width of the XHTML box for this node:
   * the width plus the outer left and right box sizes.
   *
   * @return the total (outer) width of the box
   */
  public int getOuterWidth()
  {
      // getWidth() here is the extent width held by the gen object, not the CSS width resolved by
      // getWidth(GenContext).
      return getWidth() + getBoxOuterLeft() + getBoxOuterRight();
  }

  /**
   * Each isXhtmlX/toXhtmlX pair tests the runtime class with instanceof. The to-form returns the
   * node narrowed to that class, or null when the node is another class or is null, so callers can
   * narrow and null-check in one step.
   */
  public boolean isXhtmlElement() { return (this instanceof XhtmlElement); }
  public static XhtmlElement toXhtmlElement(XhtmlNode n)
  { return (n instanceof XhtmlElement)?(XhtmlElement)n:(XhtmlElement)null; }

  public boolean isXhtmlComment() { return (this instanceof XhtmlComment); }
  public static XhtmlComment toXhtmlComment(XhtmlNode n)
  { return (n instanceof XhtmlComment)?(XhtmlComment)n:(XhtmlComment)null; }

  public boolean isXhtmlText() { return (this instanceof XhtmlText); }
  public static XhtmlText toXhtmlText(XhtmlNode n)
  { return (n instanceof XhtmlText)?(XhtmlText)n:(XhtmlText)null; }

  public boolean isXhtmlEntityReference() { return (this instanceof XhtmlEntityReference); }
  public static XhtmlEntityReference toXhtmlEntityReference(XhtmlNode n)
  { return (n instanceof XhtmlEntityReference)?(XhtmlEntityReference)n:(XhtmlEntityReference)null; }

  public boolean isXhtmlToken() { return (this instanceof XhtmlToken); }
  public static XhtmlToken toXhtmlToken(XhtmlNode n)
  { return (n instanceof XhtmlToken)?(XhtmlToken)n:(XhtmlToken)null; }

  public boolean isXhtmlStruct() { return (this instanceof XhtmlStruct); }
  public static XhtmlStruct toXhtmlStruct(XhtmlNode n)
  { return (n instanceof XhtmlStruct)?(XhtmlStruct)n:(XhtmlStruct)null; }

  public boolean isXhtmlHeading() { return (this instanceof XhtmlHeading); }
  public static XhtmlHeading toXhtmlHeading(XhtmlNode n)
  { return (n instanceof XhtmlHeading)?(XhtmlHeading)n:(XhtmlHeading)null; }

  public boolean isXhtmlBlock() { return (this instanceof XhtmlBlock); }
  public static XhtmlBlock toXhtmlBlock(XhtmlNode n)
  { return (n instanceof XhtmlBlock)?(XhtmlBlock)n:(XhtmlBlock)null; }

  public boolean isXhtmlInline() { return (this instanceof XhtmlInline); }
  public static XhtmlInline toXhtmlInline(XhtmlNode n)
  { return (n instanceof XhtmlInline)?(XhtmlInline)n:(XhtmlInline)null; }

  public boolean isXhtmlFlow() { return (this instanceof XhtmlFlow); }
  public static XhtmlFlow toXhtmlFlow(XhtmlNode n)
  { return (n instanceof XhtmlFlow)?(XhtmlFlow)n:(XhtmlFlow)null; }

  public boolean isXhtmlList() { return (this instanceof XhtmlList); }
  public static XhtmlList toXhtmlList(XhtmlNode n)
  { return (n instanceof XhtmlList)?(XhtmlList)n:(XhtmlList)null; }

  public boolean isXhtmlAbbr() { return (this instanceof XhtmlAbbr); }
  public static XhtmlAbbr toXhtmlAbbr(XhtmlNode n)
  { return (n instanceof XhtmlAbbr)?(XhtmlAbbr)n:(XhtmlAbbr)null; }

  public boolean isXhtmlAcronym() { return (this instanceof XhtmlAcronym); }
  public static XhtmlAcronym toXhtmlAcronym(XhtmlNode n)
  { return (n instanceof XhtmlAcronym)?(XhtmlAcronym)n:(XhtmlAcronym)null; }

  public boolean isXhtmlAddress() { return (this instanceof XhtmlAddress); }
  public static XhtmlAddress toXhtmlAddress(XhtmlNode n)
  { return (n instanceof XhtmlAddress)?(XhtmlAddress)n:(XhtmlAddress)null; }

  public boolean isXhtmlAnchor() { return (this instanceof XhtmlAnchor); }
  public static XhtmlAnchor toXhtmlAnchor(XhtmlNode n)
  { return (n instanceof XhtmlAnchor)?(XhtmlAnchor)n:(XhtmlAnchor)null; }

  public boolean isXhtmlBig() { return (this instanceof XhtmlBig); }
  public static XhtmlBig toXhtmlBig(XhtmlNode n)
  { return (n instanceof XhtmlBig)?(XhtmlBig)n:(XhtmlBig)null; }

  public boolean isXhtmlBlockQuote() { return (this instanceof XhtmlBlockQuote); }
  public static XhtmlBlockQuote toXhtmlBlockQuote(XhtmlNode n)
  { return (n instanceof XhtmlBlockQuote)?(XhtmlBlockQuote)n:(XhtmlBlockQuote)null; }

  public boolean isXhtmlBody() { return (this instanceof XhtmlBody); }
  public static XhtmlBody toXhtmlBody(XhtmlNode n)
  { return (n instanceof XhtmlBody)?(XhtmlBody)n:(XhtmlBody)null; }

  public boolean isXhtmlBold() { return (this instanceof XhtmlBold); }
  public static XhtmlBold toXhtmlBold(XhtmlNode n)
  { return (n instanceof XhtmlBold)?(XhtmlBold)n:(XhtmlBold)null; }

  public boolean isXhtmlBreak() { return (this instanceof XhtmlBreak); }
  public static XhtmlBreak toXhtmlBreak(XhtmlNode n)
  { return (n instanceof XhtmlBreak)?(XhtmlBreak)n:(XhtmlBreak)null; }

  public boolean isXhtmlCite() { return (this instanceof XhtmlCite); }
  public static XhtmlCite toXhtmlCite(XhtmlNode n)
  { return (n instanceof XhtmlCite)?(XhtmlCite)n:(XhtmlCite)null; }

  public boolean isXhtmlCode() { return (this instanceof XhtmlCode); }
  public static XhtmlCode toXhtmlCode(XhtmlNode n)
  { return (n instanceof XhtmlCode)?(XhtmlCode)n:(XhtmlCode)null; }

  public boolean isXhtmlDefn() { return (this instanceof XhtmlDefn); }
  public static XhtmlDefn toXhtmlDefn(XhtmlNode n)
  { return (n instanceof XhtmlDefn)?(XhtmlDefn)n:(XhtmlDefn)null; }

  public boolean isXhtmlDiv() { return (this instanceof XhtmlDiv); }
  public static XhtmlDiv toXhtmlDiv(XhtmlNode n)
  { return (n instanceof XhtmlDiv)?(XhtmlDiv)n:(XhtmlDiv)null; }

  public boolean isXhtmlEm() { return (this instanceof XhtmlEm); }
  public static XhtmlEm toXhtmlEm(XhtmlNode n)
  { return (n instanceof XhtmlEm)?(XhtmlEm)n:(XhtmlEm)null; }

  public boolean isXhtmlH1() { return (this instanceof XhtmlH1); }
  public static XhtmlH1 toXhtmlH1(XhtmlNode n)
  { return (n instanceof XhtmlH1)?(XhtmlH1)n:(XhtmlH1)null; }

  public boolean isXhtmlH2() { return (this instanceof XhtmlH2); }
  public static XhtmlH2 toXhtmlH2(XhtmlNode n)
  { return (n instanceof XhtmlH2)?(XhtmlH2)n:(XhtmlH2)null; }

  public boolean isXhtmlH3() { return (this instanceof XhtmlH3); }
  public static XhtmlH3 toXhtmlH3(XhtmlNode n)
  { return (n instanceof XhtmlH3)?(XhtmlH3)n:(XhtmlH3)null; }

  public boolean isXhtmlH4() { return (this instanceof XhtmlH4); }
  public static XhtmlH4 toXhtmlH4(XhtmlNode n)
  { return (n instanceof XhtmlH4)?(XhtmlH4)n:(XhtmlH4)null; }

  public boolean isXhtmlH5() { return (this instanceof XhtmlH5); }
  public static XhtmlH5 toXhtmlH5(XhtmlNode n)
  { return (n instanceof XhtmlH5)?(XhtmlH5)n:(XhtmlH5)null; }

  public boolean isXhtmlH6() { return (this instanceof XhtmlH6); }
  public static XhtmlH6 toXhtmlH6(XhtmlNode n)
  { return (n instanceof XhtmlH6)?(XhtmlH6)n:(XhtmlH6)null; }

  public boolean isXhtmlHead() { return (this instanceof XhtmlHead); }
  public static XhtmlHead toXhtmlHead(XhtmlNode n)
  { return (n instanceof XhtmlHead)?(XhtmlHead)n:(XhtmlHead)null; }

  public boolean isXhtmlHrule() { return (this instanceof XhtmlHrule); }
  public static XhtmlHrule toXhtmlHrule(XhtmlNode n)
  { return (n instanceof XhtmlHrule)?(XhtmlHrule)n:(XhtmlHrule)null; }

  /**
   * toXhtmlHtml is what getXhtmlRoot uses, so a tree whose topmost element is not an XhtmlHtml
   * yields a null root.
   */
  public boolean isXhtmlHtml() { return (this instanceof XhtmlHtml); }
  public static XhtmlHtml toXhtmlHtml(XhtmlNode n)
  { return (n instanceof XhtmlHtml)?(XhtmlHtml)n:(XhtmlHtml)null; }

  public boolean isXhtmlImage() { return (this instanceof XhtmlImage); }
  public static XhtmlImage toXhtmlImage(XhtmlNode n)
  { return (n instanceof XhtmlImage)?(XhtmlImage)n:(XhtmlImage)null; }

  public boolean isXhtmlItalic() { return (this instanceof XhtmlItalic); }
  public static XhtmlItalic toXhtmlItalic(XhtmlNode n)
  { return (n instanceof XhtmlItalic)?(XhtmlItalic)n:(XhtmlItalic)null; }

  public boolean isXhtmlKbd() { return (this instanceof XhtmlKbd); }
  public static XhtmlKbd toXhtmlKbd(XhtmlNode n)
  { return (n instanceof XhtmlKbd)?(XhtmlKbd)n:(XhtmlKbd)null; }

  public boolean isXhtmlLink() { return (this instanceof XhtmlLink); }
  public static XhtmlLink toXhtmlLink(XhtmlNode n)
  { return (n instanceof XhtmlLink)?(XhtmlLink)n:(XhtmlLink)null; }

  public boolean isXhtmlMath() { return (this instanceof XhtmlMath); }
  public static XhtmlMath toXhtmlMath(XhtmlNode n)
  { return (n instanceof XhtmlMath)?(XhtmlMath)n:(XhtmlMath)null; }

  public boolean isXhtmlMeta() { return (this instanceof XhtmlMeta); }
  public static XhtmlMeta toXhtmlMeta(XhtmlNode n)
  { return (n instanceof XhtmlMeta)?(XhtmlMeta)n:(XhtmlMeta)null; }

  public boolean isXhtmlPara() { return (this instanceof XhtmlPara); }
  public static XhtmlPara toXhtmlPara(XhtmlNode n)
  { return (n instanceof XhtmlPara)?(XhtmlPara)n:(XhtmlPara)null; }

  public boolean isXhtmlPre() { return (this instanceof XhtmlPre); }
  public static XhtmlPre toXhtmlPre(XhtmlNode n)
  { return (n instanceof XhtmlPre)?(XhtmlPre)n:(XhtmlPre)null; }

  public boolean isXhtmlQuote() { return (this instanceof XhtmlQuote); }
  public static XhtmlQuote toXhtmlQuote(XhtmlNode n)
  { return (n instanceof XhtmlQuote)?(XhtmlQuote)n:(XhtmlQuote)null; }

  public boolean isXhtmlSample() { return (this instanceof XhtmlSample); }
  public static XhtmlSample toXhtmlSample(XhtmlNode n)
  { return (n instanceof XhtmlSample)?(XhtmlSample)n:(XhtmlSample)null; }

  public boolean isXhtmlSmall() { return (this instanceof XhtmlSmall); }
  public static XhtmlSmall toXhtmlSmall(XhtmlNode n)
  { return (n instanceof XhtmlSmall)?(XhtmlSmall)n:(XhtmlSmall)null; }

  public boolean isXhtmlSpan() { return (this instanceof XhtmlSpan); }
  public static XhtmlSpan toXhtmlSpan(XhtmlNode n)
  { return (n instanceof XhtmlSpan)?(XhtmlSpan)n:(XhtmlSpan)null; }

  public boolean isXhtmlStrong() { return (this instanceof XhtmlStrong); }
  public static XhtmlStrong toXhtmlStrong(XhtmlNode n)
  { return (n instanceof XhtmlStrong)?(XhtmlStrong)n:(XhtmlStrong)null; }

  public boolean isXhtmlStyle() { return (this instanceof XhtmlStyle); }
  public static XhtmlStyle toXhtmlStyle(XhtmlNode n)
  { return (n instanceof XhtmlStyle)?(XhtmlStyle)n:(XhtmlStyle)null; }

  public boolean isXhtmlSub() { return (this instanceof XhtmlSub); }
  public static XhtmlSub toXhtmlSub(XhtmlNode n)
  { return (n instanceof XhtmlSub)?(XhtmlSub)n:(XhtmlSub)null; }

  public boolean isXhtmlSup() { return (this instanceof XhtmlSup); }
  public static XhtmlSup toXhtmlSup(XhtmlNode n)
  { return (n instanceof XhtmlSup)?(XhtmlSup)n:(XhtmlSup)null; }

  public boolean isXhtmlTitle() { return (this instanceof XhtmlTitle); }
  public static XhtmlTitle toXhtmlTitle(XhtmlNode n)
  { return (n instanceof XhtmlTitle)?(XhtmlTitle)n:(XhtmlTitle)null; }

  public boolean isXhtmlTt() { return (this instanceof XhtmlTt); }
  public static XhtmlTt toXhtmlTt(XhtmlNode n)
  { return (n instanceof XhtmlTt)?(XhtmlTt)n:(XhtmlTt)null; }

  public boolean isXhtmlVar() { return (this instanceof XhtmlVar); }
  public static XhtmlVar toXhtmlVar(XhtmlNode n)
  { return (n instanceof XhtmlVar)?(XhtmlVar)n:(XhtmlVar)null; }

  // Non-standard tests

  public boolean isXhtmlUnknown() { return (this instanceof XhtmlUnknown); }

  // Options overridden by default children

  public boolean isXhtmlError()
  { return false; }

  /**
   * style() consults this to decide whether to keep a node's style rules; at this level no node
   * counts as a cursor.
   */
  public boolean isXhtmlCursor()
  { return false; }

  public boolean isXhtmlWhiteSpace()
  { return false; }

  public boolean isXhtmlEndOfLine()
  { return false; }

  public boolean isXhtmlReplaced()
  { return false; }

  // Implement IExtent

  public int getHeight()
  { return getGenObject(this).getHeight(); }

  public void setHeight(int height)
  { getGenObject(this).setHeight(height); }

  public int getDepth()
  { return getGenObject(this).getDepth(); }

  public void setDepth(int depth)
  { getGenObject(this).setDepth(depth); }

  public int getWidth()
  { return getGenObject(this).getWidth(); }

  public void setWidth(int width)
  { getGenObject(this).setWidth(width); }

  /**
   * The compound extent operations hand this wrapper to XExtent as an IExtent, so they reach the
   * gen object's height, depth and width through the accessors above.
   */
  public int getTotalHeight()
  { return XExtent.getTotalHeight(this); }

  public void setExtent(int height, int depth, int width)
  { XExtent.setExtent(this, height, depth, width); }

  public void setExtent(IExtent e)
  { XExtent.setExtent(this, e); }

  public void incHeight(int d)
  { XExtent.incHeight(this,d); }

  public void incDepth(int d)
  { XExtent.incDepth(this,d); }

  public void incWidth(int d)
  { XExtent.incWidth(this,d); }

  public void maxHeight(int h)
  { XExtent.maxHeight(this,h); }

  public void maxDepth(int d)
  { XExtent.maxDepth(this,d); }

  public void maxWidth(int w)
  { XExtent.maxWidth(this,w); }

  public boolean equalExtent(IExtent e)
  { return XExtent.equalExtent(this, e); }

  public boolean isZeroExtent()
  { return XExtent.isZeroExtent(this); }

  public void resetExtent()
  { XExtent.resetExtent(this); }

  // Implement IOffset

  public int getDeltaX()
  { return getGenObject(this).getDeltaX(); }

  public void setDeltaX(int deltaX)
  { getGenObject(this).setDeltaX(deltaX); }

  public int getDeltaY()
  { return getGenObject(this).getDeltaY(); }

  public void setDeltaY(int deltaY)
  { getGenObject(this).setDeltaY(deltaY); }

  /**
   * Compound offset operations likewise go to XOffset with this wrapper.
   */
  public void setOffset(int deltaX, int deltaY)
  { XOffset.setOffset(this, deltaX, deltaY); }

  public void setOffset(IOffset o)
  { XOffset.setOffset(this, o); }

  /**
   * grow is what composeOffsetInline and offsetChildren use to shift children.
   */
  public void grow(int deltaX, int deltaY)
  { XOffset.grow(this, deltaX, deltaY); }

  public void grow(IOffset o)
  { XOffset.grow(this,o); }

  public void shrink(int deltaX, int deltaY)
  { XOffset.shrink(this, deltaX, deltaY); }

  public void shrink(IOffset o)
  { XOffset.shrink(this,o); }

  public boolean equalOffset(IOffset o)
  { return XOffset.equalOffset(this,o); }

  public boolean isZeroOffset()
  { return XOffset.isZeroOffset(this); }

  public void resetOffset()
  { XOffset.resetOffset(this); }

  // Implement IPoint

  public int getX()
  { return getGenObject(this).getX(); }

  public void setX(int x)
  { getGenObject(this).setX(x); }

  public int getY()
  { return getGenObject(this).getY(); }

  public void setY(int y)
  { getGenObject(this).setY(y); }

  /**
   * Compound point operations go to XPoint with this wrapper.
   */
  public void setPoint(int x, int y)
  { XPoint.setPoint(this, x, y); }

  public void setPoint(IPoint p)
  { XPoint.setPoint(this, p); }

  /**
   * translate is what redrawLocation uses to add this node's own offset to its point.
   */
  public void translate(int dx, int dy)
  { XPoint.translate(this,dx,dy); }

  public void translate(IOffset o)
  { XPoint.translate(this,o); }

  public boolean equalPoint(IPoint p)
  { return XPoint.equalPoint(this,p); }

  public boolean isZeroPoint()
  { return XPoint.isZeroPoint(this); }

  public void resetPoint()
  { XPoint.resetPoint(this); }

  // Implementing Locator

  public String getPublicId()
  { return getGenObject(this).getPublicId(); }

  public String getSystemId()
  { return getGenObject(this).getSystemId(); }

  public int getLineNumber()
  { return getGenObject(this).getLineNumber(); }

  public int getColumnNumber()
  { return getGenObject(this).getColumnNumber(); }

  public void setPublicId(String id)
  { getGenObject(this).setPublicId(id); }

  public void setSystemId(String id)
  { getGenObject(this).setSystemId(id); }

  public void setLineNumber(int line)
  { getGenObject(this).setLineNumber(line); }

  public void setColumnNumber(int col)
  { getGenObject(this).setColumnNumber(col); }

  /**
   * Locator data belongs to the gen object, and setLocation hands it the locator as given.
   */
  public void setLocation(Locator locator)
  { getGenObject(this).setLocation(locator); }

  /**
   * warning, error and fatal pass the position and message through unchanged.
   */
  public void warning(Locator pos, String msg)
  { getGenObject(this).warning(pos,msg); }

  public void error(Locator pos, String msg)
  { getGenObject(this).error(pos,msg); }

  public void fatal(Locator pos, String msg)
  { getGenObject(this).fatal(pos,msg); }

  // Implement IBox

  public int getBoxMarginTop()
  { return getGenObject(this).getBoxMarginTop(); }

  public void setBoxMarginTop(int marginTop)
  { getGenObject(this).setBoxMarginTop(marginTop); }

  public int getBoxMarginRight()
  { return getGenObject(this).getBoxMarginRight(); }

  public void setBoxMarginRight(int marginRight)
  { getGenObject(this).setBoxMarginRight(marginRight); }

  public int getBoxMarginBottom()
  { return getGenObject(this).getBoxMarginBottom(); }

  public void setBoxMarginBottom(int marginBottom)
  { getGenObject(this).setBoxMarginBottom(marginBottom); }

  public int getBoxMarginLeft()
  { return getGenObject(this).getBoxMarginLeft(); }

  public void setBoxMarginLeft(int marginLeft)
  { getGenObject(this).setBoxMarginLeft(marginLeft); }

  public int getBoxBorderTop()
  { return getGenObject(this).getBoxBorderTop(); }

  public void setBoxBorderTop(int borderTop)
  { getGenObject(this).setBoxBorderTop(borderTop); }

  public int getBoxBorderRight()
  { return getGenObject(this).getBoxBorderRight(); }

  public void setBoxBorderRight(int borderRight)
  { getGenObject(this).setBoxBorderRight(borderRight); }

  public int getBoxBorderBottom()
  { return getGenObject(this).getBoxBorderBottom(); }

  public void setBoxBorderBottom(int borderBottom)
  { getGenObject(this).setBoxBorderBottom(borderBottom); }

  public int getBoxBorderLeft()
  { return getGenObject(this).getBoxBorderLeft(); }

  public void setBoxBorderLeft(int borderLeft)
  { getGenObject(this).setBoxBorderLeft(borderLeft); }

  public int getBoxPaddingTop()
  { return getGenObject(this).getBoxPaddingTop(); }

  public void setBoxPaddingTop(int paddingTop)
  { getGenObject(this).setBoxPaddingTop(paddingTop); }

  public int getBoxPaddingRight()
  { return getGenObject(this).getBoxPaddingRight(); }

  public void setBoxPaddingRight(int paddingRight)
  { getGenObject(this).setBoxPaddingRight(paddingRight); }

  public int getBoxPaddingBottom()
  { return getGenObject(this).getBoxPaddingBottom(); }

  public void setBoxPaddingBottom(int paddingBottom)
  { getGenObject(this).setBoxPaddingBottom(paddingBottom); }

  public int getBoxPaddingLeft()
  { return getGenObject(this).getBoxPaddingLeft(); }

  public void setBoxPaddingLeft(int paddingLeft)
  { getGenObject(this).setBoxPaddingLeft(paddingLeft); }

  /**
   * The parent's box width is the base that getLengthValue uses for internal lengths with
   * denominators of 100 or more.
   */
  public int getBoxWidth()
  { return getGenObject(this).getBoxWidth(); }

  public void setBoxWidth(int boxWidth)
  { getGenObject(this).setBoxWidth(boxWidth); }

  /**
   * The outer sizes have getters only; getInlineLeft and getInlineRight add them up across
   * ancestors.
   */
  public int getBoxOuterTop()
   { return getGenObject(this).getBoxOuterTop(); }

  public int getBoxOuterRight()
  { return getGenObject(this).getBoxOuterRight(); }

  public int getBoxOuterBottom()
  { return getGenObject(this).getBoxOuterBottom(); }

  public int getBoxOuterLeft()
  { return getGenObject(this).getBoxOuterLeft(); }

  // Implement ICssProperties

  public XAssoc2 getStyleProperties()
  { return getGenObject(this).getStyleProperties(); }

  public void removeStyleProperties()
  { getGenObject(this).removeStyleProperties(); }

  public ICssProperties getStyleParent()
  { return getGenObject(this).getStyleParent(); }

  public void setStyleParent(ICssProperties parent)
  { getGenObject(this).setStyleParent(parent); }

  public String getStyleProperty(String name)
  { return getGenObject(this).getStyleProperty(name); }

  public void setStyleProperty(String name, String value)
  { getGenObject(this).setStyleProperty(name, value); }

  public XSymbol getStyleProperty(XSymbol name)
  { return getGenObject(this).getStyleProperty(name); }

  public void setStyleProperty(XSymbol name, XSymbol value)
  { getGenObject(this).setStyleProperty(name, value); }

  /**
   * getFontSize matches the result of this explicit getter against its keyword table.
   */
  public XSymbol getStylePropertyExplicit(XSymbol name)
  { return getGenObject(this).getStylePropertyExplicit(name); }

  public void setStylePropertyExplicit(XSymbol name, XSymbol value)
  { getGenObject(this).setStylePropertyExplicit(name, value); }

  /**
   * The unit form of a property is what the ratio branches of getFontSize and getLineHeight read
   * their numerator and denominator from.
   */
  public XSymbol getUnitProperty(XSymbol name)
  { return getGenObject(this).getUnitProperty(name); }

  public void setUnitProperty(XSymbol name, XSymbol unit)
  { getGenObject(this).setUnitProperty(name,unit); }

  public XSymbol getColorProperty(XSymbol name)
  { return getGenObject(this).getColorProperty(name); }

  public boolean hasBorderStyle(XSymbol name)
  { return getGenObject(this).hasBorderStyle(name); }

  // Implement ICssRuleSet

  public int getStyleCount()
  { return getGenObject(this).getStyleCount(); }

  public CssRule getStyleRule(int index)
  { return getGenObject(this).getStyleRule(index); }

  public CssRule getStyleRule(XSymbol property)
  { return getGenObject(this).getStyleRule(property); }

  public XSymbol getStyleValue(XSymbol property)
  { return getGenObject(this).getStyleValue(property); }

  public void addStyleRule(CssRule rule)
  { getGenObject(this).addStyleRule(rule); }

  public void addStyleRule(XSymbol property, XSymbol value)
  { getGenObject(this).addStyleRule(property, value); }

  public void addStyleRule(XSymbol property, XSymbol value, XSymbol origin)
  { getGenObject(this).addStyleRule(property, value, origin); }

  /**
   * style() calls this on every non-cursor node before restyling it.
   */
  public void removeStyleRules()
  { getGenObject(this).removeStyleRules(); }

  public void copyStyleRules(ICssRuleSet rules)
  { getGenObject(this).copyStyleRules(rules); }

  /**
   * owner and parent are passed to the gen object as given, without the conversion to gen form
   * that the DOM mutators apply.
   */
  public void applyStyleRules(Node owner, ICssProperties parent)
  { getGenObject(this).applyStyleRules(owner,parent); }

  // Implement IDrawable

  public boolean isValid()
  { return getGenObject(this).isValid(); }

  public void setIsValid(boolean isValid)
  { getGenObject(this).setIsValid(isValid); }

  public boolean isDrawn()
  { return getGenObject(this).isDrawn(); }

  public void setIsDrawn(boolean isDrawn)
  { getGenObject(this).setIsDrawn(isDrawn); }

  public void invalidate()
  { getGenObject(this).invalidate(); }

  public void invalidateAll()
  { getGenObject(this).invalidateAll(); }

  public void compose(GenContext context)
  { getGenObject(this).compose(context); }

  public void composeCopy(GenContext context, INode source)
  { getGenObject(this).composeCopy(context,source); }

  /**
   * Push and pop go straight to the GenContext, not to the gen object. redrawPush and redrawPop
   * reuse this pair, so compose and redraw share the same context push/pop.
   */
  public void composePush(GenContext context)
  { context.push(); }

  public void composePop(GenContext context)
  { context.pop(); }

  /**
   * Composes children in list order, using the getHead()/getNext() position held by this node's
   * child list.
   */
  public void composeChildren(GenContext context)
  { for (INode child = getHead() ; child != null ; child = getNext())
      child.compose(context);
  }

  /**
   * composeOffset and composeExtent do nothing at this level; compose itself is tunnelled to the
   * gen object.
   */
  public void composeOffset(GenContext context)
  { return; }

  public void composeExtent(GenContext context)
  { return; }

  public void redraw(GenContext context)
  { getGenObject(this).redraw(context); }

  public void redrawCopy(GenContext context,INode source)
  { getGenObject(this).redrawCopy(context,source); }

  /**
   * Places this node at its parent's point and then moves it by its own offset, so its point
   * becomes the parent's point plus its delta. Example: a parent at (100,50) with delta (10,4)
   * gives (110,54). The parent therefore has to be located first.
   */
  public void redrawLocation()
  {
    // Without a parent the point is left as it was, and the translation below applies to it.
    if (getParentNode() != null)
      setPoint((INode)getParentNode());
    // This node is passed as the IOffset, so its own deltaX and deltaY are the amounts added.
    translate(this);
  }

  /**
   * Redraw reuses the compose push/pop so both passes treat the context the same way.
   */
  public void redrawPush(GenContext context)
  { composePush(context); }

  public void redrawPop(GenContext context)
  { composePop(context); }

  /**
   * Redraws each child in list order, with the same getHead()/getNext() walk as composeChildren.
   */
  public void redrawChildren(GenContext context)
  { for (INode child = getHead() ; child != null ; child = getNext())
      child.redraw(context);
  }

  /**
   * No content of its own is drawn at this level.
   */
  public void redrawContent(GenContext context)
  { return; }

  // Implementing INode

  public int getPreferredWidth(GenContext context)
  { return getWidth(); }

  /**
   * Hit test: the gen object finds the node at the given offset, and the result is wrapped back
   * into its app form.
   */
  public INode getNode(int deltaX, int deltaY)
  { return getAppObject(getGenObject(this).getNode(deltaX,deltaY)); }

  public boolean contains(int deltaX, int deltaY)
  { return getGenObject(this).contains(deltaX,deltaY); }

  /**
   * Shifts every child by the same amount through grow.
   */
  protected void offsetChildren(int deltaX, int deltaY)
  { for (INode child = getHead() ; child != null ; child = getNext())
      child.grow(deltaX,deltaY);
  }

  /**
   * Left and right bearings are zero at this level.
   */
  protected int getLeftBearing(GenContext context)
  { return 0; }

  protected int getRightBearing(GenContext context)
  { return 0; }

}
