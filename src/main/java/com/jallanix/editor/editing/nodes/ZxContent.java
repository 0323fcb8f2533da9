/*
 * Each node of a content expression tree can carry a cached presentation, and can describe its
 * operator and edit the rows and cells of array or table operands. Typed navigation, parsing and
 * copying wrap the ZExpr base with casts to this type. Operator properties such as binding, arity,
 * additive form, associativity, array, table, token and place are answered by the declaration
 * classes. Text or math mode follows from the namespace of the parent's operator, so the root is
 * in neither. The present field is set through setPresent, which also links the presentation back,
 * and the invalidate methods clear it.
 */
package com.jallanix.editor.editing.nodes;

import com.jallanix.common.types.ZObject;
import com.jallanix.editor.opinfo.AddopDecl;
import com.jallanix.editor.opinfo.ArityDecl;
import com.jallanix.editor.opinfo.ArrayDecl;
import com.jallanix.editor.opinfo.AssocDecl;
import com.jallanix.editor.opinfo.PlaceDecl;
import com.jallanix.editor.opinfo.PrecDecl;
import com.jallanix.editor.opinfo.TableDecl;
import com.jallanix.editor.opinfo.TokenDecl;
import com.jallanix.names.Namespace;
import com.jallanix.parse.ExprBuffer;
import com.jallanix.style.CssAttInfo;
import com.jallanix.style.CssSymbol;
import com.jallanix.types.XAssoc;
import com.jallanix.types.XSymbol;

public class ZxContent extends ZExpr
{
	/**
	 * Presentation built for this node, or null until one is set or after invalidation; setPresent
	 * holds a reference to it.
	 */
	private ZxPresent present = null;

	public ZxContent ()
	{
		createMembers ();
	}

	public ZxContent (ZxContent zxContent)
	{
		// copyMembers copies nothing, so a copy starts with no presentation.
		super (zxContent);
		createMembers ();
		copyMembers (zxContent);
	}

	private void createMembers ()
	{
		present = null;
	}

	private void destroyMembers ()
	{
		setPresent (null);
	}

	private void copyMembers (ZxContent zxContent)
	{
	}

	protected void createObject ()
	{
		setTargetObject (new ZxContent ());
	}

	protected void copyObject ()
	{
		ZxContent sourceObject = (ZxContent) getSourceObject ();
		setTargetObject (new ZxContent (sourceObject));
	}

	protected void destroyObject ()
	{
		// Releasing the presentation first clears its back-link to this node before the base
		// object is torn down.
		destroyMembers ();
		super.destroyObject ();
	}

	public ZxContent refer ()
	{
		return (ZxContent) refer (this);
	}

	public ZxContent unref ()
	{
		return (ZxContent) unref (this);
	}

	public ZxContent (XSymbol symbol)
	{
		createMembers ();
		setSymbol (symbol);
	}

	public ZxContent getChild (int n)
	{
		return (ZxContent) getNth (n);
	}

	public ZxContent getParent ()
	{
		return (ZxContent) getParentExpr ();
	}

	public ZxContent getParent (int n)
	{
		return (ZxContent) getNthParent (n);
	}

	/**
	 * Returns null at the root, which is why the mode checks below are false there.
	 */
	public XSymbol getParentOp ()
	{
		ZxContent parent = getParent ();
		if (parent == null)
			return null;
		return parent.getOpSymbol ();

	}

	public static ZxContent parseZxContent (ZObject ownerObject,
	                                        String exprText)
	{
		// A fresh empty node acts as the prototype that the parse runs on, so no existing tree is
		// needed.
		return (ZxContent) (new ZxContent ()).nextExpr (ownerObject,
		                                                new ExprBuffer (
		                                                        exprText));
	}

	public ZxContent parseListZxContent (ZObject ownerObject,
	                                     String exprText)
	{
		return (ZxContent) nextList (ownerObject,
		                             new ExprBuffer (exprText));
	}

	public ZxContent findZxContent (XSymbol key)
	{
		return (ZxContent) findExpr (key);
	}

	public static ZxContent copyZxContent (ZExpr expr)
	{
		return (ZxContent) (new ZxContent ()).copyExpr (expr);
	}

	public ZxContent substZxContent (XAssoc substitution)
	{
		return (ZxContent) substExpr (substitution);
	}

	public static ZxContent copySubstZxContent (ZExpr expr,
	                                            XAssoc substitution)
	{
		return (ZxContent) (new ZxContent ()).copySubstExpr (expr,
		                                                     substitution);
	}

	public ZxPresent getPresent ()
	{
		return present;
	}

	public void setPresent (ZxPresent present)
	{
		// The old presentation is unlinked before it is destroyed, so it no longer points back at
		// this node.
		if (this.present != null)
		{
			this.present.setContent (null);
			this.present.destroy ();
		}
		this.present = present;
		if (this.present != null)
		{
			// The new presentation gets a reference and a back-link, which destroyMembers and
			// invalidation later undo.
			this.present.refer ();
			this.present.setContent (this);
		}
	}

	public int getLeftBinding (ZExpr parent)
	{
		return PrecDecl.getLeftBinding (this, parent);
	}

	public int getRightBinding (ZExpr parent)
	{
		return PrecDecl.getRightBinding (this, parent);
	}

	public int getOuterLeftBinding (ZExpr parent)
	{
		return PrecDecl.getOuterLeftBinding (this, parent);
	}

	public int getOuterRightBinding (ZExpr parent)
	{
		return PrecDecl.getOuterRightBinding (this, parent);
	}

	public boolean isNary ()
	{
		return ArityDecl.isNary (this);
	}

	public boolean isBinary ()
	{
		return ArityDecl.isBinary (this);
	}

	public boolean isNullary ()
	{
		return ArityDecl.isNullary (this);
	}

	public int getNaryMax ()
	{
		return ArityDecl.getNaryMax (this);
	}

	public XSymbol getAdditiveOp (ZExpr op)
	{
		return AddopDecl.getAdditiveOp (this, op);
	}

	public XSymbol isAdditiveOp (ZExpr op)
	{
		return AddopDecl.isAdditiveOp (this, op);
	}

	public XSymbol isAdditiveInverse (ZExpr op)
	{
		return AddopDecl.isAdditiveInverse (this, op);
	}

	public boolean isAssoc ()
	{
		return AssocDecl.isAssoc (this);
	}

	public boolean isArray ()
	{
		// A table counts as an array too, so isArray is the wider test and isTable the narrower
		// one.
		return ArrayDecl.isArray (this) || TableDecl.isTable (this);
	}

	public boolean isTable ()
	{
		return TableDecl.isTable (this);
	}

	public boolean isToken ()
	{
		return TokenDecl.isToken (this);
	}

	public boolean isToken (ZExpr op)
	{
		return TokenDecl.isToken (this, op);
	}

	public boolean isPlace ()
	{
		return PlaceDecl.isPlace (this);
	}

	public boolean isPlace (ZxContent op)
	{
		return PlaceDecl.isPlace (this, op);
	}

	/**
	 * Searches depth first, trying op itself, then its apply arguments from 1 to argc in order,
	 * stopping at the first hit; returns null when no place is found.
	 */
	public ZxContent findPlace (ZxContent op)
	{
		// look for the first place within this expression
		if (this.isPlace (op))
			return op;

		ZxContent xop = null;
		for (int i = 1, n = op.getApplyArgc (); i <= n && xop == null; i++)
		{
			ZxContent xarg = (ZxContent) op.getApplyArg (i);
			xop = findPlace (xarg);
		}
		return xop;
	}

	public boolean isDone ()
	{
		// the topmost expression is done
		return this.getParent () == null;
	}

	public boolean isOp ()
	{
		// true if this is the operator of its parent
		ZxContent parent = getParent ();
		if (parent == null)
			return false;
		return parent.getApplyOp () == this;
	}

	/**
	 * Compares the two apply operators by identity, not by symbol equality.
	 */
	public boolean isOpParent ()
	{
		ZxContent parent = getParent ();
		if (parent == null)
			return false;
		return parent.getApplyOp () == getApplyOp ();

	}

	/**
	 * Skips at most one level: when the parent shares its operator with the grandparent, the
	 * grandparent is returned.
	 */
	public ZxContent getOpParent ()
	{
		ZxContent parent = getParent ();
		if (parent == null)
			return null;
		if (parent.isOpParent ())
			parent = parent.getParent ();
		return parent;
	}

	public boolean isTextMode ()
	{
		XSymbol opSymbol = getParentOp ();
		return opSymbol != null && Namespace.isXhtml (opSymbol);
	}

	public boolean isMathMode ()
	{
		XSymbol opSymbol = getParentOp ();
		return opSymbol != null && Namespace.isMml (opSymbol);
	}

	/**
	 * Block level means the element's default display is block or its style sets display to block;
	 * outside text mode it is false.
	 */
	public boolean isBlockLevel ()
	{
		if (!isTextMode ())
			return false;
		if (CssAttInfo.getDisplay (getOpSymbol ()) == CssSymbol._block)
			return true;
		if (getStyleAttribute (CssSymbol._display).equals ("block"))
			return true;
		return false;
	}

	/**
	 * Within text mode this is the exact negation of isBlockLevel; outside text mode both return
	 * false.
	 */
	public boolean isInlineLevel ()
	{
		if (!isTextMode ())
			return false;
		if (CssAttInfo.getDisplay (getOpSymbol ()) == CssSymbol._block)
			return false;
		if (getStyleAttribute (CssSymbol._display).equals ("block"))
			return false;
		return true;
	}

	public boolean isTokenMode ()
	{
		//
		// true if inside a token op or if it is itself a token symbol
		//

		// an operator is not in token mode
		if (this.isOp ())
			return false;
		else if (this.isSymbol ())
			// a symbol is always treated as a token
			return true;

		// otherwise it is in token mode if its parent is a token
		ZxContent parent = getParent ();
		if (parent == null)
			return false;
		return parent.isToken ();
	}

	/**
	 * The symbol is resolved in the namespace of the parent's operator, so the same text may map
	 * to different symbols in text and math mode. The root, which has no parent, uses its own.
	 */
	public ZxContent createSymbol (String text)
	{
		XSymbol key = Namespace.getSymbol (getParent () == null ? getOpSymbol () : getParentOp (), text);
		return (ZxContent) createSymbol (key);
	}

	public ZxContent createPlace ()
	{
		// A place is an apply of the symbol named box, resolved in the same namespace that
		// createSymbol uses.
		XSymbol key = Namespace.getSymbol (getParent () == null ? getOpSymbol () : getParentOp (), "box");
		return (ZxContent) createApply (key);
	}

	public void getPosition (StringBuffer buf)
	{
		// get the position from the top of the current expression
		ZxContent parent = getParent ();
		// stop if at top of current expression
		if (parent == null)
			return;
		// Recursing on the parent before appending puts the indexes in order from the top of the
		// expression down to this node.
		parent.getPosition (buf);
		if (buf.length () > 1)
			buf.append (" ");
		buf.append (parent.getApplyIndex (this));
	}

	public void invalidateAll ()
	{
		// Clears this node's presentation, then every descendant's through children indexed from
		// 0.
		setPresent (null);
		for (int i = 0, n = this.getCount (); i < n; i++)
			this.getChild (i).invalidateAll ();
	}

	public void invalidate ()
	{
		// Clears this node's presentation, then calls invalidate on each node that getParent(i)
		// returns for i below getCountParent().
		setPresent (null);
		for (int i = 0, n = this.getCountParent (); i < n; i++)
			this.getParent (i).invalidate ();
	}

	// ------------------- actions ----------------- //

	private ZExpr createRow (ZExpr orow)
	{
		// The new row is built by createApply from the given existing row, which serves as its
		// template.
		return createApply (orow);
	}
	
	/**
	 * Each new cell is a place. In a table it is wrapped in an apply built from the given
	 * neighbour, because table cells hold their content as the first argument.
	 */
	private ZExpr createElt (ZExpr orow)
	{
		ZExpr newElt = createPlace ();
		if (isTable())
			newElt = createApply (orow, newElt);
		return newElt;
	}

	public int getRowCount ()
	{
		return this.getApplyArgc ();
	}

	public ZExpr getRow (int rowIndex)
	{
		// Rows are the apply arguments and use 1-based indexes; the check runs only when
		// assertions are enabled.
		assert 1 <= rowIndex && rowIndex <= this.getApplyArgc ();
		return this.getApplyArg (rowIndex);
				
	}

	public int getColCount (int rowIndex)
	{
		return getRow (rowIndex).getApplyArgc ();
	}

	public ZExpr getElt (ZExpr orow, int colIndex)
	{
		assert 1 <= colIndex && colIndex <= orow.getApplyArgc ();
		return orow.getApplyArg (colIndex);
	}

	public ZExpr getElt (int rowIndex, int colIndex)
	{
		// Out-of-range indexes are clamped rather than rejected. For example, with 3 rows,
		// rowIndex 5 becomes 3 and colIndex 0 becomes 1. An empty array leaves rowIndex at 0,
		// which is outside getRow's range.
		int countRow = this.getRowCount ();
		if (1 > rowIndex)
			rowIndex = 1;
		if (rowIndex > countRow)
			rowIndex = countRow;
		int colCount = this.getColCount (rowIndex);
		if (1 > colIndex)
			colIndex = 1;
		if (colIndex > colCount)
			colIndex = colCount;
		ZExpr orow = getRow (rowIndex);
		ZExpr ocolKey = getElt (orow, colIndex);
		// For a table, the content inside the cell is returned, not the cell itself.
		if (isTable ())
			ocolKey = ocolKey.getApplyArg (1);
		return ocolKey;
	}

	public int getRowIndex (ZxContent ocolKey)
	{
		// Scans every cell and compares by identity with what getElt returns, which is the
		// unwrapped content in a table. Returns 0 when nothing matches, since real indexes start
		// at 1.
		for (int i = 1, countRow = this.getRowCount (); i <= countRow; i++)
			for (int j = 1, countCol = this.getColCount (i); j <= countCol; j++)
				if (this.getElt (i, j) == ocolKey)
					return i;
		return 0;
	}

	public int getColIndex (ZxContent ocolKey)
	{
		for (int i = 1, countRow = this.getRowCount (); i <= countRow; i++)
			for (int j = 1, countCol = this.getColCount (i); j <= countCol; j++)
				if (this.getElt (i, j) == ocolKey)
					return j;
		return 0;
	}

	public void insertRowBefore (int rowIndex)
	{
		ZExpr orow = getRow (rowIndex);
		ZExpr newRow = createRow (orow);
		// The new row gets as many places as row rowIndex has columns, each built from that row's
		// first cell.
		for (int i = 1, n = this.getColCount (rowIndex); i <= n; i++)
			newRow.addTail (createElt (orow.getApplyArg (1)));
		this.insertEltBefore (orow, newRow);

	}

	public void insertRowAfter (int rowIndex)
	{
		ZExpr orow = getRow (rowIndex);
		ZExpr newRow = createRow (orow);
		for (int i = 1, n = this.getColCount (rowIndex); i <= n; i++)
			newRow.addTail (createElt (orow.getApplyArg (1)));
		this.insertEltAfter (orow, newRow);
	}

	public void insertColBefore (int insIndex)
	{
		// Rows shorter than insIndex are skipped, so ragged rows keep their length.
		for (int i = 1, n = this.getRowCount (); i <= n; i++)
			if (insIndex <= this.getColCount (i))
				this.insertEltBefore (i, insIndex);
	}

	public void insertColAfter (int insIndex)
	{
		for (int i = 1, n = this.getRowCount (); i <= n; i++)
			if (insIndex <= this.getColCount (i))
				this.insertEltAfter (i, insIndex);
	}

	public int insertRowWrap (int rowIndex)
	{
		this.insertRowAfter (rowIndex);
		// A new row is always added directly below, so the result is always 1.
		return 1;
	}

	public int insertColWrap (int insIndex)
	{
		int valCol = 0;
		// Walks rows from the bottom up and adds a cell after column insIndex only in rows whose
		// last column is insIndex. The result is the smallest such row. For example, with rows of
		// 2, 3 and 2 columns and insIndex 2, rows 3 and 1 grow and 1 is returned.
		for (int row = this.getRowCount (); row >= 1; row--)
			if (insIndex == this.getColCount (row))
			{
				valCol = row;
				this.insertEltAfter (row, insIndex);
			}
		assert valCol > 0;
		return valCol;
	}

	public void insertEltBefore (int rowIndex, int colIndex)
	{
		ZExpr orow = getRow (rowIndex);
		ZExpr ocolKey = getElt (orow, colIndex);
		orow.insertEltBefore (ocolKey, createElt (ocolKey));
	}

	public void insertEltAfter (int rowIndex, int colIndex)
	{

		ZExpr orow = getRow (rowIndex);
		ZExpr ocolKey = getElt (orow, colIndex);
		orow.insertEltAfter (ocolKey, createElt (ocolKey));
	}

	public void removeRow (int rowIndex)
	{
		ZExpr orow = getRow (rowIndex);
		// The row is detached from this expression and then destroyed.
		this.removeElt (orow).destroy ();
	}

	public void removeCol (int colIndex)
	{
		// As with column insertion, rows with fewer than colIndex columns are left untouched.
		for (int i = 1, n = this.getRowCount (); i <= n; i++)
			if (colIndex <= this.getColCount (i))
				this.removeElt (i, colIndex);
	}

	public void removeElt (int rowIndex, int colIndex)
	{
		ZExpr orow = getRow (rowIndex);
		ZExpr ocolKey = getElt (orow, colIndex);
		// Removes the whole cell node at that position, not only its content, then destroys it.
		orow.removeElt (ocolKey).destroy ();
	}
}
