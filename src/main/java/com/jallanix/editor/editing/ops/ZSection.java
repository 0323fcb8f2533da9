/*
 * Holds one configuration section as a list of expressions that can live either in a serialized
 * byte buffer or as loaded ZExpr trees. loadBuffer records the byte offset of each top-level
 * expression by scanning, and getExpr decodes one only when it is first asked for; get prints
 * unloaded entries straight from the buffer. Saving takes two passes: countBuffer walks the
 * expressions and advances the position by the size they need, then createBuffer allocates that
 * many bytes and writes them. set and add parse text through the factory's expression type and
 * register each new expression with the factory.
 */
package com.jallanix.editor.editing.ops;

import com.jallanix.common.nodes.NodePrint;
import com.jallanix.common.types.ZObject;
import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.opinfo.ConfigDecl;
import com.jallanix.names.Namespace;
import com.jallanix.parse.ByteBuffer;
import com.jallanix.types.XSymbol;

public class ZSection extends ZObject
{
	/**
	 * Supplies symbols by index when leaf expressions are decoded.
	 */
	private ZConfig	config;		// ZConfig
	/**
	 * Gives the section key, the expression type used to build and parse expressions, and the
	 * registry that addSection and removeSection update.
	 */
	private ConfigDecl	factory;	// ConfigDecl

	private ByteBuffer byteBuffer;	// count, followed by the serialized expressions

	/**
	 * Number of top-level expressions; offset and expr both have this length, or are null when it
	 * is zero.
	 */
	private int			offsetCount;
	/**
	 * Byte position of each top-level expression in the buffer; entries added by add stay at 0
	 * because they exist only as objects.
	 */
	private int[]		offset;		// int[count]
	/**
	 * Decoded expressions, null until getExpr loads them from the buffer.
	 */
	private ZExpr[]		expr;		// ZExpr[count]

	public ZSection()
	{
		createMembers();
	}

	public ZSection(ZConfig config, int sectionKey)
	{
		createMembers();
		setConfig(config);
		setFactory(ConfigDecl.getSection(sectionKey));
	}

	public ZSection(ZSection oldSection)
	{
		super(oldSection);
		createMembers();
		copyMembers(oldSection);
	}

	// Create

	private void createMembers()
	{
		// byteBuffer must exist before resetBuffer runs below.
		byteBuffer = new ByteBuffer();

		setConfig(null);
		setFactory(null);
		resetBuffer();
		initOffset();
	}

	private void destroyMembers()
	{
		setConfig(null);
		setFactory(null);
		resetBuffer();
		deleteOffset();
	}

	private void copyMembers(ZSection oldSection)
	{
		// readonly
		assert (false);
	}

	protected void createObject()
	{
		setTargetObject(new ZSection());
	}

	protected void copyObject()
	{
		ZSection oldSection = (ZSection) getSourceObject();

		setTargetObject(new ZSection(oldSection));
	}

	protected void destroyObject()
	{
		destroyMembers();
		super.destroyObject();
	}

	// Buffer

	private void resetBuffer()
	{
		byteBuffer.setData(null);
		byteBuffer.setPosition(0);
	}

	public byte[] getBuffer()
	{
		return byteBuffer.getData();
	}

	private void setBuffer(byte[] b)
	{
		byteBuffer.setData(b);
	}

	public void loadBuffer(byte[] buffer)
	{
		deleteOffset();

		setBuffer(buffer);

		createOffset();
	}

	/**
	 * First pass of saving: leaves the position equal to the byte size the buffer needs, at 6
	 * bytes per counted int, for createBuffer to allocate.
	 */
	public void countBuffer()
	{
		resetBuffer();

		countInt();

		for (int n = getExprCount(), k = 0; k < n; k += 1) {
			countExpr(getExpr(k));
		}
	}

	/**
	 * Second pass: must follow countBuffer, since the array size is the position that pass left;
	 * writes the count, then each expression.
	 */
	public void createBuffer()
	{
		setBuffer(new byte[getPosition()]);

		setPosition(0);

		int n = getExprCount();

		saveInt(n);

		for (int k = 0; k < n; k += 1) {
			saveExpr(getExpr(k));
		}
	}

	public int getPosition()
	{
		return byteBuffer.getPosition();
	}

	private void setPosition(int position)
	{
		byteBuffer.setPosition(position);
	}

	private int getBufferCount()
	{
		return byteBuffer.getLength();
	}

	// Offset

	private void initOffset()
	{
		offsetCount = 0;
		offset = null;
		expr = null;
	}

	/**
	 * Destroys loaded expressions before the arrays are dropped; with a count of zero the arrays
	 * are already null.
	 */
	private void deleteOffset()
	{
		if (offsetCount == 0) {
			return;
		}

		for (int k = 0; k < offsetCount; k += 1) {
			if (expr[k] != null) {
				expr[k].destroy();
			}
		}

		initOffset();
	}

	/**
	 * Reads the count, then scans past each expression to note where it starts without building
	 * it; for example, with count 2 and a leaf first, the second offset lies two ints after the
	 * first (count plus symbol index).
	 */
	private void createOffset()
	{
		offsetCount = loadInt();

		if (offsetCount == 0) {
			return;
		}

		offset = new int[offsetCount];
		expr = new ZExpr[offsetCount];

		for (int k = 0; k < offsetCount; k += 1) {
			setOffset(k, getPosition());
			setExpr(k, null);
			scanExpr();
		}
	}

	/**
	 * Keeps the existing offsets and loaded expressions; new slots get offset 0 and no expression.
	 */
	private void resizeOffset(int newOffsetCount)
	{
		int[] newOffset = new int[newOffsetCount];
		ZExpr[] newExpr = new ZExpr[newOffsetCount];

		int k = 0;
		for (; k < offsetCount; k += 1) {
			newOffset[k] = offset[k];
			newExpr[k] = expr[k];
		}

		while (k < newOffsetCount) {
			newOffset[k] = 0;
			newExpr[k] = null;
			k += 1;
		}

		offsetCount = newOffsetCount;
		offset = newOffset;
		expr = newExpr;
	}

	// Config

	private ZConfig getConfig()
	{
		return config;
	}

	private void setConfig(ZConfig value)
	{
		config = value;
	}

	private ConfigDecl getFactory()
	{
		return factory;
	}

	private void setFactory(ConfigDecl value)
	{
		factory = value;
	}

	public XSymbol getSymbol()
	{
		return getFactory().getSectionKey();
	}

	private ZExpr getType()
	{
		return getFactory().getSectionValue();
	}

	public int getExprCount()
	{
		return offsetCount;
	}

	public int getOffset(int n)
	{
		return offset[n];
	}

	public void setOffset(int n, int value)
	{
		offset[n] = value;
	}

	public boolean hasExpr(int n)
	{
		return expr[n] != null;
	}

	/**
	 * Loads lazily: seeks to the stored offset and decodes, caching the result so later calls skip
	 * the buffer.
	 */
	public ZExpr getExpr(int n)
	{
		if (!hasExpr(n)) {
			setPosition(getOffset(n));
			setExpr(n, loadExpr());
		}

		return expr[n];
	}

	public void setExpr(int n, ZExpr value)
	{
		expr[n] = value;
	}

	/**
	 * Reads the child count of the serialized expression at byte position ref; 0 marks a leaf.
	 */
	public int getCount(int ref)
	{
		setPosition(ref);

		return loadInt();
	}

	/**
	 * When a symbol is returned, the position is left just after the leaf's symbol index.
	 */
	public XSymbol getSymbol(int ref)
	{
		setPosition(ref);

		return loadInt() == 0 ? loadSymbol() : null;
	}

	/**
	 * Returns the byte position of child n of the expression at ref by skipping the n earlier
	 * children; an n at or past the count yields 0, which find and print treat as no expression.
	 */
	public int getNth(int ref, int n)
	{
		setPosition(ref);

		int count = loadInt();

		if (n < count) {
			for (int k = 0; k < n; k += 1) {
				scanExpr();
			}
		} else {
			setPosition(0);
		}

		return getPosition();
	}

	/**
	 * Depth-first search of the serialized tree for a leaf with that exact symbol, compared by
	 * identity.
	 */
	public boolean find(XSymbol findSymbol, int ref)
	{
		if (ref == 0) {
			return false;
		}

		if (getSymbol(ref) == findSymbol) {
			return true;
		}

		int sectionCount = getCount(ref);

		for (int n = 0; n < sectionCount; n += 1) {
			if (find(findSymbol, getNth(ref, n))) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Prints the expression at ref directly from the buffer: an empty list as nil, a leaf as its
	 * symbol, otherwise as a parenthesized list.
	 */
	private void print(StringBuffer buffer, int indent, int ref)
	{
		if (ref == 0) {
			return;
		}

		int count = getCount(ref);

		XSymbol symbol = getSymbol(ref);

		if (count == 0 && symbol == null) {
			NodePrint.printNil(buffer);
		} else if (symbol != null) {
			NodePrint.printSymbol(this, buffer, symbol);
		} else {
			printApply(buffer, indent, ref);
		}
	}

	private void printApply(StringBuffer buffer, int indent, int ref)
	{

		// Bindings from the first element's attributes stay in force only while the children
		// print; pop then restores the saved scope.
		int namespace = Namespace.push(this);
		applyNamespaceAttributes(ref);
		{
			buffer.append("(");
			indent += 2;

			for (int count = getCount(ref), n = 0; n < count; n += 1) {
				int expr = getNth(ref, n);

				// Leaf children follow on the same line after a space; nested lists start a new
				// line indented two more than the enclosing level.
				if (n > 0) {
					if (getSymbol(expr) != null) {
						buffer.append(" ");
					} else {
						NodePrint.printNewline(buffer, indent);
						NodePrint.printIndent(buffer, indent);
					}
				}

				print(buffer, indent, expr);
			}

			buffer.append(")");
		}
		Namespace.pop(this, namespace);

	}

	private void applyNamespaceAttributes(int ref)
	{
		// attribute name/value pairs follow the head of the first element
		int form = getNth(ref, 0);

		// Pairs start at index 1, after the head; with 5 elements the loop binds (1,2) and (3,4),
		// and an unpaired trailing element is ignored.
		for (int n = 1, count = getCount(form); n + 1 < count; n += 2) {

			Namespace.set(this, getSymbol(getNth(form, n)), getSymbol(getNth(form,
					n + 1)));

		}
	}

	private void done()
	{
		byteBuffer.done();
	}

	// Buffer

	private int loadInt()
	{
		return byteBuffer.loadInt();
	}

	private void saveInt(int n)
	{
		byteBuffer.saveInt(n);
	}

	/**
	 * Used only by the counting pass; advances the position without writing.
	 */
	private void countInt()
	{
		setPosition(getPosition() + 6);
	}

	// Symbol

	private XSymbol loadSymbol()
	{
		return getConfig().getSymbol(loadInt());
	}

	private void saveSymbol(XSymbol symbol)
	{
		saveInt(ZConfig.getSymbolIndex(symbol));
	}

	// ZExpr

	private ZExpr loadExpr()
	{
		// Layout: a count, then a symbol index when the count is 0, or that many nested
		// expressions; a count larger than the whole buffer ends reading through done and yields
		// null.
		int count = loadInt();

		if (count == 0) {

			return getType().createSymbol(loadSymbol());

		} else if (count > getBufferCount()) {
			done();
			return null;
		} else {
			ZExpr expr = getType().createExpr();

			for (int k = 0; k < count; k += 1) {
				expr.addTail(loadExpr());
			}

			return expr;
		}
	}

	private void saveExpr(ZExpr expr)
	{
		int count = expr.getCount();

		saveInt(count);

		if (count == 0) {
			saveSymbol(expr.getSymbol());
		} else {
			for (int k = 0; k < count; k += 1) {
				saveExpr(expr.getNth(k));
			}
		}
	}

	/**
	 * Same walk as loadExpr but only moves the position, so offsets can be found without building
	 * objects.
	 */
	private void scanExpr()
	{
		int count = loadInt();

		if (count == 0) {

			loadInt();

		} else if (count > getBufferCount()) {

			done();

		} else {

			for (int n = 0; n < count; n += 1) {
				scanExpr();
			}

		}
	}

	/**
	 * Mirrors saveExpr's layout so the counted size matches what createBuffer writes.
	 */
	private void countExpr(ZExpr expr)
	{
		int count = expr.getCount();

		countInt();

		if (count == 0) {
			countInt();
		} else {
			for (int k = 0; k < count; k += 1) {
				countExpr(expr.getNth(k));
			}
		}
	}

	// Section

	public void addSection(int start)
	{
		int n = getExprCount();

		for (int k = start; k < n; k += 1) {
			addSectionElt(k);
		}
	}

	public void removeSection(int start)
	{
		int n = getExprCount();

		for (int k = start; k < n; k += 1) {
			removeSectionElt(k);
		}
	}

	private void addSectionElt(int n)
	{
		getFactory().addSectionElt(getExpr(n));
	}

	private void removeSectionElt(int n)
	{
		getFactory().removeSectionElt(getExpr(n));
	}

	// Get/ Set/ Add

	public void get(StringBuffer buffer)
	{
		// Unloaded entries print from the buffer, so printing does not decode them; each entry
		// ends with a newline.
		for (int n = getExprCount(), k = 0; k < n; k += 1) {
			if (hasExpr(k)) {
				getExpr(k).print(this, buffer);
			} else {
				print(buffer, 0, getOffset(k));
			}

			NodePrint.printNewline(buffer, 0);
		}
	}

	public void set(String string)
	{
		// Order matters: entries are unregistered from the factory while they still exist, and the
		// buffer and offsets are cleared before the new text is parsed.
		removeSection(0);

		remove();

		add(string);
	}

	public void add(String string)
	{
		// Appends the parsed expressions after the existing ones, keeping a reference to each
		// element before the parsed list itself is destroyed, then registers only the new entries
		// from oldCount on.
		ZExpr exprs = getType().parseListZExpr(this, string);

		int oldCount = getExprCount();
		int exprCount = exprs.getCount();

		resizeOffset(oldCount + exprCount);

		for (int k = 0; k < exprCount; k += 1) {
			setExpr(oldCount + k, exprs.getNth(k).referExpr());
		}

		exprs.destroy();

		addSection(oldCount);
	}

	private void remove()
	{
		resetBuffer();
		deleteOffset();
	}
}
