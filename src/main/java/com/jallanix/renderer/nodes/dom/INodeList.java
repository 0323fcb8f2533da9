/*
 * Extends the DOM node list with an owner document and owner node, a way to raise DOM exceptions
 * by code, and edits that add a node at the head or tail, insert one before a reference node or
 * remove one, each returning a node.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface INodeList extends NodeList, IObject
{
    public void raiseException(short errcode) throws DOMException;
    public Document getOwnerDocument();
    public void setOwnerDocument(Document ownerDocument);
    public Node getOwnerNode();
    public void setOwnerNode(Node ownerNode);
    public Node addNodeHead(Node node);
    public Node addNodeTail(Node node);
    public Node insertNodeBefore(Node newNode, Node refNode);
    public Node removeNode(Node node);
}
