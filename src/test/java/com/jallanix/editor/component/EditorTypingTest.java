/*
 * Drives a MathEXEditor shown in a real frame by dispatching key and mouse events straight to its
 * view component. It then reads back the content tree, the current node, the rendered DOM or the
 * painted pixels. A fresh frame and editor are built before each test and the frame is disposed
 * after, with every touch of Swing or editor state passed through onEdt. Steps that need the
 * renderer to have laid out a change (cursorPixels, find) poll up to 50 times at 100 ms, sleeping
 * outside onEdt between tries.
 */
package com.jallanix.editor.component;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallanix.common.app.Dialogs;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.jallanix.editor.generic.ZGenApp;

/**
 * Keys and clicks on an editor component, through the templates of the built configuration.
 */
class EditorTypingTest
{
    /**
     * Opening of every expected content tree, with the namespace on math; each expected string
     * adds one closing parenthesis for it.
     */
    static final String MATH = "((math xmlns http://www.w3.org/1998/Math/MathML) ";

    /**
     * Set in open for each test and used by every helper; open builds them inside onEdt.
     */
    JFrame frame;
    MathEXEditor editor;

    /**
     * Hands the call to Dialogs.call and returns its result; lambdas that only act return null.
     */
    static <T> T onEdt(Callable<T> call) throws Exception
    {
        return Dialogs.call(call);
    }

    @BeforeEach
    void open() throws Exception
    {
        onEdt(() -> {
            frame = new JFrame();
            editor = new MathEXEditor();
            frame.add(editor);
            frame.setSize(400, 200);
            frame.setVisible(true);
            // The view is made active only once the frame is visible; typeAfresh repeats this
            // after clearing the document.
            editor.getView().onActive();
            return null;
        });
    }

    @AfterEach
    void close() throws Exception
    {
        onEdt(() -> {
            frame.dispose();
            return null;
        });
    }

    /**
     * Presses the keys inside onEdt and returns the content after the last one.
     */
    String type(String keys) throws Exception
    {
        return onEdt(() -> press(keys));
    }

    /** Presses keys on the view: characters as typed, {name} for bs, delete, tab, shift-tab, up, left and shift-left. */
    String press(String keys)
    {
        // Events go straight to the view component, so keyboard focus is not needed.
        Component view = editor.getView().getComponent();
        for (int i = 0; i < keys.length(); i++) {
            char key = keys.charAt(i);
            // A plain character is sent with its extended key code and as its own key char, so '+'
            // carries both.
            int code = KeyEvent.getExtendedKeyCodeForChar(key);
            int modifiers = 0;
            // Reads {name}: the name runs to the next '}', and i skips the name and brace; in
            // "x+1{bs}" at i=3 the name is "bs", i becomes 6, and the loop's i++ ends the string.
            if (key == '{') {
                String name = keys.substring(i + 1, keys.indexOf('}', i));
                i += name.length() + 1;
                // Any name not matched here falls to VK_LEFT, which is how left and shift-left are
                // sent; shift-tab ends in tab and so gets VK_TAB.
                code = name.equals("bs") ? KeyEvent.VK_BACK_SPACE : name.equals("delete") ? KeyEvent.VK_DELETE : name.endsWith("tab") ? KeyEvent.VK_TAB
                        : name.equals("up") ? KeyEvent.VK_UP : KeyEvent.VK_LEFT;
                // bs and both tabs carry their control characters as the key char; delete and the
                // arrows carry CHAR_UNDEFINED.
                key = name.equals("bs") ? '\b' : name.endsWith("tab") ? '\t' : KeyEvent.CHAR_UNDEFINED;
                // Shift is set only by the "shift-" prefix, so only shift-tab and shift-left carry
                // it.
                modifiers = name.startsWith("shift-") ? InputEvent.SHIFT_DOWN_MASK : 0;
            }
            // Only KEY_PRESSED is sent, so the view must act on press events that carry the
            // character.
            view.dispatchEvent(new KeyEvent(view, KeyEvent.KEY_PRESSED, 0, modifiers, code, key));
        }
        // Returns the whole content tree with whitespace collapsed, as the expected strings are
        // written.
        return editor.getZedContent().replaceAll("\\s+", " ");
    }

    String typeAfresh(String keys) throws Exception
    {
        onEdt(() -> {
            // Clears the document and reactivates the view, so the next keys start in one empty
            // place.
            editor.setEmpty();
            editor.getView().onActive();
            return null;
        });
        return type(keys);
    }

    /** Counts the pixels in the background that layout.mx gives :cursor, once the view is drawn. */
    int cursorPixels() throws Exception
    {
        int count = 0;
        // Stops at the first try that finds a cursor pixel; if the cursor is never drawn it
        // returns 0 after about 5 s.
        for (int tries = 0; tries < 50 && count == 0; tries++) {
            // The sleep runs on the test thread, outside onEdt, so the view can redraw between
            // tries.
            Thread.sleep(100);
            count = onEdt(() -> {
                Component view = editor.getView().getComponent();
                BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics graphics = image.getGraphics();
                view.paint(graphics);
                graphics.dispose();
                int pixels = 0;
                for (int y = 0; y < image.getHeight(); y++)
                    for (int x = 0; x < image.getWidth(); x++)
                        if ((image.getRGB(x, y) & 0xffffff) == 0xc0d8ff)
                            pixels++;
                return pixels;
            });
        }
        return count;
    }

    @Test
    void newDocumentShowsCursorAndTypingBuildsContent() throws Exception
    {
        assertTrue(onEdt(() -> editor.isEmpty()));
        assertTrue(cursorPixels() > 0, "the cursor is drawn on the empty place");
        assertEquals(MATH + "(plus (ci x) (cn 1)))", type("x+1"));
    }

    @Test
    void operatorKeysTakeTheOperandThatPrecedenceGives() throws Exception
    {
        // times binds tighter, so 1*2 becomes one operand and the second + extends the same plus
        // to three operands instead of nesting.
        assertEquals(MATH + "(plus (ci x) (times (cn 1) (cn 2)) (cn 3)))", type("x+1*2+3"));
        assertEquals(MATH + "(times (plus (ci a) (ci b)) (ci c)))", typeAfresh("(a+b)*c"));
        // Each - adds a negated operand to one plus, the form EditorConfigTest lays out as a
        // difference.
        assertEquals(MATH + "(plus (ci a) (minus (ci b)) (minus (ci c))))", typeAfresh("a-b-c"));
        // Letters typed in a row stay one ci token, and ^ takes only that token as its base.
        assertEquals(MATH + "(plus (power (ci x y) (cn 2)) (cn 1)))", typeAfresh("xy^2+1"));
    }

    @Test
    void cursorKeysDeleteAndMoveInTheOrderGiven() throws Exception
    {
        // The first bs empties the token 1 and the second removes its place from the plus.
        assertEquals(MATH + "(plus (ci x)))", type("x+1{bs}{bs}"), "bs empties a token, then takes the place");
        // Continues on the same content: up selects the whole expression and bs replaces it with
        // an empty place.
        assertEquals(MATH + "(box))", type("{up}{bs}"), "bs on the whole expression leaves an empty place");
        // ab is one token; left puts the cursor on its left side, and bs removes the a, leaving b.
        assertEquals(MATH + "(ci b))", typeAfresh("ab{left}{bs}"), "on the left side bs takes the character before");
        onEdt(() -> {
            editor.setEmpty();
            editor.getView().onActive();
            // The root template is applied to a fresh empty place, and the lambda returns its
            // result.
            return editor.applyTemplateByName("root");
        });
        // 3 fills the degree and tab moves to the base.
        assertEquals(MATH + "(root (degree (cn 3)) (ci a)))", type("3{tab}a"));
        type("{left}{left}{left}");
        // Three lefts walk back from a to the degree, so the degree comes first in cursor order
        // even though mroot draws the base first.
        assertEquals("(cn 3)", onEdt(() -> editor.getZedCurrent()), "the degree comes before the base");
    }

    /** The text of a drawn node, with each element that the cursor's layout marks in brackets. */
    static String marked(Node node)
    {
        // Text nodes give their value; elements join their children's text and bracket it when
        // their class is cursor, so each highlighted span shows once.
        if (node.getNodeType() == Node.TEXT_NODE)
            return node.getNodeValue();
        String text = "";
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            text += marked(child);
        return node instanceof Element && ((Element) node).getAttribute("class").equals("cursor") ? "[" + text + "]" : text;
    }

    @Test
    void theHighlightCoversAnExtendedSelectionAndLeavesNoneBehind() throws Exception
    {
        // After c, up and two shift-lefts, the highlight covers b+c only.
        type("a+b+c{up}{shift-left}{shift-left}");
        assertEquals("a+[b+c]", onEdt(() -> marked(editor.getView().getDocument().getRendererDocument())));
        // After left and up the whole sum is bracketed once, with no bracket left on b+c.
        type("{left}{up}");
        assertEquals("[a+b+c]", onEdt(() -> marked(editor.getView().getDocument().getRendererDocument())));
    }

    @Test
    void cutTakesTheWholeExtendedSelectionAndPastePutsItBack() throws Exception
    {
        type("a+b+c{up}{shift-left}{shift-left}");
        String cut = onEdt(() -> {
            editor.getView().onEditCut();
            // The clipboard is read as a string, and it holds the cut content as MathML.
            return (String) editor.getView().getClipboard().getData(DataFlavor.stringFlavor);
        });
        // type("") presses nothing and only reads the content, where the cut left an empty place.
        assertEquals(MATH + "(plus (ci a) (box)))", type(""));
        assertTrue(cut.contains("<plus/>") && cut.contains(">b</ci>") && cut.contains(">c</ci>"), cut);
        onEdt(() -> {
            editor.getView().onEditPaste();
            return null;
        });
        // The pasted sum goes into the empty place as a nested plus and is not merged into the
        // outer one.
        assertEquals(MATH + "(plus (ci a) (plus (ci b) (ci c))))", type(""));
    }

    @Test
    void operatorKeyOnAnOperatorTakesTheWholeExpression() throws Exception
    {
        // With the cursor moved back onto the operator, * takes the whole a+b as its left operand.
        assertEquals(MATH + "(times (plus (ci a) (ci b)) (box)))", type("a+b{up}{left}{left}*"));
    }

    @Test
    void backspaceOrDeleteOnAnOperatorTakesTheWholeExpression() throws Exception
    {
        // delete on the operator of a+b removes the whole sum, leaving an empty place as the right
        // factor.
        assertEquals(MATH + "(times (ci c) (box)))", typeAfresh("c*(a+b){up}{left}{left}{left}{left}{delete}"));
        // bs on the operator of the top sum empties the document.
        assertEquals(MATH + "(box))", typeAfresh("a+b{up}{left}{left}{bs}"));
    }

    @Test
    void clickBesideTheFormulaKeepsTheCursor() throws Exception
    {
        type("a+b");
        // Waits until b is drawn, so the click comes after layout.
        find("b");
        onEdt(() -> {
            editor.getView().onSetFocus(null);
            Component view = editor.getView().getComponent();
            // (300, 100) lies right of and below the drawn formula in the 400x200 frame, away from
            // any node.
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 300, 100, 1, false, MouseEvent.BUTTON1));
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, 0, 300, 100, 1, false, MouseEvent.BUTTON1));
            return null;
        });
        // The cursor stayed in b, so c extends that token and + adds a new place.
        assertEquals(MATH + "(plus (ci a) (ci b c) (box)))", type("c+"));
    }

    @Test
    void resetAfterAnUndoKeepsTheNewestEntryUnmodified() throws Exception
    {
        type("a+b");
        onEdt(() -> {
            editor.getView().onEditUndo();
            editor.resetHistory();
            return null;
        });
        assertEquals(MATH + "(plus (ci a) (ci b)))", type(""));
        // Both must be false: nothing is left to undo and the document is not marked modified.
        assertFalse(onEdt(() -> editor.getView().onEnableEditUndo() || editor.getView().getDocument().getModifiedFlag()));
    }

    @Test
    void tabWithNoPlaceLeavesTheCursorInTheToken() throws Exception
    {
        // pressed by a second thread while the event thread waits for it, so that a hang fails the test and frees the event thread
        assertEquals(MATH + "(ci c d e))", onEdt(() -> assertTimeoutPreemptively(Duration.ofSeconds(10), () -> press("c{tab}d{shift-tab}e"))));
    }

    /** Finds a text on the view, once the renderer has laid the change out. */
    Point find(String text) throws Exception
    {
        // Polls for about 5 s; each try scans the view again in case the renderer has finished
        // laying out.
        for (int tries = 0; tries < 50; tries++) {
            Thread.sleep(100);
            Point found = onEdt(() -> {
                // Scans a 100x40 region row by row, so the result is the first hit in that order,
                // and text drawn outside the region is not found.
                for (int y = 0; y < 40; y++)
                    for (int x = 0; x < 100; x++) {
                        Node node = editor.getNode(x, y);
                        if (node != null && node.getNodeType() == Node.TEXT_NODE && node.getNodeValue().equals(text))
                            return new Point(x, y);
                    }
                return null;
            });
            if (found != null)
                return found;
        }
        // Reached only after all 50 tries miss, so a text that is never drawn fails the caller.
        throw new AssertionError(text + " is not drawn");
    }

    String click(String text, int modifiers, int button) throws Exception
    {
        // find waits for layout, so a click can follow typing directly.
        Point at = find(text);
        return onEdt(() -> {
            Component view = editor.getView().getComponent();
            // Any button other than BUTTON1 is given the BUTTON3 mask.
            int mask = button == MouseEvent.BUTTON1 ? InputEvent.BUTTON1_DOWN_MASK : InputEvent.BUTTON3_DOWN_MASK;
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED, 0, modifiers | mask, at.x, at.y, 1, false, button));
            // The release keeps the modifiers but drops the button mask, as a real release does.
            view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_RELEASED, 0, modifiers, at.x, at.y, 1, false, button));
            // Returns the node current after the click, with whitespace collapsed.
            return editor.getZedCurrent().replaceAll("\\s+", " ");
        });
    }

    @Test
    void mouseSelectsExtendsAndOpensTheMenu() throws Exception
    {
        type("x+1");
        onEdt(() -> {
            editor.getView().onSetFocus(null);
            return null;
        });
        assertEquals("x", click("x", 0, MouseEvent.BUTTON1));
        // Shift-click on 1 extends the selection from x to the whole plus.
        assertEquals("(plus (ci x) (cn 1))", click("1", InputEvent.SHIFT_DOWN_MASK, MouseEvent.BUTTON1));
        click("x", 0, MouseEvent.BUTTON3);
        JPopupMenu menu = ZGenApp.getTheApp().getContextMenu();
        assertTrue(onEdt(() -> menu.isVisible()), "right-mouse opens the context menu");
        onEdt(() -> {
            // Hides the menu so it does not stay open after the test.
            menu.setVisible(false);
            return null;
        });
    }
}
