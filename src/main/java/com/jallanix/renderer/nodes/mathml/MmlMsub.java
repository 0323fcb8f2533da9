/*
 * Subscript element with exactly two children: the base and the subscript. It reports no
 * superscript and does not centre its scripts. The base is the operator key. Any child other than
 * the base inherits displaystyle false and a scriptlevel one above this element's.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public class MmlMsub extends MmlScript
{

	public MmlMsub()
	{
		createMembers();
	}

	public MmlMsub(MmlMsub src)
	{
		super(src);
		createMembers();
		copyMembers(src);
	}

	protected MmlMsub(IObject object)
	{
		super(object);
		createMembers();
	}

	private void createMembers() { }

	private void destroyMembers() { }

	private void copyMembers(MmlMsub src) { }

	protected void createObject()
	{
		setTargetObject(new MmlMsub());
	}

	protected void copyObject()
	{
		MmlMsub src = (MmlMsub)getSourceObject();
		setTargetObject(new MmlMsub(src));
	}

	protected void destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}

	protected IObject createObject(IObject object)
	{
		return new MmlMsub(object);
	}

	protected MmlNode getOperatorKey()
	{
		return getNth(0);
	}

	protected XSymbol inferAttributeValue(XSymbol att, MmlElement self)
	{
		if (att == MmlSymbol._displaystyle && self != getNth(0))
			return MmlSymbol._false;
		// Example: if this element has scriptlevel 0, the subscript gets 1. Any other query
		// returns null, so the value is not supplied here.
		if (att == MmlSymbol._scriptlevel && self != getNth(0))
		{
			int sl = getAttInt(MmlSymbol._scriptlevel);
			return intToAtt(1 + sl);
		}
		else
			return null;
	}

	protected boolean useCenteredScripts()
	{
		return false;
	}

	protected MmlNode getSuperscript()
	{
		return null;
	}

	public void checkMml()
	{
		checkMmlArgc(2);
	}

}
