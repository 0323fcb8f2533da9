/*
 * Makes a CDATA section both a DOM CDATA node and a text node.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.CDATASection;

public interface ICDATASection extends CDATASection, IText
{
}
