/*
 * Unchecked exception type with no fields or messages of its own.
 */
package com.jallanix.renderer.drawing;

public class GraphicsException extends RuntimeException {

    private static final long serialVersionUID = 1L;
    
}
