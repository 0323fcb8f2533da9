package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

/**
 * Superscript element with exactly two children: the base and the superscript. It reports no
 * subscript, does not centre its scripts, and uses the base as the operator key. Any child other
 * than the base inherits displaystyle false and a scriptlevel one higher than this element's.
 */
public class MmlMsup extends MmlScript
{

	public MmlMsup()
	{
		createMembers();
	}

	public MmlMsup(MmlMsup src)
	{
		super(src);
		createMembers();
		copyMembers(src);
	}

	protected MmlMsup(IObject object)
	{
		super(object);
		createMembers();
	}

	private void createMembers() { }

	private void destroyMembers() { }

	private void copyMembers(MmlMsup src) { }

	protected void createObject()
	{
		setTargetObject(new MmlMsup());
	}

	protected void copyObject()
	{
		MmlMsup src = (MmlMsup)getSourceObject();
		setTargetObject(new MmlMsup(src));
	}

	protected void destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}

	protected IObject createObject(IObject object)
	{
		return new MmlMsup(object);
	}

	protected boolean useCenteredScripts()
	{
		return false;
	}

	protected MmlNode getSubscript()
	{
		return null;
	}

	protected MmlNode getOperatorKey()
	{
		return getNth(0);
	}

	protected XSymbol inferAttributeValue(XSymbol att, MmlElement self)
	{
		if (att == MmlSymbol._displaystyle && self != getNth(0))
			return MmlSymbol._false;
		// Example: scriptlevel 1 here gives the superscript 2. The base and any other attribute
		// get null, so no value is supplied here.
		if (att == MmlSymbol._scriptlevel && self != getNth(0))
		{
			int sl = getAttInt(MmlSymbol._scriptlevel);
			return intToAtt(1 + sl);
		}
		else
			return null;
	}

	public void checkMml()
	{
		checkMmlArgc(2);
	}

}
