/*
 * Gives a DOM exception a short error code that can be read and changed.
 */
package com.jallanix.renderer.nodes.dom;

public interface IDOMException
{
    public short getCode();
    public void setCode(short code);
}
