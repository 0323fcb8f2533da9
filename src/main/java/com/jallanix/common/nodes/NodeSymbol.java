package com.jallanix.common.nodes;

import com.jallanix.common.types.ZObject;
import com.jallanix.names.Namespace;
import com.jallanix.types.XSymbol;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/************************************************************************
* Implements operations with node symbols as symbols and by conversions as
* namespace + local-name attributes pair considering them to represent 
* symbolic names attached to element and attribute nodes of document model.
*************************************************************************/

public class NodeSymbol
{
	// check is text node
	
	public static boolean isTextNode
	(
		Node node
	)
	{
		// CDATA counts as text, so NodePrint treats it like text when deciding on inline layout.
		short type = node.getNodeType();
		return type == Node.CDATA_SECTION_NODE
				|| type == Node.TEXT_NODE;
	}
	
	// check is entity node
	
	public static boolean isEntityNode
	(
		Node node
	)
	{
		short type = node.getNodeType();
		return type == Node.ENTITY_REFERENCE_NODE;
	}	
	
	// check is element node
	
	public static boolean isElementNode
	(
		Node node
	)
	{
		short type = node.getNodeType();
		return type == Node.ELEMENT_NODE;
	}
	
	// create element
	
	public static Element createElement
	(
		Document document,
		XSymbol symbol
	)
	{
		// Namespace URI and qualified name are both resolved against the document's own bindings.
		// The document must be a ZObject.
		Element elem = null;
		elem = document.createElementNS(
			Namespace.getNsName(
				(ZObject)document, 
				symbol
				), 
			Namespace.getQualifiedName(
				(ZObject)document, 
				symbol
				)
			);
		return elem;
	}
	
	// set attribute
	
	public static void setAttribute
	(
		Element element,
		XSymbol symbol, 
		XSymbol value
	)
	{
		ZObject document = (ZObject)element.getOwnerDocument();
		
		// The attribute value written is the value symbol's name.
		element.setAttributeNS(
			Namespace.getNsName(
				document,
				symbol
				), 
			Namespace.getQualifiedName(
				document,
				symbol
				), 
			value.getName()
			);
	}
	
	// remove attribute
	
	public static void removeAttribute
	(
		Element element,
		XSymbol symbol 
	)
	{
		ZObject document = (ZObject)element.getOwnerDocument();
		
		// Removal matches on namespace URI and the symbol's name, so the prefix plays no part.
		element.removeAttributeNS(
			Namespace.getNsName(
				document,
				symbol
				),
			symbol.getName()
			);
	}
	
	// get symbol
	
	public static XSymbol getNodeSymbol
	(
		Node node
	)
	{
		// Looks the symbol up by namespace URI and local name. The prefix is ignored.
		return Namespace.getSymbol(
			node.getNamespaceURI(), 
			node.getLocalName()
			);
	}
	
	// get node symbol
	
	public static XSymbol getNodeSymbol
	(
		Node node, 
		String name 
	)
	{
		// The name is resolved in the default namespace of the node's owner document, which must
		// be a ZObject.
		return Namespace.getDefaultSymbol(
			(ZObject)node.getOwnerDocument(), 
			name
			);
	}
}
