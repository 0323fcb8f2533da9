/*
 * Application-side DOM DocumentFragment that wraps a generic fragment peer;
 * XhtmlDocument.createDocumentFragment builds one through the static createDocumentFragment.
 * Static getGenObject and getAppObject translate between the two sides through XhtmlObject, and
 * the create and copy hooks build new wrappers for the framework.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IDocumentFragment;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.DocumentFragment;

public class XhtmlDocumentFragment extends XhtmlNode implements IDocumentFragment 
	{
	

	/**
	 * Uses the superclass's no-argument constructor, unlike the IObject form, which binds an
	 * existing peer.
	 */
	public XhtmlDocumentFragment()
		{			
			createMembers();
		}

	public XhtmlDocumentFragment(XhtmlDocumentFragment source)
		{	super(source);
			createMembers();
			copyMembers(source);
		}

	protected XhtmlDocumentFragment(IObject genObj)
		{			
			super(genObj);
			createMembers();
		}

	
	private void createMembers()
		{
		
		
		}

	private void destroyMembers() 
		{
		
		}


	private void copyMembers(XhtmlDocumentFragment source)
		{
		
		
		}

	
	protected void createObject()
		{
		XhtmlDocumentFragment target = new XhtmlDocumentFragment();
		setTargetObject(target);
		}

	
	protected void copyObject()
		{
		XhtmlDocumentFragment source = (XhtmlDocumentFragment)getSourceObject();
		XhtmlDocumentFragment target = new XhtmlDocumentFragment(source);
		setTargetObject(target);
		}


	protected void destroyObject()
		{
		destroyMembers();
		super.destroyObject();
		}
	

	public static XhtmlDocumentFragment createDocumentFragment(IDocumentFragment genObj)	
		{
		return new XhtmlDocumentFragment(genObj);
		}
	
	/**
	 * The argument must also implement IDocumentFragment, or the cast throws ClassCastException.
	 */
	static IDocumentFragment getGenObject(DocumentFragment xhtmlObj)
		{
		IObject genObj = XhtmlObject._getGenObject((IDocumentFragment)xhtmlObj);
		return (IDocumentFragment)genObj;
		}

	static IDocumentFragment getAppObject(DocumentFragment genObj)
		{
		IObject appObj = XhtmlObject._getAppObject((IDocumentFragment)genObj);
		return (IDocumentFragment)appObj;
		}
	
	}
