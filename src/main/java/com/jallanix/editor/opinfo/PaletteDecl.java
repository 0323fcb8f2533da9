/*
 * Parses a palette declaration from a configuration expression and manages the panel that displays
 * it. checkExpr takes the label, attributes and mnemonic from element 1, an optional "inline"
 * flag, and rows given either by name or as nested row declarations. getContent turns these into
 * an mstyle/mtable expression, which getPalettePanel and updatePalette print into a MathEXPalette.
 * Editor-specific copies are chained through next from the shared declaration, and createPalette
 * reuses or appends one. Show state and dialog position are stored in app settings under
 * "editor.palette." plus the label.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.component.MathEXEditor;
import com.jallanix.editor.component.MathEXPalette;
import com.jallanix.editor.dialogs.ZPaletteDialog;
import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.generic.ZGenApp;
import com.jallanix.editor.generic.ZMenu;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

import java.awt.Point;

public class PaletteDecl extends ItemDecl {
	/**
	 * Lazily created instance; getPalette looks up declarations by name through it.
	 */
	static private ConfigDecl factory = null;

	private XList rows = null;
	private ZExpr attributes = null;
	/**
	 * True for editor-specific copies and for inline palettes; showPalette and hidePalette ignore
	 * local palettes, and only a local panel is bound to its editor.
	 */
	private boolean local = false;
	private boolean inline = false;
	/**
	 * Records that the palette should be opened. It is loaded from settings, set when hidePalette
	 * closes a visible panel, and cleared when showPalette reopens it.
	 */
	private boolean active = false;
	private MathEXPalette panel = null;
	private ZPaletteDialog dialog = null;
	private MathEXEditor editor = null;
	/**
	 * Last known dialog location; it is refreshed from the dialog on hide and on save.
	 */
	private Point point = new Point();
	/**
	 * Next editor-specific copy in the chain that starts at the shared declaration.
	 */
	private PaletteDecl next = null;

	private PaletteDecl() {
		createMembers();
	}

	private PaletteDecl(PaletteDecl source) {
		super(source);
		createMembers();
		copyMembers(source);
	}

	// Creates an editor-local copy of the palette and links it into the source's chain
	private PaletteDecl(PaletteDecl source, MathEXEditor editor) {
		// this() resets every member, and copyMembers then sets rows, attributes and inline. The
		// copy goes directly after source, so a chain A→B becomes A→copy→B.
		this();
		setExpr(source.getExpr().referExpr());
		setType(source.getType());
		setLabel(source.getLabel());
		copyMembers(source);
		setEditor(editor);
		setLocal(true);
		setNext(source.getNext());
		source.setNext(this);
	}

	private void createMembers() {
		setType(ConfigSymbol._palette);
		// Sets the type, then returns every member to its default through the setters.
		destroyMembers();
	}

	private void destroyMembers() {
		setRows(null);
		setAttributes(null);
		setLocal(false);
		setInline(false);
		setActive(false);
		setPanel(null);
		setDialog(null);
		setEditor(null);
		setNext(null);
	}

	private void copyMembers(PaletteDecl source) {
		setRows(source.getRows());
		// The row list object is assigned as is, while attributes are taken through referExpr.
		setAttributes(source.getAttributes().referExpr());
		setInline(source.getInline());
	}

	protected void createObject() {
		setTargetObject(new PaletteDecl());
	}

	protected void copyObject() {
		PaletteDecl source = (PaletteDecl)getSourceObject();
		setTargetObject(new PaletteDecl(source));
	}

	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}

	static protected ConfigDecl getFactory() {
		if (factory == null) factory = new PaletteDecl();
		return factory;
	}

	protected XSymbol getName(ZExpr expr) {
		// For an apply expression the name comes from its first element rather than from the whole
		// expression.
		if (expr.isApply()) expr = expr.getNth(0);
		return super.getName(expr);
	}

	protected boolean checkExpr() {
		// Results from an earlier parse are cleared first, so a failed check leaves no stale
		// label, rows or attributes.
		setLabel(null);
		setRows(null);
		setAttributes(null);
		setLocal(false);
		setInline(false);

		ZExpr expr = getExpr();
		int count = expr.getCount();
		// Rows start at index 2, after the name element at index 1. An expression with fewer than
		// 2 elements is rejected.
		int next = 2;
		if (count < next) return false;

		XSymbol name = getName(expr.getNth(1));
		if (name == null) return false;
		ZExpr attributes = getAttributes(expr.getNth(1));
		if (attributes == null) return false;
		char mnem = getMnemonic(expr.getNth(1));

		boolean inline = false;
		XList rows = new XList();
		for (int i = next; i < count; ++i) {
			ZExpr expr2 = expr.getNth(i);
			// "inline" counts only as the first element after the name. A later "inline" symbol
			// becomes a row reference.
			if (i == next && expr2.isSymbol("inline")) {
				inline = true;
			} else if (expr2.isSymbol()) {
				// Names are stored as ConfigRef placeholders, which getRow resolves on first use.
				rows.addTail(new ConfigRef(expr2.getSymbol()));
			} else {
				ConfigDecl decl = ConfigDecl.addDecl(expr2);
				// Any nested declaration that is not a row rejects the whole palette, and that
				// declaration is destroyed first.
				if (decl == null || decl.getType() != ConfigSymbol._row) {
					destroy(decl);
					return false;
				}
				rows.addTail(decl);
			}
		}
		setLabel(name);
		setAttributes(attributes);
		setMnemonic(mnem);
		setRows(rows);
		// local mirrors inline, so inline palettes are skipped by showPalette and hidePalette.
		setLocal(inline);
		setInline(inline);
		return true;
	}

	private XList getRows() {
		return rows;
	}

	private void setRows(XList rows) {
		destroy(this.rows);
		this.rows = rows;
	}

	private int getRowCount() {
		return getRows().getCount();
	}

	/**
	 * An entry with a type is already a RowDecl. Otherwise it is a ConfigRef, which is looked up
	 * by name through RowDecl.getRow. If the found row's getName is null, it replaces the
	 * reference in the list. An unresolved name returns null.
	 */
	private RowDecl getRow(int i) {
		ConfigDecl decl = (ConfigDecl)getRows().getNth(i);
		if (decl.getType() != null) return (RowDecl)decl;
		RowDecl rowDecl = RowDecl.getRow(decl.getName());
		if (rowDecl != null && rowDecl.getName() == null) getRows().setNth(i, rowDecl);
		return rowDecl;
	}

	private ZExpr getAttributes() {
		return attributes;
	}

	private void setAttributes(ZExpr attributes) {
		destroy(this.attributes);
		this.attributes = attributes;
	}

	private boolean getLocal() {
		return local;
	}

	private void setLocal(boolean local) {
		this.local = local;
	}

	private boolean getInline() {
		return inline;
	}

	private void setInline(boolean inline) {
		this.inline = inline;
	}

	private boolean getActive() {
		return active;
	}

	private void setActive(boolean active) {
		this.active = active;
	}

	private MathEXPalette getPanel() {
		return panel;
	}

	private void setPanel(MathEXPalette panel) {
		this.panel = panel;
	}

	private ZPaletteDialog getDialog() {
		return dialog;
	}

	private void setDialog(ZPaletteDialog dialog) {
		this.dialog = dialog;
	}

	private MathEXEditor getEditor() {
		return editor;
	}

	private void setEditor(MathEXEditor editor) {
		this.editor = editor;
	}

	private Point getPoint() {
		return point;
	}

	private void setPoint(Point point) {
		this.point = point;
	}

	protected PaletteDecl getNext() {
		return next;
	}

	private void setNext(PaletteDecl next) {
		this.next = next;
	}

	static protected PaletteDecl getPalette(XSymbol name) {
		return (PaletteDecl)getFactory().getDecl((ZxContent)null, name);
	}

	private ZxContent getContent() {
		// Attributes go onto the table in order: Default list, Palette list, then this palette's
		// own. Rows that do not resolve are left out of the table.
		ZxContent content = new ZxContent();
		content.addTail(content.createSymbol(MmlSymbol._mstyle));

		ZExpr table = content.createApply(MmlSymbol._mtable);
		content.addTail(table);
		PaletteList.getPaletteAttributes(ConfigSymbol.Default).addAttributes(table, content);
		PaletteList.getPaletteAttributes(ConfigSymbol.Palette).addAttributes(table, content);
		getAttributes().addAttributes(table, content);
		int count = getRowCount();
		for (int i=0; i<count; ++i) {
			RowDecl row = getRow(i);
			if (row == null) continue;
			table.addTail(row.getContent());
		}
		return content;
	}

	protected void insertMenu(ZMenu menu) {
		// The label supplies both the menu item and its name, together with the parsed mnemonic.
		menu.addPaletteItem(ItemDecl.setMenuItem(getLabel()), getLabel().getName(), getMnemonic());
	}

	protected void loadRegistryItems(int index, int width, int height) {
		String path = "editor.palette." + getLabel().getName();
		boolean active = ZGenApp.getTheApp().getAppBit(path, "show");
		int x = ZGenApp.getTheApp().getAppInt(path, "x");
		int y = ZGenApp.getTheApp().getAppInt(path, "y");
		// A missing position (x or y is -1, or both are 0) is staggered by index. For example,
		// index 2 gives (80, 80).
		if (x == -1 || y == -1 || x == 0 && y == 0) x = y = 20 * index + 40;
		// A position outside the screen resets to (0, 0). For example, x=2000 on a 1920-wide
		// screen does this.
		if (0 > x || x > width || 0 > y || y > height) { x = y = 0; }
		setActive(active);
		getPoint().setLocation(x, y);
	}

	protected void saveRegistryItems() {
		ZPaletteDialog dialog = getDialog();
		if (dialog != null) getPoint().setLocation(dialog.getLocation());
		String path = "editor.palette." + getLabel().getName();
		// The palette is saved as shown if it is visible now or was marked active by hidePalette.
		// This lets a palette closed by hidePalettes reopen on the next load.
		boolean active = getActive() || isVisible();
		ZGenApp.getTheApp().putAppBit(path, "show", active);
		ZGenApp.getTheApp().putAppInt(path, "x", getPoint().x);
		ZGenApp.getTheApp().putAppInt(path, "y", getPoint().y);
	}

	protected void showPalette() {
		if (getLocal()) return;
		// Only palettes marked active are opened, and the flag is cleared once they are.
		if (getActive()) {
			setActive(false);
			showPalettePanel();
		}
	}

	protected void hidePalette() {
		if (getLocal()) return;
		// A visible palette is marked active before it is hidden, so that showPalette can restore
		// it.
		if (isVisible()) {
			setActive(true);
			hidePalettePanel();
		}
	}

	protected void updatePalette() {
		MathEXPalette panel = getPanel();
		if (panel == null) return;
		// A visible panel gets freshly printed content. A hidden one is dropped, and also removed
		// from the editor's palette area if it is inline, so getPalettePanel rebuilds it on the
		// next show.
		if (panel.isVisible()) {
			panel.setZedContent(getContent().print());
			panel.redraw();
		} else {
			if (getInline()) {
				MathEXEditor editor = getEditor();
				if (editor != null) editor.getPaletteArea().remove(panel);
			}
			setPanel(null);
		}
	}

	protected void destroyPalette() {
		MathEXPalette panel = getPanel();
		if (panel == null) return;
		// The panel is detached from an inline editor area before it is hidden and released.
		if (getInline()) {
			MathEXEditor editor = getEditor();
			if (editor != null) editor.getPaletteArea().remove(panel);
		}
		hidePalettePanel();
		setPanel(null);
	}

	protected PaletteDecl createPalette(MathEXEditor editor) {
		// A null editor yields this shared declaration. Otherwise the existing copy for that
		// editor is used, or a new copy is linked after this one.
		PaletteDecl decl = getPalette(editor);
		if (decl == null) decl = new PaletteDecl(this, editor);
		return decl;
	}

	protected PaletteDecl getPalette(MathEXEditor editor) {
		if (editor == null) return this;
		// The search starts at next, so for a non-null editor the shared declaration never
		// matches. The result is null when no copy belongs to that editor.
		for (PaletteDecl decl = this, next = decl.getNext(); ;) {
			if (next == null) break;
			if (next.getEditor() == editor) return next;
			decl = next;
			next = decl.getNext();
		}
		return null;
	}

	protected MathEXPalette getPalettePanel() {
		MathEXPalette panel = getPanel();
		// The panel is created on first use and content is printed only at creation; after that,
		// updatePalette refreshes it.
		if (panel == null) {
			panel = new MathEXPalette();
			setPanel(panel);
			panel.setPaletteName(getLabel().getName());
			panel.setZedContent(getContent().print());
			if (getLocal()) { panel.setEditor(getEditor()); }
		}
		return panel;
	}

	protected boolean showPalettePanel() {
		MathEXPalette panel = getPalettePanel();
		// An inline palette is placed in its editor's palette area, so getEditor must be non-null
		// here. Other palettes get a dialog only when the panel has no parent yet.
		if (getInline())
			getEditor().getPaletteArea().add(panel);
		else if (panel.getParent() == null) {
			// A dialog left from a dropped panel is released before the new panel gets its own.
			if (getDialog() != null) getDialog().dispose();
			// The new dialog opens at the stored point, titled with the label.
			ZPaletteDialog dialog = ZPaletteDialog.createPaletteDialog(panel);
			dialog.setTitle(getLabel().getName());
			dialog.setLocation(getPoint());
			setDialog(dialog);
		}
		panel.setVisible(true);
		return true;
	}

	protected boolean hidePalettePanel() {
		MathEXPalette panel = getPanel();
		// Always reports success, even when there is no panel.
		if (panel == null) return true;
		ZPaletteDialog dialog = getDialog();
		// The dialog position is captured before hiding, so saveRegistryItems and the next dialog
		// use it.
		if (dialog != null) getPoint().setLocation(dialog.getLocation());
		panel.setVisible(false);
		return true;
	}

	protected boolean isVisible() {
		MathEXPalette panel = getPanel();
		return panel != null && panel.isVisible();
	}
}
