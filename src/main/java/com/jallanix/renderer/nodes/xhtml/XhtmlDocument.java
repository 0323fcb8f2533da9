/*
 * Presents a generic document model as a W3C DOM Document for XHTML, and lays that document out on
 * a canvas. Each DOM call fetches the generic peer through getGenObject(this), runs the operation
 * there and maps any returned node back to its application wrapper with the matching class's
 * getAppObject. Factory calls first build a generic node with a createGen method, then wrap it
 * with that node class's static create method. DOM Level 3 properties and operations are refused
 * with NOT_SUPPORTED_ERR. For rendering, compose first sizes the canvas and picks its background
 * in setCanvasStyle, then runs the inherited composition.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.colors.ColorSymbol;
import com.jallanix.common.nodes.IReport;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IAttr;
import com.jallanix.renderer.nodes.dom.ICDATASection;
import com.jallanix.renderer.nodes.dom.IComment;
import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.IDocumentFragment;
import com.jallanix.renderer.nodes.dom.IDocumentType;
import com.jallanix.renderer.nodes.dom.IElement;
import com.jallanix.renderer.nodes.dom.IEntity;
import com.jallanix.renderer.nodes.dom.IEntityReference;
import com.jallanix.renderer.nodes.dom.INamedNodeMap;
import com.jallanix.renderer.nodes.dom.INodeList;
import com.jallanix.renderer.nodes.dom.INotation;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.nodes.dom.IProcessingInstruction;
import com.jallanix.renderer.nodes.dom.IText;
import com.jallanix.renderer.nodes.generic.GenDocument;
import com.jallanix.style.CssSymbol;
import com.jallanix.types.XSymbol;

import java.applet.Applet;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;

import org.w3c.dom.Attr;
import org.w3c.dom.CDATASection;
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

/**
 * Application-side document node; the no-argument form starts from a new GenDocument peer, and all
 * DOM state is read and written through that peer rather than held here.
 */
public class XhtmlDocument extends XhtmlNode implements IDocument 
	{
	

	public XhtmlDocument()
		{	super(new GenDocument());
			createMembers();
		}

	/**
	 * The superclass copies from source first; copyMembers then runs, but this class keeps no
	 * fields of its own.
	 */
	public XhtmlDocument(XhtmlDocument source)
		{	super(source);
			createMembers();
			copyMembers(source);
		}

	private void createMembers()
		{
		
		
		}

	private void destroyMembers() 
		{
		
		}


	private void copyMembers(XhtmlDocument source)
		{
		
		
		}

	
	/**
	 * Factory hook: builds a fresh document and registers it as the target of the current create
	 * operation.
	 */
	protected void createObject()
		{
		XhtmlDocument target = new XhtmlDocument();
		setTargetObject(target);
		}

	
	/**
	 * Copy hook: clones the current source with the copy constructor; the cast throws
	 * ClassCastException if the source is not an XhtmlDocument.
	 */
	protected void copyObject()
		{
		XhtmlDocument source = (XhtmlDocument)getSourceObject();
		XhtmlDocument target = new XhtmlDocument(source);
		setTargetObject(target);
		}


	/**
	 * Local members are released before the superclass tears down the node.
	 */
	protected void destroyObject()
		{
		destroyMembers();
		super.destroyObject();
		}


	/**
	 * Maps an application document to its generic peer through XhtmlObject; the argument must also
	 * implement IDocument, or the cast throws ClassCastException.
	 */
	static IDocument getGenObject(Document xhtmlObj)
		{
		IObject genObj = XhtmlObject._getGenObject((IDocument)xhtmlObj);
		return (IDocument)genObj;
		}

	/**
	 * Reverse of getGenObject: finds the application wrapper registered for a generic document.
	 */
	static IDocument getAppObject(Document genObj)
		{
		IObject appObj = XhtmlObject._getAppObject((IDocument)genObj);
		return (IDocument)appObj;
		}
	
	
	/**
	 * Every unsupported operation in this class routes through here, so each one surfaces as an
	 * XhtmlDOMException carrying the given DOM code.
	 */
	public void raiseException(short code) throws DOMException
		{
		throw new XhtmlDOMException(code);
		}
	
	
	
	public void style() 
		{
		this.styleXhtml();
		}
	
		
	/**
	 * The doctype is stored on the generic peer and is wrapped back into its XhtmlDocumentType
	 * before being returned.
	 */
	public DocumentType getDoctype()
		{
		DocumentType genType = getGenObject(this).getDoctype();
		DocumentType appDoctype = XhtmlDocumentType.getAppObject(genType);
		return appDoctype;
		}


	

	public DOMImplementation getImplementation()
		{
		// The generic implementation is translated to its application wrapper in one step.
		DOMImplementation domImpl = XhtmlDOMImplementation.getAppObject(getGenObject(this).getImplementation());
		return domImpl;		
		}

	
	
	public Element getDocumentElement()
		{
		Element elem = getGenObject(this).getDocumentElement();
		Element appElem = XhtmlElement.getAppObject(elem);
		return appElem;
		}


	
	/**
	 * Two steps: the generic document builds the element, then XhtmlElement.createElement wraps
	 * it, so the caller receives the wrapper rather than the generic node; DOMExceptions raised on
	 * the generic side pass through.
	 */
	public Element createElement(String tagName) throws DOMException
		{
		IElement genElem = createGenElement(tagName);		
		return XhtmlElement.createElement(genElem);
		}

	
	public DocumentFragment createDocumentFragment()
		{
		IDocumentFragment genFrag = createGenDocumentFragment();		
		return XhtmlDocumentFragment.createDocumentFragment(genFrag);	
		}
	
	

	public Text createTextNode(String data)
		{
		IText genText = createGenTextNode(data);		
		return XhtmlText.createTextNode(genText);
		}

	
	
	public Comment createComment(String data)
		{
		IComment genText = createGenComment(data);		
		return XhtmlComment.createComment(genText);
		}
	
	
	
	public CDATASection createCDATASection(String data)
		      throws DOMException
		{
		ICDATASection genText = createGenCDATASection(data);		
		return XhtmlCDATASection.createCDATASection(genText);		
		}

	


	public ProcessingInstruction createProcessingInstruction(String target,
		      				String data) throws DOMException	
		{
		IProcessingInstruction genInstruction = createGenProcessingInstruction(target,data);		
		return XhtmlProcessingInstruction.createProcessingInstruction(genInstruction);
		}

	
	
	public Attr createAttribute(String name) throws DOMException
		{
		IAttr genAttr = createGenAttribute(name);
		return XhtmlAttr.createAttribute(genAttr);
		}
	
	
	
	public EntityReference createEntityReference(String name)
		      throws DOMException
		{
		IEntityReference genEntity = createGenEntityReference(name);
		return XhtmlEntityReference.createEntityReference(genEntity);
		}
	
	
	
	public NodeList getElementsByTagName(String tagname)
		{
		// The generic list is wrapped, so its items are reached through the application list
		// rather than the generic one.
		NodeList genList = getGenObject(this).getElementsByTagName(tagname);
		NodeList appList = XhtmlNodeList.getAppObject(genList);
		return appList;
		}
	

	
	/**
	 * The imported node is first mapped to its generic peer so that the generic document copies
	 * generic state; the copy is then mapped back to its wrapper, and deep is passed through
	 * unchanged.
	 */
	public Node importNode(Node importedNode, boolean deep)
		      throws DOMException
		{
		Node genImported = XhtmlNode.getGenObject(importedNode);		
		Node genCreated = getGenObject(this).importNode(genImported, deep);		
		return XhtmlNode.getAppObject(genCreated);
		}
	
	
	
	public Element createElementNS(String namespaceURI,
      								String qualifiedName)
    			throws DOMException
		{
		IElement genElem = createGenElementNS(namespaceURI,qualifiedName);		
		return XhtmlElement.createElement(genElem);
		}

	
	
	public Attr createAttributeNS(String namespaceURI,
		      								String qualifiedName)
		   			throws DOMException
		{
		IAttr genAttr = createGenAttributeNS(namespaceURI,qualifiedName);
		return XhtmlAttr.createAttribute(genAttr);
		}

	
	
	public NodeList getElementsByTagNameNS(String namespaceURI,
		      String localName)
		{
		NodeList genList = getGenObject(this).getElementsByTagNameNS(namespaceURI,localName);
		NodeList appList = XhtmlNodeList.getAppObject(genList);
		return appList;
		}

	
	
	public Element getElementById(String elementId)
		{
		// A null from the generic lookup is handed straight to XhtmlElement.getAppObject.
		Element genElem = getGenObject(this).getElementById(elementId);
		Element appElem = XhtmlElement.getAppObject(genElem);
		return appElem;
		}
	
	
	public String getInputEncoding()
		{
		// The return below is reached only if raiseException is overridden so that it does not
		// throw; the same holds for every unsupported member down to renameNode.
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

	
	
	public void setXmlStandalone(boolean xmlStandalone) throws DOMException
		{
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		}
	
	
	
	public String getXmlVersion()
		{
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return null;
		}
	
	
	
	public void setXmlVersion(String xmlVersion) throws DOMException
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
	
	
	
	public Node adoptNode(Node source) throws DOMException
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
	

	
	public Node renameNode(Node n, String namespaceURI, String qualifiedName) throws DOMException
		{
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return null;
		}
	
	
	public void setImplementation(DOMImplementation implementation)
		{
		// The implementation is stored on the generic peer as its generic counterpart.
		getGenObject(this).setImplementation(XhtmlDOMImplementation.getGenObject(implementation));
		}


	public void setDoctype(DocumentType doctype)
		{
		// The doctype is unwrapped to its generic form before storing, mirroring getDoctype, which
		// wraps it on the way out.
		IDocumentType genObject = XhtmlDocumentType.getGenObject(doctype);
		getGenObject(this).setDoctype(genObject);
		}


	public void setDocumentElement(Element documentElement)
		{
		IElement genObject = XhtmlElement.getGenObject(documentElement);
		getGenObject(this).setDocumentElement(genObject);
		}

	public boolean isDocumentElement(Node node)
		{
		// The node is translated to its generic element before the generic document decides.
		return getGenObject(this).isDocumentElement(XhtmlElement.getGenObject(node));
		}
	
	
	
	public Notation createNotation(String name)
		{
		INotation genObj = this.createGenNotation(name);
		return XhtmlNotation.createNotation(genObj);
		}
	
	
	
	public Entity createEntity(String name)
		{
		IEntity genObj = this.createGenEntity(name);
		return XhtmlEntity.createEntity(genObj);
		}

	
	public NodeList createNodeList()
		{
		INodeList genList = createGenNodeList();
		return XhtmlNodeList.createNodeList(genList);
		}
	
	public NamedNodeMap createNamedNodeMap()
		{
		INamedNodeMap genMap = createGenNamedNodeMap();
		return XhtmlNamedNodeMap.createNamedNodeMap(genMap);
		}
	
	
	
	// Implement dom operations via reference
	public IElement createGenElement(String tagName) throws DOMException
		{
		// Returns the raw generic element without wrapping; createElement does the wrapping.
		IElement genElem = getGenObject(this).createGenElement(tagName);
		return genElem;
		}

	
	public IDocumentFragment createGenDocumentFragment()
		{
		IDocumentFragment genFrag = getGenObject(this).createGenDocumentFragment();
		return genFrag;	
		}


	
	public IText createGenTextNode(String data)
		{
		IText genText = getGenObject(this).createGenTextNode(data);
		return genText;
		}

	
	
	public IComment createGenComment(String data)
		{
		IComment genText = getGenObject(this).createGenComment(data);
		return genText;
		}
	
	
	
	public ICDATASection createGenCDATASection(String data)
		      throws DOMException
		{
		ICDATASection genText = getGenObject(this).createGenCDATASection(data);
		return genText;	
		}

	


	public IProcessingInstruction createGenProcessingInstruction(String target,
		      				String data) throws DOMException	
		{
		IProcessingInstruction genInstruction = getGenObject(this).createGenProcessingInstruction(target,data);
		return genInstruction;
		}

	
	
	public IAttr createGenAttribute(String name) throws DOMException
		{
		IAttr genAttr = getGenObject(this).createGenAttribute(name);
		return genAttr;
		}
	
	
	
	public IEntityReference createGenEntityReference(String name)
		      throws DOMException
		{
		IEntityReference genEntity = getGenObject(this).createGenEntityReference(name);
		return genEntity;
		}
	
	
	public IElement createGenElementNS(String namespaceURI,
		      								String qualifiedName)
		   			throws DOMException
		{
		IElement genElem = getGenObject(this).createGenElementNS(namespaceURI,qualifiedName);		
		return genElem;
		}

	
	
	public IAttr createGenAttributeNS(String namespaceURI,
		      								String qualifiedName)
		   			throws DOMException
		{
		IAttr genAttr = getGenObject(this).createGenAttributeNS(namespaceURI,qualifiedName);
		return genAttr;
		}

	
	
	public INotation createGenNotation(String name)
		{
		INotation genObject = getGenObject(this).createGenNotation(name);
		return genObject;
		}

	
	
	public IEntity createGenEntity(String name)
		{
		IEntity genObject = getGenObject(this).createGenEntity(name);
		return genObject;
		}
		
	public INodeList createGenNodeList()
		{
		INodeList genList = getGenObject(this).createGenNodeList();
		return genList;
		}
	
	public INamedNodeMap createGenNamedNodeMap()
		{
		INamedNodeMap genMap = getGenObject(this).createGenNamedNodeMap();
		return genMap;
		}
	
	
	
	public INodeList getNodeList(int startAddress, int length)
		{
		// Asks the generic document for the list covering length nodes from startAddress, then
		// wraps it as an application list.
		INodeList genObj = getGenObject(this).getNodeList(startAddress,length);
		return XhtmlNodeList.getAppObject(genObj);
		}
	
	
	public IReport getReport()
		{
		// The report comes straight from the generic peer, with no wrapper.
		return getGenObject(this).getReport();
		}
	
	public GenContext getContext()
		{
		return getGenObject(this).getContext();
		}
	
	public void setContext(GenContext context)
		{
		 getGenObject(this).setContext(context);
		}
	
	
	public XSymbol getDefaultFontSize()
		{
		// Read from the GenContext held by the generic document, so the value follows whatever
		// context setContext last stored.
		return getContext().getDefaultFontSize();
		}
	
	public XSymbol getDefaultMinSize()
		{
		return getContext().getDefaultMinSize();
		}
	
	public void autoAlign()
		{
		// Alignment runs entirely on the generic peer.
		getGenObject(this).autoAlign();
		}

		
    // Compose this node
	public void composeExtent( GenContext context )
		{		
		// The head node is treated as the root element: its outer box edges plus its own height,
		// depth and width give the document extent.
		XhtmlNode root = getHead();
		int top = 0;
		int bottom = 0;
		int left = 0;
		int right = 0;
		int minBoxHeight = 10;
		int minBoxDepth  = 10;
		
		// Find the extent of the root element alone
		top    += (root.getBoxOuterTop()+root.getHeight());
		left   += root.getBoxOuterLeft();
		root.setDeltaX(left);
		right  += (left+root.getBoxWidth()+root.getBoxOuterRight());
		bottom += (root.getBoxOuterBottom()+root.getDepth());
		// Example: outer top 2, height 20, outer left 3, box width 100, outer right 4, outer
		// bottom 1 and depth 5 give top 22, left 3, right 107 and bottom 6, so the root is shifted
		// 3 to the right.
		setExtent(top,bottom,right);
		
		 // Set alignment
		 this.autoAlign();

		 // Make root be very first in alignment
		 int height = this.getHeight();
		 int depth = this.getDepth();	
		 // Shifting the root up by the full height puts its top at the document origin, and the
		 // extent is rebuilt with zero height and all of it as depth; for example, height 22 and
		 // depth 6 become 0 and 28.
		 root.setDeltaY(-height);
		 this.setExtent(0,height+depth,right);
		 
		// Limit to the maximum depth 
		this.maxDepth(minBoxDepth);
		// Both limits are given 10.
		this.maxWidth(minBoxHeight);
		}
	
	public int getPreferredWidth(GenContext context)
		{		
		// The head is cast to the html node and its body is fetched; this assumes the head really
		// is an html element.
		XhtmlHtml xhtmlHtml = XhtmlNode.toXhtmlHtml(this.getHead());
		XhtmlBody xhtmlBody = xhtmlHtml.getXhtmlBody();
		
		// When the body slot holds a cursor node, the real body is taken from that cursor's tail.
		if ( xhtmlBody.isXhtmlCursor() )
			xhtmlBody = XhtmlBody.toXhtmlBody(xhtmlBody.getTail());
		
		// Styling both nodes first makes their width style values available to the checks below.
		xhtmlHtml.styleXml();
		xhtmlBody.styleXml();
		XSymbol widthStyle = CssSymbol._width;
		
			// The top element has a fixed width, leave it alone
		if ( xhtmlHtml.getStyleValue(widthStyle) != null )
			return this.getWidth();
		
		// Same rule applies to a body that has a fixed width.
		if ( xhtmlBody.getStyleValue(widthStyle) != null )
			return this.getWidth();
		
		// Otherwise the width of the body's tail decides, with the document's width as the
		// fallback when there is no tail.
		XhtmlNode node = xhtmlBody.getTail();
		if ( node == null ) return this.getWidth();
		
		return node.getWidth();
		
		}	
	

	private void setCanvasStyle(GenContext context)
		{
		XhtmlHtml xhtmlHtml = XhtmlNode.toXhtmlHtml(this.getHead());
		XhtmlBody xhtmlBody = xhtmlHtml.getXhtmlBody();
		
		if ( xhtmlBody.isXhtmlCursor() )
			xhtmlBody = XhtmlBody.toXhtmlBody(xhtmlBody.getTail());
		
		xhtmlHtml.styleXml();
		xhtmlBody.styleXml();
	
		
		// The width stays 0 until some source supplies a length, and each check below fires only
		// while it is still 0; so the document's own width style wins over html's, which wins over
		// body's.
		int width = 0;
		int unitsPerPixel = context.getUnitsPerPixel();
		XSymbol widthStyle = CssSymbol._width;
		XSymbol autoStyle = CssSymbol._auto;
		
		XSymbol widthValue = this.getStyleProperty(widthStyle);
		// Unlike the html and body checks, this one ignores an auto value. Once a width is found
		// on an element, the element's margin is zeroed and its width reset to auto, so it fills
		// the canvas instead of sizing itself a second time.
		if ( width == 0 && widthValue != null && widthValue != autoStyle )
			{
			width = xhtmlHtml.getLengthValue(context, widthValue);	
			xhtmlHtml.setStyleProperty(CssSymbol._margin, CssSymbol._zero);
			xhtmlHtml.setStyleProperty(widthStyle,autoStyle);
			}
		
		widthValue = xhtmlHtml.getStyleValue(widthStyle);
		if ( width == 0 && widthValue != null )
			{
			width = xhtmlHtml.getLengthValue(context, widthValue);	
			xhtmlHtml.setStyleProperty(CssSymbol._margin, CssSymbol._zero);
			xhtmlHtml.setStyleProperty(widthStyle,autoStyle);
			}
		
	
		
		
		// A body width also zeroes the html margin, so neither element offsets the canvas.
		widthValue = xhtmlBody.getStyleValue(widthStyle);
		if ( width == 0 && widthValue != null )
			{
			width = xhtmlBody.getLengthValue(context, widthValue);	
			xhtmlHtml.setStyleProperty(CssSymbol._margin, CssSymbol._zero);
			xhtmlBody.setStyleProperty(CssSymbol._margin, CssSymbol._zero);
			xhtmlBody.setStyleProperty(widthStyle,autoStyle);
			}
		
		boolean autoSize = context.getView().getRenderer().getAutoSize();
		Container container = context.getView().getComponent().getParent();

		// With no style width, and unless the renderer sizes itself, each pass reads the current
		// ancestor's pixel width scaled to units. A zero width moves the walk one level up; a
		// Window or Applet ends it by clearing container, so a further pass uses half the screen.
		// Example: 20 units per pixel and a 1920-pixel screen give 1920 / 2 * 20 = 19200.
		while ( width == 0 && !autoSize )
			{
			try{
				if ( container == null )
					width = Toolkit.getDefaultToolkit().getScreenSize().width / 2 * unitsPerPixel;
				else
					width = container.getWidth() * unitsPerPixel;
				
				if ( container instanceof Window )
						container = null;
					else if ( container instanceof Applet )
						container = null;
					else
						{
						if ( container != null )
							container = container.getParent();
						}				
				} catch(UnsupportedOperationException e) 		
					{ 
					// Toolkit's getScreenSize throws HeadlessException, a subclass of
					// UnsupportedOperationException, when no display exists; the walk then stops
					// with width still 0.
					break;
					}
				
			}
		
		
		// The result, possibly 0, becomes the document's box width.
		this.setBoxWidth(width);
		
		XSymbol color = null;
		// A non-transparent background shorthand on html makes html's background color the canvas
		// color; otherwise body's background color is used, even if it is null.
		XSymbol background = xhtmlHtml.getStyleProperty(CssSymbol._background);
		if ( background != null
				&& background != ColorSymbol._transparent )
			color = xhtmlHtml.getColorProperty(CssSymbol._background_color );
		else
			{		
			color = xhtmlBody.getColorProperty(CssSymbol._background_color );
			}
		
		context.setCanvasBackColor(color);
		}
	
	// Compose this node
	public void compose( GenContext context )
		{		
		// The canvas width and background must be set before the inherited composition lays out
		// children against them.
		this.setCanvasStyle(context);
		super.compose(context);
		}
	
	}
