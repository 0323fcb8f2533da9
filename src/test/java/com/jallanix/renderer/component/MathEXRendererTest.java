/*
 * Tests of the MathML renderer component. Each test builds a fresh MathEXRenderer, feeds it
 * presentation markup through setMmlPresent, and reads back what it produced: the raster from
 * getImage, the EPS text from getPostscript, per-node sizes and positions, or the parsed DOM. Some
 * tests add the renderer to a JFrame so that layout happens inside a component hierarchy, and they
 * call compose after a setter to wait for the redraw that setter started. Images are checked
 * through hasInk, or compared whole as the pixel arrays that pixels returns.
 */
package com.jallanix.renderer.component;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

class MathEXRendererTest
{
    static boolean hasInk(BufferedImage image)
    {
        // The top-left pixel is taken as the background, and the scan returns true at the first
        // pixel of any other colour. A blank image, filled in one colour, gives false.
        int background = image.getRGB(0, 0);
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if (image.getRGB(x, y) != background)
                    return true;
        return false;
    }

    @Test
    void composesFractionIntoImage()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        renderer.setMmlPresent("<math><mfrac><mi>a</mi><mn>2</mn></mfrac></math>");
        BufferedImage image = renderer.getImage();
        // A fraction stacks its numerator over its denominator, so its image is expected to be
        // taller than wide.
        assertTrue(image.getHeight() > image.getWidth(), "a fraction stands taller than wide");
        assertTrue(hasInk(image));
    }

    // Only the first redraw runs on the caller's thread; the captures below come after it, so
    // they take the threaded path.

    @Test
    void imageShowsTheContentSetLast()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        renderer.setMmlPresent("<math><mfrac><mi>a</mi><mn>2</mn></mfrac></math>");
        renderer.getImage();
        renderer.setMmlPresent("<math><mi>x</mi><mo>+</mo><mi>y</mi><mo>+</mo><mi>z</mi></math>");
        BufferedImage image = renderer.getImage();
        assertTrue(image.getWidth() > 2 * image.getHeight(), "a sum lies wider than tall");
        assertTrue(hasInk(image));
    }

    @Test
    void postscriptHoldsTheDrawingWithEscapedStrings()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        // The Java literal "\\" is a single backslash in the markup. The row therefore holds both
        // parentheses and a backslash, the characters a PostScript string has to escape.
        renderer.setMmlPresent("<math><mo>(</mo><mi>a</mi><mo>)</mo><mi>\\</mi></math>");
        renderer.getImage();
        String eps = renderer.getPostscript();
        assertTrue(eps.startsWith("%!PS-Adobe-3.0 EPSF-3.0"));
        assertTrue(eps.contains("(a) show"), eps);
        // In the EPS text this reads (\() show, with a backslash before the parenthesis inside the
        // string.
        assertTrue(eps.contains("(\\() show"), eps);
        assertTrue(eps.contains("(\\)) show"), eps);
        // Four backslashes in Java are two in the EPS, so the backslash is expected to be written
        // doubled.
        assertTrue(eps.contains("(\\\\) show"), eps);
    }

    @Test
    void postscriptDrawsAtTheFontSize()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        renderer.setMmlPresent("<math><mi>a</mi></math>");
        // The size is set after the content, and the check below expects the drawing to use it
        // anyway.
        renderer.setFontSize("36pt");
        renderer.getImage();
        String eps = renderer.getPostscript();
        // Three times the size written at 12pt, 33.33.
        assertTrue(eps.contains("/Times-Italic 100 getFont"), eps);
    }

    @Test
    void postscriptFillsTheOutlineOfACharacterBeyondAscii()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        // U+2211 lies beyond ASCII. The test expects it drawn not as a show string but as a filled
        // path of lineto segments ended by closepath.
        renderer.setMmlPresent("<math><mo>&#x2211;</mo></math>");
        renderer.getImage();
        String eps = renderer.getPostscript();
        assertFalse(eps.contains(") show"), eps);
        assertTrue(eps.contains(" lineto\nclosepath"), eps);
    }

    @Test
    void parsesSourceGivenFirstAndUrlSecond()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        // The markup is the first argument and the URL the second. The returned node is the
        // string's math element, so its first child, the mi, holds the text q.
        Node math = renderer.parseMmlString("<math><mi>q</mi></math>", "file:/tmp/formula.mml");
        assertEquals("math", math.getNodeName());
        assertEquals("q", math.getFirstChild().getFirstChild().getNodeValue());
    }

    /**
     * The fraction is nested inside a row, so the tree goes several levels deep, with text nodes
     * at the bottom.
     */
    static final String EQUATION = "<math><mrow><mi>a</mi><mo>=</mo><mfrac><mi>b</mi><mn>2</mn></mfrac></mrow></math>";

    static void assertPositionsRoundTrip(MathEXRenderer renderer, Node node)
    {
        // Maps the node to its position and back, and expects the very same object. The position
        // string serves as the failure message. The loop then recurses over every child, including
        // text nodes.
        assertSame(node, renderer.getNode(renderer.getMmlPosition(node)), renderer.getMmlPosition(node));
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
            assertPositionsRoundTrip(renderer, child);
    }

    @Test
    void everyNodeIsFoundAtItsPosition()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        renderer.setMmlPresent(EQUATION);
        assertPositionsRoundTrip(renderer, renderer.getDocumentElement());
    }

    @Test
    void composeRightAfterASetterAwaitsItsRedraw()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        new JFrame().add(renderer); // the first hierarchy event resumes composing
        StringBuilder row = new StringBuilder("<math>");
        // Builds 20 fractions, x^0 over 2 through x^19 over 2, which is far more to lay out than
        // EQUATION.
        for (int i = 0; i < 20; i++)
            row.append("<mfrac><msup><mi>x</mi><mn>").append(i).append("</mn></msup><mn>2</mn></mfrac>");
        String big = row.append("</math>").toString();
        // Alternates the large row with EQUATION 20 times, calling compose straight after each
        // setter. There is no assertion: the test passes when every compose returns without
        // throwing.
        for (int i = 0; i < 20; i++) {
            renderer.setMmlPresent(i % 2 == 0 ? big : EQUATION);
            renderer.compose();
        }
    }

    static int[] pixels(BufferedImage image)
    {
        // Returns the whole image as ARGB ints in row order, with the scan width equal to the
        // image width. A 30 by 10 image gives 300 entries, so images of different sizes never
        // compare equal.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    @Test
    void boldAndItalicShowAndNormalTurnsThemOff()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        renderer.setMmlPresent(EQUATION);
        int[] plain = pixels(renderer.getImage());
        renderer.setMathFontWeight("bold");
        int[] bold = pixels(renderer.getImage());
        assertFalse(Arrays.equals(plain, bold), "bold shows");
        renderer.setMathFontStyle("italic");
        assertFalse(Arrays.equals(bold, pixels(renderer.getImage())), "italic shows");
        // Both setters go back to normal, and the pixels must match the plain image exactly.
        // Normal must therefore switch bold and italic off, not leave either in place.
        renderer.setMathFontWeight("normal");
        renderer.setMathFontStyle("normal");
        assertArrayEquals(plain, pixels(renderer.getImage()));
    }

    @Test
    void fontSettersInARowOnAShownRendererKeepEveryValue() throws Exception
    {
        MathEXRenderer renderer = new MathEXRenderer();
        JFrame frame = new JFrame();
        frame.add(renderer);
        frame.setSize(400, 300);
        frame.setVisible(true);
        // Each row holds a size, a weight and a style, in that order.
        String[][] values = {{"20pt", "bold", "italic"}, {"14pt", "normal", "normal"}};
        int[][] images = new int[2][];
        // The reference images are drawn on the event thread, before the frame's own events can
        // interleave.
        SwingUtilities.invokeAndWait(() -> {
            renderer.setMmlPresent("<math><munderover><mo>&#x2211;</mo><mi>k</mi><mi>n</mi></munderover>"
                + "<mfrac><mi>a</mi><msqrt><mi>k</mi></msqrt></mfrac></math>");
            for (int i = 0; i < 2; i++) { // each setter's redraw awaited
                renderer.setMathFontSize(values[i][0]);
                renderer.compose();
                renderer.setMathFontWeight(values[i][1]);
                renderer.compose();
                renderer.setMathFontStyle(values[i][2]);
                images[i] = pixels(renderer.getImage());
            }
        });
        // Fifty rounds alternate the two sets. Each getter must return the value just set, and
        // each image must equal the reference drawn for that set.
        for (int i = 0; i < 50; i++) {
            String[] set = values[i % 2];
            int[] image = images[i % 2];
            SwingUtilities.invokeAndWait(() -> { // one event a round, so resizes redraw between
                renderer.setMathFontSize(set[0]);
                assertEquals(set[0], renderer.getMathFontSize());
                renderer.setMathFontWeight(set[1]);
                assertEquals(set[1], renderer.getMathFontWeight());
                renderer.setMathFontStyle(set[2]);
                assertEquals(set[2], renderer.getMathFontStyle());
                assertArrayEquals(image, pixels(renderer.getImage()));
            });
        }
        frame.dispose();
    }

    @Test
    void lengthsWithManyDecimalsKeepTheirValue()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        // The three widths have 4, 10 and 32 decimal places. All three must give the same positive
        // width, so the longest decimal must keep its value rather than fail or round away.
        renderer.setMmlPresent("<math><mspace width='0.3333em'/><mspace width='0.3333333333em'/>"
            + "<mspace width='0.33333333333333333333333333333333em'/></math>");
        renderer.compose();
        NodeList spaces = renderer.getDOMDocument().getElementsByTagName("mspace");
        int width = renderer.getWidth(spaces.item(0));
        assertTrue(width > 0);
        assertEquals(width, renderer.getWidth(spaces.item(1)));
        assertEquals(width, renderer.getWidth(spaces.item(2)));
    }

    @Test
    void nodeListenersOnOneNodeAllStayAndLaterListenersSeeTheRenderer()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        renderer.setMmlPresent(EQUATION);
        Node node = renderer.getDocumentElement();
        List<Object> seen = new ArrayList<>();
        renderer.addFocusListener(node, new FocusAdapter() {
            public void focusGained(FocusEvent e) { seen.add("focus"); }
        });
        // A second listener of another kind on the same node must not displace the focus listener;
        // setCurrentNode still has to report focus exactly once.
        renderer.addMouseListener(node, new MouseAdapter() {});
        renderer.setCurrentNode(node);
        assertEquals(List.of("focus"), seen);
        renderer.addKeyListener(node, new KeyAdapter() {});
        renderer.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) { seen.add(e.getSource()); }
        });
        // The component-wide key listener must receive this event with the renderer itself as its
        // source, even with a node key listener present.
        renderer.processKeyEvent(new KeyEvent(renderer, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
        assertSame(renderer, seen.get(1));
    }

    @Test
    void domSearchesAndTextEditsKeepTheirBounds()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        renderer.setMmlPresent("<math><mrow><mi>a</mi><mo>+</mo><mi>b</mi></mrow></math>");
        Document document = renderer.getDOMDocument();
        // A search from the document counts its root element, so math is found once.
        assertEquals(1, document.getElementsByTagName("math").getLength(), "the document finds its root");
        Element row = (Element) document.getElementsByTagName("mrow").item(0);
        // A search from an element leaves out the element itself, so mrow finds nothing, while *
        // finds the three children mi, mo and mi.
        assertEquals(0, row.getElementsByTagName("mrow").getLength(), "an element finds descendants only");
        assertEquals(3, row.getElementsByTagName("*").getLength());
        Text text = document.createTextNode("");
        // The DOM allows an offset equal to the current length. Inserting at 0 into the empty
        // text, and then at 2, both append.
        text.insertData(0, "ab"); // inserting at the end is allowed
        text.insertData(2, "c");
        assertEquals("abc", text.getData());
    }
}
