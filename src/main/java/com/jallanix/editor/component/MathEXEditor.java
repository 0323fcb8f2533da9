package com.jallanix.editor.component;

import com.jallanix.common.framework.DocType;
import com.jallanix.common.framework.HierarchyAdapter;
import com.jallanix.common.menus.FlowLayout;
import com.jallanix.common.menus.MenuKey;
import com.jallanix.editor.applet.MathEXApp;
import com.jallanix.editor.generic.ZGenApp;
import com.jallanix.editor.generic.ZGenDoc;
import com.jallanix.editor.generic.ZGenView;
import com.jallanix.renderer.component.IMathEXRenderer;
import com.jallanix.renderer.component.IMathEXText;
import com.jallanix.renderer.component.event.MathEXListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Editor component that owns one document and view pair and forwards nearly every call to the view
 * or its renderer. Guarded calls fall back to a default value when no view exists. Construction
 * suspends layout, and the first hierarchy change resumes it.
 */
public class MathEXEditor extends MathEXText implements IMathEXEditor
{
	private static final long serialVersionUID = 1L;

	/**
	 * The explicit null initializer runs after the superclass constructor returns, so a view
	 * stored during superclass construction would be cleared. The constructors set the view
	 * afterwards, through createMembers.
	 */
	private ZGenView    view = null;               // Editor view
	/**
	 * Null until createPaletteArea runs, which is why the size methods check it before use.
	 */
	private Container   paletteArea = null;        // Palette container area

	//--------------------------------------------------------------------------
	// Main entry point
	//--------------------------------------------------------------------------

	protected static void main(String[] args)
	{
	}

	//--------------------------------------------------------------------------
	// Construction
	//--------------------------------------------------------------------------

	/*!
		\brief Math formula editor constructor
	*/
	public MathEXEditor()
	{
		// Builds a MathML document type.
		createMembers(DocType.math());
	}

	/*!
		\brief Math formula editor constructor

		\param[in] docType Document type
	*/
	protected MathEXEditor(int docType)
	{
		// Lets a subclass choose the document type. createMembers runs inside construction, so
		// overridden factory methods see the subclass before its fields are set.
		createMembers(docType);
	}

	/*!
		\brief Math formula editor constructor

		\param[in] publicId Document public identifier
	*/
	public MathEXEditor(String publicId)
	{
		// The public identifier is mapped to a document type by DocType.
		createMembers(DocType.getPublicIdDocumentType(publicId));
	}

	//--------------------------------------------------------------------------
	// Construction implementation
	//--------------------------------------------------------------------------

	/*!
		\brief Create members implementation

		\param[in] docType Document type
	*/
	protected void createMembers(int docType)
	{
		final ZGenDoc   doc = createDocument(createApp());
		// The type is stored on the document before the view exists, and the same type is passed
		// again to onNewDocument further down.
		doc.setDocumentType(docType);
		final ZGenView  view = createView(doc);
		// The view gets its back reference to this editor before any renderer call is made through
		// it.
		view.setEditor(this);
		// setView must come before suspend and setOpaque. Both reach the renderer through
		// getView(), and suspend has no null check, so calling it earlier throws
		// NullPointerException.
		setView(view);

		// Pairs with the resume() in the hierarchy listener added at the end of this method. Until
		// the editor sees its first hierarchy change, the renderer stays suspended.
		suspend();

		// setOpaque is overridden in this class, so this sets the renderer panel's opacity, not
		// the editor's own. The two colour calls below act on the editor itself.
		setOpaque(true);
		setBackground(Color.white);
		setForeground(Color.black);

		// A null colour makes an AWT component use its parent's colour, so the view takes the
		// white background and black foreground just set on the editor.
		view.getComponent().setBackground((Color)null);
		view.getComponent().setForeground((Color)null);

		// Set the editor layout
		setLayout(new BorderLayout());

		// BorderLayout must be in place before anything is added. The palette goes to NORTH, and
		// the plain add of the view component below lands in CENTER.
		createPaletteArea();

		// The view serves as the drop target listener here and as the drag gesture listener below.
		// Where drag and drop throws UnsupportedOperationException, the editor is built without
		// it.
		createDropTarget();

		createDragSource();

		// Casts the renderer to JPanel. This call and the property overrides below all require the
		// renderer object to be a JPanel.
		MenuKey.createMenuKeys((JPanel)getRenderer());
		
		view.disableFocusTraversalTabs();

		// The view component is placed in the editor before the document is initialised and the
		// view is created and started. Keep this sequence.
		add(view.getComponent());
		doc.onNewDocument(docType);
		view.onCreate();
		view.onStart();

		// super.addFocusListener is used because this class's addFocusListener hands listeners to
		// the renderer. This one must sit on the editor so that focus arriving at the editor is
		// passed on through requestFocus, grabFocus and the view's onActive.
		super.addFocusListener(new FocusAdapter()
		{
			public void focusGained(FocusEvent event)
			{
				// Runs only when processFocusEvent lets the event through, that is, while the
				// renderer reports focus listeners enabled.
				MathEXEditor.this.requestFocus();
			}
		});

		// Resume layout once the component is placed in a hierarchy
		addHierarchyListener(new HierarchyAdapter()
		{
			// Fires on the first hierarchy event of any kind, then removes itself, so resume and
			// redraw run once per editor. A later move to another parent does not resume layout
			// again.
			public void hierarchyChanged(HierarchyEvent event)
			{
				MathEXEditor.this.resume();
				MathEXEditor.this.redraw();
				event.getComponent().removeHierarchyListener(this);
			}
		});
	}

	/*!
		\brief Destroy members implementation
	*/
	protected void destroyMembers()
	{
		// removeView needs getApp(), which reaches the app through getView(), so it must run
		// before setView(null).
		getApp().removeView(getView());

		getView().destroy();
		// After this, hasRenderer() is false and guarded methods return their defaults. suspend,
		// resume, getPreferredSize, getMouseX, getMouseY and anything that calls getApp() or
		// getDocument() throw NullPointerException instead.
		setView(null);
	}

	/*!
		\brief Create application instance

		\return Application instance
	*/
	synchronized private static ZGenApp createTheApp()
	{
		// Static and synchronized on the class, so editors constructed on different threads pass
		// through this check and creation one at a time. MathEXApp.createTheApp() runs only when
		// createGenApp() returns true.
		if (ZGenApp.createGenApp())
		{
			// Create additional application instance
			MathEXApp.createTheApp();
		}

		return ZGenApp.getTheApp();
	}

	/*!
		\brief Create application instance object

		\return Reference to application object
	*/
	private ZGenApp createApp()
	{
		return createTheApp();
	}

	/*!
		\brief Get current application instance

		\return Reference to application object
	*/
	private ZGenApp getApp()
	{
		// Reaches the app through the view and its document, so it throws when the view is null.
		// The getApp() != null checks in the configuration methods only cover a null app.
		return getDocument().getApp();
	}

	/*!
		\brief Create document instance

		\param[in] app Reference to application instance

		\return Reference to document object
	*/
	private ZGenDoc createDocument(ZGenApp app)
	{
		return new ZGenDoc(app);
	}

	/*!
		\brief Get current document instance

		\return Reference to document object
	*/
	private ZGenDoc getDocument()
	{
		// Throws when the view is null. The getDocument() != null checks in the document methods
		// only cover a view that has no document.
		return getView().getDocument();
	}

	/*!
		\brief Create view instance

		\param[in] doc Reference to the document object

		\return Reference to view object
	*/
	protected ZGenView createView(ZGenDoc doc)
	{
		// Called from the constructor through createMembers, so an override runs before the
		// subclass's own field initializers have been applied.
		return new ZGenView(doc);
	}

	/*!
		\brief Get page view instance

		\return Reference to view object
	*/
	protected ZGenView getView()
	{
		return view;
	}

	/*!
		\brief Set page view instance

		\param[in] view Reference to view object
	*/
	protected void setView(ZGenView view)
	{
		this.view = view;
	}

	/*!
		\brief Has renderer interface

		\return True - has renderer interface, false - otherwise
	*/
	protected boolean hasRenderer()
	{
		// Only the view is checked, so a view whose renderer is null still counts as having one.
		return getView() != null;
	}

	/*!
		\brief Get component rendering helper interface

		\return Component rendering helper interface
	*/
	protected IMathEXRenderer getRenderer()
	{
		return getView().getRenderer();
	}

	/*!
		\brief Has text renderer interface

		\return True - has text renderer interface, false - otherwise
	*/
	protected boolean hasTextRenderer()
	{
		// Same condition as hasRenderer().
		return hasRenderer();
	}

	/*!
		\brief Get component text rendering helper interface

		\return Component text rendering helper interface
	*/
	protected IMathEXText getTextRenderer()
	{
		// Returns the same object as getRenderer(), so the view's renderer must satisfy both
		// IMathEXRenderer and IMathEXText.
		return getView().getRenderer();
	}

	//--------------------------------------------------------------------------
	// Drag and drop implementation
	//--------------------------------------------------------------------------

	/*!
		\brief Create drop target
	*/
	private void createDropTarget()
	{
		try
		{
			setDropTarget(new DropTarget(this, getView())); // Set new page view drop target
		}
		catch (java.lang.UnsupportedOperationException exception)
		{
		}
	}

	/*!
		\brief Create drag source
	*/
	private void createDragSource()
	{
		try
		{
			DragSource dragSource = new DragSource();
			dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, getView());
		}
		catch (java.lang.UnsupportedOperationException exception)
		{
		}
	}

	//--------------------------------------------------------------------------
	// Palette area
	//--------------------------------------------------------------------------

	/*!
		\brief Create palette area
	*/
	private void createPaletteArea()
	{
		// One listener instance is shared by every palette child. It reacts only to show and hide,
		// not to moves or resizes.
		final ComponentAdapter listener = new ComponentAdapter()
		{
			public void componentShown(ComponentEvent event)
			{
				updatePaletteArea();
			}
			public void componentHidden(ComponentEvent event)
			{
				updatePaletteArea();
			}

		};

		paletteArea = new JPanel(new FlowLayout());

		// Container should be initially hidden
		paletteArea.setVisible(false);

		// Each child gets the shared listener when added and loses it when removed. Adding a child
		// does not itself update the area, so a visible child added while the area is hidden stays
		// out of view until updatePaletteArea runs, for example when some child is shown or
		// hidden.
		paletteArea.addContainerListener(new ContainerAdapter()
		{
			public void componentAdded(ContainerEvent event)
			{
				event.getChild().addComponentListener(listener);
			}

			public void componentRemoved(ContainerEvent event)
			{
				event.getChild().removeComponentListener(listener);
			}
		});

		// Add palette container to the panel area
		add(paletteArea, BorderLayout.NORTH);
	}

	/*!
		\brief Get palette area

		\return Reference to the palette container
	*/
	public Container getPaletteArea()
	{
		return paletteArea;
	}

	/*!
		\brief Update palette area
	*/
	protected void updatePaletteArea()
	{
		// The area is visible exactly when at least one child is visible, and the loop stops at
		// the first visible child. With children hidden, visible, visible it stops after index 1.
		// No children, or all hidden, hides the area.
		final Container paletteArea = getPaletteArea();
		boolean isVisible = false;
		for (int i = 0, n = paletteArea.getComponentCount(); !isVisible && i < n; i++)
			isVisible = paletteArea.getComponent(i).isVisible();
		paletteArea.setVisible(isVisible);
		// Redraws because the area's visibility changes the height that getPreferredSize reports.
		redraw();
	}

	//--------------------------------------------------------------------------
	// IMathEXEditor - Update formula event
	//--------------------------------------------------------------------------

	protected void onUpdate()
	{
	}

	//--------------------------------------------------------------------------
	// IMathEXEditor - Component property access
	//--------------------------------------------------------------------------

	/*!
		\brief Test whether component is enabled

		\return true - component is enabled, false - otherwise
	*/
	public boolean isEnabled()
	{
		// Enabled, focusable and opaque live on the renderer panel. Without a view the getters
		// report false and the setters do nothing; the editor's own flags are never changed.
		if (hasRenderer())
			return ((JPanel)getRenderer()).isEnabled();

		return false;
	}

	/*!
		\brief Set component enabled state

		\param[in] enabled Enabled state
	*/
	public void setEnabled(boolean enabled)
	{
		if (hasRenderer())
			((JPanel)getRenderer()).setEnabled(enabled);
	}

	/*!
		\brief Test whether component is focusable

		\return true - component is focusable, false - otherwise
	*/
	public boolean isFocusable()
	{
		if (hasRenderer())
			return ((JPanel)getRenderer()).isFocusable();

		return false;
	}

	/*!
		\brief Set component focusable state

		\param[in] focusable Component focusable state
	*/
	public void setFocusable(boolean focusable)
	{
		if (hasRenderer())
			((JPanel)getRenderer()).setFocusable(focusable);
	}

	/*!
		\brief Test whether component is opaque

		\return true - component is opaque, false - otherwise
	*/
	public boolean isOpaque()
	{
		if (hasRenderer())
			return ((JPanel)getRenderer()).isOpaque();

		return false;
	}

	/*!
		\brief Set component opaque state

		\param[in] opaque Component rendering opaque state
	*/
	public void setOpaque(boolean opaque)
	{
		if (hasRenderer())
			((JPanel)getRenderer()).setOpaque(opaque);
	}

	/*!
		\brief Get preferred size of the component

		\return Component size
	*/
	public Dimension getPreferredSize()
	{
		// Has no view check, so a view is required here. A visible palette adds its height and
		// widens the result to the larger width; insets are added last. Example: renderer 200x50,
		// palette 300x40, insets 2 on each side gives width max(200,300)+4 = 304 and height
		// 50+40+4 = 94.
		Dimension size = ((JPanel)getRenderer()).getPreferredSize();
		Container paletteArea = getPaletteArea();
		// A palette that is hidden, or not created yet, adds nothing.
		if (paletteArea != null && paletteArea.isVisible())
		{
			int width = size.width;
			int height = size.height;
			Dimension paletteSize = paletteArea.getPreferredSize();
			height += paletteSize.height;
			if (paletteSize.width > width)
				width = paletteSize.width;
			size = new Dimension(width, height);
		}
		Insets insets = getInsets();
		if (insets != null)
		{
			int width = size.width;
			int height = size.height;
			width += insets.left + insets.right;
			height += insets.top + insets.bottom;
			size = new Dimension(width, height);
		}

		return size;
	}

	/*!
		\brief Set preferred size of the component

		\param[in] size Component size
	*/
	public void setPreferredSize(Dimension size)
	{
		// Reverses getPreferredSize for the height only. Palette height and insets are subtracted,
		// but the width is still raised to the palette width rather than reduced by it. Example:
		// 304x94 with palette 300x40 and insets 2 gives 304x54, then 300x50, so the renderer width
		// becomes 300, not the 200 it started from.
		final JPanel panel = (JPanel)getRenderer();
		Container paletteArea = getPaletteArea();
		if (size != null && paletteArea != null && paletteArea.isVisible())
		{
			int width = size.width;
			int height = size.height;
			Dimension paletteSize = paletteArea.getPreferredSize();
			height -= paletteSize.height;
			if (paletteSize.width > width)
				width = paletteSize.width;
			size = new Dimension(width, height);
		}
		Insets insets = getInsets();
		if (size != null && insets != null)
		{
			int width = size.width;
			int height = size.height;
			width -= insets.left + insets.right;
			height -= insets.top + insets.bottom;
			size = new Dimension(width, height);
		}

		// The results are not clamped: a size smaller than palette plus insets gives negative
		// values. A null size reaches the panel unchanged.
		panel.setPreferredSize(size);
	}

	//--------------------------------------------------------------------------
	// IMathEXEditor - Focus method access
	//--------------------------------------------------------------------------

	/*!
		\brief Request focus
	*/
	public void requestFocus()
	{
		// Every focus request, including the three overloads below, ends in grabFocus and the
		// view's onActive. The inherited requestFocus is not called.
		grabFocus();
	}

	/*!
		\brief Request focus

		\return Always true
	*/
	public boolean requestFocus(boolean temporary)
	{
		// The temporary flag is ignored, and true is returned whether or not focus moves.
		requestFocus();
		return true;
	}

	/*!
		\brief Request focus in window

		\return Always true
	*/
	public boolean requestFocusInWindow()
	{
		requestFocus();
		return true;
	}

	/*!
		\brief Request focus in window

		\return Always true
	*/
	public boolean requestFocusInWindow(boolean temporary)
	{
		requestFocus();
		return true;
	}

	//--------------------------------------------------------------------------
	// IMathEXEditor - DOM related access
	//--------------------------------------------------------------------------

	/*!
		\brief Get component dom implementation interface

		\return Component dom implementation interface
	*/
	synchronized public DOMImplementation getDOMImplementation()
	{
		// The accessors from here on share one pattern: synchronized on the editor, forwarded to
		// the renderer when a view exists, otherwise returning null, 0, false or an empty string.
		if (hasRenderer())
		{
			return getRenderer().getDOMImplementation();
		}

		return null;
	}

	/*!
		\brief Get component dom document object interface

		\return Component dom document object interface
	*/
	synchronized public Document getDOMDocument()
	{
		if (hasRenderer())
		{
			return getRenderer().getDOMDocument();
		}

		return null;
	}

	/*!
		\brief Get document element

		\return Element instance
	*/
	synchronized public Element getDocumentElement()
	{
		if (hasRenderer())
		{
			return getRenderer().getDocumentElement();
		}

		return null;
	}

	/*!
		\brief Get element by identifier

		\param[in] id Identifier string

		\return Element instance
	*/
	synchronized public Element getElementById(String id)
	{
		if (hasRenderer())
		{
			return getRenderer().getElementById(id);
		}

		return null;
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Error handling access
	//--------------------------------------------------------------------------

	/*!
		\brief Get error message report level

		\return Error report level
	*/
	synchronized public int getReportLevel()
	{
		if (hasRenderer())
		{
			return getRenderer().getReportLevel();
		}

		return 0;
	}

	/*!
		\brief Set error message report level

		\param[in] level Error report level
	*/
	synchronized public void setReportLevel(int level)
	{
		if (hasRenderer())
		{
			getRenderer().setReportLevel(level);
		}
	}

	/*!
		\brief Get error message report

		\return Error message report string
	*/
	synchronized public String getMessageReport() {
		if (hasRenderer())
		{
			return getRenderer().getMessageReport();
		}

		return "";
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Format/compose/layout operations
	//--------------------------------------------------------------------------

	/*!
		\brief Parse mmlText formula

		\param[in] mmlText Formula string

		\return Reference to parsed MathML element
	*/
	synchronized public Node parseMmlString(String mmlText)
	{
		if (hasRenderer())
		{
			return getRenderer().parseMmlString(mmlText);
		}

		return null;
	}

	/*!
		\brief Parse mmlText formula

		\param[in] mmlText Formula string
		\param[in] encoding Character encoding mode

		\return Reference to parsed MathML element
	*/
	synchronized public Node parseMmlString(String mmlText, String encoding)
	{
		if (hasRenderer())
		{
			return getRenderer().parseMmlString(mmlText, encoding);
		}

		return null;
	}

	/*!
		\brief Get node height
		\param[in] node DOM node reference

		\return Node height
	*/
	synchronized public int getHeight(Node node)
	{
		if (hasRenderer())
		{
			return getRenderer().getHeight(node);
		}

		return 0;
	}
	/*!
		\brief Get node depth

		\param[in] node DOM node reference

		\return Node depth
	*/
	synchronized public int getDepth(Node node)
	{
		if (hasRenderer())
		{
			return getRenderer().getDepth(node);
		}

		return 0;
	}

	/*!
		\brief Get node width

		\param[in] node DOM node reference

		\return Node width
	*/
	synchronized public int getWidth(Node node)
	{
		if (hasRenderer())
		{
			return getRenderer().getWidth(node);
		}

		return 0;
	}

	/*!
		\brief Get node offset x

		\param[in] node DOM node reference

		\return Node location x offset
	*/
	synchronized public int getOffsetX(Node node)
	{
		if (hasRenderer())
		{
			return getRenderer().getOffsetX(node);
		}

		return 0;
	}

	/*!
		\brief Get node offset y

		\param[in] node DOM node reference

		\return Node location y offset
	*/
	synchronized public int getOffsetY(Node node)
	{
		if (hasRenderer())
		{
			return getRenderer().getOffsetY(node);
		}

		return 0;
	}

	/*!
		\brief Get node location x

		\param[in] node DOM node reference

		\return Node location x
	*/
	synchronized public int getLocationX(Node node)
	{
		if (hasRenderer())
		{
			return getRenderer().getLocationX(node);
		}

		return 0;
	}

	/*!
		\brief Get node location y

		\param[in] node DOM node reference

		\return Node location y
	*/
	synchronized public int getLocationY(Node node)
	{
		if (hasRenderer())
		{
			return getRenderer().getLocationY(node);
		}

		return 0;
	}

	/*!
		\brief Get node bounding rectangle

		\param[in] node DOM node reference

		\return Node bounding rectangle
	*/
	synchronized public Rectangle getRectangle(Node node)
	{
		if (hasRenderer())
		{
			return getRenderer().getRectangle(node);
		}

		return null;
	}

	/*!
		\brief Test whether node bounding rectangle includes x,y location

		\param[in] node DOM node reference
		\param[in] x X coordinate test location
		\param[in] y Y coordinate test location

		\return True - contains location x,y, false - otherwise
	*/
	synchronized public boolean contains(Node node, int x, int y)
	{
		if (hasRenderer())
		{
			return getRenderer().contains(node, x, y);
		}

		return false;
	}

	/*!
		\brief invalidate node and layout sub-nodes

		\param[in] node DOM node reference
	*/
	synchronized public void invalidate(Node node)
	{
		if (hasRenderer())
		{
			getRenderer().invalidate(node);
		}
	}

	/*!
		\brief Revalidate node and layout sub-nodes

		\param[in] node DOM node reference
	*/
	synchronized public void invalidateAll(Node node) {
		if (hasRenderer())
		{
			getRenderer().invalidateAll(node);
		}
	}

	/*!
		\brief Revalidate node and layout sub-nodes
	*/
	synchronized public void invalidateAll()
	{
		if (hasRenderer())
		{
			getRenderer().invalidateAll();
		}
	}

	/*!
		\brief Compose node

		\param[in] node DOM node reference
	*/
	synchronized public void compose(Node node)
	{
		if (hasRenderer())
		{
			getRenderer().compose(node);
		}
	}

	/*!
		\brief Compose document
	*/
	synchronized public void compose()
	{
		if (hasRenderer())
		{
			getRenderer().compose();
		}
	}

	/*!
		\brief Redraw component buffers
	*/
	public void redraw()
	{
		if (hasRenderer())
		{
			getRenderer().redraw();
		}
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Repaint component
	//--------------------------------------------------------------------------

	/*!
		\brief Repaint component
	*/
	public void repaint()
	{
		if (hasRenderer())
		{
			getRenderer().repaint();
		}
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Component layout
	//--------------------------------------------------------------------------

	/*!
		\brief Suspend component layout
	*/
	public void suspend()
	{
		// Has no view check, so a view is required. The suspend made in createMembers is matched
		// by the resume run from its hierarchy listener.
		getRenderer().suspend();
	}

	/*!
		\brief Resume component layout
	*/
	public void resume()
	{
		// Has no view check, so a view is required.
		getRenderer().resume();
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Component listeners
	//--------------------------------------------------------------------------

	/*!
		\brief Add component listener

		\param[in] listener Component listener instance
	*/
	public void addComponentListener(ComponentListener listener)
	{
		// Component listeners stay on the editor itself, unlike focus, key and mouse listeners,
		// which go to the renderer.
		super.addComponentListener(listener);
	}

	/*!
		\brief Remove component listener

		\param[in] listener Component listener instance
	*/
	public void removeComponentListener(ComponentListener listener)
	{
		super.removeComponentListener(listener);
	}

	/*!
		\brief Component event processing

		\param[in] event Component event
	*/
	protected void processComponentEvent(ComponentEvent event)
	{
		// Without a view this flag reads false, so component events never reach the editor's own
		// listeners. Hierarchy events do not pass through here.
		if (enableComponentListeners())
		{
			super.processComponentEvent(event);
		}
	}

	/*!
		\brief Enable component listener processing

		\param[in] enable Enable component listener processing
	*/
	synchronized public void enableComponentListeners(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableComponentListeners(enable);
		}
	}

	/*!
		\brief Enable component event processing

		\param[in] enable Enable component event processing
	*/
	synchronized public void enableComponentEvents(boolean enable)
	{
		if (hasRenderer())
		{
			// Only the renderer stores this flag. processComponentEvent checks the listeners flag,
			// not this one.
			getRenderer().enableComponentEvents(enable);
		}
	}

	/*!
		\brief Enable component listener processing

		\return True - component listener is enable, false - otherwise
	*/
	synchronized public boolean enableComponentListeners()
	{
		if (hasRenderer())
		{
			return getRenderer().enableComponentListeners();
		}

		return false;
	}

	/*!
		\brief Enable component event processing

		\return True - component event processing enabled, false - otherwise
	*/
	synchronized public boolean enableComponentEvents()
	{
		if (hasRenderer())
		{
			return getRenderer().enableComponentEvents();
		}

		return false;
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Focus event listeners
	//--------------------------------------------------------------------------

	/*!
		\brief Add focus listener

		\param[in] listener Focus listener instance
	*/
	public void addFocusListener(FocusListener listener)
	{
		// Without a view the listener is dropped silently, not kept for later.
		if (hasRenderer())
		{
			getRenderer().addFocusListener(listener);
		}
	}

	/*!
		\brief Add focus listener

		\param[in] node DOM node reference
		\param[in] listener Focus listener instance
	*/
	public void addFocusListener(Node node, FocusListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().addFocusListener(node, listener);
		}
	}

	/*!
		\brief Remove focus listener

		\param[in] listener Focus listener instance
	*/
	public void removeFocusListener(FocusListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().removeFocusListener(listener);
		}
	}

	/*!
		\brief Remove focus listener

		\param[in] node DOM node reference
		\param[in] listener Focus listener instance
	*/
	public void removeFocusListener(Node node, FocusListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().removeFocusListener(node, listener);
		}
	}

	/*!
		\brief Focus event processing

		\param[in] event Focus event
	*/
	protected void processFocusEvent(FocusEvent event)
	{
		// The focus listener added in createMembers is reached only through here, so it runs only
		// while the renderer has focus listeners enabled.
		if (enableFocusListeners())
		{
			super.processFocusEvent(event);
		}
	}

	/*!
		\brief Enable focus listener processing

		\param[in] enable Complete focus listener processing
	*/
	synchronized public void enableFocusListeners(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableFocusListeners(enable);
		}
	}

	/*!
		\brief Enable focus event processing

		\param[in] enable Complete focus event processing
	*/
	synchronized public void enableFocusEvents(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableFocusEvents(enable);
		}
	}

	/*!
		\brief Test whether focus listener processing is enable

		\return Focus listener processing enable state
	*/
	synchronized public boolean enableFocusListeners()
	{
		if (hasRenderer())
		{
			return getRenderer().enableFocusListeners();
		}

		return false;
	}

	/*!
		\brief Test whether focus event processing is enable

		\return Focus event processing enable state
	*/
	
	synchronized public boolean enableFocusEvents()
	{
		if (hasRenderer())
		{
			return getRenderer().enableFocusEvents();
		}

		return false;
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Key event listeners
	//--------------------------------------------------------------------------

	/*!
		\brief Add key listener

		\param[in] listener Key listener instance
	*/
	public void addKeyListener(KeyListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().addKeyListener(listener);
		}
	}

	/*!
		\brief Add key listener

		\param[in] listener Key listener instance
		\param[in] node DOM node reference
	*/
	public void addKeyListener(Node node, KeyListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().addKeyListener(node, listener);
		}
	}

	/*!
		\brief Remove key listener

		\param[in] listener Key listener instance
	*/
	public void removeKeyListener(KeyListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().removeKeyListener(listener);
		}
	}

	/*!
		\brief Remove key listener

		\param[in] node DOM node reference
		\param[in] listener Key listener instance
	*/
	public void removeKeyListener(Node node, KeyListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().removeKeyListener(node, listener);
		}
	}

	/*!
		\brief Key event processing

		\param[in] event Key event instance
	*/
	protected void processKeyEvent(KeyEvent event)
	{
		// Listeners added through addKeyListener sit on the renderer. This gate only governs
		// listeners registered on the editor itself.
		if (enableKeyListeners())
		{
			super.processKeyEvent(event);
		}
	}

	/*!
		\brief Enable key listener processing

		\param[in] enable Key listener processing enable state
	*/
	synchronized public void enableKeyListeners(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableKeyListeners(enable);
		}
	}

	/*!
		\brief Enable key event processing

		\param[in] enable Key event processing enable state
	*/
	synchronized public void enableKeyEvents(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableKeyEvents(enable);
		}
	}

	/*!
		\brief Test key listener processing enable state

		\return Key listener processing enable state
	*/
	synchronized public boolean enableKeyListeners()
	{
		if (hasRenderer())
		{
			return getRenderer().enableKeyListeners();
		}

		return false;
	}

	/*!
		\brief Test key event processing enable state

		\return Key event processing enable state
	*/
	synchronized public boolean enableKeyEvents()
	{
		if (hasRenderer())
		{
			return getRenderer().enableKeyEvents();
		}

		return false;
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Primary mouse event listeners
	//--------------------------------------------------------------------------

	/*!
		\brief Add mouse listener

		Primary mouse listeners include mouse button, enter and exit events.

		\param[in] listener Mouse listener instance
	*/
	public void addMouseListener(MouseListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().addMouseListener(listener);
		}
	}

	/*!
		\brief Add mouse listener

		Primary mouse listeners include mouse button, enter and exit events.

		\param[in] listener Mouse listener instance
		\param[in] node DOM node reference
	*/
	public void addMouseListener(Node node, MouseListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().addMouseListener(node, listener);
		}
	}

	/*!
		\brief Remove mouse listener

		Primary mouse listeners include mouse button, enter and exit events.

		\param[in] listener Mouse listener instance
	*/
	public void removeMouseListener(MouseListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().removeMouseListener(listener);
		}
	}

	/*!
		\brief Remove mouse listener

		Primary mouse listeners include mouse button, enter and exit events.

		\param[in] listener Mouse listener instance
		\param[in] node DOM node reference
	*/
	public void removeMouseListener(Node node, MouseListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().removeMouseListener(node, listener);
		}
	}

	/*!
		\brief Mouse event processing

		\param[in] event Mouse event
	*/
	protected void processMouseEvent(MouseEvent event)
	{
		// Gated by the renderer's mouse listener flag, in the same way as key and focus events.
		if (enableMouseListeners())
		{
			super.processMouseEvent(event);
		}
	}

	/*!
		\brief Enable mouse listener processing

		Primary mouse listeners include mouse button, enter and exit events.

		\param[in] enable Mouse listener processing enable state
	*/
	synchronized public void enableMouseListeners(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableMouseListeners(enable);
		}
	}

	/*!
		\brief Enable mouse event processing

		Primary mouse listeners include mouse button, enter and exit events.

		\param[in] enable Mouse event processing enable state
	*/
	synchronized public void enableMouseEvents(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableMouseEvents(enable);
		}
	}

	/*!
		\brief Test mouse listener processing enable state

		Primary mouse listeners include mouse button, enter and exit events.

		\return Mouse listener processing enable state
	*/
	synchronized public boolean enableMouseListeners()
	{
		if (hasRenderer())
		{
			return getRenderer().enableMouseListeners();
		}

		return false;
	}

	/*!
		\brief Test mouse event processing enable state

		Primary mouse listeners include mouse button, enter and exit events.

		\return Mouse event processing enable state
	*/
	synchronized public boolean enableMouseEvents()
	{
		if (hasRenderer())
		{
			return getRenderer().enableMouseEvents();
		}

		return false;
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Secondary mouse event listeners
	//--------------------------------------------------------------------------

	/*!
		\brief Add mouse motion listener

		Secondary mouse listeners include mouse motion and mouse drag events.

		\param[in] listener Mouse motion listener instance
	*/
	public void addMouseMotionListener(MouseMotionListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().addMouseMotionListener(listener);
		}
	}

	/*!
		\brief Add mouse motion listener

		Secondary mouse listeners include mouse motion and mouse drag events.

		\param[in] listener Mouse motion listener instance
		\param[in] node DOM node reference
	*/
	public void addMouseMotionListener(Node node, MouseMotionListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().addMouseMotionListener(node, listener);
		}
	}

	/*!
		\brief Remove mouse motion listener

		Secondary mouse listeners include mouse motion and mouse drag events.

		\param[in] listener Mouse motion listener instance
	*/
	public void removeMouseMotionListener(MouseMotionListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().removeMouseMotionListener(listener);
		}
	}

	/*!
		\brief Remove mouse motion listener

		Secondary mouse listeners include mouse motion and mouse drag events.

		\param[in] listener Mouse motion listener instance
		\param[in] node DOM node reference
	*/
	public void removeMouseMotionListener(Node node, MouseMotionListener listener)
	{
		if (hasRenderer())
		{
			getRenderer().removeMouseMotionListener(node, listener);
		}
	}

	/*!
		\brief Mouse motion event processing

		\param[in] event Mouse motion event
	*/
	protected void processMouseMotionEvent(MouseEvent event)
	{
		// Gated by the renderer's mouse motion listener flag. Drag events have their own flag,
		// which is not consulted here.
		if (enableMouseMotionListeners())
		{
			super.processMouseMotionEvent(event);
		}
	}

	/*!
		\brief Enable mouse motion listener processing

		Secondary mouse listeners include mouse motion and mouse drag events.

		\param[in] enable Mouse motion listener processing enable state
	*/
	synchronized public void enableMouseMotionListeners(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableMouseMotionListeners(enable);
		}
	}

	/*!
		\brief Enable mouse motion event processing

		Secondary mouse listeners include mouse motion and mouse drag events.

		\param[in] enable Mouse motion event processing enable state
	*/
	synchronized public void enableMouseMotionEvents(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableMouseMotionEvents(enable);
		}
	}

	/*!
		\brief Test mouse motion listener processing enable state

		Secondary mouse listeners include mouse motion and mouse drag events.

		\return Mouse motion listener processing enable state
	*/
	synchronized public boolean enableMouseMotionListeners()
	{
		if (hasRenderer())
		{
			return getRenderer().enableMouseMotionListeners();
		}

		return false;
	}

	/*!
		\brief Test mouse motion event processing enable state

		Secondary mouse listeners include mouse motion and mouse drag events.

		\return Mouse motion event processing enable state
	*/
	synchronized public boolean enableMouseMotionEvents()
	{
		if (hasRenderer())
		{
			return getRenderer().enableMouseMotionEvents();
		}

		return false;
	}

	/*!
		\brief Enable drag event processing

		\param[in] enable Drag event processing enable state
	*/
	synchronized public void enableDragEvents(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableDragEvents(enable);
		}
	}

	/*!
		\brief Test drag event processing enable state

		\return Drag event processing enable state
	*/
	synchronized public boolean enableDragEvents()
	{
		if (hasRenderer())
		{
			return getRenderer().enableDragEvents();
		}

		return false;
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Concurrent event listeners
	//--------------------------------------------------------------------------

	/*!
		\brief Add concurrent listener

		Concurrent listeners include all event listener types.

		\param[in] listener Component listener instance
	*/
	synchronized public void addMathEXListener(MathEXListener listener)
	{
		// The listener must implement all five listener types. Its component part is registered on
		// the editor and the other four on the renderer, so taking it off needs
		// removeMathEXListener or each matching remove call.
		addComponentListener(listener);
		addFocusListener(listener);
		addKeyListener(listener);
		addMouseListener(listener);
		addMouseMotionListener(listener);
	}

	/*!
		\brief Remove concurrent listener

		Concurrent listeners include all event listener types.

		\param[in] listener Component listener instance
	*/
	synchronized public void removeMathEXListener(MathEXListener listener)
	{
		// Without a view the renderer-side removals are skipped, and only the component listener
		// comes off.
		removeComponentListener(listener);
		removeFocusListener(listener);
		removeKeyListener(listener);
		removeMouseListener(listener);
		removeMouseMotionListener(listener);
	}

	/*!
		\brief Enable concurrent listener processing

		Concurrent listeners include all event listener types.

		\param[in] enable Concurrent listener processing enable state
	*/
	synchronized public void enableMathEXListeners(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableMathEXListeners(enable);
		}
	}

	/*!
		\brief Enable concurrent event processing

		Concurrent listeners include all event listener types.

		\param[in] enable Concurrent event processing enable state
	*/
	synchronized public void enableMathEXEvents(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableMathEXEvents(enable);
		}
	}

	/*!
		\brief Test concurrent listener processing enable state

		Concurrent listeners include all event listener types.

		\return Concurrent listener processing enable state
	*/
	synchronized public boolean enableMathEXListeners()
	{
		if (hasRenderer())
		{
			return getRenderer().enableMathEXListeners();
		}

		return false;
	}

	/*!
		\brief Test concurrent event processing enable state

		Concurrent listeners include all event listener types.

		\return Concurrent event processing enable state
	*/
	synchronized public boolean enableMathEXEvents()
	{
		if (hasRenderer())
		{
			return getRenderer().enableMathEXEvents();
		}

		return false;
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Application operations
	//--------------------------------------------------------------------------

	/*!
		\brief Display component about box
	*/
	synchronized public void showAboutBox()
	{
		if (hasRenderer())
		{
			getRenderer().showAboutBox();
		}
	}

	/*!
		\brief Display status line text

		\param[in] status Status line text
	*/
	synchronized public void showStatusLine(String status)
	{
		if (hasRenderer())
		{
			getRenderer().showStatusLine(status);
		}
	}

	/*!
		\brief Display url document in browser

		\param[in] url Document universal resource locator (URL)
	*/
	synchronized public void showDocument(String url)
	{
		if (hasRenderer())
		{
			getRenderer().showDocument(url);
		}
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Enable component controls
	//--------------------------------------------------------------------------

	/*!
		\brief Enable component document scroll bars

		\param[in] enable Document scroll bar enable state
	*/
	synchronized public void enableScrollBars(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableScrollBars(enable);
		}
	}

	/*!
		\brief Enable component document scale font percent override

		\param[in] enable Document scale font enable state
	*/
	synchronized public void enableFontScale(boolean enable)
	{
		if (hasRenderer())
		{
			getRenderer().enableFontScale(enable);
		}
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Component attributes
	//--------------------------------------------------------------------------

	/*!
		\brief Get component version string

		\return Component version string
	*/
	synchronized public String getVersion()
	{
		if (hasRenderer())
		{
			return getRenderer().getVersion();
		}

		return "";
	}

	/*!
		\brief Get component image reference

		\return Reference to buffered image
	*/
	synchronized public BufferedImage getImage()
	{
		if (hasRenderer())
		{
			return getRenderer().getImage();
		}

		return null;
	}

	/*!
		\brief Get component postscript string

		\return Component postscript string
	*/
	synchronized public String getPostscript() {
		if (hasRenderer())
		{
			return getRenderer().getPostscript();
		}
		// Returns null without a view, unlike the other string getters in this class, which return
		// an empty string.
		return null;
	}

	/*!
		\brief Get component document auto size property

		\return Document auto size property
	*/
	synchronized public boolean getAutoSize()
	{
		if (hasRenderer())
		{
			return getRenderer().getAutoSize();
		}

		return false;
	}

	/*!
		\brief Set component document auto size property

		\param[in] autoSize Document auto size property
	*/
	synchronized public void setAutoSize(boolean autoSize)
	{
		if (hasRenderer())
		{
			// The view is updated and the component redrawn so that the new setting takes effect
			// at once. setVerticalAlign, by contrast, only stores its value.
			getRenderer().setAutoSize(autoSize);
			getView().onUpdate();
			redraw();
		}
	}

	/*!
		\brief Get component document auto align property

		\return Document auto align property
	*/
	synchronized public boolean getAutoAlign()
	{
		if (hasRenderer())
		{
			return getRenderer().getAutoAlign();
		}

		return false;
	}

	/*!
		\brief Set component document auto align property

		\param[in] autoAlign Document auto align property
	*/
	synchronized public void setAutoAlign(boolean autoAlign)
	{
		if (hasRenderer())
		{
			// Same follow-up as setAutoSize.
			getRenderer().setAutoAlign(autoAlign);
			getView().onUpdate();
			redraw();
		}
	}

	/*!
		\brief Get component document vertical align property

		\return Document vertical align property
	*/
	synchronized public int getVerticalAlign()
	{
		if (hasRenderer())
		{
			return getRenderer().getVerticalAlign();
		}

		return 0;
	}

	/*!
		\brief Set component document vertical align property

		\param[in] verticalAlign Document vertical align property
	*/
	synchronized public void setVerticalAlign(int verticalAlign)
	{
		if (hasRenderer())
		{
			getRenderer().setVerticalAlign(verticalAlign);
		}
	}

	/*!
		\brief Get anti alias text rendering property

		\return True - text rendering is anti-aliased, false - otherwise
	*/
	synchronized public boolean getAntiAlias()
	{
		if (hasRenderer())
		{
			return getRenderer().getAntiAlias();
		}

		return false;
	}

	/*!
		\brief Set anti alias text rendering property

		\param[in] antiAlias Anti-alias text rendering property
	*/
	synchronized public void setAntiAlias(boolean antiAlias)
	{
		if (hasRenderer())
		{
			getRenderer().setAntiAlias(antiAlias);
		}
	}

	/*!
		\brief Get anti alias text rendering font size

		\return Anti-alias text rendering font size
	*/
	synchronized public String getAntiAliasFontSize()
	{
		if (hasRenderer())
		{
			return getRenderer().getAntiAliasFontSize();
		}

		return "";
	}

	/*!
		\brief Set anti alias text rendering font size

		\param[in] fontSize Anti-alias text rendering font size
	*/
	synchronized public void setAntiAliasFontSize(String fontSize)
	{
		if (hasRenderer())
		{
			getRenderer().setAntiAliasFontSize(fontSize);
		}
	}

	/*!
		\brief Get component font size

		\return Component font size
	*/
	synchronized public String getFontSize()
	{
		// Font size is held by the view, not the renderer, so it is available whenever a view
		// exists.
		return getMathFontSize();
	}

	/*!
		\brief Set component font size

		\param[in] fontSize Component font size
	*/
	synchronized public void setFontSize(String fontSize)
	{
		setMathFontSize(fontSize);
	}

	/*!
		\brief Get component mathematics markup language attribute

		\param[in] element Element to obtain attribute value
		\param[in] attrName Name of the attribute to obtain

		\return Mathematics markup language attribute value
	*/
	synchronized public String getMathAttribute(Element element, String attrName)
	{
		if (hasRenderer())
		{
			return getRenderer().getMathAttribute(element, attrName);
		}

		return "";
	}

	/*!
		\brief Set component mathematics markup language attribute

		\param[in] element Element to set attribute value
		\param[in] attrName Name of the attribute to set
		\param[in] attrValue New value of the attribute
	*/
	synchronized public void setMathAttribute(Element element, String attrName, String attrValue)
	{
		if (hasRenderer())
		{
			getRenderer().setMathAttribute(element, attrName, attrValue);
		}
	}

	/*!
		\brief Get component mathematics markup height

		\return Mathematics markup height size
	*/
	synchronized public int getMathHeight()
	{
		if (hasRenderer())
		{
			return getRenderer().getMathHeight();
		}

		return (int)0;
	}

	/*!
		\brief Get component mathematics markup depth

		\return Mathematics markup depth size
	*/
	synchronized public int getMathDepth()
	{
		if (hasRenderer())
		{
			return getRenderer().getMathDepth();
		}

		return (int)0;
	}

	/*!
		\brief Get component mathematics markup width

		\return Mathematics markup width size
	*/
	synchronized public int getMathWidth() {
		if (hasRenderer())
		{
			return getRenderer().getMathWidth();
		}

		return (int)0;
	}

	/*!
		\brief Get component mathematics markup language background color attribute

		\return Mathematics markup language background color attribute value
	*/
	synchronized public String getMathBackground()
	{
		if (hasRenderer())
		{
			return getRenderer().getMathBackground();
		}

		return "";
	}

	/*!
		\brief Set component mathematics markup language background color attribute

		\param[in] background New value of mathematics markup background color attribute
	*/
	synchronized public void setMathBackground(String background)
	{
		if (hasRenderer())
		{
			getRenderer().setMathBackground(background);
		}
	}

	/*!
		\brief Get component mathematics markup language color attribute

		\return Mathematics markup language color attribute value
	*/
	synchronized public String getMathColor()
	{
		if (hasRenderer())
		{
			return getRenderer().getMathColor();
		}

		return "";
	}

	/*!
		\brief Set component mathematics markup language color attribute

		\param[in] color New value of mathematics markup color attribute
	*/
	synchronized public void setMathColor(String color)
	{
		if (hasRenderer())
		{
			getRenderer().setMathColor(color);
		}
	}

	/*!
		\brief Get component mathematics markup error color attribute

		\return Mathematics markup error color attribute value
	*/
	synchronized public String getMathErrorColor()
	{
		if (hasRenderer())
		{
			return getRenderer().getMathErrorColor();
		}

		return "";
	}

	/*!
		\brief Set component mathematics markup error color attribute

		\param[in] errorColor New value of mathematics markup error color attribute
	*/
	synchronized public void setMathErrorColor(String errorColor)
	{
		if (hasRenderer())
		{
			getRenderer().setMathErrorColor(errorColor);
		}
	}

	/*!
		\brief Get component mathematics markup layout display attribute value

		\return Mathematics markup layout display attribute value
	*/
	synchronized public String getMathDisplay()
	{
		if (hasRenderer())
		{
			return getRenderer().getMathDisplay();
		}

		return "";
	}

	/*!
		\brief Set component mathematics markup language display attribute

		\param[in] display New value of mathematics markup layout display attribute
	*/
	synchronized public void setMathDisplay(String display)
	{
		if (hasRenderer())
		{
			getRenderer().setMathDisplay(display);
		}
	}

	/*!
		\brief Get component mathematics markup language font size attribute value

		\return Mathematics markup language font size
	*/
	synchronized public String getMathFontSize()
	{
		// Checks the view directly, which is the same condition as hasRenderer().
		if (getView() != null)
		{
			return getView().getFontSize();
		}

		return "";
	}

	/*!
		\brief Set component mathematics markup language font size attribute

		\param[in] fontSize New value of the font size attribute
	*/
	synchronized public void setMathFontSize(String fontSize)
	{
		if (getView() != null)
		{
			getView().setFontSize(fontSize);
		}
	}

	/*!
		\brief Get component mathematics markup language font weight attribute value

		\return Mathematics markup language font weight attribute value
	*/
	synchronized public String getMathFontWeight()
	{
		if (hasRenderer())
		{
			return getRenderer().getMathFontWeight();
		}

		return "";
	}

	/*!
		\brief Set component mathematics markup language font weight attribute

		\param[in] fontWeight New value of the mathematics font weight attribute
	*/
	synchronized public void setMathFontWeight(String fontWeight)
	{
		if (hasRenderer())
		{
			getRenderer().setMathFontWeight(fontWeight);
		}
	}

	/*!
		\brief Get component mathematics markup language font style attribute value

		\return Mathematics markup language font style attribute value
	*/
	synchronized public String getMathFontStyle()
	{
		if (hasRenderer())
		{
			return getRenderer().getMathFontStyle();
		}

		return "";
	}

	/*!
		\brief Set component mathematics markup language font style attribute

		\param[in] fontStyle New value of mathematics markup language font style attribute
	*/
	synchronized public void setMathFontStyle(String fontStyle)
	{
		if (hasRenderer())
		{
			getRenderer().setMathFontStyle(fontStyle);
		}
	}

	/*!
		\brief Get component script minimum font size attribute

		\return Script minimum font size value
	*/
	synchronized public String getScriptMinSize()
	{
		if (getView() != null)
		{
			// The script minimum size is also held by the view.
			return getView().getMinSize();
		}
		return "";
	}

	/*!
		\brief Set component script minimum font size attribute

		\param[in] minSize New script minimum font size value
	*/
	synchronized public void setScriptMinSize(String minSize)
	{
		if (getView() != null)
		{
			getView().setMinSize(minSize);
		}
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Node resolution
	//--------------------------------------------------------------------------

	/*!
		\brief Get node reference from xpath location

		\param[in] xpath XPath node position string

		\return Reference to DOM node
	*/
	synchronized public Node getNode(String xpath)
	{
		if (hasRenderer())
		{
			// Returns null without a view. All the ByPosition content methods pass this result on
			// unchecked.
			return getRenderer().getNode(xpath);
		}

		return null;
	}

	/*!
		\brief Get node reference from x,y location

		\param[in] x X coordinate node location
		\param[in] y Y coordinate node location

		\return Reference to DOM node
	*/
	synchronized public Node getNode(int x, int y)
	{
		if (hasRenderer())
		{
			return getRenderer().getNode(x, y);
		}

		return null;
	}

	/*!
		\brief Get node reference from x,y location

		\param[in] x1 X coordinate of first node location
		\param[in] y1 Y coordinate of first node location
		\param[in] x2 X coordinate of second node location
		\param[in] y2 Y coordinate of second node location

		\return Reference to DOM node
	*/
	synchronized public Node getNode(int x1, int y1, int x2, int y2)
	{
		if (hasRenderer())
		{
			return getRenderer().getNode(x1, y1, x2, y2);
		}

		return null;
	}

	/*!
		\brief Get node list from x,y location

		\param[in] x X coordinate node location
		\param[in] y Y coordinate node location

		\return Reference to DOM NodeList
	*/
	synchronized public NodeList getNodeList(int x, int y)
	{
		if (hasRenderer())
		{
			return getRenderer().getNodeList(x, y);
		}

		return null;
	}

	/*!
		\brief Get current node location

		\return Reference to current DOM node
	*/
	synchronized public Node getCurrentNode()
	{
		if (hasRenderer())
		{
			return getRenderer().getCurrentNode();
		}

		return null;
	}

	/*!
		\brief Set current node location

		\param[in] node Reference to current DOM node
	*/
	synchronized public void setCurrentNode(Node node)
	{
		if (hasRenderer())
		{
			getRenderer().setCurrentNode(node);
		}
	}

	/*!
		\brief Move current node location

		\param[in] direction Direction to move next current node
	*/
	synchronized public void moveCurrentNode(String direction)
	{
		if (hasRenderer())
		{
			getRenderer().moveCurrentNode(direction);
		}
	}

	/*!
		\brief Get current mouse x position

		\return Current mouse x position
	*/
	synchronized public int getMouseX()
	{
		// Has no view check, so a view is required. The same applies to getMouseY.
		return getView().getMousePoint().x;
	}

	/*!
		\brief Get current mouse y position

		\return Current mouse y position
	*/
	synchronized public int getMouseY()
	{
		return getView().getMousePoint().y;
	}

	//--------------------------------------------------------------------------
	// IMathEXRenderer - Mathematics Markup Language (MathML) access
	//--------------------------------------------------------------------------

	/*!
		\brief Get node position

		\param[in] node Node reference to obtain position

		\return Node position string
	*/
	synchronized public String getMmlPosition(Node node)
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPosition(node);
		}

		return "";
	}

	/*!
		\brief Get current selection position

		\return Current selection node position
	*/
	synchronized public String getMmlPosition()
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPosition();
		}

		return "";
	}

	/*!
		\brief Get position of node from x,y location

		\param[in] x X coordinate node location
		\param[in] y Y coordinate node location

		\return Node position string
	*/
	synchronized public String getMmlPosition(int x, int y)
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPosition(x, y);
		}

		return "";
	}

	/*!
		\brief Get position of node from x,y location

		\param[in] x1 X coordinate of first node location
		\param[in] y1 Y coordinate of first node location
		\param[in] x2 X coordinate of second node location
		\param[in] y2 Y coordinate of second node location

		\return Node position string
	*/
	synchronized public String getMmlPosition(int x1, int y1, int x2, int y2)
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPosition(x1, y1, x2, y2);
		}

		return "";
	}

	/*!
		\brief Get node position by identifier attribute

		\param[in] node Node reference to obtain position

		\return Node position string
	*/
	synchronized public String getMmlPositionById(Node node)
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPositionById(node);
		}

		return "";
	}

	/*!
		\brief Get current selection position by identifier attribute

		\return Current selection node position
	*/
	synchronized public String getMmlPositionById()
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPositionById();
		}

		return "";
	}

	/*!
		\brief Get position of node from x,y location by identifier attribute

		\param[in] x X coordinate node location
		\param[in] y Y coordinate node location

		\return Node position string
	*/
	synchronized public String getMmlPositionById(int x, int y)
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPositionById(x, y);
		}

		return "";
	}

	/*!
		\brief Get position of node from x,y location by identifier attribute

		\param[in] x1 X coordinate of first node location
		\param[in] y1 Y coordinate of first node location
		\param[in] x2 X coordinate of second node location
		\param[in] y2 Y coordinate of second node location

		\return Node position string
	*/
	synchronized public String getMmlPositionById(int x1, int y1, int x2, int y2)
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPositionById(x1, y1, x2, y2);
		}

		return "";
	}

	/*!
		\brief Set current selection position

		\param[in] position Current selection node position
	*/
	synchronized public void setMmlPosition(String position)
	{
		if (hasRenderer())
		{
			getRenderer().setMmlPosition(position);
		}
	}

	/*!
		\brief Set current selection position by identifier attribute

		\param[in] identifier Identifier attribute for current selection node position
	*/
	synchronized public void setMmlPositionById(String identifier)
	{
		if (hasRenderer())
		{
			getRenderer().setMmlPositionById(identifier);
		}
	}

	/*!
		\brief Set location of node from x,y location

		\param[in] x X coordinate node location
		\param[in] y Y coordinate node location
	*/
	synchronized public void setMmlPosition(int x, int y)
	{
		if (hasRenderer())
		{
			getRenderer().setMmlPosition(x, y);
		}
	}

	/*!
		\brief Set location of node from x,y location

		\param[in] x1 X coordinate of first node location
		\param[in] y1 Y coordinate of first node location
		\param[in] x2 X coordinate of second node location
		\param[in] y2 Y coordinate of second node location
	*/
	synchronized public void setMmlPosition(int x1, int y1, int x2, int y2)
	{
		if (hasRenderer())
		{
			getRenderer().setMmlPosition(x1, y1, x2, y2);
		}
	}

	/*!
		\brief Get node mathematics markup language

		\param[in] node Node reference to obtain markup language value

		\return MathML string
	*/
	synchronized public String getMmlPresent(Node node)
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPresent(node);
		}

		return "";
	}

	/*!
		\brief Get node mathematics markup language

		\return MathML string
	*/
	synchronized public String getMmlPresent()
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPresent();
		}

		return "";
	}

	/*!
		\brief Get node mathematics markup language

		\param[in] position Node position to obtain markup language value

		\return MathML string
	*/
	synchronized public String getMmlPresentByPosition(String position)
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPresentByPosition(position);
		}

		return "";
	}

	/*!
		\brief Get node mathematics markup language by identifier

		\param[in] identifier Identifier for node to obtain markup language value

		\return MathML string
	*/
	synchronized public String getMmlPresentById(String identifier)
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPresentById(identifier);
		}

		return "";
	}

	/*!
		\brief Get node mathematics markup language

		\param[in] x X coordinate node location
		\param[in] y Y coordinate node location

		\return MathML string
	*/
	synchronized public String getMmlPresent(int x, int y)
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPresent(x, y);
		}

		return "";
	}

	/*!
		\brief Get node mathematics markup language

		\param[in] x1 X coordinate of first node location
		\param[in] y1 Y coordinate of first node location
		\param[in] x2 X coordinate of second node location
		\param[in] y2 Y coordinate of second node location

		\return MathML string
	*/
	synchronized public String getMmlPresent(int x1, int y1, int x2, int y2)
	{
		if (hasRenderer())
		{
			return getRenderer().getMmlPresent(x1, y1, x2, y2);
		}

		return "";
	}

	/*!
		\brief Set node mathematics markup language

		\param[in] node Node reference to set markup language value
		\param[in] mml New node markup language value
	*/
	synchronized public void setMmlPresent(Node node, String mml)
	{
		if (hasRenderer())
		{
			getRenderer().setMmlPresent(node, mml);
			// onUpdate is a hook, empty here. It is called after every content change that reaches
			// the renderer or view, and never when there is no view.
			onUpdate();
		}
	}

	/*!
		\brief Set node mathematics markup language

		\param[in] mml New node markup language value
	*/
	synchronized public void setMmlPresent(String mml)
	{
		if (hasRenderer())
		{
			getRenderer().setMmlPresent(mml);
			onUpdate();
		}
	}

	/*!
		\brief Set node mathematics markup language by position

		\param[in] position Node position to set markup language value
		\param[in] mml New node markup language value
	*/
	synchronized public void setMmlPresentByPosition(String position, String mml)
	{
		if (hasRenderer())
		{
			getRenderer().setMmlPresentByPosition(position, mml);
			onUpdate();
		}
	}

	/*!
		\brief Set node mathematics markup language by identifier

		\param[in] identifier Identifier for node to set markup language value
		\param[in] mml New node markup language value
	*/
	synchronized public void setMmlPresentById(String identifier, String mml)
	{
		if (hasRenderer())
		{
			getRenderer().setMmlPresentById(identifier, mml);
			onUpdate();
		}
	}

	/*!
		\brief Set location of node mathematics markup language

		\param[in] x X coordinate node location
		\param[in] y Y coordinate node location
		\param[in] mml New markup language string
	*/
	synchronized public void setMmlPresent(int x, int y, String mml)
	{
		if (hasRenderer())
		{
			getRenderer().setMmlPresent(x, y, mml);
			onUpdate();
		}
	}

	/*!
		\brief Set location of node mathematics markup language

		\param[in] x1 X coordinate of first node location
		\param[in] y1 Y coordinate of first node location
		\param[in] x2 X coordinate of second node location
		\param[in] y2 Y coordinate of second node location
		\param[in] mml New markup language string
	*/
	synchronized public void setMmlPresent(int x1, int y1, int x2, int y2, String mml)
	{
		if (hasRenderer())
		{
			getRenderer().setMmlPresent(x1, y1, x2, y2, mml);
			onUpdate();
		}
	}

	//--------------------------------------------------------------------------
	// IMathEXEditor - MathEX editor grab and disable focus access
	//--------------------------------------------------------------------------

	/*!
		\brief Test has input focus state

		\return True - mathex editor has input focus, false - otherwise
	*/
	synchronized public boolean hasFocus()
	{
		if (getView() != null)
		{
			// Focus state is read from the view, not from the component's own focus state.
			return getView().hasFocus();
		}

		return false;
	}

	/*!
		\brief Request mathex editor input focus
	*/
	synchronized public void grabFocus()
	{
		if (getView() != null)
		{
			// Without a view nothing happens, so all requestFocus variants have no effect yet
			// still return true.
			getView().onActive();
		}
	}

	/*!
		\brief Test grab input focus state

		\return True - mathex editor grab input focus, false - otherwise
	*/
	synchronized public boolean getGrabFocus()
	{
		if (getView() != null)
		{
			return getView().getGrabFocus();
		}

		return false;
	}

	/*!
		\brief Set grab input focus state

		\param[in] grabFocus Grab input focus state
	*/
	synchronized public void setGrabFocus(boolean grabFocus)
	{
		if (getView() != null)
		{
			// Stored on the view; without a view the value is dropped.
			getView().setGrabFocus(grabFocus);
		}
	}


	//--------------------------------------------------------------------------
	// Configuration settings operations
	//--------------------------------------------------------------------------

	/*!
		Initialize all configuration settings

		\return True - configuration initialized successfully, false - otherwise
	*/
	synchronized public boolean initConfig()
	{
		if (getApp() != null)
		{
			// getApp() itself requires a view, so these checks only cover a null app.
			if (getApp().initConfig())
			{
				return true;
			}
		}

		return false;
	}

	/*!
		Load configuration settings

		\param[in] profile Profile path name

		\return True - configuration loaded successfully, false - otherwise
	*/
	synchronized public boolean loadConfig(String profile)
	{
		if (getApp() != null)
		{
			if (getApp().loadConfig(profile))
			{
				return true;
			}
		}

		return false;
	}

	/*!
		Save configuration settings

		\param[in] profile Profile path name

		\return True - configuration saved successfully, false - otherwise
	*/
	synchronized public boolean saveConfig(String profile)
	{
		if (getApp() != null)
		{
			if (getApp().saveConfig(profile))
			{
				return true;
			}
		}

		return false;
	}

	/*!
		\brief Get configuration value

		\param[in] entry Configuration entry path

		\return Configuration value string
	*/
	synchronized public String getConfig(String entry)
	{
		// The app writes the value into this buffer. With no app, or nothing written, the result
		// is an empty string.
		StringBuffer value = new StringBuffer();

		if (getApp() != null)
		{
			getApp().getConfig(entry, value);
		}

		return value.toString();
	}

	/*!
		\brief Set configuration value

		\param[in] entry Configuration entry path
		\param[in] value Configuration value string

		\return True - configuration value set successfully, false - otherwise
	*/
	synchronized public boolean setConfig(String entry, String value)
	{
		if (getApp() != null)
		{
			if (getApp().setConfig(entry, value))
			{
				// Setting, adding or reading configuration calls onUpdate on success.
				// Initialising, loading, saving and writing do not.
				onUpdate();
				return true;
			}
		}

		return false;
	}

	/*!
		\brief Add configuration value

		\param[in] entry Configuration entry path
		\param[in] value Configuration value string

		\return True - configuration value added successfully, false - otherwise
	*/
	synchronized public boolean addConfig(String entry, String value)
	{
		if (getApp() != null)
		{
			if (getApp().addConfig(entry, value))
			{
				onUpdate();
				return true;
			}
		}

		return false;
	}

	/*!
		\brief Read configuration value from resource string.

		\param[in] entry Configuration entry resource path
		\param[in] value Configuration value string

		\return True - configuration value read successfully, false - otherwise
	*/
	synchronized public boolean readConfig(String entry, String value) {
		if (getApp() != null)
		{
			if (getApp().readConfig(entry, value))
			{
				onUpdate();
				return true;
			}
		}

		return false;
	}

	/*!
		\brief Write configuration value to resource string.

		\param[in] entry Configuration entry resource path
		\param[in] value Configuration value string

		\return True - configuration value written successfully, false - otherwise
	*/
	synchronized public boolean writeConfig(String entry, String value) {
		if (getApp() != null)
		{
			if (getApp().writeConfig(entry, value))
			{
				return true;
			}
		}

		return false;
	}

	//--------------------------------------------------------------------------
	// Palette operations
	//--------------------------------------------------------------------------

	/*!
		\brief Get available palette category names.

		\return Palette names string
	*/
	synchronized public String getPaletteNames()
	{
		if (getView() != null)
		{
			// Palette names come from the view; without a view the result is an empty string.
			return getView().getPaletteNames();
		}

		return "";
	}

	/*!
		\brief Get palette definition by palette category name

		\param[in] category Palette category name string

		\return Palette definition instance
	*/
	synchronized public MathEXPalette getPalette(String category)
	{
		if (getView() != null)
		{
			// Returns null without a view.
			return getView().onGetPalette(category);
		}

		return null;
	}

	/*!
		\brief Show palette category in palette area.

		\param[in] category Palette category name string

		\return True - palette category shown successfully, false - otherwise
	*/
	synchronized public boolean showPalette(String category)
	{
		if (getView() != null)
		{
			// Returns false without a view, the same as a failed show.
			return getView().onShowPalette(category);
		}

		return false;
	}

	/*!
		\brief Hide palette category from palette area.

		\param[in] category Palette category name string

		\return True - palette category hidden successfully, false - otherwise
	*/
	synchronized public boolean hidePalette(String category)
	{
		if (getView() != null)
		{
			return getView().onHidePalette(category);
		}

		return false;
	}

	/*!
		\brief Show format.

		\param[in] title Title string
		\param[in] format Mathematical markup representation format string

		\return True - format shown successfully, false - otherwise
	*/
	synchronized public boolean showFormat(String title, String format)
	{
		if (getApp() != null)
		{
			// Goes through the app, which requires a view.
			if (getApp().showFormat(title, format))
			{
				return true;
			}
		}

		return false;
	}

	//--------------------------------------------------------------------------
	// Template operations
	//--------------------------------------------------------------------------

	/*!
		\brief Apply template to selected expression content.

		\param[in] type Template type string name

		\return Always true
	*/
	synchronized public boolean applyTemplate(String type)
	{
		if (getView() != null)
		{
			getView().onApplyTemplate(type);
		}

		// True is returned even without a view, so the result does not show that a template was
		// applied.
		return true;
	}

	/*!
		\brief Insert template by template name

		\param[in] name Template name string

		\return Always true
	*/
	synchronized public boolean applyTemplateByName(String name)
	{
		if (getView() != null)
		{
			// Inserts a template by name through onInsertTemplate, whereas applyTemplate applies
			// one to the selection.
			getView().onInsertTemplate(name);
		}

		return true;
	}

	//--------------------------------------------------------------------------
	// Document access
	//--------------------------------------------------------------------------

	/*!
		\brief Reset document history operation.
	*/
	synchronized public void resetHistory()
	{
		if (getView() != null)
		{
			getView().resetHistory();
		}
	}

	/*!
		\brief Reset document input image references.
	*/
	synchronized public void resetInputImages()
	{
		if (getView() != null)
		{
			getView().resetInputImages();
		}
	}

	/*!
		\brief Load mathematics markup language file reference.

		This method reloads the current document path name.
	*/
	synchronized public void loadMmlSource()
	{
		if (getDocument() != null)
		{
			// Reloads the current path as MathML, whatever type the document was loaded with.
			loadMmlSource(getDocument().getPathName());
		}
	}

	/*!
		\brief Load mathematics markup language file reference into the document.

		\param[in] mmlFile MathML file path name string
	*/
	synchronized public void loadMmlSource(String mmlFile)
	{
		if (getDocument() != null)
		{
			// onUpdate runs only when the open reports success.
			if (getDocument().onOpenDocument(DocType.math(), mmlFile))
			{
				onUpdate();
			}
		}
	}

	/*!
		\brief Save mathematics markup language file reference.

		This method saves to the current document path name.
	*/
	synchronized public void saveMmlSource()
	{
		if (getDocument() != null)
		{
			// Saves to the current path as MathML, whatever type the document was loaded with.
			saveMmlSource(getDocument().getPathName());
		}
	}

	/*!
		\brief Save mathematics markup language file reference from the document.

		\param[in] mmlFile MathML file path name string
	*/
	synchronized public void saveMmlSource(String mmlFile)
	{
		if (getDocument() != null)
		{
			// The save result is not checked, and onUpdate is not called.
			getDocument().onSaveDocument(DocType.math(), mmlFile);
		}
	}

	/*!
		\brief Load Zed source file reference.

		This method reloads the current document path name.
	*/
	synchronized public void loadZedSource()
	{
		if (getDocument() != null)
		{
			// Reloads the current path as a Zed document type, whatever type it was loaded with.
			loadZedSource(getDocument().getPathName());
		}
	}

	/*!
		\brief Load Zed source file reference into the document.

		\param[in] zedFile Zed file path name string
	*/
	synchronized public void loadZedSource(String zedFile)
	{
		if (getDocument() != null)
		{
			// onUpdate runs only when the open reports success.
			if (getDocument().onOpenDocument(DocType.expr(), zedFile))
			{
				onUpdate();
			}
		}
	}

	/*!
		\brief Save Zed source file reference.

		This method saves to the current document path name.
	*/
	synchronized public void saveZedSource()
	{
		if (getDocument() != null)
		{
			// Saves to the current path as a Zed document type.
			saveZedSource(getDocument().getPathName());
		}
	}

	/*!
		\brief Save Zed source file reference from the document.

		\param[in] zedFile MathEX Zed file path name string
	*/
	synchronized public void saveZedSource(String zedFile)
	{
		if (getDocument() != null)
		{
			getDocument().onSaveDocument(DocType.expr(), zedFile);
		}
	}

	/*!
		\brief Test whether document is empty

		\return True - document is empty, false - otherwise
	*/
	synchronized public boolean isEmpty()
	{
		if (getDocument() != null)
		{
			return getDocument().isEmpty();
		}

		// A missing document counts as empty.
		return true;
	}

	/*!
		\brief Set document to the empty state
	*/
	synchronized public void setEmpty()
	{
		if (getDocument() != null)
		{
			getDocument().setEmpty();
		}
	}

	//--------------------------------------------------------------------------
	// Mathematics Markup Language (MathML) access
	//--------------------------------------------------------------------------

	/*!
		\brief Get clipboard reference for copy and paste operations

		\return Reference to the clipboard
	*/
	synchronized public Clipboard getClipboard()
	{
		if (getView() != null)
		{
			// Returns null without a view.
			return getView().getClipboard();
		}

		return null;
	}

	/*!
		\brief Set clipboard reference for copy and paste operations

		\param[in] clipboard Reference to the clipboard
	*/
	synchronized public void setClipboard(Clipboard clipboard)
	{
		if (getView() != null)
		{
			getView().setClipboard(clipboard);
		}
	}

	/*!
		\brief Get Mathematics Markup Language (MathML) representation content for selected expression

		\param[in] node Select or current node to use as selected expression

		\return MathML content representation string
	*/
	synchronized public String getMmlContent(Node node)
	{
		if (getView() != null)
		{
			return getView().getMmlContent(node);
		}

		return "";
	}

	/*!
		\brief Get Mathematics Markup Language (MathML) representation content string of the expression container

		\return MathML content representation string
	*/
	synchronized public String getMmlContent()
	{
		// Without a view the element is null, and getMmlContent(Node) then returns an empty string
		// because its own view check fails.
		return getMmlContent(getDocumentElement());
	}

	/*!
		\brief Get Mathematics Markup Language (MathML) representation content string of the current selected node

		\return MathML content representation string
	*/
	synchronized public String getMmlCurrent()
	{
		return getMmlContent(getCurrentNode());
	}

	/*!
		\brief Get Mathematics Markup Language (MathML) representation content for selected expression by position

		\param[in] position Selected expression node position

		\return MathML content representation as string
	*/
	synchronized public String getMmlContentByPosition(String position)
	{
		// The String argument selects the xpath overload of getNode. A position that matches
		// nothing passes a null node to the view as it is.
		return getMmlContent(getNode(position));
	}

	/*!
		\brief Get Mathematics Markup Language (MathML) representation content string of the node with the specified identifier

		\param[in] identifier Node identifier to obtain Mathematics Markup Language representation content string from

		\return MathML content representation string
	*/
	synchronized public String getMmlContentById(String identifier)
	{
		// An identifier that matches no element passes a null node to the view as it is.
		return getMmlContent(getElementById(identifier));
	}

	/*!
		\brief Get Mathematics Markup Language (MathML) representation content string of the node at x, y location

		\param[in] x X coordinate of the mouse location
		\param[in] y Y coordinate of the mouse location

		\return MathML content representation string
	*/
	synchronized public String getMmlContent(int x, int y)
	{
		return getMmlContent(getNode(x, y));
	}

	/*!
		\brief Get Mathematics Markup Language (MathML) representation content string of the node at x, y location

		\param[in] x1 X coordinate of the first mouse location
		\param[in] y1 Y coordinate of the first mouse location
		\param[in] x2 X coordinate of the second mouse location
		\param[in] y2 Y coordinate of the second mouse location

		\return MathML content representation string
	*/
	synchronized public String getMmlContent(int x1, int y1, int x2, int y2)
	{
		return getMmlContent(getNode(x1, y1, x2, y2));
	}

	/*!
		\brief Set Mathematics Markup Language (MathML) representation content string for selected expression

		\param[in] node Select or current node for selected expression
		\param[in] mml MathML string representing an expression
	*/
	synchronized public void setMmlContent(Node node, String mml)
	{
		if (getView() != null)
		{
			getView().setMmlContent(node, mml);
			// onUpdate follows every content change made through the view.
			onUpdate();
		}
	}

	/*!
		\brief Set Mathematics Markup Language (MathML) representation content string of the expression container

		\param[in] mml MathML string representing an expression
	*/
	synchronized public void setMmlContent(String mml)
	{
		// Without a view the node is null and nothing happens. With a view, a missing document
		// element reaches the view as a null node.
		setMmlContent(getDocumentElement(), mml);
	}

	/*!
		\brief Set Mathematics Markup Language (MathML) representation content for the current selected node

		\param[in] mml MathML string representing an expression
	*/
	synchronized public void setMmlCurrent(String mml)
	{
		setMmlContent(getCurrentNode(), mml);
	}

	/*!
		\brief Set Mathematics Markup Language (MathML) representation content string for selected expression by position

		\param[in] position Selected node position
		\param[in] mml MathML string representing an expression
	*/
	synchronized public void setMmlContentByPosition(String position, String mml)
	{
		setMmlContent(getNode(position), mml);
	}

	/*!
		\brief Set Mathematics Markup Language (MathML) representation content for selected expression at the node specified by identifier

		\param[in] identifier Identifier for node to set Mathematics Markup Language representation content
		\param[in] mml MathML string representing an expression
	*/
	synchronized public void setMmlContentById(String identifier, String mml)
	{
		// An unmatched identifier reaches the view as a null node.
		setMmlContent(getElementById(identifier), mml);
	}

	/*!
		\brief Set Mathematics Markup Language (MathML) representation content string of the expression at x, y location

		\param[in] x X coordinate of the mouse location
		\param[in] y Y coordinate of the mouse location
		\param[in] mml MathML string representing an expression
	*/
	synchronized public void setMmlContent(int x, int y, String mml)
	{
		setMmlContent(getNode(x, y), mml);
	}

	/*!
		\brief Set Mathematics Markup Language (MathML) representation content string of the expression at x, y location

		\param[in] x1 X coordinate of the first location
		\param[in] y1 Y coordinate of the first location
		\param[in] x2 X coordinate of the second location
		\param[in] y2 Y coordinate of the second location
		\param[in] mml MathML string representing an expression
	*/
	synchronized public void setMmlContent(int x1, int y1, int x2, int y2, String mml)
	{
		setMmlContent(getNode(x1, y1, x2, y2), mml);
	}

	//--------------------------------------------------------------------------
	// Zed/ZedML Language operations
	//--------------------------------------------------------------------------

	/*!
		\brief Get Zed content string for selected expression

		\param[in] node Select or current node to use as selected expression

		\return Zed content representation string
	*/
	synchronized public String getZedContent(Node node)
	{
		if (getView() != null)
		{
			// Returns an empty string without a view. The overloads below resolve their node first
			// and end here.
			return getView().getZedContent(node);
		}

		return "";
	}

	/*!
		\brief Get Zed content string of the expression container

		\return Zed content representation string
	*/
	synchronized public String getZedContent()
	{
		return getZedContent(getDocumentElement());
	}

	/*!
		\brief Get Zed content string of the current selected node

		\return Zed content representation string
	*/
	synchronized public String getZedCurrent()
	{
		return getZedContent(getCurrentNode());
	}

	/*!
		\brief Get Zed content string of the node at the specified position

		\param[in] position Node position to obtain Zed content string from

		\return Zed content representation string
	*/
	synchronized public String getZedContentByPosition(String position)
	{
		return getZedContent(getNode(position));
	}

	/*!
		\brief Get Zed content string of the node with the specified identifier

		\param[in] identifier Node identifier to obtain Zed content string from

		\return Zed content representation string
	*/
	synchronized public String getZedContentById(String identifier)
	{
		return getZedContent(getElementById(identifier));
	}

	/*!
		\brief Get Zed content string of the node at x, y location

		\param[in] x X coordinate of the mouse location
		\param[in] y Y coordinate of the mouse location

		\return Zed content representation string
	*/
	synchronized public String getZedContent(int x, int y)
	{
		return getZedContent(getNode(x, y));
	}

	/*!
		\brief Get Zed content string of the node at x, y location

		\param[in] x1 X coordinate of the first mouse location
		\param[in] y1 Y coordinate of the first mouse location
		\param[in] x2 X coordinate of the second mouse location
		\param[in] y2 Y coordinate of the second mouse location

		\return Zed content representation string
	*/
	synchronized public String getZedContent(int x1, int y1, int x2, int y2)
	{
		return getZedContent(getNode(x1, y1, x2, y2));
	}

	/*!
		\brief Set Zed content string for selected expression

		\param[in] node Select or current node for selected expression
		\param[in] zed Zed string representing an expression
	*/
	synchronized public void setZedContent(Node node, String zed)
	{
		if (getView() != null)
		{
			// onUpdate follows every Zed content change made through the view.
			getView().setZedContent(node, zed);
			onUpdate();
		}
	}

	/*!
		\brief Set Zed content string of the expression container

		\param[in] zed Zed string representing an expression
	*/
	synchronized public void setZedContent(String zed)
	{
		setZedContent(getDocumentElement(), zed);
	}

	/*!
		\brief Set Zed content for the current selected node

		\param[in] zed Zed string representing an expression
	*/
	synchronized public void setZedCurrent(String zed)
	{
		// Uses the renderer's current node; without a view both lookups fail and nothing is set.
		setZedContent(getCurrentNode(), zed);
	}

	/*!
		\brief Set Zed content string for selected expression by position

		\param[in] position Selected node position
		\param[in] zed Zed string representing an expression
	*/
	synchronized public void setZedContentByPosition(String position, String zed)
	{
		setZedContent(getNode(position), zed);
	}

	/*!
		\brief Set Zed content for selected expression at the node specified by identifier

		\param[in] identifier Identifier for node to set Zed content
		\param[in] zed Zed string representing an expression
	*/
	synchronized public void setZedContentById(String identifier, String zed)
	{
		setZedContent(getElementById(identifier), zed);
	}

	/*!
		\brief Set Zed content string of the expression at x, y location

		\param[in] x X coordinate of the mouse location
		\param[in] y Y coordinate of the mouse location
		\param[in] zed Zed string representing an expression
	*/
	synchronized public void setZedContent(int x, int y, String zed)
	{
		setZedContent(getNode(x, y), zed);
	}

	/*!
		\brief Set Zed content string of the expression at x, y location

		\param[in] x1 X coordinate of the first location
		\param[in] y1 Y coordinate of the first location
		\param[in] x2 X coordinate of the second location
		\param[in] y2 Y coordinate of the second location
		\param[in] zed Zed string representing an expression
	*/
	synchronized public void setZedContent(int x1, int y1, int x2, int y2, String zed)
	{
		setZedContent(getNode(x1, y1, x2, y2), zed);
	}

	/*!
		\brief Get ZedML content string for selected expression

		\param[in] node Select or current node to use as selected expression

		\return ZedML content representation string
	*/
	synchronized public String getZedPresent(Node node)
	{
		if (getView() != null)
		{
			// Returns an empty string without a view. The overloads below resolve their node first
			// and end here.
			return getView().getZedPresent(node);
		}

		return "";
	}

	/*!
		\brief Get ZedML content string of the expression container

		\return ZedML content representation string
	*/
	synchronized public String getZedPresent()
	{
		return getZedPresent(getDocumentElement());
	}

	/*!
		\brief Get ZedML content string of the node at the specified position

		\param[in] position Node position to obtain ZedML content string from

		\return ZedML content representation string
	*/
	synchronized public String getZedPresentByPosition(String position)
	{
		return getZedPresent(getNode(position));
	}

	/*!
		\brief Get ZedML content string of the node with the specified identifier

		\param[in] identifier Node identifier to obtain ZedML content string from

		\return ZedML content representation string
	*/
	synchronized public String getZedPresentById(String identifier)
	{
		return getZedPresent(getElementById(identifier));
	}

	/*!
		\brief Get ZedML content string of the node at x, y location

		\param[in] x X coordinate of the mouse location
		\param[in] y Y coordinate of the mouse location

		\return ZedML content representation string
	*/
	synchronized public String getZedPresent(int x, int y)
	{
		return getZedPresent(getNode(x, y));
	}

	/*!
		\brief Get ZedML content string of the node at x, y location

		\param[in] x1 X coordinate of the first mouse location
		\param[in] y1 Y coordinate of the first mouse location
		\param[in] x2 X coordinate of the second mouse location
		\param[in] y2 Y coordinate of the second mouse location

		\return ZedML content representation string
	*/
	synchronized public String getZedPresent(int x1, int y1, int x2, int y2)
	{
		return getZedPresent(getNode(x1, y1, x2, y2));
	}

	/*!
		\brief Set ZedML content string for selected expression

		\param[in] node Select or current node for selected expression
		\param[in] zed ZedML string
	*/
	synchronized public void setZedPresent(Node node, String zed)
	{
		if (getView() != null)
		{
			// onUpdate follows every ZedML change made through the view.
			getView().setZedPresent(node, zed);
			onUpdate();
		}
	}

	/*!
		\brief Set ZedML content for the whole document

		\param[in] zed ZedML string
	*/
	synchronized public void setZedPresent(String zed)
	{
		setZedPresent(getDocumentElement(), zed);
	}

	/*!
		\brief Set ZedML content string for selected expression by position

		\param[in] position Selected node position
		\param[in] zed ZedML string representing an expression
	*/
	synchronized public void setZedPresentByPosition(String position, String zed)
	{
		setZedPresent(getNode(position), zed);
	}

	/*!
		\brief Set ZedML content for selected expression at the node specified by identifier

		\param[in] identifier Identifier for node to set ZedML content string
		\param[in] zed ZedML string
	*/
	synchronized public void setZedPresentById(String identifier, String zed)
	{
		setZedPresent(getElementById(identifier), zed);
	}

	/*!
		\brief Set ZedML content string of the expression at x, y location

		\param[in] x X coordinate of the mouse location
		\param[in] y Y coordinate of the mouse location
		\param[in] zed ZedML string
	*/
	synchronized public void setZedPresent(int x, int y, String zed)
	{
		setZedPresent(getNode(x, y), zed);
	}

	/*!
		\brief Set ZedML content string of the expression at x, y location

		\param[in] x1 X coordinate of the first location
		\param[in] y1 Y coordinate of the first location
		\param[in] x2 X coordinate of the second location
		\param[in] y2 Y coordinate of the second location
		\param[in] zed ZedML string
	*/
	synchronized public void setZedPresent(int x1, int y1, int x2, int y2, String zed)
	{
		setZedPresent(getNode(x1, y1, x2, y2), zed);
	}

	// MathEXEditor
}
