/*
 * Turns keys, mouse gestures, menu commands and source text into edits of the ZxContent tree held
 * by ZGenDoc, and links an expression editor's cursor, undo history and template rules to a
 * MathEXRenderer that draws the document. Most edits follow one sequence: hide the cursor, change
 * the tree, invalidate the changed node, let the document rebuild through onReplace and onUpdate,
 * show the cursor again and save a history step. Keys and mouse releases become template names
 * through ZAccel. Before a template replaces anything, floatTemplate may walk the cursor outward
 * to find where it applies. Two scratch cursors, refreshed from the main cursor before each use,
 * resolve renderer nodes and mouse selections without moving the main cursor. A static field
 * records which view holds focus across all instances.
 */
package com.jallanix.editor.generic;

import com.jallanix.chars.XMLChar;
import com.jallanix.colors.ColorSymbol;
import com.jallanix.common.dialogs.FileDialog;
import com.jallanix.common.dialogs.TextAreaDialog;
import com.jallanix.common.dialogs.TextFieldDialog;
import com.jallanix.common.framework.DocType;
import com.jallanix.common.framework.GenSpeech;
import com.jallanix.common.framework.GenView;
import com.jallanix.common.menus.MenuKey;
import com.jallanix.common.nodes.NodePrint;
import com.jallanix.common.types.ZObject;
import com.jallanix.editor.component.MathEXEditor;
import com.jallanix.editor.component.MathEXPalette;
import com.jallanix.editor.dialogs.ZCustomDialog;
import com.jallanix.editor.dialogs.ZSourceDialog;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.editing.nodes.ZxCursor;
import com.jallanix.editor.editing.nodes.ZxLayout;
import com.jallanix.editor.editing.nodes.ZxPresent;
import com.jallanix.editor.editing.nodes.ZxTemplate;
import com.jallanix.editor.editing.ops.ExprHistory;
import com.jallanix.editor.editing.ops.ZAccel;
import com.jallanix.editor.editing.ops.ZxcToXml;
import com.jallanix.editor.editing.ops.ZxpToXml;
import com.jallanix.editor.opinfo.ConfigSymbol;
import com.jallanix.editor.opinfo.EntityRule;
import com.jallanix.editor.opinfo.InfixRule;
import com.jallanix.editor.opinfo.ItemDecl;
import com.jallanix.editor.opinfo.LayoutDecl;
import com.jallanix.editor.opinfo.PaletteList;
import com.jallanix.editor.opinfo.PrepareDecl;
import com.jallanix.editor.opinfo.TemplateDecl;
import com.jallanix.editor.opinfo.TemplateRef;
import com.jallanix.names.Namespace;
import com.jallanix.names.QName;
import com.jallanix.renderer.component.MathEXRenderer;
import com.jallanix.renderer.component.event.NodeListener;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XSymbol;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.JColorChooser;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class ZGenView extends ZView {

	/**
	 * Shared by every instance, so giving focus to one view makes the previous holder lose it;
	 * null when no element view has focus.
	 */
	private static ZGenView gotFocusView;
	/**
	 * Assigned only through setEditor and not in the constructor, so it stays null until that
	 * call; the palette methods pass it on as it is.
	 */
	private MathEXEditor editor;
	/**
	 * The cursor the user sees; edit commands read it, replace its node and move it.
	 */
	private ZxCursor cursor;
	/**
	 * Scratch cursors: initICursor and initJCursor copy the main cursor into them before a lookup,
	 * so resolving a node or building a mouse selection leaves the main cursor where it is.
	 */
	private ZxCursor icursor;
	private ZxCursor jcursor;
	private ExprHistory history;
	/**
	 * Node the cursor should move to after a template is applied, or null; applyTemplate writes it
	 * and onTemplate reads it right after that call.
	 */
	private ZxContent next;
	/**
	 * Set while the cursor is hidden, so nested hide and show calls hide it once and show it once;
	 * onShowCursor redraws only when this is set.
	 */
	private boolean hidden;
	/**
	 * When set, onStart activates the view at once.
	 */
	private boolean grabFocus;
	/**
	 * While set, floatTemplate does not move the cursor outward; key and mouse template insertions
	 * clear it afterwards, so a toggle through onEditQuote lasts for one insertion.
	 */
	private boolean quote;

	/**
	 * With Ctrl held, a key code found here is replaced by the character at the same index in
	 * controlChar, or in controlShiftChar when Shift is also held; for example Ctrl+Shift+[ is at
	 * index 4 and gives '{'. The three arrays must keep the same length and order.
	 */
	static private int[] controlCode = {
		KeyEvent.VK_EQUALS,
		KeyEvent.VK_MINUS,
		KeyEvent.VK_COMMA,
		KeyEvent.VK_PERIOD,
		KeyEvent.VK_OPEN_BRACKET,
		KeyEvent.VK_CLOSE_BRACKET,
		KeyEvent.VK_ADD,
		KeyEvent.VK_SUBTRACT,
		KeyEvent.VK_MULTIPLY,
		KeyEvent.VK_DIVIDE,
		KeyEvent.VK_DECIMAL
	};
	static private char[] controlChar = {
		'=', '-', ',', '.', '[', ']', '+', '-', '*', '/', '.'
	};
	static private char[] controlShiftChar = {
		'+', '_', '<', '>', '{', '}', '+', '-', '*', '/', '.'
	};
	
	public ZGenView(ZGenDoc document) {
		super(document);
		createMembers();
	}

	/**
	 * Builds the renderer first, then the three cursors and the history, each given this view; all
	 * three flags start cleared.
	 */
	private void createMembers() {
		setRenderer(createRenderer());
		setCursor(new ZxCursor(this));
		setICursor(new ZxCursor(this));
		setJCursor(new ZxCursor(this));
		setHistory(new ExprHistory(this));
		hidden = false;
		grabFocus = false;
		quote = false;
	}
	
	private void destroyMembers() {
	}
	
	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}

	/**
	 * The returned renderer overrides route node queries, current-node changes, source edits and
	 * file loads back into this view, so renderer and editor share one notion of the current node.
	 */
	protected MathEXRenderer createRenderer() {
		return new MathEXRenderer(DocType.xhtml()) {
			private static final long serialVersionUID = 1L;
			// A node that is the renderer node of its presentation gets an ExprListener tied to
			// that node's content; any other node keeps the default listener. The lookup goes
			// through the scratch cursor, so the main cursor does not move.
			protected NodeListener createNodeListener(Node node) {
				ZxPresent present = ZGenView.this.getPresentNode(node);
				ZxContent content = present.getContent();
				if (present.getRendererNode() == node) {
					return new ExprListener(this, content);
				}
				return super.createNodeListener(node);
			}
			protected Node getBoundingNode() {
				ZGenDoc document = ZGenView.this.getDocument();
				Node node = getDocumentElement();
				// For math documents the bounding node is the last child of the last child of the
				// document element rather than the element itself.
				if (DocType.isMath(document.getDocumentType())) {
					node = node.getLastChild().getLastChild();
				}
				return node;
			}
			public void redraw() {
				// Cursor colours are applied before the renderer draws, and onRedraw runs after it
				// has drawn.
				ZGenView.this.onColors();
				super.redraw();
				ZGenView.this.onRedraw();
			}
			public String getMmlPosition(Node node) {
				return ZGenView.this.getMmlPosition(node);
			}
			public Node getNode(String path) {
				return ZGenView.this.getNode(path);
			}
			public Node getCurrentNode() {
				return ZGenView.this.getCurrentNode();
			}
			public void setCurrentNode(Node node) {
				// The renderer's own record is updated first; the view then moves the cursor and
				// saves history only when the node differs from the current one.
				super.setCurrentNode(node);
				ZGenView.this.setCurrentNode(node);
			}
			public void moveCurrentNode(String direction) {
				ZGenView.this.moveCurrentNode(direction);
			}
			public String getMmlPresent(Node node) {
				return ZGenView.this.getMmlPresent(node);
			}
			public void setMmlPresent(Node node, String source) {
				ZGenView.this.setMmlPresent(node, source);
			}
			public void showStatusLine(String source) {
				ZGenView.this.showStatusLine(source);
			}
			public void showDocument(String filename) {
				ZGenView.this.showDocument(filename);
			}
			public void setMathFontSize(String size) {
				super.setMathFontSize(size);
				// After the renderer changes size, the app's font size follows only when this view
				// is the active one.
				ZGenView.this.updateFontSize();
			}
			public void setDocumentType(String name) {
				// The name given is stored as the document's public id.
				ZGenView.this.getDocument().setPublicId(name);
			}
			public void loadXhtmlSource() {
				loadXhtmlSource(ZGenView.this.getDocument().getPathName());
			}
			public void loadXhtmlSource(String filename) {
				// Loads the file as XHTML into the document and updates the view only when the
				// load reports success.
				if (ZGenView.this.getDocument().onOpenDocument(DocType.xhtml(), filename)) {
					ZGenView.this.onUpdate();
				}
			}
			public void saveXhtmlSource() {
				saveXhtmlSource(ZGenView.this.getDocument().getPathName());
			}
			public void saveXhtmlSource(String filename) {
				ZGenView.this.getDocument().onSaveDocument(DocType.xhtml(), filename);
			}
		};
	}

	public ZGenApp getApp() {
		return (ZGenApp) getGenApp();
	}
	
	public ZGenDoc getDocument() {
		return (ZGenDoc) getGenDocument();
	}
	
	public MathEXEditor getEditor() {
		return editor;
	}

	public void setEditor(MathEXEditor editor) {
		this.editor = editor;
	}

	public BufferedImage getImage() {
		return getRenderer().getImage();
	}
	
	public String getPostscript() {
		return getRenderer().getPostscript();
	}

	public XSymbol getMathAttribute(Element element, XSymbol attribute) {
		// Reads the attribute by name from the renderer and turns the text into an MmlSymbol; a
		// missing attribute gives null.
		String value = getRenderer().getMathAttribute(element, attribute.getName());
		if (value == null)
			return null;
		return MmlSymbol.get(value);
	}

	public void setMathAttribute(Element element, XSymbol attribute, XSymbol value) {
		// A null value leaves the attribute as it is rather than removing it.
		if (value == null)
			return;
		getRenderer().setMathAttribute(element, attribute.getName(), value.getName());
	}

	public int getHeight() {
		return getRenderer().getMathHeight();
	}
	
	public int getDepth() {
		return getRenderer().getMathDepth();
	}

	public int getWidth() {
		return getRenderer().getMathWidth();
	}

	public ZxCursor getCursor() {
		return cursor;
	}

	public void setCursor(ZxCursor cursor) {
		this.cursor = cursor;
	}
	
	/**
	 * Copies the main cursor's state into the scratch cursor and returns it, so each lookup starts
	 * from where the main cursor is.
	 */
	private ZxCursor initICursor() {
		getICursor().copyMembers(getCursor());
		return getICursor();
	}

	private ZxCursor getICursor() {
		return icursor;
	}

	private void setICursor(ZxCursor cursor) {
		this.icursor = cursor;
	}

	private ZxCursor initJCursor() {
		getJCursor().copyMembers(getCursor());
		return getJCursor();
	}

	private ZxCursor getJCursor() {
		return jcursor;
	}

	private void setJCursor(ZxCursor cursor) {
		this.jcursor = cursor;
	}

	public ExprHistory getHistory() {
		return history;
	}

	public void setHistory(ExprHistory history) {
		this.history = history;
	}
	
	public void resetHistory() {
		getHistory().reset();
	}
	
	private void updateHistory() {
		// Refreshes the toolbars after any change to the history.
		getApp().updateToolbars();
	}

	private void saveHistory() {
		// Records a history step and refreshes the toolbars; edit methods call it once their
		// change is complete.
		getHistory().save();
		updateHistory();
	}
	
	private void restoreHistory() {
		// Goes back to the last saved history state; floatTemplate uses it when an apply template
		// found no node to close.
		getHistory().restore();
		updateHistory();
	}
	
	private ZxContent getTemplateNext() {
		return next;
	}

	private void setTemplateNext(ZxContent next) {
		this.next = next;
	}
	
	public boolean getGrabFocus() {
		return grabFocus;
	}

	public void setGrabFocus(boolean grabFocus) {
		this.grabFocus = grabFocus;
	}

	public boolean getQuote() {
		return quote;
	}

	public void setQuote(boolean quote) {
		this.quote = quote;
	}

	protected void updateFontSize() {
		if (getApp().isActiveView(this)) {
			getApp().setFontSize(getFontSize());
		}
	}
	
	protected ZxContent getCurrent() {
		return getCursor().getContent();
	}
	
	protected void setCurrent(ZxContent content) {
		// Replaces the node under the cursor with the given content through the cursor itself.
		getCursor().onReplace(content);
	}
	
	protected ZxContent getContentNode(Node node) {
		// Resolves a renderer node to its content node through the scratch cursor; the main cursor
		// is untouched.
		initICursor().moveToNode(node);
		return getICursor().getContent();
	}
	
	protected ZxPresent getPresentNode(Node node) {
		initICursor().moveToNode(node);
		return getICursor().getPresent();
	}
	
	/**
	 * Shapes a parsed tree for a math-mode slot: a math element holding only an empty mrow loses
	 * it, an empty math element gets a box placeholder, and a math element with one argument gives
	 * way to that argument. For example math(mrow()) becomes math(), then math(box), and the box
	 * is returned. The tree passed in is changed in place; other content is returned unchanged.
	 */
	private ZxContent getMathContent(ZxContent content) {
		if (content == null)
			return null;
		if (content.isApply(MmlSymbol._math, 1) && content.getNth(1).isApply(MmlSymbol._mrow, 0)) {
			content.removeTail();
		}
		if (content.isApply(MmlSymbol._math, 0)) {
			ZxContent single = (ZxContent) content.createApply(MmlSymbol._box);
			content.addTail(single);
		}
		if (content.isApply(MmlSymbol._math, 1)) {
			content = content.getChild(1);
		}
		return content;
	}

	/**
	 * The same three steps as getMathContent, applied to presentation trees.
	 */
	private ZxPresent getMathPresent(ZxPresent present) {
		if (present == null)
			return null;
		if (present.isApply(MmlSymbol._math, 1) && present.getNth(1).isApply(MmlSymbol._mrow, 0)) {
			present.removeTail();
		}
		if (present.isApply(MmlSymbol._math, 0)) {
			ZxPresent single = (ZxPresent) present.createApply(MmlSymbol._box);
			present.addTail(single);
		}
		if (present.isApply(MmlSymbol._math, 1)) {
			present = present.getChild(1);
		}
		return present;
	}

	/**
	 * Unwraps a one-argument function wrapper, then a one-argument ci wrapper, and keeps the
	 * result only if it is a bare symbol; anything else gives null, so an operator slot receives
	 * only a symbol.
	 */
	private ZxContent getOpContent(ZxContent content) {
		if (content == null)
			return null;
		if (content.isApply(MmlSymbol._function, 1)) {
			content = content.getChild(1);
		}
		if (content.isApply(MmlSymbol._ci, 1)) {
			content = content.getChild(1);
		}
		if (!content.isSymbol()) {
			content = null;
		}
		return content;
	}

	private ZxContent getNodeContent(ZxContent content) {
		if (content == null)
			return null;
		// A bare symbol is wrapped in a text container that LayoutDecl builds from the cursor and
		// its current node; other content is returned as it is.
		if (content.isSymbol()) {
			ZxCursor cursor = getCursor();
			ZxContent current = getCurrent();
			content = LayoutDecl.createTextContainer(cursor, current, content);
		}
		return content;
	}
	
	public ZObject getNamespaceContext(ZxContent content) {
		return getDocument().getNamespaceContext(content);
	}

	/**
	 * Operators are printed through their parent: the parent is converted to XML and only the
	 * first child of the result is printed. Null content or a failed conversion gives an empty
	 * string. Publish options come from the app before printing.
	 */
	private String printContent(ZxContent content) {
		if (content == null)
			return "";
		boolean op = content.isOp();
		if (op) {
			content = content.getParent();
		}
		Document doc = getDocument().getRendererDocument();
		getNamespaceContext(content);
		Node node = ZxcToXml.zxcToXml(doc, content);
		if (node == null)
			return "";
		if (op) {
			node = node.getFirstChild();
		}
		NodePrint.setPublishOptions(getApp());
		return NodePrint.printNode(node);
	}

	/**
	 * Prints the renderer node already built for the presentation instead of converting the tree
	 * again.
	 */
	private String printPresent(ZxPresent present) {
		if (present == null)
			return "";
		ZxContent content = present.getContent();
		getNamespaceContext(content);
		Node node = present.getRendererNode();
		NodePrint.setPublishOptions(getApp());
		return NodePrint.printNode(node);
	}

	private ZxContent parseContent(int doctype, String text) {
		// Parses the text with the document's parser for the given document type, then converts
		// the XML into a content tree.
		return ZxcToXml.zxcFrXml(getDocument().parseSource(doctype, text));
	}

	private ZxPresent parsePresent(int doctype, String text) {
		return ZxpToXml.zxpFrXml(getDocument().parseSource(doctype, text));
	}

	/**
	 * Asks for a qualified name and resolves its prefix against the namespaces in scope at
	 * content; a cancelled dialog gives null.
	 */
	private XSymbol getSymbolDialog(String message, ZxContent content) {
		TextFieldDialog dialog = new TextFieldDialog(this);
		dialog.setTitle(message);
		dialog.doModal();
		String input = dialog.getValue();
		if (input == null)
			return null;
		ZObject ns = getNamespaceContext(content);
		return Namespace.getSymbolFromQName(ns, input);
	}

	/**
	 * Variant with a preset value: a global name becomes a ConfigSymbol directly, any other input
	 * is resolved in the default namespace in scope at content.
	 */
	private XSymbol getSymbolDialog(String message, String value, ZxContent content) {
		TextFieldDialog dialog = new TextFieldDialog(this);
		dialog.setTitle(message);
		if (value != null)
			dialog.setValue(value);
		dialog.doModal();
		String input = dialog.getValue();
		if (input == null)
			return null;
		if (XMLChar.isGlobalName(input)) {
			return ConfigSymbol.get(input);
		}
		ZObject ns = getNamespaceContext(content);
		return Namespace.getDefaultSymbol(ns, input);
	}

	public Node getCurrentNode() {
		ZxCursor cursor = getCursor();
		ZxPresent present = cursor.getPresent();
		return present.getRendererNode();
	}

	public void setCurrentNode(Node node) {
		// Selecting the node that is already current does nothing, so repeated renderer
		// notifications add no history steps.
		if (node != getCurrentNode()) {
			onMouse(node);
			saveHistory();
		}
	}
	
	/**
	 * Maps direction words from the renderer to cursor moves between a hide and a show; null or an
	 * unknown word moves nothing but still hides, shows and redraws the cursor.
	 */
	public void moveCurrentNode(String direction) {
		onHideCursor();
		if (direction != null) {
			if (direction.equals("out")) {
				getCursor().onOut();
			} else if (direction.equals("in")) {
				getCursor().onIn();
			} else if (direction.equals("left")) {
				getCursor().onSiblingLeft();
			} else if (direction.equals("right")) {
				getCursor().onSiblingRight();
			} else if (direction.equals("home")) {
				getCursor().onSiblingHome();
			} else if (direction.equals("end")) {
				getCursor().onSiblingEnd();
			} else if (direction.equals("root")) {
				getCursor().onRoot();
			} else if (direction.equals("leaf")) {
				getCursor().onLeaf();
			}
		}
		onShowCursor();
	}

	public String getMmlPosition(Node node) {
		// The content writes its own position into the buffer between the two parentheses.
		StringBuffer buffer = new StringBuffer();
		buffer.append("(");
		ZxContent content = getContentNode(node);
		content.getPosition(buffer);
		buffer.append(")");
		return buffer.toString();
	}

	/**
	 * Parses the path as an expression whose children are argument indices and walks down from the
	 * document root, taking that argument at each step; a symbol that is not a decimal number
	 * makes parseInt throw. The walk stops at a child that is not a symbol or an index with no
	 * argument. The result is the renderer node of the deepest visited node that has a
	 * presentation; for example the path (1 2) visits argument 1 of the root, then argument 2 of
	 * that.
	 */
	public Node getNode(String path) {
		ZxContent document = getDocument().getContent();
		ZxContent parent = document;
		ZObject ns = getNamespaceContext(document);
		ZxContent node = ZxContent.parseZxContent(ns, path);
		int count = node.getCount();
		for (int i = 0; i < count; i += 1) {
			ZxContent child = (ZxContent) node.getNth(i);
			XSymbol op = child.getSymbol();
			if (op == null)
				break;
			int index = Integer.parseInt(op.getName());
			ZxContent test = (ZxContent) parent.getApplyArg(index);
			if (test == null)
				break;
			parent = test;
			if (test.getPresent() != null) {
				document = test;
			}
		}
		return document.getPresent().getRendererNode();
	}
	
	public String getMmlCurrent() {
		return printContent(getCurrent());
	}

	/**
	 * Replaces the cursor's node with MathML parsed in the document type of the parent's default
	 * namespace. The tree is then fitted to the slot: math mode unwraps it through getMathContent,
	 * an operator slot accepts only a bare symbol, other slots wrap bare symbols, and a token slot
	 * rejects anything that is not one of its tokens. Any rejection returns without change. A done
	 * node replaces the whole document content; otherwise a selection is first grouped by
	 * onExtend. The rebuild starts at the parent, or at the new content when there is none.
	 */
	public void setMmlCurrent(String value) {
		ZxContent oldContent = getCurrent();
		ZxContent parentContent = getCursor().getParentContent();
		int doctype = DocType.getNamespaceDocumentType(Namespace.getDefaultNsName(getNamespaceContext(parentContent)));
		ZxContent newContent = parseContent(doctype, value);
		if (newContent == null)
			return;
		if (oldContent.isMathMode()) {
			newContent = getMathContent(newContent);
		}
		if (oldContent.isOp()) {
			newContent = getOpContent(newContent);
		} else {
			newContent = getNodeContent(newContent);
		}
		if (oldContent.isTokenMode() && !oldContent.isToken(newContent)) {
			newContent = null;
		}
		if (newContent == null)
			return;
		if (oldContent.isDone()) {
			getDocument().setContent(newContent);
		} else {
			onExtend();
			setCurrent(newContent);
		}
		if (parentContent == null)
			parentContent = newContent;
		onReplace(parentContent);
	}
	
	public String getMmlContent(Node node) {
		return printContent(getContentNode(node));
	}

	/**
	 * Replaces the content of the node's subtree with parsed MathML, passed through
	 * getMathContent; unlike setMmlCurrent there are no operator or token checks, and the rebuild
	 * starts at the new content.
	 */
	public void setMmlContent(Node node, String value) {
		ZxContent oldContent = getContentNode(node);
		ZObject ns = getNamespaceContext(oldContent);
		int doctype = DocType.getNamespaceDocumentType(Namespace.getDefaultNsName(ns));
		ZxContent newContent = parseContent(doctype, value);
		newContent = getMathContent(newContent);
		if (newContent != null) {
			getDocument().setContent(oldContent, newContent);
			onReplace(newContent);
		}
	}

	/**
	 * Prints with the cursor hidden and shows it again afterwards; a CDATA section holding one
	 * space becomes a plain space in the returned text.
	 */
	public String getMmlPresent(Node node) {
		onHideCursor();
		String value = printPresent(getPresentNode(node));
		onShowCursor();
		return value.replaceAll("<!\\[CDATA\\[ ]]>", " ");
	}

	/**
	 * Parses presentation MathML, shapes it with getMathPresent and attaches it as the
	 * presentation of the node's content, then rebuilds from that content.
	 */
	public void setMmlPresent(Node node, String value) {
		ZxContent oldContent = getContentNode(node);
		ZObject ns = getNamespaceContext(oldContent);
		int doctype = DocType.getNamespaceDocumentType(Namespace.getDefaultNsName(ns));
		ZxPresent newPresent = parsePresent(doctype, value);
		newPresent = getMathPresent(newPresent);
		if (newPresent != null) {
			getDocument().setPresent(oldContent, newPresent);
			onReplace(newPresent.getContent());
		}
	}

	/**
	 * Prints the current node in the editor's own expression syntax, with the namespaces in scope
	 * at that node.
	 */
	public String getZedCurrent() {
		ZxContent content = getCurrent();
		ZObject ns = getNamespaceContext(content);
		return content.print(ns);
	}

	/**
	 * The same checks and steps as setMmlCurrent, but the text is parsed in the expression syntax
	 * instead of as MathML; onDelete uses it with (box) to leave a placeholder.
	 */
	public void setZedCurrent(String value) {
		ZxContent oldContent = getCurrent();
		ZxContent parentContent = getCursor().getParentContent();
		ZObject ns = getNamespaceContext(parentContent);
		ZxContent newContent = ZxContent.parseZxContent(ns, value);
		if (newContent == null)
			return;
		if (oldContent.isMathMode()) {
			newContent = getMathContent(newContent);
		}
		if (oldContent.isOp()) {
			newContent = getOpContent(newContent);
		} else {
			newContent = getNodeContent(newContent);
		}
		if (oldContent.isTokenMode() && !oldContent.isToken(newContent)) {
			newContent = null;
		}
		if (newContent == null)
			return;
		if (oldContent.isDone()) {
			getDocument().setContent(newContent);
		} else {
			onExtend();
			setCurrent(newContent);
		}
		if (parentContent == null)
			parentContent = newContent;
		onReplace(parentContent);
	}

	public String getZedContent(Node node) {
		ZxContent content = getContentNode(node);
		ZObject ns = getNamespaceContext(content);
		return content.print(ns);
	}

	/**
	 * Expression-syntax counterpart of setMmlContent, including the getMathContent step.
	 */
	public void setZedContent(Node node, String value) {
		ZxContent oldContent = getContentNode(node);
		ZObject ns = getNamespaceContext(oldContent);
		ZxContent newContent = ZxContent.parseZxContent(ns, value);
		newContent = getMathContent(newContent);
		if (newContent != null) {
			getDocument().setContent(oldContent, newContent);
			onReplace(newContent);
		}
	}

	public String getZedPresent(Node node) {
		ZxPresent present = getPresentNode(node);
		ZxContent content = present.getContent();
		ZObject ns = getNamespaceContext(content);
		return present.print(ns);
	}

	/**
	 * Expression-syntax counterpart of setMmlPresent.
	 */
	public void setZedPresent(Node node, String value) {
		ZxContent oldContent = getContentNode(node);
		ZObject ns = getNamespaceContext(oldContent);
		ZxPresent newPresent = ZxPresent.parseZxPresent(ns, value);
		newPresent = getMathPresent(newPresent);
		if (newPresent != null) {
			getDocument().setPresent(oldContent, newPresent);
			onReplace(newPresent.getContent());
		}
	}

	/*
	 * ZView creation
	 */

	public boolean onCreate() {
		// Component setup runs only after the base creation succeeds.
		if (!super.onCreate())
			return false;
		if (!onCreateComponent())
			return false;
		return true;
	}

	public boolean onCreateComponent() {
		// Applies the app's font size to the renderer and registers this view as its listener.
		ZGenApp app = getApp();
		String size = app.getFontSize();
		getRenderer().setMathFontSize(size);
		getRenderer().addMathEXListener(this);
		return true;
	}

	public void onActive() {
		super.onActive();
		// Activation also sends a done cursor to the left end of the document through onRoot.
		onRoot();
	}

	public void onStart() {
		if (getGrabFocus()) {
			onActive();
		}
	}

	public void onUpdate() {
		// Base update first, then the document, then the cursor colours.
		super.onUpdate();
		getDocument().onUpdate();
		getCursor().onColors();
	}

	public void onColors() {
		getCursor().onColors();
	}

	public void onRefresh() {
		// Lays out the cursor again, refreshes the document and updates, all while the cursor is
		// hidden.
		onHideCursor();
		getCursor().onLayout();
		getDocument().onRefresh();
		onUpdate();
		onShowCursor();
	}

	/**
	 * Common end of an edit: invalidate the given node and everything under it, let the document
	 * rebuild, update, show the cursor and record one history step.
	 */
	public void onReplace(ZxContent content) {
		onHideCursor();
		content.invalidateAll();
		content.invalidate();
		getDocument().onReplace();
		onUpdate();
		onShowCursor();
		saveHistory();
	}

	public void onHideCursor() {
		if (!hidden) {
			getCursor().onHide();
			hidden = true;
		}
	}

	/**
	 * Shows the cursor, redraws and passes the current node to the renderer; the renderer's
	 * override calls back into setCurrentNode, which finds the same node already current and does
	 * nothing.
	 */
	public void onShowCursor() {
		if (hidden) {
			getCursor().onShow();
			redraw();
			hidden = false;
			getRenderer().setCurrentNode(getCurrentNode());
		}
	}
	
	/**
	 * Finds the node with the scratch cursor, then moves the main cursor to match it.
	 */
	public void onNodeCursor(ZxContent content) {
		initICursor().moveToNode(content);
		getCursor().moveToCursor(getICursor());
	}

	public void onNodeCursor(Node node) {
		initICursor().moveToNode(node);
		getCursor().moveToCursor(getICursor());
	}

	/**
	 * Same lookup as onNodeCursor, but the main cursor's selection is extended to the node instead
	 * of moved.
	 */
	public void onExtendNode(ZxContent content) {
		initICursor().moveToNode(content);
		getCursor().extendToCursor(getICursor());
	}

	public void onExtendNode(Node node) {
		initICursor().moveToNode(node);
		getCursor().extendToCursor(getICursor());
	}

	/**
	 * Moves to the node, then switches the cursor side: a cursor on the left side is set to the
	 * right side and onPlaceLeft runs; otherwise it is set to the left side and onPlaceRight runs.
	 */
	public void onBoxNode(ZxContent content) {
		onNodeCursor(content);
		if (getCursor().isLeftSide()) {
			getCursor().setRightSide();
			getCursor().onPlaceLeft();
		} else {
			getCursor().setLeftSide();
			getCursor().onPlaceRight();
		}
	}

	public void onCopy() {
		onCopyData(getCopyData());
	}
	
	public void onPaste() {
		setPasteData(onPasteData());
	}
	
	/**
	 * An extended selection of an associative parent is copied as the group that onExtend makes of
	 * it before a cut deletes it; the document itself is left as it is.
	 */
	protected String getCopyData() {
		ZxContent parentContent = getCursor().getParentContent();
		// Without a selection of nonzero width inside an associative parent, the current node is
		// copied as MathML.
		if (getCursor().getWidth() == 0 || parentContent == null || !parentContent.isAssoc())
			return getMmlCurrent();
		// The group is a new apply of the parent's own operator holding copies of the arguments
		// from head to tail inclusive; with arguments a, b, c, d, head at b and tail at c, the
		// copy holds b and c.
		ZxContent group = (ZxContent) parentContent.createApply(parentContent);
		int tail = parentContent.getApplyIndex(getCursor().getTail());
		for (int i = parentContent.getApplyIndex(getCursor().getHead()); i <= tail; i++)
			group.addTail(ZxContent.copyZxContent(parentContent.getApplyArg(i)));
		return printContent(group);
	}

	protected void setPasteData(String data) {
		// Null data is ignored; otherwise the view is activated and the text replaces the current
		// node as MathML.
		if (data != null) {
			onActive();
			setMmlCurrent(data);
		}
	}

	public void onDelete() {
		ZxContent current = getCurrent();
		ZxContent parentContent = getCursor().getParentContent();
		// Operators are left as they are. A token-mode node runs the delete command and rebuilds
		// from its parent; any other node becomes an empty box placeholder.
		if (current.isOp()) {
			return;
		}
		if (current.isTokenMode()) {
			onCommand("(edit delete)");
			onReplace(parentContent);
		} else {
			setZedCurrent("(box)");
		}
	}

	public void onDone() {
		getCursor().onDone();
	}
	
	public void onRoot() {
		// Only a done cursor moves, to the left end of the document.
		if (getCursor().isDone()) {
			onHideCursor();
			getCursor().onDocLeft();
			onShowCursor();
		}
	}

	public void onMouse(Node node) {
		onHideCursor();
		onNodeCursor(node);
		onShowCursor();
	}
	
	public String getPaletteNames() {
		return PaletteList.getPaletteNames();
	}

	public MathEXPalette onGetPalette(String name) {
		return PaletteList.getPalette(name, getEditor());
	}

	public boolean onShowPalette(String name) {
		return PaletteList.showPalette(name, getEditor());
	}

	public boolean onHidePalette(String name) {
		return PaletteList.hidePalette(name, getEditor());
	}
	
	private void onPrepare(XSymbol name) {
		// Runs the prepare template that PrepareDecl picks for the cursor and name, if any, ahead
		// of the real template; onCommand and onTemplate save no history step for a PrepareDecl.
		TemplateDecl decl = PrepareDecl.getPrepare(getCursor(), name);
		if (decl != null) {
			onApplyTemplate(null, decl);
		}
	}
	
	private void onExtend() {
		// When the cursor spans a selection inside an associative parent, the selected arguments
		// are grouped into one node by the assoc insert command, so the following replacement or
		// template acts on that group.
		if (getCursor().getWidth() == 0)
			return;
		ZxContent parentContent = getCursor().getParentContent();
		if (parentContent != null && parentContent.isAssoc()) {
			onCommand("(assoc insert)");
		}
	}

	private void onCommand(String command) {
		// The command is parsed with no namespace context and applied to the main cursor; text
		// that does not parse is ignored.
		ZObject ns = null;
		ZxTemplate zed = ZxTemplate.parseZxTemplate(ns, command);
		if (zed != null) {
			zed.applyCommand(getCursor());
		}
	}
	
	public void onInsertAttributeCurrent() {
		ZxContent content = getCurrent();
		// Climbs from the current node to the nearest apply and beeps when there is none.
		while (content != null && !content.isApply()) {
			content = content.getParent();
		}
		if (content == null) {
			onBeep();
		} else {
			onInsertAttribute(content);
		}
	}
	
	public void onInsertAttributeElement() {
		ZxContent content = getCurrent();
		XSymbol symbol = getSymbolDialog("Insert Attribute Element", content);
		if (symbol == null)
			return;
		// Climbs from the current node, itself included, to the nearest apply of the element named
		// in the dialog.
		while (content != null && !content.isApply(symbol)) {
			content = content.getParent();
		}
		if (content == null) {
			onBeep();
		} else {
			onInsertAttribute(content);
		}
	}
	
	private void onInsertAttribute(ZxContent content) {
		// Asks for the attribute name, then its value with the present value filled in; a
		// cancelled name dialog stops here.
		XSymbol attribute = getSymbolDialog("Insert Attribute Name", content);
		if (attribute == null)
			return;
		XSymbol value = content.getAttribute(attribute);
		value = getSymbolDialog("Insert Attribute Value", value == null ? null : value.getName(), content);
		content.setAttribute(attribute, value);
		onReplace(content);
	}

	public void onInsertEntity() {
		// The name is read without a namespace context and must pass the entity-name check, or the
		// view beeps.
		XSymbol symbol = getSymbolDialog("Insert Entity Name", null, null);
		if (symbol == null)
			return;
		if (QName.checkEntityName(symbol.getName())) {
			onInsertEntity(symbol);
		} else {
			onBeep();
		}
	}
	
	private void onInsertEntity(XSymbol symbol) {
		// Runs the entity prepare step, then inserts the reference text built from the name; the
		// name amp gives &amp;.
		XSymbol name = EntityRule.getEntityName();
		onPrepare(name);
		TemplateDecl decl = EntityRule.getEntity(getCursor());
		if (decl != null) {
			onTemplate(ConfigSymbol.get("&" + symbol.getName() + ";"), decl);
		}
		onShowCursor();
	}

	public void onInsertTemplate() {
		XSymbol name = getSymbolDialog("Insert Template", null, getCurrent());
		if (name != null) {
			onInsertTemplate(name, true);
		}
	}

	public void onInsertTemplate(String name) {
		if (name != null) {
			onInsertTemplate(ConfigSymbol.get(name), true);
		}
	}
	
	/**
	 * With refer set, the template is looked up by reference, and none is taken when the cursor is
	 * on an operator, which sends onApplyTemplate to its infix rule. Without refer, as for keys
	 * and the mouse, the declaration is looked up directly.
	 */
	private void onInsertTemplate(XSymbol name, boolean refer) {
		onPrepare(name);
		TemplateDecl decl = null;
		if (refer) {
			if (!getCurrent().isOp())
				decl = TemplateRef.getTemplate(getCursor(), name);
		} else {
			decl = TemplateDecl.getTemplate(getCursor(), name);
		}
		onApplyTemplate(name, decl);
	}

	public void onApplyTemplate(String template) {
		// Applies a template written out in template syntax, such as the one onCustom passes,
		// after the unnamed prepare step.
		onPrepare(null);
		ZxTemplate zed = ZxTemplate.parseZxTemplate(null, template);
		onApplyTemplate(null, TemplateDecl.parseTemplate(zed));
	}
	
	/**
	 * Dispatches on the declaration: none tries an infix rule when the cursor is on an operator;
	 * submit shows the cursor and submits; a command acts on the cursor; any other builds a
	 * template. Every branch ends with the cursor shown.
	 */
	private void onApplyTemplate(XSymbol name, TemplateDecl decl) {
		if (decl == null) {
			if (getCurrent().isOp()) {
				onInfixTemplate(name);
			}
			onShowCursor();
		} else if (decl.isSubmit()) {
			onShowCursor();
			onSubmit();
		} else if (decl.isCommand()) {
			onCommand(decl);
		} else {
			onTemplate(name, decl);
			onShowCursor();
		}
	}
	
	private void onInfixTemplate(XSymbol name) {
		TemplateDecl decl = InfixRule.getInfix(getCursor(), name);
		if (decl != null) {
			onInfixTemplate(decl);
		}
	}
	
	/**
	 * Rewrites the expression around an operator with an infix rule. When the parent has more than
	 * two arguments, the cursor moves one sibling toward its side, extends twice back, and the
	 * selection is grouped by assoc insert, so the rule sees that group; otherwise the cursor
	 * steps out to the parent.
	 */
	private void onInfixTemplate(TemplateDecl decl) {
		ZxContent parent = getCursor().getParentContent();
		XSymbol side = getCursor().getSide();
		onHideCursor();
		if (parent.getApplyArgc() > 2) {
			if (getCursor().isRightSide()) {
				onCommand("(cursor sibling right)");
				onCommand("(cursor extend left)");
				onCommand("(cursor extend left)");
			} else {
				onCommand("(cursor sibling left)");
				onCommand("(cursor extend right)");
				onCommand("(cursor extend right)");
			}
			onCommand("(assoc insert)");
			parent = getCursor().getContent();
		} else {
			getCursor().out();
		}
		ZxContent oldContent = parent;
		ZxContent newContent = decl.getAction().applyInfix(oldContent);
		newContent.invalidateAll();
		newContent.invalidate();
		setCurrent(newContent);
		getDocument().onReplace();
		onUpdate();
		// The cursor ends on the new expression's operator, on the side it had before.
		onNodeCursor((ZxContent) newContent.getApplyOp());
		getCursor().setSide(side);
		onShowCursor();
		saveHistory();
	}

	private void onCommand(TemplateDecl decl) {
		onHideCursor();
		decl.getAction().applyCommand(getCursor());
		onShowCursor();
		if (!(decl instanceof PrepareDecl))
			saveHistory();
	}
	
	/**
	 * When floatTemplate handled the template it returns at once with the cursor still hidden, and
	 * the caller shows it. Otherwise the selection is grouped, applyTemplate builds new content
	 * that replaces the current node, and the cursor moves back to the old node for attribute
	 * templates, to the template's next node when there is one, to a placeholder inside the new
	 * content via onBoxNode when findPlace finds one, or else onto the new content.
	 */
	private void onTemplate(XSymbol name, TemplateDecl decl) {
		onHideCursor();
		ZxContent oldContent = getCurrent();
		if (floatTemplate(decl))
			return;
		onExtend();
		ZxContent newContent = applyTemplate(name, decl);

		// Read right after applyTemplate stored it.
		ZxContent next = getTemplateNext();
		newContent.invalidateAll();
		newContent.invalidate();
		setCurrent(newContent);
		getDocument().onReplace();
		onUpdate();
		if (decl.isApplyAttrib()) {
			getCursor().moveToNode(oldContent);
		} else if (next != null) {
			onNodeCursor(next);
		} else {
			if (newContent.findPlace(newContent) != null) {
				onBoxNode(newContent);
			} else {
				onNodeCursor(newContent);
			}
		}
		onShowCursor();
		if (!(decl instanceof PrepareDecl))
			saveHistory();
	}

	/**
	 * A group close takes a reference to the current node's first child and also makes it the next
	 * node; an attribute template takes a reference to the current node and adds the attributes; a
	 * node matching the target pattern is rebuilt from the template action with the match bindings
	 * substituted; any other node is kept as a reference. For a match the next node is tried from
	 * the old and new content, then from the bindings, then from the placement.
	 */
	private ZxContent applyTemplate(XSymbol name, TemplateDecl decl) {
		ZxContent oldContent = getCurrent();
		ZxContent newContent = null;
		ZxContent next = null;
		ZxTemplate target = decl.getTarget();
		XAssoc assoc = new XAssoc();
		if (decl.isGroupClose()) {
			next = newContent = oldContent.getChild(1).refer();
		} else if (decl.isApplyAttrib()) {
			newContent = oldContent.refer();
			decl.getAction().addAttributes(newContent);
		} else if (oldContent.match(assoc, target)) {
			boolean place = oldContent.isPlace();
			boolean left = getCursor().getSide() == ConfigSymbol._right;
			decl.getTemplateSymbols(oldContent, name, assoc);
			ZxTemplate action = decl.getTemplateAction(place, left);
			newContent = ZxContent.copySubstZxContent(action, assoc);
			next = decl.getTemplateNext(oldContent, newContent);
			if (next == null)
				next = decl.getTemplateNext(assoc);
			if (next == null)
				next = decl.getTemplateNext(newContent, place, left);
			action.destroy();
		} else {
			newContent = oldContent.refer();
		}
		assoc.destroy();
		setTemplateNext(next);
		return newContent;
	}
	
	/**
	 * Decides whether the template is handled by moving the cursor outward; true tells onTemplate
	 * to stop. A done cursor, quote mode, pattern-match templates and, in token mode, non-apply
	 * templates do not float. After the loop only apply templates go on: one that found no node to
	 * close restores the history state and reports handled, and group-close or attribute templates
	 * return false so onTemplate applies them at the cursor's new position.
	 */
	private boolean floatTemplate(TemplateDecl decl) {
		if (getCursor().isDone())
			return false;
		if (getQuote())
			return false;
		if (decl.isMatch())
			return false;
		if (getCurrent().isTokenMode()) {
			if (!floatIsApply(decl))
				return false;
		}
		// The order of these tests matters. Apply templates are checked first, the root always
		// stops, and the operator symbol, bound and additive branches are left empty so that they
		// fall through to getCursor().out() and keep floating.
		while (!getCursor().isDone()) {
			if (floatIsApply(decl)) {
				if (floatIsClose(decl))
					break;
			} else if (getCursor().isRoot()) {
				break;
			} else if (getCurrent().isOp()) {
			} else if (floatIsOutfix(decl)) {
				break;
			} else if (floatIsUnary(decl)) {
				break;
			} else if (floatIsBound(decl)) {
			} else if (floatIsAdditive(decl)) {
			} else if (floatIsNary(decl)) {
				// An unbounded n-ary parent takes a new argument on the cursor's side. The method
				// then returns at once, without checking for apply templates; a completed insert is
				// an undo step of its own.
				floatDoNary(decl);
				if (floatCloseNary(decl))
					saveHistory();
				// True when the n-ary insert alone completes the template; otherwise onTemplate
				// continues and applies the template at the cursor's new position.
				return floatCloseNary(decl);
			} else if (floatIsParen(decl)) {
				if (floatIsInfix(decl))
					break;
			} else {
				break;
			}
			// Each pass that neither breaks nor returns moves the cursor up one level.
			getCursor().out();
		}
		if (!floatIsApply(decl))
			return false;
		if (!floatIsClose(decl)) {
			restoreHistory();
			return true;
		}
		if (decl.isGroupClose() || decl.isApplyAttrib())
			return false;
		return true;
	}
	
	/*
	 * floatIsOutfix:
	 * True when the cursor is on a placeholder and the template has an outfix form.
	 */
	private boolean floatIsOutfix(TemplateDecl decl) {
		return getCursor().getContent().isPlace() && decl.isOutfixExist();
	}

	/*
	 * floatIsUnary:
	 * A one-argument template stops floating at a parent with a matching
	 * additive operator or additive inverse.
	 */
	private boolean floatIsUnary(TemplateDecl decl) {
		ZxContent parentContent = getCursor().getParentContent();
		// The loop runs at most once and acts as a test that the action has exactly one argument.
		for (ZxTemplate action = decl.getAction(); action.getApplyArgc() == 1; ) {
			if (parentContent.isAdditiveOp(action) != null)
				return true;
			if (parentContent.isAdditiveInverse(action) != null)
				return true;
			break;
		}
		return false;
	}

	/*
	 * floatIsBound:
	 * True when the cursor is the body of a bound operator: argument 2 of
	 * sum, product, limit, diff, partialdiff or int, argument 1 of pvar or pvars.
	 */
	private boolean floatIsBound(TemplateDecl decl) {
		ZxContent parentContent = getCursor().getParentContent();
		ZxContent content = getCursor().getContent();
		XSymbol name = parentContent.getOpSymbol();
		if (name == MmlSymbol._sum
				|| name == MmlSymbol._product
				|| name == MmlSymbol._limit
				|| name == MmlSymbol._diff
				|| name == MmlSymbol._partialdiff
				|| name == MmlSymbol._int) {
			// For sum the body is argument 2, so a cursor on argument 1 does not count as the
			// body.
			return parentContent.getApplyIndex(content) == 2;
		}
		if (name == MmlSymbol._pvar
				|| name == MmlSymbol._pvars) {
			return parentContent.getApplyIndex(content) == 1;
		}
		return false;
	}

	/*
	 * floatIsAdditive:
	 * If the parent is a unary additive with the template's additive operator,
	 * the template floats.
	 */
	private boolean floatIsAdditive(TemplateDecl decl) {
		ZxContent parentContent = getCursor().getParentContent();
		ZxTemplate action = decl.getAction();
		if (parentContent.getApplyArgc() == 1) {
			// A null operator on the parent gives false; a null operator on the action never
			// equals a non-null one, so that case gives false too.
			XSymbol a = parentContent.getAdditiveOp(parentContent);
			if (a == null)
				return false;
			XSymbol b = parentContent.getAdditiveOp(action);
			if (a == b)
				return true;
		}
		return false;
	}

	/*
	 * floatIsApply:
	 * True for templates that close an apply, add a child to it or add attributes to it.
	 */
	private boolean floatIsApply(TemplateDecl decl) {
		return decl.isApplyClose() || decl.isApplyChild() || decl.isApplyAttrib();
	}
	
	/*
	 * floatIsClose:
	 * Checks whether the current node, or its parent for child templates,
	 * applies the template's operator.
	 */
	private boolean floatIsClose(TemplateDecl decl) {
		ZxContent content = getCursor().getContent();
		ZxTemplate action = decl.getAction();
		if (decl.isApplyChild() && !getCursor().isDone()) {
			content = getCursor().getParentContent();
		}
		XSymbol name = action.getOpSymbol();
		// An action whose operator is apply itself matches any apply node.
		if (name == MmlSymbol._apply) {
			return content.isApplySymbol();
		}
		return content.isApplySymbol(name);
	}

	/*
	 * floatIsNary:
	 * True when the parent is an unbounded n-ary apply of the template's symbol
	 * with the same class attribute.
	 */
	private boolean floatIsNary(TemplateDecl decl) {
		ZxContent parentContent = getCursor().getParentContent();
		ZxTemplate action = decl.getAction();
		XSymbol a = parentContent.getApplySymbol();
		// A parent with an unknown apply symbol is not treated as n-ary.
		if (a == ConfigSymbol._unknown)
			return false;
		XSymbol name = MmlSymbol._class;
		XSymbol moda = parentContent.getAttribute(name);
		XSymbol modb = action.getAttribute(name);
		// The class values are compared by identity, so a missing class on both sides counts as
		// equal.
		if (moda != modb)
			return false;
		if (action.isApplySymbol(a) && parentContent.isNary() && parentContent.getNaryMax() == 0) {
			return true;
		}
		return false;
	}

	/*
	 * floatDoNary:
	 * Inserts a new n-ary argument on the cursor's side.
	 */
	private void floatDoNary(TemplateDecl decl) {
		XSymbol side = getCursor().getSide();
		// The side's symbol name is spliced into the command text.
		onCommand("(nary insert " + side.getName() + ")");
	}

	/*
	 * floatCloseNary:
	 * Check whether the n-ary insert alone completes the template.
	 */
	private boolean floatCloseNary(TemplateDecl decl) {
		return !decl.isOutfixExist() && !decl.isOutfixGroup();
	}
	
	/*
	 * floatIsParen:
	 * True when the template at this argument of the parent would need parentheses.
	 */
	private boolean floatIsParen(TemplateDecl decl) {
		ZxContent parentContent = getCursor().getParentContent();
		ZxTemplate action = decl.getAction();
		int index = parentContent.getApplyIndex(getCurrent());
		return ZxLayout.useParensTemplate(index, parentContent, action);
	}
	
	/*
	 * floatIsInfix:
	 * True when the current argument of an unbounded n-ary parent is not at
	 * the limit of the cursor's side.
	 */
	private boolean floatIsInfix(TemplateDecl decl) {
		ZxContent parentContent = getCursor().getParentContent();
		if (parentContent.isNary() && parentContent.getNaryMax() == 0) {
			return parentContent.getApplyIndex(getCurrent()) != getCursor().getSideLimit();
		}
		return false;
	}
	
	/**
	 * Builds in the scratch cursors the selection a mouse gesture spans, from the pressed node
	 * held in last to the given node, and looks up the template for it, leaving the main cursor
	 * alone. initJCursor runs twice so each move starts from the main cursor's state.
	 */
	private TemplateDecl getMouseDecl(XSymbol name, Node node) {
		initJCursor().moveToNode(last);
		getICursor().moveToCursor(getJCursor());
		initJCursor().moveToNode(node);
		getICursor().extendToCursor(getJCursor());
		return TemplateDecl.getTemplate(getICursor(), name);
	}
	
	private boolean onDragStart(XSymbol attrib, Node node) {
		// A drag can start only when a drag template exists for the gesture and the pressed node
		// lies inside the main cursor's selection.
		if (getCursor().isDone())
			return false;
		TemplateDecl decl = getMouseDecl(attrib, node);
		if (decl != null && decl.isMouse(ConfigSymbol._drag)) {
			initICursor().moveToNode(node);
			return getCursor().isInCursor(getICursor());
		}
		return false;
	}
	
	private boolean onMouseTemplate(XSymbol attrib, Node node) {
		// A template not tied to a mouse action is applied to the selection from the pressed node
		// to the released one, looked up directly rather than by reference.
		TemplateDecl decl = getMouseDecl(attrib, node);
		if (decl != null && !decl.isMouse()) {
			onHideCursor();
			onNodeCursor(last);
			onExtendNode(node);
			onInsertTemplate(attrib, false);
			setQuote(false);
			return true;
		}
		return false;
	}

	private boolean onExtendSelect(XSymbol attrib, Node node) {
		// Extends from the main cursor's present position, unlike onDragSelect, which starts from
		// the pressed node.
		TemplateDecl decl = getMouseDecl(attrib, node);
		if (decl != null && decl.isMouse(ConfigSymbol._extend)) {
			onHideCursor();
			onExtendNode(node);
			onShowCursor();
			saveHistory();
			return true;
		}
		return false;
	}
	
	private boolean onDragSelect(XSymbol attrib, Node node) {
		TemplateDecl decl = getMouseDecl(attrib, node);
		// Needs a released node; the main cursor moves to the pressed node and extends to the
		// released one.
		if (decl != null && decl.isMouse(ConfigSymbol._select) && node != null) {
			onHideCursor();
			onNodeCursor(last);
			onExtendNode(node);
			onShowCursor();
			saveHistory();
			return true;
		}
		return false;
	}
	
	private boolean onContextMenu(XSymbol attrib, Node node, int x, int y) {
		TemplateDecl decl = getMouseDecl(attrib, node);
		if (decl != null && decl.isMouse(ConfigSymbol._menu)) {
			setMousePoint(x, y);
			onMenu();
			return true;
		}
		return false;
	}

	public void onCustom() {
		// First applies an eq-close template at the cursor, then builds a layout from the result;
		// text left in the dialog is added to the layouts config and the app's views are updated.
		onApplyTemplate("(template = + (eq close))");
		ZxLayout layout = ZxLayout.customLayoutWizard(getCurrent());
		if (layout == null) {
			onBeep();
		} else {
			ZCustomDialog dialog = new ZCustomDialog(this);
			dialog.setTitle("Custom Layout");
			layout.print(layout, dialog.getBuffer());
			dialog.doModal();
			String buffer = dialog.getBufferText();
			if (buffer.length() > 0) {
				getApp().addConfig("layouts", buffer);
				getApp().updateViews();
			}
		}
	}

	public void onAppMenu() {
		onMenu();
	}

	public boolean onFileSave() {
		// Returns true when saving is not available, so onSaveModified goes on as after a save; a
		// document without a path goes through Save As, and a SecurityException gives false.
		if (!onEnableFileSave())
			return true;
		try {
			ZGenDoc document = getDocument();
			String name = document.getPathName();
			if (name == null)
				return onFileSaveAs();
			return document.onSaveDocument(document.getDocumentType(), name);
		} catch (SecurityException ex) {
		}
		return false;
	}

	public boolean onEnableFileSave() {
		return getDocument().getPathName() != null || onEnableFileSaveAs();
	}
	
	public boolean onFileSaveAs() {
		// The document type written comes from the chosen file name, and the first filter added is
		// selected at start. The chosen directory is stored even when the dialog is cancelled;
		// declining to overwrite returns false.
		if (!onEnableFileSaveAs())
			return true;
		try {
			ZGenApp app = getApp();
			ZGenDoc document = getDocument();
			String filePath = app.getFilePath();
			FileDialog dialog = new FileDialog(app, filePath, false);
			dialog.setAcceptAllFileFilterUsed(false);
			dialog.addFilter("mml", "MathML Files (*.mml)");
			dialog.addTextFilter();
			dialog.addFilter("zed", "Editor Files (*.zed)");
			dialog.addFilter("png", "PNG Files (*.png)");
			dialog.addFilter("jpg", "JPEG Files (*.jpg)");
			dialog.addFilter("bmp", "Bitmap Files (*.bmp)");
			dialog.addFilter("eps", "Postscript Files (*.eps)");
			dialog.setFilter(0);
			dialog.doModal();
			app.setFilePath(dialog.getCurrentDirectory());
			String name = dialog.getPathName();
			if (name == null)
				return false;
			if (app.fileExists(name)) {
				if (JOptionPane.YES_OPTION != JOptionPane.showConfirmDialog(null, "Overwrite existing file?", "Select an Option", JOptionPane.YES_NO_OPTION))
					return false;
			}
			return document.onSaveDocument(DocType.getFileNameDocumentType(name), name);
		} catch (SecurityException ex) {
		}
		return false;
	}

	public boolean onEnableFileSaveAs() {
		ZGenApp app = getApp();
		return app.checkFileChooser(app.getFilePath());
	}
	
	public void onFilePrint() {
		assert(false);
	}
	
	public boolean onEnableFilePrint() {
		return false;
	}

	public void onFilePrintPreview() {
		assert(false);
	}
	
	public boolean onEnableFilePrintPreview() {
		return false;
	}
	
	public void onEditSource() {
		ZSourceDialog dialog = new ZSourceDialog(this);
		dialog.setTitle("Edit Source");
		dialog.getBuffer().append(getMmlCurrent());
		dialog.doModal();
	}
	
	public void onEditUndo() {
		if (getHistory().canUndo()) {
			getHistory().undo();
			updateHistory();
		}
	}
	
	public boolean onEnableEditUndo() {
		return getHistory().canUndo();
	}
	
	public void onEditRedo() {
		if (getHistory().canRedo()) {
			getHistory().redo();
			updateHistory();
		}
	}
	
	public boolean onEnableEditRedo() {
		return getHistory().canRedo();
	}

	public void onEditCut() {
		// Copy runs before delete, so the clipboard gets the node or grouped selection before it
		// is removed or replaced.
		onCopy();
		onDelete();
	}

	public boolean onEnableEditCut() {
		return true;
	}
	
	public void onEditCopy() {
		onCopy();
	}
	
	public boolean onEnableEditCopy() {
		return true;
	}

	public void onEditPaste() {
		if (isDataAvailable()) {
			onPaste();
		}
	}

	public boolean onEnableEditPaste() {
		return true;
	}
	
	public void onEditDelete() {
		onDelete();
	}
	
	public void onEditQuote() {
		setQuote(!getQuote());
	}
	
	public void onFormatCustom() {
		onCustom();
	}
	
	public void onFormatExprDisplay() {
		// Toggles display on the nearest enclosing math element: block becomes inline, and any
		// other value, missing included, becomes block.
		ZxContent content = getCurrent();
		while (content != null && !content.isApply(MmlSymbol._math)) {
			content = content.getParent();
		}
		if (content == null)
			return;
		XSymbol attribute = MmlSymbol._display;
		XSymbol value = content.getAttribute(attribute);
		if (value == MmlSymbol._block) {
			value = MmlSymbol._inline;
		} else {
			value = MmlSymbol._block;
		}
		onHideCursor();
		content.setAttribute(attribute, value);
		content.invalidateAll();
		content.invalidate();
		getDocument().onReplace();
		onUpdate();
		onShowCursor();
		saveHistory();
	}
	
	public boolean onEnableFormatExprDisplay() {
		ZxContent content = getCurrent();
		while (content != null && !content.isApply(MmlSymbol._math)) {
			content = content.getParent();
		}
		return content != null;
	}

	public boolean onCheckFormatExprDisplay() {
		ZxContent content = getCurrent();
		while (content != null && !content.isApply(MmlSymbol._math)) {
			content = content.getParent();
		}
		if (content == null)
			return false;
		XSymbol attrib = MmlSymbol._display;
		XSymbol value = content.getAttribute(attrib);
		return value == MmlSymbol._block;
	}

	public void onFormatExprColor() {
		// The colour stored in the style attribute presets the chooser; a cancelled chooser
		// returns null and nothing changes.
		onPrepare(null);
		ZxContent content = getCurrent();
		if (content == null)
			return;
		XSymbol attrib = MmlSymbol._color;
		String input = content.getStyleAttribute(attrib);
		Color color = ColorSymbol.parseColorValue(input);
		color = JColorChooser.showDialog(getComponent(), "Set Foreground Color", color);
		if (color == null)
			return;
		onHideCursor();
		input = ColorSymbol.printColorValue(color);
		content.setStyleAttribute(attrib, input);
		content.invalidateAll();
		content.invalidate();
		getDocument().onReplace();
		onUpdate();
		onShowCursor();
		saveHistory();
	}
	
	public void onFormatExprBackground() {
		onPrepare(null);
		ZxContent content = getCurrent();
		if (content == null)
			return;
		XSymbol attrib = MmlSymbol._background;
		String input = content.getStyleAttribute(attrib);
		Color color = ColorSymbol.parseColorValue(input);
		color = JColorChooser.showDialog(getComponent(), "Set Background Color", color);
		if (color == null)
			return;
		onHideCursor();
		input = ColorSymbol.printColorValue(color);
		content.setStyleAttribute(attrib, input);
		content.invalidateAll();
		content.invalidate();
		getDocument().onReplace();
		onUpdate();
		onShowCursor();
		saveHistory();
	}
	
	public void onToolbarFontSize() {
		// Does nothing when the view already uses the app's font size; otherwise applies it and
		// activates the view.
		ZGenApp app = getApp();
		String fontSize = app.getFontSize();
		if (getFontSize().equals(fontSize)) {
			return;
		}
		setFontSize(fontSize);
		onActive();
	}

	public void onMathMenuItem(int id) {
		// Menu items insert their templates by reference, like the template dialog.
		XSymbol name = ItemDecl.getMenuItem(id);
		onInsertTemplate(name, true);
	}

	public void onOpenAllPalettes() {
		PaletteList.showAllPalettes();
	}

	public void onCloseAllPalettes() {
		PaletteList.hideAllPalettes();
	}
	
	public void onPaletteItem(int id) {
		XSymbol name = ItemDecl.getMenuItem(id);
		PaletteList.togglePalette(name, null);
	}
	
	public boolean onCheckPaletteItem(int id) {
		XSymbol name = ItemDecl.getMenuItem(id);
		return PaletteList.isActive(name, null);
	}

	public void onSourceMmlContent() {
		// Each of these four dialogs shows the text from the matching getter called with a null
		// node.
		TextAreaDialog dialog = new TextAreaDialog(this);
		dialog.setTitle("View MathML Content");
		dialog.getBuffer().append(getMmlContent(null));
		dialog.doModal();
	}
	
	public void onSourceMmlPresent() {
		TextAreaDialog dialog = new TextAreaDialog(this);
		dialog.setTitle("View MathML Presentation");
		dialog.getBuffer().append(getMmlPresent(null));
		dialog.doModal();
	}

	public void onSourceExprContent() {
		TextAreaDialog dialog = new TextAreaDialog(this);
		dialog.setTitle("View Expression Content");
		dialog.getBuffer().append(getZedContent(null));
		dialog.doModal();
	}
	
	public void onSourceExprPresent() {
		TextAreaDialog dialog = new TextAreaDialog(this);
		dialog.setTitle("View Expression Presentation");
		dialog.getBuffer().append(getZedPresent(null));
		dialog.doModal();
	}
	
	public boolean onEnableHelpSpeak() {
		// Any Throwable from the speech library, errors as well as exceptions, counts as speech
		// not available.
		boolean value = false;
		try {
			value = GenSpeech.enable();
		} catch (Throwable ex) {
		}
		return value;
	}

	public void onHelpSpeakEnglish() {
		onHelpSpeak("English");
	}

	public void onHelpSpeakSpanish() {
		onHelpSpeak("Spanish");
	}

	/**
	 * Works as a toggle: when speaking, speech stops; otherwise the language config is loaded, the
	 * presentation MathML is spoken and initConfig runs on the app. The thread given to speak
	 * refreshes the toolbars; when it runs is left to GenSpeech.
	 */
	public void onHelpSpeak(String name) {
		if (onCheckHelpSpeak()) {
			GenSpeech.stop();
		} else if (onEnableHelpSpeak()) {
			getApp().loadConfig(name);
			GenSpeech.speak(getMmlPresent(null), new Thread() {
				public void run() {
					ZGenView.this.getApp().updateToolbars();
				}
			});
			getApp().initConfig();
		}
	}

	public boolean onCheckHelpSpeak() {
		if (onEnableHelpSpeak()) {
			return GenSpeech.speaking();
		}
		return false;
	}
	
	public boolean onSaveModified() {
		// An unmodified document counts as No. Yes saves and returns that result, No returns true,
		// and Cancel or a closed dialog returns false.
		int option = JOptionPane.NO_OPTION;
		ZGenDoc document = getDocument();
		if (document.getModifiedFlag()) {
			option = JOptionPane.showConfirmDialog(null, "Save changes to " + getDocumentName() + "?");
		}
		if (option == JOptionPane.YES_OPTION) {
			return onFileSave();
		} else if (option == JOptionPane.NO_OPTION) {
			return true;
		}
		return false;
	}

	public boolean hasFocus() {
		return gotFocusView == this;
	}

	public void onSetFocus(GenView view) {
		// The previous holder loses focus first; then, if the app counts this as an element view,
		// it becomes the static focus holder and the active view, and a blurred cursor is set to
		// focus and redrawn.
		if (gotFocusView == this)
			return;
		if (gotFocusView != null) {
			gotFocusView.onKillFocus(this);
		}
		super.onSetFocus(view);
		ZGenApp app = getApp();
		if (!app.isEltView(this))
			return;
		gotFocusView = this;
		app.setActiveView(this);
		ZxCursor cursor = getCursor();
		if (cursor.getFocus() == ConfigSymbol._blur) {
			cursor.setFocus(ConfigSymbol._focus);
			redraw();
		}
	}

	public void onKillFocus(GenView view) {
		// Ignored unless this view holds focus and focus goes to a different view.
		if (gotFocusView != this)
			return;
		if (view == this)
			return;
		super.onKillFocus(view);
		ZGenApp app = getApp();
		if (!app.isEltView(this))
			return;
		gotFocusView = null;
		ZxCursor cursor = getCursor();
		if (cursor.getFocus() == ConfigSymbol._focus) {
			cursor.setFocus(ConfigSymbol._blur);
			redraw();
		}
	}

	/**
	 * Linear search that returns -1 when the code is absent.
	 */
	private int indexOf(int key, int[] keys) {
		for (int i = 0; i < keys.length; i += 1) {
			if (keys[i] == key)
				return i;
		}
		return -1;
	}

	public void onKeyPressed(int state, int code, char key) {
		// Turns a key event into a template name through ZAccel; menu keys and mnemonics are left
		// to the app. With Ctrl held, the character is rebuilt from the key code, since Ctrl
		// combinations arrive as control codes.
		if (MenuKey.isMenuKey(state, code))
			return;
		if (getApp().isMnemonic(state, key))
			return;
		if ((state & KeyEvent.CTRL_DOWN_MASK) != 0) {
			int index = indexOf(code, controlCode);
			if (index != -1) {
				if ((state & KeyEvent.SHIFT_DOWN_MASK) == 0) {
					key = controlChar[index];
				} else {
					key = controlShiftChar[index];
				}
				System.out.println(key);
			} else if (code == KeyEvent.VK_ENTER) {
				// Ctrl+Enter uses the Enter key code as its character.
				key = (char) code;
			} else if (KeyEvent.VK_0 <= code && code <= KeyEvent.VK_9 && (state & KeyEvent.SHIFT_DOWN_MASK) != 0) {
				// Shift with a digit picks the character at the digit's position, so VK_2 gives
				// index 2, '@'.
				key = ")!@#$%^&*(".charAt(code - KeyEvent.VK_0);
			} else if (key < ' ') {
				if ((state & KeyEvent.SHIFT_DOWN_MASK) != 0) {
					// Control characters become letters again: Ctrl+A arrives as 1, and 1 | '@'
					// gives 'A' with Shift while 1 | '`' gives 'a' without.
					key |= '@';
				} else {
					key |= '`';
				}
			} else if (key == KeyEvent.CHAR_UNDEFINED) {
				// An undefined character falls back to the key code with bit 0x20 set, which
				// lowers letter codes, so VK_A, 65, becomes 'a', 97.
				key = (char)(code | ' ');
			}
		}
		switch (code) {
		// Modifier and lock keys alone insert nothing.
		case KeyEvent.VK_SHIFT:
		case KeyEvent.VK_CONTROL:
		case KeyEvent.VK_ALT:
		case KeyEvent.VK_PAUSE:
		case KeyEvent.VK_SCROLL_LOCK:
		case KeyEvent.VK_WINDOWS:
		case KeyEvent.VK_CONTEXT_MENU:
		case KeyEvent.VK_CAPS_LOCK:
		case KeyEvent.VK_NUM_LOCK:
			break;
		// Navigation and function keys are looked up by key code; every other key by its
		// character, when one is defined.
		case KeyEvent.VK_INSERT:
		case KeyEvent.VK_TAB:
		case KeyEvent.VK_ESCAPE:
		case KeyEvent.VK_DELETE:
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
		case KeyEvent.VK_PAGE_DOWN:
		case KeyEvent.VK_PAGE_UP:
		case KeyEvent.VK_HOME:
		case KeyEvent.VK_END:
		case KeyEvent.VK_F1:
		case KeyEvent.VK_F2:
		case KeyEvent.VK_F3:
		case KeyEvent.VK_F4:
		case KeyEvent.VK_F5:
		case KeyEvent.VK_F6:
		case KeyEvent.VK_F7:
		case KeyEvent.VK_F8:
		case KeyEvent.VK_F9:
		case KeyEvent.VK_F10:
		case KeyEvent.VK_F11:
		case KeyEvent.VK_F12:
			onInsertTemplate(ZAccel.getAccelKey(state, code), false);
			setQuote(false);
			break;
		default:
			if (key != KeyEvent.CHAR_UNDEFINED) {
				onInsertTemplate(ZAccel.getAccelChar(state, key), false);
				setQuote(false);
			}
		}
	}
	
	public void onMousePressed(int state, int x, int y) {
		// The first click on a view without focus only activates it. Otherwise the pressed node
		// goes into last and drag, drag is cleared unless a drag may start there, and a drag
		// selection starts when a node was hit.
		if (!hasFocus()) {
			onActive();
			return;
		}
		XSymbol attrib = ZAccel.getAccelDrag(state);
		last = getRenderer().getNode(x, y);
		drag = last;
		setMousePoint(x, y);
		if (!onDragStart(attrib, drag)) {
			drag = null;
		}
		if (last != null) {
			onDragSelectStart(x, y);
		}
	}

	public void onMouseReleased(int state, int x, int y) {
		if (last != null) {
			onDragSelectFinish();
		}
		
		// The gesture is tried as a template, an extend, a drag selection and a context menu in
		// that order, stopping at the first that applies.
		XSymbol attrib = ZAccel.getAccelMouse(state);
		Node node = getRenderer().getNode(x, y);
		setMousePoint(x, y);
		
		if (onMouseTemplate(attrib, node)) {
		} else if (onExtendSelect(attrib, node)) {
		} else if (onDragSelect(attrib, node)) {
		} else if (onContextMenu(attrib, node, x, y)) {
		}
		// Cleared so later moves no longer continue the drag selection.
		last = null;
	}

	public void onMouseMoved(int x, int y) {
		// While a press is in progress, moves continue the drag selection; otherwise only the
		// mouse point is recorded.
		if (last != null) {
			onDragSelectMove(x, y);
		} else {
			setMousePoint(x, y);
		}
	}

	public void onMouseDragged(int x, int y) {
		onMouseMoved(x, y);
	}

}
