/*
 * Models an element whose children are laid out as strings; checking reports any element child.
 * Composing runs composeSpaces first, then collectTokenStrings joins each run of adjacent children
 * that have token data into one string held by the run's first child. composeChildren and
 * redrawChildren measure and draw only that first child for each run, and composeExtent widens the
 * box for negative side bearings.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;

public class XhtmlToken extends XhtmlElement {

    public XhtmlToken() {
        createMembers();
    }

    public XhtmlToken(XhtmlToken xhtmlToken) {
        super(xhtmlToken);
        createMembers();
        copyMembers(xhtmlToken);
    }

    protected XhtmlToken(IObject sourceObject) {
        super(sourceObject);
        createMembers();
    }

    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlToken xhtmlToken) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlToken());
    }

    protected void copyObject() {
        XhtmlToken sourceNode =
            (XhtmlToken)getSourceObject();
        setTargetObject(new XhtmlToken(sourceNode));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    protected IObject createObject(IObject sourceObject) {
        return new XhtmlToken(sourceObject);
    }

    /**
     * Each element child is reported through checkXhtmlText with "Invalid child node", and every
     * other child runs its own check.
     */
    public void checkXhtml() {
        XhtmlNode child =
            getHead();
        while (child != null) {
            if (child.isXhtmlElement()) {
                checkXhtmlText(
                    "Invalid child node", child);
            } else {
                child.checkXhtml();
            }
            child = getNext();
        }
    }

    /**
     * Resets every child's token string, then joins runs of consecutive children with non-null
     * token data, where a child with null data ends the current run. For children with data "1",
     * "2", null, "3", the first child gets "12", the fourth gets "3" and the rest keep null.
     */
    public void collectTokenStrings() {
        XhtmlNode headChild = null;
        String headChildData = null;
        XhtmlNode child =
            getHead();
        while (child != null) {
            child.setTokenString(null);
            String nextData =
                child.getTokenData();
            if (nextData == null) {
                if (headChild != null) {
                    headChild.setTokenString(headChildData);
                }
                headChild = null;
                headChildData = null;
            } else if (headChild == null) {
                headChild = child;
                headChildData = nextData;
            } else {
                headChildData =
                    new StringBuffer().append(
                        headChildData).append(nextData).toString();
            }
            child = getNext();
        }
        if (headChild != null) {
            headChild.setTokenString(headChildData);
        }
    }

    /**
     * A child with a token string is measured as that whole string and marked valid without being
     * composed. A child with token data but no string belongs to a run that is already measured,
     * so it is skipped. A child with no token data composes itself normally.
     */
    public void composeChildren(GenContext genContext) {
        composeSpaces(genContext);
        collectTokenStrings();
        XhtmlNode child =
            getHead();
        while (child != null) {
            String tokenString =
                child.getTokenString();
            if (tokenString != null) {
                child.resetExtent();
                genContext.getStringExtent(tokenString, child);
                child.setIsValid(true);
            } else {
                String tokenData =
                    child.getTokenData();
                if (tokenData == null) {
                    child.compose(genContext);
                }
            }
            child = getNext();
        }
    }

    /**
     * A negative left bearing on the head shifts all children right by its size, and a negative
     * right bearing on the tail adds room at the end. With bearings of -2 and -3, the children
     * move by 2 and the width grows by 5. Positive bearings change nothing.
     */
    public void composeExtent(GenContext genContext) {
        super.composeExtent(genContext);
        if (!isEmpty()) {
            XhtmlNode headChild =
                getHead();
            int indent = 0;
            int headLeftBearing =
                headChild.getLeftBearing(genContext);
            if (headLeftBearing < 0) {
                indent -= headLeftBearing;
                offsetChildren(indent, 0);
            }
            XhtmlNode tailChild =
                getTail();
            int tailRightBearing =
                tailChild.getRightBearing(genContext);
            if (tailRightBearing < 0) {
                indent -= tailRightBearing;
            }
            incWidth(indent);
        }
    }

    /**
     * Mirrors composeChildren: each run head draws its joined string at its own position and is
     * marked drawn, later run members draw nothing, and children without token data redraw
     * themselves.
     */
    public void redrawChildren(GenContext redrawContext) {
        XhtmlNode child =
            getHead();
        while (child != null) {
            String tokenString =
                child.getTokenString();
            if (tokenString != null) {
                child.redrawLocation();
                redrawContext.drawString(
                    tokenString, child.getX(), child.getY());
                child.setIsDrawn(true);
            } else {
                String tokenData =
                    child.getTokenData();
                if (tokenData == null) {
                    child.redraw(redrawContext);
                }
            }
            child = getNext();
        }
    }

}
