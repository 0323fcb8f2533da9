/*
 * Element with a subscript and a superscript, needing exactly three children: the base at index 0
 * and the superscript at index 2. The base is the operator key, and scripts are not centred.
 * Children other than the base are given displaystyle false and a scriptlevel one above this
 * element's.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public class MmlMsubsup
extends MmlScript
{

	public MmlMsubsup()
	{
		createMembers();
	}

	public MmlMsubsup(MmlMsubsup src)
	{
		super(src);
		createMembers();
		copyMembers(src);
	}

	protected MmlMsubsup(IObject object)
	{
		super(object);
		createMembers();
	}

	private void createMembers() { }

	private void destroyMembers() { }

	private void copyMembers(MmlMsubsup src) { }

	protected void createObject()
	{
		setTargetObject(new MmlMsubsup());
	}

	protected void copyObject()
	{
		MmlMsubsup src = (MmlMsubsup)getSourceObject();
		setTargetObject(new MmlMsubsup(src));
	}

	protected void destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}

	protected IObject createObject(IObject object)
	{
		return new MmlMsubsup(object);
	}

	protected MmlNode getOperatorKey()
	{
		return getNth(0);
	}

	protected XSymbol inferAttributeValue(XSymbol att, MmlElement self)
	{
		if (att == MmlSymbol._displaystyle && self != getNth(0))
			return MmlSymbol._false;
		// Example: scriptlevel 2 here gives each script level 3. The base and any other attribute
		// get null, so no value is supplied here.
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
		return getNth(2);
	}

	public void checkMml()
	{
		checkMmlArgc(3);
	}

}
