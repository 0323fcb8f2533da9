package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IDocument;
import com.jallanix.renderer.nodes.dom.IDocumentType;
import com.jallanix.renderer.nodes.generic.GenDocumentType;

import org.w3c.dom.DocumentType;
import org.w3c.dom.NamedNodeMap;

/**
 * MmlDocumentType class.
 * 
 */
public class MmlDocumentType extends MmlNode implements IDocumentType {

    /**
     * MmlDocumentType constructor
     */
    public MmlDocumentType() {
        // A new GenDocumentType is created before createMembers, because createMembers writes
        // through it.
        super(new GenDocumentType());
        createMembers();
    }

    /**
     * MmlDocumentType constructor
     * 
     * @param sourceArg
     *            Document type to copy.
     */
    public MmlDocumentType(MmlDocumentType sourceArg) {
        super(sourceArg);
        createMembers();
        copyMembers(sourceArg);
    }

    // ===============================================================
    // MmlDocumentType PRIVATE METHODS
    // ---------------------------------------------------------------

    // Create MmlDocumentType members.
    private void createMembers() {
        // This runs in both constructors, after super. Name, public id and system id therefore
        // always end as these MathML 2.0 values, even in a copy, whose copied values are
        // overwritten. Entities, notations and internal subset are not touched.
        setName("math");
        setPublicId("-//W3C//DTD MathML 2.0//EN");
        setSystemId("http://www.w3.org/Math/DTD/mathml2/mathml2.dtd");
    }

    // Destroy MmlDocumentType members.
    private void destroyMembers() {
    }

    // Copy MmlDocumentType members.
    private void copyMembers(MmlDocumentType sourceArg) {
    }

    // ===============================================================
    // MmlDocumentType INTERNAL OVERRIDES
    // ---------------------------------------------------------------

    /**
     * Create the target object.
     */
    protected void createObject() {
        setTargetObject(new MmlDocumentType());
    }

    /**
     * Copy the source object.
     */
    protected void copyObject() {
        // The source must be an MmlDocumentType or the cast throws ClassCastException.
        MmlDocumentType source = (MmlDocumentType) getSourceObject();
        setTargetObject(new MmlDocumentType(source));
    }

    /**
     * Destroy the target object.
     */
    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    // ===============================================================
    // MmlDocumentType INTERNAL INTERFACES
    // ---------------------------------------------------------------

    /**
     * Return the specified application layer DocumentType object's
     * corresponding generic layer DocumentType object.
     * 
     * @param doctypeArg
     *            Application layer DocumentType object.
     * 
     * @return Generic layer DocumentType object.
     */
    static IDocumentType getGenObject(DocumentType doctypeArg) {
        // Casting to IDocumentType throws ClassCastException for a doctype from another DOM
        // implementation.
        return (IDocumentType) _getGenObject((IDocumentType) doctypeArg);
    }

    /**
     * Return the specified generic layer DocumentType object's corresponding
     * application layer DocumentType object.
     * 
     * @param doctypeArg
     *            Generic layer DocumentType object.
     * 
     * @return Application layer DocumentType object.
     */
    static IDocumentType getAppObject(DocumentType doctypeArg) {
        return (IDocumentType) _getAppObject((IDocumentType) doctypeArg);
    }

    // =================================================================================
    // APPLICATION INTERFACE METHODS
    // =================================================================================

    public String getName() {
        // The getters read the generic object, so values set through either layer are seen here.
        return getGenObject(this).getName();
    }

    public NamedNodeMap getEntities() {
        return MmlNamedNodeMap.getAppObject(getGenObject(this).getEntities());
    }

    public NamedNodeMap getNotations() {
        return MmlNamedNodeMap.getAppObject(getGenObject(this).getNotations());
    }

    public String getPublicId() {
        return getGenObject(this).getPublicId();
    }

    public String getSystemId() {
        return getGenObject(this).getSystemId();
    }

    public String getInternalSubset() {
        return getGenObject(this).getInternalSubset();
    }

    // =================================================================================
    // FACTORY INTERFACE METHODS
    // =================================================================================

    public IDocumentType createDocumentType() {
        // The object comes from createIObject and must implement IDocumentType for this cast to
        // succeed.
        return (IDocumentType) createIObject();
    }

    public IDocument createDocument() {
        // The new document is not linked to this doctype, and its own doctype is not set here.
        return new MmlDocument();
    }

    // =================================================================================
    // IDocumentType INTERFACE METHODS
    // =================================================================================

    public void setName(String nameArg) {
        getGenObject(this).setName(nameArg);
    }

    public void setEntities(NamedNodeMap entitiesArg) {
        // Maps are stored in the generic layer as their generic counterparts.
        getGenObject(this).setEntities(MmlNamedNodeMap.getGenObject(entitiesArg));
    }

    public void setNotations(NamedNodeMap notationsArg) {
        getGenObject(this).setNotations(
                MmlNamedNodeMap.getGenObject(notationsArg));
    }

    public void setPublicId(String publicIdArg) {
        getGenObject(this).setPublicId(publicIdArg);
    }

    public void setSystemId(String systemIdArg) {
        getGenObject(this).setSystemId(systemIdArg);
    }

    public void setInternalSubset(String internalSubsetArg) {
        getGenObject(this).setInternalSubset(internalSubsetArg);
    }
}
