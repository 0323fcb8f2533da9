/*
 * Root element that adds no state and inherits all of its layout from MmlMroot. Its create and
 * copy hooks build an MmlMsqrt, and checkMml validates its children with checkMmlRow.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

public class MmlMsqrt
extends MmlMroot
{

	public MmlMsqrt()
	{
		createMembers();
	}

	public MmlMsqrt(MmlMsqrt src)
	{
		super(src);
		createMembers();
		copyMembers(src);
	}

	protected MmlMsqrt(IObject object)
	{
		super(object);
		createMembers();
	}

	private void createMembers() { }

	private void destroyMembers() { }

	private void copyMembers(MmlMsqrt src) { }

	protected void createObject()
	{
		setTargetObject(new MmlMsqrt());
	}

	protected void copyObject()
	{
		// The source object must be an MmlMsqrt, or the cast fails.
		MmlMsqrt src = (MmlMsqrt)getSourceObject();
		setTargetObject(new MmlMsqrt(src));
	}

	protected void destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}

	protected IObject createObject(IObject object)
	{
		return new MmlMsqrt(object);
	}

	public void checkMml()
	{
		checkMmlRow();
	}

}
