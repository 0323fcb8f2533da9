/*
 * Extends the DOM entity with setters for its public id, system id and notation name.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.Entity;

public interface IEntity extends Entity, INode
{
    public void setPublicId(String publicId);
    public void setSystemId(String systemId);
    public void setNotationName(String name);
}
