package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IEntityReference;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.EntityReference;

/**
 * MmlEntityReference class.
 * 
 */
public class MmlEntityReference extends MmlNode implements IEntityReference {

    /**
     * MmlEntityReference constructor
     */
    public MmlEntityReference() {
        createMembers();
    }

    /**
     * MmlEntityReference constructor
     * 
     * @param sourceArg
     *            Entity reference to copy.
     */
    public MmlEntityReference(MmlEntityReference sourceArg) {
        // Base state is copied first. Resolved text held by the source's generic object carries
        // over only as far as super copies it.
        super(sourceArg);
        createMembers();
        copyMembers(sourceArg);
    }

    /**
     * MmlEntityReference constructor (used by createEntityReference)
     */
    protected MmlEntityReference(IObject genObjectArg) {
        // This wraps an existing generic reference. Its cached text is read from and written to
        // that object.
        super(genObjectArg);
        createMembers();
    }

    // ===============================================================
    // MmlEntityReference PRIVATE METHODS
    // ---------------------------------------------------------------

    // Create MmlEntityReference members.
    private void createMembers() {
    }

    // Destroy MmlEntityReference members.
    private void destroyMembers() {
    }

    // Copy MmlEntityReference members.
    private void copyMembers(MmlEntityReference sourceArg) {
    }

    // ===============================================================
    // MmlEntityReference INTERNAL OVERRIDES
    // ---------------------------------------------------------------

    /**
     * Create the target object.
     */
    protected void createObject() {
        setTargetObject(new MmlEntityReference());
    }

    /**
     * Copy the source object.
     */
    protected void copyObject() {
        // The source must be an MmlEntityReference or the cast throws ClassCastException.
        MmlEntityReference source = (MmlEntityReference) getSourceObject();
        setTargetObject(new MmlEntityReference(source));
    }

    /**
     * Destroy the target object.
     */
    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    // /////////////////// FACTORY METHOD ///////////////////////////

    /**
     * Construct a MmlEntityReference appobject for the specified genobject.
     * 
     * @param arg
     *            Generic level object for which we want a MmlEntityReference
     *            appobject.
     */
    public static MmlEntityReference createEntityReference(
            IEntityReference arg) {
        // Each call builds a new wrapper, even for a generic reference that has already been
        // wrapped.
        return new MmlEntityReference(arg);
    }

    // ===============================================================
    // MmlEntityReference INTERNAL INTERFACES
    // ---------------------------------------------------------------

    /**
     * Return the specified application layer EntityReference object's
     * corresponding generic layer EntityReference object.
     * 
     * @param objArg
     *            Application layer EntityReference object.
     * 
     * @return Generic layer EntityReference object.
     */
    static IEntityReference getGenObject(EntityReference objArg) {
        return (IEntityReference) _getGenObject((IEntityReference) objArg);
    }

    /**
     * Return the specified generic layer EntityReference object's
     * corresponding application layer EntityReference object.
     * 
     * @param objArg
     *            Generic layer EntityReference object.
     * 
     * @return Application layer EntityReference object.
     */
    static IEntityReference getAppObject(EntityReference objArg) {
        return (IEntityReference) _getAppObject((IEntityReference) objArg);
    }

    // =================================================================================
    // IEntityReference INTERFACE METHODS
    // ---------------------------------------------------------------------------------

    // Resolves the entity's text from the symbol table on first use and caches it.
    @Override
    public String getTextData() {
        String data = MmlNode.getGenObject(this).getTextData();
        // Text already stored in the generic object is returned without a lookup.
        if (data != null) {
            return data;
        }
        // The lookup key is the node name. If the lookup gives null, null is stored and the lookup
        // runs again on every call.
        data = com.jallanix.symbols.MmlEntity.getData(getNodeName());
        setTextData(data);
        return data;
    }

    // =================================================================================
    // MmlNode METHODS
    // ---------------------------------------------------------------------------------

    @Override
    protected int getLeftBearing(GenContext context) {
        // Bearings, extent and drawing all use the same resolved text, so measured and drawn
        // output agree. The first of these calls triggers the lookup.
        return context.getStringLeftBearing(getTextData());
    }

    @Override
    protected int getRightBearing(GenContext context) {
        return context.getStringRightBearing(getTextData());
    }

    @Override
    public void composeExtent(GenContext context) {
        // The context measures the string and writes the extent into this node.
        context.getStringExtent(getTextData(), this);
    }

    public void redrawContent(GenContext context) {
        // The string is drawn at the node's own position.
        context.drawString(getTextData(), getX(), getY());
    }
}
