/*
 * Extends the DOM notation with setters for its public and system ids.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.Notation;

public interface INotation extends Notation, INode
{
    public void setPublicId(String publicId);
    public void setSystemId(String systemId);
}
