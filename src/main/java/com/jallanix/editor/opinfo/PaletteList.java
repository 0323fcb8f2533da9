/*
 * Holds a palettes configuration section: a labelled list of palette and separator entries with
 * shared table attributes. It also provides static entry points the editor uses to show, hide,
 * toggle, update, persist and list palettes. checkExpr reads a label and attributes, then items
 * given as names, separators or nested palette declarations. The static loops walk the list named
 * ConfigSymbol.Palette and skip items that do not resolve to a palette. Name-based calls go
 * through PaletteDecl.getPalette and its per-editor chain.
 */
package com.jallanix.editor.opinfo;

import com.jallanix.editor.component.MathEXEditor;
import com.jallanix.editor.component.MathEXPalette;
import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.editing.nodes.ZxContent;
import com.jallanix.editor.generic.ZMenu;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

import java.awt.Toolkit;

public class PaletteList extends ItemDecl {
	/**
	 * Lazily created instance; getPaletteList looks up lists by name through it.
	 */
	static private ConfigDecl factory = null;

	private XList items = null;
	private ZExpr attributes = null;

	private PaletteList() {
		createMembers();
	}

	private PaletteList(PaletteList source) {
		super(source);
		createMembers();
		copyMembers(source);
	}

	private void createMembers() {
		setType(ConfigSymbol._palettes);
		destroyMembers();
	}

	private void destroyMembers() {
		setItems(null);
		setAttributes(null);
	}

	private void copyMembers(PaletteList source) {
		setItems(source.getItems());
		setAttributes(source.getAttributes().referExpr());
	}

	protected void createObject() {
		setTargetObject(new PaletteList());
	}

	protected void copyObject() {
		PaletteList source = (PaletteList)getSourceObject();
		setTargetObject(new PaletteList(source));
	}

	protected void destroyObject() {
		destroyMembers();
		super.destroyObject();
	}

	static protected ConfigDecl getFactory() {
		if (factory == null) factory = new PaletteList();
		return factory;
	}

	protected XSymbol getName(ZExpr expr) {
		return getLabel(expr);
	}

	protected boolean checkExpr() {
		setItems(null);
		setAttributes(null);

		ZExpr expr = getExpr();
		int count = expr.getCount();

		XSymbol name = getLabel(expr.getNth(1));
		if (name == null) return false;
		ZExpr attributes = getAttributes(expr.getNth(1));
		if (attributes == null) return false;

		XList items = new XList();
		for (int i = 2; i < count; ++i) {
			ZExpr expr2 = expr.getNth(i);
			if (expr2.isSymbol()) {
				items.addTail(new ConfigRef(expr2.getSymbol()));
			} else {
				ConfigDecl decl = ConfigDecl.addDecl(expr2);
				// Separators are kept as they are. Nested palettes take their label as name and
				// are passed to addNameGroup, and any other declaration rejects the list.
				if (decl != null && decl.getType() == ConfigSymbol._separator) { items.addTail(decl); }
				else if (decl != null && decl.getType() == ConfigSymbol._palette) {
					decl.setName(((PaletteDecl)decl).getLabel());
					decl.addNameGroup();
					items.addTail(decl);
				} else {
					destroy(decl);
					return false;
				}
			}
		}
		setItems(items);
		setAttributes(attributes);
		return true;
	}

	private XList getItems() {
		return items;
	}

	private void setItems(XList items) {
		destroy(this.items);
		this.items = items;
	}

	private int getItemCount() {
		return getItems().getCount();
	}

	private ItemDecl getItem(int i) {
		ConfigDecl decl = (ConfigDecl)getItems().getNth(i);
		// A typed entry is already an item. A name reference is tried first as a separator, then
		// as a palette, and gives null if it is neither.
		if (decl.getType() != null) return (ItemDecl)decl;
		XSymbol name = decl.getName();
		ItemDecl itemDecl = SepDecl.getSeparator(name);
		if (itemDecl == null) itemDecl = PaletteDecl.getPalette(name);
		if (itemDecl == null) return null;
		if (itemDecl.getName() == null) getItems().setNth(i, itemDecl);
		return itemDecl;
	}

	private ZExpr getAttributes() {
		return attributes;
	}

	private void setAttributes(ZExpr attributes) {
		destroy(this.attributes);
		this.attributes = attributes;
	}

	static private PaletteList getPaletteList(XSymbol name) {
		return (PaletteList)getFactory().getDecl((ZxContent)null, name);
	}

	static private int getPaletteCount() {
		PaletteList list = getPaletteList(ConfigSymbol.Palette);
		if (list == null) return 0;
		return list.getItemCount();
	}

	static private PaletteDecl getPalette(int i) {
		PaletteList list = getPaletteList(ConfigSymbol.Palette);
		if (list == null) return null;
		ConfigDecl decl = list.getItem(i);
		if (decl == null || decl.getType() != ConfigSymbol._palette) return null;
		return (PaletteDecl)decl;
	}

	static protected ZExpr getPaletteAttributes(XSymbol name) {
		PaletteList list = getPaletteList(name);
		// If no list has that name, the default selector supplies the attributes.
		if (list == null) return Selector.getDefaultSelector();
		return list.getAttributes();
	}

	static public void updatePaletteMenu(ZMenu menu) {
		PaletteList list = getPaletteList(ConfigSymbol.Palette);
		if (list != null) list.insertMenu(menu);
	}

	protected void insertMenu(ZMenu menu) {
		// The submenu is titled with the list's name. Each resolved item adds itself, and
		// unresolved items are skipped.
		ZMenu submenu = new ZMenu(getName().getName());
		int count = getItemCount();
		for (int i=0; i<count; ++i) {
			ItemDecl item = getItem(i);
			if (item == null) continue;
			item.insertMenu(submenu);
		}
		menu.add(submenu);
	}

	public XSymbol getSectionKey() {
		return ConfigSymbol.palettes;
	}

	static public void loadRegistryItems() {
		int x = 0;
		int y = 0;
		try {
			// The screen size bounds the stored positions. If the toolkit cannot report it, or it
			// is zero, no positions are loaded.
			x = Toolkit.getDefaultToolkit().getScreenSize().width;
			y = Toolkit.getDefaultToolkit().getScreenSize().height;
		} catch (UnsupportedOperationException exception) {}
		if (x == 0 || y == 0) return;

		int count = getPaletteCount();
		for (int i=0; i<count; ++i) {
			PaletteDecl decl = getPalette(i);
			if (decl == null) continue;
			// The item index is passed on so that default positions are staggered per palette.
			decl.loadRegistryItems(i, x, y);
		}
	}

	static public void saveRegistryItems() {
		int count = getPaletteCount();
		for (int i=0; i<count; ++i) {
			PaletteDecl decl = getPalette(i);
			if (decl == null) continue;
			decl.saveRegistryItems();
		}
	}

	/**
	 * Reopens only palettes marked active, for example those closed by hidePalettes.
	 */
	static public void showPalettes() {
		int count = getPaletteCount();
		for (int i=0; i<count; ++i) {
			PaletteDecl decl = getPalette(i);
			if (decl == null) continue;
			decl.showPalette();
		}
	}

	static public void hidePalettes() {
		int count = getPaletteCount();
		for (int i=0; i<count; ++i) {
			PaletteDecl decl = getPalette(i);
			if (decl == null) continue;
			decl.hidePalette();
		}
	}

	/**
	 * Opens every palette's shared panel regardless of its active flag, because a null editor
	 * selects the shared declaration.
	 */
	static public void showAllPalettes() {
		int count = getPaletteCount();
		for (int i=0; i<count; ++i) {
			PaletteDecl decl = getPalette(i);
			if (decl == null) continue;
			showPalette(decl.getName(), null);
		}
	}

	static public void hideAllPalettes() {
		int count = getPaletteCount();
		for (int i=0; i<count; ++i) {
			PaletteDecl decl = getPalette(i);
			if (decl == null) continue;
			hidePalette(decl.getName(), null);
		}
	}

	static public void updateAllPalettes() {
		int count = getPaletteCount();
		for (int i=0; i<count; ++i) {
			// Walks each chain so that editor-specific copies are refreshed along with the shared
			// declaration.
			for (PaletteDecl decl = getPalette(i); decl != null; decl = decl.getNext()) {
				decl.updatePalette();
			}
		}
	}

	static public void destroyPalettes() {
		int count = getPaletteCount();
		for (int i=0; i<count; ++i) {
			// Each copy in the chain releases its own panel.
			for (PaletteDecl decl = getPalette(i); decl != null; decl = decl.getNext()) {
				decl.destroyPalette();
			}
		}
	}

	static public String getPaletteNames() {
		String names = "";
		int count = getPaletteCount();
		for (int i=0; i<count; ++i) {
			PaletteDecl palette = getPalette(i);
			if (palette == null) continue;
			// Names are joined with single spaces. For example, palettes a and b give "a b".
			if (names != "") names = names + " ";
			names = names + palette.getName().getName();
		}
		return names;
	}

	static public MathEXPalette getPalette(String name, MathEXEditor editor) {
		return getPalette(ConfigSymbol.get(name), editor);
	}

	static public boolean showPalette(String name, MathEXEditor editor) {
		return showPalette(ConfigSymbol.get(name), editor);
	}

	static public boolean hidePalette(String name, MathEXEditor editor) {
		return hidePalette(ConfigSymbol.get(name), editor);
	}

	static public MathEXPalette getPalette(XSymbol name, MathEXEditor editor) {
		PaletteDecl decl = PaletteDecl.getPalette(name);
		if (decl == null) return null;
		// The panel belongs to the editor's copy, which is created if needed, or to the shared
		// declaration when editor is null.
		return decl.createPalette(editor).getPalettePanel();
	}

	static public boolean showPalette(XSymbol name, MathEXEditor editor) {
		PaletteDecl decl = PaletteDecl.getPalette(name);
		if (decl == null) return false;
		return decl.createPalette(editor).showPalettePanel();
	}

	static public boolean hidePalette(XSymbol name, MathEXEditor editor) {
		PaletteDecl decl = PaletteDecl.getPalette(name);
		if (decl == null) return false;
		// Unlike showPalette, no copy is created here; the result is false if the editor has none.
		decl = decl.getPalette(editor);
		if (decl == null) return false;
		return decl.hidePalettePanel();
	}

	static public void togglePalette(XSymbol name, MathEXEditor editor) {
		// The choice follows the current visibility of the editor's copy.
		if (isActive(name, editor)) {
			hidePalette(name, editor);
		} else {
			showPalette(name, editor);
		}
	}

	static public boolean isActive(XSymbol name, MathEXEditor editor) {
		PaletteDecl decl = PaletteDecl.getPalette(name);
		if (decl == null) return false;
		decl = decl.getPalette(editor);
		if (decl == null) return false;
		return decl.isVisible();
	}
}
