/*
 * Extends the DOM implementation with a way to raise a DOM exception by code, and to add, remove
 * and test for document types.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.DocumentType;

public interface IDOMImplementation extends DOMImplementation, IObject
{
    public void raiseException(short code) throws DOMException;
    public void addDocumentType(DocumentType docType);
    public void removeDocumentType(DocumentType docType);
    public boolean hasDocumentType(DocumentType docType);
}
