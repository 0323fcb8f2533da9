/*
 * Represents a comment: character data named #comment with type COMMENT_NODE. It adds no fields,
 * so its member hooks are empty. createObject and copyObject set a new or copied GenComment as the
 * target object, and destroyObject runs its empty cleanup before the base class's. Its compose and
 * redraw steps are empty, so a comment computes no offset or extent and draws nothing.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IComment;

import org.w3c.dom.Comment;

public class GenComment extends GenCharacterData implements IComment
{
    public GenComment()
    {
        super();
        createMembers();
    }

    public GenComment(GenComment genComment)
    {
        super(genComment);
        createMembers();
        copyMembers(genComment);
    }

    public GenComment(String data)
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

    private void copyMembers(GenComment genComment)
    {
    }

    protected void createObject()
    {
        this.setTargetObject(new GenComment());
    }

    protected void copyObject()
    {
        final GenComment genComment = (GenComment)this.getSourceObject();
        this.setTargetObject(new GenComment(genComment));
    }

    protected void destroyObject()
    {
        this.destroyMembers();
        super.destroyObject();
    }

    /**
     * Casts first, so a Comment that is not an IComment fails with ClassCastException before
     * GenObject is asked for its counterpart.
     */
    static IComment getGenObject(Comment comment)
    {
        return (IComment)GenObject._getGenObject((IComment)comment);
    }

    static IComment getAppObject(Comment comment)
    {
        return (IComment)GenObject._getAppObject((IComment)comment);
    }

    public String getNodeName()
    {
        return "#comment";
    }

    public short getNodeType()
    {
        return COMMENT_NODE;
    }

    public void composeOffset(GenContext context)
    {
    }

    public void composeExtent(GenContext context)
    {
    }

    public void redrawContent(GenContext context)
    {
    }
}
