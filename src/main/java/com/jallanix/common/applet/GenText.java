package com.jallanix.common.applet;

import javax.swing.JApplet;

/**
 *  Provides a MathEX common text document applet.
 */
class GenText extends JApplet
{
    /**
     * Fixed serial version for this Serializable applet subclass, which adds no members.
     */
    private static final long serialVersionUID = 1L;
}
