/*
 * Joins the DOM character data interface with this package's node interface.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.CharacterData;

public interface ICharacterData extends CharacterData, INode
{
}
