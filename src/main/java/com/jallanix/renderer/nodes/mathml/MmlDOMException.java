package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IDOMException;
import com.jallanix.renderer.nodes.generic.GenDOMException;

/** @brief MathML DOM IDOMException object. */
public class MmlDOMException extends GenDOMException implements IDOMException {
  ///
  /// data members
  ///
  private static final long serialVersionUID = 1L;

  ///
  /// constructors/destructor
  ///

  /// @brief Construct exception with error code.
  public MmlDOMException(short code) { super(code); }
}
