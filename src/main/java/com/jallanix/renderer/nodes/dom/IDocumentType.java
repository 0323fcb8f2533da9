/*
 * Extends the DOM document type with setters for its name, entity and notation maps, public and
 * system ids and internal subset, plus factories for a new document type and a document.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;

public interface IDocumentType extends DocumentType, INode
{
    public abstract IDocumentType createDocumentType();
    public abstract IDocument createDocument();

    public void setName(String name);
    public void setEntities(NamedNodeMap entities);
    public void setNotations(NamedNodeMap notations);
    public void setPublicId(String publicId);
    public void setSystemId(String systemId);
    public void setInternalSubset(String subset);
}
