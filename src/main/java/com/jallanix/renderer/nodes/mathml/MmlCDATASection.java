/*
 * Implements the DOM CDATASection interface on top of MmlText, adding no state of its own. The
 * constructors and the create, copy and destroy hooks follow the shared node lifecycle: copyObject
 * builds the target from the source object, and destroyObject clears its own members before the
 * superclass. The static factory wraps an existing ICDATASection, and the static helpers cast the
 * argument and look up the generic or application counterpart.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.ICDATASection;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.CDATASection;

/**
 * MathML CDATA section node implementation.
 */
public class MmlCDATASection extends MmlText implements ICDATASection
{
    // constructors

    public
    MmlCDATASection ()
    {
        createMembers ();
    }


    public
    MmlCDATASection (MmlCDATASection nMmlCDATASection)
    {
        super (nMmlCDATASection);
        createMembers ();
        copyMembers (nMmlCDATASection);
    }


    protected
    MmlCDATASection (IObject nObject)
    {
        super (nObject);
        createMembers ();
    }


    private void
    createMembers ()
    {
    }


    private void
    destroyMembers ()
    {
    }


    private void
    copyMembers (MmlCDATASection nMmlCDATASection)
    {
    }


    protected void
    createObject ()
    {
        this.setTargetObject (new MmlCDATASection ());
    }


    protected void
    copyObject ()
    {
        MmlCDATASection sourceMmlCDATASection = (MmlCDATASection) getSourceObject ();
        this.setTargetObject (new MmlCDATASection (sourceMmlCDATASection));
    }


    protected void
    destroyObject ()
    {
        destroyMembers ();
        super.destroyObject ();
    }


    // CDATA section factory

    public static MmlCDATASection
    createCDATASection (ICDATASection nCDATASection)
    {
        return new MmlCDATASection (nCDATASection);
    }


    // CDATA section static methods

    static ICDATASection getGenObject (CDATASection nCDATASection)
    {
        // The cast to ICDATASection fails with a ClassCastException if the DOM node is not one of
        // these wrappers.
        return (ICDATASection) _getGenObject ((ICDATASection) nCDATASection);
    }


    static ICDATASection getAppObject (CDATASection nCDATASection)
    {
        return (ICDATASection) _getAppObject ((ICDATASection) nCDATASection);
    }
}
