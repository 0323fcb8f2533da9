/*
 * Joins the DOM document fragment interface with this package's node interface.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.DocumentFragment;

public interface IDocumentFragment extends DocumentFragment, INode
{
}
