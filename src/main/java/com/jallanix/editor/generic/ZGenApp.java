/*
 * Holds the single editor application instance and coordinates its configuration, display-format
 * flags and views. A static reference is set on construction and cleared on destruction, and other
 * classes reach the app through getTheApp. At startup initInstance creates the configuration,
 * loads the default config file, rebuilds the menus, then restores the five format flags and the
 * palette state from the registry; exitInstance stores them back. Configuration is split into six
 * keyword sections that can be read, replaced or added to, and most changes are followed by
 * refreshing palettes, views or menus so the display follows the new rules. Menu handlers for
 * files, format toggles and option dialogs sit on top.
 */
package com.jallanix.editor.generic;

import com.jallanix.common.dialogs.FileDialog;
import com.jallanix.common.dialogs.PublishDialog;
import com.jallanix.common.framework.DocType;
import com.jallanix.editor.dialogs.ZBindingsDialog;
import com.jallanix.editor.dialogs.ZLayoutsDialog;
import com.jallanix.editor.dialogs.ZMenusDialog;
import com.jallanix.editor.dialogs.ZOrdersDialog;
import com.jallanix.editor.dialogs.ZPalettesDialog;
import com.jallanix.editor.dialogs.ZTemplatesDialog;
import com.jallanix.editor.editing.ops.ZConfig;
import com.jallanix.editor.opinfo.ConfigSymbol;
import com.jallanix.editor.opinfo.PaletteList;
import com.jallanix.types.XSymbol;

import javax.swing.JMenuBar;
import javax.swing.JPopupMenu;

//  *********************************************************************
//  Common editor specific methods
//  *********************************************************************

public class ZGenApp extends ZApp
{
//   ---- BEGIN PRIVATE STRUCTURE ----------------------------------------

	private static ZGenApp theApp = null;

	/**
	 * Created by initInstance and null before it; every section getter, setter and adder
	 * dereferences it, so none of them may run earlier.
	 */
	private ZConfig config = null;

	/**
	 * All five format flags start false; each setter refreshes the views only on a real change,
	 * and loadRegistryItems restores the flags at startup.
	 */
	private boolean showIdentity = false;
	private boolean showInverse = false;
	private boolean showAssoc = false;
	private boolean showTimes = false;
	private boolean showApply = false;

//   ---- BEGIN PUBLIC INTERFACE  ---------------------------------------

	public ZGenApp ()
	{
		super ();

		initGlobals ();
		createMembers ();
	}

	private void initGlobals ()
	{
		// Only one instance may exist; a second construction trips this assertion when assertions
		// are enabled.
		assert (theApp == null);
		theApp = this;
	}

	private void deleteGlobals ()
	{
		assert (theApp != null);
		theApp = null;
	}

	private void createMembers ()
	{
		// Resets the fields to their defaults so the flags are false before loadRegistryItems
		// compares against them.
		config = null;

		showIdentity = false;
		showInverse = false;
		showAssoc = false;
		showTimes = false;
		showApply = false;
	}

   private void destroyMembers ()
	{
	}

	protected void destroyObject ()
	{
		// Members are torn down first and the static reference second, so getTheApp keeps working
		// until the base class teardown begins.
		destroyMembers ();
		deleteGlobals ();
		super.destroyObject();
	}

	public boolean isEmptyView ()
	{
		return (getViewList ().isEmpty ());
	}
	public int getCountView ()
	{
		return (getViewList ().getCount ());
	}
	public ZGenView getHeadView ()
	{
		// Each view accessor casts the list element to ZGenView, so the inherited view list must
		// hold only editor views.
		return ((ZGenView) getViewList ().getHead ());
	}
	public ZGenView getTailView ()
	{
		return ((ZGenView) getViewList ().getTail ());
	}
	public ZGenView getNextView ()
	{
		// Takes no argument, so the position it advances from is kept by the view list;
		// onSaveAllModified starts the walk with getHeadView.
		return ((ZGenView) getViewList ().getNext ());
	}
	public ZGenView getPrevView ()
	{
		return ((ZGenView) getViewList ().getPrev ());
	}

	public ZGenView getHeadView (int i)
	{
		return ((ZGenView) getViewList ().getHead (i));
	}
	public ZGenView getTailView (int i)
	{
		return ((ZGenView) getViewList ().getTail (i));
	}
	public ZGenView getNthView (int i)
	{
		return ((ZGenView) getViewList ().getNth (i));
	}
	public ZGenView setNthView (int i, ZGenView view)
	{
		return ((ZGenView) getViewList ().setNth (i, view));
	}

	public boolean isEltView (ZGenView element)
	{
		return (getViewList ().isElt (element));
	}

	public ZGenView addHeadView (ZGenView element)
	{
		return ((ZGenView) getViewList ().addHead (element));
	}
	public ZGenView addTailView (ZGenView element)
	{
		return ((ZGenView) getViewList ().addTail (element));
	}
	public ZGenView addNthView (int i, ZGenView element)
	{
		return ((ZGenView) getViewList ().addNth (i, element));
	}

	public ZGenView addEltView (ZGenView anchor, ZGenView element)
	{
		return ((ZGenView) getViewList ().addElt (anchor, element));
	}
	public ZGenView insertEltBeforeView (ZGenView anchor, ZGenView element)
	{
		return ((ZGenView) getViewList ().insertEltBefore (anchor, element));
	}
	public ZGenView insertEltAfterView (ZGenView anchor, ZGenView element)
	{
		return ((ZGenView) getViewList ().insertEltAfter (anchor, element));
	}

	public ZGenView removeHeadView ()
	{
		return ((ZGenView) getViewList ().removeHead ());
	}
	public ZGenView removeTailView ()
	{
		return ((ZGenView) getViewList ().removeTail ());
	}
	public ZGenView removeNthView (int i)
	{
		return ((ZGenView) getViewList ().removeNth (i));
	}
	public ZGenView removeEltView (ZGenView element)
	{
		return ((ZGenView) getViewList ().removeElt (element));
	}
	/**
	 * Removes views one at a time from the head until the list reports empty; on an empty list it
	 * does nothing.
	 */
	public void removeAllView ()
	{
		while (!isEmptyView ()) removeHeadView ();
	}

	public ZGenView replaceHeadView (ZGenView element)
	{
		return ((ZGenView) getViewList ().replaceHead (element));
	}
	public ZGenView replaceTailView (ZGenView element)
	{
		return ((ZGenView) getViewList ().replaceTail (element));
	}
	public ZGenView replaceNthView (int i, ZGenView element)
	{
		return ((ZGenView) getViewList ().replaceNth (i, element));
	}
	public ZGenView replaceEltView (ZGenView oldElement, ZGenView element)
	{
		return ((ZGenView) getViewList().replaceElt (oldElement, element));
	}

	public static boolean createGenApp ()
	{
		// Reports whether a new app may be created, which is true only while no instance exists;
		// it constructs nothing itself.
		return (theApp == null);
	}

	public static void destroyTheApp ()
	{
		assert (theApp != null);

		// exitInstance runs first so the format flags and palette state are saved before destroy
		// tears the app down; then the static reference is cleared.
		theApp.exitInstance ();
		theApp.destroy ();
		theApp = null;
	}

	public static ZGenApp getTheApp ()
	{
		// With assertions off, a call made before construction returns null.
		assert (theApp != null);
		return (theApp);
	}

	protected String getFontSize ()
	{
		// The font size is fixed at 18pt, and setFontSize ignores its argument, so this class
		// cannot change it.
		return ("18pt");
	}

	protected void setFontSize (String fontSize)
	{
	}

	public ZConfig getConfig ()
	{
		return (config);
	}

	public void setConfig (ZConfig config)
	{
		this.config = config;
	}

	public boolean getShowIdentity ()
	{
		return (showIdentity);
	}

	public boolean getShowInverse ()
	{
		return (showInverse);
	}

	public boolean getShowAssoc ()
	{
		return (showAssoc);
	}

	public boolean getShowTimes ()
	{
		return (showTimes);
	}

	public boolean getShowApply ()
	{
		return (showApply);

	}

	public void setShowIdentity (boolean state)
	{
		// Returning early on an unchanged value keeps repeated calls, such as those from
		// loadRegistryItems, from refreshing every view.
		if (showIdentity == state) return;
		showIdentity = state;
		updateViews ();
	}

	public void setShowInverse (boolean state)
	{
		if (showInverse == state) return;
		showInverse = state;
		updateViews ();
	}

	public void setShowAssoc (boolean state)
	{
		if (showAssoc == state) return;
		showAssoc = state;
		updateViews ();
	}

	/**
	 * Toggles the times layout between a visible dot operator (&sdot;) and MathML invisible times
	 * (&it;). The rule is appended to the layouts section.
	 */
	public void setShowTimes (boolean state)
	{
		// At startup the flag is false, so a stored true calls this with true and adds the dot
		// rule, while a stored false returns here and adds nothing.
		if (showTimes == state) return;
		showTimes = state;

		String config =
			(showTimes ?
			"((.) (layout times (mo &sdot;)))" :
			"((.) (layout times (mo &it;)))");

		// The keyword layouts sends the rule through addConfig to addLayouts, which also refreshes
		// the views.
		addConfig ("layouts", config);
		updateViews ();
	}

	/**
	 * Layout for unknown operators: the operator, then its arguments in parentheses separated by
	 * commas. The infix joiner is a visible '@' or MathML function application (&af;).
	 */
	public void setShowApply (boolean state)
	{
		if (showApply == state) return;
		showApply = state;

		String config;
		if (showApply)
			config =
			"((.) (layout (:unknown *)" +
				" (infix (mo @)" +
				" (op)" +
				" (paren" +
				" (infix (mo ,)" +
				" (args))))))";
		else
			config =
			"((.) (layout (:unknown *)" +
				" (infix (mo &af;)" +
				" (op)" +
				" (paren" +
				" (infix (mo ,)" +
				" (args))))))";

		// Same path as setShowTimes: addConfig sends the rule to addLayouts, then every view
		// refreshes.
		addConfig ("layouts", config);
		updateViews ();
	}

	public boolean showFormat (String keyword, String firstArg)
	{
		XSymbol type = ConfigSymbol.get (keyword);
		// Only an argument that maps to ConfigSymbol._true turns a flag on; any other word turns
		// it off.
		boolean state = (ConfigSymbol.get (firstArg) == ConfigSymbol._true);

			 // An unknown keyword changes no flag and returns false.
			 if (type == ConfigSymbol.identity) setShowIdentity (state);
		else if (type == ConfigSymbol.inverse) setShowInverse (state);
		else if (type == ConfigSymbol.assoc) setShowAssoc (state);
		else if (type == ConfigSymbol.times) setShowTimes (state);
		else if (type == ConfigSymbol.apply) setShowApply (state);
		else return (false);

		return (true);
	}

	protected boolean initInstance ()
	{
		// Order matters: the config object must exist before initConfig loads into it, and
		// loadRegistryItems comes last so stored times and apply flags add their layout rules on
		// top of the loaded file.
		if (!super.initInstance ()) return (false);
		setConfig (new ZConfig (this));
		initConfig ();
		updateMenus ();
		loadRegistryItems ();
		return (true);
	}

	protected boolean exitInstance ()
	{
		// Settings are saved before the base class exits, which also destroys the palettes; the
		// result is the base class's result.
		saveRegistryItems ();
		if (!super.exitInstance ()) return (false);
		return (true);
	}

	public void redrawViews ()
	{
		super.redrawViews ();
		// Palettes are redrawn too, after the base class redraws the views.
		PaletteList.updateAllPalettes ();
	}

	public void updateViews ()
	{
		// Palettes refresh first, then each view in list order, by index, through onRefresh.
		PaletteList.updateAllPalettes ();
		int iSize = getCountView ();
		for (int i = 0; i < iSize; i += 1) {
			ZGenView view = getNthView (i);
			view.onRefresh ();
		}
	}

	public void updateMenus ()
	{
		JMenuBar frameMenu = getFrameMenu ();
		ZMenu.updateMenuItems (frameMenu);

		JPopupMenu contextMenu = getContextMenu ();
		ZMenu.updateMenuItems (contextMenu);
	}

	public void updateToolbars ()
	{
	}

	protected void loadRegistryItems ()
	{
		super.loadRegistryItems ();

		// Flags are read from the editor.format section under the keys identity, inverse, assoc,
		// times and apply, the same keys that saveRegistryItems writes.
		String section = "editor.format";
		setShowIdentity (getAppBit (section, "identity"));
		setShowInverse (getAppBit (section, "inverse"));
		setShowAssoc (getAppBit (section, "assoc"));
		setShowTimes (getAppBit (section, "times"));
		setShowApply (getAppBit (section, "apply"));

		// Palette state is restored after the flags.
		PaletteList.loadRegistryItems ();
	}

	protected void saveRegistryItems ()
	{
		super.saveRegistryItems ();

		String section = "editor.format";
		putAppBit (section, "identity", getShowIdentity ());
		putAppBit (section, "inverse", getShowInverse ());
		putAppBit (section, "assoc", getShowAssoc ());
		putAppBit (section, "times", getShowTimes ());
		putAppBit (section, "apply", getShowApply ());

		// Palette state is stored and then the palettes are destroyed, so they must be rebuilt
		// before use after this call.
		PaletteList.saveRegistryItems ();
		PaletteList.destroyPalettes ();
	}

	public String getConfigPath ()
	{
		String section = "editor.config";
		String path = getAppString (section, "path");
		// An empty editor.config path falls back to the base class default.
		if (path.equals ("")) path = super.getConfigPath ();
		return (path);
	}

	public boolean getToolbarState (String name)
	{
		// Toolbar visibility is kept per toolbar name in the editor.toolbar section, read here and
		// written by saveToolbarState.
		String section = "editor.toolbar";
		return (getAppBit (section, name));
	}

	public void saveToolbarState (String name, boolean state)
	{
		String section = "editor.toolbar";
		putAppBit (section, name, state);
	}

	/**
	 * Showing, hiding and destroying palettes go straight to the static PaletteList.
	 */
	public void showPalettes ()
	{
		PaletteList.showPalettes ();
	}
	
	public void hidePalettes ()
	{
		PaletteList.hidePalettes ();
	}
	
	public void destroyPalettes ()
	{
		PaletteList.destroyPalettes ();
	}

	public synchronized boolean initConfig ()
	{
		// The default configuration is loaded by the name MathEX, and a failure is passed on as
		// false.
		String fileName = "MathEX";
		if (!loadConfig (fileName)) return (false);
		return (true);
	}

	/**
	 * Views and menus are refreshed only when the load succeeds. On failure nothing is refreshed.
	 * As in setPalettes, the state of the palettes the load destroys is kept for the new ones.
	 */
	public boolean loadConfig (String fileName)
	{
		PaletteList.saveRegistryItems ();
		if (!getConfig ().loadConfig (fileName)) return (false);
		PaletteList.loadRegistryItems ();
		updateViews ();
		updateMenus ();
		return (true);
	}

	public boolean saveConfig (String fileName)
	{
		// Only the config file is written; nothing on screen changes.
		if (!getConfig ().saveConfig (fileName)) return (false);
		return (true);
	}

	public boolean getConfig (String keyword, StringBuffer buffer)
	{
		//  Note: buffer is unchanged if result is false. 

		XSymbol type = ConfigSymbol.get (keyword);

		     // Each of the six section keywords copies that section into the buffer; anything else
		     // returns false.
		     if (type == ConfigSymbol.bindings) getBindings (buffer);
		else if (type == ConfigSymbol.layouts) getLayouts (buffer);
		else if (type == ConfigSymbol.orders) getOrders (buffer);
		else if (type == ConfigSymbol.templates) getTemplates (buffer);
		else if (type == ConfigSymbol.menus) getMenus (buffer);
		else if (type == ConfigSymbol.palettes) getPalettes (buffer);
		else return (false);

		return (true);
	}

	public boolean setConfig (String keyword, String buffer)
	{
		XSymbol type = ConfigSymbol.get (keyword);

		     // Replaces the named section; each section's setter decides what is refreshed
		     // afterwards.
		     if (type == ConfigSymbol.bindings) setBindings (buffer);
		else if (type == ConfigSymbol.layouts) setLayouts (buffer);
		else if (type == ConfigSymbol.orders) setOrders (buffer);
		else if (type == ConfigSymbol.templates) setTemplates (buffer);
		else if (type == ConfigSymbol.menus) setMenus (buffer);
		else if (type == ConfigSymbol.palettes) setPalettes (buffer);
		else return (false);

		return (true);
	}

	public boolean addConfig (String keyword, String buffer)
	{
		XSymbol type = ConfigSymbol.get (keyword);

		     // Uses the same keyword set as getConfig and setConfig; an unknown keyword returns
		     // false and changes nothing.
		     if (type == ConfigSymbol.bindings) addBindings (buffer);
		else if (type == ConfigSymbol.layouts) addLayouts (buffer);
		else if (type == ConfigSymbol.orders) addOrders (buffer);
		else if (type == ConfigSymbol.templates) addTemplates (buffer);
		else if (type == ConfigSymbol.menus) addMenus (buffer);
		else if (type == ConfigSymbol.palettes) addPalettes (buffer);
		else return (false);

		return (true);
	}

	public boolean readConfig (String keyword, String fileName)
	{
		String buffer = readString (fileName);

		// A null read result returns false before any section is touched; otherwise the whole
		// section is replaced through setConfig.
		if (buffer == null) return (false);
		return (setConfig (keyword, buffer));
	}

	public boolean writeConfig (String keyword, String fileName)
	{
		StringBuffer buffer = new StringBuffer ();
		// The section is gathered first, so an unknown keyword writes no file.
		if (!getConfig (keyword, buffer)) return (false);
		return (writeString (fileName, buffer.toString ()));
	}

	public void getBindings (StringBuffer buffer)
	{
		getConfig ().getSection (ConfigSymbol.bindings, buffer);
	}

	public void setBindings (String buffer)
	{
		// Bindings, layouts and orders refresh the views after every change.
		getConfig ().setSection (ConfigSymbol.bindings, buffer);
		updateViews ();
	}

	public void addBindings (String buffer)
	{
		getConfig ().addSection (ConfigSymbol.bindings, buffer);
		updateViews ();
	}

	public void getLayouts (StringBuffer buffer)
	{
		getConfig ().getSection (ConfigSymbol.layouts, buffer);
	}

	public void setLayouts (String buffer)
	{
		getConfig ().setSection (ConfigSymbol.layouts, buffer);

		updateViews ();
	}

	public void addLayouts (String buffer)
	{
		getConfig ().addSection (ConfigSymbol.layouts, buffer);

		updateViews ();
	}

	public void getOrders (StringBuffer buffer)
	{
		getConfig ().getSection (ConfigSymbol.orders, buffer);
	}

	public void setOrders (String buffer)
	{
		getConfig ().setSection (ConfigSymbol.orders, buffer);
		updateViews ();
	}

	public void addOrders (String buffer)
	{
		getConfig ().addSection (ConfigSymbol.orders, buffer);
		updateViews ();
	}

	public void getTemplates (StringBuffer buffer)
	{
		getConfig ().getSection (ConfigSymbol.templates, buffer);
	}

	public void setTemplates (String buffer)
	{
		// Template changes refresh neither the views nor the menus.
		getConfig ().setSection (ConfigSymbol.templates, buffer);
	}

	public void addTemplates (String buffer)
	{
		getConfig ().addSection (ConfigSymbol.templates, buffer);
	}

	public void getMenus (StringBuffer buffer)
	{
		getConfig ().getSection (ConfigSymbol.menus, buffer);
	}

	public void setMenus (String buffer)
	{
		// Menu changes rebuild the menus but do not refresh the views.
		getConfig ().setSection (ConfigSymbol.menus, buffer);
		updateMenus ();
	}

	public void addMenus (String buffer)
	{
		getConfig ().addSection (ConfigSymbol.menus, buffer);
		updateMenus ();
	}

	public void getPalettes (StringBuffer buffer)
	{
		getConfig ().getSection (ConfigSymbol.palettes, buffer);
	}

	public void setPalettes (String buffer)
	{
		// Palette state is saved before the old palettes are destroyed and reloaded once the new
		// section is in place; then the menus and the views are refreshed.
		PaletteList.saveRegistryItems ();
		PaletteList.destroyPalettes ();
		getConfig ().setSection (ConfigSymbol.palettes, buffer);
		PaletteList.loadRegistryItems ();
		updateMenus ();
		updateViews ();
	}

	public void addPalettes (String buffer)
	{
		// Unlike setPalettes, the existing palettes are not destroyed before the section is added
		// to.
		PaletteList.saveRegistryItems ();
		getConfig ().addSection (ConfigSymbol.palettes, buffer);
		PaletteList.loadRegistryItems ();
		updateMenus ();
		updateViews ();
	}

//   ---- BEGIN SHAREABLE CODE  -----------------------------------------

// ==========================================================================
// File routines
// ==========================================================================

	public void onFileNew ()
	{
		// A plain new document is a math document, the same as onFileNewMath.
		onNewDocument (DocType.math ());
	}

	public void onFileNewMath ()
	{
		onNewDocument (DocType.math());
	}

	public void onFileNewText ()
	{
		onNewDocument (DocType.text());
	}

	public void onFileOpen ()
	{
		// Runs only when the file chooser can be used for the current file path; a
		// SecurityException from the dialog is swallowed and nothing opens.
		if (onEnableFileOpen ()) {
			try {
				String curpath = getFilePath ();
				FileDialog fdlg = new FileDialog (this, curpath, true);
				fdlg.setMultiSelectionEnabled (true);
				fdlg.setAcceptAllFileFilterUsed (false);
				fdlg.addFilter ("mml", "MathML Files (*.mml)");
				fdlg.addTextFilter ();
				fdlg.addFilter ("zed", "Editor Files (*.zed)");
				// Filter 0 is the MathML filter, the first one added, so it is preselected, and
				// the all-files choice has been removed.
				fdlg.setFilter (0);
				fdlg.doModal ();

				// The directory is stored before opening, so the next dialog starts there.
				setFilePath (fdlg.getCurrentDirectory ());

				onOpenDocument (fdlg.getPathNames ());
			} catch (SecurityException ex) {
			}
		}
	}

	public boolean onEnableFileOpen ()
	{
		String path = getFilePath ();
		return (checkFileChooser (path));
	}

	public void onFilePrintSetup ()
	{
		// Asserts if reached; onEnableFilePrintSetup returns false for this command.
		assert (false);
	}

	public boolean onEnableFilePrintSetup ()
	{
		return (false);
	}

// ==========================================================================
// Format routines
// ==========================================================================

	public void onFormatPublish ()
	{
		PublishDialog dialog = new PublishDialog (this);
		dialog.doModal ();
	}
	
	public void onFormatIdentity ()
	{
		// Each format toggle flips its flag through the setter, which refreshes the views on
		// change, then calls updateToolbars, which does nothing in this class.
		setShowIdentity (!getShowIdentity ());
		updateToolbars ();
	}

	public boolean onCheckFormatIdentity ()
	{
		return (getShowIdentity ());
	}

	public void onFormatInverse ()
	{
		setShowInverse (!getShowInverse ());
		updateToolbars ();
	}

	public boolean onCheckFormatInverse ()
	{
		return (getShowInverse ());
	}

	public void onFormatAssoc ()
	{
		setShowAssoc (!getShowAssoc ());
		updateToolbars ();
	}

	public boolean onCheckFormatAssoc ()
	{
		return (getShowAssoc ());
	}

	public void onFormatTimes ()
	{
		setShowTimes (!getShowTimes ());
		updateToolbars ();
	}

	public boolean onCheckFormatTimes ()
	{
		return (getShowTimes ());
	}

	public void onFormatApply ()
	{
		setShowApply (!getShowApply ());
		updateToolbars ();
	}

	public boolean onCheckFormatApply ()
	{
		return (getShowApply ());
	}

// ==========================================================================
// Config routines
// ==========================================================================

	public void onOptionLoad ()
	{
		if (onEnableOptionLoad ()) {
			try {
				String curpath = getConfigPath ();
				FileDialog fdlg = new FileDialog (this, curpath, true);
				fdlg.setAcceptAllFileFilterUsed (false);
				fdlg.addFilter ("zc", "MathEX Configuration Files (*.zc)");
				fdlg.doModal ();
				// Loading happens only when the dialog returns a path.
				if (fdlg.getPathName () != null)
					loadConfig (fdlg.getPathName ());
			} catch (SecurityException ex) {
			}
		}
	}

	public boolean onEnableOptionLoad ()
	{
		// Config load and save are enabled only when the file chooser can be used for the path
		// from getConfigPath.
		String path = getConfigPath ();
		return (checkFileChooser (path));
	}

	public void onOptionSave ()
	{
		if (onEnableOptionSave ()) {
			try {
				String curpath = getConfigPath ();
				FileDialog fdlg = new FileDialog (this, curpath, false);
				fdlg.setAcceptAllFileFilterUsed (false);
				fdlg.addFilter ("zc", "MathEX Configuration Files (*.zc)");
				fdlg.doModal ();
				if (fdlg.getPathName () != null)
					saveConfig (fdlg.getPathName ());
			} catch (SecurityException ex) {
			}
		}
	}

	public boolean onEnableOptionSave ()
	{
		String path = getConfigPath ();
		return (checkFileChooser (path));
	}

	public void onOptionMenus ()
	{
		ZMenusDialog dlg;
		dlg = new ZMenusDialog (this);
		dlg.setTitle ("Edit Menus");
		// Each option dialog receives the current section text in its own buffer before it is
		// shown modally.
		getMenus (dlg.getBuffer ());
		dlg.doModal ();
	}

	public void onOptionPalettes ()
	{
		ZPalettesDialog dlg;
		dlg = new ZPalettesDialog (this);
		dlg.setTitle ("Edit Palettes");
		getPalettes (dlg.getBuffer ());
		dlg.doModal ();
	}

	public void onOptionLayouts ()
	{
		ZLayoutsDialog dlg;
		dlg = new ZLayoutsDialog (this);
		dlg.setTitle ("Edit Layout Rules");
		getLayouts (dlg.getBuffer ());
		dlg.doModal ();
	}

	public void onOptionTemplates ()
	{
		ZTemplatesDialog dlg;
		dlg = new ZTemplatesDialog (this);
		dlg.setTitle ("Edit Template Rules");
		getTemplates (dlg.getBuffer ());
		dlg.doModal ();
	}

	public void onOptionOrders ()
	{
		ZOrdersDialog dlg;
		dlg = new ZOrdersDialog (this);
		dlg.setTitle ("Edit Traversal Orders");
		getOrders (dlg.getBuffer ());
		dlg.doModal ();
	}

	public void onOptionBindings ()
	{
		ZBindingsDialog dlg;
		dlg = new ZBindingsDialog (this);
		dlg.setTitle ("Edit Other Properties");
		getBindings (dlg.getBuffer ());
		dlg.doModal ();
	}

// ==========================================================================
// Helper routines
// ==========================================================================

	public void onWindowActive (int nCmd)
	{
		// Asserts if reached.
		assert (false);
	}

	public boolean onSaveAllModified ()
	{
		// Walks the views from the head and stops at the first view whose onSaveModified returns
		// false; with no views it returns true.
		for (ZGenView pView = getHeadView (); pView != null; pView = getNextView ()) {
			if (!pView.onSaveModified ()) return (false);
		}

		return (true);
	}

//   ---- END SHAREABLE CODE  -------------------------------------------

//   ---- END PUBLIC INTERFACE  -----------------------------------------
}
