package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IEntity;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.DOMException;
import org.w3c.dom.Entity;

/**
 * MmlEntity class.
 * 
 */
public class MmlEntity extends MmlNode implements IEntity {

    /**
     * MmlEntity constructor
     */
    public MmlEntity() {
        // No generic object is passed to super here, unlike the wrapping constructor below.
        createMembers();
    }

    /**
     * MmlEntity constructor
     * 
     * @param sourceArg
     *            Entity to copy.
     */
    public MmlEntity(MmlEntity sourceArg) {
        super(sourceArg);
        createMembers();
        copyMembers(sourceArg);
    }

    /**
     * MmlEntity constructor (used by createEntity)
     */
    protected MmlEntity(IObject genObjectArg) {
        // This wraps an existing generic entity. Its public id, system id and notation name live
        // in that generic object.
        super(genObjectArg);
        createMembers();
    }

    // ===============================================================
    // MmlEntity PRIVATE METHODS
    // ---------------------------------------------------------------

    // Create MmlEntity members.
    private void createMembers() {
    }

    // Destroy MmlEntity members.
    private void destroyMembers() {
    }

    // Copy MmlEntity members.
    private void copyMembers(MmlEntity sourceArg) {
    }

    // ===============================================================
    // MmlEntity INTERNAL OVERRIDES
    // ---------------------------------------------------------------

    /**
     * Create the target object.
     */
    protected void createObject() {
        setTargetObject(new MmlEntity());
    }

    /**
     * Copy the source object.
     */
    protected void copyObject() {
        // The source must be an MmlEntity or the cast throws ClassCastException.
        MmlEntity source = (MmlEntity) getSourceObject();
        setTargetObject(new MmlEntity(source));
    }

    /**
     * Destroy the target object.
     */
    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    // ///////////////////////// FACTORY METHOD ///////////////////////

    /**
     * Construct a MmlEntity appobject for the specified genobject.
     * 
     * @param arg
     *            Generic level object for which we want a MmlEntity appobject.
     */
    public static MmlEntity createEntity(IEntity arg) {
        // Each call builds a new wrapper, even for a generic entity that has already been wrapped.
        return new MmlEntity(arg);
    }

    // ===============================================================
    // MmlEntity INTERNAL INTERFACES
    // ---------------------------------------------------------------

    /**
     * Return the specified application layer Entity object's corresponding
     * generic layer Entity object.
     * 
     * @param entArg
     *            Application layer Entity object.
     * 
     * @return Generic layer Entity object.
     */
    static IEntity getGenObject(Entity entArg) {
        // Casting to IEntity throws ClassCastException for an Entity from another DOM
        // implementation.
        return (IEntity) _getGenObject((IEntity) entArg);
    }

    /**
     * Return the specified generic layer Entity object's corresponding
     * application layer Entity object.
     * 
     * @param entArg
     *            Generic layer Entity object.
     * 
     * @return Application layer Entity object.
     */
    static IEntity getAppObject(Entity entArg) {
        return (IEntity) _getAppObject((IEntity) entArg);
    }

    // Unsupported DOM interface methods
    // ---------------------------------------------------------------------

    public String getInputEncoding() {
        // These report NOT_SUPPORTED_ERR through raiseException. The return value is reached only
        // if that call returns.
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
    }

    public String getXmlEncoding() {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
    }

    public String getXmlVersion() {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
    }

    // =================================================================================
    // APPLICATION INTERFACE METHODS
    // ---------------------------------------------------------------------------------

    public String getPublicId() {
        // Getters and setters pass values straight through to the generic entity with no checks.
        return getGenObject(this).getPublicId();
    }

    public String getSystemId() {
        return getGenObject(this).getSystemId();
    }

    public String getNotationName() {
        return getGenObject(this).getNotationName();
    }

    // =================================================================================
    // IEntity INTERFACE METHODS
    // ---------------------------------------------------------------------------------

    public void setPublicId(String publicIdArg) {
        getGenObject(this).setPublicId(publicIdArg);
    }

    public void setSystemId(String systemIdArg) {
        getGenObject(this).setSystemId(systemIdArg);
    }

    public void setNotationName(String notationNameArg) {
        getGenObject(this).setNotationName(notationNameArg);
    }
}
