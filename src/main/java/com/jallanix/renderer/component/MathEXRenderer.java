/*
 * Hosts a rendered markup document in a Swing container. Construction builds a shared application
 * object, a document, and a view over that document, then a parser on the document and a composer
 * on the view; nearly every public method forwards to one of these or to the view's drawing
 * context. The drawing surface is an inner panel that paints the context's image. It sits either
 * directly in this container or inside a scroll pane, and its mouse and component events are
 * passed up to this renderer. Listeners for single nodes are kept in a vector of NodeListener
 * wrappers, which are rebuilt whenever the current node changes. Rendering stays suspended from
 * setup until the renderer first joins a component hierarchy.
 */
package com.jallanix.renderer.component;

import com.jallanix.colors.ColorSymbol;
import com.jallanix.common.framework.DocType;
import com.jallanix.common.framework.GenView;
import com.jallanix.common.framework.HierarchyAdapter;
import com.jallanix.common.nodes.NodePrint;
import com.jallanix.common.nodes.NodeSymbol;
import com.jallanix.common.nodes.XmlReport;
import com.jallanix.renderer.applet.MathEXApp;
import com.jallanix.renderer.component.event.MathEXListener;
import com.jallanix.renderer.component.event.NodeListener;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.framework.ZGenApp;
import com.jallanix.renderer.framework.ZGenDoc;
import com.jallanix.renderer.framework.ZGenView;
import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.mathml.MmlElement;
import com.jallanix.renderer.nodes.mathml.MmlMaction;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitAttrib;
import com.jallanix.units.UnitSymbol;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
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

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A class or group of classes that implements an 
 * <em>ActiveX&#0153;</em>
 * -like control for rendering
 * <em>XHTML&#0153;</em>
 * ,
 * Cascading Style Sheets&#0153;
 * (<em>CSS</em>&#0153;)
 * , and 
 * <em>MathML&#0153;</em>
 * markup in a
 * <em>Java&#0153;</em>
 * environment.
 */
public class MathEXRenderer extends MathEXText implements IMathEXRenderer {
        private static final long serialVersionUID = 1L;

    protected static void main (String[] args) {
    }

    /**
     * Uses the math document type, so a renderer built with no arguments starts as a MathML
     * document.
     */
    public MathEXRenderer() {
        this(DocType.math());
    }

    /**
     * All constructors end here, and createMembers builds the complete object graph before any
     * other method can be used.
     */
    protected MathEXRenderer(int docType) {
        createMembers(docType);
    }
    /**
     * @param publicId is a 
     * formal Public Identifier
     * (<em>PUBLIC</em>)
     * for a 
     * <em>Document Type Description</em>.
     */
    public MathEXRenderer(String publicId) {
        // DocType maps the public identifier to the integer document type that the int constructor
        // expects.
        this(DocType.getPublicIdDocumentType(publicId));
    }

    /**
     * Order matters here. The view must be stored before the parser and composer are created,
     * because createParser reaches the document through getView() and createCompose passes
     * getView(), and getView asserts that the view is non-null. The scroll pane and drawing
     * component must exist before enableScrollBars reads them through their asserting getters.
     */
    protected void createMembers(int docType) {
        // Hidden while the members are wired up; it becomes visible again only after the view is
        // active and the listener vector exists.
        setVisible(false);
        ZGenApp app = createApp();
        ZGenDoc doc = createDocument(app);
            // The document type is set before the view is created over this document.
            doc.setDocumentType(docType);
        ZGenView view = createView(doc);
            view.setRenderer(this);
            setView(view);
        setParser(createParser());
        setCompose(createCompose());
            // Suspends the composer so no rendering happens during the rest of setup. The one-shot
            // hierarchy listener at the end of this method makes the matching resume call.
            suspend();
            setScrollPane(createScrollPane());
            setComponent(createComponent());
            // BorderLayout makes whichever child enableScrollBars adds, the panel or the scroll
            // pane, fill this container.
            setLayout(new BorderLayout());
            // Registers the view for component, focus, key, mouse and motion events on this
            // renderer. Because the view is a GenView, addMathEXListener first removes it as a
            // mouse listener, so it is never registered twice for mouse events.
            addMathEXListener(view);
            setOpaque(true);
            setBackground(Color.white);
            setForeground(Color.black);
            // Reads the startup settings from the application's "renderer.overflow" section
            // (scrollbar and fontscale flags) and its "renderer.antialias" section (enable flag
            // and font size).
            String section = "renderer.overflow";
            enableScrollBars(app.getAppBit(section,"scrollbar"));
            enableFontScale(app.getAppBit(section,"fontscale"));
            section = "renderer.antialias";
            setAntiAlias(app.getAppBit(section,"enable"));
            // If the configured font size string does not parse as a point size, the context keeps
            // its current anti-alias size.
            setAntiAliasFontSize(app.getAppString(section,"fontsize"));
        // The document is initialised for its type, and only then is the view created and made
        // active, once the renderer, parser and composer are all in place.
        doc.onNewDocument(docType);
        view.onCreate();
        view.onActive();
            // The node listener vector exists only from here until destroyMembers sets it to null.
            // Per-node listener calls made outside that window have no list to use.
            setNodeListeners(createNodeListeners());
            setVisible(true);
        // The first hierarchy change, such as being added to a parent, resumes the composer and
        // redraws. The listener then removes itself, so the resume runs once and matches the
        // single suspend made earlier in this method.
        addHierarchyListener(new HierarchyAdapter() {
            public void hierarchyChanged(HierarchyEvent event) {
                resume();
                redraw();
                event.getComponent().removeHierarchyListener(this);
            }
        });
    }

    /**
     * The app has to be fetched before setView(null), because getApp goes through getDocument and
     * then getView. Once this method returns, any method that goes through getView fails its
     * assertion, and the parser and composer getters return null.
     */
    protected void destroyMembers() {
            ZGenApp app = getApp();
            ZGenView view = getView();
            app.removeView(view);
            view.destroy();
            setView(null);
        getParser().destroy();
            setParser(null);
        getCompose().destroy();
            setCompose(null);
            setNodeListeners(null);
    }

    /**
     * Synchronized on the class so that renderers constructed at the same time do not both run the
     * first-time setup. MathEXApp.createTheApp runs only when ZGenApp.createGenApp returns true.
     * Every renderer gets the shared instance through refer().
     */
    private static synchronized ZGenApp createTheApp() {
        if (ZGenApp.createGenApp()) {MathEXApp.createTheApp();}
        return ZGenApp.getTheApp().refer();
    }

    private ZGenApp createApp() {
        return createTheApp();
    }

    /**
     * The application is not stored here; it is reached through the view's document each time.
     */
    private ZGenApp getApp() {
        return getDocument().getApp();
    }

    private ZGenDoc createDocument(ZGenApp app) {
        return new ZGenDoc(app);
    }

    /**
     * The document is found through the view, so it is unavailable once the view has been cleared.
     */
    protected ZGenDoc getDocument() {
        return getView().getDocument();
    }

    protected ZGenView createView(ZGenDoc doc) {
        return new ZGenView(doc);
    }

    private ZGenView getView() {
        assert view != null;
            return view;
    }

    private void setView (ZGenView view) {
        this.view = view;
    }

    /**
     * The empty border removes the scroll pane's frame. A plain JPanel fills the lower-right
     * corner where the two scrollbars meet.
     */
    private JScrollPane createScrollPane() {
            JScrollPane scrollPane = new JScrollPane();
            scrollPane.setBorder(new EmptyBorder(0, 0, 0, 0));
            scrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, new JPanel());
        return scrollPane;
    }

    private JScrollPane getScrollPane() {
        assert scrollPane != null;
            return scrollPane;
    }

    private void setScrollPane (JScrollPane scrollPane) {
        this.scrollPane = scrollPane;
    }

    /**
     * Builds the drawing surface as a panel without double buffering. Its preferred, minimum and
     * maximum sizes are all the measured document size, it paints the context's rendered image,
     * and it passes mouse and component events on to this renderer.
     */
    protected Component createComponent() {
        return new JPanel(false) {
            private static final long serialVersionUID = 1L;
            // Cached last good size in pixels. It starts at 0x0 and is updated only when both
            // measured dimensions are nonzero.
            public Dimension size = new Dimension();
            // Converts the document's preferred width and its height plus depth from layout units
            // to pixels. For example, a preferred width of 1200 with height 300 and depth 100 at
            // 20 units per pixel gives 60x20. An invalid document, or a result with a zero width
            // or height, leaves the previous cached size in place.
            private Dimension getComponentSize() {
                INode domDocument = (INode)getDOMDocument();
                GenContext context = getContext();
                if (domDocument.isValid()) {
                    int unitsPerPixel = context.getUnitsPerPixel();
                    int width = domDocument.getPreferredWidth(context)/unitsPerPixel;
                    int height = (domDocument.getHeight()+domDocument.getDepth())/unitsPerPixel;
                    if ((width != 0) && (height != 0)) {size.width = width; size.height = height;}
                }
                return size;
            }
            // All three sizes are the same value, so a layout manager cannot stretch or shrink the
            // surface away from the rendered size.
            public Dimension getPreferredSize() {return getComponentSize();}
            public Dimension getMinimumSize() {return getComponentSize();}
            public Dimension getMaximumSize() {return getComponentSize();}
            // The panel's own processing runs first. The event then goes to the renderer, which
            // drops it when component listeners are disabled.
            protected void processComponentEvent(ComponentEvent event) {
                super.processComponentEvent(event);
                MathEXRenderer.this.processComponentEvent(event);
            }
            // The renderer's processMouseEvent changes the event's source to the renderer before
            // its own listeners see it.
            protected void processMouseEvent(MouseEvent event) {
                super.processMouseEvent(event);
                MathEXRenderer.this.processMouseEvent(event);
            }
            protected void processMouseMotionEvent(MouseEvent event) {
                super.processMouseMotionEvent(event);
                MathEXRenderer.this.processMouseMotionEvent(event);
            }
            public void paint(Graphics graphics) {
                // Enabling the masks here means that, from the first paint on, the panel receives
                // mouse and motion events even without listeners of its own, so it can forward
                // them to the renderer.
                enableEvents(AWTEvent.MOUSE_EVENT_MASK|AWTEvent.MOUSE_MOTION_EVENT_MASK);
                // If the context has no default background color, the panel is not filled. The
                // image is drawn unscaled at the origin, and nothing is drawn until the context
                // has produced an image.
                Color color = MathEXRenderer.this.getColor();
                if (color != null) {
                    graphics.setColor(color);
                    graphics.fillRect(0, 0, getWidth(), getHeight());
                }
                BufferedImage image = getContext().getImage();
                if (image != null) {
                    graphics.drawImage(image, 0, 0, null);
                }
            }
        };
    }

    private Component getComponent() {
        assert component != null;
            return component;
    }

    private void setComponent (Component component) {
        this.component = component;
    }

    /**
     * The parser works on the document and must be created after the view is stored.
     */
    private MathEXParse createParser() {
        return new MathEXParse(getDocument());
    }

    /**
     * Not asserted, unlike the other getters, so it simply returns null after destroyMembers.
     */
    protected MathEXParse getParser() {
        return parser;
    }

    private void setParser(MathEXParse parser) {
        this.parser = parser;
    }

    /**
     * The composer works on the view, and its metrics, invalidation and redraw calls all go
     * through it.
     */
    private MathEXCompose createCompose() {
        return new MathEXCompose(getView());
    }

    private MathEXCompose getCompose() {
        return compose;
    }

    private void setCompose(MathEXCompose compose) {
        this.compose = compose;
    }

    private Vector<Component> createNodeListeners() {
        return new Vector<Component>();
    }

    /**
     * The vector is used only as a list of NodeListener wrappers; unlike a Container it takes no
     * AWT tree lock, which the event thread may hold while it awaits a redraw that adds one.
     * toArray returns an array, so changes made during a loop do not affect that loop.
     */
    private Component[] getNodeListeners() {
        return listeners.toArray(new Component[0]);
    }

    private void setNodeListeners(Vector<Component> listeners) {
        this.listeners = listeners;
    }

    /**
     * Works on one snapshot in three passes: every wrapper loses focus, then every wrapper is
     * refreshed, then every wrapper gains focus. No wrapper regains focus until all have lost it.
     * The events passed in are null.
     */
    private void updateNodeListeners() {
        Component[] components = getNodeListeners();
        for (int o = 0; o < components.length; o++) {
            ((NodeListener)components[o]).focusLost(null);
        }
        // When two wrappers share a node and any one listener slot, the earlier wrapper has all
        // four slots cleared and the later one keeps them. For example, wrappers at index 0 and 1
        // for the same node with the same mouse listener leave index 0 empty.
        for (int o = 0; o < components.length; o++) {
            NodeListener listener0 = (NodeListener)components[o];
                listener0.updateNodeListener();
            for (int p = 0; p < o; p++) {
                NodeListener listener1 = (NodeListener)components[p];
                    if (listener0.getNode() == listener1.getNode()) {
                        // A match needs a non-null listener in the later wrapper that is the same
                        // object as the earlier wrapper's listener in that slot. Two empty slots
                        // do not count as a match.
                        if ((listener0.getFocusListener() != null && listener0.getFocusListener() == listener1.getFocusListener())
                        ||  (listener0.getKeyListener() != null && listener0.getKeyListener() == listener1.getKeyListener())
                        ||  (listener0.getMouseListener() != null && listener0.getMouseListener() == listener1.getMouseListener())
                        ||  (listener0.getMouseMotionListener() != null && listener0.getMouseMotionListener() == listener1.getMouseMotionListener())) {
                            listener1.setFocusListener(null);
                            listener1.setKeyListener(null);
                            listener1.setMouseListener(null);
                            listener1.setMouseMotionListener(null);
                        }
                    }
            }
        }
        for (int o = 0; o < components.length; o++) {
            ((NodeListener)components[o]).focusGained(null);
        }
    }
    /** Drops the maction mouse listeners from their nodes.
     */
    private void removeActionListeners() {
		// Any wrapper whose mouse listener is the shared MmlMaction listener has that slot cleared
		// through removeMouseListener. redraw calls this before composing, so maction listeners
		// from an earlier render are dropped first.
		Component[] components = getNodeListeners();
		for (int o = 0; o < components.length; o++) {
			NodeListener listener = (NodeListener)components[o];
			if (listener.getMouseListener() == MmlMaction.listener) {
				removeMouseListener(
					listener.getNode(),
					listener.getMouseListener());
			}
		}
    }

    /**
     * Overridable factory for the wrapper that ties a node to its listeners in this renderer.
     */
    protected NodeListener createNodeListener(Node node) {
        return new NodeListener(this, node);
    }

    private void addNodeListener(NodeListener listener) {
        listeners.add(listener);
    }

    /**
     * Find-or-create. It returns the first wrapper whose node is the same object as the given node
     * and which already holds the given object in any of its four slots; otherwise it appends a
     * new wrapper. So a single object that is both a key and a mouse listener on one node shares
     * one wrapper, while two different listener objects on that node get two wrappers.
     */
    private NodeListener getNodeListener(Node node,
                            Object    object) {
        Component[] components = getNodeListeners();
        for (int o = 0; o < components.length; o++) {
            NodeListener listener = (NodeListener)components[o];
            if (listener.getNode() == node) {
                if ((listener.getFocusListener() == object)
                ||  (listener.getKeyListener() == object)
                ||  (listener.getMouseListener() == object)
                ||  (listener.getMouseMotionListener() == object))
                return listener;
            }
        }
        NodeListener listener = createNodeListener(node);
            addNodeListener(listener);
        return listener;
    }

    /**
     * The context holds drawing state such as fonts, colors, units per pixel, anti-aliasing and
     * the rendered image.
     */
    protected GenContext getContext() {
        return getView().getContext();
    }

    /**
     * Sizes the drawing panel to the math box, where the total height is height plus depth, and
     * can shrink the font until the math fits this renderer. If the panel already matches the math
     * box, the method returns before any font scaling, so scaling happens only after a size
     * change.
     */
    protected void onResize() {
        int thisWidth = getComponent().getWidth();
        int thisHeight= getComponent().getHeight();
        int totHeight = getMathHeight();
        int totDepth = getMathDepth();
        int totWidth  = getMathWidth();
            totHeight += totDepth;
        // The alignment is the share of the total height above the vertical-align offset. For
        // example, a height of 30 and a depth of 10 give a total of 40, and with an offset of 10
        // the alignment is (40-10)/40 = 0.75. A total of zero skips this step and so avoids
        // dividing by zero.
        if (getAutoAlign() && (totHeight != 0)) {
            float yOffset = getVerticalAlign();
            float yScale = totHeight;
            setAlignmentY((yScale - yOffset)/yScale);
        }
        if ((thisWidth == totWidth)
        &&  (thisHeight == totHeight)) {
            return;
        } else {
            getComponent().setSize(totWidth,totHeight);
            ((JComponent)getComponent()).revalidate();
        }
        // From here on the sizes are those of this renderer rather than the inner panel. A
        // renderer that has not been laid out yet, with a width and height of zero, does not
        // trigger font scaling.
        thisWidth = getWidth();
        thisHeight= getHeight();
        if (fontScale) {
            if (((0 < thisWidth) && (thisWidth < totWidth))
            ||  ((0 < thisHeight) && (thisHeight < totHeight))) {
                XSymbol size = getContext().getFontSize();
                // Each pass lowers the size symbol through UnitSymbol.add, stores it in the
                // context, recomposes everything and measures again. If the numerator reaches zero
                // or below, the method returns before that size reaches the context, and
                // setFontSize is never called.
                while ((thisWidth < totWidth)
                ||     (thisHeight < totHeight)) {
                    UnitSymbol.add(size, -1, 1);
                    if (UnitSymbol.getUnitNumer(size) <= 0) {return;}
                    getContext().setFontSize(size);
                    invalidateAll(); compose();
                    totHeight = getMathHeight();
                    totDepth = getMathDepth();
                    totWidth = getMathWidth();
                    totHeight += totDepth;
                }
                // Passes the final size through setFontSize, which waits for any running redraw
                // and redraws only when the parsed symbol differs from the context's current one.
                setFontSize(size.getName());
            }
        }
    }

    /**
     * When the document is valid and the requested width differs from the math width, the
     * requested width and height are replaced by the math width and by height plus depth. Without
     * auto size, the requested width is first written to the document's CSS width as pixels and
     * the document is redrawn. For example, asking for 300 when the math is 200 wide sets a width
     * of 300 pixels before measuring.
     */
    public void setBounds(int xMin, int yMin, int width, int depth) {
        INode domDocument = (INode)getDOMDocument();
        int oldWidth = getMathWidth();
        boolean autoSize = getAutoSize();
        if (domDocument.isValid() && (oldWidth != width)) {
            if (!autoSize) {
                String pixel = ""+width; 
                XSymbol value = UnitAttrib.parsePixel(pixel);
                domDocument.setUnitProperty(CssSymbol._width, value);
                redraw();
            }
            int height = getMathHeight();
            int depth0 = getMathDepth();
            width = getMathWidth();
            depth = height+depth0;
        }
        super.setBounds(xMin, yMin, width, depth);
    }

    /**
     * A preferred size set explicitly wins. Setting it back to null returns to the drawing panel's
     * measured size, and the same rule holds for the minimum and maximum sizes.
     */
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet) {
            return super.getPreferredSize();
        } else {
            return getComponent().getPreferredSize();
        }
    }

    public void setPreferredSize(Dimension size) {
        super.setPreferredSize(size);
        isPreferredSizeSet = (size != null);
    }

    public Dimension getMinimumSize() {
        if (isMinimumSizeSet) {
            return super.getMinimumSize();
        } else {
            return getComponent().getMinimumSize();
        }
    }

    public void setMinimumSize(Dimension size) {
        super.setMinimumSize(size);
        isMinimumSizeSet = (size != null);
    }

    /**
     * The panel's measured maximum is used only in auto-size mode when no maximum has been set.
     * Otherwise the standard Swing maximum applies.
     */
    public Dimension getMaximumSize() {
        if (isMaximumSizeSet || !getAutoSize()) {
            return super.getMaximumSize();
        } else {
            return getComponent().getMaximumSize();
        }
    }

    public void setMaximumSize(Dimension size) {
        super.setMaximumSize(size);
        isMaximumSizeSet = (size != null);
    }
    /**
     * Returns the application's DOMImplementation object.
     */
    public DOMImplementation getDOMImplementation() {
        return getApp().getDOMImplementation();
    }
    /**
     * Returns the <code>Document</code> object loaded into this view or
     * <code>null</code>.
     */
    public Document getDOMDocument() {
        return getDocument().getDOMDocument();
    }
    /**
     * Returns the document element for the current document object or 
     * <code>null</code>.
     */
    public Element getDocumentElement() {
        return getDOMDocument().getDocumentElement();
    }
    /**
     * Returns the <code>Element</code> whose <code>ID</code> is 
     * given by <code>value</code>. If no such element exists, 
     * returns <code>null</code>.
     */
    public Element getElementById(String value) {
        return getDOMDocument().getElementById(value);
    }
    /**
     * Returns the <em>Load Status</em> report level. 
     */
    public synchronized int getReportLevel() {
        // Synchronized on the renderer. The report level and the last load report are both kept by
        // the parser.
        return getParser().getReportLevel();
    }
    /**
     * Sets the <em>Load Status</em> report level.
     */
    public synchronized void setReportLevel(int level) {
        getParser().setReportLevel(level);
    }
    /**
     * Returns the report of the last source load.
     */
    public synchronized String getMessageReport() {
        return getParser().getMessageReport();
    }

    public Node parseMmlString(String inputSource) {
        return getParser().parseMmlString(inputSource);
    }

    /**
     * The parser takes the base URI first and the source second, the reverse of this method's
     * parameters.
     */
    public Node parseMmlString(String inputSource, String baseURI) {
        return getParser().parseMmlString(baseURI, inputSource);
    }

    /**
     * Raw composer metrics for any node. getMathHeight, getMathDepth and getMathWidth return half
     * of these values for the whole document.
     */
    public int getHeight(Node node) {
        return getCompose().getHeight(node);
    }

    public int getDepth(Node node) {
        return getCompose().getDepth(node);
    }

    public int getWidth(Node node) {
        return getCompose().getWidth(node);
    }

    public int getOffsetX(Node node) {
        return getCompose().getOffsetX(node);
    }

    public int getOffsetY(Node node) {
        return getCompose().getOffsetY(node);
    }

    public int getLocationX(Node node) {
        return getCompose().getLocationX(node);
    }

    public int getLocationY(Node node) {
        return getCompose().getLocationY(node);
    }

    public Rectangle getRectangle(Node node) {
        return getCompose().getRectangle(node);
    }

    public boolean contains(Node node, int x, int y) {
        return getCompose().contains(node,x,y);
    }

    public void invalidate(Node node) {
        getCompose().invalidate(node);
    }

    public void invalidateAll(Node node) {
        getCompose().invalidateAll(node);
    }

    public void invalidateAll() {
        getCompose().invalidateAll();
    }

    public void compose(Node node) {
        getCompose().compose(node);
    }

    public void compose() {
        getCompose().compose();
    }

    /**
     * Maction mouse listeners are cleared before the composer redraws.
     */
    public void redraw() {
        removeActionListeners();
        getCompose().redraw();
    }

    public void repaint() {
        super.repaint();
    }

    public void suspend() {
        getCompose().suspend();
    }

    public void resume() {
        getCompose().resume();
    }

    public void addComponentListener(ComponentListener listener) {
        super.addComponentListener(listener);
    }

    public void removeComponentListener(ComponentListener listener) {
        super.removeComponentListener(listener);
    }

    /**
     * When component listeners are disabled, component events from this renderer and from the
     * inner panel are dropped before any listener sees them. The focus, key, mouse and motion
     * handlers below apply their own flags in the same way.
     */
    protected void processComponentEvent(ComponentEvent event) {
        if (enableComponentListeners()) super.processComponentEvent(event);
    }

    public void enableComponentListeners(boolean flag) {
        enableComponentListeners = flag;
    }

    public void enableComponentEvents(boolean flag) {
        enableComponentEvents = flag;
    }

    public boolean enableComponentListeners() {
        return enableComponentListeners;
    }

    public boolean enableComponentEvents() {
        return enableComponentEvents;
    }

    public void addFocusListener(FocusListener listener) {
        super.addFocusListener(listener);
    }

    /**
     * Null arguments are ignored. The listener is stored in a wrapper for the node, which is
     * reused when it already holds this object and created otherwise.
     */
    public void addFocusListener(Node node, FocusListener listener) {
        if (node == null || listener == null) return;
        getNodeListener(node, listener).setFocusListener(listener);
    }

    public void removeFocusListener(FocusListener listener) {
        super.removeFocusListener(listener);
    }

    public void removeFocusListener(Node node, FocusListener listener) {
        if (node == null || listener == null) return;
        // Clears only the focus slot. The wrapper itself stays in the vector.
        getNodeListener(node, listener).setFocusListener(null);
    }

    protected void processFocusEvent(FocusEvent event) {
        if (enableFocusListeners()) super.processFocusEvent(event);
    }

    public void enableFocusListeners(boolean flag) {
        enableFocusListeners = flag;
    }

    public void enableFocusEvents(boolean flag) {
        enableFocusEvents = flag;
    }

    public boolean enableFocusListeners() {
        return enableFocusListeners;
    }

    /**
     * Combines the stored flag with the component's enabled and focusable states. The key and
     * mouse getters below combine their flags with the enabled state only.
     */
    public boolean enableFocusEvents() {
        return enableFocusEvents && isEnabled() && isFocusable();
    }

    public void addKeyListener(KeyListener listener) {
        super.addKeyListener(listener);
    }

    public void addKeyListener(Node node, KeyListener listener) {
        if (node == null || listener == null) return;
        getNodeListener(node, listener).setKeyListener(listener);
    }

    public void removeKeyListener(KeyListener listener) {
        super.removeKeyListener(listener);
    }

    public void removeKeyListener(Node node, KeyListener listener) {
        if (node == null || listener == null) return;
        getNodeListener(node, listener).setKeyListener(null);
    }

    protected void processKeyEvent(KeyEvent event) {
        if (enableKeyListeners()) super.processKeyEvent(event);
    }

    public void enableKeyListeners(boolean flag) {
        enableKeyListeners = flag;
    }

    public void enableKeyEvents(boolean flag) {
        enableKeyEvents = flag;
    }

    public boolean enableKeyListeners() {
        return enableKeyListeners;
    }

    public boolean enableKeyEvents() {
        return enableKeyEvents && isEnabled();
    }

    public void addMouseListener(MouseListener listener) {
        super.addMouseListener(listener);
    }

    public void addMouseListener(Node node, MouseListener listener) {
        if (node == null || listener == null) return;
        getNodeListener(node, listener).setMouseListener(listener);
    }

    public void removeMouseListener(MouseListener listener) {
        super.removeMouseListener(listener);
    }

    public void removeMouseListener(Node node, MouseListener listener) {
        if (node == null || listener == null) return;
        getNodeListener(node, listener).setMouseListener(null);
    }

    /**
     * Only the event's source is changed, in place, to this renderer. The coordinates stay those
     * of the component that received the event.
     */
    protected void processMouseEvent(MouseEvent event) {
        if (enableMouseListeners()) super.processMouseEvent(retarget(event));
    }

    public void enableMouseListeners(boolean flag) {
        enableMouseListeners = flag;
    }

    public void enableMouseEvents(boolean flag) {
        enableMouseEvents = flag;
    }

    public boolean enableMouseListeners() {
        return enableMouseListeners;
    }

    public boolean enableMouseEvents() {
        return enableMouseEvents && isEnabled();
    }

    public void addMouseMotionListener(MouseMotionListener listener) {
        super.addMouseMotionListener(listener);
    }

    public void addMouseMotionListener(Node node, MouseMotionListener listener) {
        if (node == null || listener == null) return;
        getNodeListener(node,listener).setMouseMotionListener(listener);
    }

    public void removeMouseMotionListener(MouseMotionListener listener) {
        super.removeMouseMotionListener(listener);
    }

    public void removeMouseMotionListener(Node node, MouseMotionListener listener) {
        if (node == null || listener == null) return;
        getNodeListener(node,listener).setMouseMotionListener(null);
    }

    protected void processMouseMotionEvent(MouseEvent event) {
        if (enableMouseMotionListeners()) super.processMouseMotionEvent(retarget(event));
    }

    public void enableMouseMotionListeners(boolean flag) {
        enableMouseMotionListeners = flag;
    }

    public void enableMouseMotionEvents(boolean flag) {
        enableMouseMotionEvents = flag;
    }

    public boolean enableMouseMotionListeners() {
        return enableMouseMotionListeners;
    }

    public boolean enableMouseMotionEvents() {
        return enableMouseMotionEvents;
    }

    public void enableDragEvents(boolean flag) {
        enableDragEvents = flag;
    }

    public boolean enableDragEvents() {
        return enableDragEvents;
    }

    /**
     * The same listener is added to all five event lists. When it is a GenView, the current view
     * is first removed as a mouse listener, so adding the view again does not register its mouse
     * handling twice.
     */
    public void addMathEXListener(MathEXListener listener) {
        if (listener instanceof GenView) {
            removeMouseListener(getView());
        }
        addComponentListener(listener);
        addFocusListener(listener);
        addKeyListener(listener);
        addMouseListener(listener);
        addMouseMotionListener(listener);
    }

    /**
     * Removes the listener from the same five lists that addMathEXListener fills.
     */
    public void removeMathEXListener(MathEXListener listener) {
        removeComponentListener(listener);
        removeFocusListener(listener);
        removeKeyListener(listener);
        removeMouseListener(listener);
        removeMouseMotionListener(listener);
    }

    public void enableMathEXListeners(boolean flag) {
        enableMathEXListeners = flag;
    }

    public void enableMathEXEvents(boolean flag) {
        enableMathEXEvents = flag;
    }

    public boolean enableMathEXListeners() {
        return enableMathEXListeners;
    }

    public boolean enableMathEXEvents() {
        return enableMathEXEvents;
    }

    /**
     * Changes the event's source instead of making a copy, so later handlers of the same event
     * also see this renderer as the source.
     */
    private MouseEvent retarget(MouseEvent event) {
        event.setSource(this);
        return event;
    }

    protected String _getDocumentType() {
        return getDocument().getPublicId();
    }

    protected void _setDocumentType(String publicId) {
        getDocument().setPublicId(publicId);
    }

    protected Node _parseXhtmlString(String body) {
        return getParser().parseXhtmlString(body);
    }

    protected Node _parseXhtmlString(String body, String pathName) {
        return getParser().parseXhtmlString(body, pathName);
    }

    protected void _parseCssString(String body) {
        getParser().parseCssString(body);
    }

    protected void _loadXhtmlSource() {
        _loadXhtmlSource(getDocument().getPathName());
    }

    /**
     * A null path is ignored, so loading with no stored document path does nothing. Otherwise the
     * document opens the file as XHTML.
     */
    protected void _loadXhtmlSource(String pathName) {
        if (pathName != null) {
            getDocument().onOpenDocument(DocType.xhtml(),pathName);
        }
    }

    protected void _saveXhtmlSource() {
        _saveXhtmlSource(getDocument().getPathName());
    }

    /**
     * A null path is ignored. Otherwise the document saves to the file in the XHTML document type.
     */
    protected void _saveXhtmlSource(String pathName) {
        if (pathName != null) {
            getDocument().onSaveDocument(DocType.xhtml(),pathName);
        }
    }

    public void showAboutBox() {
        if (getApp() != null) getApp().onHelpAbout();
    }

    public void showStatusLine(String msg) {
        getView().showStatusLine(msg);
    }

    public void showDocument(String urlName) {
        getView().showDocument(urlName);
    }

    /**
     * Auto size always forces the scroll bars off. Each branch acts only when the wanted child is
     * not already attached, so repeated calls with the same flag change nothing. During
     * construction neither child is attached yet, and the first call adds one of them.
     */
    public void enableScrollBars(boolean flag) {
        JScrollPane  scrollPane = getScrollPane();
        Component component = getComponent();
        if (flag && getAutoSize()) flag = false;
        if ((flag) && (scrollPane.getParent() != this)) {
            remove(component);
            scrollPane.setViewportView(component);
            add(scrollPane);
            validate();
        }
        // Detaches the panel from the viewport before adding it here, because a component can have
        // only one parent.
        if ((!flag) && (component.getParent() != this)) {
            remove(scrollPane);
            scrollPane.setViewportView(null);
            add(component);
            validate();
        }
    }

    /**
     * Only stored here; onResize reads it to decide whether to shrink the font.
     */
    public void enableFontScale(boolean flag) {
        fontScale = flag;
    }

    /**
     * Returns an empty string when no application is available.
     */
    public String getVersion() {
        return getApp() != null? getApp().getAppVersion(): "";
    }

    /**
     * The background that the drawing panel fills before it draws the rendered image.
     */
    protected Color getColor() {
        return ColorSymbol.getColorValue(getContext().getDefaultBackColor());
    }

    /**
     * The node whose rectangle crops the image and PostScript output. It defaults to the document
     * element, and subclasses may return another node.
     */
    protected Node getBoundingNode() {
        return getDocumentElement();
    }

    /**
     * The suspend count is set to zero so redraw renders even while composing is suspended. The
     * count is then restored. The redraw is awaited, and the image is cut to the bounding node's
     * rectangle.
     */
    public BufferedImage getImage() {
        int suspendCount = getCompose().getSuspendCount();
            getCompose().setSuspendCount(0);
        redraw();
        getCompose().waitRedraw();
            getCompose().setSuspendCount(suspendCount);
        Rectangle rect = getRectangle(getBoundingNode());
        return getContext().getImage(rect);
    }

    /**
     * One redraw happens between beginPostscript and endPostscript to capture the output. A second
     * redraw runs after capture ends, before the suspend count is restored. Each is awaited.
     */
    public String getPostscript() {
        int suspendCount = getCompose().getSuspendCount();
            getCompose().setSuspendCount(0);
        getContext().beginPostscript();
        redraw();
        getCompose().waitRedraw();
        getContext().endPostscript();
        redraw();
        getCompose().waitRedraw();
            getCompose().setSuspendCount(suspendCount);
        Rectangle rect = getRectangle(getBoundingNode());
        return getContext().getPostscript(rect);
    }
    /**
     * Returns the <em>Auto Size</em> state flag.
     * This flag defaults to <code>false</code>.
     */
    public boolean getAutoSize() {
        return autoSize;
    }
    /**
     * Sets the <em>Auto Size</em> state flag.
     * Setting it to <code>true</code> calls
     * <code>enableScrollBars(false)</code>.
     */
    public void setAutoSize(boolean autoSize) {
        this.autoSize = autoSize;
        if (this.autoSize) enableScrollBars(false);
    }
    /**
     * Returns the <em>Auto Align</em> state flag.
     * This flag defaults to <code>false</code>.
     */
    public boolean getAutoAlign() {
        return autoAlign;
    }
    /**
     * Sets the <em>Auto Align</em> state flag.
     */
    public void setAutoAlign(boolean autoAlign) {
        this.autoAlign = autoAlign;
    }
    /**
     * Returns the <em>Vertical Alignment</em> margin.
     * This parameter defaults to 0.
     */
    public int getVerticalAlign() {
        return verticalAlign;
    }
    /**
     * Sets the <em>Vertical Alignment</em> margin relative to origin.
     */
    public void setVerticalAlign(int depth) {
        // Read by onResize only when auto align is on, where it is the offset subtracted from the
        // total height to compute the Y alignment.
        this.verticalAlign = depth;
    }

    public boolean getAntiAlias() {
        return getContext().getAntiAlias();
    }

    public void setAntiAlias(boolean enable) {
        getContext().setAntiAlias(enable);
    }

    public String getAntiAliasFontSize() {
        return getContext().getAntiAliasFontSize().getName();
    }

    /**
     * A size that does not parse as a point value is ignored, and the context keeps its previous
     * anti-alias size.
     */
    public void setAntiAliasFontSize(String fontSize) {
        XSymbol endFontSize = UnitAttrib.parsePoint(fontSize);
        if (endFontSize != null) {
            getContext().setAntiAliasFontSize(endFontSize);
        }
    }

    public String getFontSize() {
        return getMathFontSize();
    }

    public void setFontSize(String size){
        setMathFontSize(size);
    }

    /**
     * Returns null for any element that is not an MmlElement, including a null element. The
     * attribute name is mapped through MmlSymbol before it is read.
     */
    public String getMathAttribute(Element element, String attrName) {
        if (element instanceof MmlElement) {
            MmlElement mmlElement = (MmlElement)element;
            String attrValue = mmlElement.getAttString(
                    MmlSymbol.get(attrName));
        return attrValue;
        } else {return null;}
    }

    /**
     * Writes the attribute in the MathML namespace on any element, MathML or not. No redraw
     * happens here; callers redraw when needed.
     */
    public void setMathAttribute(Element element, String attrName, String attrValue) {
        element.setAttributeNS("http://www.w3.org/1998/Math/MathML",attrName,attrValue);
    }

    /**
     * Half of the composer's height for the whole DOM document. The depth and width below are
     * halved in the same way.
     */
    public int getMathHeight() {
        return getHeight(getDOMDocument())/2;
    }

    public int getMathDepth() {
        return getDepth(getDOMDocument())/2;
    }

    public int getMathWidth() {
        return getWidth(getDOMDocument())/2;
    }

    public String getMathBackground() {
        return ColorSymbol.printColorSymbol(getContext().getDefaultBackColor());
    }

    /**
     * A null or unparseable color is ignored. The new color is compared with the current one by
     * reference, so a redraw happens only when a different symbol object is returned.
     */
    public void setMathBackground(String colorValue) {
        if (colorValue == null) return;
        XSymbol newBackColor = ColorSymbol.parseColorSymbol(colorValue);
        if ((newBackColor != null)
        && (newBackColor != getContext().getDefaultBackColor())) {
            getContext().setDefaultBackColor(newBackColor);
            redraw();
        }
    }

    public String getMathColor() {
        return ColorSymbol.printColorSymbol(getContext().getDefaultForeColor());
    }

    public void setMathColor(String colorValue) {
        if (colorValue == null) return;
        XSymbol newForeColor = ColorSymbol.parseColorSymbol(colorValue);
        if ((newForeColor != null)
        && (newForeColor != getContext().getDefaultForeColor())) {
            getContext().setDefaultForeColor(newForeColor);
            redraw();
        }
    }

    public String getMathErrorColor() {
        return ColorSymbol.printColorSymbol(getContext().getErrorColor());
    }

    public void setMathErrorColor(String colorValue) {
        if (colorValue == null) return;
        XSymbol newErrorColor = ColorSymbol.parseColorSymbol(colorValue);
        if ((newErrorColor != null)
        && (newErrorColor != getContext().getErrorColor())) {
            getContext().setErrorColor(newErrorColor);
            redraw();
        }
    }

    public String getMathDisplay() {
        return getMathAttribute(getDocumentElement(), "display");
    }

    /**
     * When the document element is not MathML, getMathDisplay returns null, so any non-null value
     * is written and the document is redrawn.
     */
    public void setMathDisplay(String newDisplayValue) {
        if ((newDisplayValue == null)
        ||  (newDisplayValue.equals(getMathDisplay()))) return;
        setMathAttribute(getDocumentElement(), "display", newDisplayValue);
        redraw();
    }

    // The font getters and setters await a running redraw: it pushes and pops the context's
    // state, and would hand back script sizes or put back the state from before a setter.
    public String getMathFontSize() {
        getCompose().waitRedraw();
        return getContext().getFontSize().getName();
    }

    public void setMathFontSize(String newFontSize) {
        getCompose().waitRedraw();
        XSymbol fontSize = UnitAttrib.parsePoint(newFontSize);
        if ((fontSize != null)
        && (fontSize != getContext().getFontSize())) {
            getContext().setFontSize(fontSize);
            redraw();
        }
    }

    public String getMathFontWeight() {
        getCompose().waitRedraw();
        return getContext().isFontSeriesBold()?"bold":"normal";
    }

    /**
     * Only the exact strings "bold" and "normal" are accepted. Any other value returns without a
     * redraw, while an accepted value always redraws, even if the weight is unchanged.
     */
    public void setMathFontWeight(String newFontWeight) {
        getCompose().waitRedraw();
       if (newFontWeight == null) return;
            if (newFontWeight.equals("bold"))
            {getContext().setFontSeriesBold();}
       else if (newFontWeight.equals("normal"))
            {getContext().setFontSeriesMedium();}
       else return; redraw();
    }

    public String getMathFontStyle() {
        getCompose().waitRedraw();
        return getContext().isFontShapeItalic()?"italic":"normal";
    }

    /**
     * Only the exact strings "italic" and "normal" are accepted, and an accepted value always
     * triggers a redraw.
     */
    public void setMathFontStyle(String newFontStyle) {
        getCompose().waitRedraw();
       if (newFontStyle == null) return;
            if (newFontStyle.equals("italic"))
            {getContext().setFontShapeItalic();}
       else if (newFontStyle.equals("normal"))
            {getContext().setFontShapeUpright();}
       else return; redraw();
    }

    public String getScriptMinSize() {
        getCompose().waitRedraw();
        return getContext().getMinSize().getName();
    }

    /**
     * Same pattern as the font size setter: an unparseable size, or the same size symbol as now,
     * causes no redraw.
     */
    public void setScriptMinSize(String newMinSize) {
        getCompose().waitRedraw();
        XSymbol minSize = UnitAttrib.parsePoint(newMinSize);
        if ((minSize != null)
        && (minSize != getContext().getMinSize())) {
            getContext().setMinSize(minSize);
            redraw();
        }
    }

    public void resetInputImages() {
        getView().resetInputImages();
    }

    public void loadMmlSource() {
        loadMmlSource(getDocument().getPathName());
    }

    /**
     * A null path is ignored. Otherwise the document opens the file as a math document.
     */
    public void loadMmlSource(String pathName) {
        if (pathName != null) {
            getDocument().onOpenDocument(DocType.math(),pathName);
        }
    }

    public void saveMmlSource() {
        saveMmlSource(getDocument().getPathName());
    }

    public void saveMmlSource(String pathName) {
        if (pathName != null) {
            getDocument().onSaveDocument(DocType.math(),pathName);
        }
    }

    /**
     * The position is a list of child indices separated by spaces, starting from the document
     * element. For "0 2", the padded string "0 2 " hits spaces at index 1 and index 3, reading "0"
     * and then "2", so the result is child 2 of child 0. Empty tokens from repeated spaces are
     * skipped. An index with no child stops the walk at the node reached so far, and a token that
     * is not a number makes parseInt throw.
     */
    public Node getNode(String position) {
        Node node = getDocumentElement();
        if (position == null) {return node;}
        // One extra character decreases the string size test.
        String padPosition = position+' ';
        int iSize = padPosition.length();
        int i = 0;
        for (int c = 0; c < iSize; c++) {
        if (padPosition.charAt(c) == ' ') {
            if (c > i) {
                NodeList nodeList = node.getChildNodes();
                if (nodeList == null) {return node;}
                int o = Integer.parseInt(padPosition.substring(i,c));
                Node child = nodeList.item(o);
                if (child == null) {return node;}
                node = child;
            }
            i = c + 1; }
        } return node;
    }
    /**
     * Get the node for the given pixel point.
     * @param xPixel horizontal origin in pixels.
     * @param yPixel vertical origin in pixels.
     */
    public Node getNode(int xPixel, int yPixel) {
        // Pixels are scaled to layout units and the vertical axis is flipped. At 20 units per
        // pixel, the point (3, 5) becomes (60, -100). The search starts at the document element.
        INode node = (INode)getDocumentElement();
        int unitsPerPixel = getContext().getUnitsPerPixel();
        xPixel = xPixel * unitsPerPixel;
        yPixel = 0 - yPixel * unitsPerPixel;
        return node.getNode(xPixel,yPixel);
    }
    /**
     * Get the node for the given pixel range.
     * @param xFocus focus horizontal origin in pixels.
     * @param yFocus focus vertical origin in pixels.
     * @param xPoint point horizontal origin in pixels.
     * @param yPoint point vertical origin in pixels.
     */
    public Node getNode(int xFocus, int yFocus, int xPoint, int yPoint) {
        // Returns the last node in the run of items that both point lists share at the start. For
        // lists [A, B, C] and [A, B, D], the loop stops at index 2 and returns B. The method
        // returns null when the first items differ or when either list is empty.
        NodeList focusList = getNodeList(xFocus,yFocus);
        NodeList pointList = getNodeList(xPoint,yPoint);
        int focusLength = focusList.getLength();
        int pointLength = pointList.getLength();
        int o = 0;
        int oSize = Math.min(focusLength,pointLength);
        while (o < oSize) {
            if (focusList.item(o) != pointList.item(o)) {break;}
            ++o;
        }
        if (o == 0) {return null;}
        --o;
        return focusList.item(o);
    }
    /**
     * Get the node list for the given pixel point.
     * @param xPixel horizontal origin in pixels.
     * @param yPixel vertical origin in pixels.
     */
    public NodeList getNodeList(int xPixel, int yPixel) {
        // Unlike the single-node lookup, this one starts at the DOM document and uses the same
        // pixel-to-unit conversion.
        IDocument node = (IDocument)getDOMDocument();
        int unitsPerPixel = getContext().getUnitsPerPixel();
        xPixel = xPixel * unitsPerPixel;
        yPixel = 0 - yPixel * unitsPerPixel;
        return node.getNodeList(xPixel,yPixel);
    }

    /**
     * Lazily falls back to the document element, which is also what null means for this field.
     */
    public Node getCurrentNode() {
        if (current == null) {current = getDocumentElement();}
        return current;
    }

    /**
     * A null node resets the current node to the document element. The node listeners are
     * refreshed on every call, even when the node does not change.
     */
    public void setCurrentNode(Node currentNode) {
        current = currentNode;
        if (current == null) {current = getDocumentElement();}
        updateNodeListeners();
    }
    /** 
     * Move current node.
     * @param amount accepted values are "in"/"out", "right"/"left",
     * "home"/"end" and "root"/"leaf".
     */
    public void moveCurrentNode(String amount) {
        // A step that has nowhere to go, such as "out" from the top or "right" from the last
        // sibling, produces null and leaves the current node unchanged. An unknown word keeps the
        // same node but still refreshes the listeners. "root" climbs while a parent exists, and
        // "leaf" follows first children down to the bottom.
        Node currentNode = getCurrentNode();
        if (amount == null) {currentNode = null;}
        else if (amount.equals("out")) {currentNode = currentNode.getParentNode();}
        else if (amount.equals("in")) {currentNode = currentNode.getFirstChild();}
        else if (amount.equals("left")) {currentNode = currentNode.getPreviousSibling();}
        else if (amount.equals("right")) {currentNode = currentNode.getNextSibling();}
        else if (amount.equals("home") && (currentNode.getParentNode() != null)) {currentNode = currentNode.getParentNode().getFirstChild();}
        else if (amount.equals("end") && (currentNode.getParentNode() != null)) {currentNode = currentNode.getParentNode().getLastChild();}
        else if (amount.equals("root")) {while (currentNode.getParentNode() != null) currentNode = currentNode.getParentNode();}
        else if (amount.equals("leaf")) {while (currentNode.getFirstChild() != null) currentNode = currentNode.getFirstChild();}
        if (currentNode != null) {
            setCurrentNode(currentNode);
        }
    }

    /**
     * Synchronized on the renderer. The point is the last mouse position recorded by the view.
     */
    public synchronized int getMouseX() {
        return getView().getMousePoint().x;
    }

    public synchronized int getMouseY() {
        return getView().getMousePoint().y;
    }

    public String getMmlPosition(Node focusNode) {
        return NodePrint.printNodePosition(focusNode);
    }

    public String getMmlPosition() {
        return getMmlPosition(getCurrentNode());
    }

    public String getMmlPosition(int xFocus, int yFocus) {
        return getMmlPosition(getNode(xFocus,yFocus));
    }

    public String getMmlPosition(int xFocus, int yFocus, int xPoint, int yPoint) {
        return getMmlPosition(getNode(xFocus,yFocus,xPoint,yPoint));
    }

    public String getMmlPositionById(Node focusNode) {
        return NodePrint.printNodePositionById(focusNode);
    }

    public String getMmlPositionById() {
        return getMmlPositionById(getCurrentNode());
    }

    public String getMmlPositionById(int xFocus, int yFocus) {
        return getMmlPositionById(getNode(xFocus,yFocus));
    }

    public String getMmlPositionById(int xFocus, int yFocus, int xPoint, int yPoint) {
        return getMmlPositionById(getNode(xFocus,yFocus,xPoint,yPoint));
    }

    public void setMmlPosition(String position) {
        setCurrentNode(getNode(position));
    }

    /**
     * An unknown ID gives null, which makes setCurrentNode reset to the document element.
     */
    public void setMmlPositionById(String idName) {
        setCurrentNode(getElementById(idName));
    }

    public void setMmlPosition(int xFocus, int yFocus) {
        setCurrentNode(getNode(xFocus,yFocus));
    }

    public void setMmlPosition(int xFocus, int yFocus, int xPoint, int yPoint) {
        setCurrentNode(getNode(xFocus,yFocus,xPoint,yPoint));
    }

    /**
     * The publish options are copied from the application on every call before the node is
     * printed.
     */
    public String getMmlPresent(Node presentNode) {
        NodePrint.setPublishOptions(getApp());
        return NodePrint.printNode(presentNode);
    }

    public String getMmlPresent() {
        return getMmlPresent(getDocumentElement());
    }

    public String getMmlCurrent() {
        return getMmlPresent(getCurrentNode());
    }

    public String getMmlPresentByPosition(String position) {
        return getMmlPresent(getNode(position));
    }

    public String getMmlPresentById(String idName) {
        return getMmlPresent(getElementById(idName));
    }

    public String getMmlPresent(int xFocus, int yFocus) {
        return getMmlPresent(getNode(xFocus,yFocus));
    }

    public String getMmlPresent(int xFocus, int yFocus, int xPoint, int yPoint) {
        return getMmlPresent(getNode(xFocus,yFocus,xPoint,yPoint));
    }

    /**
     * Replaces a node that has a parent with markup parsed from the source. The document type
     * comes from the DOCTYPE public ID. The parse report dialog is shown even when parsing fails,
     * and a failed parse leaves the tree untouched.
     */
    public void setMmlPresent(Node presentNode, String inputSource) {
        if ((presentNode == null)
        ||  (presentNode.getParentNode() == null)) return;
        IDocument document = (IDocument)getDOMDocument();
        int docType = DocType.getPublicIdDocumentType(document.getDoctype().getPublicId());
        Node     outputNode = null;
        if (DocType.isText(docType)) outputNode = DocType.parseText(this, null, inputSource);
        // If a type counts as both text and math, the math parse runs last and its result is the
        // one used.
        if (DocType.isMath(docType)) outputNode = DocType.parseMath(this, null, inputSource);
        ((XmlReport)document.getReport()).dialog(getApp());
        if (outputNode == null) return;
        // Matches the two levels: a whole document from the parse, replacing an inner node,
        // contributes only its last child, and a document-element target with a fragment result is
        // narrowed to its last child.
        if (document.isDocumentElement(outputNode)
        && !document.isDocumentElement(presentNode)) {outputNode = outputNode.getLastChild();}
        if (document.isDocumentElement(presentNode)
        && !document.isDocumentElement(outputNode)) {presentNode = presentNode.getLastChild();}
        // A bare text result going into a non-text position is wrapped in an element first: mtext
        // for math documents and span for text documents.
        if (NodeSymbol.isTextNode(outputNode)
        && !NodeSymbol.isTextNode(presentNode)) {
            XSymbol local = MmlSymbol._mtext;
            if (DocType.isText(docType)) local = XhtmlSymbol._span;
            Node span = NodeSymbol.createElement(document, local);
                span.appendChild(outputNode); outputNode = span;
        }
        presentNode.getParentNode().
        replaceChild(outputNode, presentNode);
        redraw();
    }

    /**
     * The document element has a parent, so it passes the guard in the general method, and its
     * last child is the node actually replaced.
     */
    public void setMmlPresent(String inputSource) {
        setMmlPresent(getDocumentElement(), inputSource);
    }

    public void setMmlCurrent(String inputSource) {
        setMmlPresent(getCurrentNode(), inputSource);
    }

    public void setMmlPresentByPosition(String position, String inputSource) {
        setMmlPresent(getNode(position),inputSource);
    }

    public void setMmlPresentById(String idName, String inputSource) {
        setMmlPresent(getElementById(idName),inputSource);
    }

    public void setMmlPresent(int xFocus, int yFocus, String inputSource) {
        setMmlPresent(getNode(xFocus,yFocus),inputSource);
    }

    public void setMmlPresent(int xFocus, int yFocus, int xPoint, int yPoint, String inputSource) {
        setMmlPresent(getNode(xFocus,yFocus,xPoint,yPoint),inputSource);
    }
    /**
     * The <em>Secure Access</em> component.
     */
    private Component           component = null;
    /**
     * The <em>Secure Access</em> parser.
     */
    private MathEXParse                 parser = null;
    /**
     * The <em>Secure Access</em> composer.
     */
    private MathEXCompose              compose = null;
    /**
     * The <em>Secure Access</em> frame scrollPane.
     */
    private JScrollPane       scrollPane = null;

    /**
     * The document, application, context and mouse point are all reached through this view, so it
     * must be set before most other methods are used.
     */
    private ZGenView          view = null;
    /**
     * The <em>Secure Access</em> nodeListeners.
     */
    private Vector<Component>        listeners = null;
    /**
     * The <em>Secure Access</em> Current Node.
     */
    private Node                     current = null;
    /**
     * The <em>Secure Access</em> font scale state.
     */
    private boolean                fontScale = false;
    /**
     * The <em>Secure Access</em> frame auto size state.
     */
    private boolean                autoSize = false;
    /**
     * The <em>Secure Access</em> frame auto alignment state.
     */
    private boolean                autoAlign = false;
    /**
     * The <em>Secure Access</em> frame vertical alignment value.
     */
    private int                verticalAlign = 0;
    /**
     * The <em>Secure Access</em> preferred size state.
     */
    private boolean                isPreferredSizeSet = false;
    /**
     * The <em>Secure Access</em> minimum size state.
     */
    private boolean                isMinimumSizeSet = false;
    /**
     * The <em>Secure Access</em> maximum size state.
     */
    private boolean                isMaximumSizeSet = false;
    /**
     * The <em>Secure Access</em> components listeners state.
     */
    private boolean                enableComponentListeners = true;
    /**
     * The <em>Secure Access</em> components events state.
     */
    private boolean                enableComponentEvents = true;
    /**
     * The <em>Secure Access</em> focus listeners state.
     */
    private boolean                enableFocusListeners = true;
    /**
     * The <em>Secure Access</em> focus events state.
     */
    private boolean                enableFocusEvents = true;
    /**
     * The <em>Secure Access</em> key listeners state.
     */
    private boolean                enableKeyListeners = true;
    /**
     * The <em>Secure Access</em> key events state.
     */
    private boolean                enableKeyEvents = true;
    /**
     * The <em>Secure Access</em> mouse listeners state.
     */
    private boolean                enableMouseListeners = true;
    /**
     * The <em>Secure Access</em> mouse events state.
     */
    private boolean                enableMouseEvents = true;
    /**
     * The <em>Secure Access</em> mouse motion listeners state.
     */
    private boolean                enableMouseMotionListeners = true;
    /**
     * The <em>Secure Access</em> mouse motion events state.
     */
    private boolean                enableMouseMotionEvents = true;

    /**
     * Only stored here and read back through enableDragEvents().
     */
    private boolean                enableDragEvents = true;
    /**
     * The <em>Secure Access</em> mathEX listeners state.
     */
    private boolean                enableMathEXListeners = true;
    /**
     * The <em>Secure Access</em> mathEX events state.
     */
    private boolean                enableMathEXEvents = true;
	
}
