/*
 * A DOMException built from a short code with an empty message; it prints its own stack trace when
 * constructed and exposes the inherited code field through a getter and setter.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.renderer.nodes.dom.IDOMException;

import org.w3c.dom.DOMException;

public class GenDOMException extends DOMException implements IDOMException
{
    private static final long serialVersionUID = 1L;

    public GenDOMException(short errcode)
    {
        super(errcode, "");
        this.printStackTrace();
    }

    public short getCode() {
        return code;
    }

    public void setCode(short code) {
        this.code = code;
    }
}
