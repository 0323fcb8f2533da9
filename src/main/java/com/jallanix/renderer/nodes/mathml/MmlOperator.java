/*
 * Represents a MathML operator element that may hold no child elements. Validation rejects any
 * child, and each factory and copy hook builds another MmlOperator, so copies keep this type.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

/**
 * Class MmlOperator<br>
 *
 * An operator element without child elements.
 * <p>
 */
public class MmlOperator extends MmlElement {

// create/destroy/copy

    public MmlOperator() {
        createMembers();
    }

    public MmlOperator(MmlOperator source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected MmlOperator(IObject obj) {
        super(obj);
        createMembers();
    }

    private void createMembers() {}
    private void destroyMembers() {}
    private void copyMembers(MmlOperator source) {}

    protected void createObject() {
        setTargetObject(new MmlOperator());
    }

    protected void copyObject() {
        MmlOperator source = (MmlOperator) getSourceObject();
        setTargetObject(new MmlOperator(source));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    /**
     * Builds a new MmlOperator around the given object through the IObject constructor.
     */
    protected IObject createObject(IObject obj) {
        return (new MmlOperator(obj));
    }

// composition

    public void checkMml() {
        // No children are allowed, so any child makes the count check fail.
        checkMmlArgc(0);
    }
}
