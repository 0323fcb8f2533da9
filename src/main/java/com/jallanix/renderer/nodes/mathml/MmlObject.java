package com.jallanix.renderer.nodes.mathml;

import com.jallanix.common.types.ZObject;
import com.jallanix.renderer.nodes.dom.IExceptionCode;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.types.IElement;
import com.jallanix.types.IKey;
import com.jallanix.types.IValue;

/**
 * Class MmlObject<br>
 *
 * An IObject added to the MML tree.
 * This contains the basic IObject implementation,
 * linking this app object to its gen object.
 */
public class MmlObject extends ZObject implements IObject, IExceptionCode {

    /**
     * The gen object this app object wraps and forwards to. It is null until setGenObject is given
     * a non-null object.
     */
    private IObject genObject = null;

// create/destroy/copy

    public MmlObject() {
        createMembers();
    }

    /**
     * A copy starts with no gen object, since copyMembers copies nothing. getGenObject on a copy
     * fails its assert until one is set.
     */
    public MmlObject(MmlObject source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    /**
     * Wraps an existing gen object. setGenObject also points the gen object back at this app
     * object.
     */
    public MmlObject(IObject obj) {
        setGenObject(obj);
    }

    private void createMembers() {
        setGenObject(null);
    }

    private void destroyMembers() {
        // The gen object is destroyed together with its app object, so one gen object must not be
        // shared by two app objects.
        if ( genObject != null ) {
            genObject.destroyIObject();
        }
        setGenObject(null);
    }

    private void copyMembers(MmlObject source) {}

    protected void createObject() {
        setTargetObject(new MmlObject());
    }

    protected void copyObject() {
        MmlObject source = (MmlObject) getSourceObject();
        setTargetObject(new MmlObject(source));
    }

    protected void destroyObject() {
        // The gen object is released before the base state is torn down.
        destroyMembers();
        super.destroyObject();
    }

    /**
     * The key, value and element copies are this same instance, not new objects. The matching
     * destroy methods do nothing, so removing the object from a container leaves it alive.
     */
    public IKey copyKey() {    // IKey
        return this;
    }

    public void destroyKey() {    // IKey
        // base
    }

    public IValue copyValue() { // IValue
        return this;
    }

    public IElement copyElement() { // IElement
        return this;
    }

    public void destroyValue() { // IValue
        // base
    }

    public void destroyElement() { // IElement
        // base
    }

    /**
     * Returns null for a null argument instead of throwing.
     */
    protected static IObject _getGenObject(IObject obj) {
        if ( obj == null ) {
            return null;
        } else { 
            return obj.getGenObject();
        }
    }

    protected static IObject _getAppObject(IObject obj) {
        if ( obj == null ) {
            return null;
        } else { 
            return obj.getAppObject();
        }
    }

    /**
     * Create an IObject.
     * @return the object
     */
    public IObject createIObject() {
        // Throws ClassCastException if create returns anything other than an MmlObject.
        MmlObject elt = (MmlObject) create(null);
        return elt;
    }

    /**
     * Destroy the IObject.
     */
    public void destroyIObject() {
        destroy();
    }

// IObject


    /**
     * Get the app IObject.
     * If this is an app object, return this.
     * If this is a gen object, return the app object.
     * @return the app object
     */
    public IObject getAppObject() {
        return this;
    }


    /**
     * Set the app IObject.
     * Not supported on an app object.
     * @param obj the object to be set
     */
    public void setAppObject(IObject obj) {
        // Always fails when assertions are enabled. The link to the app object only goes from the
        // gen side.
        assert( false );
    }


    /**
     * Is this an app object.
     * Detect whether this object is an app or
     * a gen object, but don't call getAppObject
     * to change a gen object to an app object.
     * @return true if an app object
     */
    public boolean isAppObject() {
        return true;
    }


    /**
     * Get the gen IObject.
     * Returns the composition object.
     * @return the object
     */
    public IObject getGenObject() {
        assert(genObject != null);
        return genObject;
    }

    /**
     * Passing null only clears this side of the link. The previous gen object keeps its back-link
     * to this app object.
     */
    public void setGenObject(IObject obj) {
        genObject = obj;
        if ( obj != null ) {
            obj.setAppObject(this);
        }
    }


    /**
     * Is this a gen IObject.
     * Query and not change if this object is
     * an app or a gen object.
     * @return true if a gen object
     */
    public boolean isGenObject() {
        return false;
    }

}
