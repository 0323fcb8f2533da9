/*
 * Gives each object a serial number from a shared counter when it is built, and a reference count
 * that starts at 1. Public create, copy and equal go through static synchronized helpers. Each
 * helper puts its operand in one of two static fields shared by every instance, calls a protected
 * hook that a subclass can override, then reads the result back from the target field. Two objects
 * are equal only when their serials match. Every IKey, IValue, IElement and IIterator method maps
 * onto copy(this), equal or destroy. The object serves as its own pair key and value.
 */
package com.jallanix.common.types;

import com.jallanix.types.IElement;
import com.jallanix.types.IIterator;
import com.jallanix.types.IKey;
import com.jallanix.types.IPair;
import com.jallanix.types.IValue;

//**********************************************************************
// Title:        ZObject Class
// Package:      com.jallanix.common.types
// Description:  Creating, Copying, Comparing, Destruction, Referencing
//   and Unreferencing, and Debugging Support.
//   Interfaces: IKey, IValue, IPair, IElement, IIterator.
//**********************************************************************

public class ZObject
    implements IKey, IValue, IPair, IElement, IIterator
{
    /**
     * Next serial to hand out, and so the number of objects built so far; it is only advanced
     * inside the synchronized createCount().
     */
    private static int createCount  = 0;
    /**
     * Counts destroyObject runs; it has no other role in serial numbering.
     */
    private static int destroyCount = 0;
    /**
     * The source and target fields are static, so every instance shares them; they are written and
     * read back inside class-locked helpers so one call's operands don't mix with another's.
     */
    private static ZObject sourceObject = null;
    private static ZObject targetObject = null;

    /**
     * -1 before createMembers runs and again after destroy.
     */
    private int serialNumber    = -1;
    /**
     * Becomes 1 in the constructor through referObject, so a fresh object needs one destroy to be
     * torn down.
     */
    private int referenceCount  =  0;
    public static String eol    = System.getProperty("line.separator");

    //******************************************************************

    protected ZObject() {
        // Each construction takes a new serial and the first reference.
        createMembers();
    }

    protected ZObject(ZObject source) {
        createMembers();
        // The copy gets its own new serial, so equalObject never reports it equal to its source.
        copyMembers(source);
    }

    private void createMembers() {
        setSerialNumber(createCount());
        referObject();
    }

    private void destroyMembers() {
        setSerialNumber(destroyCount());
        unrefObject();
    }

    private void copyMembers(ZObject source) { }

    //******************************************************************

    protected void createObject() {
        // The hook returns nothing; createObject(ZObject) picks up the new object from the target
        // field right after this runs.
        setTargetObject(new ZObject());
    }

    protected void copyObject() {
        // The source was stored by copyObject(target, source) just before this hook is called.
        ZObject source = getSourceObject();
        setTargetObject(new ZObject(source));
    }

    protected boolean equalObject() {
        ZObject target = getTargetObject();
        // A null target gives false. Destroyed objects all carry serial -1, so two of them compare
        // equal.
        return (target != null
                && getSerialNumber() == target.getSerialNumber());
    }

    protected void destroyObject() {
        destroyMembers();
    }

    //******************************************************************

    public ZObject create(ZObject proto) {
        // Runs this object's createObject hook, so an overriding subclass decides what type comes
        // back.
        return createObject(this);
    }

    public ZObject copy(ZObject source) {
        // The interface copy methods call this as copy(this), making a new object through the copy
        // hook.
        return copyObject(this, source);
    }

    public boolean equal(ZObject target) {
        return equalObject(this, target);
    }

    public ZObject refer(ZObject object) {
        // Adds a reference to the argument, not to the receiver, and returns the argument.
        return object.referObject();
    }

    public ZObject unref(ZObject object) {
        return object.unrefObject();
    }

    public void destroy(Object object) {
        // Arguments that are not ZObject are silently ignored.
        if (object instanceof ZObject)
            ((ZObject)object).destroy();
    }

    //******************************************************************
    // Debugging
    //******************************************************************

    // Returns a string representation of the receiver.
    public String toString() {
        String className  = this.getClass().getName();
        int    serialNum  = getSerialNumber();

        // Strips the package, so com.jallanix.common.types.ZObject with serial 5 prints as "[ZObject
        // : 5]".
        int end = className.lastIndexOf('.');
        if (end >= 0)
            className = className.substring(end + 1);
        return ("[" + className + " : " + serialNum + "]");
    }

    //******************************************************************

    protected static int getCreateCount() {
        // Equals the number of objects constructed, since each one takes exactly one serial.
        return createCount;
    }

    protected static int getDestroyCount() {
        return destroyCount;
    }

    private static synchronized int createCount() {
        // Post-increment: the first object gets serial 0, the second 1, and so on.
        return createCount++;
    }

    private static synchronized int destroyCount() {
        destroyCount++;
        // The -1 returned here becomes the serial of the destroyed object in destroyMembers.
        return -1;
    }

    //******************************************************************

    protected final ZObject getSourceObject() {
        return sourceObject;
    }

    protected final void setSourceObject(ZObject source) {
        sourceObject = source;
    }

    protected final ZObject getTargetObject() {
        return targetObject;
    }

    protected final void setTargetObject(ZObject target) {
        targetObject = target;
    }

    //******************************************************************

    private static synchronized ZObject createObject(ZObject target) {
        // The class lock covers both the hook's write to the shared target and the read back, so
        // another thread can't overwrite the target between them.
        target.createObject();
        return target.getTargetObject();
    }

    private static synchronized ZObject copyObject(ZObject target,
                                                   ZObject source) {
        // The source has to be set before the hook runs, because copyObject() reads it.
        target.setSourceObject(source);
        target.copyObject();
        return target.getTargetObject();
    }

    private static synchronized boolean equalObject(ZObject target1, 
                                                    ZObject target2) {
        // target2 is parked in the shared target field for equalObject() to read; passing null
        // gives false.
        target1.setTargetObject(target2);
        return target1.equalObject();
    }

    //******************************************************************

    private synchronized ZObject referObject() {
        referenceCount++;
        return this;
    }

    private synchronized ZObject unrefObject() {
        // The check only runs with assertions enabled; otherwise the decrement always happens.
        assert (referenceCount > 0);
        referenceCount--;
        return this;
    }

    public synchronized void destroy() {
        // A fresh object (count 1) is torn down at once: its count drops to 0 and its serial to
        // -1. After one refer (count 2), the first destroy only drops the count to 1.
        if (getReferenceCount() == 1)
            destroyObject();
        else
            unrefObject();
    }

    //******************************************************************

    public int getSerialNumber() {
        return serialNumber;
    }

    private void setSerialNumber(int serialNum) {
        serialNumber = serialNum;
    }

    protected int getReferenceCount() {
        return referenceCount;
    }

    //******************************************************************
    // IKey Interface Methods
    //******************************************************************

    public int hashKey() {
        // The hash is the serial, matching equalKey, which compares serials.
        return this.getSerialNumber();
    }

    public IKey copyKey() {
        return this.copy(this);
    }

    public void destroyKey() {
        this.destroy();
    }

    public boolean equalKey(IKey key) {
        // Keys of any other type compare unequal rather than failing.
        if (key instanceof ZObject)
            return this.equal((ZObject)key);
        else
            return false;
    }

    //******************************************************************
    // IValue Interface Methods
    //******************************************************************

    public IValue copyValue() {
        return this.copy(this);
    }

    public void destroyValue() {
        this.destroy();
    }

    public boolean equalValue(IValue value) {
        // Unlike equalKey, a value that is not a ZObject makes the cast throw ClassCastException.
        return this.equal((ZObject)value);
    }

    //******************************************************************
    // IPair Interface Methods
    //******************************************************************

    public IKey getPairKey() {
        // The object is both the key and the value of its pair. The setters and the per-item copy
        // and destroy methods below change nothing, and copyKey(key) and copyValue(value) hand
        // back their argument.
        return this;
    }

    public IValue getPairValue() {
        return this;
    }

    public void setPairKey(IKey key) { }

    public void setPairValue(IValue value) { }

    public IKey copyKey(IKey key) {
        return key;
    }

    public IValue copyValue(IValue value) {
        return value;
    }

    public void destroyKey(IKey key) { }

    public void destroyValue(IValue value) { }

    //******************************************************************
    // IElement Interface Methods
    //******************************************************************

    public IElement copyElement() {
        return this.copy(this);
    }

    public void destroyElement() {
        this.destroy();
    }

    public boolean equalElement(IElement element) {
        // A non-ZObject element throws ClassCastException at this cast.
        return this.equal((ZObject)element);
    }

    //******************************************************************
    // IIterator Implementation
    //******************************************************************

    public IIterator copyIterator() {
        return this.copy(this);
    }

    public void destroyIterator() {
        this.destroy();
    }

    public boolean equalIterator(IIterator iterator) {
        // A non-ZObject iterator throws ClassCastException at this cast.
        return this.equal((ZObject)iterator);
    }

}
