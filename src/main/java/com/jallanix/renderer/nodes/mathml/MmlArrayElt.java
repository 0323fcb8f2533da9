/*
 * Represents one cell of an MmlArray, recording its row and column position and spans, its natural
 * extent, and the alignment groups found in its content. collectAttributes reads the spans,
 * rebuilds the group list by walking the content and resets the natural extent; composeExtent then
 * folds the measured size into that extent, and MmlAlignGroup.expandElement may widen it further.
 * collectAlignScopes lines groups up across cells so each cell holds as many groups as there are
 * scopes. Once the array knows row heights and column widths, composeOffset places the content by
 * row and column alignment, and redrawPush paints the background over the cell and its surrounding
 * separators.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.geometry.Extent;
import com.jallanix.geometry.IExtent;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

public class MmlArrayElt extends MmlElement
{
    /**
     * Owning table; while it is null the row and column size queries below return 0.
     */
    private MmlArray         array;
    /**
     * True by default; only user-supplied cells can count as fixed or span cells in isFixed and
     * isSpan.
     */
    private boolean          userSupplied;
    /**
     * Zero-based first row and column of the cell, -1 after construction.
     */
    private int              rowIndex;
    private int              colIndex;
    /**
     * Number of rows and columns covered, 1 by default and read from rowspan and columnspan.
     */
    private int              rowSpan;
    private int              colSpan;

    /**
     * Largest height, depth and width seen for the content, reset in collectAttributes;
     * setNaturalExtent can only raise each dimension.
     */
    private IExtent          naturalExtent;
    /**
     * Alignment groups of this cell in document order, created on first append; null and empty
     * both mean no groups.
     */
    private XList            alignGroups;

    public  MmlArray  getArray()  { return this.array; }
    public  void setArray(
                        MmlArray     value
            )
            { this.array = value; }

    public  boolean getUserSupplied()  { return this.userSupplied; }
    public  void setUserSupplied(
                        boolean         status
            )
            { this.userSupplied = status; }

    public  int     getRowIndex()  { return this.rowIndex; }
    public  void setRowIndex(
                        int          value
            )
            { this.rowIndex = value; }

    public  int     getColIndex()  { return this.colIndex; }
    public  void    setColIndex(
                        int          value
            )
            { this.colIndex = value; }

    public  int     getRowSpan()  { return this.rowSpan; }
    public  void    setRowSpan(
                        int          value
            )
            { this.rowSpan = value; }
    /**
     * Any value other than 1 counts as a span, including 0 or negative values.
     */
    public  boolean isRowSpan()
            { return this.getRowSpan() != 1; }

    /**
     * Exclusive end row: a cell at row 2 with rowspan 3 covers rows 2, 3 and 4 and returns 5.
     */
    public  int     getRowLast()
            { return this.getRowIndex() + this.getRowSpan(); }

    public  int     getColSpan()  { return this.colSpan; }
    public  void    setColSpan(
                        int          value
            )
            { this.colSpan = value; }
    public  boolean isColSpan()
            { return this.getColSpan() != 1; }

    public  int     getColLast()
            { return this.getColIndex() + this.getColSpan(); }

    public  IExtent getNaturalExtent()
            { return this.naturalExtent; }
    /**
     * Merges value in by keeping the larger of each dimension, so an earlier larger size survives
     * until the extent is reset.
     */
    public  void    setNaturalExtent(
                        IExtent      value
            )
            {
            this.naturalExtent.maxHeight(value.getHeight());
            this.naturalExtent.maxDepth(value.getDepth());
            this.naturalExtent.maxWidth(value.getWidth());
            }

    public  boolean isLocated(
                        int          rowIndex,
                        int          colIndex
            )
            { return  this.getRowIndex() == rowIndex &&
                      this.getColIndex() == colIndex; }

    /**
     * True when the position falls inside the covered block; at row 1 with rowspan 2 in column 0
     * with colspan 1, rows 1 and 2 of column 0 match and row 3 does not.
     */
    public  boolean isSpanned(
                        int          rowIndex,
                        int          colIndex
            )
            {
            int  rowFirst = this.getRowIndex();
            int  colFirst = this.getColIndex();
            int  rowLast = this.getRowLast();
            int  colLast = this.getColLast();

            return  rowFirst <= rowIndex && rowIndex < rowLast &&
                    colFirst <= colIndex && colIndex < colLast;
            }

    /**
     * A fixed cell is user supplied, sits exactly at the position and covers a single row and
     * column; isSpan is the same test for cells covering more than one.
     */
    public  boolean isFixed(
                        int          rowIndex,
                        int          colIndex
            )
            { return this.getUserSupplied() &&
                     this.isLocated(rowIndex, colIndex) &&
                     !this.isRowSpan() && !this.isColSpan(); }

    public  boolean isSpan(
                        int          rowIndex,
                        int          colIndex
            )
            { return this.getUserSupplied() &&
                     this.isLocated(rowIndex, colIndex) &&
                     ( this.isRowSpan() || this.isColSpan() ); }

    public  int           getAlignGroupCount()
            {
            if ( this.alignGroups == null )  return 0;
            return this.alignGroups.getCount();
            }
    public  MmlAlignGroup getAlignGroupHead()
            {
            if ( this.alignGroups == null )  return null;
            return (MmlAlignGroup)this.alignGroups.getHead();
            }
    public  MmlAlignGroup getAlignGroupTail()
            {
            if ( this.alignGroups == null )  return null;
            return (MmlAlignGroup)this.alignGroups.getTail();
            }
    /**
     * Steps through the group list in loops that begin with getAlignGroupHead; the list must
     * already exist.
     */
    public  MmlAlignGroup getAlignGroupNext()
            {
            assert(this.alignGroups != null);
            return (MmlAlignGroup)this.alignGroups.getNext();
            }
    public  MmlAlignGroup getAlignGroupPrev()
            {
            assert(this.alignGroups != null);
            return (MmlAlignGroup)this.alignGroups.getPrev();
            }

    /**
     * Appends a group and links the previous tail to it so each group can find its right
     * neighbour; the index is the count before appending, so the third group gets 2, and its width
     * is reset to 0.
     */
    private MmlAlignGroup addAlignGroup(
                                        MmlAlignGroup  node
            )
            {
            if ( this.alignGroups == null )
                 this.alignGroups = new XList();

            if ( !this.alignGroups.isEmpty() ) {
                 MmlAlignGroup  alignTail = this.getAlignGroupTail();
                 alignTail.setNextGroup(node);
                 }

            node.setAlignParent(this);
            node.setAlignIndex(this.getAlignGroupCount());
            node.setWidth(0);

            this.alignGroups.addTail(node);

            return node;
            }

    /**
     * Creates a new maligngroup element and appends it; collectAlignScopes and addAlignScope use
     * it to pad cells that have fewer groups than the scopes.
     */
    private MmlAlignGroup addAlignGroup()
            {
            return this.addAlignGroup(MmlNode.toMmlAlignGroup(
                        this.createMmlElement(MmlSymbol._maligngroup)));
            }

    /**
     * Destroys and drops the list, so the count becomes 0 and head and tail become null.
     */
    public void  resetAlignGroups()
            {
            if ( this.alignGroups == null )  return;

            this.alignGroups.destroy();
            this.alignGroups = null;
            }

    /**
     * Walks the content depth first, appending each accepted alignment group to this cell and
     * tying later marks and numbers to the latest group.
     */
    public void collectAlignGroups(
                        MmlNode      node,
                        boolean      acceptGroup,
                        boolean      acceptMark
            )
            {
            if ( acceptGroup && node.isMmlAlignGroup() )
                this.addAlignGroup(MmlNode.toMmlAlignGroup(node));

            // Marks and numbers attach only once some group exists, and for each group only the
            // first of each kind found after it is kept.
            MmlAlignGroup  alignGroup = this.getAlignGroupTail();

            if ( acceptMark && alignGroup != null ) {
                 MmlMalignmark  alignMark = MmlNode.toMmlAlignMark(node);
                 if ( alignMark != null && alignGroup.getNextMark() == null )
                 alignGroup.setNextMark(alignMark);

                 MmlMn  numberPoint = MmlNode.toMmlNumber(node);
                 if ( numberPoint != null && alignGroup.getNextPoint() == null )
                 alignGroup.setNextPoint(numberPoint);
                 }

            // A group is taken only if the start node and every node between it and the group is a
            // table cell, row, style, phantom, fenced, action or semantics element; any other
            // element, such as a fraction, turns group collection off for its whole subtree.
            acceptGroup = acceptGroup &
                        (       node.isMmlTableData() ||
                                node.isMmlRow() ||
                                node.isMmlStyle() ||
                                node.isMmlPhantom() ||
                                node.isMmlFenced() ||
                                node.isMmlAction() ||
                                node.isMmlSemantics() );

            MmlArray  table = MmlNode.toMmlTable(node);

            // A nested table that sets its align scope stops marks and numbers beneath it from
            // being attached to this cell's groups.
            if ( table != null && table.getAlignScope() ) acceptMark = false;

            if (node.isMmlElement()) {
                MmlNode     items = node.getHead();

                while ( items != null ) {
                    this.collectAlignGroups(items, acceptGroup, acceptMark);
                    items = node.getNext();
                    }
                }
            }

    /**
     * Lines this cell's groups up with earlier cells, where array holds one list per group
     * position: with 2 scopes and 3 groups here one scope is added and padded, with 3 scopes and 1
     * group two groups are appended here, and then the i-th group joins the i-th scope. A cell
     * without groups is skipped.
     */
    public void collectAlignScopes(
                        XList      array
            )
            {
            if ( this.getAlignGroupCount() == 0 )  return;

            while ( array.getCount() < this.getAlignGroupCount() )
                    this.addAlignScope(array);

            while ( this.getAlignGroupCount() < array.getCount() )
                    this.addAlignGroup();

            XList  scope = (XList)array.getHead();
            MmlAlignGroup  group = this.getAlignGroupHead();

            // Walks scopes and groups in step; after the padding above both have the same length.
            while ( scope != null && group != null ) {
                    scope.addTail(group);
                    scope = (XList)array.getNext();
                    group = this.getAlignGroupNext();
                    }
            }

    /**
     * Appends an empty scope; if scopes already existed, each cell owning a group in the first
     * scope receives a new group that goes into the new scope, so earlier cells keep one group per
     * scope.
     */
    private void addAlignScope(
                        XList      array
            )
            {
            XList  prevScope = (XList)array.getFirst();
            XList  nextScope = new XList();

            array.addTail(nextScope);

            if ( prevScope == null ) return;

            MmlAlignGroup  prevGroup = (MmlAlignGroup)prevScope.getHead();

            while ( prevGroup != null ) {
                    MmlArrayElt  alignParent = prevGroup.getAlignParent();
                    MmlAlignGroup  nextGroup = alignParent.addAlignGroup();
                    nextScope.addTail(nextGroup);
                    prevGroup = (MmlAlignGroup)prevScope.getNext();
                    }
            }

    /**
     * Spans default to 1 when the attributes are absent, the group list is rebuilt from the cell's
     * current content, and the natural extent is reset so composeExtent measures afresh.
     */
    public void collectAttributes()
            {
            this.setRowSpan(this.getAttInt(MmlSymbol._rowspan, 1));
            this.setColSpan(this.getAttInt(MmlSymbol._columnspan, 1));
            this.resetAlignGroups();
            this.collectAlignGroups(this, true, true);
            this.getNaturalExtent().resetExtent();
            }

    public int      getRowHeight()
            {
            MmlArray  array = this.getArray();
            if ( array == null )  return 0;

            return array.getRowHeight(this.getRowIndex());
            }

    /**
     * Depth from the first row down through every spanned row: for rows 0 and 1 it is depth0 +
     * inter-row depth1 + height1 + depth1; with no array it is 0.
     */
    public int      getRowDepth()
            {
            MmlArray  array = this.getArray();
            if ( array == null )  return 0;

            int     rowFirst = this.getRowIndex();
            int     rowLast = this.getRowLast();
            int     rowDepth = 0;

            for ( int rowIndex = rowFirst ; rowIndex < rowLast; rowIndex++ ) {
                    if ( rowIndex > rowFirst )
                        rowDepth += array.getInterRowDepth(rowIndex) +
                                        array.getRowHeight(rowIndex);
                    rowDepth += array.getRowDepth(rowIndex);
                    }

            return rowDepth;
            }

    /**
     * Width of all spanned columns with the gaps between them; columns 2 and 3 give width2 + gap3
     * + width3.
     */
    public int      getColumnWidth()
            {
            MmlArray  array = this.getArray();
            if ( array == null )  return 0;

            int     colFirst = this.getColIndex();
            int     colLast = this.getColLast();
            int     colWidth = 0;

            for ( int colIndex = colFirst ; colIndex < colLast; colIndex++ ) {
                          if ( colIndex > colFirst )
                               colWidth += array.getInterColWidth(colIndex);
                               colWidth += array.getColWidth(colIndex);
                          }

            return colWidth;
            }

    /**
     * Cell depth plus the top height of the separator after the last spanned row; redrawPush
     * subtracts it from the cell's y to find where painting starts.
     */
    public int      getRowOuterOffset()
            {
            MmlArray  array = this.getArray();
            if ( array == null )  return 0;

            int     rowLast = this.getRowLast();
            int     rowOuterHeight = this.getDepth();

            rowOuterHeight += array.getInterRow(rowLast).getTopHeight();

            return rowOuterHeight;
            }

    /**
     * Painted height: for each spanned row, the bottom height of the separator before it, the row
     * height and depth, and the top height of the separator after it.
     */
    public int      getRowOuterHeight()
            {
            MmlArray  array = this.getArray();
            if ( array == null )  return 0;

            int     rowFirst = this.getRowIndex();
            int     rowLast = this.getRowLast();
            int     rowOuterHeight = 0;

            for ( int rowIndex = rowFirst; rowIndex < rowLast; rowIndex++ ) {
                  rowOuterHeight += array.getInterRow(rowIndex).
                                                        getBottomHeight();
                  rowOuterHeight += array.getRowHeight(rowIndex);
                  rowOuterHeight += array.getRowDepth(rowIndex);
                  rowOuterHeight += array.getInterRow(rowIndex + 1).
                                                        getTopHeight();
                  }

            return rowOuterHeight;
            }

    /**
     * Right width of the separator before the first column; redrawPush subtracts it from the
     * cell's x to find where painting starts.
     */
    public int  getColumnOuterOffset()
            {
            MmlArray  array = this.getArray();
            if ( array == null )  return 0;

            int     colFirst = this.getColIndex();
            int     colOuterWidth = array.getInterCol(colFirst).
                                                        getRightWidth();

            return colOuterWidth;
            }

    /**
     * Painted width: for each spanned column, the right width of the separator before it, the
     * column width and the left width of the separator after it.
     */
    public int      getColumnOuterWidth()
            {
            MmlArray  array = this.getArray();
            if ( array == null )  return 0;

            int     colFirst = this.getColIndex();
            int     colLast = this.getColLast();
            int     colOuterWidth = 0;

            for ( int colIndex = colFirst; colIndex < colLast; colIndex++ )
            {
            colOuterWidth += array.getInterCol(colIndex).getRightWidth();
            colOuterWidth += array.getColWidth(colIndex);
            colOuterWidth += array.getInterCol(colIndex + 1).getLeftWidth();
            }

            return colOuterWidth;
            }

    /**
     * Vertical offset of the content from the row's spare height and depth: row height 20 and
     * depth 10 with natural height 12 and depth 4 give delta 14 and a start of 4 - 10 = -6, so
     * bottom keeps -6, center gives 1, top gives 8, baseline and axis give 0, and any other value
     * keeps -6.
     */
    public int getRowOffset()
            {
            int     rowHeight = this.getRowHeight();
            int     rowDepth = this.getRowDepth();
            int     rowNaturalHeight = this.getNaturalExtent().getHeight();
            int     rowNaturalDepth = this.getNaturalExtent().getDepth();

            int     rowDelta = ( rowHeight - rowNaturalHeight ) +
                               ( rowDepth - rowNaturalDepth );

            int     rowOffset = rowNaturalDepth - rowDepth;

            XSymbol rowAlign = this.getAttValue(MmlSymbol._rowalign);

            if ( rowAlign == MmlSymbol._bottom )        rowOffset += 0;
            else    if ( rowAlign == MmlSymbol._center) rowOffset += rowDelta / 2;
            else    if ( rowAlign == MmlSymbol._top)    rowOffset += rowDelta;
            else
            if ( rowAlign == MmlSymbol._baseline ||
                 rowAlign == MmlSymbol._axis )
                 rowOffset = 0;

            return rowOffset;
            }

    /**
     * Horizontal offset from the spare column width: width 60 with natural width 40 gives 0 for
     * left, 10 for center and 20 for right, and 0 for any other or missing columnalign.
     */
    public int      getColumnOffset()
            {
            int     colWidth = this.getColumnWidth();
            int     colNaturalWidth = this.getNaturalExtent().getWidth();

            int     colDelta = colWidth - colNaturalWidth;
            int     colOffset = 0;

            XSymbol colAlign = this.getAttValue(MmlSymbol._columnalign);

            if ( colAlign == MmlSymbol._left )      colOffset += 0;
            else    if ( colAlign == MmlSymbol._center )    colOffset += colDelta / 2;
            else    if ( colAlign == MmlSymbol._right )     colOffset += colDelta;

            return colOffset;
            }

    public void composeCopy(
                                GenContext  context,
                                INode       node
            )
            {
            super.composeCopy(context, node);

            MmlArrayElt  from = MmlNode.toMmlArrayElt((MmlNode)node);

            this.copyMembers(from);
            }

    /**
     * Places children left to right at the aligned offsets: each starts after its outer left
     * margin, and the next begins after its width and outer right margin; groups without a parent
     * node are then put at the end of the content.
     */
    public void composeOffset(
                                GenContext  context
            )
            {
            int         colOffset = this.getColumnOffset();
            int         rowOffset = this.getRowOffset();
            MmlNode     cellItem = this.getHead();

            while ( cellItem != null ) {
                  int cellLeft = colOffset + cellItem.getBoxOuterLeft();
                  cellItem.setOffset(cellLeft, rowOffset);
                  colOffset = cellLeft + cellItem.getWidth() + cellItem.getBoxOuterRight();
                  cellItem = this.getNext();
                  }

            MmlAlignGroup  alignItem = this.getAlignGroupHead();

            while ( alignItem != null ) {
                    if ( alignItem.getMmlParent() == null )
                         alignItem.setOffset(colOffset, rowOffset);
                    alignItem = this.getAlignGroupNext();
                    }
            }

    /**
     * Records the measured extent as the natural extent, merged by maximum with what is already
     * stored.
     */
    public void composeExtent(
                                GenContext  context
            )
            {
            super.composeExtent(context);

            this.setNaturalExtent(this);
            }

    /**
     * Starts from the array's point when the cell is attached, then translates by this cell.
     */
    public void redrawLocation()
            {
            if ( this.getArray() != null )
                 this.setPoint(this.getArray());

            this.translate(this);
            }

    /**
     * Paints the background over the cell and its surrounding separators; the foreground colour
     * falls back to the context's colour when the cell sets none.
     */
    public void redrawPush(
                                GenContext  context
            )
            {
            this.composePush(context);

            int colX0 = this.getX() - this.getColumnOuterOffset();
            int colNaturalWidth = this.getColumnOuterWidth();
            int rowY0 = this.getY() - this.getRowOuterOffset();
            int rowNaturalHeight = this.getRowOuterHeight();

            XSymbol     foreColor = this.getColorProperty(CssSymbol._color);
            if ( foreColor == null )
                 foreColor = context.getForeColor();
            context.setForeColor(foreColor);
            context.setBackColor(this.getColorProperty(CssSymbol._background_color));
            context.eraseRect(colX0, rowY0, colNaturalWidth, rowNaturalHeight);
            }

//  ------------------------------------------------------------------------
//  Constructor, destructor and members.
//  ------------------------------------------------------------------------

    public      MmlArrayElt()
                {
                this.createMembers();
                }
    public      MmlArrayElt(
                                MmlArrayElt  object
                )
                {
                super(object);
                this.createMembers();
                this.copyMembers(object);
                }
    protected   MmlArrayElt(
                                IObject  object
                )
                {
                super(object);
                this.createMembers();
                }

    /**
     * Fresh cells are user supplied, sit at -1 in both directions, span one row and one column,
     * own an empty natural extent and have no group list.
     */
    private void createMembers()
                {
                this.setArray(null);
                this.setUserSupplied(true);
                this.setRowIndex(-1);
                this.setColIndex(-1);
                this.setRowSpan(1);
                this.setColSpan(1);
                this.naturalExtent = new Extent();
                this.alignGroups = null;
                }
    private void destroyMembers()
                {
                this.setArray(null);
                this.setUserSupplied(true);
                this.setRowIndex(-1);
                this.setColIndex(-1);
                this.setRowSpan(1);
                this.setColSpan(1);
                this.naturalExtent = null;
                this.resetAlignGroups();
                }
    /**
     * Copies placement, spans and natural extent but not the owning array; a source with groups
     * makes this cell rebuild its own list from its own content rather than share the source's
     * groups.
     */
    private void copyMembers(
                                MmlArrayElt  object
                )
                {
                this.setUserSupplied(object.getUserSupplied());
                this.setRowIndex(object.getRowIndex());
                this.setColIndex(object.getColIndex());
                this.setRowSpan(object.getRowSpan());
                this.setColSpan(object.getColSpan());
                this.getNaturalExtent().setExtent(object.getNaturalExtent());

                if ( object.alignGroups != null ) {
                     this.resetAlignGroups();
                     this.collectAlignGroups(this, true, true);
                     }
                }

    /**
     * Overrides that create an empty cell or a copy of the source cell as the target object.
     */
    protected   void    createObject()
                {
                this.setTargetObject(new MmlArrayElt());
		}

    protected   void    copyObject()
                {
                MmlArrayElt  object = (MmlArrayElt)this.getSourceObject();

                this.setTargetObject(new MmlArrayElt(object));
		}

    /**
     * Clears the fields and destroys the group list before the base class tears down the rest.
     */
    protected   void    destroyObject()
                {
                this.destroyMembers();
                super.destroyObject();
                }

    protected   IObject createObject(
                                IObject  object
                )
                { return new MmlArrayElt(object); }
}
