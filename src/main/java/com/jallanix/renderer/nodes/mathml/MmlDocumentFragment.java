package com.jallanix.renderer.nodes.mathml;

import com.jallanix.renderer.nodes.dom.IDocumentFragment;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.DocumentFragment;

/**
 * MmlDocumentFragment class.
 * 
 */
public class MmlDocumentFragment extends MmlNode implements IDocumentFragment {

    /**
     * MmlDocumentFragment constructor
     */
    public MmlDocumentFragment() {
        // No generic object is passed to super here, unlike the wrapping constructor below.
        createMembers();
    }

    /**
     * MmlDocumentFragment constructor
     * 
     * @param sourceArg
     *            Fragment to copy.
     */
    public MmlDocumentFragment(MmlDocumentFragment sourceArg) {
        super(sourceArg);
        createMembers();
        copyMembers(sourceArg);
    }

    /**
     * MmlDocumentFragment constructor (used by createDocumentFragment)
     */
    protected MmlDocumentFragment(IObject genObjectArg) {
        // This wraps an existing generic fragment instead of creating one. The fragment's state
        // stays in that generic object.
        super(genObjectArg);
        createMembers();
    }

    // ===============================================================
    // MmlDocumentFragment PRIVATE METHODS
    // ---------------------------------------------------------------

    // Create MmlDocumentFragment members.
    private void createMembers() {
    }

    // Destroy MmlDocumentFragment members.
    private void destroyMembers() {
    }

    // Copy MmlDocumentFragment members.
    private void copyMembers(MmlDocumentFragment sourceArg) {
    }

    // ===============================================================
    // MmlDocumentFragment INTERNAL OVERRIDES
    // ---------------------------------------------------------------

    /**
     * Create the target object.
     */
    protected void createObject() {
        setTargetObject(new MmlDocumentFragment());
    }

    /**
     * Copy the source object.
     */
    protected void copyObject() {
        // The source must be an MmlDocumentFragment or the cast throws ClassCastException.
        MmlDocumentFragment source = (MmlDocumentFragment) getSourceObject();
        setTargetObject(new MmlDocumentFragment(source));
    }

    /**
     * Destroy the target object.
     */
    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    // //////////////////////// FACTORY METHOD ////////////////////////

    /**
     * Construct a MmlDocumentFragment appobject for the specified genobject.
     * 
     * @param genObjectArg
     *            Generic level object for which we want a MmlDocumentFragment
     *            appobject.
     */
    public static MmlDocumentFragment createDocumentFragment(
            IDocumentFragment genObjectArg) {
        // Each call builds a new wrapper, so two calls with the same generic fragment give two
        // distinct application objects.
        return new MmlDocumentFragment(genObjectArg);
    }

    // ===============================================================
    // MmlDocumentFragment INTERNAL INTERFACES
    // ---------------------------------------------------------------

    /**
     * Return the specified application layer DocumentFragment object's
     * corresponding generic layer DocumentFragment object.
     * 
     * @param docfragArg
     *            Application layer DocumentFragment object.
     * 
     * @return Generic layer DocumentFragment object.
     */
    static IDocumentFragment getGenObject(DocumentFragment docfragArg) {
        // Casting to IDocumentFragment throws ClassCastException for a fragment from another DOM
        // implementation.
        return (IDocumentFragment) _getGenObject((IDocumentFragment) docfragArg);
    }

    /**
     * Return the specified generic layer DocumentFragment object's
     * corresponding application layer DocumentFragment object.
     * 
     * @param docfragArg
     *            Generic layer DocumentFragment object.
     * 
     * @return Application layer DocumentFragment object.
     */
    static IDocumentFragment getAppObject(DocumentFragment docfragArg) {
        return (IDocumentFragment) _getAppObject((IDocumentFragment) docfragArg);
    }
}
