/*
 * Sits between a renderer and up to four client listeners. Each renderer callback first passes a
 * node test: focus and key events need the renderer's current node to be this node or one of its
 * descendants, while mouse events need the renderer to place the point inside the node. Three
 * flags shape the mouse and focus handling: gained limits focus events to transitions, entered
 * lets move and drag events produce enter and exit calls, and pressed keeps a press that began
 * inside the node going. Every setter first removes the registrations made under the old fields,
 * then registers again under the new ones.
 */
package com.jallanix.renderer.component.event;

import com.jallanix.common.framework.GenKey;
import com.jallanix.renderer.component.MathEXRenderer;

import java.awt.AWTEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import javax.swing.JComponent;

import org.w3c.dom.Node;

/**
 * Filters a renderer's input events down to those that concern one DOM node. Each event is passed
 * on, with this object as its source, to the listener set for its kind, and gets its own source
 * back afterwards. This object registers on the renderer only for kinds that have a listener.
 */
public class NodeListener extends JComponent implements FocusListener, KeyListener,
                                                        MouseListener, MouseMotionListener {

	///////////////////////////// STATIC VARIABLES /////////////////////////////

	private static final long serialVersionUID = 1;


	/////////////////////////////// MEMBER FIELDS ///////////////////////////////

	private MathEXRenderer renderer = null;
	/**
	 * Read anew on each event, so whatever node is set at the moment applies.
	 */
	private Node node = null;

	/**
	 * Null means that kind is not forwarded. A non-null value makes addNodeListeners register this
	 * object on the renderer for that kind.
	 */
	private FocusListener    focusListener = null;
	private KeyListener      keyListener = null;
	private MouseListener    mouseListener = null;
	private MouseMotionListener mouseMotionListener = null;

	// set by the fire methods to track focus, hover and pressed buttons
	private boolean gained = false;
	/**
	 * True while the pointer was last seen inside the node. It lets move and drag events produce
	 * the enter and exit calls.
	 */
	private boolean entered = false;
	/**
	 * Holds the BUTTON1/2/3_DOWN_MASK bits of presses that passed the filter. While it is
	 * non-zero, presses and drags pass even outside the node.
	 */
	private int pressed = 0;

	/////////////////////////////// CONSTRUCTOR ////////////////////////////////

	public NodeListener(MathEXRenderer renderer, Node node) {
		this.renderer = renderer;
		this.node = node;
		// With every listener null, this object stays unregistered until a setter is called.
		this.focusListener       = null;
		this.keyListener         = null;
		this.mouseListener       = null;
		this.mouseMotionListener = null;
	}

	/////////////////////// METHODS (Getters and Setters) ///////////////////////

	public MathEXRenderer getRenderer() { return renderer; }

	public Node getNode() { return node; }
	/**
	 * The flags keep their values across the change.
	 */
	protected void setNode(Node node) { this.node = node; }

	public FocusListener getFocusListener() { return focusListener; }
	public void setFocusListener(FocusListener listener) {
		// Removing first drops registrations that match the old fields. AWT accepts the same
		// listener twice, so adding again without removing would deliver each event twice.
		removeNodeListeners();
		this.focusListener = listener;
		addNodeListeners();
	}

	public KeyListener getKeyListener() { return keyListener; }
	public void setKeyListener(KeyListener listener) {
		removeNodeListeners();
		this.keyListener = listener;
		addNodeListeners();
	}

	public MouseListener getMouseListener() { return mouseListener; }
	public void setMouseListener(MouseListener listener) {
		removeNodeListeners();
		this.mouseListener = listener;
		addNodeListeners();
	}

	public MouseMotionListener getMouseMotionListener() { return mouseMotionListener; }
	public void setMouseMotionListener(MouseMotionListener listener) {
		removeNodeListeners();
		this.mouseMotionListener = listener;
		addNodeListeners();
	}

	public void updateNodeListener() {
	}

	/**
	 * Mouse and motion registrations go together when either listener is set. Motion events drive
	 * enter, exit and the clearing of pressed, and mouseListener depends on them.
	 */
	private void addNodeListeners() {
		if (getFocusListener() != null) {
			getRenderer().addFocusListener(this);
		}
		if (getKeyListener() != null) {
			getRenderer().addKeyListener(this);
		}
		if ((getMouseListener() != null) || (getMouseMotionListener() != null)) {
			getRenderer().addMouseListener(this);
			getRenderer().addMouseMotionListener(this);
		}
	}

	/**
	 * Tests the same fields as addNodeListeners, so it undoes that registration only if it runs
	 * before a field changes.
	 */
	private void removeNodeListeners() {
		if (getFocusListener() != null) {
			getRenderer().removeFocusListener(this);
		}
		if (getKeyListener() != null) {
			getRenderer().removeKeyListener(this);
		}
		if ((getMouseListener() != null) || (getMouseMotionListener() != null)) {
			getRenderer().removeMouseListener(this);
			getRenderer().removeMouseMotionListener(this);
		}
	}

	/**
	 * Example: if the current node is a child of this node, the walk goes child, then this node,
	 * and returns true. If this node is not an ancestor, the walk ends at null and returns false.
	 * A null node makes the result true.
	 */
	private boolean contains() {
		// walk up from the renderer's current node looking for our node
		Node node = getNode();
		Node temp = getRenderer().getCurrentNode();
		while ((temp != null) && (temp != node)) {
			temp = temp.getParentNode();
		}
		return temp == node;
	}

	private boolean contains(MouseEvent event) {
		int x = event.getX();
		int y = event.getY();
		// The coordinates are still in the renderer's space, because retarget has not yet run on
		// this event.
		return getRenderer().contains(getNode(), x, y);
	}

	private FocusEvent retarget(FocusEvent event) {
		if (event == null) {
			// The id follows gained. The fire methods set gained just before forwarding, so a null
			// event becomes FOCUS_GAINED from fireFocusGained and FOCUS_LOST from fireFocusLost.
			return new FocusEvent(this, (gained) ? FocusEvent.FOCUS_GAINED : FocusEvent.FOCUS_LOST);
		} else {
			event.setSource(this);
			return event;
		}
	}

	private KeyEvent retarget(KeyEvent event) {
		event.setSource(this);
		return event;
	}

	private MouseEvent retarget(MouseEvent event) {
		event.setSource(this);
		return event;
	}

	private int getMouseModifiers(MouseEvent event) {
		// Keeps only the three button bits. Example: a result of BUTTON1_DOWN_MASK plus
		// SHIFT_DOWN_MASK gives BUTTON1_DOWN_MASK.
		return GenKey.getModifiers(event)
				& (MouseEvent.BUTTON1_DOWN_MASK | MouseEvent.BUTTON2_DOWN_MASK | MouseEvent.BUTTON3_DOWN_MASK);
	}

	/**
	 * Calls the listener with the event retargeted to this object, then gives an incoming event
	 * its own source back, so the renderer's later listeners still see the renderer as source.
	 */
	private <E extends AWTEvent> void forward(E event, UnaryOperator<E> retarget, Consumer<E> call) {
		// The source is saved before retarget overwrites it in place on the shared event object.
		Object source = (event != null) ? event.getSource() : null;
		call.accept(retarget.apply(event));
		if (event != null) {
			event.setSource(source);
		}
	}

	private void fireFocusGained(FocusEvent event) {
		// The flag is set before forwarding, so a null event is rebuilt as a gained event.
		gained = true;
		if (focusListener != null) {
			forward(event, this::retarget, focusListener::focusGained);
		}
	}
	
	private void fireFocusLost(FocusEvent event) {
		gained = false;
		if (focusListener != null) {
			forward(event, this::retarget, focusListener::focusLost);
		}
	}
	
	private void fireKeyPressed(KeyEvent event) {
		if (keyListener != null) {
			forward(event, this::retarget, keyListener::keyPressed);
		}
	}
	
	private void fireKeyReleased(KeyEvent event) {
		if (keyListener != null) {
			forward(event, this::retarget, keyListener::keyReleased);
		}
	}
	
	private void fireKeyTyped(KeyEvent event) {
		if (keyListener != null) {
			forward(event, this::retarget, keyListener::keyTyped);
		}
	}
	
	private void fireMouseClicked(MouseEvent event) {
		if (mouseListener != null) {
			forward(event, this::retarget, mouseListener::mouseClicked);
		}
	}
	
	private void fireMousePressed(MouseEvent event) {
		// The flags are updated even when no mouse listener is set, so the press-tracking still
		// works for drags.
		pressed |= getMouseModifiers(event);
		if (mouseListener != null) {
			forward(event, this::retarget, mouseListener::mousePressed);
		}
	}
	
	private void fireMouseReleased(MouseEvent event) {
		// Example: with pressed holding BUTTON1 and BUTTON3, a release that reports BUTTON3 leaves
		// BUTTON1.
		pressed &= ~getMouseModifiers(event);
		if (mouseListener != null) {
			forward(event, this::retarget, mouseListener::mouseReleased);
		}
	}
	
	private void fireMouseEntered(MouseEvent event) {
		entered = true;
		if (mouseListener != null) {
			forward(event, this::retarget, mouseListener::mouseEntered);
		}
	}

	private void fireMouseExited(MouseEvent event) {
		entered = false;
		if (mouseListener != null) {
			forward(event, this::retarget, mouseListener::mouseExited);
		}
	}

	private void fireMouseMotion(MouseEvent event) {
		if (mouseMotionListener != null) {
			forward(event, this::retarget, mouseMotionListener::mouseMoved);
		}
	}
	
	private void fireMouseDragged(MouseEvent event) {
		if (mouseMotionListener != null) {
			forward(event, this::retarget, mouseMotionListener::mouseDragged);
		}
	}
	

	/////////////////////////////// GENERIC CODE ///////////////////////////////

	public void focusGained(FocusEvent event) {
		// Only the transition is forwarded: a second gain while gained is already true is dropped.
		if ((!gained) && contains()) {
			fireFocusGained(event);
		}
	}

	public void focusLost(FocusEvent event) {
		// A loss passes only when the current node has moved out of this node's subtree, not when
		// focus moves within it.
		if (gained && (!contains())) {
			fireFocusLost(event);
		}
	}

	public void keyPressed(KeyEvent event) {
		// Key events are judged by the current node, not by the pointer.
		if (contains()) {
			fireKeyPressed(event);
		}
	}

	public void keyReleased(KeyEvent event) {
		if (contains()) {
			fireKeyReleased(event);
		}
	}

	public void keyTyped(KeyEvent event) {
		if (contains()) {
			fireKeyTyped(event);
		}
	}

	public void mouseClicked(MouseEvent event) {
		if (contains(event)) {
			fireMouseClicked(event);
		}
	}

	public void mousePressed(MouseEvent event) {
		// After a press inside the node, further presses pass even outside it.
		if ((pressed != 0) || contains(event)) {
			fireMousePressed(event);
		}
	}

	public void mouseReleased(MouseEvent event) {
		// A release passes only if it reports a button recorded in pressed.
		if ((pressed & getMouseModifiers(event)) != 0) {
			fireMouseReleased(event);
		}
	}

	public void mouseEntered(MouseEvent event) {
		if (contains(event)) {
			fireMouseEntered(event);
		}
	}

	public void mouseExited(MouseEvent event) {
		// An exit passes whenever entered is set, wherever the point lies.
		if (entered) {
			fireMouseExited(event);
		}
	}

	public void mouseMoved(MouseEvent event) {
		boolean contains = contains(event);
		// The order is enter, then move, then exit. Example: coming from outside, with contains
		// true and entered false, the listener gets mouseEntered and then mouseMoved.
		if (contains && (!entered)) {
			fireMouseEntered(event);
		}
		if (contains) {
			fireMouseMotion(event);
		}
		if ((!contains) && entered) {
			fireMouseExited(event);
		}
		// AWT sends move events only while no button is held, so any recorded presses are over.
		pressed = 0;
	}

	public void mouseDragged(MouseEvent event) {
		boolean contains = contains(event);
		if (contains && (!entered)) {
			fireMouseEntered(event);
		}
		// Drags pass by pressed rather than by position, so a drag that began inside keeps
		// reaching the listener outside. Unlike mouseMoved, pressed is not cleared here.
		if (pressed != 0) {
			fireMouseDragged(event);
		}
		if ((!contains) && entered) {
			fireMouseExited(event);
		}
	}

} // class NodeListener
