/*
 * Extends the DOM attribute with setters for its name, specified flag and owner element.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public interface IAttr extends Attr, INode
{
    public void setName(String name);
    public void setSpecified(boolean specified);
    public void setOwnerElement(Element ownerElement);
}
