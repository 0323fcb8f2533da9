/*
 * Plain Thread subclass whose constructors pass straight to Thread.
 */
package com.jallanix.renderer.drawing;

public class GraphicsThread extends Thread {
    public GraphicsThread() { super(); }
    public GraphicsThread(Runnable r) { super(r); }
}
