/*
 * Renders a rectangular bar as a block. checkXhtml requires it to be empty, and styleXhtml turns
 * the align, size and width attributes into margin, height and width styles. composeExtent sizes
 * the block from the computed width and height, and redrawContent paints either a solid bar or a
 * two-pixel bevelled frame depending on whether noshade is set.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.colors.ColorSymbol;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.style.CssSymbol;
import com.jallanix.symbols.XhtmlSymbol;
import com.jallanix.types.XSymbol;

public class XhtmlHrule extends XhtmlBlock {

    public XhtmlHrule() {
        super();
        createMembers();
    }

    public XhtmlHrule(XhtmlHrule source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected XhtmlHrule(IObject source) {
        super(source);
        createMembers();
    }


    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlHrule source) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlHrule());
    }

    protected void copyObject() {
        XhtmlHrule source = (XhtmlHrule) getSourceObject();
        setTargetObject(new XhtmlHrule(source));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }


    protected IObject createObject(IObject source) {
        return new XhtmlHrule(source);
    }


    public void checkXhtml() {
        checkXhtmlEmpty();
    }


    protected void styleXhtml() {
        XSymbol auto_ = CssSymbol._auto;
        XSymbol zero = CssSymbol._zero;
        XSymbol value;
        value = null;


        value = getAttribute(XhtmlSymbol._align);
        // Alignment is matched by reference against the CssSymbol constants. Left pins the left
        // margin to zero with an auto right margin, right does the reverse, and center sets both
        // to auto. Any other or missing value adds no margin rule.
        if (value == CssSymbol._left) {
            addStyleRule(CssSymbol._margin_left, zero);
            addStyleRule(CssSymbol._margin_right, auto_);
        } else if (value == CssSymbol._center) {
            addStyleRule(CssSymbol._margin_left, auto_);
            addStyleRule(CssSymbol._margin_right, auto_);
        } else if (value == CssSymbol._right) {
            addStyleRule(CssSymbol._margin_left, auto_);
            addStyleRule(CssSymbol._margin_right, zero);
        }


        value = getAttribute(XhtmlSymbol._size);
        if (value != null) {
            addPixelLength(CssSymbol._height, value);
        }

        value = getAttribute(XhtmlSymbol._width);
        if (value != null) {
            addPixelLength(CssSymbol._width, value);
        }

        super.styleXhtml();
    }

    public void composeExtent(GenContext gc) {
        int width = getWidth(gc);
        int height = getHeight(gc);
        setExtent(height, 0, width);
    }

    public void redrawContent(GenContext gc) {
        // With noshade present the bar is one filled rectangle in the color property, starting at
        // y plus height and spanning the negated total height.
        if (getAttribute(XhtmlSymbol._noshade) != null) {
            int x4 = getX();
            int y4 = getY() + getHeight();
            int cx = getWidth();
            int cy = -getTotalHeight();

            XSymbol valueColor = getColorProperty(CssSymbol._color);

            gc.setForeColor(valueColor);
            gc.fillRect(x4, y4, cx, cy);
        } else {

            XSymbol valueColor = getColorProperty(CssSymbol._background_color);

            // For example, at 15 units per pixel the border is 30 units, so with x 0 and width 300
            // the inner edges fall at x1 30 and x4 270.
            int border = 2 * gc.getUnitsPerPixel();            // two pixels border all the way around

            int x0 = getX();
            int x2 = getX() + getWidth();

            int y0 = getY() - getDepth();
            int y2 = getY() + getHeight();

            int x1 = x0 + border;
            int x4 = x2 - border;
            int y1 = y0 + border;
            int y4 = y2 - border;

            // The darker shade fills the strip from x0 to x1 and the strip from y4 to y2. The
            // lighter shade is painted afterwards over the strips from x4 to x2 and from y0 to y1,
            // so both overlapping corners end up lighter.
            gc.setForeColor(ColorSymbol.getDarkerColor(valueColor));
            gc.fillRect(x0, y0, x1 - x0, y2 - y0);
            gc.fillRect(x0, y4, x2 - x0, y2 - y4);

            gc.setForeColor(ColorSymbol.getLighterColor(valueColor));
            gc.fillRect(x4, y0, x2 - x4, y2 - y0);
            gc.fillRect(x0, y0, x2 - x0, y1 - y0);
        }
    }

}
