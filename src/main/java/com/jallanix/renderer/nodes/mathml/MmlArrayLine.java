/*
 * Represents one rule line of a table-like array, lying either between rows or between columns. A
 * colIndex of -1 makes it an interrow line and a rowIndex of -1 makes it an intercolumn line.
 * composeExtent sizes the line from the rowspacing or columnspacing attribute and sets the rule
 * offset within that band. redrawContent then draws the rule as segments between the neighbouring
 * lines of the containing array, skipping points that spanning elements added through addArraySpan
 * cover. The array must be set before composing or drawing, because the size, offset and drawing
 * code all read counts and neighbour lines from it.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

public class MmlArrayLine extends MmlElement
{
    /**
     * Containing array; getTopHeight, getLeftWidth and both compose and redraw paths dereference
     * it without a null check, so only redrawLocation tolerates it being unset.
     */
    private MmlArray	array	= null;
    /**
     * Index of the row boundary this line sits on; -1 means the line is an intercolumn line.
     */
    private int		rowIndex= -1;
    /**
     * Index of the column boundary this line sits on; -1 means the line is an interrow line.
     */
    private int		colIndex= -1;
    /**
     * Distance of the drawn rule from the start of the line's spacing band, set by composeExtent.
     */
    private int		offset	= 0;
    /**
     * Elements whose cells cross this line; created on first addArraySpan, so null means nothing
     * spans it.
     */
    private XList	spans	= null;


    // constructors

    public MmlArrayLine ()
    {
        createMembers ();
    }


    public MmlArrayLine (MmlArrayLine nArrayLine)
    {
        super (nArrayLine);
        createMembers ();
        copyMembers (nArrayLine);
    }


    protected MmlArrayLine (IObject nObject)
    {
        super (nObject);
        createMembers ();
    }


    private void createMembers ()
    {
        setArray (null);
        setRowIndex (-1);
        setColIndex (-1);
        setLineOffset (0);
    }


    private void destroyMembers ()
    {
        setArray (null);
        setRowIndex (-1);
        setColIndex (-1);
        setLineOffset (0);
    }


    /**
     * Copies indices and offset only; the containing array and the span list are left as they are
     * on the copy.
     */
    private void copyMembers (MmlArrayLine nArrayLine)
    {
        setRowIndex (nArrayLine.getRowIndex ());
        setColIndex (nArrayLine.getColIndex ());
        setLineOffset (nArrayLine.getLineOffset ());
    }


    protected void
    createObject ()
    {
        this.setTargetObject (new MmlArrayLine ());
    }


    protected void
    copyObject ()
    {
        MmlArrayLine    sourceArrayLine = (MmlArrayLine) getSourceObject ();
        this.setTargetObject (new MmlArrayLine (sourceArrayLine));
    }


    protected void
    destroyObject ()
    {
        destroyMembers ();
        super.destroyObject ();
    }


    protected IObject
    createObject (IObject nObject)
    {
        return new MmlArrayLine (nObject);
    }


    // methods

    /**
     * Returns the containing array.
     */
    public MmlArray
    getArray ()
    {
        return this.array;
    }


    /**
     * Sets the containing array.
     */
    public void
    setArray (MmlArray nArray)
    {
        this.array = nArray;
    }


    /**
     * Return a row number.
     */
    public int
    getRowIndex ()
    {
        return this.rowIndex;
    }


    /**
     * Sets a row number.
     */
    public void
    setRowIndex (int nRowIndex)
    {
        this.rowIndex = nRowIndex;
    }


    /**
     * Return a column number.
     */
    public int
    getColIndex ()
    {
        return this.colIndex;
    }


    /**
     * Sets a column number.
     */
    public void
    setColIndex (int nColIndex)
    {
        this.colIndex = nColIndex;
    }


    /**
     * Returns true for an interrow line.
     */
    public boolean
    isInterRow ()
    {
        return this.getColIndex () == -1;
    }


    /**
     * Returns true for an intercolumn line.
     */
    public boolean
    isInterCol ()
    {
        return this.getRowIndex () == -1;
    }


    /**
     * Return the line baseline offset from the rule baseline.
     */
    public int
    getLineOffset ()
    {
        return this.offset;
    }


    /**
     * Sets the line baseline offset from the rule baseline.
     */
    public void
    setLineOffset (int nOffset)
    {
        this.offset = nOffset;
    }


    /**
     * Returns the line height above the baseline.
     */
    public int
    getTopHeight ()
    {
        // The line past the last row (rowIndex equal to rowCount) reports its whole depth above
        // the baseline; every other line reports its offset, so the rest of the depth falls below
        // in getBottomHeight.
        if (this.getRowIndex () == this.getArray().getRowCount())
            return this.getDepth ();
        else
            return this.getLineOffset ();
    }


    /**
     * Returns the line height below the baseline.
     */
    public int
    getBottomHeight ()
    {
        // Depth minus offset; with depth 10 and offset 4 this gives 6.
        return this.getDepth () - this.getLineOffset ();
    }


    /**
     * Returns the line width left of the baseline.
     */
    public int
    getLeftWidth ()
    {
        // Same split as getTopHeight, but for the line past the last column compared with
        // getColCount.
        if (this.getColIndex () == this.getArray().getColCount())
            return this.getWidth ();
        else
            return this.getLineOffset ();
    }


    /**
     * Returns the line width right of the baseline.
     */
    public int
    getRightWidth ()
    {
        return this.getWidth () - this.getLineOffset ();
    }


    /**
     * Adds a span element to this line.
     */
    public void
    addArraySpan (MmlArrayElt nArrayElement)
    {
        // Created lazily so that lines with no spanning cells keep spans null and the span checks
        // return immediately.
        if (this.spans == null)
            this.spans = new XList();

        this.spans.addTail (nArrayElement);
    }


    /**
     * Return true if an element row spans over this line point.
     */
    public boolean
    isRowSpan (int nRowNo, int nColNo)
    {
        if (this.spans == null)
            return false;

        // The list is walked with its own getHead/getNext cursor; an element counts only if it
        // covers both the row above (nRowNo-1) and the row below the line in the same column,
        // meaning it crosses the line.
        for (MmlArrayElt elt = (MmlArrayElt) this.spans.getHead (); 
		     elt != null; 
		     elt = (MmlArrayElt) this.spans.getNext ())
            // find span element over the interrow line
            if (elt.isSpanned (nRowNo-1, nColNo) && elt.isSpanned (nRowNo, nColNo))
                return true;

        return false;
    }


    /**
     * Returns true if an element column spans over this line point.
     */
    public boolean
    isColumnSpan (int nRowNo, int nColNo)
    {
        if (this.spans == null)
            return false;

        // Same test across columns: the element must cover columns nColNo-1 and nColNo in the
        // given row.
        for (MmlArrayElt elt = (MmlArrayElt) this.spans.getHead (); 
		     elt != null; 
		     elt = (MmlArrayElt) this.spans.getNext ())
            // find span element over the intercolumn line
            if (elt.isSpanned (nRowNo, nColNo-1) && elt.isSpanned (nRowNo, nColNo))
                return true;

        return false;
    }


    // composition methods

    public void
    composeCopy (GenContext nContext,
                 INode      nObject)
    {
        super.composeCopy (nContext, nObject);

        // Applies the same index and offset copy as the copy constructor after the superclass has
        // copied its own state.
        copyMembers (toMmlArrayLine ((MmlNode) nObject));
    }


    public void
    composeChildren (GenContext nContext)
    {
        // zero children
    }


    public void
    composeOffset (GenContext nContext)
    {
        // don't position at init
    }


    public void
    composeExtent (GenContext nContext)
    {
        // Two independent tests, not else-if, so a line with both indices at -1 runs both extent
        // computations.
        if (this.isInterRow ())
            this.composeExtentInterRow (nContext);

        if (this.isInterCol ())
            this.composeExtentInterCol (nContext);
    }


    private void
    composeExtentInterRow (GenContext nContext)
    {
        // attr rowspacing
        int rowSpacing = nContext.getUnitValue (parseHeightValue (getAttValue (MmlSymbol._rowspacing)));
        // The band's depth equals the row spacing converted to device units.
        this.setDepth (rowSpacing);

        int rowStart = 0;
        int rowTotal = this.getArray ().getRowCount ();
        int rowNo = this.getRowIndex ();
        int initOffset = rowSpacing - nContext.getRuleThickness ();

        // set initial line offset
        if (rowNo == rowStart)
            this.setLineOffset (0);
        else if (rowNo < rowTotal)
            this.setLineOffset (initOffset/2);
        else
            this.setLineOffset (initOffset);
    }


    private void
    composeExtentInterCol (GenContext nContext)
    {
        // attr columnspacing
        int colSpacing = nContext.getUnitValue (parseWidthValue (getAttValue (MmlSymbol._columnspacing)));
        this.setWidth (colSpacing);

        // Unlike the row case, which counts from 0 to getRowCount, the column range comes from the
        // array's column start and limit.
        int colStart = this.getArray ().getColStart ();
        int colTotal = this.getArray ().getColLimit ();
        int colNo	= this.getColIndex ();
        // Same placement rule as for rows: 0 at colStart, half the leftover space for inner lines,
        // all of it at or beyond colLimit.
        int initOffset = colSpacing - nContext.getRuleThickness ();

        // set initial line offset
        if (colNo == colStart)
            this.setLineOffset (0);
        else if (colNo < colTotal)
            this.setLineOffset (initOffset/2);
        else
            this.setLineOffset (initOffset);
    }


    // redraw methods

    public void
    redrawLocation ()
    {
        // translate line point to origin of container array
        if (this.getArray() != null) setPoint (this.getArray());

        // position at point
        translate (this);
    }


    /**
     * Push uses the same computation as composition.
     */
    public void
    redrawPush (GenContext nContext)
    {
        // use compute push
        this.composePush (nContext);
    }


    public void
    redrawContent (GenContext nContext)
    {
        if (this.isInterRow ())
            this.redrawContentInterRow (nContext);

        if (this.isInterCol ())
            this.redrawContentInterCol (nContext);
    }


    public void
    redrawContentInterRow (GenContext nContext)
    {
        XSymbol lineType = getAttValue (MmlSymbol._rowlines);
        // Any value other than solid or dashed draws nothing and leaves the pen untouched.
        if (lineType != MmlSymbol._solid && lineType != MmlSymbol._dashed)
            return;

        MmlArray containerArray = this.getArray ();

        int rowNo = this.getRowIndex ();
        int stdX = getX ();
        int stdY = getY ();
        int offset = getLineOffset ();
        int ruleThickness = nContext.getRuleThickness ();
        int colStart = containerArray.getColStart ();
        int colLimit = containerArray.getColLimit ();

        int oldPenThickness = nContext.getPenThickness ();
        // The pen is widened to the rule thickness for this drawing only and restored after the
        // loop, since the loop exits only by continue or by finishing.
        nContext.setPenThickness (ruleThickness);

        // One segment per column, joining intercolumn line colNo and colNo+1, so the array must
        // provide an intercolumn line at colLimit too.
        for (int colNo = colStart; colNo < colLimit; ++colNo)
        {
            // skip if cell spanned
            if (isRowSpan (rowNo, colNo))
                continue;

            // line start point
            int locX = containerArray.getInterCol (colNo).getDeltaX ();
            int locY = containerArray.getInterCol (colNo).getLineOffset ();
            // Starts at the position where the left intercolumn line draws its rule, that is, its
            // delta plus its offset.
            int locStartX = stdX + locX + locY;

            // line end point
            locX = containerArray.getInterCol (colNo+1).getDeltaX ();
            locY = containerArray.getInterCol (colNo+1).getLineOffset ();
            // Extends past the right intercolumn rule position by one rule thickness so the
            // horizontal segment reaches that rule's far edge.
            int locEndX = stdX + locX + locY + ruleThickness;

            if (lineType == MmlSymbol._solid)
                nContext.drawLine (locStartX, stdY-offset, locEndX, stdY-offset);

            if (lineType == MmlSymbol._dashed)
                nContext.drawDashedLine (locStartX, stdY-offset, locEndX, stdY-offset);
        }

        nContext.setPenThickness (oldPenThickness);
    }


    public void
    redrawContentInterCol (GenContext nContext)
    {
        XSymbol	lineType = getAttValue (MmlSymbol._columnlines);
        if (lineType != MmlSymbol._solid && lineType != MmlSymbol._dashed)
            return;

        MmlArray containerArray = this.getArray ();

        int colNo = getColIndex ();
        int stdX = getX ();
        int stdY = getY ();
        int offset = getLineOffset ();
        int ruleThickness = nContext.getRuleThickness ();
        int rowStart = 0;
        int rowLimit = containerArray.getRowCount ();

        int oldPenThickness = nContext.getPenThickness ();
        nContext.setPenThickness (ruleThickness);

        // One segment per row, joining interrow lines rowNo and rowNo+1, including the line after
        // the last row.
        for (int rowNo = rowStart; rowNo < rowLimit; ++rowNo)
        {
            // skip if cell spanned
            if (isColumnSpan (rowNo, colNo))
                continue;

            // line start point
            int locX = containerArray.getInterRow (rowNo).getDeltaY ();
            int locY = containerArray.getInterRow (rowNo).getLineOffset ();
            // Begins at the rule position of the upper interrow line, that is, its delta minus its
            // offset.
            int locStartY = stdY + locX - locY;

            // line end point
            locX = containerArray.getInterRow (rowNo+1).getDeltaY ();
            locY = containerArray.getInterRow (rowNo+1).getLineOffset ();
            // Ends at the next interrow line's rule position, shortened by one rule thickness.
            int locEndY = stdY + locX - locY - ruleThickness;

            if (lineType == MmlSymbol._solid)
                nContext.drawLine (stdX+offset, locStartY, stdX+offset, locEndY);

            if (lineType == MmlSymbol._dashed)
                nContext.drawDashedLine (stdX+offset, locStartY, stdX+offset, locEndY);
        }

        // Restores the pen saved before the loop.
        nContext.setPenThickness (oldPenThickness);
    }
}
