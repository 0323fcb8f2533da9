/*
 * Wraps a generated DOM element and forwards the org.w3c.dom.Element calls to the object returned
 * by getGenObject, mapping Attr and NodeList values between that side and the XhtmlAttr and
 * XhtmlNodeList wrappers. Around that it adds helpers that build spans, divs and text under the
 * same owner document and that swap a rejected child for an error marker. Layout is split into
 * composePush for font state, composeChildren for horizontal box sizes and child composition,
 * composeOffset for lines of inline content and stacked blocks with margin collapsing, and
 * composeExtent for the final size. redrawPush then paints borders and redrawChildren paints the
 * visible children. The box width and margins stored by composeSpaces, and the height and depth
 * written during offset layout, are the shared state these steps read.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.fonts.FontSymbol;
import com.jallanix.names.Namespace;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IElement;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.symbols.XhtmlFactory;
import com.jallanix.style.CssParse;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitSymbol;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.TypeInfo;

/**
 * Element node whose DOM state lives in the generated object and whose layout follows the CSS box
 * model: widths come from composeSpaces, vertical positions from composeOffset and size from
 * composeExtent.
 */
public class
XhtmlElement
	extends	XhtmlNode
	implements IElement {
	//---------------------------------------------------------------------------------------------
	// PUBLIC CONSTRUCTOR(S)
	//---------------------------------------------------------------------------------------------
	public XhtmlElement() {
		createMembers();
		}
	/**
	 * The base part is copied by super(source) before this class's member hooks run, keeping the
	 * create-then-copy order.
	 */
	public XhtmlElement(XhtmlElement source) {
		super(source);
		createMembers();
		copyMembers(source);
		}
	/**
	 * Wraps an arbitrary IObject source; used by createObject(IObject) and so by createElement,
	 * and unlike the copy constructor it copies no members.
	 */
	protected XhtmlElement(IObject source) {
		super(source);
		createMembers();
		}
	//---------------------------------------------------------------------------------------------
	// MEMBER STORAGE
	//---------------------------------------------------------------------------------------------
	private void createMembers() {
	}
	private void copyMembers(XhtmlElement source) {
	}
	private void destroyMembers() {
	}
	//---------------------------------------------------------------------------------------------
	// OBJECT CALLBACKS
	//---------------------------------------------------------------------------------------------
	protected	void		createObject() {
		setTargetObject(new XhtmlElement());
			}
	protected	void		copyObject() {
		// The cast throws ClassCastException if the source object set on this node is not an
		// XhtmlElement.
		XhtmlElement source = (XhtmlElement)getSourceObject();
		setTargetObject(new XhtmlElement(source));
			}
	protected	void		destroyObject() {
		// This class's members are released before the base teardown runs.
		destroyMembers();
		super.destroyObject();
			}
	//---------------------------------------------------------------------------------------------
	// OBJECT CAST(S)
	//---------------------------------------------------------------------------------------------
	static IElement getGenObject(Element element) {
							// Both casts are unchecked, so an Element that does not implement
							// IElement fails with ClassCastException before the lookup; every DOM
							// method below goes through getGenObject(this).
							return (IElement)XhtmlObject._getGenObject((IElement)element);
							}
	static IElement getAppObject(Element element) {
							return (IElement)XhtmlObject._getAppObject((IElement)element);
							}
	//---------------------------------------------------------------------------------------------
	// OBJECT MANAGEMENT
	//---------------------------------------------------------------------------------------------
	protected IObject createObject(IObject source) {
		return new XhtmlElement(source);
		}
	public static XhtmlElement createElement(IElement source) {
		// Namespace URI plus local name become a symbol that is looked up in XhtmlFactory; a miss
		// wraps the source in XhtmlUnknown, a hit asks that prototype for createObject(source), so
		// the prototype's override decides the concrete class and one without an override yields a
		// plain XhtmlElement.
		XhtmlElement element = XhtmlFactory.get(Namespace.getSymbol(source.getNamespaceURI(), source.getLocalName()));
		return (element == null) ? new XhtmlUnknown(source) : (XhtmlElement)element.createObject(source);
		}
	//---------------------------------------------------------------------------------------------
	// TEXT IMPLEMENTATION(S)
	//---------------------------------------------------------------------------------------------
	public String getTextData() {
		// Text is cached on the generated object: a non-null value, even an empty string, is
		// returned at once. Otherwise the children's text is concatenated in order, e.g. children
		// "ab" and "c" give "abc", then stored with setTextData and returned.
		String data = XhtmlNode.getGenObject(this).getTextData();
		if (data != null) return (data);
		data = "";
		for (INode i=getHead(); i!=null; i=getNext()) {
			data += i.getTextData();
			}
		setTextData(data);
		return (data);
		}
	//---------------------------------------------------------------------------------------------
	// ELEMENT IMPLEMENTATION(S)
	//---------------------------------------------------------------------------------------------
	public	boolean		isXhtmlError() {
		// Identity comparison: true only when the whole class value maps, through XhtmlSymbol.get,
		// to the same symbol instance as _error; an absent class attribute gives null and so
		// false.
		return ((getAttribute(XhtmlSymbol._class) == XhtmlSymbol._error));
					}
	public	boolean		isXhtmlCursor() {
		return ((getAttribute(XhtmlSymbol._class) == XhtmlSymbol._cursor));
					}
	public	String		getTagName() {
		return (getGenObject(this).getTagName());
				}
	public	String		getAttribute(String name) {
		return (getGenObject(this).getAttribute(name));
						}
	public	void		setAttribute(String name,String value)
							throws DOMException {
		// A false result from checkAttribute drops the write silently, with no exception; the
		// check in this class accepts everything.
		if (checkAttribute(name,value)) getGenObject(this).setAttribute(name,value);
						}
	public	void		removeAttribute(String name)
							throws DOMException {
		getGenObject(this).removeAttribute(name);
						}
	public	Attr		getAttributeNode(String name) {
		return (XhtmlAttr.getAppObject(getGenObject(this).getAttributeNode(name)));
						}
	public	Attr		setAttributeNode(Attr attr)
							throws DOMException {
		// Attr values cross between the two sides: arguments are mapped with
		// XhtmlAttr.getGenObject and results with getAppObject, so callers hold only wrapper
		// objects.
		return (XhtmlAttr.getAppObject(getGenObject(this).setAttributeNode(XhtmlAttr.getGenObject(attr))));
						}
	public	Attr		removeAttributeNode(Attr attr)
							throws DOMException {
		return (XhtmlAttr.getAppObject(getGenObject(this).removeAttributeNode(XhtmlAttr.getGenObject(attr))));
						}
	public	NodeList	getElementsByTagName(String name) {
		// NodeList results are likewise wrapped by XhtmlNodeList.getAppObject.
		return (XhtmlNodeList.getAppObject(getGenObject(this).getElementsByTagName(name)));
						}
	public	String		getAttributeNS(String namespaceURI,String localName) {
		return (getGenObject(this).getAttributeNS(namespaceURI,localName));
						}
	public	void		setAttributeNS(String namespaceURI,String qualifiedName,String value)
							throws DOMException {
		if (checkAttributeNS(namespaceURI,qualifiedName,value)) getGenObject(this).setAttributeNS(namespaceURI,qualifiedName,value);
						}
	public	void		removeAttributeNS(String namespaceURI,String localName)
							throws DOMException {
		getGenObject(this).removeAttributeNS(namespaceURI,localName);
						}
	public	Attr		getAttributeNodeNS(String namespaceURI,String localName) {
		return (XhtmlAttr.getAppObject(getGenObject(this).getAttributeNodeNS(namespaceURI,localName)));
						}
	public	Attr		setAttributeNodeNS(Attr newAttr)
							throws DOMException {
		return (XhtmlAttr.getAppObject(getGenObject(this).setAttributeNodeNS(XhtmlAttr.getGenObject(newAttr))));
						}
	public	NodeList	getElementsByTagNameNS(String namespaceURI,String localName) {
		return (XhtmlNodeList.getAppObject(getGenObject(this).getElementsByTagNameNS(namespaceURI,localName)));
						}
	public	boolean		hasAttribute(String name) {
		return (getGenObject(this).hasAttribute(name));
						}
	public	boolean		hasAttributeNS(String namespaceURI,String localName) {
		return (getGenObject(this).hasAttributeNS(namespaceURI,localName));
						}
	public	TypeInfo	getSchemaTypeInfo() {
		// Schema type info and ID marking are not supported; the null return is reached only if
		// raiseException returns instead of throwing.
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return (null);
						}
	public	void		setIdAttribute(String name,boolean isId)
							throws DOMException {
		raiseException(DOMException.NOT_SUPPORTED_ERR);
						}
	public	void		setIdAttributeNS(String namespaceURI,String localName,boolean isId)
							throws DOMException {
		raiseException(DOMException.NOT_SUPPORTED_ERR);
						}
	public	void		setIdAttributeNode(Attr idAttr,boolean isId)
							throws DOMException {
		raiseException(DOMException.NOT_SUPPORTED_ERR);
						}
	public	void		setTagName(String tagName) {
		getGenObject(this).setTagName(tagName);
						}
	//---------------------------------------------------------------------------------------------
	// ATTRIBUTE IMPLEMENTATION(S)
	//---------------------------------------------------------------------------------------------
	public	boolean		checkAttribute(String name,String value) {
		// Hook consulted by setAttribute and, through setAttribute(XSymbol,XSymbol), by the error
		// helpers; returning false vetoes a write.
		return (true);
						}
	public	boolean		checkAttributeNS(String namespaceURI,String qualifiedName,String value) {
		return (true);
						}
	//---------------------------------------------------------------------------------------------
	// UTILITY FUNCTION(S)
	//---------------------------------------------------------------------------------------------
	protected	XhtmlElement createXhtmlElement(XSymbol name) {
		// The namespace comes from Namespace.getNsName(null,name), and the cast requires the owner
		// document to create XhtmlElement instances; the new node is tagged with setLocation(this)
		// but is not attached anywhere.
		XhtmlElement element = (XhtmlElement)getOwnerDocument().createElementNS(Namespace.getNsName(null,name),name.getName());
		element.setLocation(this);
		return (element);
					}
	protected	XhtmlText	createXhtmlText(String text) {
		// Same as createXhtmlElement for a text node; the caller must insert the result.
		XhtmlText element = (XhtmlText)getOwnerDocument().createTextNode(text);
		element.setLocation(this);
		return (element);
					}
	protected	XhtmlText	createXhtmlEndOfLine() {
		// The text is the inherited eol value.
		return (createXhtmlText(eol));
					}
	protected	XhtmlElement createXhtmlSpan(String text) {
		// Builds a detached span holding one text child.
		XhtmlElement element = createXhtmlElement(XhtmlSymbol._span);
		element.appendChild(createXhtmlText(text));
		return (element);
					}
	/**
	 * Error text is a plain text node with no error marking.
	 */
	protected	XhtmlText	createXhtmlErrorText(String text) {
		return (createXhtmlText(text));
					}
	protected	XhtmlElement createXhtmlErrorInline(String text) {
		XhtmlElement element = createXhtmlSpan(text);
		// The class attribute goes through setAttribute, so the span's checkAttribute still
		// applies; isXhtmlError recognises the marking afterwards.
		element.setAttribute(XhtmlSymbol._class,XhtmlSymbol._error);
		return (element);
					}
	protected	XhtmlElement createXhtmlErrorBlock(String text) {
		// Result shape is div[eol, span.error(text), br, eol], which puts the message on its own
		// line.
		XhtmlElement element = createXhtmlElement(XhtmlSymbol._div);
		element.appendChild(createXhtmlEndOfLine());
		element.appendChild(createXhtmlErrorInline(text));
		element.appendChild(createXhtmlElement(XhtmlSymbol._br));
		element.appendChild(createXhtmlEndOfLine());
		return (element);
					}
	//---------------------------------------------------------------------------------------------
	// INTERNAL CHECK FUNCTION(S)
	//---------------------------------------------------------------------------------------------
	public	void		checkXhtmlEmpty() {
		while (!isEmpty()) checkXhtmlRemove(getTail());
					}
	/**
	 * Detaches node by appending it to a throwaway document fragment, since DOM appendChild first
	 * removes a node from its current parent; checkXhtmlEmpty calls this on the tail until no
	 * children remain.
	 */
	public	void		checkXhtmlRemove(XhtmlNode node) {
		getOwnerDocument().createDocumentFragment().appendChild(node);
					}
	public	void		checkXhtmlText(String source,XhtmlNode node) {
		// Nothing is rewritten inside a cursor element, and children already marked as error or
		// cursor stay as they are, so repeated checks never wrap a marker twice.
		if (isXhtmlCursor()) return ;
		if (node.isXhtmlError() || node.isXhtmlCursor()) return;
		// The node is replaced and dropped; only the source string survives, as text.
		replaceChild(createXhtmlErrorText(source),node);
					}
	public	void		checkXhtmlInline(String source,XhtmlNode node) {
		if (isXhtmlCursor()) return ;
		// Unlike checkXhtmlText, unknown nodes are also left in place here.
		if (node.isXhtmlUnknown() || node.isXhtmlError() || node.isXhtmlCursor()) return;
		replaceChild(createXhtmlErrorInline(source),node);
					}
	public	void		checkXhtmlBlock(String source,XhtmlNode node) {
		if (isXhtmlCursor()) return ;
		if (node.isXhtmlUnknown() || node.isXhtmlError() || node.isXhtmlCursor()) return;
		XhtmlElement element = createXhtmlErrorBlock(source);
		// Replacing first detaches node, which lets it be re-added below.
		replaceChild(element,node);
		// Non-flow elements are discarded; flow nodes and non-element nodes such as text are kept
		// by re-appending them after the message, e.g. a flow child p ends as div[eol, span.error,
		// br, eol, p].
		if (!node.isXhtmlFlow()) if (node.isXhtmlElement()) return;
		element.appendChild(node);
					}
	//---------------------------------------------------------------------------------------------
	// STYLE IMPLEMENTATION(S)
	//---------------------------------------------------------------------------------------------
	public	void		styleXml() {
		// The inline style attribute is parsed onto this element before the base styling runs.
		CssParse.parseStyleValue(this,getAttribute("style"));
		super.styleXml();
		}
	//---------------------------------------------------------------------------------------------
	// ATTRIBUTE MANAGEMENT
	//---------------------------------------------------------------------------------------------
	public	XSymbol		getAttribute(XSymbol attr) {
		// Looks the attribute up by the symbol's name; absent gives null, otherwise the value
		// string is mapped to a symbol with XhtmlSymbol.get.
		Attr node = getAttributeNode(attr.getName());
		return ((node == null) ? null : XhtmlSymbol.get(node.getValue()));
					}
	public	void		setAttribute(XSymbol attr,XSymbol value) {
		// A null value removes the attribute; otherwise both symbols are written by name through
		// setAttribute, so checkAttribute still applies.
		if (value == null) {
			removeAttribute(attr.getName());
			}
		else {
			setAttribute(attr.getName(),value.getName());
			}
					}
	//---------------------------------------------------------------------------------------------
	// STYLE MANAGEMENT
	//---------------------------------------------------------------------------------------------
	public	int			getFontFamily() {
		// Font choices are read from computed style and turned into integer codes by FontSymbol.
		XSymbol family = getStyleProperty(CssSymbol._font_family);
		return (FontSymbol.getFontFamily(family));
					}
	public	int			getFontShape() {
		XSymbol family = getStyleProperty(CssSymbol._font_style);
		XSymbol variant = getStyleProperty(CssSymbol._font_variant);
		// font-variant small-caps overrides font-style for the shape, e.g. italic with small-caps
		// yields the small-caps shape.
		if (variant == CssSymbol._small_caps) family = variant;
		return (FontSymbol.getFontShape(family));
					}
	public	int			getFontSeries() {
		XSymbol series = getStyleProperty(CssSymbol._font_weight);
		return (FontSymbol.getFontSeries(series));
					}
	//---------------------------------------------------------------------------------------------
	// FLOW MANAGEMENT
	//---------------------------------------------------------------------------------------------
	public	XSymbol		getDisplayFlow(XhtmlNode node) {
		// Classifies a child for layout: display none wins first, any non-element such as text is
		// inline, a floated element counts as float whatever its display, and otherwise the
		// display value is returned, e.g. display block with float none gives block.
		if (!composeChild(node)) return (CssSymbol._none);
		if (!node.isXhtmlElement()) return (CssSymbol._inline);
		if (node.getStyleProperty(CssSymbol._float) != CssSymbol._none) return (CssSymbol._float);
		return (node.getStyleProperty(CssSymbol._display));
					}
	protected	boolean	composeChild(XhtmlNode node) {
		// Children with display none are skipped by compose, offset, extent and redraw.
		return (node.getStyleProperty(CssSymbol._display) != CssSymbol._none);
						}
	protected	boolean	composeInline(XhtmlNode node) {
		if (node.isXhtmlElement()) {
			// Elements count as inline only with display inline and float none; every non-element
			// counts as inline.
			return ((node.getStyleProperty(CssSymbol._display) == CssSymbol._inline) && (node.getStyleProperty(CssSymbol._float) == CssSymbol._none));
			}
		return (true);
						}
	//---------------------------------------------------------------------------------------------
	// COMPOSE IMPLEMENTATION(S)
	//---------------------------------------------------------------------------------------------
	protected	void	composeSpaces(GenContext context) {
		XSymbol sborder = CssSymbol._none;
		XSymbol sauto = CssSymbol._auto;
		// The parent's box width is the space available; the cast needs the parent to be an
		// XhtmlNode.
		int awidth = ((XhtmlNode)getParentNode()).getBoxWidth();
		XSymbol borderTopStyle = getStyleProperty(CssSymbol._border_top_style);
		XSymbol borderRightStyle = getStyleProperty(CssSymbol._border_right_style);
		XSymbol borderBottomStyle = getStyleProperty(CssSymbol._border_bottom_style);
		XSymbol borderLeftStyle = getStyleProperty(CssSymbol._border_left_style);
		XSymbol marginLeft = getStyleProperty(CssSymbol._margin_left);
		XSymbol borderLeftWidth = CssSymbol._zero;
		XSymbol paddingLeft = getStyleProperty(CssSymbol._padding_left);
		XSymbol WIDTH = getStyleProperty(CssSymbol._width);
		XSymbol paddingRight = getStyleProperty(CssSymbol._padding_right);
		XSymbol borderRightWidth = CssSymbol._zero;
		XSymbol marginRight = getStyleProperty(CssSymbol._margin_right);
		// A border whose style is none contributes zero width whatever border-width says.
		if (borderLeftStyle != sborder) borderLeftWidth = getStyleProperty(CssSymbol._border_left_width);
		if (borderRightStyle != sborder) borderRightWidth = getStyleProperty(CssSymbol._border_right_width);
		int mleft = getLengthValue(context,marginLeft);
		int bleft = getLengthValue(context,borderLeftWidth);
		int pleft = getLengthValue(context,paddingLeft);
		int width = getLengthValue(context,WIDTH);
		int pright = getLengthValue(context,paddingRight);
		int bright = getLengthValue(context,borderRightWidth);
		int mright = getLengthValue(context,marginRight);
		// Borders and padding come out of the available width while margins stay in it for the
		// equations below; when no positive width is known, each auto resolved from it becomes 0.
		if (awidth > 0) awidth -= bleft + pleft + pright + bright;
		// An inline replaced element measures its auto margins against its own width instead of
		// the parent's.
		if (isXhtmlReplaced() && (getStyleProperty(CssSymbol._display) == CssSymbol._inline)) awidth = getWidth();
		// resolved "auto" values are cleared so that the later rules no longer apply to them
		if (WIDTH == sauto && isXhtmlReplaced()) { WIDTH = null; width = getWidth(); }
		// With auto width, auto margins become 0.
		if (WIDTH == sauto && marginLeft == sauto) { marginLeft = null; mleft = 0; }
		if (WIDTH == sauto && marginRight == sauto) { marginRight = null; mright = 0; }
		// Both margins auto centre the box: the left takes half the free space and the right then
		// falls to the marginRight branch below, e.g. available 500 and width 300 give left 100
		// and right 500 - 100 - 300 = 100.
		if (marginLeft == sauto && marginRight == sauto) { marginLeft = null; mleft = (awidth > 0) ? ((awidth - width) / 2) : 0; }
		// One remaining auto absorbs the rest, checked in the order left margin, width, right
		// margin; e.g. available 580 with margins 20 and 20 gives an auto width of 540.
		if (marginLeft == sauto) mleft = (awidth > 0) ? (awidth - width - mright) : 0;
		else if (WIDTH == sauto) width = (awidth > 0) ? (awidth - mleft - mright) : 0;
		else if (marginRight == sauto) mright = (awidth > 0) ? (awidth - mleft - width) : 0;
		// The horizontal results are stored on the box, where composeChildren, composeOffsetInline
		// and redrawPush read them.
		setBoxMarginLeft(mleft);
		setBoxBorderLeft(bleft);
		setBoxPaddingLeft(pleft);
		setBoxWidth(width);
		setBoxPaddingRight(pright);
		setBoxBorderRight(bright);
		setBoxMarginRight(mright);
		XSymbol borderTopWidth = CssSymbol._zero;
		XSymbol paddingTop = getStyleProperty(CssSymbol._padding_top);
		XSymbol paddingBottom = getStyleProperty(CssSymbol._padding_bottom);
		XSymbol borderBottomWidth = CssSymbol._zero;
		// Vertical sides get no auto resolution; each value is converted as given, with the same
		// rule that border style none means zero width.
		if (borderTopStyle != sborder) borderTopWidth = getStyleProperty(CssSymbol._border_top_width);
		if (borderBottomStyle != sborder) borderBottomWidth = getStyleProperty(CssSymbol._border_bottom_width);
		XSymbol marginTop = getStyleProperty(CssSymbol._margin_top);
		XSymbol marginBottom = getStyleProperty(CssSymbol._margin_bottom);
		int mtop = getLengthValue(context,marginTop);
		int btop = getLengthValue(context,borderTopWidth);
		int ptop = getLengthValue(context,paddingTop);
		int pbottom = getLengthValue(context,paddingBottom);
		int bbottom = getLengthValue(context,borderBottomWidth);
		int mbottom = getLengthValue(context,marginBottom);
		setBoxMarginTop(mtop);
		setBoxBorderTop(btop);
		setBoxPaddingTop(ptop);
		setBoxPaddingBottom(pbottom);
		setBoxBorderBottom(bbottom);
		setBoxMarginBottom(mbottom);
					}
	/**
	 * Places one block child below what is already laid out and returns the bottom margin still
	 * pending for the next block; bmarg is that pending margin, or -1 when it may not collapse.
	 */
	private int			composeOffsetBlock(GenContext context,XhtmlNode node,int bmarg) {
		int px = 0;
		int py = 0;
		int height = getTotalHeight();
		int amarg = node.getBoxMarginTop();
		// For the first block, when this element's top margin may collapse, a larger child top
		// margin moves onto this element: parent 10 and child 20 leave the parent at 20 with no
		// gap inside.
		if ((height == 0) && (bmarg >= 0)) if (amarg > bmarg) setBoxMarginTop(amarg);
		// Adjacent vertical margins collapse to the larger one, e.g. a pending 12 and a top margin
		// of 8 give a gap of 12.
		if (bmarg > amarg) amarg = bmarg;
		py += node.getBoxBorderTop();
		py += node.getBoxPaddingTop();
		py += node.getHeight();
		// The first block's upper part becomes this element's height so both share a baseline;
		// later blocks go below the current depth plus the collapsed gap, e.g. depth 5, gap 12 and
		// child height 30 put the child's baseline at -47.
		if (height == 0) { setHeight(py); py = 0; }
		else py += getDepth() + amarg;
		// y grows upward, so positions below the baseline are negative.
		node.setOffset(px + node.getBoxOuterLeft(),-py);
		py += node.getDepth();
		py += node.getBoxPaddingBottom();
		py += node.getBoxBorderBottom();
		// Depth now reaches the child's bottom border edge, e.g. 47 plus a child depth of 5 gives
		// 52.
		setDepth(py);
		amarg = node.getBoxMarginBottom();
		// A child whose outer top plus outer bottom is positive hands on its own bottom margin;
		// otherwise the incoming pending margin passes through unchanged.
		if ((node.getBoxOuterTop() + node.getBoxOuterBottom()) > 0) bmarg = amarg;
		return (bmarg);
					}
	/**
	 * Lays the inline nodes from sband up to, not including, uband into lines starting at the
	 * current depth; mband is the first node of the open line, xband the node after the last break
	 * opportunity, savew the line width up to that opportunity, and saves flags a forced break
	 * after the previous node.
	 */
	private void		composeOffsetInline(GenContext context,XhtmlNode sband,XhtmlNode uband) {
		int px = 0;
		int py = -getDepth();
		XhtmlNode mband = sband;
		XhtmlNode xband = mband;
		int height = 0;
		int width = getBoxWidth();
		int maxh = 0;
		int maxd = 0;
		int savew = 0;
		XSymbol wrapst = getStyleProperty(CssSymbol._white_space);
		int saves = 0;
		int spaces = 0;
		int wpad = context.getUnitValue(getUnitProperty(CssSymbol._word_spacing));
		// text-indent applies only when nothing is placed yet and this element is a block, that
		// is, to its first line.
		if ((py == 0) && (getStyleProperty(CssSymbol._display) == CssSymbol._block)) px = context.getUnitValue(getUnitProperty(CssSymbol._text_indent));
		XSymbol inflow = null;
		for (XhtmlNode line=sband; line!=uband; line=getNextInline(line)) {
			XhtmlNode next = getNextInline(line);
			inflow = getDisplayFlow(line);
			// Floated, hidden and block nodes take no part in line building.
			if (inflow != CssSymbol._inline) continue;
			int inlw = getInlineLeft(line) + getInlineRight(line);
			int boxw = line.getOuterWidth() + inlw;
			// A line ends after a forced break, or when this node would overflow the width and a
			// break opportunity lies past the line's first node; with no opportunity an overlong
			// line is kept whole.
			if ((saves == 1) || ((mband != xband) && ((px + boxw) > width))) {
				if (saves == 1) spaces = 0;
				if ((maxh + maxd) > height) height = maxh + maxd;
				// An overfull line widens the width used for its alignment.
				if (savew > width) width = savew;
				if (xband == line) px = 0;
				else {
					// Nodes already placed after the break opportunity move left so xband's x
					// offset becomes 0, and px drops by the same amount.
					int gap = -xband.getDeltaX();
					for (XhtmlNode band=xband; band!=line; band=getNextInline(band)) band.grow(gap,0);
					px += gap;
					}
				// The finished line runs from mband to xband; the returned y is that line's
				// bottom.
				py = composeOffsetLine(mband,xband,py,height,width,maxh,maxd,savew,spaces);
				savew = 0;
				mband = xband;
				height = maxh = maxd = spaces = 0;
				}
			// Forced breaks are br nodes and, in pre mode, end-of-line nodes; the flag takes
			// effect at the next node.
			saves = line.isXhtmlBreak() || ((wrapst == CssSymbol._pre) && line.isXhtmlEndOfLine()) ? 1 : 0;
			// Wrapping after white space needs a positive width and white-space normal; savew
			// keeps the width before this node so trailing space is not counted.
			if (((width > 0) && (wrapst == CssSymbol._normal) && line.isXhtmlWhiteSpace()) || saves == 1) {
				xband = next;
				savew = px;
				}
			int lineh = line.getLineHeight(context);
			int ahigh = line.getHeight();
			int bhigh = line.getDepth();
			int exHeight = context.getExHeight();
			int dy = 0;
			XSymbol valign = line.getStyleProperty(CssSymbol._vertical_align);
			// top, bottom and baseline start at 0 and top and bottom are moved in
			// composeOffsetLine; middle shifts by (ex - height + depth)/2, e.g. ex 8, height 6,
			// depth 2 gives 2; sub lowers by ex/2, super raises by 3ex/2, text-top and text-bottom
			// align to the font's ascent or descent.
			if ((valign == CssSymbol._top) || (valign == CssSymbol._bottom) || (valign == CssSymbol._baseline)) dy = 0;
			else if (valign == CssSymbol._middle) dy = (exHeight - ahigh + bhigh) / 2;
			else if (valign == CssSymbol._sub) dy = -exHeight / 2;
			else if (valign == CssSymbol._super) dy = 3 * exHeight / 2;
			else if (valign == CssSymbol._text_top) dy = context.getFontAscent() - ahigh;
			else if (valign == CssSymbol._text_bottom) dy = bhigh - context.getFontDescent();
			else {
				XSymbol units = line.getUnitProperty(CssSymbol._vertical_align);
				// Other values are lengths; a ratio unit scales the line height, e.g. numerator 1
				// over denominator 2 with line height 20 gives 10.
				if (UnitSymbol.isInternal(units)) dy = lineh * UnitSymbol.getUnitNumer(units) / UnitSymbol.getUnitDenom(units);
				else dy = context.getUnitValue(units);
				}
			// Replaced nodes carry their outer top and bottom in the line's height and depth.
			if (line.isXhtmlReplaced()) {
				ahigh += line.getBoxOuterTop();
				bhigh += line.getBoxOuterBottom();
				}
			// Raising a box by dy adds to its height above the baseline and takes the same from
			// its depth.
			ahigh += dy;
			bhigh -= dy;
			// The line keeps the largest line-height and the largest height and depth among its
			// nodes.
			if (lineh > height) height = lineh;
			if (ahigh > maxh) maxh = ahigh;
			if (bhigh > maxd) maxd = bhigh;
			line.setOffset(px + line.getBoxOuterLeft() + getInlineLeft(line),dy);
			// Outside pre, white space counts as one space advance however long it is, and white
			// space at a line start takes no room because px is still 0; word-spacing is added
			// only after white space.
			if (line.isXhtmlWhiteSpace()) {
				if (wrapst != CssSymbol._pre) boxw = context.getCharacterAdvance(' ') + inlw;
				if ((px > 0) || (wrapst == CssSymbol._pre)) px += boxw + wpad;
				}
			else {
				px += boxw;
				if (next == uband) savew = px;
				// spaces counts non-white-space nodes; justification spreads free room over the
				// gaps between them.
				spaces += 1;
				}
			}
		if ((maxh + maxd) > height) height = maxh + maxd;
		if (savew > width) width = savew;
		// The last line goes out with a count of 0, so it is never justified, and its bottom
		// becomes the new depth; with no inline nodes the depth is left as it was.
		setDepth(-composeOffsetLine(mband,uband,py,height,width,maxh,maxd,savew,0));
					}
	/**
	 * Aligns one line and returns the y of its bottom; adjust is the free space, width minus the
	 * used width savew, and stays 0 when no width is known.
	 */
	private int			composeOffsetLine(XhtmlNode sx,XhtmlNode ex,int py,int height,int width,int maxh,int maxd,int savew,int spaces) {
		XSymbol align = getStyleProperty(CssSymbol._text_align);
		int adjust = 0;
		if (width > 0) adjust = width - savew;
		int padding = 0;
		int extra = 0;
		// Justify needs at least two words: adjust 10 over 4 words gives padding 3 and extra 1, so
		// the words move by 0, 4, 7 and 10.
		if ((align == CssSymbol._justify) && (spaces > 1)) {
			padding = adjust / (spaces - 1);
			extra = adjust % (spaces - 1);
			}
		int adjust2 = 0;
		if (align == CssSymbol._center) adjust2 = adjust / 2;
		else if (align == CssSymbol._right) adjust2 = adjust;
		// The element's first line sets its height to the line's tallest part; later lines put the
		// baseline below the previous bottom py after the half-leading, e.g. height 20, maxh 12,
		// maxd 4 put the baseline 14 below py and the returned bottom 6 further down.
		if (getTotalHeight() == 0) setHeight(maxh);
		else py -= (height + maxh - maxd) / 2;
		XSymbol valign = null;
		XhtmlNode xa = null;
		for (XhtmlNode xh=sx; xh!=ex; xh=xa) {
			xa = getNextInline(xh);
			if (getDisplayFlow(xh) != CssSymbol._inline) continue;
			int dy = xh.getDeltaY();
			valign = xh.getStyleProperty(CssSymbol._vertical_align);
			// top and bottom alignment now move a node so its top meets maxh or its bottom meets
			// maxd.
			if (valign == CssSymbol._top) xh.grow(0,dy = maxh - xh.getHeight());
			else if (valign == CssSymbol._bottom) xh.grow(0,dy = xh.getDepth() - maxd);
			int ah = maxh - dy;
			int bh = maxd + dy;
			// Each node moves right by the running alignment shift and down to the line's
			// baseline.
			xh.grow(adjust2,py);
			// Non-replaced inline boxes grow to fill the line's height and depth around their own
			// offset.
			if (!xh.isXhtmlReplaced()) {
				xh.maxHeight(ah);
				xh.maxDepth(bh);
				}
			if (!xh.isXhtmlWhiteSpace()) {
				adjust2 += padding;
				if (extra-- > 0) ++adjust2;
				}
			}
		return (py - (height - maxh + maxd) / 2);
					}
	//---------------------------------------------------------------------------------------------
	// EXTENT MANAGEMENT
	//---------------------------------------------------------------------------------------------
	protected	void	composeExtentInline(GenContext context,boolean boxw) {
		int mhigh = 0;
		// This element's margins absorb children's only when no padding or border separates them.
		if ((getBoxPaddingTop() == 0) && (getBoxBorderTop() == 0)) mhigh = getBoxMarginTop();
		int mdepth = 0;
		if ((getBoxPaddingBottom() == 0) && (getBoxBorderBottom() == 0)) mdepth = getBoxMarginBottom();
		for (XhtmlNode i=getHead(); i!=null; i=getNext()) {
			if (!composeChild(i)) continue;
			if (!boxw) if (i.isXhtmlWhiteSpace()) continue;
			int px = i.getDeltaX();
			int py = i.getDeltaY();
			int height = i.getHeight();
			int depth = i.getDepth();
			int width = i.getWidth();
			int bhigh = i.getBoxMarginTop();
			int bdepth = i.getBoxMarginBottom();
			if (bhigh > mhigh) height += bhigh - mhigh;
			if (bdepth > mdepth) depth += bdepth - mdepth;
			depth += i.getBoxPaddingBottom();
			depth += i.getBoxBorderBottom();
			width += i.getBoxPaddingRight();
			width += i.getBoxBorderRight();
			if (boxw) width += i.getBoxMarginRight();
			maxHeight((height += i.getBoxBorderTop() + i.getBoxPaddingTop()) + py);
			maxDepth(depth - py);
			maxWidth(width + px);
			}
					}
	//---------------------------------------------------------------------------------------------
	// DESIGN COMPOSE
	//---------------------------------------------------------------------------------------------
	public	void		composePush(GenContext context) {
		// The font state for this element goes into the context after the base push, so children
		// composed afterwards see it.
		super.composePush(context);
		context.setFontFamily(getFontFamily());
		context.setFontShape(getFontShape());
		context.setFontSeries(getFontSeries());
		context.setFontSize(getFontSize(context));
					}
	public	void		composeChildren(GenContext context) {
		// Own horizontal box first, since children size themselves against this element's box
		// width.
		composeSpaces(context);
		for (XhtmlNode i=getHead(); i!=null; i=getNext()) if (composeChild(i)) i.compose(context);
		int boxWidth = 0;
		for (XhtmlNode i=getHead(); i!=null; i=getNext()) {
			if (!composeChild(i)) continue;
			int outerWidth = i.getOuterWidth();
			if (outerWidth > boxWidth) boxWidth = outerWidth;
			}
		// When a visible child's outer width exceeds the box width, the box widens to it and every
		// visible child is invalidated and composed again once, e.g. box 300 with a child of outer
		// width 350 becomes 350; no further widening pass follows.
		if (boxWidth <= getBoxWidth()) return;
		setBoxWidth(boxWidth);
		for (XhtmlNode i=getHead(); i!=null; i=getNext()) if (composeChild(i)) { i.invalidate(); i.compose(context); }
					}
	//---------------------------------------------------------------------------------------------
	// DESIGN COMPOSE
	//---------------------------------------------------------------------------------------------
	public	void		composeOffset(GenContext context) {
		// Rebuilds height and depth from scratch, splitting the children into runs of inline nodes
		// separated by block nodes.
		resetExtent();
		int bmarg = -1;
		// -1 keeps the first block's margin from collapsing with this element's top margin while
		// padding or a border lies between.
		if ((getBoxPaddingTop() == 0) && (getBoxBorderTop() == 0)) bmarg = getBoxMarginTop();
		XhtmlNode sband = getNextInline(null);
		XSymbol inflow = null;
		for (XhtmlNode line=sband; line!=null; line=getNextInline(line)) {
			XhtmlNode next = getNextInline(line);
			inflow = getDisplayFlow(line);
			// Hidden and floated nodes at the head of a run move the run start past them; inside a
			// run the line builder skips them.
			if (inflow == CssSymbol._none) {
				if (sband == line) sband = next;
				}
			else if (inflow == CssSymbol._float) {
				if (sband == line) sband = next;
				}
			else if (inflow != CssSymbol._inline) {
				// Inline content before a block stops margin collapsing with it.
				if (sband != line) bmarg = -1;
				composeOffsetInline(context,sband,line);
				bmarg = composeOffsetBlock(context,line,bmarg);
				sband = next;
				}
			}
		// Trailing inline content stops bottom collapsing; otherwise a larger last block bottom
		// margin moves onto this element's bottom margin.
		if (sband != null) bmarg = -1;
		if (bmarg > getBoxMarginBottom()) setBoxMarginBottom(bmarg);
		composeOffsetInline(context,sband,null);
		composeOffsetInline(context);
					}
	//---------------------------------------------------------------------------------------------
	// DESIGN COMPOSE
	//---------------------------------------------------------------------------------------------
	public	void		composeExtent(GenContext context) {
		// The extent covers visible non-white-space children and at least the box width.
		composeExtentInline(context,false);
		maxWidth(getBoxWidth());
					}
	//---------------------------------------------------------------------------------------------
	// DESIGN REDRAW
	//---------------------------------------------------------------------------------------------
	public	void		redrawPush(GenContext context) {
		super.redrawPush(context);
		// Edges grow outward from the content box, padding then border, with y increasing upward
		// so the bottom is y minus depth.
		int xLeft = getX();
		int xRight = getX() + getWidth();
		int yBottom = getY() - getDepth();
		int yTop = getY() + getHeight();
		int pLeft = xLeft - getBoxPaddingLeft();
		int pRight = xRight + getBoxPaddingRight();
		int pBottom = yBottom - getBoxPaddingBottom();
		int pTop = yTop + getBoxPaddingTop();
		int bLeft = pLeft - getBoxBorderLeft();
		int bRight = pRight + getBoxBorderRight();
		int bBottom = pBottom - getBoxBorderBottom();
		int bTop = pTop + getBoxBorderTop();
		XSymbol foreFill = getColorProperty(CssSymbol._color);
		// Without a color property the context's fore colour is kept, and it is restored after
		// each border.
		if (foreFill == null) foreFill = context.getForeColor();
		context.setForeColor(foreFill);
		context.setBackColor(getColorProperty(CssSymbol._background_color));
		// A side is painted only when its border has width and a style; top and bottom span the
		// full border width and left and right the full height, so the corners are covered by
		// both.
		if (pTop != bTop) {
			if (hasBorderStyle(CssSymbol._border_top_style)) {
				context.setForeColor(getColorProperty(CssSymbol._border_top_color));
				context.fillRect(bLeft,pTop,bRight - bLeft,bTop - pTop);
				context.setForeColor(foreFill);
				}
			}
		if (pRight != bRight) {
			if (hasBorderStyle(CssSymbol._border_right_style)) {
				context.setForeColor(getColorProperty(CssSymbol._border_right_color));
				context.fillRect(pRight,bBottom,bRight - pRight,bTop - bBottom);
				context.setForeColor(foreFill);
				}
			}
		if (pBottom != bBottom) {
			if (hasBorderStyle(CssSymbol._border_bottom_style)) {
				context.setForeColor(getColorProperty(CssSymbol._border_bottom_color));
				context.fillRect(bLeft,bBottom,bRight - bLeft,pBottom - bBottom);
				context.setForeColor(foreFill);
				}
			}
		if (pLeft != bLeft) {
			if (hasBorderStyle(CssSymbol._border_left_style)) {
				context.setForeColor(getColorProperty(CssSymbol._border_left_color));
				context.fillRect(bLeft,bBottom,pLeft - bLeft,bTop - bBottom);
				context.setForeColor(foreFill);
				}
			}
		// The padding box, content included, is cleared with eraseRect after the colours are set.
		context.eraseRect(pLeft,pBottom,pRight - pLeft,pTop - pBottom);
					}
	public	void		redrawChildren(GenContext context) {
		// Hidden children are not drawn.
		for (XhtmlNode i=getHead(); i!=null; i=getNext()) if (composeChild(i)) i.redraw(context);
					}
	} // END OF XhtmlElement.java
