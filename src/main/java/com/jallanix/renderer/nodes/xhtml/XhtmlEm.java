/*
 * Inline node for the em element that adds no behaviour or state beyond XhtmlInline. It supplies
 * the create and copy hooks, plus createObject(IObject), which wraps an existing generic peer in a
 * new XhtmlEm.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlEm extends XhtmlInline 
	{

	public XhtmlEm()
		{
		createMembers();
		}
	
	public XhtmlEm(XhtmlEm source)
		{	super(source);		
			createMembers();
			copyMembers(source);
		}
	
	protected XhtmlEm(IObject genObj)
		{	super(genObj);		
			createMembers();
		}


	private void createMembers()
		{
		
		
		}
	
	private void destroyMembers() 
		{
		
		}


	private void copyMembers(XhtmlEm source)
		{
		
		
		}
	
	protected void createObject()
		{
		XhtmlEm target = new XhtmlEm();
		setTargetObject(target);
		}		

	protected void copyObject()
		{
		XhtmlEm source = (XhtmlEm)getSourceObject();
		XhtmlEm target = new XhtmlEm(source);
		setTargetObject(target);
		}

	protected void destroyObject()
		{
		destroyMembers();
		super.destroyObject();
		}


	/**
	 * Used when a generic node needs an em wrapper; the peer is passed to the superclass
	 * unchanged.
	 */
	protected IObject createObject(IObject genObj)
		{
		return new XhtmlEm( genObj );
		}
	
	}
