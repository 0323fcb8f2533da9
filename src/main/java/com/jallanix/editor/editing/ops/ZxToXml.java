/*
 * Static helpers between the editor's expression trees and DOM nodes: namespace scopes kept on the
 * owning document, attribute copying in both directions, and conversion between content and
 * presentation trees. Push and pop come in pairs, and the int a push returns is what the matching
 * pop needs to restore the scope. An element that includes another document is resolved to the
 * included element before its attributes are read or written, and for namespaces to the included
 * document as well. Converted trees are cached on the content, so a second conversion returns the
 * stored presentation instead of building a new one.
 */
package com.jallanix.editor.editing.ops;

import com.jallanix.common.nodes.NodeSymbol;
import com.jallanix.common.types.ZObject;
import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.editing.nodes.ZxLayout;
import com.jallanix.editor.editing.nodes.ZxPresent;
import com.jallanix.editor.opinfo.ConfigSymbol;
import com.jallanix.editor.opinfo.LayoutDecl;
import com.jallanix.editor.opinfo.StyleDecl;
import com.jallanix.names.Namespace;
import com.jallanix.renderer.nodes.dom.IIncludingElement;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ZxToXml
{
	// Namespace scope

	public static int pushNamespaceScope(Document document, ZExpr def)
	{
		// The DOM document is cast to ZObject, which carries the namespace stack, and def's
		// attribute bindings go into the new scope.
		ZObject zobject = (ZObject) document;

		int namespace = Namespace.push(zobject);

		def.applyNamespaceAttributes(zobject);

		return namespace;
	}

	public static void popNamespaceScope(Document document, int namespace)
	{
		ZObject zobject = (ZObject) document;

		Namespace.pop(zobject, namespace);
	}

	public static int pushNamespaceScope(Node node)
	{
		ZObject zobject = (ZObject) node.getOwnerDocument();

		int namespace = Namespace.push(zobject);

		applyNamespaceAttributes(zobject, node);

		return namespace;
	}

	public static void popNamespaceScope(Node node, int namespace)
	{
		ZObject zobject = (ZObject) node.getOwnerDocument();

		Namespace.pop(zobject, namespace);
	}

	public static void applyNamespaceAttributes(ZObject zobject, Node node)
	{
		// Binds each attribute's name symbol to its value symbol in the current scope; for an
		// including element the bindings go to the included document.
		Element element = (Element) node;
		ZObject oobject = zobject;

		if (element instanceof IIncludingElement) {
			IIncludingElement caller = (IIncludingElement) element;

			oobject = (ZObject) caller.getIncludedDocument();
			element = caller.getIncludedElement();
		}

		NamedNodeMap map = element.getAttributes();
		int count = map.getLength();

		for (int k = 0; k < count; k += 1) {
			Attr attr = (Attr) map.item(k);

			Namespace.set(oobject, NodeSymbol.getNodeSymbol(attr),
					NodeSymbol.getNodeSymbol(attr, attr.getValue()));
		}
	}

	// Context

	public static boolean isElement(Node node, XSymbol symbol)
	{
		return node != null && NodeSymbol.getNodeSymbol(node) == symbol;
	}

	// Typeset attributes

	public static void zxToXmlAttribute(Node node, ZExpr def)
	{
		// Pairs are read from def's first element at indices (1,2), (3,4) and so on; a pair whose
		// value has no symbol removes the attribute, and a pair with no name symbol is skipped.
		Element element = (Element) node;

		if (element instanceof IIncludingElement) {
			IIncludingElement caller = (IIncludingElement) element;

			element = caller.getIncludedElement();
		}

		def = def.getNth(0);

		for (int count = def.getCount(), k = 1; k + 1 < count; k += 2) {

			XSymbol nameSymbol = def.getNth(k).getSymbol();
			XSymbol valueSymbol = def.getNth(k + 1).getSymbol();

			if (nameSymbol != null) {
				if (valueSymbol == null) {
					NodeSymbol.removeAttribute(element, nameSymbol);
				} else {
					NodeSymbol.setAttribute(element, nameSymbol, valueSymbol);
				}
			}
		}
	}

	public static void zxFrXmlAttribute(Node node, ZExpr def)
	{
		// Works the other way from zxToXmlAttribute: copies every attribute of the element into
		// def.
		Element element = (Element) node;

		if (element instanceof IIncludingElement) {
			IIncludingElement caller = (IIncludingElement) element;

			element = caller.getIncludedElement();
		}

		NamedNodeMap map = element.getAttributes();
		int count = map.getLength();

		for (int k = 0; k < count; k += 1) {

			Attr attr = (Attr) map.item(k);

			XSymbol name = NodeSymbol.getNodeSymbol(attr);
			XSymbol value = NodeSymbol.getNodeSymbol(attr, attr.getValue());

			def.setAttribute(name, value);
		}
	}

	// Translate

	public static ZxContent zxpToZxc(ZxPresent zxpresent)
	{
		// Returns the cached content through refer(), or copies the presentation into new content
		// that links back to it.
		ZxContent zxcontent = zxpresent.getContent();

		if (zxcontent != null) {
			return zxcontent.refer();
		} else {
			zxcontent = ZxContent.copyZxContent(zxpresent);
			zxcontent.setPresent(zxpresent);
			return zxcontent;
		}
	}

	public static ZxPresent zxcToZxp(ZxContent zxcontent)
	{
		ZxPresent zxpresent;

		// Cached presentation: the content keeps the result of refer() and the caller gets the
		// presentation itself.
		if ((zxpresent = zxcontent.getPresent()) != null) {
			zxcontent.setPresent(zxpresent.refer());
			return zxpresent;
		} else {
			XSymbol contentSymbol;

			// Empty content uses the unknown layout symbol, a leaf uses the symbol one, and an
			// application uses its own head symbol.
			if (zxcontent.isNil()) {
				contentSymbol = ConfigSymbol._unknown;
			} else if (zxcontent.isSymbol()) {
				contentSymbol = ConfigSymbol._symbol;
			} else {
				contentSymbol = zxcontent.getApplySymbol();
			}

			return zxcToZxp(zxcontent, contentSymbol);
		}
	}

	public static ZxPresent zxcToZxp(ZxContent zxcontent, XSymbol contentSymbol)
	{
		ZxPresent zxpresent;

		if ((zxpresent = zxcontent.getPresent()) != null) {
			zxcontent.setPresent(zxpresent.refer());
			return zxpresent;
		}

		LayoutDecl layout = LayoutDecl.getLayout(zxcontent, contentSymbol);

		// Without a layout, the content gets an empty presentation.
		if (layout == null) {
			zxcontent.setPresent(zxpresent = new ZxPresent());
			return zxpresent;
		}

		ZxLayout zxlayout = layout.getLayout();
		// The layout object is shared, so the content is swapped in and the previous one restored
		// while holding its lock.
		synchronized (zxlayout) {
			ZxContent layoutContent = zxlayout.getContent();
			zxlayout.setContent(zxcontent);
			zxpresent = zxlayout.zxcToZxp();
			zxlayout.setContent(layoutContent);
		}

		StyleDecl.getStyle(zxcontent, contentSymbol, zxpresent);

		ZxPresent presentTemp = zxpresent;
		zxpresent = (ZxPresent) zxcontent.addAttributes(presentTemp,
				MmlSymbol._mstyle);
		zxcontent.setPresent(zxpresent);

		// When the mstyle step returns a new wrapper, references held on the unwrapped tree move
		// to it.
		if (zxpresent != presentTemp) {
			zxpresent.moveReferences(presentTemp);
		}

		return zxpresent;
	}
}
