/*
 * Application-side DOM Entity whose public id, system id and notation name live on a generic peer
 * reached through getGenObject(this). XhtmlDocument.createEntity builds that peer and wraps it
 * with the static createEntity, while the encoding and version accessors are refused with
 * NOT_SUPPORTED_ERR.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IEntity;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.DOMException;
import org.w3c.dom.Entity;

public class XhtmlEntity  extends XhtmlNode implements  IEntity 
	{
	
	public XhtmlEntity()
		{		
		createMembers();
		}
	
	public XhtmlEntity(XhtmlEntity source)
		{
		super(source);
		createMembers();
		copyMembers(source);
		}
	
	protected XhtmlEntity(IObject source)
		{
		super(source);
		createMembers();
		}

	private void createMembers()
		{
		
		
		}
	
	private void destroyMembers() 
		{
		
		}

	private void copyMembers(XhtmlEntity source)
		{
		
		
		}
	
	protected void createObject()
		{
		XhtmlEntity target = new XhtmlEntity();
		setTargetObject(target);
		}		

	protected void copyObject()
		{
		XhtmlEntity source = (XhtmlEntity)getSourceObject();
		XhtmlEntity target = new XhtmlEntity(source);
		setTargetObject(target);
		}

	protected void destroyObject()
		{
		destroyMembers();
		super.destroyObject();
		}

	
	
	/**
	 * Wraps an existing generic entity; every later getter and setter reads and writes that peer.
	 */
	public static XhtmlEntity createEntity(IEntity genObj)
		{
		return new XhtmlEntity(genObj);
		}

	
	/**
	 * The argument must also implement IEntity, or the cast throws ClassCastException.
	 */
	static IEntity getGenObject(Entity xhtmlObj)
		{
		IObject genObj = XhtmlObject._getGenObject((IEntity)xhtmlObj);
		return (IEntity)genObj;
		}

	static IEntity getAppObject(Entity genObj)
		{
		IObject appObj = XhtmlObject._getAppObject((IEntity)genObj);
		return (IEntity)appObj;
		}
	
	public String getPublicId()
		{
		return getGenObject(this).getPublicId();
		}

	public String getSystemId()
		{
		return getGenObject(this).getSystemId();
		}

	@Override
	public String getNotationName()
		{
		return getGenObject(this).getNotationName();
		}

	@Override
	public String getInputEncoding()
		{
		// Reports NOT_SUPPORTED_ERR through the inherited raiseException and returns null if that
		// call comes back; the encoding and version getters below do the same.
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return null;
		}

	@Override
	public String getXmlEncoding()
		{
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return null;
		}

	@Override
	public String getXmlVersion()
		{
		raiseException(DOMException.NOT_SUPPORTED_ERR);
		return null;
		}

	@Override
	public void setPublicId(String publicId)
		{
		 // Setters write straight to the peer, with no checks here.
		 getGenObject(this).setPublicId(publicId);
		}

	@Override
	public void setSystemId(String systemId)
		{
		getGenObject(this).setSystemId(systemId);
		}

	@Override
	public void setNotationName(String notationName)
		{
		getGenObject(this).setNotationName(notationName);
		}



	}
