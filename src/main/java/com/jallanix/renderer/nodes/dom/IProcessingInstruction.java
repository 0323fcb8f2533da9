/*
 * Extends the DOM processing instruction with a setter for its target.
 */
package com.jallanix.renderer.nodes.dom;

import org.w3c.dom.ProcessingInstruction;

public interface IProcessingInstruction extends ProcessingInstruction, INode
{
    public void setTarget(String target);
}
