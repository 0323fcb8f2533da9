/*
 * Converts in both directions between a DOM content-markup tree and a ZxContent tree, where the
 * first child is the head symbol and the remaining children are arguments. When reading, zxcFrXml
 * sorts each element into one of four shapes: an unknown application, an operator application, a
 * bare function or a plain element. It builds the matching ZxContent and attaches it to its
 * parent, then rewrites it through token splitting, bvar-to-binding-list folding and declared
 * content patterns. When writing, zxcToXml first undoes the pattern and binding rewrites on a copy
 * and then picks the element shape. Both directions push a namespace scope before visiting
 * children and pop it afterwards with the returned count.
 */
package com.jallanix.editor.editing.ops;

import com.jallanix.common.nodes.NodeSymbol;
import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.opinfo.ContentDecl;
import com.jallanix.editor.opinfo.EltDecl;
import com.jallanix.editor.opinfo.OpDecl;
import com.jallanix.editor.opinfo.TokenDecl;
import com.jallanix.editor.opinfo.VarsDecl;
import com.jallanix.renderer.nodes.dom.IIncludingElement;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

//element/function/operator/unknown

public class ZxcToXml {
    /**
     * True only for a non-null node whose symbol is sym and which has at least one child, so an
     * empty apply or fn element never counts as a wrapper.
     */
    private static boolean isParentElement(Node node, XSymbol sym) {
	if (node==null) return false;
	if (NodeSymbol.getNodeSymbol(node)!=sym) return false;
	return node.hasChildNodes();
    }
    private static boolean isApplyElement(Node node) {
	return  isParentElement(node,MmlSymbol._apply)
	    ||  isParentElement(node,MmlSymbol._reln);
    }
    private static boolean isElement(Node node) {
	return !isOperator(node) && !isUnknown(node);
    }
    /**
     * An apply or reln whose head child is empty, e.g. <apply><plus/>…</apply>, where the head
     * element itself names the operator.
     */
    private static boolean isOperator(Node node) {
	if (!isApplyElement(node))
	    return false;
	return !node.getFirstChild().hasChildNodes();
    }
    /**
     * An apply or reln whose head is a text node after stepping into at most one fn, then one ci,
     * then one mo wrapper, e.g. <apply><ci>f</ci>…</apply>. The operator name then comes from that
     * text rather than from an element symbol.
     */
    private static boolean isUnknown(Node node) {
	if (isApplyElement(node)) {
	    node = node.getFirstChild();
	    if (isParentElement(node,MmlSymbol._fn))
		node = node.getFirstChild();
	    if (isParentElement(node,MmlSymbol._ci))
		node = node.getFirstChild();
	    if (isParentElement(node,MmlSymbol._mo))
		node = node.getFirstChild();
	    return NodeSymbol.isTextNode(node);
	}
	return false;
    }
    /**
     * For an unknown application it walks the same wrapper chain as isUnknown and builds a symbol
     * from the head text. For an operator it takes the head element's symbol, and for anything
     * else the node's own symbol.
     */
    private static XSymbol getZxcKey(Node node) {
	if (isUnknown(node)) {
	    node = node.getFirstChild();
	    if (isParentElement(node,MmlSymbol._fn))
		node = node.getFirstChild();
	    if (isParentElement(node,MmlSymbol._ci))
		node = node.getFirstChild();
	    if (isParentElement(node,MmlSymbol._mo))
		node = node.getFirstChild();
	    return NodeSymbol.getNodeSymbol(node,((Text)node).getData());
	}
	if (isOperator(node)) {
	    return NodeSymbol.getNodeSymbol(node.getFirstChild());
	}
	return NodeSymbol.getNodeSymbol(node);
    }
    /**
     * For operator and unknown applications this returns the head element, so attributes are read
     * from and written to the operator or ci element rather than the surrounding apply.
     */
    private static Node getZxcElt(Node node) {
	if (isUnknown(node) || isOperator(node))
	    return node.getFirstChild();
	return node;
    }
////////////////////////////////////////////////////////////////////////
    private static void addTail(ZxContent parent, ZxContent child) {
	if (parent!=null)
	    parent.addTail(child);
    }
    /**
     * Puts value into child's slot in its parent and destroys child, so callers must use only the
     * returned value afterwards.
     */
    private static ZxContent replace(ZxContent child, ZxContent value) {
	ZxContent parent = child.getParent();
	if (parent!=null)
	    parent.replaceElt(child, value);
	child.destroy();
	return value;
    }
//////////////////////////////////////////////////////////////////////////
    public static ZxContent zxcFrXml(Node node) {
	return zxcFrXml(null,node);
    }
    /**
     * Each handler appends its result to parent before the rewrites below run, so replace in
     * zxcFrXmlPattern can swap the rewritten node into the same slot. The return value matters
     * only at the top level, where parent is null.
     */
    private static ZxContent zxcFrXml(ZxContent parent, Node node) {
	if (node==null) return null;
	if (NodeSymbol.isTextNode(node))
	    return zxcFrXmlText(parent,node);
	if (NodeSymbol.isEntityNode(node))
	    return zxcFrXmlEntity(parent,node);
	if (!NodeSymbol.isElementNode(node))
	    return null;
	///////////////////////////////////////////
	XSymbol oop = getZxcKey(node);
	ZxContent zxc = null;
	///////////////////////////////////////////
	int nc = ZxToXml.pushNamespaceScope(node);
	if (isUnknown(node)) {
	    // This is tested first because an apply whose head is a bare text node also passes
	    // isOperator.
	    zxc = zxcFrXmlUnknown(parent,node);
	} else if (isOperator(node) && OpDecl.isOperator(parent,oop)) {
	    zxc = zxcFrXmlOperator(parent,node);
	} else if (isElement(node) && OpDecl.isOperator(parent,oop)) {
	    // A bare element whose symbol is a declared operator, such as <plus/> used as a value,
	    // becomes (function plus), and its DOM children are not read.
	    zxc = zxcFrXmlFunction(parent,node);
	} else if (isElement(node) && EltDecl.isElement(parent,oop)) {
	    zxc = zxcFrXmlElement(parent,node);
	} else
	    zxc = zxcFrXmlElement(parent,node);
	///////////////////////////////////////////
	if (TokenDecl.isToken(zxc))
	    zxc = zxcFrXmlToken(zxc,node);   // -> tokenlist
	if (VarsDecl.isBinding(zxc))
	    zxc = zxcFrXmlBinding(zxc);
	if (ContentDecl.isPattern(zxc))
	    zxc = zxcFrXmlPattern(zxc);
	// For applications the attributes land on the head element, which is where zxcToXml writes
	// them.
	ZxToXml.zxFrXmlAttribute(getZxcElt(node),zxc);
	ZxToXml.popNamespaceScope(node,nc);
	return zxc;
    }
//////////////////////////////////////////////////////////////////////////
    private static ZxContent zxcFrXmlText(Node node, String n) {
	XSymbol sym = NodeSymbol.getNodeSymbol(node,n);
	return new ZxContent(sym);
    }
    private static ZxContent zxcFrXmlText(ZxContent parent, Node child) {
	ZxContent zxc = zxcFrXmlText(child,((Text)child).getData());
	addTail(parent,zxc);
	return zxc;
    }
    private static ZxContent zxcFrXmlEntity(ZxContent parent, Node child) {
	ZxContent zxc = zxcFrXmlText(child,"&"+child.getNodeName()+";");
	addTail(parent,zxc);
	return zxc;
    }
    /**
     * An including element is replaced by the element it includes before its key and children are
     * read, so the wrapper leaves no trace in the tree.
     */
    private static ZxContent zxcFrXmlElement(ZxContent parent, Node node) {
	if (node instanceof IIncludingElement)
	    node = ((IIncludingElement)node).getIncludedElement();
        int nc = ZxToXml.pushNamespaceScope(node);
	XSymbol lab = getZxcKey(node);
	ZxContent zxc = new ZxContent();
	zxc.addTail(new ZxContent(lab));
	addTail(parent,zxc);
	//////////////////////////////////////////
	int n = node.getChildNodes().getLength();
	// Child results are not collected here, because each recursive call attaches itself to zxc
	// through addTail.
	for (int i=0;i<n;i++) {
	    zxcFrXml(zxc,node.getChildNodes().item(i));
	}
	//////////////////////////////////////////
	ZxToXml.popNamespaceScope(node,nc);
	return zxc;
    }
    private static ZxContent zxcFrXmlFunction(ZxContent parent, Node node) {
	XSymbol lab = getZxcKey(node);
	ZxContent zxc = new ZxContent();
	zxc.addTail(new ZxContent(MmlSymbol._function));
	zxc.addTail(new ZxContent(lab));
	addTail(parent,zxc);
	return zxc;
    }
    private static ZxContent zxcFrXmlOperator(ZxContent parent, Node node) {
	XSymbol lab = getZxcKey(node);
	ZxContent zxc = new ZxContent();
	zxc.addTail(new ZxContent(lab));
	addTail(parent,zxc);
	//////////////////////////////////////////
	int n = node.getChildNodes().getLength();
	// The loop starts at 1 because DOM child 0 is the operator element already used as the label.
	for (int i=1;i<n;i++) {
	    zxcFrXml(zxc, node.getChildNodes().item(i));
	}
	return zxc;
    }
    private static ZxContent zxcFrXmlUnknown(ZxContent parent, Node node) {
	int i=0;
	XSymbol lab = getZxcKey(node);
	// A box head keeps its label and skips the head child. Any other name is relabelled apply and
	// the head is read as the first argument, so <apply><ci>f</ci><ci>x</ci></apply> keeps both ci
	// children.
	if (lab == MmlSymbol._box) {
	    i=1;
	} else lab = MmlSymbol._apply; 
	ZxContent zxc = new ZxContent();
	zxc.addTail(new ZxContent(lab));
	addTail(parent,zxc);
	//////////////////////////////////////////
	int n = node.getChildNodes().getLength();
	for (int j=i;j<n;j++) {
	    zxcFrXml(zxc, node.getChildNodes().item(j));
	}
	return zxc;
    }
    // splits symbol children into single characters and "&...;" entity references
    private static ZxContent zxcFrXmlToken(ZxContent zxc, Node node) {
	// n is read before the loop so that pieces appended to the tail are not visited again. Each
	// pass takes the child at index 1, and after n-1 passes every original child has been
	// processed in order. For example, "a&alpha;b" becomes "a", "&alpha;", "b". An unterminated
	// "&ab" stays as one piece.
	int n = zxc.getCount();
	for (int i=1;i<n;i++) {
	    ZxContent child = (ZxContent)zxc.removeNth(1);
	    if (child.isSymbol()) {
		String text = child.getSymbol().getName();
		child.destroy();
		int i0=0;
		int n0 = text.length();
		while (i0<n0) {
		    int c0 = i0;
		    if (text.charAt(i0++) == '&') {
			while (i0<n0) {
			    if (text.charAt(i0++) == ';') 
				break;
			}
		    }
		    zxc.addTail(zxcFrXmlText(node,text.substring(c0,i0)));
		}
	    } else zxc.addTail(child);
	}
	return zxc;
    }
    private static ZxContent zxcFrXmlBinding(ZxContent zxc) {
	// Expressions already wrapped as (function ...) are left as they are.
	if (zxc.isApply(MmlSymbol._function))
	    return zxc;
	XSymbol vl = VarsDecl.getBindingVarOp(zxc);
	XSymbol cl = VarsDecl.getBindingListOp(zxc);
	ZxContent apl = new ZxContent();
	apl.addTail(new ZxContent(cl));
	// An empty binding list is inserted at index 1 so that leading bvar children, which now start
	// at index 2, can be moved into it.
	zxc.addNth(1,apl);
	//////////////////////////////////////
	// move leading bvar children into the binding list
	while (zxc.getCount()>3) {
	    // The count>3 test stops folding once only the head, the list and one more child remain.
	    // For example, (forall (bvar x) (bvar y) P) becomes (forall (cl (vl x) (vl y)) P) and
	    // stops at count 3.
	    ZxContent bvar = zxc.getChild(2);
	    if (!bvar.isApply(MmlSymbol._bvar))
		break;
	    int acnt = bvar.getCount();
	    if (acnt<2) 
		break;
	    ZxContent brg = new ZxContent();
	    brg.addTail(new ZxContent(vl));
	    // Each entry keeps at most the first two bvar arguments.
	    for (int i=1;i<acnt && i<3;i++) {
		brg.addTail(bvar.getNth(i).referExpr());  
	    }
	    apl.addTail(brg);
	    zxc.removeNth(2).destroy();
	}
	//////////////////////////////////////
	if (apl.getCount()==1) {
	    zxc.removeElt(apl).destroy();
	}
	return zxc;
    }
    /**
     * Tries the declarations in order and rewrites with the first external pattern that matches,
     * substituting the captured bindings into the internal form. asc is cleared after each failed
     * attempt so partial bindings do not carry into the next match.
     */
    private static ZxContent zxcFrXmlPattern(ZxContent zxc) {
	XAssoc asc = new XAssoc();
	XList content=ContentDecl.getPatterns(zxc);
	for (int i=0,n=content.getCount();i<n;i++) {
	    ContentDecl decl= (ContentDecl)content.getNth(i);
	    ZExpr          ext=decl.getExternal();
	    ZExpr          int0=decl.getInternal();
	    if (ext.isApply() && zxc.match(asc,ext)) {
		zxc = replace(zxc,ZxContent.copySubstZxContent(int0,asc));
		break;
	    }
	    asc.removeAll();
	}
	asc.destroy();
	return zxc;
    }
//////////////////////////////////////////////////////////////////////////
    public static Node zxcToXml(Document doc, ZxContent zxc) {
	if (zxc==null || zxc.isNil())
	    return null;
	if (zxc.isSymbol())
	    return zxcToXmlText(doc, zxc);
	XSymbol oop = zxc.getOpSymbol();
	// vars starts as a reference to zxc. The pattern and binding steps each destroy what they
	// receive and return a copy when they rewrite, and vars is destroyed once the node is built.
	ZxContent vars = zxc.refer();
	if (ContentDecl.isPattern(zxc))
	    vars = zxcToXmlPattern(vars);
	if (VarsDecl.isBinding(zxc))
	    vars = zxcToXmlBinding(vars);
	Node node = null;
	if (EltDecl.isElement(zxc,oop))
	    node = zxcToXmlElement(doc,vars);
	else if (oop==MmlSymbol._function) // node-->(apply function)
	    node = zxcToXmlFunction(doc,vars);
	else if (OpDecl.isOperator(zxc,oop)) // (+ ..) (int ..) --> (apply + ..)
	    node = zxcToXmlOperator(doc,vars);
	else				     // (foo ..) --> (apply (ci foo))
	    node = zxcToXmlUnknown(doc,vars);
	ZxToXml.zxToXmlAttribute(getZxcElt(node),zxc);	
	// When a rewrite produced a copy, the copy's attributes are written too, after those of zxc.
	if (zxc!=vars) 
	    ZxToXml.zxToXmlAttribute(getZxcElt(node),vars);	
	vars.destroy();
	return node;
    }
    /**
     * A symbol of the form &name; becomes an entity reference to name, and text containing < or &,
     * e.g. a<b, becomes a CDATA section. Anything else becomes a plain text node.
     */
    private static Node zxcToXmlText(Document doc, ZxContent zxc) {
	String text = zxc.getSymbol().getName();
	if (text.startsWith("&") && text.endsWith(";")) {
	    return doc.createEntityReference(text.substring(1,text.length()-1));
	}
	else if (text.indexOf("<")==-1 && text.indexOf("&")==-1) {
	    return doc.createTextNode(text);
	}
	else return doc.createCDATASection(text);
    }
    private static Node zxcToXmlElement(Document doc0, ZxContent zxc) {
	int nc = ZxToXml.pushNamespaceScope(doc0,zxc);
	Element elt0 = NodeSymbol.createElement(doc0,zxc.getOpSymbol());
	//////////////////////////////////////////////////////////////
	Document doc = doc0;
	Element elt  = elt0;	
	// Children go into the included element of the included document, but the outer element is
	// what gets returned and attached.
	if (elt0 instanceof IIncludingElement) {
	    doc = ((IIncludingElement)elt0).getIncludedDocument();
	    elt = ((IIncludingElement)elt0).getIncludedElement();
	}
	////////////////////////////////////////////////////////////
	for (int i=1,n=zxc.getCount();i<n;i++) {
	    Node child = zxcToXml(doc,zxc.getChild(i));
	    if (child!=null)
		 elt.appendChild(child);
	}
	ZxToXml.popNamespaceScope(doc0,nc);
	return elt0;
    }
    private static Node zxcToXmlFunction(Document doc, ZxContent zxc) {
	// (function plus) writes only an empty plus element, and any further children are ignored.
	XSymbol nth=zxc.getNth(1).getSymbol();
	return NodeSymbol.createElement(doc, nth);
    }
    private static Node zxcToXmlOperator(Document doc, ZxContent zxc) {
	XSymbol oop = zxc.getOpSymbol();
	Element apl = NodeSymbol.createElement(doc, MmlSymbol._apply);
	apl.appendChild(NodeSymbol.createElement(doc, oop));
	for (int i=1,n=zxc.getCount();i<n;i++) {
	    Node child = zxcToXml(doc,zxc.getChild(i));
	    if (child!=null)
		 apl.appendChild(child);
	}
	return apl;
    }
    private static Node zxcToXmlUnknown(Document doc, ZxContent zxc) {
	XSymbol oop = zxc.getOpSymbol();
	Element apl = NodeSymbol.createElement(doc, MmlSymbol._apply);
	Element ci  = NodeSymbol.createElement(doc, MmlSymbol._ci);
	// The operator name becomes the text of a ci head, which is the form isUnknown recognises when
	// reading back.
	ci.appendChild(doc.createTextNode(oop.getName()));
	    
	apl.appendChild(ci);
	for (int i=1,n=zxc.getCount();i<n;i++) {
	    Node child = zxcToXml(doc,zxc.getChild(i));
	    if (child!=null)
		 apl.appendChild(child);
	}
	return apl;
    }
    /**
     * Undoes zxcFrXmlBinding on a copy, but only when child 1 is the binding list. Each entry (vl
     * a b) becomes (bvar a b) inserted at index i, so the bvars reappear in list order from index
     * 1, and both the list and the input are destroyed.
     */
    private static ZxContent zxcToXmlBinding(ZxContent zxc) {
	if (zxc.isApply(MmlSymbol._function))
	    return zxc;
	if (zxc.getCount()<2 || !zxc.getChild(1).isApply(VarsDecl.getBindingListOp(zxc)))
	    return zxc;
	ZxContent vars = (ZxContent)zxc.copyExpr();
	ZxContent apl = (ZxContent)vars.removeNth(1);
	for (int i=1,n=apl.getCount(); i<n;i++) {
	    ZxContent complist = apl.getChild(i);
	    ZxContent arglist  = new ZxContent();
	    arglist.addTail(new ZxContent(MmlSymbol._bvar));
	    for (int j=1,m=complist.getCount();j<m && j<3;j++) {
		arglist.addTail(complist.getNth(j).referExpr());
	    }
	    vars.addNth(i,arglist);
	}
	apl.destroy();
	zxc.destroy();
	return vars;
    }
    /**
     * Matches internal patterns and substitutes into the external form, the reverse of
     * zxcFrXmlPattern. The input is always destroyed and a copy returned, even when nothing
     * matches.
     */
    private static ZxContent zxcToXmlPattern(ZxContent zxc) {
	ZxContent vars = (ZxContent)zxc.copyExpr();
	XAssoc asc = new XAssoc();
	XList content=ContentDecl.getPatterns(zxc);
	for (int i=0,n=content.getCount();i<n;i++) {
	    ContentDecl decl =(ContentDecl)content.getNth(i);
	    ZExpr int0		=decl.getInternal();
	    ZExpr ext       =decl.getExternal();
	    if (int0.isApply() && vars.match(asc,int0)) {
		vars.destroy();
		vars=ZxContent.copySubstZxContent(ext,asc);
		break;
	    }
	    asc.removeAll();
	}
	asc.destroy();
	zxc.destroy();
	return vars;
    }
}
