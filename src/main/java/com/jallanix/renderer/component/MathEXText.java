/*
 * An empty Swing panel subclass that adds only a fixed serialization version.
 */
package com.jallanix.renderer.component;

import javax.swing.JPanel;

//******************************************************************************
class MathEXText extends JPanel
//******************************************************************************
{
  static private final long serialVersionUID = 1L;
}
