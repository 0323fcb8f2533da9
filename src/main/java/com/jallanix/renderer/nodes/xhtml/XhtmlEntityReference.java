/*
 * Represents an entity reference as a leaf that measures and draws the text its name stands for.
 * getTextData is the hub: it returns text already held by the generated object, and otherwise
 * resolves the node name and stores the result. The bearing, extent and drawing methods all
 * measure or paint that same string through the GenContext.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IEntityReference;
import com.jallanix.renderer.nodes.dom.IObject;

import org.w3c.dom.EntityReference;

public class XhtmlEntityReference extends XhtmlNode implements IEntityReference {

    public XhtmlEntityReference() {
        super();
        createMembers();
    }

    public XhtmlEntityReference(XhtmlEntityReference source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    protected XhtmlEntityReference(IObject source) {
        super(source);
        createMembers();
    }


    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlEntityReference source) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlEntityReference());
    }

    protected void copyObject() {
        XhtmlEntityReference source = (XhtmlEntityReference) getSourceObject();
        setTargetObject(new XhtmlEntityReference(source));
    }


    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    public static XhtmlEntityReference createEntityReference(IEntityReference source) {
        return new XhtmlEntityReference(source);
    }

    /**
     * The cast to IEntityReference needs the DOM node to implement that interface, or it throws
     * ClassCastException; getAppObject below follows the same rule.
     */
    static IEntityReference getGenObject(EntityReference node) {
        return (IEntityReference) XhtmlObject._getGenObject((IEntityReference) node);
    }

    static IEntityReference getAppObject(EntityReference node) {
        return (IEntityReference) XhtmlObject._getAppObject((IEntityReference) node);
    }

    /**
     * Text is read from the generated object first, and the node name is resolved only when that
     * is null; the result, possibly null, is handed to setTextData.
     */
    public String getTextData() {
        String data = XhtmlNode.getGenObject(this).getTextData();
        if (data != null) {
            return data;
        }

        // resolve the entity name and cache its text
        data = com.jallanix.symbols.XhtmlEntity.getData(getNodeName());
        setTextData(data);
        return data;
    }

    protected int getLeftBearing(GenContext gc) {
        return gc.getStringLeftBearing(getTextData());
    }

    protected int getRightBearing(GenContext gc) {
        return gc.getStringRightBearing(getTextData());
    }


    /**
     * Measurement runs between push and pop so the context state in force before the call is
     * restored afterwards, with this node passed to getStringExtent as the target of the extent.
     */
    public void composeExtent(GenContext gc) {
        gc.push();
        gc.getStringExtent(getTextData(), this);
        gc.pop();
    }

    public void redrawContent(GenContext gc) {
        gc.push();
        gc.drawString(getTextData(), getX(), getY());
        gc.pop();
    }


}
