/*
 * A document that can report the element that includes it.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.Document;

public interface IncludedDocument extends Document
{
    public IncludingElement getIncludingElement();
}
