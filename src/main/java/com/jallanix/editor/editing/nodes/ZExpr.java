/*
 * Represents expressions as trees of nodes. Each node is nil, a symbol leaf, or an apply whose
 * first child is the operator and whose later children are arguments. An operator may itself be an
 * apply holding alternating attribute name and value symbols after the operator leaf. Children are
 * attached through referElt and unrefElt, which keep each child's back-links to its parents, so a
 * subtree can hang under several parents. nextExpr, nextApply and nextList read text from an
 * ExprBuffer, and print writes the same parenthesised form back; both scope namespace declarations
 * with Namespace.push and pop around each apply. Matching, equality and substitution walk the same
 * layout recursively and treat the operator child apart from the arguments.
 */
package com.jallanix.editor.editing.nodes;

import com.jallanix.chars.XMLChar;
import com.jallanix.common.nodes.NodePrint;
import com.jallanix.common.types.ZObject;
import com.jallanix.editor.opinfo.ConfigSymbol;
import com.jallanix.names.Namespace;
import com.jallanix.parse.ExprBuffer;
import com.jallanix.style.CssParse;
import com.jallanix.symbols.MmlAttrib;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

/**
 * A node's kind depends on which members are set: a non-null symbol makes it a leaf, children make
 * it an apply, and neither makes it nil; isSymbol, isApply and isNil test exactly these.
 */
public class ZExpr extends ZObject
{
    protected XSymbol  symbol = null;

    /**
     * Most recently attached parent; once a node has had a second parent, parents holds them all
     * in attach order and this field mirrors its last entry.
     */
    protected ZExpr parent = null;
    protected XList parents = null;
    /**
     * Created lazily by getChildren, so to every reader a null list and an empty list both mean no
     * children.
     */
    protected XList children = null;

    private void createMembers() 
    {
        symbol   = null;
		parent   = null;
    	parents  = null;
        children = null;
    }

    /**
     * deleteAll detaches and destroys each child before the links are cleared; the parent list
     * object is destroyed too, but not the parent nodes themselves.
     */
    private void destroyMembers()
    {
        deleteAll();

        symbol   = null;
		parent   = null;

        if(parents != null) {
			parents.destroy(); 
		}

        parents  = null;

        if(children != null) {
			children.destroy(); 
		}

       children = null;
    }

    /**
     * The symbol is shared and each child of src is added through referExpr instead of being
     * rebuilt the way the protected copyExpr does it.
     */
    private void copyMembers(ZExpr src)
    {
        setSymbol(src.getSymbol());

        for(ZExpr p = src.getHead(); p != null; p = src.getNext()) {
            addTail(p.referExpr());
        }
    }

    /**
     * Builds a fresh node, or a copy of getSourceObject through the copy constructor, and hands it
     * to setTargetObject.
     */
    protected void createObject()
    {
        setTargetObject(new ZExpr());
    }

    protected void copyObject()
    {
        ZExpr src = (ZExpr) getSourceObject();
        setTargetObject(new ZExpr(src));
    }

    /**
     * Children are released before the base class tears the object down.
     */
    protected void destroyObject()
    {
        destroyMembers();
        super.destroyObject();
    }

    // Copy functions.
    public ZExpr createExpr() { return (ZExpr) create(null); }
    public ZExpr copyExpr() { return (ZExpr) copy(this); }

    public ZExpr referExpr() { return (ZExpr) refer(this); }
    public ZExpr unrefExpr() { return (ZExpr) unref(this); }

    public ZExpr() 
    {
        createMembers();
    }

    public ZExpr(ZExpr src)
    {
        super(src);

        createMembers();
        copyMembers(src);
    }


    // Child list access; the list is created on first use.
    private XList getChildren()
    {
        if(children == null) { children = new XList(); }
        return children;
    }


    /**
     * Readers answer as for an empty list when none was created and never allocate; only the
     * mutators below go through getChildren.
     */
    public boolean isEmpty() 
    {
        if(children == null) { return true; }
        return children.isEmpty();
    }

    public int getCount()
    {
        if(children == null) { return 0; }
        return children.getCount();
    }

    public ZExpr getFirst()
    {
        if(children == null) { return null; }
        return (ZExpr) children.getFirst();
    }

    public ZExpr getLast()
    {
        if(children == null) { return null; }
        return (ZExpr) children.getLast();
    }

    public ZExpr getHead()
    {
        if(children == null) { return null; }
        return (ZExpr) children.getHead();
    }

    public ZExpr getTail()
    {
        if(children == null) { return null; }
        return (ZExpr) children.getTail();
    }

    public ZExpr getNext()
    {
        if(children == null) { return null; }
        return (ZExpr) children.getNext();
    }

    public ZExpr getPrev()
    {
        if(children == null) { return null; }
        return (ZExpr) children.getPrev();
    }

    public ZExpr getHead(int k)
    {
        if(children == null) { return null; }
        return (ZExpr) children.getHead(k);
    }



    public ZExpr getTail(int k)
    {
        if(children == null) { return null; }
        return (ZExpr) children.getTail(k);
    }

    public ZExpr getNth(int k)
    {
        if(children == null) { return null; }
        return (ZExpr) children.getNth(k);
    }

    /**
     * Attaches elt before storing it and detaches whatever it displaced, returning that old node;
     * each mutator below follows this pattern so a child's parent links track the lists it is in.
     */
    public ZExpr setNth(int k, ZExpr elt)
    {
        return unrefElt((ZExpr) getChildren().setNth(k, referElt(elt)));
    }

    public boolean isElt(ZExpr elt)
    {
        if(children == null) { return false; }
        return children.isElt(elt);
    }

    public ZExpr addHead(ZExpr elt)
    {
        return (ZExpr) getChildren().addHead(referElt(elt));
    }

    public ZExpr addTail(ZExpr elt)
    {
        return (ZExpr) getChildren().addTail(referElt(elt));
    }

    public ZExpr addNth(int k, ZExpr elt)
    {
        return (ZExpr) getChildren().addNth(k, referElt(elt));
    }

    public ZExpr addElt(ZExpr after, ZExpr elt)
    {
        return (ZExpr) getChildren().addElt(after, referElt(elt));
    }

    public ZExpr insertEltBefore(ZExpr succ, ZExpr elt)
    {
        return (ZExpr) getChildren().insertEltBefore(succ, referElt(elt));
    }

    public ZExpr insertEltAfter(ZExpr pred, ZExpr elt)
    {
        return (ZExpr) getChildren().insertEltAfter(pred, referElt(elt));
    }

    public ZExpr removeHead()
    {
        return unrefElt((ZExpr) getChildren().removeHead());
    }

    public ZExpr removeTail()
    {
        return unrefElt((ZExpr) getChildren().removeTail());
    }

    public ZExpr removeNth(int k)
    {
        return unrefElt((ZExpr) getChildren().removeNth(k));
    }

    public ZExpr removeElt(ZExpr elt)
    {
        return unrefElt((ZExpr) getChildren().removeElt(elt));
    }

    /**
     * Detaches every child without destroying it, unlike deleteAll, which also destroys each one.
     */
    public void removeAll()
    {
        while(!isEmpty()) { removeHead(); }
    }

    public void deleteAll()
    {
        while(!isEmpty()) { destroyElt(removeHead()); }
    }

    public ZExpr replaceHead(ZExpr elt)
    {
        return unrefElt((ZExpr) getChildren().replaceHead(referElt(elt)));
    }

    public ZExpr replaceTail(ZExpr elt)
    {
        return unrefElt((ZExpr) getChildren().replaceTail(referElt(elt)));
    }

    public ZExpr replaceNth(int k, ZExpr elt)
    {
        return unrefElt((ZExpr) getChildren().replaceNth(k, referElt(elt)));
    }

    public ZExpr replaceElt(ZExpr old, ZExpr elt)
    {
        return unrefElt((ZExpr) getChildren().replaceElt(old, referElt(elt)));
    }



	// Parent access.
	public ZExpr getParentExpr() 
    {
	    return parent;
	}

	public int getCountParent() 
    {
	    if(parents != null) { return parents.getCount(); }
	    if(parent != null) { return 1; }
	    return 0;
	}

	public ZExpr getNthParent(int k) 
    {
	    if(parents != null) { return (ZExpr) parents.getNth(k); }
	    if(parent != null && k == 0) { return parent; }
	    return null;
	}

	public boolean isEltParent(ZExpr elt) 
    {
	    if(parents != null) { return parents.isElt(elt); }
	    if(parent != null) { return (parent == elt); }
	    return false;
	}

	/**
	 * Keeps one parent in the field and allocates the list only on a second one: adding A sets
	 * parent to A, then adding B builds parents as [A, B] and sets parent to B.
	 */
	private void addParent(ZExpr elt) 
    {
	    if(parents == null && parent != null) {
    		parents = new XList();
    		parents.addTail(parent);
    	}
    	
	    if(parents != null) { parents.addTail(elt); }
	    parent = elt;
	}

	/**
	 * With a list, removes elt and resets parent to the last remaining entry, so [A, B] minus B
	 * gives A; the list is kept even when it shrinks. Without a list, parent is cleared only if it
	 * is elt.
	 */
	private void removeParent(ZExpr elt) 
    {
	    if(parents != null) {
    		parents.removeElt(elt);
    		parent = (ZExpr) parents.getLast();
    	}
    	
	    if(parents == null && parent == elt) { parent = null; }
	}

    /**
     * Builds a leaf for sym directly, without going through createExpr.
     */
    public ZExpr(XSymbol sym) 
    {
        createMembers();
        setSymbol(sym);
    }

    public ZExpr createSymbol(XSymbol sym)
    {
        ZExpr p = createExpr();
        p.setSymbol(sym);
        return p;
    }

    /**
     * Yields (op), an apply with only an operator leaf, to which the next overload appends one
     * argument.
     */
    public ZExpr createApply(XSymbol op)
    {
        ZExpr p = createExpr();
        p.addTail(createSymbol(op));
        return p;
    }

    public ZExpr createApply(XSymbol op, ZExpr arg)
    {
        ZExpr p = createApply(op);
        p.addTail(arg);
        return p;
    }

    /**
     * Starts a new apply whose head deep-copies op's operator, without op's arguments: for the
     * apply form, e.g. (apply (ci f) x), both the apply head and (ci f) are copied, so the result
     * is again in apply form; otherwise the node from getApplyOp is copied.
     */
    public ZExpr createApply(ZExpr op)
    {
        ZExpr p = createExpr();
        if(op.isApplySymbol()) {
            p.addTail(copyExpr(op.getNth(0)));
            p.addTail(copyExpr(op.getNth(1)));
        } else {
            p.addTail(copyExpr(op.getApplyOp()));
        }

        return p;
    }

    public ZExpr createApply(ZExpr op, ZExpr arg)
    {
        ZExpr p = createApply(op);
        p.addTail(arg);
        return p;
    }

    public ZExpr isZExpr() { return this; }



    protected void destroyElt(ZExpr elt) 
    {
        elt.destroy();
    }

	/**
	 * Registers this node as a parent of elt and returns elt so mutators can wrap it inline; elt
	 * must be non-null.
	 */
	protected ZExpr referElt(ZExpr elt) 
    {
	    elt.addParent(this);
	    return elt;
	}

	/**
	 * Drops this node from elt's parents and returns elt, so removed or displaced children come
	 * back detached.
	 */
	protected ZExpr unrefElt(ZExpr elt) 
    {
	    elt.removeParent(this);
	    return elt;
	}

    // ====================================================================
    // IO support
    // ====================================================================
    public static ZExpr parseZExpr(ZObject env, String s)
    {
        // Parses only the first expression in s, using a fresh node as factory; parseListZExpr
        // instead collects every top-level expression as children of one node.
        return (new ZExpr()).nextExpr(env, new ExprBuffer(s));
    }

    public ZExpr parseExprZExpr(ZObject env, String s)
    {
        return nextExpr(env, new ExprBuffer(s));
    }

    public ZExpr parseListZExpr(ZObject env, String s)
    {
        return nextList(env, new ExprBuffer(s));
    }

    public ZExpr findZExpr(XSymbol sym)
    {
        return findExpr(sym);
    }

    public static ZExpr copyZExpr(ZExpr p)
    {
        // Deep copy: every node of p is rebuilt by the protected copyExpr.
        return (new ZExpr()).copyExpr(p);
    }

    public ZExpr substZExpr(XAssoc a)
    {
        return substExpr(a);
    }

    public static ZExpr copySubstZExpr(ZExpr p, XAssoc a)
    {
        return (new ZExpr()).copySubstExpr(p, a);
    }

    public String toString()
    {
        return print();
    }


    //=====================================================================
    // Accessors.
    //=====================================================================

    public XSymbol getSymbol() { return symbol; }
    public void setSymbol(XSymbol sym) { symbol = sym; }

    /**
     * Precondition: the node is a symbol leaf, which only the assertion checks.
     */
    public String getString() 
    {
        assert isSymbol();
        return getSymbol().getName();
    }

    /**
     * Yields 0 when the name is not an integer that Integer.parseInt accepts, so "0" and a
     * non-number give the same result.
     */
    public int getInt() 
    {
        try
        {
            return Integer.parseInt(getString());
        }
        catch(NumberFormatException ex)
        {
        }

        return 0;
    }

    public boolean isNil() 
    {
        return (getSymbol() == null && getCount() == 0);
    }

    public boolean isSymbol() 
    {
        return (getSymbol() != null);
    }

    public boolean isSymbol(XSymbol sym) 
    {
        return (isSymbol() && getSymbol() == sym);
    }

    public boolean isSymbol(String s) 
    {
        return (isSymbol() && getString().equals(s));
    }

    /**
     * Compares only the first character of the name; an empty name never matches.
     */
    public boolean isSymbol(char c) 
    {
        if(isSymbol()) {
            String s = getString();
            return (s.length() > 0 && s.charAt(0) == c);
        }

        return false;
    }

    public boolean isApply() 
    {
        return (getCount() > 0);
    }

    /**
     * Counts arguments as getApplyArgc does, so in apply form the function child is not counted.
     */
    public boolean isApply(int n)
    {
        return (isApply() && getApplyArgc() == n);
    }

    public boolean isApply(XSymbol sym) 
    {
        return (isApply() && (getOpSymbol() == sym));
    }

    public boolean isApply(XSymbol sym, int n)
    {
        return (isApply(sym) && isApply(n));
    }

    /**
     * Apply form: the head symbol is MmlSymbol._apply and a second child carries the function,
     * e.g. (apply (ci f) x y).
     */
    public boolean isApplySymbol()
    { 
        return (isApply(MmlSymbol._apply) && getCount() > 1);
    }

    public boolean isApplySymbol(XSymbol sym)
    { 
        return (isApply() && getApplySymbol() == sym);
    }

    public boolean isTokenSymbol()
    { 
        return (isApply(MmlSymbol._ci) || isApply(MmlSymbol._mi));
    }

    /**
     * Unwraps an attribute-carrying head, so ((op attr val) x) gives op; nil, symbol nodes and
     * non-symbol heads give ConfigSymbol._unknown.
     */
    public XSymbol getOpSymbol()
    {
        if(isApply()) {
            ZExpr p = getNth(0);
            if(p.isApply()) { p = p.getNth(0); }
            if(p.isSymbol()) { return p.getSymbol(); }
        }

        return ConfigSymbol._unknown;
    }

    /**
     * Like getOpSymbol, but in apply form returns the function's token symbol: for (apply (ci f)
     * x) it is getTokenSymbol of (ci f).
     */
    public XSymbol getApplySymbol()
    {
        if(isApply()) {
            ZExpr p = getNth(0);
            if(p.isApply()) { p = p.getNth(0); }

            if(p.isSymbol(MmlSymbol._apply) && getCount() > 1) {
                return getNth(1).getTokenSymbol();
            }
            else if( p.isSymbol()) { 
                return p.getSymbol(); 
            }
        }

        return ConfigSymbol._unknown;
    }

    /**
     * Joins the names of the symbol children after the ci or mi head, so (ci s in) gives the
     * symbol for "sin"; nested applies are skipped, and no symbol children give
     * ConfigSymbol._unknown.
     */
    public XSymbol getTokenSymbol()
    {
        if(isTokenSymbol()) {
            int n = getCount();
            String s = "";
            for(int k = 1; k < n; k++) {
                if(getNth(k).isSymbol()) {
                    s += getNth(k).getSymbol().getName();
                }
            }

            if(s.length() > 0) {
                return MmlSymbol.get(s);
            }
        }

        return ConfigSymbol._unknown;
    }

    /**
     * Returns the function node in apply form, otherwise the unwrapped operator leaf; null for nil
     * and symbol nodes.
     */
    public ZExpr getApplyOp()
    {
        if(isApply()) {
            ZExpr p = getNth(0);
            if(p.isApply()) { p = p.getNth(0); }
            if(p.isSymbol(MmlSymbol._apply) && getCount() > 1) {
                return getNth(1);
            }
            return p;
        }

        return null;
    }

    /**
     * Worked counts: (plus a b) has 3 children and so 2 arguments; (apply (ci f) x) has 3 children
     * and so 1 argument.
     */
    public int getApplyArgc()
    {
        return getCount() - (isApplySymbol() ? 2 : 1);
    }

    /**
     * Arguments are numbered from 1: argument 1 is child 1 normally and child 2 in apply form.
     */
    public ZExpr getApplyArg(int k)
    {
        return getNth(isApplySymbol() ? k+1 : k);
    }

    /**
     * Identity search over the 1-based arguments; 0 means pArg is not an argument here.
     */
    public int getApplyIndex(ZExpr pArg)
    {
        int n = getApplyArgc();
        for(int k = 1; k <= n; k++) {
            if(pArg == getApplyArg(k)) { return k; }
        }

        return 0;
    }

    /**
     * Attribute pairs sit in the head apply at children 1 and 2, 3 and 4, and so on; the k+1 <
     * argc bound skips a trailing name without a value. Returns the name's index in the head, or
     * 0, the operator slot, when absent or when the head is a plain symbol.
     */
    public int getAttributeIndex(XSymbol attrib)
    {
        if(isApply()) {
            ZExpr opNS = getNth(0);
            int argc = opNS.getCount();
            for(int k = 1; k+1 < argc; k += 2) {
                if(opNS.getNth(k).isSymbol(attrib)) { return k; }
            }
        }

        return 0;
    }


    public ZExpr getAttributeNode(XSymbol attrib)
    {
        int n = getAttributeIndex(attrib);
        return (n == 0) ? null : getNth(0).getNth(n+1);
    }


    public XSymbol getAttribute(XSymbol attrib)
    {
        ZExpr p = getAttributeNode(attrib);
        return (p == null) ? null : p.getSymbol();
    }

    /**
     * A null value removes the attribute; otherwise it is added or updated. A bare operator leaf
     * is first wrapped as (op), and a head left holding only its operator is unwrapped again, so
     * nodes without attributes keep a bare symbol head.
     */
    public void setAttribute(XSymbol attrib, XSymbol value)
    {
        if(isApply()) {
            ZExpr opNS = getNth(0);

            if(!opNS.isApply() && value != null) {
                opNS = createExpr();
                // replaceHead installs the empty wrapper as head and returns the old operator
                // leaf, which becomes the wrapper's first child.
                opNS.addTail(replaceHead(opNS));
             }

            int n = getAttributeIndex(attrib);
            if(n > 0 && value != null) {
                opNS.getNth(n+1).setSymbol(value);
            } else if(value != null) {
                opNS.addTail(createSymbol(attrib));
                opNS.addTail(createSymbol(value));
            } else if(n > 0) {
                // Removing index n twice drops the name and then the value that shifted into its
                // place.
                opNS.removeNth(n).destroy();
                opNS.removeNth(n).destroy();
            }

            if(opNS.getCount() == 1) {
                // removeTail takes the operator out of the wrapper; replaceHead puts it back as
                // head and returns the emptied wrapper for destruction.
                opNS = replaceHead(opNS.removeTail());
                opNS.destroy();
            }
        } // end isApply()
    }

    /**
     * Distributes this node's head attributes. Each goes onto content when MmlAttrib allows it for
     * content's operator; if content does not end up with that value and branch allows it, it goes
     * onto qNS, built on demand as (branch content). Returns qNS when one exists or was passed in,
     * otherwise content.
     */
    private ZExpr addAttributes(ZExpr content, ZExpr p, XSymbol branch)
    {
        ZExpr qNS = p;
        if(isApply()) {
            ZExpr opNS = getNth(0);
            int argc = opNS.getCount();
            for(int k = 1; k+1 < argc; k += 2) {
                XSymbol contentType = content.getOpSymbol();
                XSymbol attrib = opNS.getNth(k).getSymbol();
                XSymbol value = opNS.getNth(k+1).getSymbol();

                if(MmlAttrib.checkAddAtt(contentType, attrib, value)) {
                    content.setAttribute(attrib, value);
                }

                // Identity comparison: an attribute that content already holds with this exact
                // value needs no wrapper.
                if(content.getAttribute(attrib) == value) {
                    ;
                } else if(MmlAttrib.checkAddAtt(branch, attrib, value)) {
                    if(qNS == null) { qNS = content.createApply(branch, content); }
                    qNS.setAttribute(attrib, value);
                }
            } // end-for
        } // end-if

        return (qNS == null) ? content : qNS;
    }

    public ZExpr addAttributes(ZExpr content)
    {
        return addAttributes(content, ConfigSymbol._unknown);
    }

    public ZExpr addAttributes(ZExpr content, XSymbol branch)
    {
        assert(branch != null);
        return addAttributes(content, null, branch);
    }

    /**
     * With an existing wrapper p, its operator serves as the branch and p is what gets returned.
     */
    public ZExpr addAttributes(ZExpr content, ZExpr p)
    {
        assert(p != null);
        return addAttributes(content, p, p.getOpSymbol());
    }


    /**
     * Recurses through every parent, not just the parent field, so shared subtrees report any
     * ancestor; this relies on the parent links forming no cycle.
     */
    public boolean hasAncestor(ZExpr p)
    {
        if( p == this) { return true; }
        int n = getCountParent();

        for(int k = 0; k < n; k++) {
            if(getNthParent(k).hasAncestor(p)) {
                return true;
            }
        }

        return false;
    }


    /**
     * Downcast helpers that return null instead of throwing when p has another type.
     */
    public static ZxContent isZedContent(ZExpr p) 
    { 
        return p instanceof ZxContent ? 
                        (ZxContent) p : null; 
    }

    public static ZxPresent isZedPresent(ZExpr p) 
    { 
        return p instanceof ZxPresent ? 
                        (ZxPresent) p : null; 
    }

    public static ZxLayout isZedLayout(ZExpr p) 
    { 
        return p instanceof ZxLayout ? 
                        (ZxLayout) p : null; 
    }


    //=======================================================
    // Attribute accessors.
    //=======================================================
    public XSymbol getSymbol(String s) 
    { 
        // Names are resolved as symbols in the namespace of this node's operator, so one string
        // can map to different symbols under different operators.
        return Namespace.getSymbol(getOpSymbol(), s);
    }

    public XSymbol getAttribute(String name) 
    { 
        return getAttribute(getSymbol(name));
    }

    public void setAttribute(String name, String value) 
    { 
        this.setAttribute(getSymbol(name), getSymbol(value));
    }



    /**
     * Reads one CSS property from the style attribute's text; a missing style attribute gives an
     * empty string.
     */
    public String getStyleAttribute(XSymbol sym)
    {
        XSymbol styleSym = getAttribute("style");

        if(styleSym == null) { return ""; }

        return CssParse.getStyleAttribute(styleSym.getName(),
                                                    sym.getName());
    }

    public void setStyleAttribute(XSymbol sym, String value)
    {
        String name = sym.getName();
        XSymbol styleSym = getAttribute("style");

        // With no style yet, the text is just "name: value"; otherwise the existing style text and
        // the property go to CssParse.setStyleAttribute.
        String attribString = (styleSym == null) ? 
                                    name+": "+value :
                                    CssParse.setStyleAttribute(styleSym.getName(),
                                                    name, value);

        setAttribute("style", attribString);
    }


    //=====================================================================
    // Search, equality and matching support 
    //=====================================================================
    protected ZExpr findExpr(XSymbol sym)
    {
        // Pre-order search: this node wins if it is the symbol or an apply with that operator
        // symbol; otherwise the first hit among children, searched fully one by one; null if none.
        ZExpr p = null;

        if(isSymbol(sym)) { p = this; }
        if(isApply(sym))  { p = this; }

        int n = getCount();
        for(int k = 0; k < n && p == null; k++) {
            p = getNth(k).findExpr(sym);
        }

        return p;
    }

    /**
     * Compares by symbol identity: child counts, operator symbol and head size must agree. Each
     * attribute of p must have the same value here, looked up by name, so pair order may differ.
     * Children after the head must be equal recursively.
     */
    public boolean equal(ZExpr p)
    {
        if(getSymbol() != p.getSymbol()) { return false; }

        int nChild = getCount();
        if(nChild != p.getCount()) { return false; }
        if(nChild == 0) { return true; }

        if(getOpSymbol() != p.getOpSymbol()) { return false; }


        ZExpr opNS = getNth(0);
        ZExpr qNS  = p.getNth(0);

        int argc = opNS.getCount();
        if(argc != qNS.getCount()) { return false; }
        for(int k = 1; k+1 < argc; k += 2) {
            XSymbol attrib = qNS.getNth(k).getSymbol();
            XSymbol value = qNS.getNth(k+1).getSymbol();

            if(value != getAttribute(attrib)) { return false; }
        }
                   
        for(int k = 1; k < nChild; k++) {
            ZExpr pc = getNth(k);
            if(!pc.equal(p.getNth(k))) { return false; }
       }

        return true;
    }

    /**
     * Deep copy through createExpr: every node of tree is rebuilt, so the result shares no nodes
     * with tree.
     */
    protected ZExpr copyExpr(ZExpr tree)
    {
        ZExpr p = createExpr();
        p.setSymbol(tree.getSymbol());

        int n = tree.getCount();
        for(int k = 0; k < n; k++) {
            p.addTail(copyExpr(tree.getNth(k)));
        }

        return p;
    } 
        

    /**
     * p is the pattern. Any pattern symbol matches the whole subject subtree and, if it differs
     * from the subject's symbol, is bound in a to referExpr of this node. A two-child pattern
     * ending in ConfigSymbol._star matches any non-symbol subject, and an attribute value _star
     * accepts any present value. Bindings made before a later mismatch stay in a.
     */
    public boolean match(XAssoc a, ZExpr p)
    {
        XSymbol mySym = getSymbol();
        XSymbol matchSym = p.getSymbol();
        
        if(matchSym != null) {
            if(mySym != matchSym && a != null) {
                a.set(matchSym, referExpr());
            }
            return true;
        }
        
        if(mySym != null) { return false; }

        int nChild = getCount();
        int mChild = p.getCount();
        if(mChild == 2 && p.getNth(1).isSymbol(ConfigSymbol._star)) {
            return true;
        }


        if(nChild != mChild) { return false; }
        if(nChild == 0) { return true; }

        if(getOpSymbol() != p.getOpSymbol()) { return false; }
        if(getApplySymbol() != p.getApplySymbol()) { return false; }

        ZExpr opNS = p.getNth(0);
        int argc = opNS.getCount();
        for(int k = 1; k+1 < argc; k += 2) {
            XSymbol attrib = opNS.getNth(k).getSymbol();
            XSymbol matchVal = opNS.getNth(k+1).getSymbol();
            XSymbol value = getAttribute(attrib);

            if((matchVal != value)) {
                if(matchVal != ConfigSymbol._star || value == null) {
                    return false;
                }
            }
        }
        for(int k = 1; k < nChild; k++) {
            ZExpr pc = getNth(k);
            if(!pc.match(a, p.getNth(k))) { return false; }
        }

        return true;
    }

    /**
     * Compares only arguments, position by position, so the operators of this node and p may
     * differ.
     */
    public boolean matchAll(XAssoc a, ZExpr p)
    {
        int nArgs = getApplyArgc();
        if(nArgs != p.getApplyArgc()) { return false; }

        for(int k = 1; k <= nArgs; k++) {
            ZExpr pArg = getApplyArg(k);
            if(!pArg.match(a, p.getApplyArg(k))) { return false; }
        }

        return true;
    }


    /**
     * Builds the substituted tree by reusing untouched nodes through referExpr. Each symbol is
     * looked up in a, with itself as the default. The operator child and, in apply form, the
     * function child are reused unchanged, so only arguments are rewritten.
     */
    protected ZExpr substExpr(XAssoc a)
    {
        ZExpr p = null;
        if(isNil()) {
            p = referExpr();
        } else if(isSymbol()) {
            p = (ZExpr) a.get(getSymbol(), this);
            p = p.referExpr();
        } else {
            int n = getCount();
            int k = 0;

            p = createExpr();
            p.addTail(getNth(k++).referExpr());

            if(isApplySymbol()) {
                p.addTail(getNth(k++).referExpr());
            }

            while(k < n) {
                p.addTail(getNth(k++).substExpr(a));
            }
        }

        return p;
    }

    /**
     * Like substExpr but copies every node. When sym is bound, the binding is replaced by a
     * reference to the fresh copy, so a later occurrence copies that copy and a ends up pointing
     * into the result.
     */
    protected ZExpr copySubstExpr(ZExpr tree, XAssoc a)
    {
        ZExpr p = null;
        if(tree.isNil()) {
            p = copyExpr(tree);
        } else if(tree.isSymbol()) {
            XSymbol sym = tree.getSymbol();
            p = (ZExpr) a.get(sym, tree);
            p = copyExpr(p);

            if(a.get(sym, null) != null) {
                a.set(sym, p.referExpr());
            }
        } else {
            int n = tree.getCount();
            int k = 0;

            p = createExpr();
            p.addTail(copyExpr(tree.getNth(k++)));

            if(tree.isApplySymbol()) {
                p.addTail(copyExpr(tree.getNth(k++)));
            }

            while(k < n) {
                p.addTail(copySubstExpr(tree.getNth(k++), a));
            }
        }

        return p;
    }

    //=========================================================================
    // Parsing support
    //=========================================================================
    protected XSymbol createToken(ZObject env, String s)
    {
        // The operator is parsed with env set to this node, which makes its names global, as are
        // names XMLChar reports as global; other tokens resolve in env's default namespace.
        return (env == this || XMLChar.isGlobalName(s)) ?
                                Namespace.getGlobal(s) :
                                Namespace.getDefaultSymbol(env, s);
    }

    protected XSymbol nextToken(ZObject env, ExprBuffer eBuf)
    {
        return createToken(env, eBuf.nextToken());
    }

    protected XSymbol nextSymbol(ZObject env, ExprBuffer eBuf)
    {
        // Used after '{': when ExprBuffer yields a namespace URI, the token is qualified by it;
        // otherwise it falls back to createToken.
        String uri = eBuf.nextNamespace();
        String token = eBuf.nextToken();
        return (uri == null) ? createToken(env, token) : 
                            Namespace.getSymbol(uri, token);
    }

    protected XSymbol nextString(ZObject env, ExprBuffer eBuf)
    {
        return createToken(env, eBuf.nextString());
    }

    protected ZExpr nextList(ZObject env, ExprBuffer eBuf)
    {
        // Reads expressions until nextExpr returns null at end of input or a ')', collecting them
        // as children of one new node.
        ZExpr list = createExpr();
        ZExpr expr = null;

        while((expr = nextExpr(env, eBuf)) != null) {
            list.addTail(expr);
        }

        return list;
    }

    protected ZExpr nextExpr(ZObject env, ExprBuffer eBuf)
    {
        // Dispatches on the next character: end of input or ')' ends the sequence, quotes start a
        // string, '{' a namespaced symbol, '(' an apply, and anything else a token.
        char c = eBuf.nextChar();
        if(c == 0 || c == ')') {
            return null;
        }

        if(c == '\'' || c == '"') {
            return createSymbol(nextString(env, eBuf));
        }
         if(c == '{' ) {
          return createSymbol(nextSymbol(env, eBuf));
        }

        return (c == '(') ? 
                    nextApply(env, eBuf) :
                    createSymbol(nextToken(env, eBuf));
    }

    protected ZExpr nextApply(ZObject env, ExprBuffer eBuf)
    {
        ZExpr list = createExpr();
        // The operator is read with env set to this node, so its names start out global; an empty
        // pair of parentheses yields an empty node.
        ZExpr op   = nextExpr(this, eBuf);
        if(op == null) { return list; }

        // The scope is pushed before the operator's attributes are applied and popped after the
        // arguments, so declarations on an operator cover only this apply.
        int tos = Namespace.push(env);

        list.addTail(op);
        list.applyNamespaceAttributes(env);
        // Runs once the declarations are in scope, so global names in the operator can be
        // re-resolved against them.
        internOperatorSymbols(env, list);

        ZExpr expr = null;
        while((expr = nextExpr(env, eBuf)) != null) {
            list.addTail(expr);
        }

        Namespace.pop(env, tos);
        return list;
    }

    /**
     * Rewrites the head's symbols: attribute names at odd indexes that Namespace.isXmlnsAtt flags
     * become Namespace.getXmlns symbols, other global symbols are re-resolved through createToken,
     * and nested applies recurse. The operator is handled last; for a plain-symbol head n is 0, so
     * op stays the head.
     */
    private void internOperatorSymbols(ZObject env, ZExpr list)
    {
        ZExpr op = list.getNth(0);

        int n = op.getCount();
        for(int i = 1; i < n; i++) {
            XSymbol sym = op.getNth(i).getSymbol();

            if(sym == null) {
                if(op.getNth(i).isApply()) {
                     internOperatorSymbols(env, op.getNth(i));
                }
            } else {
                sym = Namespace.isXmlnsAtt(sym) && (i % 2 == 1) ?
                            Namespace.getXmlns(sym.getName()) :
                            Namespace.isGlobal(sym) ? 
                                 createToken(env, sym.getName()) :
                                 sym;
                op.getNth(i).setSymbol(sym);
            }
        }

        op = (n > 0) ? op.getNth(0) : op;
        XSymbol opSym = op.getSymbol();
        if(Namespace.isGlobal(opSym)) {
            op.setSymbol(createToken(env, opSym.getName()));
        }
    }

    public void applyNamespaceAttributes(ZObject env)
    {
        // Records each attribute pair of the head in env's current scope; both callers push a
        // scope first, and the node must have a first child.
        ZExpr opNS = getNth(0);
        int n = opNS.getCount();
        for(int k = 1; k+1 < n; k += 2) {
            XSymbol attrib = opNS.getNth(k).getSymbol();
            XSymbol value = opNS.getNth(k+1).getSymbol();
            Namespace.set(env, attrib, value); 
        }
    }


    //=====================================================================
    // Printing support.
    //=====================================================================
    public String print()
    {
        return print(null);
    }

    public String print(ZObject env)
    {
        StringBuffer buf = new StringBuffer();
        print(env, buf);
        return buf.toString();
    }

    public void print(ZObject env, StringBuffer buf)
    {
        print(env, buf, 0);
    }

    /**
     * col is the indent of the current nesting level, two columns deeper per apply.
     */
    private void print(ZObject env, StringBuffer buf, int col)
    {
        if(isNil()) {
            NodePrint.printNil(buf);
        } else if(isSymbol()) {
            NodePrint.printSymbol(env, buf, getSymbol());
        } else {
            printApply(env, buf, col);
        }
    }

    private void printApply(ZObject env, StringBuffer buf, int col)
    {
        // Mirrors nextApply: the head's namespace declarations stay in scope while the children
        // print and are popped afterwards.
        int tos = Namespace.push(env);
        applyNamespaceAttributes(env);

        buf.append("(");
        col += 2;
        int nChild = getCount();

        for(int c = 0; c < nChild; c++) {

            ZExpr tree = getNth(c);

            // Symbol children stay on the current line after a space, while nested applies start a
            // new indented line, so (plus a b) prints on one line but (plus a (times b c)) on two.
            if(c > 0) {
                if(tree.isSymbol()) {
                    buf.append(" ");
                } else {
                    NodePrint.printNewline(buf, col);
                    NodePrint.printIndent(buf, col);
                }
            }

            tree.print(env, buf, col);
        }

        buf.append(")");

        Namespace.pop(env, tos);
    }


}
