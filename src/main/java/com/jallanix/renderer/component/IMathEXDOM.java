/*
 * W3C DOM access for the renderer: the DOM implementation, the document, its root element and
 * element lookup by id.
 */
package com.jallanix.renderer.component;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IMathEXDOM
{
	public DOMImplementation getDOMImplementation();

	public Document getDOMDocument();

	public Element getDocumentElement();

	public Element getElementById(String id);
}
