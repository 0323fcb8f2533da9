/*
 * Blank space element whose size comes only from its height, depth and width attributes. It counts
 * as space-like and must have no children. Its push and pop do nothing, so it sets no fonts on the
 * generation context.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitSymbol;

public class MmlMspace extends MmlToken
{

	public MmlMspace()
	{
		createMembers();
	}

	public MmlMspace(MmlMspace src)
	{
		super(src);
		createMembers();
		copyMembers(src);
	}

	protected MmlMspace(IObject object)
	{
		super(object);
		createMembers();
	}

	private void createMembers() { }

	private void destroyMembers() { }

	private void copyMembers(MmlMspace src) { }

	protected void createObject()
	{
		setTargetObject(new MmlMspace());
	}

	protected void copyObject()
	{
		MmlMspace src = (MmlMspace)getSourceObject();
		setTargetObject(new MmlMspace(src));
	}

	protected void destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}

	protected IObject createObject(IObject object)
	{
		return new MmlMspace(object);
	}

	protected boolean isSpaceLike()
	{
		return true;
	}

	public void checkMml()
	{
		// Zero children are required.
		checkMmlArgc(0);
	}

	public void composePush(GenContext context) { }

	public void composePop(GenContext context) { }

	/**
	 * Each dimension is set only when its unit is not internal; otherwise that dimension keeps its
	 * current value.
	 */
	public void composeExtent(GenContext context)
	{
		XSymbol height = getAttUnit(MmlSymbol._height);
		XSymbol depth = getAttUnit(MmlSymbol._depth);
		XSymbol width = getAttUnit(MmlSymbol._width);
		if (!UnitSymbol.isInternal(height))
			setHeight(context.getUnitValue(height));
		if (!UnitSymbol.isInternal(depth))
			setDepth(context.getUnitValue(depth));
		if (!UnitSymbol.isInternal(width))
			setWidth(context.getUnitValue(width));
	}

}
