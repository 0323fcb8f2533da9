/*
 * Holds a DOM attribute as a node with a name, a string value, a specified flag and an owning
 * element. Its read-only state follows the owner element, and setValue checks that state before
 * storing and marks the attribute specified. The constructors split a qualified name into prefix
 * and local name with QName; the one-argument form asks Namespace for the namespace, while the
 * two-argument form takes it as given. The attribute has no parent node, accepts only text, CDATA
 * and entity reference children, and draws nothing itself.
 */
package com.jallanix.renderer.nodes.generic;

import com.jallanix.names.Namespace;
import com.jallanix.names.QName;
import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IAttr;
import com.jallanix.renderer.nodes.dom.INode;

import org.w3c.dom.Attr;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.TypeInfo;

public class GenAttr extends GenNode implements IAttr
{
    /**
     * Stays null after createMembers and destroyMembers; it is set by setName, setNodeName and the
     * name-taking constructors.
     */
    private String name = null;
    /**
     * Kept non-null: createMembers and destroyMembers set it to the empty string, and getValue and
     * setValue assert it is not null when assertions are enabled.
     */
    private String value = null;
    /**
     * Becomes true whenever a value is stored or the owner is cleared, so a new attribute reports
     * true: createMembers calls setOwnerElement(null) and then setValue("").
     */
    private boolean specified = false;
    /**
     * Decides read-only state through isReadOnly; null means the attribute stands alone and
     * isReadOnly returns false.
     */
    private Element ownerElement = null;

    public GenAttr()
    {
        super();
        createMembers();
    }

    /**
     * Copies only name and value; the owner stays null, and specified ends true because setValue
     * runs.
     */
    public GenAttr(GenAttr genAttr)
    {
        super(genAttr);
        createMembers();
        copyMembers(genAttr);
    }

    public GenAttr(String name)
    {
        super();
        createMembers();
        this.setName(name);
        // Passes null as the first argument and lets Namespace work out the namespace from the
        // qualified name alone.
        String namespaceURI = Namespace.getNsNameFromQName(null, name);
        this.setNamespaceURI(namespaceURI);
        String prefix = QName.getPrefix(name);
        this.setPrefix(prefix);
        String localName = QName.getLocalName(name);
        this.setLocalName(localName);
    }

    /**
     * Takes the namespace as given and only splits the qualified name into prefix and local name.
     */
    public GenAttr(String namespaceURI, String qualifiedName)
    {
        super();
        createMembers();
        this.setName(qualifiedName);
        this.setNamespaceURI(namespaceURI);
        String prefix = QName.getPrefix(qualifiedName);
        this.setPrefix(prefix);
        String localName = QName.getLocalName(qualifiedName);
        this.setLocalName(localName);
    }

    /**
     * Runs in every constructor; clearing the owner first keeps isReadOnly false, so the following
     * setValue cannot raise.
     */
    private void createMembers()
    {
        this.setOwnerElement(null);
        this.setName(null);
        this.setValue("");
    }

    /**
     * Resets the same three members as createMembers, leaving a destroyed attribute with no owner,
     * no name and an empty value.
     */
    private void destroyMembers()
    {
        this.setOwnerElement(null);
        this.setName(null);
        this.setValue("");
    }

    private void copyMembers(GenAttr genAttr)
    {
        this.setName(genAttr.getName());
        this.setValue(genAttr.getValue());
    }

    /**
     * Stores a new, empty GenAttr as the target object.
     */
    protected void createObject()
    {
        this.setTargetObject(new GenAttr());
    }

    /**
     * Builds the target from the source object through the copy constructor, so only name and
     * value carry over; the cast fails if the source is not a GenAttr.
     */
    protected void copyObject()
    {
        final GenAttr genAttr = (GenAttr)this.getSourceObject();
        this.setTargetObject(new GenAttr(genAttr));
    }

    /**
     * Clears this class's members before the base class cleans up its own.
     */
    protected void destroyObject()
    {
        this.destroyMembers();
        super.destroyObject();
    }

    /**
     * Casts first, so an Attr that is not an IAttr fails with ClassCastException before GenObject
     * is asked for its counterpart.
     */
    static IAttr getGenObject(Attr attr)
    {
        return (IAttr)GenObject._getGenObject((IAttr)attr);
    }

    static IAttr getAppObject(Attr attr)
    {
        return (IAttr)GenObject._getAppObject((IAttr)attr);
    }

    public String getNodeName()
    {
        return getName();
    }

    public String getNodeValue() throws DOMException
    {
        return getValue();
    }

    public void setNodeValue(String nodeValue) throws DOMException
    {
        setValue(nodeValue);
    }

    public short getNodeType()
    {
        return Node.ATTRIBUTE_NODE;
    }

    /**
     * Attributes sit outside the child tree, so there is no parent; the owner is reached through
     * getOwnerElement.
     */
    public Node getParentNode()
    {
        return null;
    }

    public void setNodeName(String nodeName)
    {
        this.setName(nodeName);
    }

    /**
     * Follows the owner element, which must be an INode or the cast throws ClassCastException;
     * without an owner the attribute is never read-only.
     */
    public boolean isReadOnly()
    {
        return this.getOwnerElement() == null ? false : ((INode)this.getOwnerElement()).isReadOnly();
    }

    public boolean acceptChildNode(Node newChild)
    {
        // An attribute's value may hold text, CDATA sections and entity references; any other node
        // type is refused.
        return newChild.getNodeType() ==  TEXT_NODE || newChild.getNodeType() ==  CDATA_SECTION_NODE || newChild.getNodeType() == ENTITY_REFERENCE_NODE;
    }

    public boolean checkPrefix(String prefix)
    {
        // Checks the prefix against the current namespace and qualified name through QName.
        final String namespaceURI = this.getNamespaceURI();
        final String qName = this.getNodeName();
        return QName.checkAttributePrefix(namespaceURI, qName, prefix);
    }

    public String getName()
    {
        return name;
    }

    public boolean getSpecified()
    {
        return specified;
    }

    public String getValue()
    {
        assert(value != null);
        return value;
    }

    public void setValue(String value) throws DOMException
    {
        // Checks read-only state before the value changes; storing any value, even the same one,
        // marks the attribute specified.
        if (isReadOnly())
            raiseException(DOMException.NO_MODIFICATION_ALLOWED_ERR);
        this.setSpecified(true);
        this.value = value;
        assert(this.value != null);
    }

    public Element getOwnerElement()
    {
        return ownerElement;
    }

    public TypeInfo getSchemaTypeInfo()
    {
        // Schema type info is not supported; the null return is reached only if raiseException
        // returns instead of throwing.
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
    }

    public boolean isId()
    {
        // Id status is not supported either; false is returned only if raiseException returns.
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return false;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setSpecified(boolean specified)
    {
        this.specified = specified;
    }

    public void setOwnerElement(Element ownerElement)
    {
        this.ownerElement = ownerElement;
        // Clearing the owner marks the attribute specified; setting an owner leaves the flag as it
        // was.
        if (ownerElement == null)
            this.setSpecified(true);
    }

    /**
     * Attributes take no offset, extent or drawing of their own, so the three layout hooks are
     * empty.
     */
    public void composeOffset(GenContext context)
    {
    }

    public void composeExtent(GenContext context)
    {
    }

    public void redrawContent(GenContext context)
    {
    }

    static Class classForName(String className)
    {
        // Turns a missing class into NoClassDefFoundError with the original as its cause, and the
        // outer catch passes that or any other throwable on unchecked through rethrow.
        try {
            try {
                return Class.forName(className);
            } catch(ClassNotFoundException ex) {
                throw (new NoClassDefFoundError()).initCause(ex);
            }
        } catch(Throwable t) {
            throw rethrow(t);
        }
    }

    // Rethrows any throwable unchecked.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        // T is erased, so the cast does nothing at run time and t leaves unchanged; the declared
        // RuntimeException return only lets callers write throw rethrow(t).
        throw (T) t;
    }
    static Class classGenAttr;
}
