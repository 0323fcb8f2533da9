/*
 * Joins the DOM entity reference interface with this package's node interface.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.EntityReference;

public interface IEntityReference extends EntityReference, INode
{
}
