/*
 * Element node for the MathML content annotation element, built on MmlElement without state or
 * checks of its own. The create and copy hooks install a new instance as the target object, and
 * createObject(IObject) wraps an existing object for the generic and application mapping.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IObject;

public class MmlCannotation extends MmlElement
{
    public
    MmlCannotation ()
    {
        createMembers ();
    }


    public
    MmlCannotation (MmlCannotation nMmlCannotation)
    {
        super (nMmlCannotation);
        createMembers ();
        copyMembers (nMmlCannotation);
    }

	
    protected
    MmlCannotation (IObject nObject)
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
    copyMembers (MmlCannotation nMmlCannotation)
    {
    }


    protected void
    createObject ()
    {
        this.setTargetObject (new MmlCannotation ());
    }

  
    protected void
    copyObject ()
    {
        MmlCannotation sourceMmlCannotation = (MmlCannotation) getSourceObject ();
        this.setTargetObject (new MmlCannotation (sourceMmlCannotation));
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
        // Used where an existing object must be wrapped rather than copied; only the superclass
        // state comes from nObject.
        return new MmlCannotation (nObject);
    }
}
