/*
 * Joins the included-document view with IDocument and adds a setter for its including element.
 */
package com.jallanix.renderer.nodes.dom;

public interface IIncludedDocument extends IncludedDocument, IDocument
{
    public void setIncludingElement(IIncludingElement includingElem);
}
