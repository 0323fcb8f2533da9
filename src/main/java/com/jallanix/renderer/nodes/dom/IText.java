/*
 * Joins the DOM text interface with this package's character data interface.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.Text;

public interface IText extends Text, ICharacterData
{
}
