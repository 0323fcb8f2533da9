/*
 * Application-side DOM DocumentType for XHTML whose name, identifiers and entity and notation maps
 * are all stored on a generic peer. Each accessor reads or writes through getGenObject(this),
 * wrapping NamedNodeMaps with XhtmlNamedNodeMap on the way out and unwrapping them on the way in.
 * A new instance starts from a fresh GenDocumentType and is at once given the XHTML 1.1 name plus
 * public and system identifiers.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.IDocumentType;
import com.jallanix.renderer.nodes.dom.INamedNodeMap;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.nodes.generic.GenDocumentType;

import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;

public class XhtmlDocumentType extends XhtmlNode implements IDocumentType 
	{
	

	public XhtmlDocumentType()
		{		
			super(new GenDocumentType());
			createMembers();
		}

	public XhtmlDocumentType(XhtmlDocumentType source)
		{	super(source);
			createMembers();
			copyMembers(source);

		}

	/**
	 * Runs for both constructors, so a copy also has these three values written to its peer after
	 * the superclass copy.
	 */
	private void createMembers()
		{
		// The setters write through getGenObject(this), so the peer must already exist; both
		// constructors create or copy it in super before this runs.
		setName("html");
		setPublicId("-//W3C//DTD XHTML 1.1//EN");
		setSystemId("http://www.w3.org/TR/xhtml11/DTD/xhtml11.dtd");
		}
	
	private void destroyMembers() 
		{

		}


	private void copyMembers(XhtmlDocumentType source)
		{
		
		
		}

	
	protected void createObject()
		{
		XhtmlDocumentType target = new XhtmlDocumentType();
		setTargetObject(target);
		}

	
	protected void copyObject()
		{
		XhtmlDocumentType source = (XhtmlDocumentType)getSourceObject();
		XhtmlDocumentType target = new XhtmlDocumentType(source);
		setTargetObject(target);
		}


	protected void destroyObject()
		{
		destroyMembers();
		super.destroyObject();
		}
	
	
	static IDocumentType getGenObject(DocumentType xhtmlObj)
		{
		IObject genObj = XhtmlObject._getGenObject((IDocumentType)xhtmlObj);
		return (IDocumentType)genObj;
		}

	static IDocumentType getAppObject(DocumentType genObj)
		{
		IObject appObj = XhtmlObject._getAppObject((IDocumentType)genObj);
		return (IDocumentType)appObj;
		}


	public String getName()
		{
		String name = getGenObject(this).getName();
		return name;
		}
	
	public NamedNodeMap getEntities()
		{
		NamedNodeMap genMap = getGenObject(this).getEntities();
		NamedNodeMap namedNodeMap = XhtmlNamedNodeMap.getAppObject( genMap );
		return namedNodeMap;
		}

	
	public NamedNodeMap getNotations()
		{
		NamedNodeMap genMap = getGenObject(this).getNotations();
		NamedNodeMap namedNodeMap = XhtmlNamedNodeMap.getAppObject( genMap );
		return namedNodeMap;
		}

	
	public String getPublicId()
		{
		return getGenObject(this).getPublicId();
		}

	
	public String getSystemId()
		{
		return getGenObject(this).getSystemId();
		}

	
	public String getInternalSubset()
		{
		return getGenObject(this).getInternalSubset();
		}



	/**
	 * Builds a new doctype through the inherited createIObject; the cast assumes that call yields
	 * an IDocumentType.
	 */
	@Override
	public IDocumentType createDocumentType()
		{
		IObject obj = createIObject();
		return (IDocumentType)obj;
		}

	/**
	 * The new document is built without reference to this doctype; setDoctype on the document
	 * links the two.
	 */
	@Override
	public IDocument createDocument()
		{
		return new XhtmlDocument();
		}

	@Override
	public void setName(String name)
		{
		getGenObject(this).setName(name);
		}

	@Override
	public void setEntities(NamedNodeMap entities)
		{
		// The map is unwrapped to its generic form before storing, mirroring getEntities, which
		// wraps it on the way out.
		INamedNodeMap genMap = XhtmlNamedNodeMap.getGenObject(entities);
		getGenObject(this).setEntities(genMap);
		}

	@Override
	public void setNotations(NamedNodeMap notations)
		{
		INamedNodeMap genMap = XhtmlNamedNodeMap.getGenObject(notations);
		getGenObject(this).setNotations(genMap);
		}

	@Override
	public void setPublicId(String publicId)
		{
		getGenObject(this).setPublicId(publicId);
		}

	@Override
	public void setSystemId(String systemId)
		{
		getGenObject(this).setSystemId(systemId);
		}

	@Override
	public void setInternalSubset(String internalSubset)
		{
		getGenObject(this).setInternalSubset(internalSubset);
		}

	}
