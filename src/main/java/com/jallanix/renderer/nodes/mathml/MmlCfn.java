/*
 * Element node for the MathML content fn element, adding no state or validation to MmlElement. The
 * create and copy hooks install new instances as the target object, destroyObject hands over to
 * the superclass, and createObject(IObject) wraps an existing object.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

public class MmlCfn extends MmlElement
{
    public
    MmlCfn ()
    {
        createMembers ();
    }


    public
    MmlCfn (MmlCfn nMmlCfn)
    {
        super (nMmlCfn);
        createMembers ();
        copyMembers (nMmlCfn);
    }

	
    protected
    MmlCfn (IObject nObject)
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
    copyMembers (MmlCfn nMmlCfn)
    {
    }


    protected void
    createObject ()
    {
        this.setTargetObject (new MmlCfn ());
    }

  
    protected void
    copyObject ()
    {
        MmlCfn sourceMmlCfn = (MmlCfn) getSourceObject ();
        this.setTargetObject (new MmlCfn (sourceMmlCfn));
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
        return new MmlCfn (nObject);
    }
}
