/*
 * Represents a run of character data: it derives the displayed string from the raw data and the
 * text-transform style, splits runs so that each part holds one class of character, and measures
 * and draws the result. getTextData() feeds getLeftBearing, getRightBearing, composeExtent and
 * redrawContent, so all of layout sees the transformed string. DOM Text calls go through a paired
 * gen object, and the three whole-text operations raise NOT_SUPPORTED_ERR.
 */
package com.jallanix.renderer.nodes.xhtml;

import com.jallanix.renderer.drawing.GenContext;
import com.jallanix.renderer.nodes.dom.IObject;
import com.jallanix.renderer.nodes.dom.IText;
import com.jallanix.style.CssSymbol;
import com.jallanix.types.XSymbol;

import org.w3c.dom.DOMException;
import org.w3c.dom.Text;

public class XhtmlText extends XhtmlCharacterData implements IText {

    /**
     * These are the character classes returned by getTextType: normal for non-whitespace, space
     * for whitespace other than line breaks, and line for '\n' or '\r'.
     */
    private static final int
        normal = 0;

    private static final int
        space = 1;

    private static final int
        line = 2;

    public XhtmlText() {
        createMembers();
    }

    public XhtmlText(XhtmlText xhtmlText) {
        super(xhtmlText);
        createMembers();
        copyMembers(xhtmlText);
    }

    protected XhtmlText(IObject sourceObject) {
        super(sourceObject);
        createMembers();
    }

    private void createMembers() {
    }

    private void destroyMembers() {
    }

    private void copyMembers(XhtmlText xhtmlText) {
    }

    protected void createObject() {
        setTargetObject(new XhtmlText());
    }

    protected void copyObject() {
        XhtmlText sourceNode =
            (XhtmlText)getSourceObject();
        setTargetObject(new XhtmlText(sourceNode));
    }

    protected void destroyObject() {
        destroyMembers();
        super.destroyObject();
    }

    /**
     * Builds a node around the given source text through the protected IObject constructor.
     */
    public static XhtmlText createTextNode(IText sourceText) {
        return new XhtmlText(sourceText);
    }

    /**
     * Both lookups cast through IText and delegate to the static mapping in XhtmlObject.
     * getGenObject maps from the app side to the gen side, and getAppObject maps the reverse way.
     */
    static IText getGenObject(Text appText) {
        IText genText =
            (IText)XhtmlObject._getGenObject(
                (IText)appText);
        return genText;
    }

    static IText getAppObject(Text genText) {
        IText appText =
            (IText)XhtmlObject._getAppObject(
                (IText)genText);
        return appText;
    }

    /**
     * Returns the gen object's stored text data when it is not null. Otherwise it reads the raw
     * data, applies uppercase, lowercase or capitalize according to the text-transform property,
     * stores the result with setTextData and returns it. Any other transform value leaves the data
     * unchanged.
     */
    public String getTextData() {
        IText genText =
            getGenObject(this);
        String textData =
            genText.getTextData();
        if (textData != null) {
            return textData;
        }
        String data =
            getData();
        XSymbol textTransform =
            getStyleProperty(
                CssSymbol._text_transform);
        if (textTransform == CssSymbol._uppercase) {
            data = data.toUpperCase();
        }
        if (textTransform == CssSymbol._lowercase) {
            data = data.toLowerCase();
        }
        // Capitalize uppercases the first character of each word and leaves the rest as it is, so
        // "hELLO world" becomes "HELLO World".
        if (textTransform == CssSymbol._capitalize) {
            StringBuffer buffer = new StringBuffer(data.length());
            boolean wordStart = true;
            for (int i=0; i<data.length(); i++) {
                char ch = data.charAt(i);
                buffer.append(wordStart ? Character.toUpperCase(ch) : ch);
                wordStart = Character.isWhitespace(ch);
            }
            data = buffer.toString();
        }
        setTextData(data);
        return data;
    }

    /**
     * Splits the gen object at offset and maps the new gen node back to its app counterpart.
     */
    public Text splitText(int offset)
        throws DOMException {
        IText genText =
            getGenObject(this);
        return getAppObject(genText.splitText(offset));
    }

    public boolean isElementContentWhitespace() {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return false;
    }

    public String getWholeText() {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
    }

    public Text replaceWholeText(String content)
        throws DOMException {
        raiseException(DOMException.NOT_SUPPORTED_ERR);
        return null;
    }

    /**
     * An empty node asks its parent, if there is one, to remove it and then returns. Otherwise it
     * scans for the first character whose class differs from that of the first character, splits
     * there and calls validate() on the tail. For "ab  c" the split falls at offset 2, leaving
     * "ab" here and "  c" in the new node.
     */
    public void checkXhtml() {
        int count =
            getLength();
        if (count == 0) {
            if (getParentNode() != null) {
                XhtmlElement parent =
                    getXhtmlParent();
                parent.checkXhtmlRemove(this);
            }
            return;
        }
        String data =
            getData();
        int type =
            getTextType(data, 0);
        for (int i=1; i<count; i++) {
            int nextType =
                getTextType(data, i);
            if (nextType != type) {
                // Setting count to i ends the loop after this split, so this node handles only one
                // boundary and any later boundaries stay in the split-off node.
                count = i;
                IText text =
                    (IText)splitText(i);
                text.validate();
            }
        }
    }

    private int getTextType(String data, int i) {
        int type = normal;
        char ch =
            data.charAt(i);
        if (ch == '\n' || ch == '\r') {
            type = line;
        } else if (Character.isWhitespace(ch)) {
            type = space;
        }
        return type;
    }

    /**
     * Returns true when no character is of normal class, which includes empty data. "\n \t"
     * qualifies, while "a " does not.
     */
    public boolean isXhtmlWhiteSpace() {
        String data =
            getData();
        int length =
            data.length();
        for (int i=0; i<length; i++) {
            if (getTextType(data, i) == normal) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns true only when every character is a line break, which includes empty data. "\r\n"
     * qualifies, while "\n " does not.
     */
    public boolean isXhtmlEndOfLine() {
        String data =
            getData();
        int length =
            data.length();
        for (int i=0; i<length; i++) {
            if (getTextType(data, i) != line) {
                return false;
            }
        }
        return true;
    }

    protected int getLeftBearing(GenContext genContext) {
        return genContext.getStringLeftBearing(
            getTextData());
    }

    protected int getRightBearing(GenContext genContext) {
        return genContext.getStringRightBearing(
            getTextData());
    }

    /**
     * Width comes from the string extent of the transformed text, and height and depth are raised
     * to at least the current font's ascent and descent.
     */
    public void composeExtent(GenContext genContext) {
        genContext.getStringExtent(getTextData(), this);
        maxHeight(genContext.getFontAscent());
        maxDepth(genContext.getFontDescent());
    }

    public void redrawContent(GenContext redrawContext) {
        redrawContext.drawString(
            getTextData(), getX(), getY());
    }

}
