/*
 * Implements an alignment mark that keeps no state of its own, counts as space-like and must have
 * no children.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

public class MmlMalignmark extends MmlAlignMark
{

    public MmlMalignmark()
    {
        createMembers();
    }

    public MmlMalignmark(MmlMalignmark mml)
    {
        super(mml);
        createMembers();
        copyMembers(mml);
    }

    protected MmlMalignmark(IObject object)
    {
        super(object);
        createMembers();
    }

    private void createMembers() {}

    private void destroyMembers() {}

    private void copyMembers(MmlMalignmark mml) {}

    protected void createObject()
    {
        setTargetObject(new MmlMalignmark());
    }

    protected void copyObject()
    {
        MmlMalignmark other = (MmlMalignmark) getSourceObject();
        setTargetObject(new MmlMalignmark(other));
    }

    protected void destroyObject()
    {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject object)
    {
        return (new MmlMalignmark(object));
    }

    protected boolean isSpaceLike()
    {
        // Always space-like regardless of attributes.
        return true;
    }

    public void checkMml()
    {
        // The mark must have no children.
        checkMmlArgc(0);
    }
}
