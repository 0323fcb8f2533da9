/*
 * An element that can report the document it includes.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.Element;

public interface IncludingElement extends Element
{
    public IncludedDocument getIncludedDocument();
}
