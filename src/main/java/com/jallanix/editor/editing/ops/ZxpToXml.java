/*
 * Converts a ZxPresent presentation tree to DOM nodes and back, using the head symbol as the
 * element name and the remaining children as child nodes. When writing, each created node is
 * registered as a proxy on its ZxPresent and attributes are copied. When reading, text and entity
 * references become symbols, and nodes of other kinds are dropped. Namespace scopes are pushed
 * before children are visited and popped afterwards with the returned count.
 */
package com.jallanix.editor.editing.ops;

import com.jallanix.common.nodes.NodeSymbol;
import com.jallanix.editor.editing.nodes.ZxPresent;
import com.jallanix.renderer.nodes.dom.IIncludingElement;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class ZxpToXml {
    public static Node zxpToXml(Document doc, ZxPresent zxp) {
	if (zxp==null)
	    return null;
	Node node=null;
	if (zxp.isSymbol())
	    node=zxpToXmlText(doc,zxp);
	else if (zxp.isApply()) {
	    node=zxpToXmlElement(doc, zxp);
	    ZxToXml.zxToXmlAttribute(node,zxp);
	}
	// A node that is neither a symbol nor an application yields null and gets no proxy.
	if (node!=null)
	    zxp.addTailProxy(node);
	return node;
    }
    /**
     * Works like the content writer, except that text containing a space also goes into a CDATA
     * section.
     */
    private static Node zxpToXmlText(Document doc, ZxPresent zxp) {
	String text = zxp.getSymbol().getName();
	if (text.startsWith("&") && text.endsWith(";")) {
	    return doc.createEntityReference(text.substring(1,text.length()-1));
	}
	else if (   text.indexOf(" ")==-1 && text.indexOf("<")==-1 
		 && text.indexOf("&")==-1) {
	    return doc.createTextNode(text);
	}
	else return doc.createCDATASection(text);
    }
    private static Node zxpToXmlElement(Document doc0, ZxPresent zxp) {
	int nc = ZxToXml.pushNamespaceScope(doc0,zxp);
	Element elt0 = NodeSymbol.createElement(doc0,zxp.getOpSymbol());

	Document doc = doc0;
	Element elt  = elt0;	
	if (elt0 instanceof IIncludingElement) {
	    doc = ((IIncludingElement)elt0).getIncludedDocument();
	    elt = ((IIncludingElement)elt0).getIncludedElement();
	}

	for (int i=1,n0=zxp.getCount(); i<n0;i++) {
	    Node child = zxpToXml(doc,zxp.getChild(i));
	    if (child!=null)
		 elt.appendChild(child);
	}
	ZxToXml.popNamespaceScope(doc0, nc);
	return elt0;
    }
    ///////////////////////////////////////////////////
    public static ZxPresent zxpFrXml(Node node) {
	if (node==null) return null;
	ZxPresent zxp=null;
	if (NodeSymbol.isTextNode(node))
	    zxp=zxpFrXmlText(node);
	else if (NodeSymbol.isEntityNode(node))
	    zxp=zxpFrXmlEntity(node);
	else if (NodeSymbol.isElementNode(node)) {
	    int nc = ZxToXml.pushNamespaceScope(node);
	    zxp=zxpFrXmlElement(node);
	    ZxToXml.zxFrXmlAttribute(node,zxp);
	    ZxToXml.popNamespaceScope(node, nc);
	}
	return zxp;
    }
    private static ZxPresent zxpFrXmlText(Node child) {
	XSymbol sym = NodeSymbol.getNodeSymbol(child,((Text)child).getData());
	return new ZxPresent(sym);
    }
    private static ZxPresent zxpFrXmlEntity(Node child) {
	// The entity is stored as &name; so that zxpToXmlText turns it back into an entity reference.
	XSymbol sym = NodeSymbol.getNodeSymbol(child,"&"+child.getNodeName()+";");
	return new ZxPresent(sym);
    }
    private static ZxPresent zxpFrXmlElement(Node node) {
	if (node instanceof IIncludingElement)
	    node = ((IIncludingElement)node).getIncludedElement();
        int nc = ZxToXml.pushNamespaceScope(node);
	XSymbol lab = NodeSymbol.getNodeSymbol(node);
	ZxPresent zxp = new ZxPresent();
	zxp.addTail(new ZxPresent(lab));
	
	NodeList list = node.getChildNodes();
	for (int i=0,n=list.getLength();i<n;i++) {
	    ZxPresent child = zxpFrXml(list.item(i));
	    // Children that are not text, entity or element nodes come back null and are skipped.
	    if (child!=null) zxp.addTail(child);
	}
	ZxToXml.popNamespaceScope(node,nc);
	return zxp;
    }
}
