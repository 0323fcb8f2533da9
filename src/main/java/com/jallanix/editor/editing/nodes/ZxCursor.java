/*
 * Tracks a position in a document tree as a path of child indices from a root reference, with a
 * parallel stack of ZxReference objects holding the node at each level. It also holds a side (left
 * or right of the node), a signed width that selects a run of siblings, and a focus symbol. The
 * navigation steps in, out, left, right, next and prev push and pop both stacks together. The on*
 * handlers build keyboard-style moves from these steps and beep through the view when a move can't
 * be made. Show, hide and colors wrap the selected renderer nodes in a cursor container element in
 * the view's DOM and unwrap them again; each first calls init, which rebinds the root and replays
 * the index path so stale references are fetched again.
 */
package com.jallanix.editor.editing.nodes;

import com.jallanix.common.types.ZObject;
import com.jallanix.editor.editing.ops.ZxToXml;
import com.jallanix.editor.generic.ZGenDoc;
import com.jallanix.editor.generic.ZGenView;
import com.jallanix.editor.opinfo.ConfigSymbol;
import com.jallanix.editor.opinfo.LayoutDecl;
import com.jallanix.renderer.nodes.dom.IIncludingElement;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IncludedDocument;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XInteger;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A cursor is built either for one view or from another cursor; the copy takes the source's view
 * and then replays its path, side and width.
 */
public class ZxCursor extends ZObject
{
    private ZGenView  view;
    /**
     * Either the left or the right symbol from ConfigSymbol, tested by identity in isLeftSide and
     * isRightSide.
     */
    private XSymbol   side;
    private XSymbol   focus;
    /**
     * Signed sibling offset from the tail index: negative reaches earlier siblings (the selection
     * head), positive reaches later ones (the selection tail), and zero selects the current node
     * alone.
     */
    private int       width;
    /**
     * Child positions from the root reference downward; the tail entry is the current node's index
     * within its parent.
     */
    private XList     indexList;
    /**
     * The head entry is the root reference made in createMembers, and each in or out adds or
     * removes one entry here alongside the index list, so this list stays one entry longer.
     */
    private XList     referenceList;

    public ZxCursor(final ZGenView view)
    {
        this.view = null;
        this.side = null;
        this.focus = null;
        this.width = 0;
        this.indexList = null;
        this.referenceList = null;
        // createMembers clears the view, so the given view can only be stored after it has run.
        this.createMembers();
        this.setView(view);
    }

    public ZxCursor(final ZxCursor zxCursor) {
        super(zxCursor);
        this.view = null;
        this.side = null;
        this.focus = null;
        this.width = 0;
        this.indexList = null;
        this.referenceList = null;
        this.createMembers();
        // copyMembers reads the source's view and path, so createMembers must run first to give
        // this cursor its root reference and empty lists.
        this.copyMembers(zxCursor);
    }

    
    /**
     * Starts unfocused on the right side, with zero width, no index and a single root reference.
     */
    private void createMembers() {
        this.setView(null);
        this.setRightSide();
        this.setFocus(ConfigSymbol._blur);
        this.width = 0;
        this.indexList = new XList();
        this.referenceList = new XList();
        this.addTailReference(new ZxReference());
    }
    
    
    /**
     * done() pops every level through the lists, so it has to run before those lists are
     * destroyed.
     */
    private void destroyMembers() {
        this.setView(null);
        this.done();
        this.indexList.destroy();
        this.indexList = null;
        this.referenceList.destroy();
        this.referenceList = null;
    }
    
   
    public void copyMembers(final ZxCursor zxCursor) {
        // resetRoot reads the document through the view, so the view is set first; moveToCursor
        // then replays the source's indices from this cursor's own root.
        this.setView(zxCursor.getView());
        this.resetRoot();
        this.moveToCursor(zxCursor);
    }
    
   
    protected void createObject() {
        // Asserts, because a cursor is only ever built with a view or from another cursor, the
        // latter as copyObject does.
        assert false;
    }
    
    
    protected void copyObject() {
        final ZxCursor zxCursor = (ZxCursor)this.getSourceObject();
        this.setTargetObject(new ZxCursor(zxCursor));
    }
    
    
    protected void destroyObject() {
        this.destroyMembers();
        super.destroyObject();
    }
    
    
    public String toString() {
        // Shows the reference stack from the root down, not the index path.
        return this.referenceList.toString();
    }
    
    
    public int getCountIndex() {
        return this.indexList.getCount();
    }
    
  
    public XInteger getNthIndex(final int zindex) {
        return (XInteger)this.indexList.getNth(zindex);
    }
    
  
    public XInteger getTailIndex() {
        return (XInteger)this.indexList.getTail();
    }
    
   
    public XInteger addTailIndex(final XInteger xInteger) {
        return (XInteger)this.indexList.addTail(xInteger);
    }
    
   
    public XInteger removeTailIndex() {
        return (XInteger)this.indexList.removeTail();
    }
    
    
    public int getCountReference() {
        return this.referenceList.getCount();
    }
    
  
    public ZxReference getNthReference(final int zindex) {
        return (ZxReference)this.referenceList.getNth(zindex);
    }
    
  
    public ZxReference getHeadReference() {
        return (ZxReference)this.referenceList.getHead();
    }
    
 
    public ZxReference getTailReference() {
        return (ZxReference)this.referenceList.getTail();
    }
    
    
    /**
     * getParent passes 1 here to reach the level above the current one.
     */
    public ZxReference getTailReference(final int ndepth) {
        return (ZxReference)this.referenceList.getTail(ndepth);
    }
    
    
    public ZxReference addTailReference(final ZxReference zxReference) {
        return (ZxReference)this.referenceList.addTail(zxReference);
    }
    
    
    public ZxReference removeTailReference() {
        return (ZxReference)this.referenceList.removeTail();
    }
    
   
    public ZGenDoc getDocument() {
        assert this.getView() != null;
        return this.getView().getDocument();
    }
    
   
    public ZGenView getView() {
        return this.view;
    }
    
    
    private void setView(final ZGenView view) {
        this.view = view;
    }
    
  
    public XSymbol getSide() {
        return this.side;
    }
    
    
    public void setSide(final XSymbol side) {
        this.side = side;
    }
    
    
    public void setLeftSide() {
        this.setSide(ConfigSymbol._left);
    }
    
   
    public void setRightSide() {
        this.setSide(ConfigSymbol._right);
    }
    
    
    public boolean isLeftSide() {
        return this.getSide() == ConfigSymbol._left;
    }
    
   
    public boolean isRightSide() {
        return this.getSide() == ConfigSymbol._right;
    }
    
   
    /**
     * Gives 0 for the left side and 1 for the right, so adding it to the tail index yields the
     * current index on the left and the next index on the right. Example: index 2 on the right
     * side gives 3.
     */
    public int getSideDelta() {
        return this.isLeftSide() ? 0 : 1;
    }
    
  
    /**
     * On the left side the limit is 1; on the right it is the parent content's apply argument
     * count, which needs a cursor that is not done, because getParentContent returns null when
     * done.
     */
    public int getSideLimit() {
        return this.isLeftSide() ? 1 : this.getParentContent().getApplyArgc();
    }
    
   
    public XSymbol getFocus() {
        return this.focus;
    }
    
   
    public void setFocus(final XSymbol focus) {
        this.focus = focus;
    }
    
   
    public int getWidth() {
        return this.width;
    }
    
    
    public void setWidth(final int width) {
        this.width = width;
    }
    
  
    private ZxReference getRoot() {
        return this.getHeadReference();
    }
    
   
    /**
     * When the cursor is done, only the root reference remains, so there is no parent level.
     */
    private ZxReference getParent() {
        if (this.isDone()) {
            return null;
        }
        return this.getTailReference(1);
    }
    
   
    private ZxReference getCurrent() {
        return this.getTailReference();
    }
    
    
    /**
     * Siblings are children of the parent reference; callers check the index with isSibling before
     * calling.
     */
    private ZxReference getSibling(final int zindex) {
        if (this.isDone()) {
            return null;
        }
        assert this.getParent() != null;
        return this.getParent().getNth(zindex);
    }
    
   
    /**
     * Example: tail index 4 with width -2 makes sibling 2 the head, while the current node stays
     * the tail. A width of zero or more, or a target outside the sibling range, leaves the current
     * node as the head.
     */
    private ZxReference getReferenceHead() {
        ZxReference zxReference = this.getCurrent();
        final int intValue = this.getTailIndex().getIntegerValue();
        final int width = this.getWidth();
        if (width < 0 && this.isSibling(intValue + width)) {
            zxReference = this.getSibling(intValue + width);
        }
        return zxReference;
    }
    
  
    /**
     * Mirror of getReferenceHead: index 1 with width 3 makes sibling 4 the tail.
     */
    private ZxReference getReferenceTail() {
        ZxReference zxReference = this.getCurrent();
        final int intValue = this.getTailIndex().getIntegerValue();
        final int width = this.getWidth();
        if (width > 0 && this.isSibling(intValue + width)) {
            zxReference = this.getSibling(intValue + width);
        }
        return zxReference;
    }
    
   
    public ZxContent getContent() {
        assert this.getCurrent() != null;
        return this.getCurrent().getContent();
    }
    
  
    public ZxPresent getPresent() {
        assert this.getCurrent() != null;
        return this.getCurrent().getPresent();
    }
    
   
    private ZxLayout getLayout() {
        assert this.getCurrent() != null;
        return this.getCurrent().getLayout();
    }
    
  
    /**
     * With width 0 both getHead and getTail return the current content.
     */
    public ZxContent getHead() {
        return this.getReferenceHead().getContent();
    }
    
  
    public ZxContent getTail() {
        return this.getReferenceTail().getContent();
    }
    
    
    public ZxContent getParentContent() {
        if (this.isDone()) {
            return null;
        }
        assert this.getParent() != null;
        return this.getParent().getContent();
    }
    
   
    public ZxPresent getParentPresent() {
        if (this.isDone()) {
            return null;
        }
        assert this.getParent() != null;
        return this.getParent().getPresent();
    }
    
   
    /**
     * Each selection end maps to its reference's outer paren node; show needs both ends to share
     * one DOM parent.
     */
    private Node getRendererHead() {
        return this.getReferenceHead().getParenOuter();
    }
    
   
    private Node getRendererTail() {
        return this.getReferenceTail().getParenOuter();
    }
    
    
    /**
     * An maction wrapper is replaced by its parent, and an including element by the element it
     * includes, before the view resolves the attribute.
     */
    private XSymbol getMathAttribute(Element element, final XSymbol xSymbol) {
        assert this.getView() != null;
        if (ZxToXml.isElement(element, MmlSymbol._maction)) {
            element = (Element)element.getParentNode();
        }
        if (element instanceof IIncludingElement) {
            element = ((IIncludingElement)element).getIncludedElement();
        }
        return this.getView().getMathAttribute(element, xSymbol);
    }
    
  
    private void setMathAttribute(final Element element, final XSymbol xSymbol, final XSymbol xSymbol2) {
        assert this.getView() != null;
        this.getView().setMathAttribute(element, xSymbol, xSymbol2);
    }
    
 
    /**
     * Example: after show wraps nodes b and c, the parent of head b is that container, so the
     * container is returned.
     */
    private Element getCursorContainer() {
        if (this.isDone()) {
            return null;
        }
        final Node rendererHead = this.getRendererHead();
        final Node rendererTail = this.getRendererTail();
        if (rendererHead == null || rendererTail == null) {
            return null;
        }
        // walk up from the head node to the nearest element marked with class "cursor"
        Node parentNode;
        for (parentNode = rendererHead; parentNode != null && !this.isCursorContainer(parentNode); parentNode = parentNode.getParentNode()) {}
        // appendToCursor inserts after the first child and the move loops stop at one child, so
        // the first child is never selection content; a container holding only that child has
        // nothing to unwrap.
        if (parentNode == null || parentNode.getChildNodes().getLength() == 1) {
            return null;
        }
        return (Element)parentNode;
    }
    
   
    private boolean isCursorContainer(final Node node) {
        return node instanceof Element && ((Element)node).getAttribute("class").equals("cursor");
    }
    
  
    /**
     * A root whose present no longer matches the document's was bound before a relayout, so it is
     * rebound before the path is replayed.
     */
    private void init() {
        if (this.getRoot() == null) {
            return;
        }
        if (this.getRoot().getPresent() != this.getDocument().getPresent()) {
            this.resetRoot();
        }
        this.resetLists();
    }
    
 
    /**
     * Only the root reference is rebound here; deeper references are refreshed only when
     * resetLists replays the path.
     */
    private void resetRoot() {
        this.getRoot().setContent(this.getDocument().getContent().refer());
        this.getRoot().setPresent(this.getDocument().getPresent().refer());
    }
    
    
    /**
     * reset() zeroes the width through out and in, so the old width is saved first. It is restored
     * only if the whole path replays and the far end is still a sibling. Example: tail index 2
     * with width 3 returns only when the parent still has at least 6 children.
     */
    private void resetLists() {
        final int width = this.getWidth();
        if (this.reset() && !this.isDone() && !this.isRoot() && this.isSibling(this.getTailIndex().getIntegerValue() + width)) {
            this.setWidth(width);
        }
    }
    
  
    /**
     * Done means no index, so the current reference is the root reference itself, and in(first())
     * enters the top-level nodes from there.
     */
    public boolean isDone() {
        return this.getCountIndex() == 0;
    }
    
   
    /**
     * Root level is one index deep, on a child of the root reference.
     */
    public boolean isRoot() {
        return this.getCountIndex() == 1;
    }
    
 
    private boolean isLeaf() {
        return this.getCurrent().getCount() == 0;
    }
    
   
    /**
     * A leaf, or a token in math mode, is one unit for next and prev, which step over it without
     * going inside.
     */
    private boolean isToken() {
        final ZxContent content = this.getContent();
        return this.isLeaf() || (content.isToken() && content.isMathMode());
    }
    
   
    /**
     * Evaluated on the cursor's current content rather than the node being moved; appendToCursor
     * and removeFrCursor wrap or unwrap text containers when it holds.
     */
    private boolean isText() {
        final ZxContent content = this.getContent();
        return content != null && content.isSymbol() && !content.isOp();
    }
    
  
    /**
     * Width can grow only when the parent's present is an mrow and the current reference is an
     * element child of that parent, as tested by isEltParent.
     */
    private boolean isExtendRow() {
        return this.getParentPresent() != null && this.getParentPresent().getOpSymbol() == MmlSymbol._mrow && this.getCurrent().isEltParent(this.getParent());
    }
    
   
    /**
     * Steps out to test the parent. It returns true when there is no parent, the parent isn't
     * n-ary, or this node is the first sibling and the same test holds one level up. Example: the
     * first child of an n-ary node whose own parent isn't n-ary gives true. Afterward the cursor
     * enters first() of the level it stepped out to.
     */
    public boolean isNaryHead() {
        this.out();
        final ZxContent parentContent = this.getParentContent();
        final boolean b = parentContent == null || !parentContent.isNary() || (this.getTailIndex().getIntegerValue() == this.firstSibling() && this.isNaryHead());
        this.in(this.first());
        return b;
    }
  
    public boolean isNaryTail() {
        this.out();
        final ZxContent parentContent = this.getParentContent();
        final boolean b = parentContent == null || !parentContent.isNary() || (this.getTailIndex().getIntegerValue() == this.lastSibling() && this.isNaryTail());
        this.in(this.last());
        return b;
    }
    
  
    public int first() {
        return 0;
    }
    
 
    /**
     * For a childless node this is -1, so isChild rejects every index and in fails.
     */
    public int last() {
        return this.getCurrent().getCount() - 1;
    }
    
 
    public int firstSibling() {
        return 0;
    }
    
  
    /**
     * Reads the parent reference, so it needs a cursor that is not done.
     */
    public int lastSibling() {
        return this.getParent().getCount() - 1;
    }
    
    
    public boolean isChild(final int n) {
        return this.first() <= n && n <= this.last();
    }
    
 
    public boolean isSibling(final int n) {
        return this.firstSibling() <= n && n <= this.lastSibling();
    }
    
   
    /**
     * Pops every level and leaves the right side with no width; from this state next starts at the
     * head and prev starts at the tail.
     */
    public void done() {
        this.setRightSide();
        this.setWidth(0);
        while (!this.isDone()) {
            this.out();
        }
    }
    
   
    /**
     * Pops down to one index; a done cursor stays done.
     */
    public void root() {
        this.setWidth(0);
        if (!this.isDone()) {
            while (!this.isRoot()) {
                this.out();
            }
        }
    }
    
   
    /**
     * Replays the index path so each level's reference is fetched again from its parent: it saves
     * the tail index, pops, recurses, then re-enters the saved index. Example: path [0,2] pops to
     * [0], then to none, then re-enters 0 and then 2. If an index is no longer a child, false
     * comes back and the cursor stays at the last level it could re-enter.
     */
    public boolean reset() {
        if (!this.isDone()) {
            final int intValue = this.getTailIndex().getIntegerValue();
            this.out();
            return this.reset() && this.in(intValue);
        }
        return true;
    }
    
   
    public boolean out() {
        if (!this.isDone()) {
            this.setWidth(0);
            // The popped index object is destroyed, but the popped reference is only taken off the
            // list.
            this.removeTailIndex().destroy();
            this.removeTailReference();
            return true;
        }
        return false;
    }
    
 
    public boolean in(final int n) {
        if (this.isChild(n)) {
            this.setWidth(0);
            this.addTailIndex(new XInteger(n));
            // The child reference comes from the reference that is current before this push;
            // getCurrent reads the reference list, so the index pushed just before doesn't change
            // it.
            this.addTailReference(this.getCurrent().getNth(n));
            return true;
        }
        return false;
    }
   
    /**
     * If no sibling sits at index - 1, in fails after out, so the cursor ends on the parent and
     * false is returned.
     */
    public boolean left() {
        if (!this.isDone()) {
            final int zindex = this.getTailIndex().getIntegerValue() - 1;
            this.out();
            return this.in(zindex);
        }
        return false;
    }
    
 
    public boolean right() {
        if (!this.isDone()) {
            final int zindex = this.getTailIndex().getIntegerValue() + 1;
            this.out();
            return this.in(zindex);
        }
        return false;
    }
    
   
    /**
     * At width 0 on the left side the first step only flips to the right side. After that each
     * step lowers the width by one, but only onto a sibling that is an element child of the
     * parent. Example: index 3, width 0, right side checks sibling 2 and sets width -1; a positive
     * width 2 becomes 1 the same way.
     */
    public void extendLeft() {
        if (this.isDone() || this.isRoot()) {
            return;
        }
        final int intValue = this.getTailIndex().getIntegerValue();
        int width = this.getWidth();
        if (width == 0 && this.isLeftSide()) {
            this.setRightSide();
        }
        else if (this.isSibling(intValue + width - 1)) {
            --width;
            if (this.getSibling(intValue + width).isEltParent(this.getParent())) {
                this.setWidth(width);
            }
        }
    }
    
   
    /**
     * Mirror of extendLeft. Example: at index 3 with width -1 the target is 3 - 1 + 1 = 3, the
     * current node, so the width returns to 0.
     */
    public void extendRight() {
        if (this.isDone() || this.isRoot()) {
            return;
        }
        final int intValue = this.getTailIndex().getIntegerValue();
        int width = this.getWidth();
        if (width == 0 && this.isRightSide()) {
            this.setLeftSide();
        }
        else if (this.isSibling(intValue + width + 1)) {
            ++width;
            if (this.getSibling(intValue + width).isEltParent(this.getParent())) {
                this.setWidth(width);
            }
        }
    }
    
 
    /**
     * Moves in half steps: from the right side to the left side of the same node, then to the
     * previous sibling. left() leaves the side unchanged, so the cursor lands on that sibling's
     * left side.
     */
    public void siblingLeft() {
        if (this.isDone()) {
            return;
        }
        if (this.isRightSide()) {
            this.setLeftSide();
        }
        else if (this.isSibling(this.getTailIndex().getIntegerValue() - 1)) {
            this.left();
        }
    }
    
 
    public void siblingRight() {
        if (this.isDone()) {
            return;
        }
        if (this.isLeftSide()) {
            this.setRightSide();
        }
        else if (this.isSibling(this.getTailIndex().getIntegerValue() + 1)) {
            this.right();
        }
    }
    
   
    /**
     * Start of document order: the first top-level node on its left side; tail is the mirror, the
     * last top-level node on its right side.
     */
    private void head() {
        this.done();
        this.in(this.first());
        this.setLeftSide();
    }
    
  
    private void tail() {
        this.done();
        this.in(this.last());
        this.setRightSide();
    }
    
  
    /**
     * Steps through document order, visiting a node's left side, then its children, then its right
     * side. A token jumps from its left side to its right side without being entered. From a right
     * side the cursor moves to the next sibling's left side; if there is none it climbs to the
     * parent, keeping the right side. Past the last top-level node the cursor becomes done.
     */
    private void next() {
        if (this.isDone()) {
            this.head();
        }
        else if (this.isLeftSide()) {
            if (this.isToken()) {
                this.setRightSide();
                this.setWidth(0);
            }
            else {
                this.in(this.first());
            }
        }
        else if (this.isSibling(this.getTailIndex().getIntegerValue() + 1)) {
            this.right();
            this.setLeftSide();
        }
        else if (this.isRoot()) {
            this.done();
        }
        else {
            this.out();
        }
    }
    
   
    /**
     * Mirror of next: visits the right side, then the children from last to first, then the left
     * side, and becomes done before the first top-level node.
     */
    private void prev() {
        if (this.isDone()) {
            this.tail();
        }
        else if (this.isRightSide()) {
            if (this.isToken()) {
                this.setLeftSide();
                this.setWidth(0);
            }
            else {
                this.in(this.last());
            }
        }
        else if (this.isSibling(this.getTailIndex().getIntegerValue() - 1)) {
            this.left();
            this.setRightSide();
        }
        else if (this.isRoot()) {
            this.done();
        }
        else {
            this.out();
        }
    }
    
    
    private void boxLeft() {
        // The walk crosses tokens in place, so a start inside a token is taken from the token,
        // and the cursor goes back in when no placeholder is found.
        final int index = this.getContent().isTokenMode() ? this.getTailIndex().getIntegerValue() : -1;
        if (index >= 0) {
            this.out();
        }
        // The start reference and side mark one full cycle: prev wraps around through done, so
        // without a placeholder the walk stops back at the start.
        final ZxReference current = this.getCurrent();
        final XSymbol side = this.getSide();
        do {
            this.prev();
        } while (!this.getContent().isPlace() && (this.getCurrent() != current || this.getSide() != side));
        // With no placeholder found and a start outside token mode, index is -1 and in fails,
        // leaving the cursor at the start where the walk ended.
        if (!this.getContent().isPlace()) {
            this.in(index);
        }
        // A placeholder that is found is entered on its left side.
        if (!this.isDone()) {
            this.setLeftSide();
        }
    }
    
 
    /**
     * Mirror of boxLeft: it walks with next and ends on the right side.
     */
    private void boxRight() {
        final int index = this.getContent().isTokenMode() ? this.getTailIndex().getIntegerValue() : -1;
        if (index >= 0) {
            this.out();
        }
        final ZxReference current = this.getCurrent();
        final XSymbol side = this.getSide();
        do {
            this.next();
        } while (!this.getContent().isPlace() && (this.getCurrent() != current || this.getSide() != side));
        if (!this.getContent().isPlace()) {
            this.in(index);
        }
        if (!this.isDone()) {
            this.setRightSide();
        }
    }
    
   
    /**
     * Scans from the root reference down to the current node and returns the outermost reference
     * whose content has the given class, or null if there is none.
     */
    private ZxReference stopUp(final XSymbol xSymbol) {
        for (int countReference = this.getCountReference(), i = 0; i < countReference; ++i) {
            final ZxReference nthReference = this.getNthReference(i);
            if (nthReference.getContent().getAttribute(MmlSymbol._class) == xSymbol) {
                return nthReference;
            }
        }
        return null;
    }
    
    /**
     * Walks back through document order to the nearest node with the given class, other than the
     * enclosing one found by stopUp, enters its last child and ends on the right side. With no
     * such node the walk completes a full cycle back to the start.
     */
    private void stopLeft(final XSymbol xSymbol) {
        final ZxReference stopUp = this.stopUp(xSymbol);
        final ZxReference current = this.getCurrent();
        final XSymbol side = this.getSide();
        do {
            this.prev();
            if (this.getCurrent() != stopUp && this.getContent().getAttribute(MmlSymbol._class) == xSymbol) {
                this.in(this.last());
                break;
            }
        } while (this.getCurrent() != current || this.getSide() != side);
        if (!this.isDone()) {
            this.setRightSide();
        }
    }
    
  
    /**
     * Mirror of stopLeft: it enters the first child of the match and ends on the left side.
     */
    private void stopRight(final XSymbol xSymbol) {
        final ZxReference stopUp = this.stopUp(xSymbol);
        final ZxReference current = this.getCurrent();
        final XSymbol side = this.getSide();
        do {
            this.next();
            if (this.getCurrent() != stopUp && this.getContent().getAttribute(MmlSymbol._class) == xSymbol) {
                this.in(this.first());
                break;
            }
        } while (this.getCurrent() != current || this.getSide() != side);
        if (!this.isDone()) {
            this.setLeftSide();
        }
    }
    
    
    /**
     * True when this cursor's index path is a prefix of the other's, so the other lies at or
     * inside this position. Example: [0,2] against [0,2,1] gives true, and against [0,3] gives
     * false; a done cursor is in every cursor.
     */
    public boolean isInCursor(final ZxCursor zxCursor) {
        final int countIndex = this.getCountIndex();
        final int countIndex2 = zxCursor.getCountIndex();
        int i;
        for (i = 0; i < countIndex && i < countIndex2 && this.getNthIndex(i).getIntegerValue() == zxCursor.getNthIndex(i).getIntegerValue(); ++i) {}
        return i == countIndex;
    }
    
  
    /**
     * root then out makes this cursor done before the other's indices are replayed. If an index
     * isn't a child here, in fails and the later indices are tried at the same shallower level.
     */
    public void moveToCursor(final ZxCursor zxCursor) {
        this.root();
        this.out();
        for (int nIndex = zxCursor.getCountIndex(), i = 0; i < nIndex; ++i) {
            this.in(zxCursor.getNthIndex(i).getIntegerValue());
        }
        this.setSide(zxCursor.getSide());
        this.setWidth(zxCursor.getWidth());
    }
    
 
    /**
     * Writes the combined selection into both cursors: the other cursor is changed, and this one
     * then moves onto it.
     */
    public void extendToCursor(final ZxCursor zxCursor) {
        final int countIndex = this.getCountIndex();
        final int countIndex2 = zxCursor.getCountIndex();
        int i;
        for (i = 0; i < countIndex && i < countIndex2 && this.getNthIndex(i).getIntegerValue() == zxCursor.getNthIndex(i).getIntegerValue(); ++i) {}
        // The other lies inside this position, which already covers it.
        if (i == countIndex) {
            return;
        }
        // This lies inside the other, so the other's position covers both.
        if (i == countIndex2) {
            this.moveToCursor(zxCursor);
            return;
        }
        final int intValue = this.getNthIndex(i).getIntegerValue();
        final int intValue2 = zxCursor.getNthIndex(i).getIntegerValue();
        // Both cursors are trimmed to the level just below the common prefix, where their indices
        // are siblings under one parent.
        for (int j = i + 1; j < countIndex; ++j) {
            this.out();
        }
        int k = i + 1;
        while (k < countIndex2) {
            zxCursor.out();
            ++k;
        }
        final int firstSibling = this.firstSibling();
        final int lastSibling = this.lastSibling();
        // When the two span from the first sibling to the last, or the row can't be extended, the
        // selection becomes the parent node.
        if (intValue == firstSibling && intValue2 == lastSibling) {
            zxCursor.out();
        }
        else if (intValue2 == firstSibling && intValue == lastSibling) {
            zxCursor.out();
        }
        else if (!zxCursor.isExtendRow()) {
            zxCursor.out();
        }
        else {
            // The width runs from the other's index to this cursor's far end. Example: this at 5
            // with width 0 and the other at 2 gives 3, held on the left side; the other at 7 gives
            // -2, held on the right side.
            final int width = intValue + this.getWidth() - intValue2;
            if (width > 0) {
                zxCursor.setWidth(width);
                zxCursor.setLeftSide();
            }
            else if (width < 0) {
                zxCursor.setWidth(width);
                zxCursor.setRightSide();
            }
        }
        this.moveToCursor(zxCursor);
    }
    
   
    /**
     * Positions on the content by first positioning on its parent content, recursing up to null,
     * which means done. It then tries each child whose present is the content's present. It stops
     * at the parent if the content has no present or that present is already current, and if no
     * child matches, the cursor ends on the parent.
     */
    public void moveToNode(final ZxContent zxContent) {
        if (zxContent == null) {
            this.root();
            this.out();
            return;
        }
        this.moveToNode(zxContent.getParent());
        final ZxPresent present = zxContent.getPresent();
        if (present == null) {
            return;
        }
        if (present == this.getPresent()) {
            return;
        }
        int n = this.first();
        while (n <= this.last()) {
            this.in(n);
            if (present == this.getPresent()) {
                return;
            }
            this.out();
            ++n;
        }
    }
    

    /**
     * Locates a renderer DOM node the same way, comparing each child's outer paren node, and
     * reaches an included document through its including element. DOM ancestors that match no
     * child leave the cursor at the enclosing match, so wrapper elements between matched nodes are
     * passed over.
     */
    public void moveToNode(final Node node) {
        if (node == null) {
            this.root();
            this.out();
            return;
        }
        if (!(node instanceof IncludedDocument)) {
            this.moveToNode(node.getParentNode());
            int n = this.first();
            while (n <= this.last()) {
                this.in(n);
                if (node == this.getCurrent().getParenOuter()) {
                    return;
                }
                this.out();
                ++n;
            }
            return;
        }
        this.moveToNode(((IncludedDocument)node).getIncludingElement());
    }
    
 
    /**
     * Swaps the current cursor container for one newly created by LayoutDecl for this cursor under
     * the same parent, and moves its content children across.
     */
    private void colors() {
        final Element cursorContainer = this.getCursorContainer();
        if (cursorContainer == null) {
            return;
        }
        final Element element = (Element)cursorContainer.getParentNode();
        if (element == null) {
            return;
        }
        final Element cursorContainer2 = LayoutDecl.createCursorContainer(this, element);
        if (cursorContainer2 == null) {
            return;
        }
        element.replaceChild(cursorContainer2, cursorContainer);
        // Taking from the end and inserting after the first child keeps the order: c moves first,
        // then b, giving [first, b, c].
        while (cursorContainer.getChildNodes().getLength() > 1) {
            this.appendToCursor(cursorContainer2, this.removeFrCursor(cursorContainer));
        }
        ((INode)element).validate();
        ((INode)element).style();
    }
    
 
    /**
     * Nothing is wrapped unless both selection ends exist and share one DOM parent.
     */
    private void show() {
        if (this.isDone()) {
            return;
        }
        final Node rendererHead = this.getRendererHead();
        final Node rendererTail = this.getRendererTail();
        if (rendererHead == null || rendererTail == null) {
            return;
        }
        final Element element = (Element)rendererHead.getParentNode();
        if (element == null) {
            return;
        }
        if (element != rendererTail.getParentNode()) {
            return;
        }
        final Element cursorContainer = LayoutDecl.createCursorContainer(this, element);
        if (cursorContainer == null) {
            return;
        }
        // The container takes the tail's place, then the tail and each earlier sibling up to the
        // head move into it. Example: parent [a,b,c,d] with head b and tail c becomes [a,
        // container, d], with the container holding b and c after its first child.
        element.replaceChild(cursorContainer, rendererTail);
        this.appendToCursor(cursorContainer, rendererTail);
        // pull the preceding siblings into the container until the head node is reached
        Node node = rendererTail;
        while (rendererHead != node) {
            node = cursorContainer.getPreviousSibling();
            this.appendToCursor(cursorContainer, node);
        }
        ((INode)cursorContainer).validate();
        ((INode)cursorContainer).style();
    }
    
  
    /**
     * The last content child takes the container's place, and each earlier one is inserted before
     * the one placed last, so the original order returns without the container's first child.
     */
    private void hide() {
        final Element cursorContainer = this.getCursorContainer();
        if (cursorContainer == null) {
            return;
        }
        final Element element = (Element)cursorContainer.getParentNode();
        if (element == null) {
            return;
        }
        Node removeFrCursor = this.removeFrCursor(cursorContainer);
        element.replaceChild(removeFrCursor, cursorContainer);
        while (cursorContainer.getChildNodes().getLength() > 1) {
            removeFrCursor = element.insertBefore(this.removeFrCursor(cursorContainer), removeFrCursor);
        }
        ((INode)element).validate();
        ((INode)element).style();
    }
    
   
    private void appendToCursor(final Element element, Node cursorContainer) {
        // An mo gets its form set explicitly to the value the view resolves for it, so its form
        // doesn't depend on where it sits inside the container; MathML infers an unset form from
        // the operator's position in its row. removeFrCursor deletes the attribute again.
        if (ZxToXml.isElement(cursorContainer, MmlSymbol._mo)) {
            final XSymbol form = MmlSymbol._form;
            this.setMathAttribute((Element)cursorContainer, form, this.getMathAttribute((Element)cursorContainer, form));
        }
        // Text is wrapped in a text container here, and removeFrCursor unwraps it by taking the
        // wrapper's last child.
        if (this.isText()) {
            cursorContainer = LayoutDecl.createTextContainer(this, element, cursorContainer);
        }
        // Inserting right after the container's first child keeps that child first.
        element.insertBefore(cursorContainer, element.getFirstChild().getNextSibling());
    }
    
    
    /**
     * Takes the container's last child, unwraps a text container when the cursor is on text, and
     * drops the form attribute that appendToCursor set.
     */
    private Node removeFrCursor(final Element element) {
        Node removeChild = element.removeChild(element.getLastChild());
        if (this.isText()) {
            removeChild = removeChild.removeChild(removeChild.getLastChild());
        }
        if (ZxToXml.isElement(removeChild, MmlSymbol._mo) && ((Element)removeChild).hasAttribute("form")) {
            ((Element)removeChild).removeAttribute("form");
        }
        return removeChild;
    }
    
   
    public void onColors() {
        // init rebinds stale references before the DOM is touched; onShow and onHide do the same.
        this.init();
        this.colors();
    }
    
    
    public void onLayout() {
        // Only the root is rebound here; deeper references are refreshed by init on the next show,
        // hide or colors.
        this.resetRoot();
    }
    
  
    public void onShow() {
        this.init();
        this.show();
    }
    
  
    public void onHide() {
        this.init();
        this.hide();
    }
    
   
    public void onDone() {
        this.done();
    }
    
  
    public void onOut() {
        // out fails only when the cursor is already done, which is when the view beeps.
        if (!this.out()) {
            this.getView().onBeep();
        }
    }
    
   
    /**
     * A done cursor enters the first top-level node; otherwise the child on the cursor's side is
     * entered, and a leaf beeps.
     */
    public void onIn() {
        if (this.isDone()) {
            this.in(this.first());
        }
        else if (!this.isLeaf()) {
            this.in(this.isLeftSide() ? this.first() : this.last());
        }
        else {
            this.getView().onBeep();
        }
    }
    
    
    /**
     * A done cursor enters the first top-level node; any other position climbs to root level.
     */
    public void onRoot() {
        if (this.isDone()) {
            this.in(this.first());
        }
        else {
            this.root();
        }
    }
   
    public void onLeaf() {
        if (this.isDone()) {
            this.in(this.first());
        }
        // in can't fail inside this loop, because a node that isn't a leaf has at least one child.
        while (!this.isLeaf()) {
            this.in(this.isLeftSide() ? this.first() : this.last());
        }
    }
    
 
    public void onDocLeft() {
        if (this.isDone()) {
            this.tail();
        }
        else {
            this.prev();
        }
    }
    
  
    public void onDocRight() {
        if (this.isDone()) {
            this.head();
        }
        else {
            this.next();
        }
    }
    
   
    /**
     * Descends through first children while each one sits in an extendable row; the first one that
     * doesn't is left again, so the cursor stops on the deepest node reached through such rows.
     */
    public void onDocHome() {
        this.onRoot();
        while (!this.isLeaf()) {
            this.in(this.first());
            if (!this.isExtendRow()) {
                this.out();
                break;
            }
        }
    }
    
   
    /**
     * Mirror of onDocHome, descending through last children.
     */
    public void onDocEnd() {
        this.onRoot();
        while (!this.isLeaf()) {
            this.in(this.last());
            if (!this.isExtendRow()) {
                this.out();
                break;
            }
        }
    }
    
  
    public void onPlaceLeft() {
        this.boxLeft();
    }
    
  
    public void onPlaceRight() {
        this.boxRight();
    }
    
  
    public void onStopLeft(final XSymbol xSymbol) {
        this.stopLeft(xSymbol);
    }
    
    
    public void onStopRight(final XSymbol xSymbol) {
        this.stopRight(xSymbol);
    }
    
  
    public void onExtendLeft() {
        // The selection grows only inside an extendable row; anywhere else the key does nothing.
        if (this.isExtendRow()) {
            this.extendLeft();
        }
    }
    
  
    public void onExtendRight() {
        if (this.isExtendRow()) {
            this.extendRight();
        }
    }
    
   
    /**
     * From done, sibling moves wrap to the document's tail or head.
     */
    public void onSiblingLeft() {
        if (this.isDone()) {
            this.tail();
        }
        else {
            this.siblingLeft();
        }
    }
    
   
    public void onSiblingRight() {
        if (this.isDone()) {
            this.head();
        }
        else {
            this.siblingRight();
        }
    }
    
   
    /**
     * Steps out and back in at the first index, landing on the first sibling with the width reset
     * and the side kept.
     */
    public void onSiblingHome() {
        if (this.isDone()) {
            this.head();
        }
        else {
            this.out();
            this.in(this.first());
        }
    }
    
   
    public void onSiblingEnd() {
        if (this.isDone()) {
            this.tail();
        }
        else {
            this.out();
            this.in(this.last());
        }
    }
    
   
    /**
     * Content can have several parents, so the parent to edit is picked in order: the only parent;
     * the cursor's parent content when it appears once among them; the layout when the current
     * layout op is arg or part; or else the single parent that descends from the cursor's parent
     * content.
     */
    public void onReplace(final ZxContent zxContent) {
        if (this.isDone()) {
            return;
        }
        final ZxContent parentContent = this.getParentContent();
        final ZxContent content = this.getContent();
        final int countParent = content.getCountParent();
        if (countParent == 1) {
            this.onReplacePart(content.getParent(), content, zxContent);
            return;
        }
        // Counts how often the cursor's parent content appears among the parents; more than one
        // means the parent alone doesn't identify which place to replace.
        int n = 0;
        for (int i = 0; i < countParent; ++i) {
            if (content.getParent(i) == parentContent) {
                ++n;
            }
        }
        if (n == 1) {
            this.onReplacePart(parentContent, content, zxContent);
            return;
        }
        final ZxLayout layout = this.getLayout();
        final XSymbol layoutOp = layout.getLayoutOp();
        if (layoutOp == ConfigSymbol.arg || layoutOp == ConfigSymbol.part) {
            this.onReplaceLayout(parentContent, layout, zxContent);
            return;
        }
        int n2 = 0;
        ZxContent parent = null;
        for (int j = 0; j < countParent; ++j) {
            final ZxContent parent2 = content.getParent(j);
            if (parent2.hasAncestor(parentContent)) {
                parent = parent2;
                ++n2;
            }
        }
        if (n2 == 1) {
            this.onReplacePart(parent, content, zxContent);
            return;
        }
        assert false;
    }
    
  
    /**
     * Replaces the old content under the given parent, destroys the replaced element and
     * invalidates the new one. A token in token mode with children is then broken up: its children
     * after the first are added to the parent with the token as the anchor, and the token itself
     * is removed from the parent and destroyed.
     */
    private void onReplacePart(final ZxContent zxContent, final ZxContent zxContent2, final ZxContent zxContent3) {
        zxContent.replaceElt(zxContent2, zxContent3).destroy();
        zxContent3.invalidate();
        if (!zxContent3.isTokenMode() || !zxContent3.isToken()) {
            return;
        }
        final int count = zxContent3.getCount();
        // A token with no children needs no split and stays in place.
        if (count == 0) {
            return;
        }
        // split the token's trailing children into single-character symbols
        for (int i = 1; i < count; ++i) {
            // Index 1 on each pass, because removal shifts the rest down, so count - 1 passes take
            // every child after the first. A multi-character symbol is added as one symbol per
            // char, an entity "&name;" as one symbol. Example: count 3 with a second child "ab"
            // adds "a", then "b", then the third child.
            final ZxContent zxContent4 = (ZxContent)zxContent3.removeNth(1);
            if (zxContent4.isSymbol()) {
                final String string = zxContent4.getString();
                final int length = string.length();
                if (length == 1 || string.startsWith("&") && string.endsWith(";")) {
                    zxContent.addElt(zxContent3, zxContent4);
                }
                else {
                    for (int j = 0; j < length; ++j) {
                        zxContent.addElt(zxContent3, zxContent.createSymbol("" + string.charAt(j)));
                    }
                }
            }
            else {
                zxContent.addElt(zxContent3, zxContent4);
            }
        }
        zxContent.removeElt(zxContent3).destroy();
    }
    
    
    private void onReplaceLayout(final ZxContent zxContent, final ZxLayout zxLayout, final ZxContent zxContent2) {
        // The layout's content points at the parent only while setContentPart runs and is then
        // restored; holding the layout's monitor keeps code synchronized on the same layout from
        // seeing the switched content.
        synchronized (zxLayout) {
            final ZxContent content = zxLayout.getContent();
            zxLayout.setContent(zxContent);
            zxLayout.setContentPart(zxContent2);
            zxLayout.setContent(content);
            zxContent2.invalidate();
        }
    }
}
