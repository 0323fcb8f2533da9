/*
 * Implements the DOM Attr interface by forwarding each read and write to the generic attribute
 * obtained through getGenObject on itself. Owner elements are converted between the generic and
 * application forms through MmlElement in both directions. Schema type and ID queries are not
 * supported and raise NOT_SUPPORTED_ERR. The construct, copy and destroy hooks follow the same
 * pattern as the other MathML nodes and add no state of their own.
 */
package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IAttr;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.TypeInfo;

/**
 * MathML attribute implementation.
 */
public class MmlAttr extends MmlNode implements IAttr
{
    public
    MmlAttr ()
    {
        createMembers ();
    }


    public
    MmlAttr (MmlAttr nMmlAttr)
    {
        super (nMmlAttr);
        createMembers ();
        copyMembers (nMmlAttr);
    }

	
    protected
    MmlAttr (IObject nObject)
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
    copyMembers (MmlAttr nMmlAttr)
    {
    }


    protected void
    createObject ()
    {
        this.setTargetObject (new MmlAttr ());
    }

  
    protected void
    copyObject ()
    {
        MmlAttr sourceMmlAttr = (MmlAttr) getSourceObject ();
        this.setTargetObject (new MmlAttr (sourceMmlAttr));
    }
	

    protected void
    destroyObject ()
    {
        destroyMembers ();
        super.destroyObject ();
    }
	

    /**
     * Wraps an existing attribute through the IObject constructor; no members are copied.
     */
    public static MmlAttr
    createAttribute (IAttr nAttr)
    {
        return new MmlAttr (nAttr);
    }
	

    static IAttr getGenObject (Attr nAttr)
    {
        // The argument is cast to IAttr, so passing an Attr that does not implement IAttr fails
        // with a ClassCastException.
        return (IAttr) _getGenObject ((IAttr) nAttr);
    }


    static IAttr getAppObject (Attr nAttr)
    {
        return (IAttr) _getAppObject ((IAttr) nAttr);
    }


    // IAttr attribute interface

    /**
     * Returns the name of this attribute.
     */
    public String
    getName ()
    {
        IAttr genAttr = getGenObject (this);
        return genAttr.getName ();
    }


    /**
     * True if specified.
     */
    public boolean
    getSpecified ()
    {
        IAttr genAttr = getGenObject (this);
        return genAttr.getSpecified ();
    }


    /**
     * Returns the value of this attribute.
     */
    public String
    getValue ()
    {
        IAttr genAttr = getGenObject (this);
        return genAttr.getValue ();
    }

	
    /**
     * Sets the value of this attribute.
     */
    public void
    setValue (String value)
    throws DOMException
    {
        IAttr genAttr = getGenObject (this);
        genAttr.setValue (value);
    }

	
    public Element
    getOwnerElement ()
    {
        IAttr genAttr = getGenObject (this);
        // The generic owner is mapped back to its application-side element before it is returned.
        return MmlElement.getAppObject (genAttr.getOwnerElement ());
    }

	
    public TypeInfo
    getSchemaTypeInfo ()
    {
        raiseException (DOMException.NOT_SUPPORTED_ERR);
        // Reached only if raiseException returns instead of throwing.
        return null;
    }

	
    public boolean
    isId ()
    {
        raiseException (DOMException.NOT_SUPPORTED_ERR);
        return false;
    }


    public void
    setName (String nName)
    {
        IAttr genAttr = getGenObject (this);
        genAttr.setName (nName);
    }


    public void
    setSpecified (boolean nSpecified)
    {
        IAttr genAttr = getGenObject (this);
        genAttr.setSpecified (nSpecified);
    }


    public void
    setOwnerElement (Element nElement)
    {
        IAttr			genAttr = getGenObject (this);
        // The element is mapped to its generic form before it is stored, mirroring the conversion
        // in getOwnerElement.
        genAttr.setOwnerElement (MmlElement.getGenObject (nElement));
    }
}
