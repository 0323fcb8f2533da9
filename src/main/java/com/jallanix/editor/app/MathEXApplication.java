/*
 * Launcher with no state of its own: main hands its arguments to MathEXApp.main and prints any
 * Throwable that escapes.
 */
package com.jallanix.editor.app;

//**********************************************************************
// Title:        MathEXApplication Class
// Package:      com.jallanix.editor.app
// Description:  Java Application class.
//**********************************************************************

public class MathEXApplication
{
    /**
     * A private constructor means the class is never instantiated.
     */
    private MathEXApplication() { }

    public static void main(String[] args)
    {
        try
        {
            MathEXApp.main(args);
        }
        catch(Throwable t)
        {
            t.printStackTrace();
        }
    }
}
