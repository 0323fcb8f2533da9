/*
 * Style element that acts like a row for space-likeness and the operator key, and pushes its font
 * family, shape, series and size onto the context. It also works out scriptlevel itself, including
 * signed values that are relative to the parent. inferAttributeValue answers scriptlevel queries
 * through getScriptLevel and returns null for every other attribute.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public class MmlMstyle
extends MmlElement
{

	public MmlMstyle()
	{
		createMembers();
	}

	public MmlMstyle(MmlMstyle src)
	{
		super(src);
		createMembers();
		copyMembers(src);
	}

	protected MmlMstyle(IObject object)
	{
		super(object);
		createMembers();
	}

	private void createMembers() { }

	private void destroyMembers() { }

	private void copyMembers(MmlMstyle src) { }

	protected void createObject()
	{
		setTargetObject(new MmlMstyle());
	}

	protected void copyObject()
	{
		MmlMstyle src = (MmlMstyle)getSourceObject();
		setTargetObject(new MmlMstyle(src));
	}

	protected void destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}

	protected IObject createObject(IObject object)
	{
		return new MmlMstyle(object);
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

	/**
	 * With no parent and no explicit value the level is 0. With no parent, the explicit value is
	 * returned as given. With no explicit value, the parent's inferred value is used, or else its
	 * attribute. A value signed with + or - is an offset: a parent level of 1 with "+2" gives 3,
	 * and with "-1" gives 0.
	 */
	protected XSymbol getScriptLevel()
	{
		MmlElement p = getMmlParent();
		XSymbol att = MmlSymbol._scriptlevel;
		XSymbol val = explicitAttributeValue(att);
		if (p == null && val == null)
			return intToAtt(0);
		if (p == null)
			return val;
		if (val == null)
		{
			XSymbol inf = p.inferAttributeValue(att, this);
			if (inf != null)
				return inf;
			return p.getAttValue(att);
		}
		String str = val.getName();
		boolean plus = str.charAt(0) == '+';
		boolean minus = str.charAt(0) == '-';
		// An unsigned explicit value is absolute and is returned unchanged.
		if (!plus && !minus)
			return val;
		int d = 0;
		try
		{
			int i = Integer.parseInt(str.substring(1));
			d = i;
			if (minus)
				d = -i;
		}
		catch (Exception e) { }
		// The parent's inferred value is preferred when it parses as an integer; otherwise the
		// parent's integer attribute is used.
		XSymbol inf = p.inferAttributeValue(att, this);
		if (inf != null)
		{
			try
			{
				int i = Integer.parseInt(inf.getName());
				return intToAtt(d + i);
			}
			catch (Exception e) { }
		}
		return intToAtt(d + p.getAttInt(att));
	}

	protected XSymbol inferAttributeValue(XSymbol att, MmlElement self)
	{
		if (att == MmlSymbol._scriptlevel)
		{
			// getScriptLevel asks the parent's inferAttributeValue, so nested style elements
			// resolve the level up the chain.
			return getScriptLevel();
		}
		else
		{
			return null;
		}
	}

	public void checkMml()
	{
		checkMmlRow();
	}

	public void composePush(GenContext ctx)
	{
		super.composePush(ctx);
		ctx.setFontFamily(getFontFamily());
		ctx.setFontShape(getFontShape());
		ctx.setFontSeries(getFontSeries());
		ctx.setFontSize(getFontSize());
	}

}
