/*
 * Element node for the MathML content declare element, built on MmlElement without state or checks
 * of its own. Its constructors and create, copy and destroy hooks follow the shared node
 * lifecycle, and createObject(IObject) wraps an existing object.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

public class MmlCdeclare extends MmlElement
{
    public
    MmlCdeclare ()
    {
        createMembers ();
    }


    public
    MmlCdeclare (MmlCdeclare nMmlCdeclare)
    {
        super (nMmlCdeclare);
        createMembers ();
        copyMembers (nMmlCdeclare);
    }

	
    protected
    MmlCdeclare (IObject nObject)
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
    copyMembers (MmlCdeclare nMmlCdeclare)
    {
    }


    protected void
    createObject ()
    {
        this.setTargetObject (new MmlCdeclare ());
    }

  
    protected void
    copyObject ()
    {
        MmlCdeclare sourceMmlCdeclare = (MmlCdeclare) getSourceObject ();
        this.setTargetObject (new MmlCdeclare (sourceMmlCdeclare));
    }
	

    protected void
    destroyObject ()
    {
        destroyMembers ();
        super.destroyObject ();
    }
	

    protected IObject
    createObject (IObject nObject)
    {
        // Wraps the given object so the generic and application sides map to an MmlCdeclare.
        return new MmlCdeclare (nObject);
    }
}
