/*
 * Hosts a MathML renderer inside an applet and forwards almost every IMathEXRenderer call to the
 * renderer of the GenView held in the view field. Each guarded delegate returns null, 0, false or
 * an empty string, or does nothing, while no view is set. The applet lifecycle drives setup: init
 * lets a subclass build the view in createApp, creates a GenQueue, then configures focus, reads
 * applet parameters and starts the view; start and stop pass through to the queue, and destroy
 * tears down in reverse. Page callbacks named by parameters (onload, onclick, update, submit) are
 * handed to the queue as command strings. The params and onload flags keep these from firing
 * before the parameters are applied and the onload command has run once.
 */
package com.jallanix.common.applet;

import com.jallanix.common.framework.DocType;
import com.jallanix.common.framework.GenApp;
import com.jallanix.common.framework.GenView;
import com.jallanix.common.framework.HierarchyAdapter;
import com.jallanix.renderer.component.IMathEXRenderer;
import com.jallanix.renderer.component.IMathEXText;
import com.jallanix.renderer.component.event.MathEXListener;

import java.applet.AppletContext;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.net.URL;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GenApplet extends GenText implements IMathEXRenderer {

	private static final long serialVersionUID = 1L;

	/**
	 * Compile-time switch; while false, every debug() call is a no-op, and when true, trace
	 * messages go through GenApp.error.
	 */
	private static final boolean debug = false;

	/**
	 * Changed only through setView; while null, hasRenderer is false and every guarded delegate
	 * falls back to its default result.
	 */
	private GenView view = null;
	/**
	 * Created in init, started and stopped with the applet, and set back to null in destroy;
	 * resize and evalCommand check for null, so calls made after destroy are dropped.
	 */
	private GenQueue queue = null;

	/**
	 * Becomes true only as the last step of getParameters; onStart returns early until then, so
	 * the onload command cannot run before the parameters, including the content, are applied.
	 */
	private boolean params = false;
	/**
	 * Set by the first onStart that gets past the params check; it keeps the onload command from
	 * firing twice and gates the click, update, submit and redraw callbacks.
	 */
	private boolean onload = false;
	/**
	 * Last message passed to showStatus; because it starts empty, an empty message is skipped
	 * until some other message has been shown.
	 */
	private String status = "";

	private static void error(String comment) {
		GenApp.error(comment);
	}

	@SuppressWarnings("unused")
	private void debug(String comment) {
		if (debug) error(comment);
	}
	
	/**
	 * createApp must leave a view in place through setView, because createApplet dereferences the
	 * view without a null check; the queue exists before createApplet reads parameters and starts
	 * the view.
	 */
	public void init() {
		debug(">init");
		super.init();
			createApp();
			createQueue();
			createApplet();
		debug("<init");
	}

	/**
	 * Reverses init: the view is removed from its GenApp while the queue still exists, then the
	 * queue reference is dropped, and the superclass is torn down last.
	 */
	public void destroy() {
		debug(">destroy");
			destroyApplet();
			destroyQueue();
		super.destroy();
		debug("<destroy");
	}

	/**
	 * The superclass starts first and the queue second; stop undoes this in the opposite order, so
	 * the queue only runs while the superclass is started.
	 */
	public void start() {
		debug(">start");
		super.start();
			startQueue();
		debug("<start");
	}

	public void stop() {
		debug(">stop");
			stopQueue();
		super.stop();
		debug("<stop");
	}

	/**
	 * The base version asserts false, so it fails when assertions are enabled and does nothing
	 * otherwise; subclasses override it and must call setView, or createApplet will fail on the
	 * null view.
	 */
	protected void createApp() {
		assert(false);
	}

	/**
	 * The applet itself gives up focus so that the view receives it, with traversal keys disabled
	 * and the traversal policy tied to the parent window. Parameters are read before view.onStart.
	 * The hierarchy listener removes itself after its first event, so resume and redraw run once,
	 * on the first hierarchy change after setup.
	 */
	protected void createApplet() {
		GenView view = getGenView();
		setFocusable(false);
		view.disableFocusTraversalKeys();
		view.setFocusTraversalPolicy(view.getParentWindow());
		getParameters();
		view.onStart();
		addHierarchyListener(new HierarchyAdapter() {
			public void hierarchyChanged(HierarchyEvent e) {
				resume(); redraw();
				e.getComponent().removeHierarchyListener(this);
			}
		});
	}

	/**
	 * Needs the view to still be set, since both the GenApp lookup and the removed view come from
	 * it.
	 */
	private void destroyApplet() {
		getGenApp().removeView(getGenView());
	}

	private void createQueue() {
		queue = GenQueue.createQueue(this);
	}

	private void startQueue() {
		queue.startQueue();
	}

	private void stopQueue() {
		queue.stopQueue();
	}

	/**
	 * Only drops the reference and does not stop the queue; in the applet lifecycle stop, and so
	 * stopQueue, runs before destroy.
	 */
	private void destroyQueue() {
		queue = null;
	}

	private GenApp getGenApp() {
		return getGenView().getGenApp();
	}

	protected GenView getGenView() {
		return view;
	}

	protected void setView(GenView view) {
		this.view = view;
	}

	/**
	 * True exactly when a view is set; it does not check whether the view's renderer is itself
	 * non-null.
	 */
	protected boolean hasRenderer() {
		return (getGenView() != null);
	}

	protected IMathEXRenderer getRenderer() {
		return getGenView().getRenderer();
	}

	/**
	 * The text renderer is the same renderer object as getRenderer returns, seen through the
	 * IMathEXText type.
	 */
	protected boolean hasTextRenderer() {
		return hasRenderer();
	}

	protected IMathEXText getTextRenderer() {
		return getGenView().getRenderer();
	}

	private GenQueue getGenQueue() {
		return queue;
	}

	/**
	 * These three sizes feed fireRedraw; they call getRenderer without the hasRenderer guard, and
	 * subclasses can override them to size the container from other measures.
	 */
	protected int getResizeHeight() {
		return getRenderer().getMathHeight();
	}

	protected int getResizeDepth() {
		return getRenderer().getMathDepth();
	}

	protected int getResizeWidth() {
		return getRenderer().getMathWidth();
	}

	protected void onCreate() {}

	/**
	 * Example: if onStart runs before getParameters has finished, it returns at once; after that,
	 * the first call runs the onload command, if one is given, and sets the flag. The flag is set
	 * even with no onload parameter, so the other callbacks still work.
	 */
	protected void onStart() {
		if (!params) return;
		if (!onload) fireOnload();
		onload = true;
	}

	/**
	 * Click, update and submit commands are only evaluated once the onload step has run.
	 */
	protected void onClick() {
		if (onload) fireOnclick();
	}

	protected void onUpdate() {
		if (onload) fireUpdate();
	}

	protected void onSubmit() {
		if (onload) fireSubmit();
	}

	/**
	 * Resizing the container is only requested when autosize is on; the getRenderer call is
	 * unguarded, so a view must be set.
	 */
	protected void onRedraw() {
		if (onload && getRenderer().getAutoSize()) fireRedraw();
	}

	/**
	 * Each fire method reads its parameter at call time and passes the string to the queue
	 * unchanged; a missing parameter means nothing is evaluated.
	 */
	private void fireOnload() {
		String command = getParameter("onload");
		if (command != null) evalCommand(command);
	}

	private void fireOnclick() {
		String command = getParameter("onclick");
		if (command != null) evalCommand(command);
	}

	private void fireUpdate() {
		String command = getParameter("update");
		if (command != null) evalCommand(command);
	}

	private void fireSubmit() {
		String command = getParameter("submit");
		if (command != null) evalCommand(command);
	}

	/**
	 * Example: height 30, depth 8, width 120 and vertical align 8 give resize(120, 38, "-8px").
	 * The container height covers the math both above and below its baseline, and the alignment
	 * value is negated and given a px unit.
	 */
	private void fireRedraw() {
		// Get Absolute Height, Depth and Valign Offset
		int height = getResizeHeight();
		int depth = getResizeDepth();
		int width = getResizeWidth();
		int valign = getVerticalAlign();
		// Resize Applet Container
		resize(width, height + depth, (-valign) + "px");
	}

	/**
	 * Without a queue, before init or after destroy, the resize request is silently dropped.
	 */
	private void resize(int width, int height, String valign) {
		if (getGenQueue()!=null)
		getGenQueue().resize(width, height, valign);
	}

	/**
	 * Same null guard as resize: with no queue the command is not evaluated.
	 */
	private void evalCommand(String command) {
		if (getGenQueue()!=null)
		getGenQueue().evaluate(command);
	}

	/**
	 * DocType.getParameters runs before any individual parameter is applied. Each parameter below
	 * is optional and skipped when absent. Styling and size settings come first, then the content,
	 * then settings that refer to the content.
	 */
	protected void getParameters() {
		DocType.getParameters(this, this);
		String autosize = getParameter("autosize");
		// Boolean.valueOf yields true only for "true" in any letter case; "yes", "1" or "on" all
		// give false. setAutoSize and setAutoAlign also update the view and redraw.
		if (autosize != null) setAutoSize(Boolean.valueOf(autosize));
		String autoalign = getParameter("autoalign");
		if (autoalign != null) setAutoAlign(Boolean.valueOf(autoalign));
		String antialias = getParameter("antialias");
		if (antialias != null) setAntiAlias(Boolean.valueOf(antialias));
		String scrollbar = getParameter("scrollbar");
		if (scrollbar != null) enableScrollBars(Boolean.valueOf(scrollbar));
		String fontscale = getParameter("fontscale");
		if (fontscale != null) enableFontScale(Boolean.valueOf(fontscale));
		String fontsize = getParameter("fontsize");
		// setFontSize is an alias that sets the math font size.
		if (fontsize != null) setFontSize(fontsize);
		String scriptminsize = getParameter("scriptminsize");
		if (scriptminsize != null) setScriptMinSize(scriptminsize);
		String background = getParameter("background");
		if (background != null) setMathBackground(background);
		String color = getParameter("color");
		if (color != null) setMathColor(color);
		String error = getParameter("error");
		if (error != null) setMathErrorColor(error);
		String fontweight = getParameter("fontweight");
		if (fontweight != null) setMathFontWeight(fontweight);
		String fontstyle = getParameter("fontstyle");
		if (fontstyle != null) setMathFontStyle(fontstyle);
		// Content is loaded from the named source first; an inline MmlPresent string given as well
		// is set after it, and setMmlPresent calls onUpdate, which does nothing yet because onload
		// is still false.
		String mmlsource = getParameter("MmlSource");
		if (mmlsource != null) loadMmlSource(mmlsource);
		String mmlpresent = getParameter("MmlPresent");
		if (mmlpresent != null) setMmlPresent(mmlpresent);
		// display is an attribute of the content's math element, so it follows the content.
		String display = getParameter("display");
		if (display != null) setMathDisplay(display);
		// The position is set after the content exists, so it refers to the loaded or inline
		// markup.
		String mmlposition = getParameter("MmlPosition");
		if (mmlposition != null) setMmlPosition(mmlposition);
		// All done ...
		params = true;
	}

	// Implementation of IMathEXRenderer

	public synchronized DOMImplementation getDOMImplementation() {
		// Each delegate below follows the same pattern: with a view set, the call goes to the
		// view's renderer; otherwise queries return null, 0, false or an empty string and setters
		// do nothing. Most hold the applet's monitor during the call.
		return hasRenderer() ? getRenderer().getDOMImplementation() : null;
	}
	public synchronized Document getDOMDocument() {
		return hasRenderer() ? getRenderer().getDOMDocument() : null;
	}
	public synchronized Element getDocumentElement() {
		return hasRenderer() ? getRenderer().getDocumentElement() : null;
	}
	public synchronized Element getElementById(String id) {
		return hasRenderer() ? getRenderer().getElementById(id) : null;
	}
	public synchronized int getReportLevel() {
		// The report level reads as 0 while no view is set.
		return hasRenderer() ? getRenderer().getReportLevel() : 0;
	}
	public synchronized void setReportLevel(int level) {
		if (hasRenderer()) getRenderer().setReportLevel(level);
	}
	public synchronized String getMessageReport() {
		return hasRenderer() ? getRenderer().getMessageReport() : "";
	}
	public synchronized Node parseMmlString(String source) {
		return hasRenderer() ? getRenderer().parseMmlString(source) : null;
	}
	public synchronized Node parseMmlString(String source, String mmlpos) {
		return hasRenderer() ? getRenderer().parseMmlString(source, mmlpos) : null;
	}
	public synchronized int getHeight(Node node) {
		return hasRenderer() ? getRenderer().getHeight(node) : 0;
	}
	public synchronized int getDepth(Node node) {
		return hasRenderer() ? getRenderer().getDepth(node) : 0;
	}
	public synchronized int getWidth(Node node) {
		return hasRenderer() ? getRenderer().getWidth(node) : 0;
	}
	public synchronized int getOffsetX(Node node) {
		return hasRenderer() ? getRenderer().getOffsetX(node) : 0;
	}
	public synchronized int getOffsetY(Node node) {
		return hasRenderer() ? getRenderer().getOffsetY(node) : 0;
	}
	public synchronized int getLocationX(Node node) {
		return hasRenderer() ? getRenderer().getLocationX(node) : 0;
	}
	public synchronized int getLocationY(Node node) {
		return hasRenderer() ? getRenderer().getLocationY(node) : 0;
	}
	public synchronized Rectangle getRectangle(Node node) {
		return hasRenderer() ? getRenderer().getRectangle(node) : null;
	}
	public synchronized boolean contains(Node node, int x, int y) {
		return hasRenderer() ? getRenderer().contains(node, x, y) : false;
	}
	public synchronized void invalidate(Node node) {
		if (hasRenderer()) getRenderer().invalidate(node);
	}
	public synchronized void invalidateAll(Node node) {
		if (hasRenderer()) getRenderer().invalidateAll(node);
	}
	public synchronized void invalidateAll() {
		if (hasRenderer()) getRenderer().invalidateAll();
	}
	public synchronized void compose(Node node) {
		if (hasRenderer()) getRenderer().compose(node);
	}
	public synchronized void compose() {
		if (hasRenderer()) getRenderer().compose();
	}
	/**
	 * Unlike most delegates, redraw, repaint, suspend and resume are not synchronized, so they do
	 * not take the applet's lock.
	 */
	public void redraw() {
		if (hasRenderer()) getRenderer().redraw();
	}
	public void repaint() {
		if (hasRenderer()) getRenderer().repaint();
	}
	public void suspend() {
		if (hasRenderer()) getRenderer().suspend();
	}
	public void resume() {
		if (hasRenderer()) getRenderer().resume();
	}
	/**
	 * Component listeners are kept on the applet's own listener list, unlike focus, key, mouse and
	 * motion listeners, which go to the renderer.
	 */
	public void addComponentListener(ComponentListener l) {
		super.addComponentListener(l);
	}
	public void removeComponentListener(ComponentListener l) {
		super.removeComponentListener(l);
	}
	/**
	 * Component events reach the applet's listeners only when the renderer reports component
	 * listeners enabled; with no view this is false and the event is not dispatched.
	 */
	protected void processComponentEvent(ComponentEvent e) {
		if (enableComponentListeners()) super.processComponentEvent(e);
	}
	public synchronized void enableComponentListeners(boolean enable) {
		if (hasRenderer()) getRenderer().enableComponentListeners(enable);
	}
	public synchronized void enableComponentEvents(boolean enable) {
		if (hasRenderer()) getRenderer().enableComponentEvents(enable);
	}
	public synchronized boolean enableComponentListeners() {
		return hasRenderer() ? getRenderer().enableComponentListeners() : false;
	}
	public synchronized boolean enableComponentEvents() {
		return hasRenderer() ? getRenderer().enableComponentEvents() : false;
	}
	/**
	 * The listener is registered on the renderer, not on the applet; with no view it is dropped
	 * and is not added later when a view is set.
	 */
	public void addFocusListener(FocusListener l) {
		if (hasRenderer()) getRenderer().addFocusListener(l);
	}
	public void addFocusListener(Node node, FocusListener l) {
		if (hasRenderer()) getRenderer().addFocusListener(node, l);
	}
	public void removeFocusListener(FocusListener l) {
		if (hasRenderer()) getRenderer().removeFocusListener(l);
	}
	public void removeFocusListener(Node node, FocusListener l) {
		if (hasRenderer()) getRenderer().removeFocusListener(node, l);
	}
	/**
	 * Same gate as component events: focus events are dispatched only while the renderer has focus
	 * listeners enabled.
	 */
	protected void processFocusEvent(FocusEvent e) {
		if (enableFocusListeners()) super.processFocusEvent(e);
	}
	public synchronized void enableFocusListeners(boolean enable) {
		if (hasRenderer()) getRenderer().enableFocusListeners(enable);
	}
	public synchronized void enableFocusEvents(boolean enable) {
		if (hasRenderer()) getRenderer().enableFocusEvents(enable);
	}
	public synchronized boolean enableFocusListeners() {
		return hasRenderer() ? getRenderer().enableFocusListeners() : false;
	}
	public synchronized boolean enableFocusEvents() {
		return hasRenderer() ? getRenderer().enableFocusEvents() : false;
	}
	public void addKeyListener(KeyListener l) {
		if (hasRenderer()) getRenderer().addKeyListener(l);
	}
	public void addKeyListener(Node node, KeyListener l) {
		if (hasRenderer()) getRenderer().addKeyListener(node, l);
	}
	public void removeKeyListener(KeyListener l) {
		if (hasRenderer()) getRenderer().removeKeyListener(l);
	}
	public void removeKeyListener(Node node, KeyListener l) {
		if (hasRenderer()) getRenderer().removeKeyListener(node, l);
	}
	/**
	 * Key events reach listeners only while the renderer has key listeners enabled; the mouse and
	 * motion overrides below follow the same rule.
	 */
	protected void processKeyEvent(KeyEvent e) {
		if (enableKeyListeners()) super.processKeyEvent(e);
	}
	public synchronized void enableKeyListeners(boolean enable) {
		if (hasRenderer()) getRenderer().enableKeyListeners(enable);
	}
	public synchronized void enableKeyEvents(boolean enable) {
		if (hasRenderer()) getRenderer().enableKeyEvents(enable);
	}
	public synchronized boolean enableKeyListeners() {
		return hasRenderer() ? getRenderer().enableKeyListeners() : false;
	}
	public synchronized boolean enableKeyEvents() {
		return hasRenderer() ? getRenderer().enableKeyEvents() : false;
	}
	public void addMouseListener(MouseListener l) {
		if (hasRenderer()) getRenderer().addMouseListener(l);
	}
	public void addMouseListener(Node node, MouseListener l) {
		if (hasRenderer()) getRenderer().addMouseListener(node, l);
	}
	public void removeMouseListener(MouseListener l) {
		if (hasRenderer()) getRenderer().removeMouseListener(l);
	}
	public void removeMouseListener(Node node, MouseListener l) {
		if (hasRenderer()) getRenderer().removeMouseListener(node, l);
	}
	protected void processMouseEvent(MouseEvent e) {
		if (enableMouseListeners()) super.processMouseEvent(e);
	}
	public synchronized void enableMouseListeners(boolean enable) {
		if (hasRenderer()) getRenderer().enableMouseListeners(enable);
	}
	public synchronized void enableMouseEvents(boolean enable) {
		if (hasRenderer()) getRenderer().enableMouseEvents(enable);
	}
	public synchronized boolean enableMouseListeners() {
		return hasRenderer() ? getRenderer().enableMouseListeners() : false;
	}
	public synchronized boolean enableMouseEvents() {
		return hasRenderer() ? getRenderer().enableMouseEvents() : false;
	}
	public void addMouseMotionListener(MouseMotionListener l) {
		if (hasRenderer()) getRenderer().addMouseMotionListener(l);
	}
	public void addMouseMotionListener(Node node, MouseMotionListener l) {
		if (hasRenderer()) getRenderer().addMouseMotionListener(node, l);
	}
	public void removeMouseMotionListener(MouseMotionListener l) {
		if (hasRenderer()) getRenderer().removeMouseMotionListener(l);
	}
	public void removeMouseMotionListener(Node node, MouseMotionListener l) {
		if (hasRenderer()) getRenderer().removeMouseMotionListener(node, l);
	}
	protected void processMouseMotionEvent(MouseEvent e) {
		if (enableMouseMotionListeners()) super.processMouseMotionEvent(e);
	}
	public synchronized void enableMouseMotionListeners(boolean enable) {
		if (hasRenderer()) getRenderer().enableMouseMotionListeners(enable);
	}
	public synchronized void enableMouseMotionEvents(boolean enable) {
		if (hasRenderer()) getRenderer().enableMouseMotionEvents(enable);
	}
	public synchronized boolean enableMouseMotionListeners() {
		return hasRenderer() ? getRenderer().enableMouseMotionListeners() : false;
	}
	public synchronized boolean enableMouseMotionEvents() {
		return hasRenderer() ? getRenderer().enableMouseMotionEvents() : false;
	}
	public synchronized void enableDragEvents(boolean enable) {
		if (hasRenderer()) getRenderer().enableDragEvents(enable);
	}
	public synchronized boolean enableDragEvents() {
		return hasRenderer() ? getRenderer().enableDragEvents() : false;
	}
	/**
	 * One MathEXListener serves as all five listener types; the component part goes to the applet
	 * and the other four go to the renderer, so with no view only the component part is
	 * registered.
	 */
	public synchronized void addMathEXListener(MathEXListener l) {
		addComponentListener(l);
		addFocusListener(l);
		addKeyListener(l);
		addMouseListener(l);
		addMouseMotionListener(l);
	}
	/**
	 * Mirrors addMathEXListener, removing the component part from the applet and the rest from the
	 * renderer.
	 */
	public synchronized void removeMathEXListener(MathEXListener l) {
		removeComponentListener(l);
		removeFocusListener(l);
		removeKeyListener(l);
		removeMouseListener(l);
		removeMouseMotionListener(l);
	}
	public synchronized void enableMathEXListeners(boolean enable) {
		if (hasRenderer()) getRenderer().enableMathEXListeners(enable);
	}
	public synchronized void enableMathEXEvents(boolean enable) {
		if (hasRenderer()) getRenderer().enableMathEXEvents(enable);
	}
	public synchronized boolean enableMathEXListeners() {
		return hasRenderer() ? getRenderer().enableMathEXListeners() : false;
	}
	public synchronized boolean enableMathEXEvents() {
		return hasRenderer() ? getRenderer().enableMathEXEvents() : false;
	}
	public synchronized void showAboutBox() {
		if (hasRenderer()) getRenderer().showAboutBox();
	}
	/**
	 * Repeated messages are skipped: showing "Ready" twice calls showStatus once, and a null
	 * message never changes the status.
	 */
	public synchronized void showStatusLine(String message) {
		if (message!=null && !status.equals(message)) {
			status = message;
			showStatus(message);
		}
	}
	/**
	 * The location is resolved through the GenApp, which needs the view set; when it resolves to
	 * null nothing happens, otherwise the page opens in the "_blank" target.
	 */
	public synchronized void showDocument(String location) {
		URL url = getGenApp().resolveURL(location);
		if (url!=null) {
			AppletContext context = getAppletContext();
			context.showDocument(url, "_blank");
		}
	}
	public synchronized void enableScrollBars(boolean enable) {
		if (hasRenderer()) getRenderer().enableScrollBars(enable);
	}
	public synchronized void enableFontScale(boolean enable) {
		if (hasRenderer()) getRenderer().enableFontScale(enable);
	}
	public synchronized String getVersion() {
		return hasRenderer() ? getRenderer().getVersion() : "";
	}
	public synchronized BufferedImage getImage() {
		return hasRenderer() ? getRenderer().getImage() : null;
	}
	public synchronized String getPostscript() {
		return hasRenderer() ? getRenderer().getPostscript() : null;
	}
	public synchronized boolean getAutoSize() {
		return hasRenderer() ? getRenderer().getAutoSize() : false;
	}
	/**
	 * Besides setting the renderer flag, the view is told to update and the math is redrawn, so
	 * the new sizing takes effect at once.
	 */
	public synchronized void setAutoSize(boolean enable) {
		if (hasRenderer()) {
			getRenderer().setAutoSize(enable);
			getGenView().onUpdate();
			redraw();
		}
	}
	public synchronized boolean getAutoAlign() {
		return hasRenderer() ? getRenderer().getAutoAlign() : false;
	}
	public synchronized void setAutoAlign(boolean enable) {
		if (hasRenderer()) {
			getRenderer().setAutoAlign(enable);
			getGenView().onUpdate();
			redraw();
		}
	}
	/**
	 * Read by fireRedraw to offset the container; it is 0 while no view is set.
	 */
	public synchronized int getVerticalAlign() {
		return hasRenderer() ? getRenderer().getVerticalAlign() : 0;
	}
	public synchronized void setVerticalAlign(int valign) {
		if (hasRenderer()) getRenderer().setVerticalAlign(valign);
	}
	public synchronized boolean getAntiAlias() {
		return hasRenderer() ? getRenderer().getAntiAlias() : false;
	}
	public synchronized void setAntiAlias(boolean enable) {
		if (hasRenderer()) getRenderer().setAntiAlias(enable);
	}
	public synchronized String getAntiAliasFontSize() {
		return hasRenderer() ? getRenderer().getAntiAliasFontSize() : "";
	}
	public synchronized void setAntiAliasFontSize(String size) {
		if (hasRenderer()) getRenderer().setAntiAliasFontSize(size);
	}
	/**
	 * Font size is an alias for the math font size; without a view it reads as an empty string.
	 */
	public synchronized String getFontSize() {
		return getMathFontSize();
	}
	public synchronized void setFontSize(String size) {
		setMathFontSize(size);
	}
	public synchronized String getMathAttribute(Element element, String name) {
		return hasRenderer() ? getRenderer().getMathAttribute(element, name) : "";
	}
	public synchronized void setMathAttribute(Element element, String name, String value) {
		if (hasRenderer()) getRenderer().setMathAttribute(element, name, value);
	}
	public synchronized int getMathHeight() {
		return hasRenderer() ? getRenderer().getMathHeight() : 0;
	}
	public synchronized int getMathDepth() {
		return hasRenderer() ? getRenderer().getMathDepth() : 0;
	}
	public synchronized int getMathWidth() {
		return hasRenderer() ? getRenderer().getMathWidth() : 0;
	}
	public synchronized String getMathBackground() {
		return hasRenderer() ? getRenderer().getMathBackground() : "";
	}
	public synchronized void setMathBackground(String color) {
		if (hasRenderer()) getRenderer().setMathBackground(color);
	}
	public synchronized String getMathColor() {
		return hasRenderer() ? getRenderer().getMathColor() : "";
	}
	public synchronized void setMathColor(String color) {
		if (hasRenderer()) getRenderer().setMathColor(color);
	}
	public synchronized String getMathErrorColor() {
		return hasRenderer() ? getRenderer().getMathErrorColor() : "";
	}
	public synchronized void setMathErrorColor(String color) {
		if (hasRenderer()) getRenderer().setMathErrorColor(color);
	}
	public synchronized String getMathDisplay() {
		return hasRenderer() ? getRenderer().getMathDisplay() : "";
	}
	public synchronized void setMathDisplay(String display) {
		if (hasRenderer()) getRenderer().setMathDisplay(display);
	}
	public synchronized String getMathFontSize() {
		return hasRenderer() ? getRenderer().getMathFontSize() : "";
	}
	public synchronized void setMathFontSize(String size) {
		if (hasRenderer()) getRenderer().setMathFontSize(size);
	}
	public synchronized String getMathFontWeight() {
		return hasRenderer() ? getRenderer().getMathFontWeight() : "";
	}
	public synchronized void setMathFontWeight(String weight) {
		if (hasRenderer()) getRenderer().setMathFontWeight(weight);
	}
	public synchronized String getMathFontStyle() {
		return hasRenderer() ? getRenderer().getMathFontStyle() : "";
	}
	public synchronized void setMathFontStyle(String style) {
		if (hasRenderer()) getRenderer().setMathFontStyle(style);
	}
	public synchronized String getScriptMinSize() {
		return hasRenderer() ? getRenderer().getScriptMinSize() : "";
	}
	public synchronized void setScriptMinSize(String size) {
		if (hasRenderer()) getRenderer().setScriptMinSize(size);
	}
	public void resetInputImages() {
		if (hasRenderer()) getRenderer().resetInputImages();
	}
	public synchronized void loadMmlSource() {
		if (hasRenderer()) getRenderer().loadMmlSource();
	}
	public synchronized void loadMmlSource(String filename) {
		if (hasRenderer()) getRenderer().loadMmlSource(filename);
	}
	public synchronized void saveMmlSource() {
		if (hasRenderer()) getRenderer().saveMmlSource();
	}
	public synchronized void saveMmlSource(String filename) {
		if (hasRenderer()) getRenderer().saveMmlSource(filename);
	}
	public synchronized Node getNode(String id) {
		return hasRenderer() ? getRenderer().getNode(id) : null;
	}
	public synchronized Node getNode(int x, int y) {
		return hasRenderer() ? getRenderer().getNode(x, y) : null;
	}
	public synchronized Node getNode(int x1, int y1, int x2, int y2) {
		return hasRenderer() ? getRenderer().getNode(x1, y1, x2, y2) : null;
	}
	public synchronized NodeList getNodeList(int x, int y) {
		return hasRenderer() ? getRenderer().getNodeList(x, y) : null;
	}
	public synchronized Node getCurrentNode() {
		return hasRenderer() ? getRenderer().getCurrentNode() : null;
	}
	public synchronized void setCurrentNode(Node node) {
		if (hasRenderer()) getRenderer().setCurrentNode(node);
	}
	public synchronized void moveCurrentNode(String key) {
		if (hasRenderer()) getRenderer().moveCurrentNode(key);
	}
	/**
	 * These two are not guarded by hasRenderer: they read the view's mouse point directly, so a
	 * view must be set.
	 */
	public synchronized int getMouseX() {
		return getGenView().getMousePoint().x;
	}
	public synchronized int getMouseY() {
		return getGenView().getMousePoint().y;
	}
	public synchronized String getMmlPosition(Node node) {
		return hasRenderer() ? getRenderer().getMmlPosition(node) : "";
	}
	public synchronized String getMmlPosition() {
		return hasRenderer() ? getRenderer().getMmlPosition() : "";
	}
	public synchronized String getMmlPosition(int x, int y) {
		return hasRenderer() ? getRenderer().getMmlPosition(x, y) : "";
	}
	public synchronized String getMmlPosition(int x1, int y1, int x2, int y2) {
		return hasRenderer() ? getRenderer().getMmlPosition(x1, y1, x2, y2) : "";
	}
	public synchronized String getMmlPositionById(Node node) {
		return hasRenderer() ? getRenderer().getMmlPositionById(node) : "";
	}
	public synchronized String getMmlPositionById() {
		return hasRenderer() ? getRenderer().getMmlPositionById() : "";
	}
	public synchronized String getMmlPositionById(int x, int y) {
		return hasRenderer() ? getRenderer().getMmlPositionById(x, y) : "";
	}
	public synchronized String getMmlPositionById(int x1, int y1, int x2, int y2) {
		return hasRenderer() ? getRenderer().getMmlPositionById(x1, y1, x2, y2) : "";
	}
	/**
	 * Moving the position does not call onUpdate, so no update command is evaluated.
	 */
	public synchronized void setMmlPosition(String position) {
		if (hasRenderer()) getRenderer().setMmlPosition(position);
	}
	public synchronized void setMmlPositionById(String id) {
		if (hasRenderer()) getRenderer().setMmlPositionById(id);
	}
	public synchronized void setMmlPosition(int x, int y) {
		if (hasRenderer()) getRenderer().setMmlPosition(x, y);
	}
	public synchronized void setMmlPosition(int x1, int y1, int x2, int y2) {
		if (hasRenderer()) getRenderer().setMmlPosition(x1, y1, x2, y2);
	}
	public synchronized String getMmlPresent(Node node) {
		return hasRenderer() ? getRenderer().getMmlPresent(node) : "";
	}
	public synchronized String getMmlPresent() {
		return hasRenderer() ? getRenderer().getMmlPresent() : "";
	}
	public synchronized String getMmlCurrent() {
		return hasRenderer() ? getRenderer().getMmlCurrent() : "";
	}
	public synchronized String getMmlPresentByPosition(String mmlpos) {
		return hasRenderer() ? getRenderer().getMmlPresentByPosition(mmlpos) : "";
	}
	public synchronized String getMmlPresentById(String id) {
		return hasRenderer() ? getRenderer().getMmlPresentById(id) : "";
	}
	public synchronized String getMmlPresent(int x, int y) {
		return hasRenderer() ? getRenderer().getMmlPresent(x, y) : "";
	}
	public synchronized String getMmlPresent(int x1, int y1, int x2, int y2) {
		return hasRenderer() ? getRenderer().getMmlPresent(x1, y1, x2, y2) : "";
	}
	/**
	 * Each setMmlPresent variant calls onUpdate after changing the content, which evaluates the
	 * update command once the onload step has run.
	 */
	public synchronized void setMmlPresent(Node node, String mml) {
		if (hasRenderer()) {
			getRenderer().setMmlPresent(node, mml);
			onUpdate();
		}
	}
	public synchronized void setMmlPresent(String mml) {
		if (hasRenderer()) {
			getRenderer().setMmlPresent(mml);
			onUpdate();
		}
	}
	/**
	 * Unlike the setMmlPresent variants, this setter does not call onUpdate, so no update command
	 * is evaluated.
	 */
	public synchronized void setMmlCurrent(String mml) {
		if (hasRenderer()) getRenderer().setMmlCurrent(mml);
	}
	public synchronized void setMmlPresentByPosition(String mmlpos, String mml) {
		if (hasRenderer()) {
			getRenderer().setMmlPresentByPosition(mmlpos, mml);
			onUpdate();
		}
	}
	public synchronized void setMmlPresentById(String id, String mml) {
		if (hasRenderer()) {
			getRenderer().setMmlPresentById(id, mml);
			onUpdate();
		}
	}
	public synchronized void setMmlPresent(int x, int y, String mml) {
		if (hasRenderer()) {
			getRenderer().setMmlPresent(x, y, mml);
			onUpdate();
		}
	}
	public synchronized void setMmlPresent(int x1, int y1, int x2, int y2, String mml) {
		if (hasRenderer()) {
			getRenderer().setMmlPresent(x1, y1, x2, y2, mml);
			onUpdate();
		}
	}

}
