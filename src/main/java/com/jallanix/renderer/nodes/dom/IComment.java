/*
 * Joins the DOM comment interface with this package's character data interface.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.Comment;

public interface IComment extends Comment, ICharacterData
{
}
