/*
 * Exposes the MathEX editor to the hosting page as an applet. Creation installs a MathEXEditor
 * whose views link back to this applet, and most public methods forward to the current view, its
 * document or the app singleton. The delegating methods first check for a missing view, document
 * or app and then return false, an empty string, null, or true for isEmpty instead of acting. The
 * MathML, ZED content and ZED presentation families each resolve a DOM Node by root, current node,
 * position string, id or coordinates and funnel into one node-taking method that also calls
 * onUpdate after writes.
 */
package com.jallanix.editor.applet;

import com.jallanix.common.applet.GenApplet;
import com.jallanix.common.framework.DocType;
import com.jallanix.common.framework.GenView;
import com.jallanix.common.menus.MenuKey;
import com.jallanix.editor.component.IMathEXEditor;
import com.jallanix.editor.component.MathEXEditor;
import com.jallanix.editor.component.MathEXPalette;
import com.jallanix.editor.generic.ZGenDoc;
import com.jallanix.editor.generic.ZGenView;

import java.awt.Container;
import java.awt.datatransfer.Clipboard;

import org.w3c.dom.Node;

/** MathEXEditor Framework **************************************************/

public class MathEXApplet extends GenApplet implements IMathEXEditor {

    /* Constructors & Destructors & Initializers *****************************/
    private static final long serialVersionUID = 1L;
    protected final void createApp() {
        // Applet creation fails outright with a SecurityException when MathEXApp.createApp rejects
        // this applet.
        if (!MathEXApp.createApp(this))
            throw new SecurityException();
    }
    protected void createApplet() {
        // The anonymous editor subclass hooks view creation, so each new MathEXView gets this
        // applet as its back-reference and becomes this applet's current view before it is
        // returned to the editor.
        MathEXEditor editor = new MathEXEditor() {
            private static final long serialVersionUID = 1L;
            protected ZGenView createView(ZGenDoc document) {
                MathEXView view = new MathEXView(document);
                view.setApplet(MathEXApplet.this);
                MathEXApplet.this.setView(view);
                return view;
            }
        };
        // Menu keys are registered on the root pane and the applet is suspended before the editor
        // becomes the content pane; super.createApplet runs only after the editor is in place.
        MenuKey.createMenuKeys(getRootPane());
        suspend();
        setContentPane(editor);
        super.createApplet();
    }
    protected MathEXApp getApp() {
        return (MathEXApp)MathEXApp.getTheApp();
    }
    protected ZGenDoc getDocument() {
        // Returns null when no view is set. Callers test the returned document for null, not the view.
        ZGenView view = getView();
        return view != null ? view.getDocument() : null;
    }
    protected ZGenView getView() {
        // Casts the framework's current view; views set through the createView hook are
        // MathEXView, a ZGenView subclass.
        return (ZGenView)getGenView();
    }
    protected void setView(GenView view) {
        super.setView(view);
    }
    protected Container getPaletteArea() {
        // Unlike the public interface methods this does not check for a missing view, so the
        // resize getters below assume a view is set.
        return getView().getEditor().getPaletteArea();
    }
    protected int getResizeHeight() {
        // Adds the palette area's preferred height when it is visible: a base of 300 with a
        // visible 40-pixel palette area gives 340, while a hidden area leaves 300.
        int height = super.getResizeHeight();
        Container paletteArea = getPaletteArea();
        if (paletteArea.isVisible())
            height += paletteArea.getPreferredSize().height;
        return height;
    }
    protected int getResizeDepth() {
        // Same addition as the height, but only when auto-align is also on; a visible palette with
        // auto-align off leaves the depth unchanged.
        int depth = super.getResizeDepth();
        Container paletteArea = getPaletteArea();
        if (paletteArea.isVisible() && getAutoAlign())
            depth += paletteArea.getPreferredSize().height;
        return depth;
    }
    protected int getResizeWidth() {
        // Widens to the palette area's preferred width when that is larger: base 200 with palette
        // 250 gives 250, and base 300 stays 300; a hidden palette area is ignored.
        int width = super.getResizeWidth();
        Container paletteArea = getPaletteArea();
        if (paletteArea.isVisible()) {
            int pwidth = paletteArea.getPreferredSize().width;
            if (pwidth > width)
                width = pwidth;
        }
        return width;
    }
    protected void onCreate() {
        // These hooks only pass through to GenApplet; MathEXView calls each one after handling its
        // own matching callback.
        super.onCreate();
    }
    protected void onStart() {
        super.onStart();
    }
    protected void onClick() {
        super.onClick();
    }
    protected void onUpdate() {
        super.onUpdate();
    }
    protected void onSubmit() {
        super.onSubmit();
    }
    protected void onRedraw() {
        super.onRedraw();
    }
    protected void getParameters() {
        // Each parameter is applied only if present, in this order: MathML content, a ZED source
        // path to load, ZED content, ZED presentation, then the grab-focus flag. Later ones act on
        // the document left by the earlier ones, and the inherited parameters are read last.
        String mmlContent = getParameter("MmlContent");
        if (mmlContent != null)
            setMmlContent(mmlContent);
        String zedSource = getParameter("ZedSource");
        if (zedSource != null)
            loadZedSource(zedSource);
        String zedContent = getParameter("ZedContent");
        if (zedContent != null)
            setZedContent(zedContent);
        String zedPresent = getParameter("ZedPresent");
        if (zedPresent != null)
            setZedPresent(zedPresent);
        String grabFocus = getParameter("GrabFocus");
        // Boolean.valueOf gives true only for "true" in any letter case; any other text gives
        // false.
        if (grabFocus != null)
            setGrabFocus(Boolean.valueOf(grabFocus));
        super.getParameters();
    }

    /* UI Controls and Interface *********************************************/
    public synchronized boolean hasFocus() {
        // No view means no focus.
        if (getView() != null)
            return getView().hasFocus();
        else
            return false;
    }
    public synchronized void grabFocus() {
        // Grabbing focus activates the view through onActive; without a view the call does
        // nothing.
        if (getView() != null)
            getView().onActive();
    }
    public synchronized boolean getGrabFocus() {
        if (getView() != null)
            return getView().getGrabFocus();
        else
            return false;
    }
    public synchronized void setGrabFocus(boolean grabFocus) {
        if (getView() != null)
            getView().setGrabFocus(grabFocus);
    }
    public synchronized String getMathFontSize() {
        // Font and script sizes pass through as strings; with no view the getters return an empty
        // string and the setters do nothing.
        if (getView() != null)
            return getView().getFontSize();
        else
            return "";
    }
    public synchronized void setMathFontSize(String fontSize) {
        if (getView() != null)
            getView().setFontSize(fontSize);
    }
    public synchronized String getScriptMinSize() {
        if (getView() != null)
            return getView().getMinSize();
        else
            return "";
    }
    public synchronized void setScriptMinSize(String minSize) {
        if (getView() != null)
            getView().setMinSize(minSize);
    }

    /* Configurator Controls and Interface ***********************************/
    public synchronized boolean initConfig() {
        // The config methods return true only when an app exists and the app call succeeds.
        if (getApp() != null && getApp().initConfig())
            return true;
        else
            return false;
    }
    public synchronized boolean loadConfig(String name) {
        if (getApp() != null && getApp().loadConfig(name))
            return true;
        else
            return false;
    }
    public synchronized boolean saveConfig(String name) {
        if (getApp() != null && getApp().saveConfig(name))
            return true;
        else
            return false;
    }
    public synchronized String getConfig(String keyword) {
        // The app fills the buffer with the value for the keyword; with no app, or when nothing is
        // appended, an empty string is returned.
        StringBuffer buffer = new StringBuffer();
        if (getApp() != null)
            getApp().getConfig(keyword, buffer);
        return buffer.toString();
    }
    public synchronized boolean setConfig(String keyword, String buffer) {
        // setConfig, addConfig and readConfig call onUpdate after a successful change; loadConfig,
        // saveConfig and writeConfig do not.
        if (getApp() != null && getApp().setConfig(keyword, buffer)) {
            onUpdate();
            return true;
        } else
            return false;
    }
    public synchronized boolean addConfig(String keyword, String buffer) {
        if (getApp() != null && getApp().addConfig(keyword, buffer)) {
            onUpdate();
            return true;
        } else
            return false;
    }
    public synchronized boolean readConfig(String keyword, String fileName) {
        if (getApp() != null && getApp().readConfig(keyword, fileName)) {
            onUpdate();
            return true;
        } else
            return false;
    }
    public synchronized boolean writeConfig(String keyword, String fileName) {
        if (getApp() != null && getApp().writeConfig(keyword, fileName))
            return true;
        else
            return false;
    }

    /* Palette Controls and Interface ****************************************/
    public synchronized String getPaletteNames() {
        // Palette names come from the view; with no view this gives an empty string, and
        // getPalette, showPalette and hidePalette give null or false.
        if (getView() != null)
            return getView().getPaletteNames();
        else
            return "";
    }
    public synchronized MathEXPalette getPalette(String name) {
        if (getView() != null)
            return getView().onGetPalette(name);
        else
            return null;
    }
    public synchronized boolean showPalette(String name) {
        if (getView() != null)
            return getView().onShowPalette(name);
        else
            return false;
    }
    public synchronized boolean hidePalette(String name) {
        if (getView() != null)
            return getView().onHidePalette(name);
        else
            return false;
    }

    /* Templates Controls and Interface **************************************/
    public synchronized boolean showFormat(String label, String format) {
        if (getApp() != null && getApp().showFormat(label, format))
            return true;
        else
            return false;
    }
    public synchronized boolean applyTemplate(String text) {
        // Returns true whether or not a view existed to apply the template, unlike the other
        // boolean methods here.
        if (getView() != null)
            getView().onApplyTemplate(text);
        return true;
    }
    public synchronized boolean applyTemplateByName(String name) {
        // Returns the same unconditional true as applyTemplate, but inserts a template by name
        // instead of applying text.
        if (getView() != null)
            getView().onInsertTemplate(name);
        return true;
    }

    /* Control Interface *****************************************************/
    public synchronized void resetHistory() {
        if (getView() != null)
            getView().resetHistory();
    }

    /* I/O Controls and Interface ********************************************/
    public synchronized void loadMmlSource() {
        // Reloads from the document's own current path name.
        if (getDocument() != null)
            loadMmlSource(getDocument().getPathName());
    }
    public synchronized void loadMmlSource(String path) {
        // onUpdate runs only when a document exists and opening the path as the math type
        // succeeds.
        if (getDocument() != null
                && getDocument().onOpenDocument(DocType.math(), path))
            onUpdate();
    }
    public synchronized void saveMmlSource() {
        if (getDocument() != null)
            saveMmlSource(getDocument().getPathName());
    }
    public synchronized void saveMmlSource(String path) {
        // The save result is ignored and no onUpdate follows.
        if (getDocument() != null)
            getDocument().onSaveDocument(DocType.math(), path);
    }
    public synchronized void loadZedSource() {
        if (getDocument() != null)
            loadZedSource(getDocument().getPathName());
    }
    public synchronized void loadZedSource(String path) {
        // Works like the MathML load but opens the path with the expression document type.
        if (getDocument() != null
                && getDocument().onOpenDocument(DocType.expr(), path))
            onUpdate();
    }
    public synchronized void saveZedSource() {
        if (getDocument() != null)
            saveZedSource(getDocument().getPathName());
    }
    public synchronized void saveZedSource(String path) {
        if (getDocument() != null)
            getDocument().onSaveDocument(DocType.expr(), path);
    }

    /* Document Controls and Interface ***************************************/
    public synchronized boolean isEmpty() {
        // A missing document counts as empty.
        if (getDocument() != null)
            return getDocument().isEmpty();
        else
            return true;
    }
    public synchronized void setEmpty() {
        if (getDocument() != null)
            getDocument().setEmpty();
    }
    public synchronized Clipboard getClipboard() {
        // Clipboard access passes through to the view; without one, get returns null and set does
        // nothing.
        if (getView() != null)
            return getView().getClipboard();
        else
            return null;
    }
    public synchronized void setClipboard(Clipboard clipboard) {
        if (getView() != null)
            getView().setClipboard(clipboard);
    }

    /* MathML Controls and Interface ******************************************/
    public synchronized String getMmlContent(Node node) {
        // Every MathML getter overload resolves its node and ends here, so a missing view yields
        // an empty string for all of them.
        if (getView() != null)
            return getView().getMmlContent(node);
        else
            return "";
    }
    public synchronized String getMmlContent() {
        // The root element serves as the node for whole-document content.
        return getMmlContent(getDocumentElement());
    }
    public synchronized String getMmlCurrent() {
        return getMmlContent(getCurrentNode());
    }
    public synchronized String getMmlContentByPosition(String position) {
        return getMmlContent(getNode(position));
    }
    public synchronized String getMmlContentById(String id) {
        return getMmlContent(getElementById(id));
    }
    public synchronized String getMmlContent(int x, int y) {
        return getMmlContent(getNode(x, y));
    }
    public synchronized String getMmlContent(int x1, int y1,
            int x2, int y2) {
        return getMmlContent(getNode(x1, y1, x2, y2));
    }
    public synchronized void setMmlContent(Node node, String content) {
        // onUpdate follows each write made through a view; with no view neither the write nor the
        // update happens.
        if (getView() != null) {
            getView().setMmlContent(node, content);
            onUpdate();
        }
    }
    public synchronized void setMmlContent(String content) {
        setMmlContent(getDocumentElement(), content);
    }
    public synchronized void setMmlCurrent(String content) {
        setMmlContent(getCurrentNode(), content);
    }
    public synchronized void setMmlContentByPosition(String position,
            String content) {
        setMmlContent(getNode(position), content);
    }
    public synchronized void setMmlContentById(String id, String content) {
        setMmlContent(getElementById(id), content);
    }
    public synchronized void setMmlContent(int x, int y,
            String content) {
        setMmlContent(getNode(x, y), content);
    }
    public synchronized void setMmlContent(int x1, int y1,
            int x2, int y2, String content) {
        setMmlContent(getNode(x1, y1, x2, y2), content);
    }

    /* ZED Controls and Interface ********************************************/
    public synchronized String getZedContent(Node node) {
        // The ZED content getters mirror the MathML ones and likewise return an empty string
        // without a view.
        if (getView() != null)
            return getView().getZedContent(node);
        else
            return "";
    }
    public synchronized String getZedContent() {
        return getZedContent(getDocumentElement());
    }
    public synchronized String getZedCurrent() {
        return getZedContent(getCurrentNode());
    }
    public synchronized String getZedContentByPosition(String position) {
        return getZedContent(getNode(position));
    }
    public synchronized String getZedContentById(String id) {
        return getZedContent(getElementById(id));
    }
    public synchronized String getZedContent(int x, int y) {
        return getZedContent(getNode(x, y));
    }
    public synchronized String getZedContent(int x1, int y1,
            int x2, int y2) {
        return getZedContent(getNode(x1, y1, x2, y2));
    }
    public synchronized void setZedContent(Node node, String content) {
        // As with MathML, onUpdate runs only after the view has taken the new ZED content.
        if (getView() != null) {
            getView().setZedContent(node, content);
            onUpdate();
        }
    }
    public synchronized void setZedContent(String content) {
        setZedContent(getDocumentElement(), content);
    }
    public synchronized void setZedCurrent(String content) {
        setZedContent(getCurrentNode(), content);
    }
    public synchronized void setZedContentByPosition(String position,
            String content) {
        setZedContent(getNode(position), content);
    }
    public synchronized void setZedContentById(String id, String content) {
        setZedContent(getElementById(id), content);
    }
    public synchronized void setZedContent(int x, int y,
            String content) {
        setZedContent(getNode(x, y), content);
    }
    public synchronized void setZedContent(int x1, int y1,
            int x2, int y2, String content) {
        setZedContent(getNode(x1, y1, x2, y2), content);
    }
    public synchronized String getZedPresent(Node node) {
        // The presentation getters offer root, position, id and coordinate variants only; there is
        // no current-node variant.
        if (getView() != null)
            return getView().getZedPresent(node);
        else
            return "";
    }
    public synchronized String getZedPresent() {
        return getZedPresent(getDocumentElement());
    }
    public synchronized String getZedPresentByPosition(String position) {
        return getZedPresent(getNode(position));
    }
    public synchronized String getZedPresentById(String id) {
        return getZedPresent(getElementById(id));
    }
    public synchronized String getZedPresent(int x, int y) {
        return getZedPresent(getNode(x, y));
    }
    public synchronized String getZedPresent(int x1, int y1,
            int x2, int y2) {
        return getZedPresent(getNode(x1, y1, x2, y2));
    }
    public synchronized void setZedPresent(Node node, String content) {
        // Presentation writes also reach onUpdate only when a view exists.
        if (getView() != null) {
            getView().setZedPresent(node, content);
            onUpdate();
        }
    }
    public synchronized void setZedPresent(String content) {
        setZedPresent(getDocumentElement(), content);
    }
    public synchronized void setZedPresentByPosition(String position,
            String content) {
        setZedPresent(getNode(position), content);
    }
    public synchronized void setZedPresentById(String id, String content) {
        setZedPresent(getElementById(id), content);
    }
    public synchronized void setZedPresent(int x, int y,
            String content) {
        setZedPresent(getNode(x, y), content);
    }
    public synchronized void setZedPresent(int x1, int y1,
            int x2, int y2, String content) {
        setZedPresent(getNode(x1, y1, x2, y2), content);
    }
}

// EOF ///////////////////////////////////////////////////////////////////////
