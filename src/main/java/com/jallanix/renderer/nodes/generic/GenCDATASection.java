/*
 * Represents a CDATA section: a GenText whose node name is #cdata-section and whose type is
 * CDATA_SECTION_NODE. It adds no fields, so its member hooks are empty, and data and copying come
 * from GenText. createObject and copyObject set a new instance, or a copy of the source object, as
 * the target object; destroyObject runs the empty member cleanup before the base class's.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.renderer.nodes.dom.ICDATASection;

import org.w3c.dom.CDATASection;

public class GenCDATASection extends GenText implements ICDATASection
{
    public GenCDATASection()
    {
        super();
        createMembers();
    }

    public GenCDATASection(GenCDATASection genCDATASection)
    {
        super(genCDATASection);
        createMembers();
        copyMembers(genCDATASection);
    }

    public GenCDATASection(String data)
    {
        super();
        createMembers();
        this.setData(data);
    }

    private void createMembers()
    {
    }

    private void destroyMembers()
    {
    }

    private void copyMembers(GenCDATASection genCDATASection)
    {
    }

    protected void createObject()
    {
        this.setTargetObject(new GenCDATASection());
    }

    protected void copyObject()
    {
        final GenCDATASection genCDATASection = (GenCDATASection)this.getSourceObject();
        this.setTargetObject(new GenCDATASection(genCDATASection));
    }

    protected void destroyObject()
    {
        this.destroyMembers();
        super.destroyObject();
    }

    /**
     * Casts first, so a CDATASection that is not an ICDATASection fails with ClassCastException
     * before GenObject is asked for its counterpart.
     */
    static ICDATASection getGenObject(CDATASection cdataSection)
    {
        return (ICDATASection)GenObject._getGenObject((ICDATASection)cdataSection);
    }

    static ICDATASection getAppObject(CDATASection cdataSection)
    {
        return (ICDATASection)GenObject._getAppObject((ICDATASection)cdataSection);
    }

    public String getNodeName()
    {
        return "#cdata-section";
    }

    public short getNodeType()
    {
        return CDATA_SECTION_NODE;
    }
}
