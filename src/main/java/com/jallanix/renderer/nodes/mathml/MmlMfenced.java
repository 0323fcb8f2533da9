/*
 * Renders an mfenced element by building a hidden mrow that wraps clones of the children with
 * fence and separator mo elements, then delegating layout and drawing to that row. The original
 * children get their results copied back from their clones. The row is built in composeChildren
 * and later passes read it, so composeChildren must run before composeOffset, composeExtent,
 * redrawChildren and the head/tail token lookups. The row reference is the only shared state.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlAttrib;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

/**
 * mathml mfenced element
 */
public class MmlMfenced extends MmlElement {

	//-------------------------------------------------------------------------
	// Declaration members
	//-------------------------------------------------------------------------
	private MmlNode rowNode = null;

	//-------------------------------------------------------------------------
	// Declaration
	//-------------------------------------------------------------------------
	public MmlMfenced() {
		createMembers();
	}

	//-------------------------------------------------------------------------
	// Copy constructor
	//-------------------------------------------------------------------------
	public MmlMfenced(MmlMfenced mfenced) {
		super(mfenced);
		createMembers();
		copyMembers(mfenced);
	}

	//-------------------------------------------------------------------------
	// Protected constructor
	//-------------------------------------------------------------------------
	protected MmlMfenced(IObject object) {
		super(object);
		createMembers();
	}

	//-------------------------------------------------------------------------
	// Internal methods
	//-------------------------------------------------------------------------
	private void createMembers() {
		// rowNode stays null until composeChildren builds the row.
		setRowNode(null);
	}
	private void destroyMembers() {
		setRowNode(null);
	}
	private void copyMembers(MmlMfenced mfenced) {
		// The copy shares the source's row object rather than cloning it, and setRowNode reparents
		// that row to this copy.
		setRowNode(mfenced.getRowNode());
	}

	//-------------------------------------------------------------------------
	// Create / copy / destroy / clone nodes and objects
	//-------------------------------------------------------------------------
	protected void createObject() {
		setTargetObject(new MmlMfenced());
	}
	protected void copyObject() {
		MmlMfenced sourceObject = (MmlMfenced) getSourceObject();
		setTargetObject(new MmlMfenced(sourceObject));
	}
	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}
	protected IObject createObject(IObject fromObject) {
		return new MmlMfenced(fromObject);
	}

	//-------------------------------------------------------------------------
	// Annotation
	//-------------------------------------------------------------------------
	public MmlNode getHeadToken() {
		// Delegates to the generated row, so the head token is its open fence mo; rowNode must
		// already be set.
		return ((MmlElement) getRowNode()).getHeadToken();
	}
	public MmlNode getTailToken() {
		return ((MmlElement) getRowNode()).getTailToken();
	}
	private MmlNode getRowNode() {
		return rowNode;
	}
	private void setRowNode(MmlNode node) {
		this.rowNode = node;
		// The row is not a child in the node list, so only this parent link ties it back to the
		// mfenced element.
		if (rowNode != null)
			node.setParentNode(this);
	}

	//-------------------------------------------------------------------------
	// Methods for a single node
	//-------------------------------------------------------------------------
	private MmlNode createRowNode() { // mrow

		// These strings become the text of the fence and separator mo elements.
		String openc = getAttString(MmlSymbol._open); // return text string;
		String closec = getAttString(MmlSymbol._close); // return text string;
		String separators = getAttString(MmlSymbol._separators); // returns text
																 // string

		MmlElement mrow = createMmlElement(MmlSymbol._mrow);
		mrow.appendChild(createFence(openc));
		// The row contains the open fence, then for each child an optional separator mo followed
		// by a deep clone of that child, then the close fence.
		for (int i = 0, cnt = getCount(); i < cnt; i++) {
			String separator = getSeparator(separators, i);
			if (separator != null)
				mrow.appendChild(createSeparator(separator));
			mrow.appendChild(getNth(i).cloneNode(true));
		}
		mrow.appendChild(createFence(closec));

		return mrow;
	}

	/**
	 * Each fence is an mo marked fence=true and holding the given text.
	 */
	private MmlNode createFence(String s) {
		MmlElement mo = createMmlElement(MmlSymbol._mo);
		mo.setAttValue(MmlSymbol._fence, MmlSymbol._true);
		mo.appendChild(createMmlTextNode(s));
		return mo;
	}

	private MmlNode createSeparator(String s) {
		MmlElement mo = createMmlElement(MmlSymbol._mo);
		mo.setAttValue(MmlSymbol._separator, MmlSymbol._true);
		mo.appendChild(createMmlTextNode(s));
		return mo;
	}

	/**
	 * Takes the index-th entry of the separators attribute; a null entry means no separator is
	 * added at that position.
	 */
	private String getSeparator(String separators, int index) {
		XSymbol separ = MmlAttrib.extractAtt(MmlSymbol._separator,
				MmlSymbol.get(separators), index);
		if (separ == null)
			return null;
		return separ.getName();
	}

	public void composeCopy(GenContext context, INode fromNode) {
		super.composeCopy(context, fromNode); // copy children
		// Copies the row reference from the source node after its children are copied.
		copyMembers(MmlNode.toMmlFenced((MmlNode) fromNode));
	}

	public void composeChildren(GenContext context) {
		super.composeChildren(context); // compose children

		// The children are composed first, so their clones in the row carry composed state.
		MmlNode row = createRowNode(); // build row with fence and separator mo
										// elements around the children
		setRowNode(row);
		// separatorCount is the row size minus the children and the two fences. With 3 children
		// and 2 separators the row holds 7 nodes, separatorCount is 7-3-2=2, and j visits row
		// indexes 1, 3 and 5.
		int count = getCount(), separatorCount = row.getCount() - count - 2;
		for (int i = 0, j = 1; i < count; ++i, ++j) {
			row.getNth(j).composeCopy(context, getNth(i));
			if (i < separatorCount)
				++j; // step over separator
		}
	}

	public void composeOffset(GenContext context) {
		MmlNode row = getRowNode();
		// Composes the whole row, fences and separators included, before each child takes the
		// offset of its row counterpart.
		row.compose(context);
		int count = getCount(), separatorCount = row.getCount() - count - 2;
		for (int i = 0, j = 1; i < count; ++i, ++j) {
			getNth(i).setOffset(row.getNth(j)); // transfer offsets
			if (i < separatorCount)
				++j; // step over separator
		}
	}

	public void composeExtent(GenContext context) {
		// The element takes the row's full extent, fences included.
		setExtent(getRowNode()); // transfer extent
	}

	public void redrawChildren(GenContext context) {
		MmlNode row = getRowNode();
		// The parent link is set again before drawing so the row draws under this element.
		row.setParentNode(this);
		row.redraw(context);
		int count = getCount(), separatorCount = row.getCount() - count - 2;
		for (int i = 0, j = 1; i < count; ++i, ++j) {
			// After the row is drawn, each original child receives the drawn extent of its clone,
			// using the same index walk as composeChildren.
			getNth(i).redrawCopy(context, row.getNth(j)); // copy drawn extent
			if (i < separatorCount)
				++j; // step over separator
		}
	}
}
