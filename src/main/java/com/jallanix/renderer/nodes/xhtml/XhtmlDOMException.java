/*
 * DOM exception type for the XHTML node layer; it only passes the DOM error code on to the generic
 * exception class.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IDOMException;
import com.jallanix.renderer.nodes.generic.GenDOMException;

/** 
  * XHTML DOMException
  *
  */

public class XhtmlDOMException extends GenDOMException implements IDOMException {
	private static final long serialVersionUID = 1L;


	public XhtmlDOMException(short code) {
    super(code);
  }
}
