/*
 * Lays out a MathML script group made of a nucleus at child index 0 and scripts read from index 1.
 * The scripts are either stacked and centered above and below the nucleus or attached to its
 * right. The group is a horizontal stretch element: composeChildren composes the fixed children,
 * measures and pads the width, and then stretches the operators. composeOffset then places each
 * part relative to the baseline, and composeExtent grows the box to cover all parts.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;
import com.jallanix.units.UnitSymbol;

/**
 * Class MmlScript<br>
 *
 * A group with superscript and subscript.
 * <p>
 */
public class MmlScript extends MmlStretchElt {

// create/destroy/copy

    public MmlScript() {
        createMembers();
    }

    public MmlScript(MmlScript source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected MmlScript(IObject obj) {
        super(obj);
        createMembers();
    }

    private void createMembers() {
        // Horizontal, so only operators that are not vertical can stretch in this group.
        setIsVertical(false);
    }

    private void destroyMembers() {}

    private void copyMembers(MmlScript source) {}

    protected void createObject() {
        setTargetObject(new MmlScript());
    }

    protected void copyObject() {
        MmlScript source = (MmlScript) getSourceObject();
        setTargetObject(new MmlScript(source));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject obj) {
        return (new MmlScript(obj));
    }

// accessors

    protected MmlNode getNucleus() {
        return (MmlNode) getNth(0);
    }

    protected MmlNode getSubscript() {
        return (MmlNode) getNth(1);
    }

    protected MmlNode getSuperscript() {
        return (MmlNode) getNth(1);
    }

    protected int getSubscriptShift(GenContext context) {
        // An internal unit yields 0, meaning no minimum. Any other unit is converted by the
        // context into a length, which becomes the smallest allowed subscript offset.
        XSymbol attUnit = getAttUnit(MmlSymbol._subscriptshift);

        if ( UnitSymbol.isInternal(attUnit) ) {
            return (0);
        } else {
            return (context.getUnitValue(attUnit));
        }
    }

    protected int getSuperscriptShift(GenContext context) {
        XSymbol attUnit = getAttUnit(MmlSymbol._superscriptshift);

        if ( UnitSymbol.isInternal(attUnit) ) {
            return (0);
        } else {
            return (context.getUnitValue(attUnit));
        }
    }

// composition

    public void composePush(GenContext context) {
        super.composePush(context);
        context.setFontSize(getFontSize());
    }

    public void composeChildren(GenContext context) {
        // Order matters here. The stretchy operators are collected before the fixed children are
        // composed, and the width is measured from the fixed children and padded before
        // composeStretch runs.
        composeSpaces(context);
        collectStretchOps();
        composeFixed(context);
        collectFixedWidth(context);
        padWidth(context);
        composeStretch(context);
    }

    // position the nucleus and the scripts

    public void composeOffset(GenContext context) {
        if ( useCenteredScripts() ) {
            composeOffsetCenter(context);
        } else {
            composeOffsetRight(context);
        }
    }

    protected boolean useCenteredScripts() {
        // Scripts go to the right only outside display style and only when movablelimits of the
        // first operator is true. Every other case centers them.
        if ( !getAttBit(MmlSymbol._displaystyle) ) {
            XSymbol value = getOpValue(0, MmlSymbol._movablelimits);
            if ( value == MmlSymbol._true ) {
                return (false);
            }
        }
        return (true);
    }

    private void composeOffsetCenter(GenContext context) {
        MmlNode nucleus = getNucleus();
        MmlNode subscript = getSubscript();
        MmlNode superscript = getSuperscript();

        int nucleus_height = (nucleus==null? 0:nucleus.getOuterHeight());
        int subscript_height = (subscript==null? 0:subscript.getOuterHeight());
        int nucleus_depth = (nucleus==null? 0:nucleus.getOuterDepth());
        int superscript_depth = (superscript==null? 0:superscript.getOuterDepth());
        int nucleus_width = (nucleus==null? 0:nucleus.getOuterWidth());
        int subscript_width = (subscript==null? 0:subscript.getOuterWidth());
        int superscript_width = (superscript==null? 0:superscript.getOuterWidth());
        int nucleus_left = (nucleus==null? 0:nucleus.getBoxOuterLeft());
        int subscript_left = (subscript==null? 0:subscript.getBoxOuterLeft());
        int superscript_left = (superscript==null? 0:superscript.getBoxOuterLeft());

        // Every part is centered within the widest one. For example, widths 10, 16 and 12 give a
        // maximum of 16 and a nucleus x of 3 plus its left edge.
        int max_width = nucleus_width;
        if ( subscript_width > max_width ) {
            max_width = subscript_width;
        }
        if ( superscript_width > max_width ) {
            max_width = superscript_width;
        }
        int rule_thickness = context.getRuleThickness();

        nucleus.setOffset((max_width-nucleus_width)/2+nucleus_left, 0);
        if ( subscript != null ) {
            // The subscript goes below the nucleus depth by one rule thickness plus its own
            // height. A second rule of gap is added unless accentunder is set, and the result is
            // raised to the subscriptshift minimum. The y value is negated because positions below
            // the baseline are negative.
            int offset = nucleus_depth + rule_thickness + subscript_height;
            if ( !getAttBit(MmlSymbol._accentunder) ) {
                offset += rule_thickness;
            }
            int minimum = getSubscriptShift(context);
            if ( offset < minimum ) {
                offset = minimum;
            }
            subscript.setOffset((max_width-subscript_width)/2+subscript_left, -offset);
        }
        if ( superscript != null ) {
            // Mirrors the subscript: nucleus height, one rule and the superscript depth, plus a
            // second rule unless accent is set, and never less than superscriptshift.
            int offset = nucleus_height + rule_thickness + superscript_depth;
            if ( !getAttBit(MmlSymbol._accent) ) {
                offset += rule_thickness;
            }
            int minimum = getSuperscriptShift(context);
            if ( offset < minimum ) {
                offset = minimum;
            }
            superscript.setOffset((max_width-superscript_width)/2+superscript_left, offset);
        }
    }

    public void composeOffsetRight(GenContext context) {
        MmlNode nucleus = getNucleus();
        MmlNode subscript = getSubscript();
        MmlNode superscript = getSuperscript();

        int nucleus_height = (nucleus==null? 0:nucleus.getOuterHeight());
        int subscript_height = (subscript==null? 0:subscript.getOuterHeight());
        int superscript_height = (superscript==null? 0:superscript.getOuterHeight());
        int nucleus_depth = (nucleus==null? 0:nucleus.getOuterDepth());
        int subscript_depth = (subscript==null? 0:subscript.getOuterDepth());
        int superscript_depth = (superscript==null? 0:superscript.getOuterDepth());

        int nucleus_width = (nucleus==null? 0:nucleus.getOuterWidth());
        int nucleus_left = (nucleus==null? 0:nucleus.getBoxOuterLeft());
        int subscript_left = (subscript==null? 0:subscript.getBoxOuterLeft());
        int superscript_left = (superscript==null? 0:superscript.getBoxOuterLeft());

        int rule_thickness = context.getRuleThickness();
        int script_right_shift = context.getScriptRightShift();
        int font_height = context.getFontHeight();

        // A short nucleus is treated as half the font height tall. For example, font height 10 and
        // nucleus height 3 give 5.
        if ( 2*nucleus_height < font_height ) {
            nucleus_height = font_height/2;
        }
        nucleus.setOffset(nucleus_left, 0);
        if ( subscript != null ) {
            // The offset starts at a fifth of the font height. It is lowered so that the script
            // top is at most four fifths of the nucleus height, and so that the script bottom is
            // at least as low as the nucleus bottom. For example, font 10, nucleus 5 and script
            // height 7 start at 2, then become 7-4=3.
            int offset = font_height/5;

            if ( (subscript_height-offset) > (nucleus_height*4/5) ) {
                offset = subscript_height - nucleus_height*4/5;
            }
            if ( offset+subscript_depth < nucleus_depth ) {
                offset = nucleus_depth - subscript_depth;
            }
            int minimum = getSubscriptShift(context);
            if ( offset < minimum ) {
                offset = minimum;
            }
            // The x position adds the context's script right shift and also the nucleus's own
            // subscript shift, which the superscript does not receive.
            subscript.setOffset(
                nucleus_width + script_right_shift + nucleus.getSubscriptShift() + subscript_left,
                -offset
            );
        }
        if ( superscript != null ) {
            // The offset starts at three quarters of the nucleus height. It keeps the script
            // bottom at least a quarter of that height above the baseline, and rises until the
            // script top reaches the nucleus top. For example, nucleus 5 with depth 2 gives
            // 5*3/4=3, and since 3-2=1 is not below 5/4=1, the offset stays 3.
            int offset = nucleus_height*3/4;
            if ( (offset-superscript_depth) < nucleus_height/4 ) {
                offset = nucleus_height/4 + superscript_depth;
            }
            if ( offset+superscript_height < nucleus_height ) {
                offset = nucleus_height - superscript_height;
            }
            int minimum = getSuperscriptShift(context);
            if ( offset < minimum ) {
                offset = minimum;
            }
            superscript.setOffset(
                nucleus_width + script_right_shift + superscript_left,
                offset
            );
        }
        // When both scripts exist, the subscript is pushed down until a gap of two rule
        // thicknesses separates it from the superscript. For example, with rule 1, a subscript of
        // height 7 at y -3 and a superscript of depth 2 at y 3 give a gap of -3, so the subscript
        // moves to y -8.
        if ( subscript != null && superscript != null ) {
            int subscript_top = subscript_height + subscript.getDeltaY();
            int superscript_bottom = superscript.getDeltaY() - superscript_depth;

            if ( (superscript_bottom-subscript_top) < 2*rule_thickness ) {
                subscript.setDeltaY(superscript_bottom-subscript_height-2*rule_thickness);
            }
        }
    }

    public void composeExtent(GenContext context) {
        MmlNode nucleus = getNucleus();
        MmlNode subscript = getSubscript();
        MmlNode superscript = getSuperscript();

        // The box starts as the nucleus extent and grows to cover each script at its offset. The
        // subscript depth grows by minus its y offset, because that offset is negative below the
        // baseline.
        setOuterExtent(nucleus);
        if ( superscript != null ) {
            maxHeight(superscript.getOuterHeight()+superscript.getDeltaY());
            maxWidth(superscript.getOuterWidth()+superscript.getDeltaX());
        }
        if ( subscript != null ) {
            maxDepth(subscript.getOuterDepth()-subscript.getDeltaY());
            maxWidth(subscript.getOuterWidth()+subscript.getDeltaX());
        }
    }

    public INode getNode(int x, int y) {
        // Hit testing tries the subscript, then the superscript, then the nucleus. It falls back
        // to this element only when none of them returns a node.
        INode node = null;
        MmlNode subscript = getSubscript();

        if ( subscript != null ) {
            node = subscript.getNode(x, y);
        }

        MmlNode superscript = getSuperscript();
        if ( superscript != null ) {
            if ( node == null ) {
                node = superscript.getNode(x, y);
            }
        }
        MmlNode nucleus = getNucleus();
        if ( nucleus != null ) {
            if ( node == null ) {
                node = nucleus.getNode(x, y);
            }
        }
        if ( node != null ) {
            return (node);
        }
        return (super.getNode(x, y));
    }
}
