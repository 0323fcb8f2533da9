/*
 * A left-aligned flow layout with no gaps. It reports a wrapped, taller preferred size when its
 * components do not fit in one row across the width of the parent's own container, so a panel can
 * grow downward instead of clipping.
 */
package com.jallanix.common.menus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

public class FlowLayout extends java.awt.FlowLayout {

  private static final long serialVersionUID = 1L;

  public FlowLayout() {
    super(LEFT, 0, 0); // hgap, vgap
  }

  public Dimension preferredLayoutSize(Container parent) {
    Dimension superDim = super.preferredLayoutSize(parent);
    // The parent must already sit inside another container, because that container's current width
    // bounds each row.
    Container frame = parent.getParent();
    int allowedWidth = frame.getWidth();
    // A zero superclass width also falls through to the manual row packing below.
    if (0 < superDim.width && superDim.width <= allowedWidth) {
      return superDim; // layout can fit in window
    }
    Dimension result = new Dimension();
    int rowWidth = 0;
    int rowHeight = 0;
    int count = parent.getComponentCount();
    for (int i = 0; i < count; i++) {
      Component comp = parent.getComponent(i);
      if (comp.isVisible()) {
        Dimension dim = comp.getPreferredSize();
        // The first visible component always opens a row, even when it is wider than allowedWidth.
        // For example, widths 40, 40, 40 with allowedWidth 100 give rows of 80 and 40, so the
        // result is width 80 and height equal to the tallest item of row one plus the tallest of
        // row two.
        if (rowWidth == 0 || rowWidth + dim.width <= allowedWidth) {
          rowWidth += dim.width;
          rowHeight = Math.max(rowHeight, dim.height);
        } else {
          result.width = Math.max(result.width, rowWidth);
          result.height += rowHeight;
          rowWidth = dim.width;
          rowHeight = dim.height;
        }
      }
    }
    result.width = Math.max(result.width, rowWidth);
    result.height += rowHeight;
    return result;
  }
}
