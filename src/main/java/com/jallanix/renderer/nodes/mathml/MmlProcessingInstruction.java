/*
 * Exposes a DOM processing instruction on the MathML side by forwarding reads and writes of its
 * target and data to the gen object linked to this node. No target or data is stored here. The
 * static getGenObject helper casts the node to IProcessingInstruction and asks it for its gen
 * object, and each accessor calls through that result. The create, copy and destroy hooks follow
 * the same pattern as the other node types and add no state.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.nodes.dom.IProcessingInstruction;

import org.w3c.dom.DOMException;
import org.w3c.dom.ProcessingInstruction;

/**
 * Class MmlProcessingInstruction<br>
 *
 * A processing instruction.
 * <p>
 */
public class MmlProcessingInstruction extends MmlNode implements IProcessingInstruction {

// create/destroy/copy

    public MmlProcessingInstruction() {
        createMembers();
    }

    public MmlProcessingInstruction(MmlProcessingInstruction source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected MmlProcessingInstruction(IObject obj) {
        super(obj);
        createMembers();
    }

    private void createMembers() {}
    private void destroyMembers() {}
    private void copyMembers(MmlProcessingInstruction source) {}

    protected void createObject() {
        setTargetObject(new MmlProcessingInstruction());
    }

    protected void copyObject() {
        MmlProcessingInstruction source = (MmlProcessingInstruction) getSourceObject();
        setTargetObject(new MmlProcessingInstruction(source));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    //  IProcessingInstruction

    public static MmlProcessingInstruction createProcessingInstruction(IProcessingInstruction obj) {
        // Builds a new app-side node around an existing processing instruction by passing it to
        // the IObject constructor.
        return (new MmlProcessingInstruction(obj));
    }

    static IProcessingInstruction getGenObject(ProcessingInstruction obj) {
        // A null argument yields null, and an argument that is not an IProcessingInstruction fails
        // the cast with ClassCastException.
        return (IProcessingInstruction) MmlObject._getGenObject((IProcessingInstruction) obj);
    }

    static IProcessingInstruction getAppObject(ProcessingInstruction obj) {
        return (IProcessingInstruction) MmlObject._getAppObject((IProcessingInstruction) obj);
    }

    public String getTarget() {
        return getGenObject(this).getTarget();
    }

    public String getData() {
        return getGenObject(this).getData();
    }

    public void setData(String data)
                        throws DOMException {
        // A DOMException from the gen object's setData passes through unchanged.
        getGenObject(this).setData(data);
    }

    public void setTarget(String target) {
        getGenObject(this).setTarget(target);
    }
}
