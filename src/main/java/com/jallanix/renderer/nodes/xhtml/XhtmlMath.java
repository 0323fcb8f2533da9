/*
 * Embeds a MathML document inside XHTML. The element owns a separate included document whose root
 * element does the real work, and most box, CSS-property and style-rule methods are forwarded to
 * that root. Checking validates the root, and styling passes this element's style parent to the
 * included document and then styles the root. Composing and redrawing run the root in place of
 * XHTML children. The included document is created through the owner document's DOM
 * implementation, and copies import a deep copy of the source's tree rather than referencing it.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IElement;
import com.jallanix.renderer.nodes.dom.IIncludedDocument;
import com.jallanix.renderer.nodes.dom.IIncludingElement;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.nodes.dom.IncludedDocument;
import com.jallanix.style.CssRule;
import com.jallanix.style.ICssProperties;
import com.jallanix.style.ICssRuleSet;
import com.jallanix.types.XAssoc2;
import com.jallanix.types.XSymbol;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XhtmlMath extends XhtmlElement implements IIncludingElement
{
  /**
   * Separate document that holds the MathML tree. The IObject and copy constructors fill it in;
   * the no-argument constructor leaves it null until setIncludedDocument is called, and
   * getIncludedDocument asserts that it is set.
   */
  private IIncludedDocument includedDocument = null;
  public XhtmlMath () { this.createMembers(); }
  public XhtmlMath (XhtmlMath xhtmlMath)
  { super(xhtmlMath);
    this.createMembers();
    this.copyMembers(xhtmlMath);
  }
  protected XhtmlMath (IObject targetObject)
  { super(targetObject);
    this.createMembers();
    this.setIncludedDocument(this.createIncludedDocument());
  }
  private void createMembers () {}
  private void destroyMembers () {}
  /**
   * Builds a fresh included document and imports the source's root with deep set to true, so this
   * element gets its own copy of the whole tree.
   */
  private void copyMembers (XhtmlMath sourceObject)
  {
    IIncludedDocument includedDocument = this.createIncludedDocument();
    this.setIncludedDocument(includedDocument);
    includedDocument.setDocumentElement((Element)includedDocument.importNode(sourceObject.getIncludedElement(),true));
  }
  protected void createObject () { this.setTargetObject(new XhtmlMath()); }
  protected void copyObject ()
  { XhtmlMath sourceObject = (XhtmlMath) this.getSourceObject();
    this.setTargetObject(new XhtmlMath(sourceObject));
  }
  protected void destroyObject ()
  { this.destroyMembers();
    super.destroyObject();
  }
  protected IObject createObject (IObject targetObject)
  { return new XhtmlMath(targetObject);
  }
  
  /**
   * The inherited check runs first, then the included root validates itself.
   */
  public void checkXhtml ()
  {
    super.checkXhtml();
    this.getIncludedElement().validate();
  }
  protected void styleXhtml ()
  {
    IElement includedElement = null;
    // The style parent must be set on the included document before styling, so the MathML root
    // styles against this element's style parent. The inherited styleXhtml is not called, so
    // styling comes entirely from the included root.
    this.includedDocument.setStyleParent(this.getStyleParent());
    includedElement = this.getIncludedElement();
    includedElement.style();
  }
  public boolean isXhtmlReplaced ()
  { return true;
  }
  
  //additional functions of IElement
  
  public Element getElementById (String id)
  {
    // The lookup searches the included tree only.
    IElement includedElement = null;
    includedElement = this.getIncludedElement();
    return includedElement.getElementById(id);
  }
  
  
  /**
   * Asserts that the document exists and casts it to the concrete IncludedDocument class, so a
   * document of any other IIncludedDocument type fails the cast.
   */
  public IncludedDocument getIncludedDocument ()
  { assert (this.includedDocument != null);
    return (IncludedDocument) this.includedDocument;
  }
  /**
   * Also registers this element as the document's including element, so the back-link stays in
   * step with the field.
   */
  public void setIncludedDocument (IIncludedDocument includedDocument)
  { this.includedDocument = includedDocument;
    includedDocument.setIncludingElement(this);
  }
  public IElement getIncludedElement ()
  { return (IElement) this.getIncludedDocument().getDocumentElement();
  }
  /**
   * Creates a namespaced document with a MathML doctype and a math root element, using the owner
   * document's DOM implementation. The result must be an IIncludedDocument for the cast to
   * succeed. Any exception is printed and null is returned.
   */
  public IIncludedDocument createIncludedDocument ()
  { String namespaceUri = null;
    String qualifiedName = null;
    String publicId = null;
    String systemId = null;
    DOMImplementation implementation = null;
    IIncludedDocument includedDocument = null;
    try
    { namespaceUri = "http://www.w3.org/1998/Math/MathML";
      qualifiedName = "math";
      publicId = "-//W3C//DTD MathML 2.0//EN";
      systemId = "http://www.w3.org/Math/DTD/mathml2/mathml2.dtd";
      implementation = this.getOwnerDocument().getImplementation();
      includedDocument = (IIncludedDocument) implementation.createDocument
      ( namespaceUri,
        qualifiedName,
        implementation.createDocumentType(qualifiedName,publicId,systemId)
      );
      return includedDocument;
    } catch (Exception exception) { exception.printStackTrace(); return null; }
  }

  //additional functions of INode
  
  public int getBoxMarginTop ()
  { return this.getIncludedElement().getBoxMarginTop();
  }
  /**
   * Box metrics are not stored on this element: each getter and setter reads or writes the
   * included root, so this element's margins, borders, padding, width and outer edges are those of
   * the MathML tree.
   */
  public void setBoxMarginTop (int boxMarginTop)
  { this.getIncludedElement().setBoxMarginTop(boxMarginTop);
  }
  public int getBoxMarginRight ()
  { return this.getIncludedElement().getBoxMarginRight();
  }
  public void setBoxMarginRight (int boxMarginRight)
  { this.getIncludedElement().setBoxMarginRight(boxMarginRight);
  }
  public int getBoxMarginBottom ()
  { return this.getIncludedElement().getBoxMarginBottom();
  }
  public void setBoxMarginBottom (int boxMarginBottom)
  { this.getIncludedElement().setBoxMarginBottom(boxMarginBottom);
  }
  public int getBoxMarginLeft ()
  { return this.getIncludedElement().getBoxMarginLeft();
  }
  public void setBoxMarginLeft (int boxMarginLeft)
  { this.getIncludedElement().setBoxMarginLeft(boxMarginLeft);
  }
  public int getBoxBorderTop ()
  { return this.getIncludedElement().getBoxBorderTop();
  }
  public void setBoxBorderTop (int boxBorderTop)
  { this.getIncludedElement().setBoxBorderTop(boxBorderTop);
  }
  public int getBoxBorderRight ()
  { return this.getIncludedElement().getBoxBorderRight();
  }
  public void setBoxBorderRight (int boxBorderRight)
  { this.getIncludedElement().setBoxBorderRight(boxBorderRight);
  }
  public int getBoxBorderBottom ()
  { return this.getIncludedElement().getBoxBorderBottom();
  }
  public void setBoxBorderBottom (int boxBorderBottom)
  { this.getIncludedElement().setBoxBorderBottom(boxBorderBottom);
  }
  public int getBoxBorderLeft ()
  { return this.getIncludedElement().getBoxBorderLeft();
  }
  public void setBoxBorderLeft (int boxBorderLeft)
  { this.getIncludedElement().setBoxBorderLeft(boxBorderLeft);
  }
  public int getBoxPaddingTop ()
  { return this.getIncludedElement().getBoxPaddingTop();
  }
  public void setBoxPaddingTop (int boxPaddingTop)
  { this.getIncludedElement().setBoxPaddingTop(boxPaddingTop);
  }
  public int getBoxPaddingRight ()
  { return this.getIncludedElement().getBoxPaddingRight();
  }
  public void setBoxPaddingRight (int boxPaddingRight)
  { this.getIncludedElement().setBoxPaddingRight(boxPaddingRight);
  }
  public int getBoxPaddingBottom ()
  { return this.getIncludedElement().getBoxPaddingBottom();
  }
  public void setBoxPaddingBottom (int boxPaddingBottom)
  { this.getIncludedElement().setBoxPaddingBottom(boxPaddingBottom);
  }
  public int getBoxPaddingLeft ()
  { return this.getIncludedElement().getBoxPaddingLeft();
  }
  public void setBoxPaddingLeft (int boxPaddingLeft)
  { this.getIncludedElement().setBoxPaddingLeft(boxPaddingLeft);
  }
  public int getBoxWidth ()
  { return this.getIncludedElement().getBoxWidth();
  }
  public void setBoxWidth (int boxWidth)
  { this.getIncludedElement().setBoxWidth(boxWidth);
  }
  public int getBoxOuterTop ()
  { return this.getIncludedElement().getBoxOuterTop();
  }
  public int getBoxOuterRight ()
  { return this.getIncludedElement().getBoxOuterRight();
  }
  public int getBoxOuterBottom ()
  { return this.getIncludedElement().getBoxOuterBottom();
  }
  public int getBoxOuterLeft ()
  { return this.getIncludedElement().getBoxOuterLeft();
  }
  
  //additional functions of ICssElement
  
  public XAssoc2 getStyleProperties ()
  { return this.getIncludedElement().getStyleProperties();
  }
  /**
   * CSS property access also goes to the included root, so properties set through this element end
   * up on the MathML tree.
   */
  public void removeStyleProperties ()
  { this.getIncludedElement().removeStyleProperties();
  }
  public String getStyleProperty (String property)
  { return this.getIncludedElement().getStyleProperty(property);
  }
  public void setStyleProperty (String property, String value)
  { this.getIncludedElement().setStyleProperty(property,value);
  }
  public XSymbol getStyleProperty (XSymbol property)
  { return this.getIncludedElement().getStyleProperty(property);
  }
  public void setStyleProperty (XSymbol property, XSymbol value)
  { this.getIncludedElement().setStyleProperty(property,value);
  }
  public XSymbol getStylePropertyExplicit (XSymbol property)
  { return this.getIncludedElement().getStylePropertyExplicit(property);
  }
  public void setStylePropertyExplicit (XSymbol property, XSymbol value)
  { this.getIncludedElement().setStylePropertyExplicit(property,value);
  }
  public XSymbol getUnitProperty (XSymbol property)
  { return this.getIncludedElement().getUnitProperty(property);
  }
  public void setUnitProperty (XSymbol property, XSymbol value)
  { this.getIncludedElement().setUnitProperty(property,value);
  }
  public XSymbol getColorProperty (XSymbol property)
  { return this.getIncludedElement().getColorProperty(property);
  }
  public boolean hasBorderStyle (XSymbol property)
  { return this.getIncludedElement().hasBorderStyle(property);
  }
  
  //additional functions of ICssRuleSet
  
  public int getStyleCount ()
  { return this.getIncludedElement().getStyleCount();
  }
  /**
   * Rule-set calls are forwarded as well, so rules added here are held by the included root rather
   * than by this element.
   */
  public CssRule getStyleRule (int ruleIndex)
  { return this.getIncludedElement().getStyleRule(ruleIndex);
  }
  public CssRule getStyleRule (XSymbol property)
  { return this.getIncludedElement().getStyleRule(property);
  }
  public XSymbol getStyleValue (XSymbol property)
  { return this.getIncludedElement().getStyleValue(property);
  }
  public void addStyleRule (CssRule rule)
  { this.getIncludedElement().addStyleRule(rule);
  }
  public void addStyleRule (XSymbol property, XSymbol value)
  { this.getIncludedElement().addStyleRule(property,value);
  }
  public void addStyleRule (XSymbol property, XSymbol value, XSymbol priority)
  { this.getIncludedElement().addStyleRule(property,value,priority);
  }
  public void removeStyleRules ()
  { this.getIncludedElement().removeStyleRules();
  }
  public void copyStyleRules (ICssRuleSet sourceStyleRuleSet)
  { this.getIncludedElement().copyStyleRules(sourceStyleRuleSet);
  }
  public void applyStyleRules (Node node, ICssProperties cssProperties)
  { this.getIncludedElement().applyStyleRules(node,cssProperties);
  }


  //additional methods of INode
  
  public void invalidateAll ()
  { this.invalidate();
    // Invalidates this node first and then the whole included tree.
    this.getIncludedElement().invalidateAll();
  }
  /**
   * Composes the included root instead of any XHTML children.
   */
  public void composeChildren (GenContext genContext)
  { this.getIncludedElement().compose(genContext);
  }
  /**
   * Lays out no children; it only resets the included root's offset.
   */
  public void composeOffset (GenContext genContext)
  { this.getIncludedElement().resetOffset();
  }
  public void composeExtent (GenContext genContext)
  { this.setExtent(this.getIncludedElement());
    this.composeSpaces(genContext);
    super.composeExtent(genContext);
  }
  public void redrawChildren (GenContext genContext)
  { this.includedDocument.setPoint(this);
    this.getIncludedElement().redraw(genContext);
  }
  /**
   * Hit testing is answered by whatever the included root returns.
   */
  public INode getNode (int x, int y)
  { return this.getIncludedElement().getNode(x,y);
  }
}
