/*
 * Normalises a head element and exposes the document title. checkXhtml scans the structural
 * children, keeps the first title in the title field and lets link, meta and style through. It
 * sends everything else to checkXhtmlBlock and appends a title when none was found.
 * getDocumentTitle reads that field, so it reflects the children only after checkXhtml has run.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.symbols.XhtmlSymbol;

public class XhtmlHead extends XhtmlStruct {
    private XhtmlTitle title = null;

    public XhtmlHead() {
        super();
        createMembers();
    }

    public XhtmlHead(XhtmlHead source) {
        super(source);
        createMembers();
        copyMembers(source);
    }

    // not public, use toXhtmlHead
    protected XhtmlHead(IObject source) {
        super(source);
        createMembers();
    }


    private void createMembers() {
        setXhtmlTitle(null);
    }

    private void destroyMembers() {
        setXhtmlTitle(null);
    }

    /**
     * The title field is not carried over, so a copy has no title until checkXhtml runs on it.
     */
    private void copyMembers(XhtmlHead source) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlHead());
    }

    protected void copyObject() {
        XhtmlHead source = (XhtmlHead) getSourceObject();
        setTargetObject(new XhtmlHead(source));
    }


    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject source) {
        return new XhtmlHead(source);
    }


    public void checkXhtml() {
        // Clearing the field first makes each run pick its title from the current children rather
        // than from a node kept by an earlier run.
        setXhtmlTitle(null);

        if (isEmpty()) {
            // always have eol
            appendChild(createXhtmlEndOfLine());
        }


        XhtmlNode node = getHeadStruct();


        while (node != null) {
            XhtmlTitle title = XhtmlNode.toXhtmlTitle(node);
            // Only the first title is kept; a second title fails this test and, not being link,
            // meta or style, goes to checkXhtmlBlock.
            if (title != null && getXhtmlTitle() == null) {
                // we keep this title
                setXhtmlTitle(title);
            }

            else if (node.isXhtmlLink() || node.isXhtmlMeta() || node.isXhtmlStyle()) {
                // nothing to do
            } else {
                checkXhtmlBlock("Invalid child node", node);
            }

            node = getNextStruct();
        }


        if (getXhtmlTitle() == null) {
            // A title created here is appended after the scan, followed by an end-of-line node.
            createXhtmlTitle();
        }

        super.checkXhtml();
    }


    private XhtmlTitle getXhtmlTitle() {
        return title;
    }

    private void setXhtmlTitle(XhtmlTitle title) {
        this.title = title;
    }

    private XhtmlTitle createXhtmlTitle() {
        XhtmlTitle title = (XhtmlTitle) createXhtmlElement(XhtmlSymbol._title);
        appendChild(title);
        appendChild(createXhtmlEndOfLine());
        setXhtmlTitle(title);
        return title;
    }


    public String getDocumentTitle() {
        if (getXhtmlTitle() == null) {
            return "";
        }
        return getXhtmlTitle().getTextData();
    }

}
