/*
 * Gives an element a setter for its included document and a getter for the included element.
 */
package com.jallanix.renderer.nodes.dom;

public interface IIncludingElement extends IncludingElement, IElement
{
    public void setIncludedDocument(IIncludedDocument includedDocument);
    public IElement getIncludedElement();
}
