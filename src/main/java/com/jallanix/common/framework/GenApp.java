/*
 * Application object that owns the list of open views, tracks which one is active and routes menu
 * commands to them. Documents are built by createDocument, which a subclass must provide, and a
 * path that is already open only reactivates its view instead of loading again. Recent files live
 * in five persisted string slots that onSaveRecentPath rotates, and the numbered window entries
 * index the view list from one. Close, color, background and font size commands do nothing when no
 * view is active.
 */
package com.jallanix.common.framework;

import com.jallanix.common.dialogs.AboutDialog;
import com.jallanix.common.dialogs.FontDialog;
import com.jallanix.common.symbols.FontSymbol;
import com.jallanix.renderer.drawing.GenFont;
import com.jallanix.types.IIterator;
import com.jallanix.types.XList;

import java.applet.Applet;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class GenApp extends PltApp implements IApple {

	/**
	 * Open views in the order they were added; next, previous and the numbered window entries all
	 * follow this order.
	 */
	private XList viewList = null;
	/**
	 * The view that commands act on; it may be null and is cleared when that view is removed.
	 */
	private GenView activeView = null;


	/////////////////////////////////////////////////////////////////////////////

	protected GenApp() {
		createMembers();
	}

	private void createMembers() {
		createViewList();
		setActiveView(null);
	}

	private void destroyMembers() {
		setActiveView(null);
		destroyViewList();
	}

	protected void destroyObject() {
		destroyMembers(  );
		super.destroyObject(  );
	}

	/////////////////////////////////////////////////////////////////////////////

	public Applet getParentApplet() {
		// Delegates to the active view, so this is null while no view is active.
		GenView view = getActiveView();
		if(view == null) { return null; }
		return view.getParentApplet();
	}

	/////////////////////////////////////////////////////////////////////////////

	protected boolean initInstance() {
		if(!super.initInstance()) { return false; }

		FontSymbol.createFontSymbols(this);

		// Font symbols exist before any view draws; the startup hook runs only under the Aqua look
		// and feel, and any Throwable from it is swallowed so initialisation still reports
		// success.
		if(onEnableAqua()) {
			try {
				GenApple.createApplication(this);
			} catch(Throwable e) {
			}
		}
		return true;
	}

	protected boolean exitInstance() {
		if(!super.exitInstance()) { return false; }
		return true;
	}

	protected void loadRegistryItems() {
	}

	protected void saveRegistryItems() {
	}

	///////////////////////////////////////////////////////////////////////////

	private void createViewList() {
		// These asserts catch a second creation or use after destroy, and only fire when
		// assertions are enabled.
		assert (viewList == null);
		viewList = new XList();
	}

	private void destroyViewList() {
		assert (viewList != null);
		viewList.destroy();
		viewList = null;
	}

	public XList getViewList() {
		assert (viewList != null);
		return viewList;
	}

	public void addView(GenView view) {
		getViewList().addTail(view);
	}

	public void removeView(GenView view) {
		// The active reference is cleared first so commands stop routing to a view that has left
		// the list.
		if(isActiveView(view)) { setActiveView(null); }
		getViewList().removeElt(view);
	}

	///////////////////////////////////////////////////////////////////////////

	public GenView getLastView() {
		return (GenView) getViewList().getLast();
	}

	/**
	 * Returns the view after the given one, wrapping from the last back to the head; with fewer
	 * than two views there is no other view and null is returned. Example: views A, B, C and C
	 * gives A.
	 */
	public GenView getNextView(GenView view) {
		XList viewList = getViewList();
		if(viewList.getCount() < 2) { return null; }
		IIterator iter = viewList.next(viewList.findElt(view));
		if(viewList.done(iter)) { viewList.head(iter); }
		return (GenView) viewList.data(iter);
	}

	/**
	 * Mirror of getNextView that steps back and wraps from the head to the tail, so A in A, B, C
	 * gives C.
	 */
	public GenView getPreviousView(GenView view) {
		XList viewList = getViewList();
		if(viewList.getCount() < 2) { return null; }
		IIterator iter = viewList.prev(viewList.findElt(view));
		if(viewList.done(iter)) { viewList.tail(iter); }
		return (GenView) viewList.data(iter);
	}

	///////////////////////////////////////////////////////////////////////////

	public boolean isActiveView(GenView view) {
		return activeView == view;
	}

	public GenView getActiveView() {
		return activeView;
	}

	public void setActiveView(GenView view) {
		activeView = view;
	}

	///////////////////////////////////////////////////////////////////////////

	public void redrawViews() {
		// Cached fonts are discarded first so every view rebuilds them under the current font
		// selection; the loop ends when getNext returns null.
		GenFont.destroyAllFonts();
		for(GenView view = (GenView) getViewList().getHead(); view != null; view = (GenView) getViewList().getNext()) {
			view.redraw();
		}
	}

	///////////////////////////////////////////////////////////////////////////

	public String getAppName() {
		if(DocType.isText(DocType.text())) { return "Lexicon"; }
		return "MathEX";
	}

	public String getAppVersion() {
		return GenVersion.VERSION_STRING;
	}

	public String getUsersGuidePath() {
		return getAppString("mathex.guide","path");
	}

	public String getUsersGuideExec() {
		return getAppString("mathex.guide","exec");
	}

	///////////////////////////////////////////////////////////////////////////

	protected GenDoc createDocument(int documentType) {
		// Subclasses must override this to build the document and its view; the base body asserts
		// and returns null.
		assert (false);
		return null;
	}

	private boolean hasOpenDocument(String pathName) {
		for(GenView view = (GenView) getViewList().getHead(); view != null; view = (GenView) getViewList().getNext()) {
			// Matches by exact path string and activates the matching view as a side effect;
			// untitled documents have a null path and never match.
			if(pathName.equals(view.getGenDocument().getPathName())) {
				view.onActive();
				return true;
			}
		}
		return false;
	}

	protected void onNewDocument(int documentType) {
		GenDoc document = createDocument(documentType);
		document.onNewDocument(documentType);
	}

	private void onOpenDocument(int documentType, String pathName) {
		// A path already open only activates its view; otherwise a fresh document is created, made
		// active and told to load the file.
		if(!hasOpenDocument(pathName)) {
			GenDoc document = createDocument(documentType);
			// The new view is the active one before a parse message dialog can hand the focus back.
			setActiveView(document.getGenView());
			document.onOpenDocument(documentType, pathName);
		}
	}

	protected void onOpenDocument(String pathName) {
		// The type is taken from the file name suffix, so an unrecognised suffix opens with the
		// unknown type.
		onOpenDocument(DocType.getFileNameDocumentType(pathName), pathName);
	}

	protected void onOpenDocument(String[] pathNames) {
		// A null array is ignored, and paths open in array order.
		if(pathNames != null) {
			for(int i = 0; i < pathNames.length; i++) {
				onOpenDocument(pathNames[i]);
			}
		}
	}

	/////////////////////////////////////////////////////////////////////////

	public void onFileClose() {
		if(getActiveView() != null) { getActiveView().onFileClose(); }
	}

	public void onFileCloseAll() {
		for(GenView view = (GenView) getViewList().getHead(); view != null; view = (GenView) getViewList().getNext()) {
			view.onDestroy();
		}
	}

	/////////////////////////////////////////////////////////////////////////

	public void onSaveRecentPath(String pathName) {
		// Puts pathName in slot 1 and shifts earlier entries down until the slot that held
		// pathName is overwritten, so a path never appears twice. Example: slots A, B, C, D, E and
		// saving C gives C, A, B, D, E; saving a new F gives F, A, B, C, D and E drops out.
		String item1 = pathName;
		for(int i = 1; i <= 5; i++) {
			String item2 = getFileRecentPath(i);
			setFileRecentPath(i, item1);
			item1 = item2;
			if(item2.equals(pathName)) { break; }
		}
	}

	private void onFileRecent(int num) {
		onOpenDocument(getFileRecentPath(num));
	}

	private boolean onEnableFileRecent(int num) {
		// A slot counts as used when its stored string is not empty.
		return !getFileRecentPath(num).equals("");
	}

	private String onFileRecentLabel(int num) {
		String path = getFileRecentPath(num);
		// The label is the slot number, a space, then the full path, e.g. 2 /docs/eq.mml.
		return "" + num + " " + path;
	}

	private String getFileRecentPath(int num) {
		// Slots are the keys file1 to file5 in the mathex.files section.
		return getAppString("mathex.files","file" + num);
	}

	private void setFileRecentPath(int num, String path) {
		putAppString("mathex.files","file" + num, path);
	}

	/**
	 * The five numbered triples below fix the slot number for onFileRecent, onEnableFileRecent and
	 * onFileRecentLabel.
	 */
	public void onFileRecent1() {
		onFileRecent(1);
	}

	public boolean onEnableFileRecent1() {
		return onEnableFileRecent(1);
	}

	public String onFileRecentLabel1() {
		return onFileRecentLabel(1);
	}


	public void onFileRecent2() {
		onFileRecent(2);
	}

	public boolean onEnableFileRecent2() {
		return onEnableFileRecent(2);
	}

	public String onFileRecentLabel2() {
		return onFileRecentLabel(2);
	}


	public void onFileRecent3() {
		onFileRecent(3);
	}

	public boolean onEnableFileRecent3() {
		return onEnableFileRecent(3);
	}

	public String onFileRecentLabel3() {
		return onFileRecentLabel(3);
	}


	public void onFileRecent4() {
		onFileRecent(4);
	}

	public boolean onEnableFileRecent4() {
		return onEnableFileRecent(4);
	}

	public String onFileRecentLabel4() {
		return onFileRecentLabel(4);
	}


	public void onFileRecent5() {
		onFileRecent(5);
	}

	public boolean onEnableFileRecent5() {
		return onEnableFileRecent(5);
	}

	public String onFileRecentLabel5() {
		return onFileRecentLabel(5);
	}

	/////////////////////////////////////////////////////////////////////////

	public void onFormatColor() {
		if(getActiveView() != null) {
			getActiveView().onFormatColor();
		}
	}

	public void onFormatBackground() {
		if(getActiveView() != null) {
			getActiveView().onFormatBackground();
		}
	}

	/////////////////////////////////////////////////////////////////////////

	public void onFontBest() {
		// Each font choice sets the global selection in FontSymbol and redraws all views; the
		// matching onCheck method reports whether that choice is current.
		FontSymbol.setFontSelection(FontSymbol._best);
		redrawViews();
	}

	public boolean onCheckFontBest() {
		return FontSymbol.getFontSelection() == FontSymbol._best;
	}

	public void onFontMathEX() {
		FontSymbol.setFontSelection(FontSymbol._default);
		redrawViews();
	}

	public boolean onCheckFontMathEX() {
		return FontSymbol.getFontSelection() == FontSymbol._default;
	}


	public void onFontJava() {
		FontSymbol.setFontSelection(FontSymbol._java);
		redrawViews();
	}

	public boolean onCheckFontJava() {
		return FontSymbol.getFontSelection() == FontSymbol._java;
	}

	public void onFontSelect() {

		FontDialog dialog = new FontDialog(this);
		dialog.doModal();

	}

	public void onFontSize() {
		if(getActiveView() != null) {
			getActiveView().onFontSize();
		}
	}

	/////////////////////////////////////////////////////////////////////////////

	public void onWindowNext() {
		// The enable test guards the call, because getNextView returns null below two views and
		// the result is used without a check.
		if(onEnableWindowNext()) {
			getNextView(getActiveView()).onActive();
		}
	}

	public boolean onEnableWindowNext() {
		return getViewList().getCount() > 1;
	}

	public void onWindowPrev() {
		if(onEnableWindowPrev()) {
			getPreviousView(getActiveView()).onActive();
		}
	}

	public boolean onEnableWindowPrev() {
		return getViewList().getCount() > 1;
	}

	public void onWindowCascade() {
		assert (false);
	}

	public void onWindowTile() {
		assert (false);
	}

	public void onWindowArrange() {
		assert (false);
	}

	/////////////////////////////////////////////////////////////////////////////

	private void onWindowActive(int num) {
		((GenView) getViewList().getNth(num - 1)).onActive();
	}

	/**
	 * Entry num exists when at least num views are open; entries count from 1 while getNth counts
	 * from 0, hence num - 1 in these helpers.
	 */
	private boolean onEnableWindowActive(int num) {
		return getViewList().getCount() >= num;
	}

	private boolean onSelectWindowActive(int num) {
		// Compares by identity, so an entry shows as selected only for the exact active view
		// object.
		return getViewList().getNth(num - 1) == getActiveView();
	}

	private String onWindowActiveLabel(int num) {
		// Indented by three spaces, then the number and the view's string form.
		return "   " + num + " " + getViewList().getNth(num - 1);
	}


	/**
	 * Only four numbered window entries exist; later views are reached through onWindowMore.
	 */
	public void onWindowActive1() {
		onWindowActive(1);
	}

	public boolean onEnableWindowActive1() {
		return onEnableWindowActive(1);
	}

	public boolean onSelectWindowActive1() {
		return onSelectWindowActive(1);
	}

	public String onWindowActiveLabel1() {
		return onWindowActiveLabel(1);
	}


	public void onWindowActive2() {
		onWindowActive(2);
	}

	public boolean onEnableWindowActive2() {
		return onEnableWindowActive(2);
	}

	public boolean onSelectWindowActive2() {
		return onSelectWindowActive(2);
	}

	public String onWindowActiveLabel2() {
		return onWindowActiveLabel(2);
	}


	public void onWindowActive3() {
		onWindowActive(3);
	}

	public boolean onEnableWindowActive3() {
		return onEnableWindowActive(3);
	}

	public boolean onSelectWindowActive3() {
		return onSelectWindowActive(3);
	}

	public String onWindowActiveLabel3() {
		return onWindowActiveLabel(3);
	}


	public void onWindowActive4() {
		onWindowActive(4);
	}

	public boolean onEnableWindowActive4() {
		return onEnableWindowActive(4);
	}

	public boolean onSelectWindowActive4() {
		return onSelectWindowActive(4);
	}

	public String onWindowActiveLabel4() {
		return onWindowActiveLabel(4);
	}

	/////////////////////////////////////////////////////////////////////////////

	public void onWindowMore() {
		// Copies every view into an array for the choice dialog with the active view preselected;
		// cancelling returns null and nothing changes.
		int count = getViewList().getCount();
		Object[] array = new Object[count];
		for(int i = 0; i < count; i++) {
			array[i] = getViewList().getNth(i);
		}
		GenView view = (GenView) JOptionPane.showInputDialog(null, "Select a window:", "More Windows", JOptionPane.PLAIN_MESSAGE, null, array, getActiveView());
		// Activated after the closed dialog has handed the focus back to the former view.
		if(view != null) { SwingUtilities.invokeLater(view::onActive); }
	}

	public boolean onEnableWindowMore() {
		// Offered only when there are more views than the four numbered entries can show.
		return getViewList().getCount() > 4;
	}

	/////////////////////////////////////////////////////////////////////////////////////////////

	public void onHelpAbout() {
		AboutDialog dialog = new AboutDialog(this);
		dialog.doModal();
	}

	public boolean onEnableHelpAbout() {
		// Disabled when the screen menu bar is in use; handleAbout reaches the same dialog.
		return !useScreenMenuBar();
	}

	public void onHelpUsers() {
		try {
			String path = getUsersGuidePath();
			// Under Java Web Start the guide path is shown as a document, otherwise the configured
			// command runs; any exception from either branch becomes an error dialog titled with
			// the application name.
			if(GenWeb.isJavaWebStart()) {
				GenWeb.showDocument(path);
			} else {
				execUsersGuide(path);
			}
		} catch(Exception ex) {
			JOptionPane.showMessageDialog(null, "Cannot open the user's guide: " + ex.getMessage(), getAppName(), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Opens a document with the user's guide viewer command. The command is split at whitespace;
	 * the path is passed whole as the last argument.
	 */
	public void execUsersGuide(String path) throws IOException {
		// Example: the command viewer --page 1 and the path /docs/guide.pdf give the arguments
		// viewer, --page, 1 and /docs/guide.pdf.
		String[] parts = getUsersGuideExec().trim().split("\\s+");
		String[] args = Arrays.copyOf(parts, parts.length + 1);
		args[parts.length] = path;
		Runtime.getRuntime().exec(args);
	}

	/////////////////////////////////////////////////////////////////////////

	public void onAppExit() {
		// exitInstance runs before the VM stops; its result is ignored, so exit happens even when
		// it reports failure.
		exitInstance();
		System.exit(0);
	}

	public boolean onEnableAppExit() {
		return !useScreenMenuBar();
	}

	////////////////////////////////////////////////////////////////////////////

	public boolean onEnableMetal() {
		// Each enable and disable pair gives complementary answers for the same look and feel
		// name.
		return isLookAndFeel("Metal");
	}

	public boolean onDisableMetal() {
		return !isLookAndFeel("Metal");
	}

	////////////////////////////////////////////////////////////////////////////

	public boolean onEnableAqua() {
		return isLookAndFeel("Aqua");
	}

	public boolean onDisableAqua() {
		return !isLookAndFeel("Aqua");
	}

	////////////////////////////////////////////////////////////////////////////

	public void handleAbout() {
		// handleAbout and handleQuit forward to the menu handlers, so both routes show the same
		// dialog and run the same exit.
		onHelpAbout();
	}

	public void handleQuit() {
		onAppExit();
	}

}
