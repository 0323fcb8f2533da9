/*
 * Implements an alignment-group marker that keeps no state of its own. It must have no children
 * and counts as space-like. Its groupalign value is taken from the enclosing alignment parent's
 * groupalign list, at this group's position in that list.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.MmlAttrib;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XSymbol;

public class MmlMaligngroup extends MmlAlignGroup
{

    public MmlMaligngroup()
    {
        createMembers();
    }

    public MmlMaligngroup(MmlMaligngroup mml)
    {
        super(mml);
        createMembers();
        copyMembers(mml);
    }

    protected MmlMaligngroup(IObject object)
    {
        super(object);
        createMembers();
    }

    private void createMembers() {}

    private void destroyMembers() {}

    private void copyMembers(MmlMaligngroup mml) {}

    protected void createObject()
    {
        setTargetObject(new MmlMaligngroup());
    }

    protected void copyObject()
    {
        MmlMaligngroup other = (MmlMaligngroup) getSourceObject();
        setTargetObject(new MmlMaligngroup(other));
    }

    protected void destroyObject()
    {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject object)
    {
        return (new MmlMaligngroup(object));
    }

    protected boolean isSpaceLike()
    {
        return true;
    }

    protected XSymbol computeAttributeValue(XSymbol att)
    {
        MmlArrayElt parent = getAlignParent();
        // Outside an alignment parent every attribute computes to null, not just groupalign.
        if (parent == null)
            return null;
        if (att == MmlSymbol._groupalign)
            return MmlAttrib.extractAtt(MmlSymbol._align, parent.getAttValue(att), getAlignIndex());
        else
            return super.computeAttributeValue(att);
    }

    public void checkMml()
    {
        // The marker must have no children.
        checkMmlArgc(0);
    }
}
