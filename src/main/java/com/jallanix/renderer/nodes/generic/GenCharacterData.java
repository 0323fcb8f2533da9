/*
 * Holds a node's character text in one string and provides the DOM edit operations on it: read a
 * substring, append, insert, delete and replace. Each edit builds a new string with StringBuffer
 * and stores it through setData, which raises NO_MODIFICATION_ALLOWED_ERR on a read-only node, so
 * every change passes that check. Offsets are checked against getLength, and a count running past
 * the end is cut to the end. The node value is the data, and the node takes no children.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.renderer.nodes.dom.ICharacterData;

import org.w3c.dom.CharacterData;
import org.w3c.dom.DOMException;
import org.w3c.dom.Node;

public class GenCharacterData extends GenNode implements ICharacterData
{
    /**
     * Starts as the empty string and is set to null by destroyMembers; getLength and the edit
     * methods need it non-null.
     */
    private String data = null;

    public GenCharacterData()
    {
        super();
        createMembers();
    }

    public GenCharacterData(GenCharacterData genCharacterData)
    {
        super(genCharacterData);
        createMembers();
        copyMembers(genCharacterData);
    }

    /**
     * Stores the text through setData, so the read-only check there applies from construction on.
     */
    public GenCharacterData(String data)
    {
        super();
        createMembers();
        this.setData(data);
    }

    private void createMembers()
    {
        this.setData("");
    }

    /**
     * Sets data to null, so getLength and the edits throw NullPointerException on a destroyed
     * node.
     */
    private void destroyMembers()
    {
        this.setData(null);
    }

    private void copyMembers(GenCharacterData genCharacterData)
    {
        this.setData(genCharacterData.getData());
    }

    protected void createObject()
    {
        this.setTargetObject(new GenCharacterData());
    }

    protected void copyObject()
    {
        final GenCharacterData genCharacterData = (GenCharacterData)this.getSourceObject();
        this.setTargetObject(new GenCharacterData(genCharacterData));
    }

    protected void destroyObject()
    {
        this.destroyMembers();
        super.destroyObject();
    }

    static ICharacterData getGenObject(CharacterData characterData)
    {
        return (ICharacterData)GenObject._getGenObject((ICharacterData)characterData);
    }

    static ICharacterData getAppObject(CharacterData characterData)
    {
        return (ICharacterData)GenObject._getAppObject((ICharacterData)characterData);
    }

    public String getNodeValue() throws DOMException
    {
        return getData();
    }

    public void setNodeValue(String nodeValue) throws DOMException
    {
        this.setData(nodeValue);
    }

    /**
     * Character data never holds children, so every candidate is refused.
     */
    public boolean acceptChildNode(Node newChild)
    {
        return false;
    }

    public String getData() throws DOMException
    {
        return data;
    }

    /**
     * Every edit method below stores its result here, so they all share this read-only check.
     */
    public void setData(String data) throws DOMException
    {
        if (isReadOnly())
            raiseException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
        this.data = data;
    }

    public int getLength()
    {
        return getData().length();
    }

    public String substringData(int offset, int count) throws DOMException
    {
        // Worked example for "abcdef", offset 2, count 10: length is 6 and 10 > 4, so limit
        // becomes 6 and the result is "cdef".
        int limit = offset + count;
        String data;
        int length = this.getLength();

        // An offset equal to the length raises, so any substring of empty data raises, even with
        // count zero.
        if (offset >= length)
            this.raiseException(DOMException.INDEX_SIZE_ERR);
        // Clamping here also covers overflow: with count Integer.MAX_VALUE the sum offset + count
        // wraps negative, but this test is true and limit becomes length.
        if (count > length - offset)
            limit = length;
        // A negative offset or count leaves an index out of range, and String.substring throws
        // StringIndexOutOfBoundsException.
        data = getData();
        return new StringBuffer().append("").append(data.substring(offset, limit)).toString();
    }

    public void appendData(String arg) throws DOMException
    {
        // A null arg is appended as the text null by StringBuffer; the whole result is stored
        // through setData.
        String data = getData();
        data = new StringBuffer().append("").append(data).toString();
        this.setData(new StringBuffer().append(data).append(arg).toString());
    }

    /**
     * Offset must not exceed the current length, so inserting at the end works. For "abcd",
     * offset 1 and "XY" give "aXYbcd".
     */
    public void insertData(int offset, String arg) throws DOMException
    {
        String data;
        if (offset > this.getLength())
            this.raiseException(DOMException.INDEX_SIZE_ERR);
        data = getData();
        data = new StringBuffer().append("").append(data.substring(0, offset)).toString();
        data = new StringBuffer().append(data).append(arg).toString();
        // The tail comes from a second getData call, which still returns the old text because
        // setData has not run yet.
        this.setData(new StringBuffer().append(data).append(getData().substring(offset)).toString());
    }

    public void deleteData(int offset, int count) throws DOMException
    {
        // Worked example for "abcdef", offset 1, count 2: limit is 3, so the result is "a" plus
        // "def", giving "adef".
        int limit = offset + count;
        String data;
        int length = this.getLength();

        // Same bounds rule as substringData: an offset equal to the length raises even when count
        // is zero.
        if (offset >= length)
            this.raiseException(DOMException.INDEX_SIZE_ERR);
        if (count > length - offset)
            limit = length;
        data = getData();
        data = new StringBuffer().append("").append(data.substring(0, offset)).toString();
        this.setData(new StringBuffer().append(data).append(getData().substring(limit)).toString());
    }

    public void replaceData(int offset, int count, String arg) throws DOMException
    {
        // Worked example for "abcdef", offset 4, count 5, arg "XY": 5 > 2, so limit becomes 6 and
        // the result is "abcd" plus "XY", giving "abcdXY".
        int limit = offset + count;
        String data;
        int length = getLength();

        if (offset >= length)
            this.raiseException(DOMException.INDEX_SIZE_ERR);
        if (count > length - offset)
            limit = length;
        data = getData();
        data = new StringBuffer().append("").append(data.substring(0, offset)).toString();
        data = new StringBuffer().append(data).append(arg).toString();
        this.setData(new StringBuffer().append(data).append(getData().substring(limit)).toString());
    }
}
