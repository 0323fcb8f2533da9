/*
 * Lays out a MathML table on top of the row and column size arrays kept by MmlArray. checkMml
 * makes sure every child is a table row, wrapping or removing strays. composeChildren fills those
 * arrays from the cells, rule lines and width attributes, then turns the totals into the table's
 * extent. composeOffset reads the same arrays to place each line and cell, so it must run after
 * composeChildren. Redraw and hit-testing walk the cell grid and skip the positions that a
 * spanning cell covers.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitSymbol;

public class MmlMtable extends MmlArray
{
  public MmlMtable()
  {
    createMembers();
  }

  public MmlMtable(MmlMtable element)
  {
    super(element);
    createMembers();
    copyMembers(element);
  }

  protected MmlMtable(IObject object)
  {
    super(object);
    createMembers();
  }

  private void createMembers()
  {
  }

  private void destroyMembers()
  {
  }

  private void copyMembers(MmlMtable element)
  {
  }

  protected void createObject()
  {
    MmlMtable member = new MmlMtable();

    setTargetObject(member);
  }

  protected void copyObject()
  {
    MmlMtable object = (MmlMtable)getSourceObject();
    MmlMtable member = new MmlMtable(object);

    setTargetObject(member);
  }

  protected void destroyObject()
  {
    destroyMembers();

    super.destroyObject();
  }

  protected IObject createObject(IObject object)
  {
    return new MmlMtable(object);
  }

  /**
   * Only displaystyle is inferred, taken from the table's own attribute whichever node asks; any
   * other key yields null.
   */
  protected XSymbol inferAttributeValue(final XSymbol key,MmlElement node)
  {
    if (key == MmlSymbol._displaystyle)
    {
      return getAttValue(MmlSymbol._displaystyle);
    }
    return null;
  }

  public void checkMml()
  {
    checkMmlArgs();
    checkMmlRows();
  }

  protected void checkMmlArg(MmlNode currentNode)
  {
  }

  /**
   * Walks the children in order and turns each into a checked row; a child that is not an mtr is
   * wrapped in a new row in version-1 or deprecated mode, and is otherwise removed.
   */
  protected void checkMmlRows()
  {
    MmlNode node = getHead();
    while (node != null)
    {
      MmlMtr row = MmlNode.toMmlTableRow(node);

      if (row == null &&
          (useVersion1() == true ||
           useDeprecated() == true))
      {
        // The new row first takes the child's place and then adopts the child, so document order
        // and source location carry over to the inferred row.
        row = (MmlMtr)createMmlElement(MmlSymbol._mtr);
        replaceChild(row,node);
        row.appendChild(node);
        row.setLocation(node);
        warningMmlInfer(row);
      }
      if (row == null)
      {
        checkMmlRemove(node);
      }
      else
      {
        row.checkMml();
      }
      node = getNext();
    }
  }

  /**
   * Target width is the table's width attribute in units, or the page width when none is set, less
   * the width already composed; for example page 600 and composed 450 give 150. The result can be
   * zero or negative, and composeSized then skips.
   */
  private int getAvailableWidth(GenContext context)
  {
    int width = 0;
    XSymbol size = getArrayWidth();

    if (size == null)
    {
      width += context.getPageWidth();
    }
    else
    {
      width += context.getUnitValue(size);
    }
    width -= getWidth();
    return width;
  }

  /**
   * Sums the widths of all columns and inter-column lines whose size is not a percentage;
   * composePercent treats this as the fixed part of the final width.
   */
  private int getRemainingWidth()
  {
    int width = 0;
    int cols = getColCount();

    for (int col = 0;col < cols;col++)
    {
      if (isColPercent(col) == false)
      {
        width += getColWidth(col);
      }
    }
    cols = getInterColCount();
    for (int col = 0;col < cols;col++)
    {
      if (isInterColPercent(col) == false)
      {
        width += getInterColWidth(col);
      }
    }
    return width;
  }

  /**
   * Adds up the percentage sizes of columns and inter-column lines; composePercent reads the sum
   * as a fraction numer/denom of the whole table width.
   */
  private XSymbol getPercentWidth()
  {
    XSymbol size = UnitSymbol.hsize(0,1);
    int cols = getColCount();

    for (int col = 0;col < cols;col++)
    {
      if (isColPercent(col) == true)
      {
        size = UnitSymbol.add(size,getColSize(col));
      }
    }
    cols = getInterColCount();
    for (int col = 0;col < cols;col++)
    {
      if (isInterColPercent(col) == true)
      {
        size = UnitSymbol.add(size,getInterColSize(col));
      }
    }
    return size;
  }

  private int getRowOffset(int rowEnd)
  {
    int rows = getRowCount();
    int interrows = getInterRowCount();
    int offset = 0;

    for (int row = 0;row < rows;row++)
    {
      if (row < interrows)
      {
        offset += getInterRowHeight(row);
        offset += getInterRowDepth(row);
      }
      if (row == rowEnd)
      {
        break;
      }
      offset += getRowHeight(row);
      offset += getRowDepth(row);
    }
    return offset;
  }

  /**
   * Only cells that are fixed here or anchor a span are composed. An unspanned height or depth
   * feeds its row through alignRow, and an unspanned width can only widen its column; spanned
   * dimensions are left for composeSpan.
   */
  private void composeFixed(GenContext context,int row,int col)
  {
    MmlArrayElt cell = getElt(row,col);

    if (cell.isFixed(row,col) == false &&
        cell.isSpan(row,col) == false)
    {
      return;
    }
    cell.invalidateAll();
    cell.compose(context);
    if (cell.isRowSpan() == false)
    {
      int height = cell.getOuterHeight();
      int depth = cell.getOuterDepth();

      alignRow(row,height,depth);
    }
    if (cell.isColSpan() == false)
    {
      int width = cell.getOuterWidth();

      maxColWidth(col,width);
    }
  }

  /**
   * Spreads whatever a spanning cell needs beyond the rows and columns it covers. The spanned rows
   * are the rowLast − row rows starting at row, and the columns are counted the same way.
   */
  private void composeSpan(GenContext context,int row,int col)
  {
    MmlArrayElt cell = getElt(row,col);

    if (cell.isSpan(row,col) == false)
    {
      return;
    }

    int rowlim = cell.getRowLast();
    int rowspan = rowlim - row;
    int collim = cell.getColLast();
    int colspan = collim - col;

    if (cell.isRowSpan() == true)
    {
      // When both the row and the cell align on baseline or axis, extra height goes to the first
      // row's height so the baselines stay together; otherwise it is added to the depths below.
      int height = cell.getOuterHeight() - cell.getRowHeight();

      if (height > 0 && rowspan > 0)
      {
        XSymbol key1 = getRowAlignValue(row);
        XSymbol key2 = cell.getAttValue(MmlSymbol._rowalign);

        if ((key1 == MmlSymbol._baseline || key1 == MmlSymbol._axis) &&
            (key2 == MmlSymbol._baseline || key2 == MmlSymbol._axis))
        {
          incRowHeight(row,height);
          height = 0;
        }
      }

      int depth = cell.getOuterDepth() - cell.getRowDepth();

      height += depth;
      if (height > 0 && rowspan > 0)
      {
        // Extra is split evenly across the depths, and the remainder goes one unit per row from
        // the top; 7 over 3 rows gives 3, 2, 2.
        int delta = height / rowspan;
        int remains = height % rowspan;

        for (int rowx = 0;rowx < rowspan;rowx++)
        {
          int value = delta;

          if (remains > 0)
          {
            value += 1;
            remains -= 1;
          }
          incRowDepth(row + rowx,value);
        }
      }
    }
    if (cell.isColSpan() == true)
    {
      // extra width is shared among auto-sized columns, unless an internal size is spanned
      int auto = 0;

      // Counts the columns with no size; if any spanned column has an internal size, auto drops to
      // 0 and the extra width is not distributed.
      for (int colx = 0;colx < colspan;colx++)
      {
        XSymbol size = getColSize(col + colx);

        if (size == null)
        {
          auto += 1;
        }
        else if (UnitSymbol.isInternal(size) == true)
        {
          auto = 0;
          break;
        }
      }

      int width = cell.getOuterWidth() - cell.getColumnWidth();

      if (width > 0 && auto > 0)
      {
        // Same even split over the auto columns only: width 10 over 3 auto columns gives 4, 3, 3.
        int delta = width / auto;
        int remains = width % auto;

        for (int colx = 0;colx < colspan;colx++)
        {
          if (getColSize(col + colx) == null)
          {
            int value = delta;

            if (remains > 0)
            {
              value += 1;
              remains -= 1;
            }
            incColWidth(col + colx,value);
          }
        }
      }
    }
  }

  /**
   * Lines up alignment groups in three passes. First each group's widths are computed in every
   * scope. Next, in the first scope, each group is padded on the left up to the largest align
   * offset. Last, each scope pads every group to the widest left part, for example left widths 5
   * and 8 give spaces 3 and 0. The right shortfall becomes the next group's left space, or widens
   * the element after the last group.
   */
  private void composeAlignGroups()
  {
    XList scope = getAlignScopeHead();

    while (scope != null)
    {
      MmlAlignGroup group = (MmlAlignGroup)scope.getHead();

      while (group != null)
      {
        group.computeWidths();
        group = (MmlAlignGroup)scope.getNext();
      }
      scope = getAlignScopeNext();
    }

    int cols = 0;

    scope = getAlignScopeHead();
    if (scope != null)
    {
      MmlAlignGroup group = (MmlAlignGroup)scope.getHead();

      while (group != null)
      {
        int offset = group.getAlignOffset();

        if (offset > cols)
        {
          cols = offset;
        }
        group = (MmlAlignGroup)scope.getNext();
      }
      group = (MmlAlignGroup)scope.getHead();
      while (group != null)
      {
        group.setSpaceLeft(cols - group.getAlignOffset());
        group = (MmlAlignGroup)scope.getNext();
      }
    }

    scope = getAlignScopeHead();
    while (scope != null)
    {
      int left = 0;
      int right = 0;
      MmlAlignGroup group = (MmlAlignGroup)scope.getHead();

      while (group != null)
      {
        int width = group.getWidthLeft();

        if (width > left)
        {
          left = width;
        }
        width = group.getWidthRight();
        if (width > right)
        {
          right = width;
        }
        group = (MmlAlignGroup)scope.getNext();
      }

      MmlAlignGroup next = null;

      group = (MmlAlignGroup)scope.getHead();
      while (group != null)
      {
        int width = left - group.getWidthLeft();

        group.setSpaceRight(width);
        width = right - group.getWidthRight();
        next = group.getNextGroup();
        if (next == null)
        {
          group.expandElement(width);
        }
        else
        {
          next.setSpaceLeft(width);
        }
        group = (MmlAlignGroup)scope.getNext();
      }
      scope = getAlignScopeNext();
    }
  }

  /**
   * Raises every row to the largest height and, separately, the largest depth, so rows can end up
   * taller than the tallest single row.
   */
  private void composeEqualRows()
  {
    int rows = getRowCount();
    int height = 0;
    int depth = 0;

    for (int row = 0;row < rows;row++)
    {
      int value = getRowHeight(row);

      if (value > height)
      {
        height = value;
      }
      value = getRowDepth(row);
      if (value > depth)
      {
        depth = value;
      }
    }
    for (int row = 0;row < rows;row++)
    {
      maxRowHeight(row,height);
      maxRowDepth(row,depth);
    }
  }

  /**
   * Raises every column to the widest column's width.
   */
  private void composeEqualCols()
  {
    int cols = getColCount();
    int width = 0;

    for (int col = 0;col < cols;col++)
    {
      int value = getColWidth(col);

      if (value > width)
      {
        width = value;
      }
    }
    for (int col = 0;col < cols;col++)
    {
      maxColWidth(col,width);
    }
  }

  /**
   * Adds every row and inter-row line onto the table height only; the depth is left for
   * alignArray, which expects it to be zero.
   */
  private void composeHeight()
  {
    int rows = getRowCount();
    int interrows = getInterRowCount();

    for (int row = 0;row < rows;row++)
    {
      int height = getRowHeight(row);
      int depth = getRowDepth(row);

      incHeight(height + depth);
    }
    for (int interrow = 0;interrow < interrows;interrow++)
    {
      int height = getInterRowHeight(interrow);
      int depth = getInterRowDepth(interrow);

      incHeight(height + depth);
    }
  }

  /**
   * Adds every column and inter-column line onto the table width.
   */
  private void composeWidth()
  {
    int cols = getColCount();
    int intercols = getInterColCount();

    for (int col = 0;col < cols;col++)
    {
      int width = getColWidth(col);

      incWidth(width);
    }
    for (int intercol = 0;intercol < intercols;intercol++)
    {
      int width = getInterColWidth(intercol);

      incWidth(width);
    }
  }

  /**
   * Shares the spare width evenly among sizable columns and inter-column lines, with one remainder
   * counter for both: 10 over 3 gives 4, 3, 3. A widened column has its fixed cells recomposed,
   * and the table grows by the full spare width.
   */
  private void composeSized(GenContext context)
  {
    int sizable = getSizableCount();

    if (sizable == 0)
    {
      return;
    }

    int width = getAvailableWidth(context);

    if (width <= 0)
    {
      return;
    }

    int inc = width / sizable;
    int remain = width % sizable;
    int cols = getColCount();

    for (int col = 0;col < cols;col++)
    {
      if (isColSizable(col) == true)
      {
        int value = inc;

        if (remain > 0)
        {
          value += 1;
          remain -= 1;
        }
        incColWidth(col,value);
        composeResizeColumn(context,col);
      }
    }

    int intercols = getInterColCount();

    for (int intercol = 0;intercol < intercols;intercol++)
    {
      if (isInterColSizable(intercol) == true)
      {
        int value = inc;

        if (remain > 0)
        {
          value += 1;
          remain -= 1;
        }
        incInterColWidth(intercol,value);
      }
    }
    incWidth(width);
  }

  /**
   * Runs only when nothing is sizable. With fixed width R and percentages summing to n/d below 1,
   * the total is T = R·d/(d−n), and each percent column gets its share of T. Example: R 300 and
   * 1/4 give T 400, so a 25% column gets 100. Percentages of 100% or more leave the widths
   * unchanged.
   */
  private void composePercent(GenContext context)
  {
    if (getSizableCount() > 0)
    {
      return;
    }

    int percent = getPercentCount();

    if (percent == 0)
    {
      return;
    }

    int remaining = getRemainingWidth();

    if (remaining <= 0)
    {
      return;
    }

    XSymbol size1 = getPercentWidth();
    int numer1 = UnitSymbol.getUnitNumer(size1);
    int denom1 = UnitSymbol.getUnitDenom(size1);

    if (numer1 >= denom1)
    {
      size1.destroy();
      return;
    }

    int value = remaining * denom1;
    int denom2 = denom1 - numer1;
    XSymbol size2 = UnitSymbol.internal(value, denom2);
    int numer2 = UnitSymbol.getUnitNumer(size2);

    denom2 = UnitSymbol.getUnitDenom(size2);

    int width = 0;
    int cols = getColCount();

    for (int col = 0;col < cols;col++)
    {
      if (isColPercent(col) == true)
      {
        XSymbol percent1 = getColSize(col);

        value = UnitSymbol.getUnitNumer(percent1) * numer2;
        value /= UnitSymbol.getUnitDenom(percent1) * denom2;
        // Only the change from the old width is added to the table width, since composeWidth
        // already counted the old value.
        width += value - getColWidth(col);
        setColWidth(col,value);
        composeResizeColumn(context,col);
      }
    }

    cols = getInterColCount();
    for (int col = 0;col < cols;col++)
    {
      if (isInterColPercent(col) == true)
      {
        XSymbol percent2 = getInterColSize(col);

        value = UnitSymbol.getUnitNumer(percent2) * numer2;
        value /= UnitSymbol.getUnitDenom(percent2) * denom2;
        width += value - getInterColWidth(col);
        setInterColWidth(col,value);
      }
    }
    incWidth(width);
    size2.destroy();
  }

  /**
   * Recomposes the cells that are fixed in a resized column so their contents follow the new
   * width; this can also grow row heights through composeFixed.
   */
  private void composeResizeColumn(GenContext context,int col)
  {
    int rows = getRowCount();

    for (int row = 0;row < rows;row++)
    {
      MmlArrayElt cell = getElt(row,col);

      if (cell.isFixed(row,col) == true)
      {
        composeFixed(context,row,col);
      }
    }
  }

  /**
   * Splits the table's total height into height above and depth below the baseline. A positive
   * align row counts from 1 at the top and a negative one from the bottom, so -1 with 3 rows gives
   * row index 2. Zero or an out-of-range row uses the whole table.
   */
  private void alignArray(GenContext context)
  {
    int width = getWidth();
    int height = getHeight();
    int depth = getDepth();
    int minusHeight = context.getMinusHeight();

    assert depth == 0;

    int rowHeight,rowDepth,offset;
    int rows = getRowCount();
    int rowx = getAlignRow();
    XSymbol key = getAlignValue();

    if (rowx < 0)
    {
      rowx += rows;
    }
    else
    {
      rowx -= 1;
    }
    if (0 <= rowx && rowx < rows)
    {
      offset = height;
      height = getRowOffset(rowx);
      rowHeight = getRowHeight(rowx);
      rowDepth = getRowDepth(rowx);
      // The align value picks the reference point's distance from the top within the row. Example:
      // total 100, row offset 40, row height 10 with baseline gives height 50 and depth 50.
      if (key == MmlSymbol._top)
      {
        height += 0;
      }
      else if (key == MmlSymbol._bottom)
      {
        height += rowHeight + rowDepth;
      }
      else if (key == MmlSymbol._center)
      {
        height += (rowHeight + rowDepth) / 2;
      }
      else if (key == MmlSymbol._baseline)
      {
        height += rowHeight;
      }
      else if (key == MmlSymbol._axis)
      {
        height += (rowHeight + rowDepth) / 2;
        height += minusHeight;
      }
      else
      {
        assert false;
      }
      depth = offset - (height);
    }
    else
    {
      rowHeight = height;
      // With no row, top puts the whole table below the baseline, bottom puts it all above, and
      // center and baseline both halve it.
      if (key == MmlSymbol._top)
      {
        depth = rowHeight;
      }
      else if (key == MmlSymbol._bottom)
      {
        depth = 0;
      }
      else if (key == MmlSymbol._center)
      {
        depth = rowHeight / 2;
      }
      else if (key == MmlSymbol._baseline)
      {
        depth = rowHeight / 2;
      }
      else if (key == MmlSymbol._axis)
      {
        depth = rowHeight / 2;
        depth -= minusHeight;
      }
      else
      {
        assert false;
      }
      height = rowHeight - depth;
    }
    setExtent(height,depth,width);
  }

  /**
   * Reshapes a cell's extent for the row alignment before raising the row. Top turns everything
   * into depth and bottom into height. Center splits the total with the odd unit going to height,
   * so 7 gives height 4 and depth 3. Baseline and axis keep the cell's own split.
   */
  private void alignRow(int row,int height,int depth)
  {
    XSymbol key = getRowAlignValue(row);

    if (key == MmlSymbol._top)
    {
      depth += height;
      height = 0;
    }
    else if (key == MmlSymbol._bottom)
    {
      height += depth;
      depth = 0;
    }
    else if (key == MmlSymbol._center)
    {
      int total = height + depth;

      depth = total / 2;
      height = total - depth;
    }
    maxRowHeight(row,height);
    maxRowDepth(row,depth);
  }

  /**
   * Gives every row the table width and every column the table height and depth, then sets each
   * cell's extent to its grid box.
   */
  private void alignElts(GenContext context)
  {
    int rows = getRowCount();
    int cols = getColCount();
    int height = getHeight();
    int depth = getDepth();
    int width = getWidth();

    for (int row = 0;row < rows;row++)
    {
      setRowWidth(row,width);
    }
    for (int col = 0;col < cols;col++)
    {
      setColHeight(col,height);
      setColDepth(col,depth);
    }
    for (int row = 0;row < rows;row++)
    {
      for (int col = 0;col < cols;col++)
      {
        MmlArrayElt cell = getElt(row,col);

        // Skips cells that are not user-supplied and positions where isLocated is false, so each
        // cell is handled once.
        if (cell.getUserSupplied() == false)
        {
        }
        else if (cell.isLocated(row,col) == false)
        {
        }
        else
        {
          // composeFixed acts here only on spanning cells, because it returns early for cells that
          // are neither fixed nor spanning.
          if (isColSizable(col) == true &&
              cell.isFixed(row,col) == false)
          {
            composeFixed(context,row,col);
          }
          cell.compose(context);
          height = cell.getRowHeight();
          depth = cell.getRowDepth();
          width = cell.getColumnWidth();
          cell.setExtent(height,depth,width);
        }
      }
    }
  }

  /**
   * Rule lines and fixed column widths come first, so cell widths can only enlarge columns. Spans
   * are handled after all single cells so their excess is measured against final sizes. Sizable
   * columns get no span share, because they take the spare width later. Widths are summed before
   * the sized and percent passes, which build on that sum.
   */
  public void composeChildren(GenContext context)
  {
    composeSpaces(context);
    collectAttributes();
    resetExtent();

    int rows = getRowCount();
    int cols = getColCount();
    int interrows = getInterRowCount();
    int intercols = getInterColCount();

    for (int interrow = 0;interrow < interrows;interrow++)
    {
      MmlArrayLine element = getInterRow(interrow);

      element.compose(context);
    }
    for (int intercol = 0;intercol < intercols;intercol++)
    {
      MmlArrayLine element = getInterCol(intercol);

      element.compose(context);
    }

    for (int col = 0;col < cols;col++)
    {
      if (isColFixed(col) == true)
      {
        XSymbol size = getColSize(col);

        setColWidth(col,context.getUnitValue(size));
      }
    }

    for (int col = 0;col < cols;col++)
    {
      for (int row = 0;row < rows;row++)
      {
        composeFixed(context,row,col);
      }
    }

    for (int col = 0;col < cols;col++)
    {
      if (isColSizable(col) == false)
      {
        for (int row = 0;row < rows;row++)
        {
          composeSpan(context,row,col);
        }
      }
    }

    composeAlignGroups();
    if (getEqualCols() == true)
    {
      composeEqualCols();
    }
    composeWidth();
    composeSized(context);
    composePercent(context);

    if (getEqualRows() == true)
    {
      composeEqualRows();
    }
    composeHeight();

    alignArray(context);
    alignElts(context);
  }

  /**
   * Places everything by walking down from top = table height. Inter-row line i sits just above
   * row i, and inter-column lines sit at the left edge of their column.
   */
  public void composeOffset(GenContext context)
  {
    int rows = getRowCount();
    int cols = getColCount();
    int interrows = getInterRowCount();
    int intercols = getInterColCount();
    int left,top;
    int colStart = getColStart();
    int colLimit = getColLimit();

    left = 0;
    top = getHeight();
    for (int interrow = 0;interrow < interrows;interrow++)
    {
      MmlArrayLine element = getInterRow(interrow);

      top -= getInterRowHeight(interrow);
      element.setOffset(0,top);
      top -= getInterRowDepth(interrow);
      if (interrow < rows)
      {
        top -= getRowHeight(interrow);
        top -= getRowDepth(interrow);
      }
    }

    left = 0;
    for (int intercol = 0;intercol < intercols;intercol++)
    {
      MmlArrayLine element = getInterCol(intercol);

      element.setOffset(left,0);
      left += getInterColWidth(intercol);
      if (intercol < cols)
      {
        left += getColWidth(intercol);
      }
    }

    top = getHeight();
    for (int row = 0;row < rows;row++)
    {
      if (row < interrows)
      {
        top -= getInterRowHeight(row);
        top -= getInterRowDepth(row);
      }

      // base is the row's baseline, that is the row top less its height.
      int base = top - getRowHeight(row);

      left = 0;
      for (int col = 0;col < cols;col++)
      {
        int width = 0;

        // Columns from colStart up to colLimit take gap col before them, columns from colLimit on
        // take gap col+1 before them, and columns before colStart take gap col after them.
        if (colStart <= col && col < colLimit)
        {
          left += getInterColWidth(col);
        }
        if (colLimit <= col)
        {
          left += getInterColWidth(col + 1);
        }

        MmlArrayElt cell = getElt(row,col);

        if (cell.getUserSupplied() == false)
        {
        }
        else if (cell.isLocated(row,col) == false)
        {
        }
        else
        {
          int deltaLeft = cell.getBoxOuterLeft();

          cell.setOffset(left + deltaLeft,base);
          cell.composeOffset(context);
        }
        if (col < colStart)
        {
          left += getInterColWidth(col);
        }
        width = getColWidth(col);
        left += width;
      }
      top = base - getRowDepth(row);
    }
  }

  /**
   * The passed object is ignored and the whole table is redrawn.
   */
  public void redrawCopy(GenContext context,INode object)
  {
    redraw(context);
  }

  /**
   * Draws only the rule lines; the cells are drawn by redrawChildren.
   */
  public void redrawContent(GenContext context)
  {
    int interrows = getInterRowCount();
    int intercols = getInterColCount();

    for (int interrow = 0;interrow < interrows;interrow++)
    {
      MmlArrayLine element = getInterRow(interrow);

      element.redraw(context);
    }
    for (int intercol = 0;intercol < intercols;intercol++)
    {
      MmlArrayLine element = getInterCol(intercol);

      element.redraw(context);
    }
  }

  public void redrawChildren(GenContext context)
  {
    int rows = getRowCount();
    int cols = getColCount();

    for (int row = 0;row < rows;row++)
    {
      for (int col = 0;col < cols;col++)
      {
        MmlArrayElt cell = getElt(row,col);

        if (cell.getUserSupplied() == false)
        {
        }
        else if (cell.isLocated(row,col) == false)
        {
        }
        else
        {
          cell.redraw(context);
        }
     }
    }
  }

  /**
   * Asks every grid position in row-major order, including ones the redraw skips, and the first
   * cell that returns a node wins; only then is the table itself tried.
   */
  public INode getNode(int x,int y)
  {
    int rows = getRowCount();
    int cols = getColCount();

    for (int row = 0;row < rows;row++)
    {
      for (int col = 0;col < cols;col++)
      {
        MmlArrayElt cell = getElt(row,col);
        INode node = cell.getNode(x,y);

        if (node != null)
        {
          return node;
        }
      }
    }
    return super.getNode(x,y);
  }
}
