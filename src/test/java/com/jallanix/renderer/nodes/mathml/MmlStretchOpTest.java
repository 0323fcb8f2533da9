/*
 * Tests how operators stretch. firstOperatorSize builds a fresh renderer at a given font size,
 * composes one row, and returns the first operator's height plus depth. The tests compare these
 * measures across rows.
 */
package com.jallanix.renderer.nodes.mathml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallanix.renderer.component.MathEXRenderer;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Node;

class MmlStretchOpTest
{
    /**
     * Height plus depth of the row's first operator, laid out at the given font size.
     */
    static int firstOperatorSize(String fontSize, String row)
    {
        MathEXRenderer renderer = new MathEXRenderer();
        renderer.setMathFontSize(fontSize);
        renderer.setMmlPresent("<math>" + row + "</math>");
        renderer.compose();
        // item(0) is the first mo in document order, which is the opening fence.
        Node mo = renderer.getDOMDocument().getElementsByTagName("mo").item(0);
        return renderer.getHeight(mo) + renderer.getDepth(mo);
    }

    @Test
    void fenceKeepsItsSizeAroundTextAndStretchesAroundAFraction()
    {
        // 14pt is a size where the height wanted around the text is odd.
        for (String size : new String[] { "12pt", "14pt" }) {
            // With stretchy='false' the fence keeps its natural size. The default fence around
            // plain n must match it, so it does not grow around text.
            int natural = firstOperatorSize(size, "<mo stretchy='false'>(</mo><mi>n</mi><mo>)</mo>");
            assertEquals(natural, firstOperatorSize(size, "<mo>(</mo><mi>n</mi><mo>)</mo>"), size);
            int stretched = firstOperatorSize(size,
                "<mo>(</mo><mfrac><mfrac><mi>a</mi><mi>b</mi></mfrac><mi>c</mi></mfrac><mo>)</mo>");
            // The nested fraction stacks three levels, so the stretched fence must be more than
            // twice the natural size.
            assertTrue(stretched > 2 * natural, size);
        }
    }

    @Test
    void arrowOverARowLiesFlat()
    {
        MathEXRenderer renderer = new MathEXRenderer();
        renderer.setMmlPresent("<math><mover><mi>abcdef</mi><mo>&#x2192;</mo></mover></math>");
        renderer.compose();
        Node mo = renderer.getDOMDocument().getElementsByTagName("mo").item(0);
        // The arrow sits over a wide base, so its height plus depth must be less than its width.
        // That shows it stretched sideways.
        assertTrue(renderer.getHeight(mo) + renderer.getDepth(mo) < renderer.getWidth(mo),
            "the arrow is drawn along the row, not across it");
    }
}
