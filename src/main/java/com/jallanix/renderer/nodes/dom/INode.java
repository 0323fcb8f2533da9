/*
 * Joins the DOM node with the package's object, location, report, rendering and CSS interfaces, so
 * one node type serves both as a document tree node and as a styled, drawable item. It adds
 * setters for the parts the DOM keeps read-only, a raiseException helper, a read-only test, child
 * and prefix checks, an id search, validate and style steps, text and token data access, and
 * lookup by a start and end index.
 */
package com.jallanix.renderer.nodes.dom;

import com.jallanix.common.nodes.ILocate;
import com.jallanix.common.nodes.IReport;
import com.jallanix.renderer.nodes.render.IRender;
import com.jallanix.style.ICssExtent;
import com.jallanix.style.ICssProperties;
import com.jallanix.style.ICssRuleSet;
import com.jallanix.types.XSymbol;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface INode extends Node, IObject, ILocate, IReport,
    IRender, ICssExtent, ICssProperties, ICssRuleSet
{
    public void raiseException(short errcode) throws DOMException;
    public XSymbol getNodeSymbol();
    public void setNodeName(String nodeName);
    public void setParentNode(Node parentNode);
    public void setChildNodes(NodeList childNodes);
    public void setOwnerDocument(Document ownerDocument);
    public void setNamespaceURI(String namespaceURI);
    public void setLocalName(String localName);
    public ICssRuleSet getStyleDocument();
    public boolean isReadOnly();
    public boolean acceptChildNode(Node newChild);
    public boolean checkPrefix(String prefix);
    /**
     * Both tag-name searches fill a list the caller passes in and return nothing, unlike the DOM
     * forms that return a new NodeList.
     */
    public void getElementsByTagName(INodeList nodeList, String tagName);
    public void getElementsByTagNameNS(INodeList nodeList, String namespaceURI, String localName);
    public Element getElementById(String elementId);
    public void validate();
    public void style();
    public void styleXml();
    
    public String getTextData();
    public void setTextData(String data);
    public String getTokenData();
    public String getTokenString();
    public void setTokenString(String tokenData);
    public INode getNode(int startIdx, int endIdx);
    public boolean contains(int startIdx, int endIdx);
}
