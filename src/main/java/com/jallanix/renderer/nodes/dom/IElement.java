/*
 * Extends the DOM element with a setter for its tag name.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.Element;

public interface IElement extends Element, INode
{
    public void setTagName(String tagName);
}
