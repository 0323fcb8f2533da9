/*
 * Extends the DOM document with setters for its implementation, doctype and root element, a test
 * for the root element, and factories for notations, entities, node lists and named node maps. A
 * parallel set of createGen factories returns this package's node interfaces, so callers get the
 * added setters without casting. It also ties the document to rendering through a report, a
 * settable drawing context, default font size and minimum size symbols, and an autoAlign step.
 */
package com.jallanix.renderer.nodes.dom;

import com.jallanix.common.nodes.IReport;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.types.XSymbol;

import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Entity;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Notation;

public interface IDocument extends Document, INode
{
    public void setImplementation(DOMImplementation impl);
    public void setDoctype(DocumentType docType);
    public void setDocumentElement(Element docElement);
    public boolean isDocumentElement(Node node);
    public Notation createNotation(String nodeName);
    public Entity createEntity(String nodeName);
    public NodeList createNodeList();
    public NamedNodeMap createNamedNodeMap();
    public IElement createGenElement(String typeTag) throws DOMException;
    public IDocumentFragment createGenDocumentFragment();
    public IText createGenTextNode(String data);
    public IComment createGenComment(String data);
    public ICDATASection createGenCDATASection(String data) throws DOMException;
    public IProcessingInstruction createGenProcessingInstruction(String target, String data)
            throws DOMException;
    public IAttr createGenAttribute(String name) throws DOMException;
    public IEntityReference createGenEntityReference(String name) throws DOMException;
    public IElement createGenElementNS(String namespaceURI, String qualifiedName)
            throws DOMException;
    public IAttr createGenAttributeNS(String namespaceURI, String name) throws DOMException;
    public INotation createGenNotation(String nodeName);
    public IEntity createGenEntity(String nodeName);
    public INodeList createGenNodeList();
    public INamedNodeMap createGenNamedNodeMap();
    /**
     * Takes the same start and end index pair as INode.getNode and INode.contains.
     */
    public INodeList getNodeList(int startIndex, int endIndex);
    public IReport getReport();
    public GenContext getContext();
    public void setContext(GenContext context);
    public XSymbol getDefaultFontSize();
    public XSymbol getDefaultMinSize();
    public void autoAlign();
}
