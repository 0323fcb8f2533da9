/*
 * Extends the DOM named node map with a way to raise a DOM exception by code, a readable and
 * settable owner document and owner element, and a read-only test.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

public interface INamedNodeMap extends NamedNodeMap, IObject
{
    public void raiseException(short errcode) throws DOMException;
    public Document getOwnerDocument();
    public void setOwnerDocument(Document ownerDocument);
    public Element getOwnerElement();
    public void setOwnerElement(Element ownerElement);
    public boolean isReadOnly();
}
