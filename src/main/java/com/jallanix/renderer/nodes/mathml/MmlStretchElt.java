/*
 * Composes an element whose children may contain stretchy operators, so that those operators can
 * be sized after the fixed content. collectStretchOps rebuilds the ops list from the operators
 * under the children. A child counts as stretchy when a listed operator that matches this
 * element's orientation lies on that child's parent chain. Subclasses compose and measure the
 * fixed children first, may add padding, and then call composeStretch, which sizes the operators
 * against this element and composes the children holding them. The ops list has a single shared
 * cursor, so loops over it must not nest.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.INode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

/**
 * Class MmlStretchElt<br>
 *
 * An MML element, like &lt;mrow&gt;, that contains stretchy operators.
 */
public class MmlStretchElt extends MmlElement {

    private static final boolean debug = false;

    /**
     * A stretchy operator must match this orientation to be stretched here. vpadding and hpadding
     * are unit symbols that the context converts during padding.
     */
    private boolean vertical = false;
    private XSymbol vpadding = null;
    private XSymbol hpadding = null;
    /**
     * Created in createMembers and destroyed and nulled in destroyMembers, so it is non-null
     * between those two calls.
     */
    private XList ops = null;

// create/destroy/copy

    public MmlStretchElt() {
        createMembers();
    }

    public MmlStretchElt(MmlStretchElt source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected MmlStretchElt(IObject obj) {
        super(obj);
        createMembers();
    }

    private void createMembers() {
        setIsVertical(false);
        setVPadding(null);
        setHPadding(null);
        ops = new XList();
    }

    private void destroyMembers() {
        setIsVertical(false);
        setVPadding(null);
        setHPadding(null);
        ops.destroy();
        ops = null;
    }

    private void copyMembers(MmlStretchElt source) {
        boolean isVertical = source.getIsVertical();
        XSymbol vPadding = source.getVPadding();
        XSymbol hPadding = source.getHPadding();
        setIsVertical(isVertical);
        setVPadding(vPadding);
        setHPadding(hPadding);
        // The operator list is not copied from the source but rebuilt from this element's own
        // children.
        collectStretchOps();
    }

    protected void createObject() {
        setTargetObject(new MmlStretchElt());
    }

    protected void copyObject() {
        MmlStretchElt source = (MmlStretchElt) getSourceObject();
        setTargetObject(new MmlStretchElt(source));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject obj) {
        return (new MmlStretchElt(obj));
    }

    private void debug(String name, MmlNode node) {
    }

// accessors

    public boolean getIsVertical() {
        return (vertical);
    }

    public void setIsVertical(boolean isVertical) {
        vertical = isVertical;
    }

    public XSymbol getVPadding() {
        return (vpadding);
    }

    public void setVPadding(XSymbol vPadding) {
        vpadding = vPadding;
    }

    public XSymbol getHPadding() {
        return (hpadding);
    }

    public void setHPadding(XSymbol hPadding) {
        hpadding = hPadding;
    }

// stretch child ops

    private MmlStretchOp getHeadOp() {
        return ((MmlStretchOp) ops.getHead());
    }

    private MmlStretchOp getNextOp() {
        return ((MmlStretchOp) ops.getNext());
    }

    private void removeAllOp() {
        ops.removeAll();
    }

    public void addTailOp(MmlStretchOp op) {
        ops.addTail(op);
    }

    /** Collect the stretchy operators embedded under this element in the tree.
     */
    public void collectStretchOps() {
        // Each child's inner operator that converts to a stretch op is handed this element through
        // updateStretchOp. Children without such an operator are skipped.
        removeAllOp();
        for ( MmlNode child=getHead(); child != null; child=getNext() ) {
            MmlStretchOp stretchOp = MmlNode.toMmlStretchOp(child.getInnerOperator());
            if ( stretchOp != null ) {
                stretchOp.updateStretchOp(this);
            }
        }
    }

    private boolean getIsStretchy(MmlStretchOp op) {
        // The orientation must match, so a vertical operator inside a horizontal element is
        // treated as fixed.
        return (op.getIsStretchy() && getIsVertical() == op.getIsVertical());
    }

    private MmlStretchOp getStretchOp(MmlNode child) {
        for ( MmlStretchOp op = getHeadOp(); op != null; op = getNextOp() ) {
            if ( getIsStretchy(op) ) {
                // Walks from the operator up through its parents until this element, and returns
                // the operator if the walk passes the child. This relies on every listed operator
                // lying under this element.
                for ( MmlNode parent = op; parent != (MmlNode)this; parent=parent.getMmlParent() ) {
                    if ( parent == child ) {
                        return (op);
                    }
                }
            }       
        }
        return (null);
    }

    // copy the stretch settings and recollect the stretchy operators

    public void composeCopy(GenContext context, INode src) {
        super.composeCopy(context, src);
        MmlStretchElt source = MmlNode.toMmlStretchElt((MmlNode) src);
        copyMembers(source);
    }

    // go over child nodes and compose fixed ones
    protected void composeFixed(GenContext context) {
        for ( MmlNode child = getHead(); child != null; child=getNext() ) {
            // Children that contain a stretchy operator are left for composeStretch.
            if ( getStretchOp(child) == null ) {
                child.compose(context);
                debug("fixed", child);
            }
        }
    }

    // go over all stretchy operators and compose them
    protected void composeStretch(GenContext context) {
        for ( MmlStretchOp op = getHeadOp(); op != null; op = getNextOp() ) {
            // Only operators that are not yet valid are stretched against this element, and this
            // happens before the children holding them are composed.
            if (  getIsStretchy(op) && !op.isValid() ) {
               op.stretchCompose(context, this);
               debug("initial", op);
            }
        }
        for ( MmlNode child = getHead(); child != null; child=getNext() ) {
            if ( getStretchOp(child) != null ) {
               child.compose(context);
               debug("stretch", child);
            }
        }
        debug("final extent", this);
    }

    protected void collectFixedHeight(GenContext context) {
        boolean isValid = false;
        for ( MmlNode child = getHead(); child != null; child=getNext() ) {
            if ( getStretchOp(child) == null ) {
                maxHeight(child.getOuterHeight());
                maxDepth(child.getOuterDepth());
                isValid = true;
            }
        }
        debug("fixed extent", this);
        // With no fixed children, the extent comes from composing the stretchy operators directly.
        if ( isValid == false ) {
            collectStretchHeight(context);
        }
    }
    protected void collectFixedWidth(GenContext context) {
        boolean isValid = false;
        for ( MmlNode child = getHead(); child != null; child=getNext() ) {
            if ( getStretchOp(child) == null ) {
                maxWidth(child.getOuterWidth());
                isValid = true;
            }
        }
        debug("fixed extent", this);
        if ( isValid == false ) {
            collectStretchWidth(context);
        }
    }
    protected void collectStretchHeight(GenContext context) {
        for ( MmlStretchOp op = getHeadOp(); op != null; op = getNextOp() ) {
            if (  getIsStretchy(op) ) {
               // Each matching operator is composed, and its height and depth widen this element.
               op.compose(context);
               debug("stretch", op);
               maxHeight(op.getOuterHeight());
               maxDepth(op.getOuterDepth());
            }
        }
        debug("stretch extent", this);
    }
    protected void collectStretchWidth(GenContext context) {
        for ( MmlStretchOp op = getHeadOp(); op != null; op = getNextOp() ) {
            if (  getIsStretchy(op) ) {
               op.compose(context);
               debug("stretch", op);
               maxWidth(op.getOuterWidth());
            }
        }
        debug("stretch extent", this);
    }
    protected void padHeight(GenContext context) {
        if ( isEmpty() == false ) {
            // Skipped for an empty element. Otherwise the vertical padding is added both above and
            // below.
            int v_padding = context.getUnitValue(getVPadding());
            incHeight(v_padding);
            incDepth(v_padding);
        }
        debug("padded extent", this);
        return;
    }
    protected void padWidth(GenContext context) {
        if ( isEmpty() == false ) {
            int h_padding = context.getUnitValue(getHPadding());
            // Padding goes on both sides, so an hpadding worth 3 widens the element by 6.
            incWidth(h_padding+h_padding);
        }
        debug("padded extent", this);
        return;
    }
    protected int offsetHeight(GenContext context, MmlNode child) {
        MmlStretchOp op = getStretchOp(child);

        // Children without a stretchy operator are not shifted.
        if ( op == null ) {
            return (0);
        }

        int nominal_height;
        // A symmetric operator is centered on twice the context's minus height, and any other
        // operator on this element's height minus its depth. The result is half of nominal plus
        // operator depth minus operator height. For example, nominal 10, height 14 and depth 2
        // give (10+2-14)/2 = -1.
        if ( op.getIsSymmetric() ) {
            nominal_height = 2*context.getMinusHeight();
        } else {
            nominal_height = getHeight() - getDepth();
        }
        int stretched_height = op.getOuterHeight();

        int offset = nominal_height + op.getOuterDepth() - stretched_height;

        return (offset/2);
    }
}
