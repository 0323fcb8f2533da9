/*
 * Lays out a horizontal row of MathML children. composePush sets this element's font family,
 * shape, series and size on the generation context. composeChildren composes the children in
 * stages, so stretchy operators are composed only after the fixed children have set the height.
 * composeOffset then places each child left to right, adding the spacing of operators that belong
 * to this row, and sets the row width. composeExtent takes the row's height and depth from the
 * placed children. Space-likeness and the operator key are answered by the row helpers of the base
 * class.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitSymbol;

public class MmlMrow
extends MmlStretchElt
{

	public MmlMrow()
	{
		createMembers();
	}

	public MmlMrow(MmlMrow src)
	{
		super(src);
		createMembers();
		copyMembers(src);
	}

	protected MmlMrow(IObject object)
	{
		super(object);
		createMembers();
	}

	private void createMembers()
	{
		// Every constructor calls this, so each row is flagged vertical however it was built.
		setIsVertical(true);
	}

	private void destroyMembers() { }

	private void copyMembers(MmlMrow src) { }

	protected void createObject()
	{
		setTargetObject(new MmlMrow());
	}

	protected void copyObject()
	{
		MmlMrow src = (MmlMrow)getSourceObject();
		setTargetObject(new MmlMrow(src));
	}

	protected void destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}

	protected IObject createObject(IObject object)
	{
		return new MmlMrow(object);
	}

	protected boolean isSpaceLike()
	{
		return isRowSpaceLike();
	}

	protected boolean isOperatorKey(MmlNode node)
	{
		return isRowOperatorKey(node);
	}

	protected MmlNode getOperatorKey()
	{
		return getRowOperatorKey();
	}

	public void composePush(GenContext ctx)
	{
		super.composePush(ctx);
		ctx.setFontFamily(getFontFamily());
		ctx.setFontShape(getFontShape());
		ctx.setFontSeries(getFontSeries());
		ctx.setFontSize(getFontSize());
	}

	public void composeChildren(GenContext ctx)
	{
		// Order matters: spaces first, then stretchy operators are collected and fixed children
		// composed, the fixed height is gathered and padded, and only then are the stretchy
		// operators composed against that height.
		composeSpaces(ctx);
		collectStretchOps();
		composeFixed(ctx);
		collectFixedHeight(ctx);
		padHeight(ctx);
		composeStretch(ctx);
	}

	public void composeOffset(GenContext ctx)
	{
		// Running pen position along the row; its final value becomes the row width.
		int width = 0;
		for (MmlNode node = getHead(); node != null; node = getNext())
		{
			MmlMo mo = toMmlOp(node.getInnerOperator());
			// Only an operator whose context is this row adds spacing here; an inner operator
			// belonging to another element is treated as an ordinary child.
			if (mo != null && mo.getContext() != this)
				mo = null;
			XSymbol form = null;
			if (mo != null)
				form = mo.getForm();
			XSymbol att = null;
			// lspace goes before infix and postfix operators, and rspace after infix and prefix
			// ones. Example: width 10, infix operator with lspace 3, rspace 3, width 8 and no
			// outer box gives x=13, then width 21, then 24.
			if (form == MmlSymbol._infix || form == MmlSymbol._postfix)
				att = mo.getAttUnit(MmlSymbol._lspace);
			if (!UnitSymbol.isInternal(att))
				width += ctx.getUnitValue(att);
			int y = offsetHeight(ctx, node);
			int x = width + node.getBoxOuterLeft();
			node.setOffset(x, y);
			// The next child starts after this child's width plus its outer right box edge.
			width = x + node.getWidth() + node.getBoxOuterRight();
			att = null;
			if (form == MmlSymbol._infix || form == MmlSymbol._prefix)
				att = mo.getAttUnit(MmlSymbol._rspace);
			if (!UnitSymbol.isInternal(att))
				width += ctx.getUnitValue(att);
		}
		setWidth(width);
	}

	public void composeExtent(GenContext ctx)
	{
		for (MmlNode node = getHead(); node != null; node = getNext())
		{
			// A child raised by deltaY adds that much to the row height and takes it off the row
			// depth.
			maxHeight(node.getOuterHeight() + node.getDeltaY());
			maxDepth(node.getOuterDepth() - node.getDeltaY());
		}
	}

}
