package com.jallanix.renderer.nodes.mathml;

import com.jallanix.geometry.Extent;
import com.jallanix.geometry.IExtent;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlAttrib;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitSymbol;

// A table built from an mtable node. Its children are MmlMtr rows, which in
// turn hold MmlMtd cells.

public class MmlArray extends MmlElement {

	// Integer values:
	private int rowCount = 0; // Number of rows
	private int colCount = 0; // Number of columns, including labels
	private int colStart = 0; // First table column, 1 with labels on the left
	private int colLimit = 0; // Past last table column
	private int labelSide = 0; // 0 none, 1 left, 2 right

	public int getRowCount() { return rowCount; }
	protected void setRowCount(int n) { rowCount = n; } 
	public int getColCount() { return colCount; }
	protected void setColCount(int n) { colCount = n; }

	public int getColStart() { return colStart; }
	protected void setColStart(int n) { colStart = n; }
	public int getColLimit() { return colLimit; }
	protected void setColLimit(int n) { colLimit = n; }

	public int getLabelSide() { return labelSide; }
	protected void setLabelSide(int n) { labelSide = n; }

	// Entries are indexed by row and column, starting at zero. Every entry 
	// covered by a spanning element points to that element.
	private MmlArrayElt[][] arrayElements = null; 

	// Lists rows or columns of elements, starting at zero.
	private XList rows = null; private XList getRows() { return rows; } 
	private void setRows(XList x) {
		// Replacing a list destroys the old one, so passing null also releases it.
		if (rows != null) rows.destroy();
		rows = x; }
	public XList getRow(int n) { return (XList)getRows().getNth(n); }
	public XList getRowHead() { return (XList)getRows().getHead(); }
	public XList getRowTail() { return (XList)getRows().getTail(); }
	public XList getRowNext() { return (XList)getRows().getNext(); }
	public XList getRowPrev() { return (XList)getRows().getPrev(); }
	private XList columns = null; private XList getCols() { return columns; } 
	private void setCols(XList x) {
		if (columns != null) columns.destroy();
		columns = x; }
	public XList getCol(int n) { return (XList)getCols().getNth(n); }
	public XList getColHead() { return (XList)getCols().getHead(); }
	public XList getColTail() { return (XList)getCols().getTail(); }
	public XList getColNext() { return (XList)getCols().getNext(); }
	public XList getColPrev() { return (XList)getCols().getPrev(); }

	public MmlArrayElt getEltHead(XList x) { return (MmlArrayElt)x.getHead(); } 
	public MmlArrayElt getEltTail(XList x) { return (MmlArrayElt)x.getTail(); } 
	public MmlArrayElt getEltNext(XList x) { return (MmlArrayElt)x.getNext(); }
	public MmlArrayElt getEltPrev(XList x) { return (MmlArrayElt)x.getPrev(); }

	// Lines and spacing between rows, including the frame above the first and
	// below the last row.
	private XList interRows = null; private XList getInterRows() { return interRows; }
	private void setInterRows(XList x) {
		if (interRows != null) interRows.destroy();
		interRows = x; }
	public int getInterRowCount() { return getInterRows().getCount(); }
	public MmlArrayLine getInterRow(int n) { 
		return (MmlArrayLine)getInterRows().getNth(n); }
	private void addInterRow(MmlArrayLine x) { getInterRows().addTail(x); }

	// Lines and spacing between columns, including the frame and the label
	// spacing.
	private XList interCols = null; private XList getInterCols() { return interCols; }
	private void setInterCols(XList x) {
		if (interCols != null) interCols.destroy();
		interCols = x; }
	public int getInterColCount() { return getInterCols().getCount(); }
	public MmlArrayLine getInterCol(int n) { 
		return (MmlArrayLine)getInterCols().getNth(n); }
	private void addInterCol(MmlArrayLine x) { getInterCols().addTail(x); }

	// Extents of the rows and columns of the array, excluding the line-drawing 
	// interRows and interColumns.
	private IExtent[] rowExtents = null; 
	private IExtent[] getRowExtents() { return rowExtents; }
	private void setRowExtents(IExtent[] x) { rowExtents = x; }
	private IExtent getRowExtent(int n) { return getRowExtents()[n]; }
	public int getRowHeight(int n) { return getRowExtent(n).getHeight(); }
	public void setRowHeight(int n, int v) { getRowExtent(n).setHeight(v); }
	public void incRowHeight(int n, int v) { getRowExtent(n).incHeight(v); }
	public void maxRowHeight(int n, int v) { getRowExtent(n).maxHeight(v); }
	public int getRowDepth(int n) { return getRowExtent(n).getDepth(); }
	public void setRowDepth(int n, int v) { getRowExtent(n).setDepth(v); }
	public void incRowDepth(int n, int v) { getRowExtent(n).incDepth(v); }
	public void maxRowDepth(int n, int v) { getRowExtent(n).maxDepth(v); }
	public void setRowWidth(int n, int v) { getRowExtent(n).setWidth(v); }

	private IExtent[] colExtents = null;
	private IExtent[] getColExtents() { return colExtents; }
	private void setColExtents(IExtent[] x) { colExtents = x; }
	private IExtent getColExtent(int n) { return getColExtents()[n]; }
	public void setColHeight(int n, int v) { getColExtent(n).setHeight(v); }
	public void setColDepth(int n, int v) { getColExtent(n).setDepth(v); }
	public int getColWidth(int n) { return getColExtent(n).getWidth(); }
	public void setColWidth(int n, int v) { getColExtent(n).setWidth(v); }
	public void incColWidth(int n, int v) { getColExtent(n).incWidth(v); }
	public void maxColWidth(int n, int v) { getColExtent(n).maxWidth(v); }

	public int getInterRowHeight(int n) { return getInterRow(n).getHeight(); }
	public int getInterRowDepth(int n) { return getInterRow(n).getDepth(); }
	public void setInterRowDepth(int n, int v) { 
		getInterRow(n).setDepth(v); }

	public int getInterColWidth(int n) { return getInterCol(n).getWidth(); }
	public void setInterColWidth(int n, int v) { getInterCol(n).setWidth(v); }
	public void incInterColWidth(int n, int v) { getInterCol(n).incWidth(v); }

	// Requested width of a table column; null for label columns.
	public XSymbol getColSize(int n) {
		int start = getColStart();
		int limit = getColLimit();
		// Label columns lie outside colStart to colLimit and get null. Table columns index
		// columnwidth from colStart, so with left labels, column 2 reads entry 1.
		if (start <= n && n < limit) {
			XSymbol sym = getAttValue(MmlSymbol._columnwidth);
			return parseWidthValue(MmlAttrib.extractAtt(MmlSymbol._space, sym, n - start));
		}
		return null; }

	public XSymbol getInterColSize(int n) {
		return parseWidthValue(getInterCol(n).getAttValue(MmlSymbol._columnspacing)); }

	public boolean isColFixed(int n) {
		XSymbol sym = getColSize(n);
		// A column is fixed when it has a size that is neither fit nor a percentage.
		return sym != null && sym != MmlSymbol._fit && !UnitSymbol.isHsize(sym); }

	public boolean isColSizable(int n) { return getColSize(n) == MmlSymbol._fit; }
	public boolean isColPercent(int n) { return UnitSymbol.isHsize(getColSize(n)); }
	public boolean isInterColSizable(int n) { 
		return UnitSymbol.isStretchable(getInterColSize(n)); }
	public boolean isInterColPercent(int n) { 
		return UnitSymbol.isHsize(getInterColSize(n)); }

	// Counts sizable columns and intercolumns together.
	public int getSizableCount() {
		int count = 0;
		// This loop also visits label columns. Their null size never equals _fit, so they are not
		// counted as sizable.
		int colLimit = getColCount();
		for (int c = 0; c < colLimit; c++) {
			if (isColSizable(c)) count++;
		}
		int interLimit = getInterColCount();
		for (int c = 0; c < interLimit; c++) {
			if (isInterColSizable(c)) count++;
		}
		return count;
	}

	// Counts percentage-sized columns and intercolumns together.
	public int getPercentCount() {
		int count = 0;
		int colLimit = getColCount();
		for (int c = 0; c < colLimit; c++) {
			if (isColPercent(c)) count++;
		}
		int interLimit = getInterColCount();
		for (int c = 0; c < interLimit; c++) {
			if (isInterColPercent(c)) count++;
		}
		return count;
	}

	private XList alignScopes = null;

	public MmlArray() { 
		createMembers(); }

	public MmlArray(MmlArray mml_array) {
		super(mml_array);
		createMembers();
		copyMembers(mml_array);
	}

  protected MmlArray(IObject mml_array) {
  	super(mml_array);
  	createMembers();
  }

	private void createMembers() {

		//	Instantiate Integer values:
		setRowCount(0);
		setColCount(0);
		setColStart(0);
		setColLimit(0);
		setLabelSide(0);

		// Instantiate other members:
		setElts(null);
		setRows(null);
		setCols(null);
		setRowExtents(null);
		setColExtents(null);
		// The inter lists start empty rather than null so their counts work before
		// collectAttributes. The grid, rows, columns and extents stay null until then.
		setInterRows(new XList());
		setInterCols(new XList());

		// Instantiate other members:
		alignScopes = null;
	}

	private void destroyMembers() {

		setRowCount(0);
		setColCount(0);
		setColStart(0);
		setColLimit(0);
		setLabelSide(0);

		// Destroy other members:
		setElts(null);
		setRows(null);
		setCols(null);
		setInterRows(null);
		setInterCols(null);
		resetAlignScopes();
	}

	private void copyMembers(MmlArray x) {

		// Copy Integer values:
		setRowCount(x.getRowCount());
		setColCount(x.getColCount());
		setColStart(x.getColStart());
		setColLimit(x.getColLimit());
		setLabelSide(x.getLabelSide());

		// The grid, rows, columns, extents and align scopes are not copied. The copy has no
		// children yet, so they cannot be rebuilt here; collectAttributes builds them on compose.
  }

	protected void createObject() {
		setTargetObject(new MmlArray()); }

	protected void copyObject() { 
		MmlArray x = (MmlArray)getSourceObject();
		MmlArray y = new MmlArray(x);
		setTargetObject(y); }

	protected void destroyObject() {
		destroyMembers();
		super.destroyObject(); }

	protected IObject createObject(IObject x) { 
		return new MmlArray(x); }

	// Attribute value accessors:

	public XSymbol getArrayWidth() { 
		XSymbol sym = getAttValue(MmlSymbol._width); return parseWidthValue(sym); }

	public XSymbol getAlignValue() { 
		XSymbol sym = getAttValue(MmlSymbol._align);
		return MmlAttrib.extractAtt(MmlSymbol._align, sym, 0); }

	public int getAlignRow() {
		XSymbol sym = getAttValue(MmlSymbol._align);
		sym = MmlAttrib.extractAtt(MmlSymbol._row, sym, 0);
		return attToInt(sym); }

	public XSymbol getRowAlignValue(int nRow) {
		XSymbol sym = getAttValue(MmlSymbol._rowalign);
		sym = MmlAttrib.extractAtt(MmlSymbol._align, sym, nRow);
		return sym; }

	public boolean getEqualRows() { 
		return getAttBit(MmlSymbol._equalrows); }

	public boolean getEqualCols() { 
		return getAttBit(MmlSymbol._equalcolumns); }

	public boolean getAlignScope() { 
		return getAttBit(MmlSymbol._alignmentscope); }

	//---------------------------------------------------------------------------
	// Derived array data:
	//---------------------------------------------------------------------------

	// Grid of elements by row and column. An element spanning several rows or
	// columns fills every entry it covers.

	private MmlArrayElt[][] getElts() { return arrayElements; }
	private void setElts(MmlArrayElt[][] x) { arrayElements = x; }
	public MmlArrayElt getElt(int row, int col) { return getElts()[row][col]; }
  private void setElt(int row, int col, MmlArrayElt x) {getElts()[row][col] = x;}


	// Accessors:

	public int getAlignScopeCount() { 
		return (alignScopes == null) ? 0 : alignScopes.getCount(); }
  public XList getAlignScopeHead() { 
  	return (alignScopes == null) ? null : (XList)alignScopes.getHead();}
  public XList getAlignScopeTail() { 
  	return (alignScopes == null) ? null : (XList)alignScopes.getTail();}
  public XList getAlignScopeNext() {
  	// Unlike head and tail, stepping needs an existing scope list.
  	assert alignScopes != null; return (XList)alignScopes.getNext(); }
  public XList getAlignScopePrev() {
  	assert alignScopes != null; return (XList)alignScopes.getPrev(); }
  public void addAlignScope(XList x) { 
  	if (alignScopes == null) alignScopes = new XList(); alignScopes.addTail(x); }
  public void resetAlignScopes() { 
  	if (alignScopes == null) return; 
  	alignScopes.destroy(); alignScopes = null; }

  // Gather the align scopes of the elements, one column at a time.

  public void collectAlignScopes() {
  	XList rowScopes = new XList();
  	int rowLimit = getRowCount();
  	int colLimit = getColCount(); 
  	for (int c = 0; c < colLimit; c++) {
  		// Scopes are gathered column by column. Each column's scopes are moved into alignScopes
  		// before the next column starts, so rowScopes can be reused. Every entry must be non-null
  		// here, which holds only after createElts.
  		for (int r = 0; r < rowLimit; r++)	getElt(r, c).collectAlignScopes(rowScopes);
  		while (!rowScopes.isEmpty()) addAlignScope((XList)rowScopes.removeHead());
  	}
  	rowScopes.destroy(); rowScopes = null;
  }

	// Place the cells of each row in the grid, then fill the empty entries with
	// generated cells.

	protected void createElts() {
		int rowLimit = getRowCount();
		int colLimit = getColCount();
		// Entries start null. Cells are placed first so their spans take precedence, and only the
		// entries still empty get generated cells.
		setElts(new MmlArrayElt[rowLimit][colLimit]);
		for (MmlNode pRow = getHead(); pRow != null; pRow = (MmlNode)getNext()) {
			for (MmlNode pVal = pRow.getHead(); pVal != null; pVal = (MmlNode)pRow.getNext()) {
				if (pVal.isMmlTableData()) {
					MmlMtd pTableData = MmlNode.toMmlTableData(pVal);
					createElt(pTableData);
				}
			}
		}

		for (int r = 0; r < rowLimit; r++) {
			for (int c = 0; c < colLimit; c++) {
				if (getElt(r,c) == null) createElt(r, c);
			}
		}
	}

	private void createElt(MmlArrayElt e) {
		e.setArray(this);
		int firR = e.getRowIndex(); 
		int firC = e.getColIndex();
		// The loops below treat getRowLast and getColLast as one past the last covered row and
		// column. Registration starts at firR + 1, so a span is never added to the top frame line.
		// Inter-row r lies between rows r - 1 and r. For example, a cell at row 1 spanning two
		// rows has firR 1 and lasR 3, covers rows 1 and 2, and registers only with inter-row 2.
		int lasR = e.getRowLast();
		int lasC = e.getColLast();

		// Point every entry the element covers at it:
		for (int r = firR; r < lasR; r++) {
			for (int c = firC; c < lasC; c++) {
				setElt(r, c, e);
			}
		}

		// Register the element with each inter-row and inter-column line it 
		// crosses.
		for (int r = firR + 1; r < lasR; r++) getInterRow(r).addArraySpan(e);
		for (int c = firC + 1; c < lasC; c++) getInterCol(c).addArraySpan(e);
	}

	// Fill an empty entry with a generated mtd.

	private void createElt(int r, int c) {
		MmlArrayElt t = (MmlArrayElt)createMmlElement(MmlSymbol._mtd);
		t.setArray(this);
		// Marks the cell as generated rather than taken from the mtable.
		t.setUserSupplied(false);
		t.setRowIndex(r);
		t.setColIndex(c);
		setElt(r, c, t);
	}    

	protected void createRows() {
		int rowLimit = getRowCount();
		int colLimit = getColCount();
		XList rows = new XList();
		for (int r = 0; r < rowLimit; r++) {
			XList row = new XList(); // Don't destroy .. array destroys
			for (int c = 0; c < colLimit; c++) {
				row.addTail(getElt(r, c));
			}
			rows.addTail(row);
		}
		setRows(rows); 
	} 

	protected void createCols() {
		int rowLimit = getRowCount();
		int colLimit = getColCount();
		XList cols = new XList();
		for (int c = 0; c < colLimit; c++) {
			XList col = new XList(); // Don't destroy .. array destroys
			for (int r = 0; r < rowLimit; r++) {
				col.addTail(getElt(r, c));
			}  
			cols.addTail(col);
		}
		setCols(cols);
	}

	protected void removeInterRows() {
		getInterRows().removeAll(); }

	protected void removeInterCols() {
		getInterCols().removeAll(); }

	protected void createInterRow(XSymbol line, XSymbol space) {
		MmlArrayLine t = (MmlArrayLine)createMmlElement(MmlSymbol._array_line);
		t.setArray(this);
		t.setRowIndex(getInterRowCount());
		if (line != null) t.setAttValue(MmlSymbol._rowlines, line);
		if (space != null) t.setAttValue(MmlSymbol._rowspacing, space);
		addInterRow(t);
	}

	protected void createInterCol(XSymbol line, XSymbol space) {
		MmlArrayLine t = (MmlArrayLine)createMmlElement(MmlSymbol._array_line);
		t.setArray(this);
		t.setColIndex(getInterColCount());
		if (line != null) t.setAttValue(MmlSymbol._columnlines, line);
		if (space != null) t.setAttValue(MmlSymbol._columnspacing, space);
		addInterCol(t);
	}

	protected void createRowExtents() {
		int limit = getRowCount();
		setRowExtents(new IExtent[limit]);
		for (int n = 0; n < limit; n++) {
			getRowExtents()[n] = new Extent();
		}
	}

	protected void createColExtents() {
		int limit = getColCount();
		setColExtents(new IExtent[limit]);
		for (int n = 0; n < limit; n++) {
			getColExtents()[n] = new Extent();
		}
	}

	//---------------------------------------------------------------------------
	// Construction methods:
	//---------------------------------------------------------------------------

	// Collect the attributes of every cell and number the rows.
	
	protected void collectRows() {
		int rowCount = 0;	
		for (MmlNode mRow = getHead(); mRow != null; mRow = (MmlNode)getNext()) {
			MmlMtr x = MmlNode.toMmlTableRow(mRow);
			assert x != null;
			for (MmlNode mCell = x.getHead(); mCell != null; mCell = (MmlNode)x.getNext()) {
				MmlMtd mElt = MmlNode.toMmlTableData(mCell);
				assert mElt != null;
				// Cell attributes, including spans, are collected here, before the spans are used.
				mElt.collectAttributes();
			}
			x.setRowIndex(rowCount++);
		}
		setRowCount(rowCount);
	}

	// Take the label side from the side attribute if any row is labeled, then
	// pass it to each row; rows inside a label span get it negated.
	
	protected void collectLabels() {
		int labelSide = 0;
		int a_row = 0;
		// The side attribute is read only if some row is labeled. A side other than left, right or
		// their overlap variants leaves labelSide at 0.
		for (;(a_row < getRowCount()) && !getNth(a_row).isMmlLabelRow(); a_row++);
		if (a_row < getRowCount()) {
			XSymbol x = getAttValue(MmlSymbol._side);
			if (x == MmlSymbol._left || x == MmlSymbol._leftoverlap) labelSide = 1;
			if (x == MmlSymbol._right || x == MmlSymbol._rightoverlap) labelSide = 2;
		}

		int labelSpan = 0; 
		for (int n_row = 0; n_row < getRowCount(); n_row++) {
			MmlMtr x = MmlNode.toMmlTableRow(getNth(n_row));
			assert x != null;
			int labelSide2 = labelSide;
			// A row that starts a label span keeps the side, and the rows it covers get it
			// negated. For example, with labels on the left and a span of 2 on row 0, row 0 gets
			// 1, row 1 gets -1, and row 2 reads its own span.
			if (labelSpan == 0)	labelSpan = x.getLabelSpan(); 
			else	labelSide2 = -labelSide2;
			x.setLabelSide(labelSide2);
			labelSpan--;
		}
		setLabelSide(labelSide);
	}

	// Assign column indices to the cells, skipping columns covered by cells
	// spanning down from earlier rows, and derive the column counts.

	protected void collectCols() {

		int colCount = 0;
		int colStart = 0;
		// With labels on the left, column 0 is reserved for them and table cells start at column
		// 1.
		if (getLabelSide() == 1) colStart++;

		rowSpans = new XList();
	
		for (int nRow = 0; nRow < getRowCount(); nRow++) {
			MmlMtr x = MmlNode.toMmlTableRow(getNth(nRow));
			assert x != null;
			int nCol = colStart;
			for (MmlNode elt = x.getHead(); elt != null; elt = (MmlNode)x.getNext()) {
				if (!x.isLabel(elt)) {
					nCol = collectRowSpans(elt, nRow, nCol);
					int nCol2 = collectColSpans(elt, nRow, nCol);
					// A cell from above that spans the rest of the row covers this position, so
					// the rest of this row's cells are not placed.
					if (nCol2 == -1) break;
					nCol = nCol2;
					nCol = collectEltSpans(elt, nRow, nCol);
				}
			}
			if (nCol > colCount) colCount = nCol;
		}

		rowSpans.destroy(); rowSpans = null;

		setColStart(colStart);
		setColLimit(colCount);
		// colLimit stays past the last table column, and the right label column is added after it.
		// For example, three table columns give colStart 0, colLimit 3 and colCount 4 with right
		// labels, or colStart 1, colLimit 4 and colCount 4 with left labels.
		if (getLabelSide() == 2) colCount++;
		setColCount(colCount);
	}
	
  // Cells with a row span other than 1, gathered while collecting columns.
  private XList rowSpans = null;
  
  protected int collectRowSpans(MmlNode node, int rowIndex, int colIndex) {
  	
  	//	Start after the last spanned column:
  	MmlMtd t = MmlNode.toMmlTableData(node);
  	assert t != null;
  	int colSpan = t.getColSpan();
  	
  	MmlNode elt_node;
  	// After colIndex moves past a spanning cell, the new position may fall inside another
  	// remembered span, so the scan restarts from the head. It ends only when a full pass finds no
  	// cover and elt_node is null. Spans with a column span of 0 are skipped here and handled by
  	// collectColSpans.
  	do {
  	for (elt_node = (MmlNode)rowSpans.getHead(); elt_node!=null; elt_node=(MmlNode)rowSpans.getNext()) 
  	{
	 		MmlMtd elt = MmlNode.toMmlTableData(elt_node);
	 		assert elt != null;
	 		boolean spanned = false;
	 		int spanFirC = elt.getColIndex();
	 		int spanCol = elt.getColSpan();
	 		if (spanCol > 0) {
	 			if (colSpan > 0) {
					int nSpan = 0;
					while (nSpan < colSpan) { 
						spanned = elt.isSpanned(rowIndex, colIndex + nSpan);
						if (spanned) break;
						nSpan++;
					}
				} 
				else {
					spanned = elt.isSpanned(rowIndex, Math.max(colIndex, spanFirC));
				}
			}
			if (spanned) {
				// If elt covers this position, move past it:
				colIndex = spanFirC + spanCol;
				break; // leaving elt_node set, so the spans are checked again
			}
		}
  	} while (elt_node != null);
	
		return colIndex;
	}

	// Returns -1 if a cell spanning the rest of the row from above covers this
	// cell, otherwise the column index unchanged.
	
	protected int collectColSpans(MmlNode node, int  rowIndex, int colIndex) {
		MmlMtd t = MmlNode.toMmlTableData(node);
		assert t != null;
		int colSpan = t.getColSpan();

		for (MmlNode elt_node = (MmlNode)rowSpans.getHead(); elt_node != null; elt_node = (MmlNode)rowSpans.getNext())
		{
	 		MmlMtd elt = MmlNode.toMmlTableData(elt_node);
	 		assert elt != null;
			boolean spanned = false;
			int colIndex2 = elt.getColIndex();
			if (elt.getColSpan() == 0) {
				if (colSpan > 0) spanned = elt.isSpanned(rowIndex, colIndex + colSpan - 1);
				else spanned = elt.isSpanned(rowIndex, colIndex2);
			}
			if (spanned) {
				return -1;
			}
		}
		return colIndex;
	}

	// Place the cell and return the column after it. Cells spanning more or
	// fewer than one row are remembered in rowSpans.
	protected int collectEltSpans(MmlNode node, int rowIndex, int colIndex) {
		
		MmlMtd t = MmlNode.toMmlTableData(node);
		assert t != null;
		t.setRowIndex(rowIndex);
		t.setColIndex(colIndex);
		int rowSpan = t.getRowSpan();
		int colSpan = t.getColSpan();
		// Row spans of 0 are kept too, because they reach the last row.
		if (rowSpan != 1) rowSpans.addTail(t);
	
		// A column span of 0 still advances by one column here. collectElts later widens it to the
		// column limit.
		if (colSpan == 0) colSpan = 1;
		return colIndex + colSpan;
	}

	protected void collectElts() {

		int rowLimit = getRowCount();
		int colLimit = getColLimit();
		// This is the label column: 0 when labels are on the left, colLimit when they are on the
		// right. Label cells are not placed by collectCols, so their indices are set only here.
		int colStart = getLabelSide() == 1 ? 0 : colLimit;
	
		for (int nRow = 0; nRow < rowLimit; nRow++) {
			MmlMtr a_row = MmlNode.toMmlTableRow(getNth(nRow));
			assert a_row != null;
			for (MmlNode mElt = a_row.getHead(); mElt != null; mElt = (MmlNode)a_row.getNext()) {
				MmlMtd elt = MmlNode.toMmlTableData(mElt);
				assert elt != null;
				//	Place each label in the label column, 0 or colLimit:
				if (a_row.isLabel(elt)) {
					elt.setRowIndex(nRow);
					elt.setColIndex(colStart);
				}
	
				//	A zero row span, or one past rowLimit, extends to rowLimit:
				int nRow2 = elt.getRowIndex();
				int nRow3 = nRow2 + elt.getRowSpan();
				// For example, with rowLimit 4, a cell at row 2 with row span 5 (nRow3 7), or with
				// row span 0, gets span 2.
				if (nRow2 == nRow3 || rowLimit < nRow3) {
					elt.setRowSpan(rowLimit - nRow2);
				}
	
				//	A zero column span, or one past colLimit, extends to colLimit:
				int nCol2 = elt.getColIndex();
				int nCol3 = nCol2 + elt.getColSpan();
				// Clamping runs before the label override below. For a label on the right, nCol2
				// equals colLimit, so the clamp would give a span of 0, and the override must come
				// after it to restore 1.
				if (nCol2 == nCol3 || colLimit < nCol3) {
					elt.setColSpan(colLimit - nCol2);
				}
				//	Labels span a single column:
				if (a_row.isLabel(elt)) {
					elt.setColSpan(1);
				}
			}
		}
	}




	protected void collectRowAtts() {

		XSymbol rowlines_v = getAttValue(MmlSymbol._rowlines);
		XSymbol rowspacing_v = getAttValue(MmlSymbol._rowspacing);

		XSymbol frame_v = getAttValue(MmlSymbol._frame);
		XSymbol rm = MmlAttrib.extractAtt(MmlSymbol._line, frame_v, 0);
		XSymbol framespacing_v = getAttValue(MmlSymbol._framespacing);
		// Rows take the second framespacing entry, while columns take the first.
		XSymbol frameSpace = MmlAttrib.extractAtt(MmlSymbol._space, framespacing_v, 1);

		// Clearing first keeps repeated calls from adding lines twice.
		removeInterRows();
		createInterRow(rm, frameSpace);
		int lsRowLimit = getRowCount();
		// This builds rowCount + 1 lines: the top frame, one line between each pair of rows, and
		// the bottom frame. For example, 3 rows give inter-rows 0 to 3. With no rows, only the two
		// frame lines are built.
		for (int nRow = 0; nRow + 1 < lsRowLimit; nRow++)
			createInterRow(
				MmlAttrib.extractAtt(MmlSymbol._line, rowlines_v, nRow),
				MmlAttrib.extractAtt(MmlSymbol._space, rowspacing_v, nRow));
		createInterRow(rm, frameSpace);
	}

	protected void collectColAtts() {
		XSymbol columnlines_v = getAttValue(MmlSymbol._columnlines);
		XSymbol columnspacing_v = getAttValue(MmlSymbol._columnspacing);
		XSymbol frame_v = getAttValue(MmlSymbol._frame);
		XSymbol cm = MmlAttrib.extractAtt(MmlSymbol._line, frame_v, 0);
		XSymbol framespacing_v = getAttValue(MmlSymbol._framespacing);
		XSymbol frameSpace = MmlAttrib.extractAtt(MmlSymbol._space, framespacing_v, 0);
		XSymbol minlabelspacing_v = getAttValue(MmlSymbol._minlabelspacing);

		removeInterCols();
		// The label spacing carries no line, and it comes first or last depending on the side.
		if (getLabelSide() == 1) createInterCol(null, minlabelspacing_v);
		createInterCol(cm, frameSpace);
		// This counts table columns only. For example, colStart 1 and colLimit 4 give 3 columns
		// and 2 inner lines, so the list is label spacing, frame, 2 lines, frame.
		int lsColLimit = getColLimit() - getColStart();
		for (int nCol = 0; nCol + 1 < lsColLimit; nCol++) {
      createInterCol(MmlAttrib.extractAtt(MmlSymbol._line, columnlines_v, nCol),
      	MmlAttrib.extractAtt(MmlSymbol._space, columnspacing_v, nCol));
		}
		createInterCol(cm, frameSpace);
		if (getLabelSide() == 2) createInterCol(null, minlabelspacing_v);
	}

	/**
	 * The order is fixed because each step reads what the one before it set. collectRows sets the
	 * row count used by collectLabels, collectLabels sets the label side that collectCols needs
	 * for colStart, and collectCols sets the column limits that collectElts clamps spans to. The
	 * inter-row and inter-column lines must exist before createElts, because createElt registers
	 * spanning cells with them. The grid must be full before the row and column lists and the
	 * align scopes are built from it.
	 */
	public void collectAttributes() {

		collectRows();
		collectLabels(); 
		collectCols();

		collectElts();
		collectRowAtts();
		collectColAtts();

		createElts();
		createRows();
		createCols();
		createRowExtents();
		createColExtents();

		resetAlignScopes();
		collectAlignScopes();
	}
}
