/*
 * Builds accelerator names as hyphen-joined parts and looks them up through ConfigSymbol.get, so
 * key events and configured key expressions map to the same symbol. Parts come in a fixed order:
 * state attributes first, then modifiers in the order of modName, then the key, so ctrl with shift
 * on pgup gives shift-ctrl-pgup however the modifiers were held or written. getKey reverses the
 * last step by taking the text after the final hyphen.
 */
package com.jallanix.editor.editing.ops;

import com.jallanix.common.framework.GenKey;
import com.jallanix.editor.editing.nodes.ZExpr;
import com.jallanix.editor.opinfo.ConfigSymbol;
import com.jallanix.types.XSymbol;

public class ZAccel {
    /**
     * Attribute names checked, in this order, in a binding's attribute list; each matches either
     * bare or with a leading %.
     */
    private static final String[] keyState={ "infix","prefix","suffix","allfix","outfix","done","token","place","exist","symbol","number","unknown","text","math","assoc","nary","array" };

    private static final String[] modName={ "shift","ctrl","alt","left","right","middle" };
    private static final int[] modCode={ GenKey.SHIFT,GenKey.CTRL,GenKey.ALT,GenKey.LEFT,GenKey.RIGHT,GenKey.MIDDLE };

    private static final String[] keyName={ "tab","esc","pgup","pgdn","end","home","left","up","right","down","insert","delete" };
    /**
     * Non-printing keys named by code; codes 112 to 123 are handled separately as f1 to f12.
     */
    private static final int[] keyCode={ 9,27,33,34,35,36,37,38,39,40,155,127 };

    private static void addPart(StringBuffer buffer,char c) {
        if (buffer.length()!=0) buffer.append('-');
        buffer.append(c);
    }

    private static void addPart(StringBuffer buffer,String part) {
        if (buffer.length()!=0) buffer.append('-');
        buffer.append(part);
    }

    private static void addKey(StringBuffer buffer,int key) {
        for (int i=0;i<keyCode.length;i++) if (key==keyCode[i]) { addPart(buffer,keyName[i]); return; }
        // e.g. 115 gives f4; a code in neither table adds no part, leaving only the modifiers.
        if ((112<=key)&&(key<=123)) addPart(buffer,"f"+(key-112+1));
    }

    private static void addChar(StringBuffer buffer,char key) {
        if (key=='\b') addPart(buffer,"bs");
        else if (key=='\n') addPart(buffer,"enter");
        else addPart(buffer,key);
    }

    private static void addMods(StringBuffer buffer,int modifiers) {
        for (int i=0;i<modCode.length;i++) {
            if ((modifiers&modCode[i])!=0) addPart(buffer,modName[i]);
        }
    }

    private static void addState(StringBuffer buffer,ZExpr atts) {
        if ((atts==null)||(atts.isNil())) return;
        for (int i=0;i<keyState.length;i++) {
            String part=keyState[i];
            if (atts.findZExpr(ConfigSymbol.get(part))!=null) addPart(buffer,part);
            if (atts.findZExpr(ConfigSymbol.get("%"+part))!=null) addPart(buffer,part);
        }
    }

    private static void addMods(StringBuffer buffer,ZExpr keyName) {
        if ((keyName==null)||(keyName.isNil())||(keyName.isSymbol())) return;
        int length=keyName.getCount();
        for (int i=0;i<modName.length;i++) {
            // The last element is the key itself, so only the elements before it are scanned;
            // non-symbol elements and unknown names are ignored.
            for (int j=0;j<length-1;j++) {
                ZExpr name=keyName.getNth(j);
                if (name.isSymbol()==false) continue;
                String s=name.getString();
                if (s.equals(modName[i])) addPart(buffer,s);
            }
        }
    }

    private static void addKey(StringBuffer buffer,ZExpr keyName) {
        if ((keyName==null)||(keyName.isNil())) return;
        // For a list the key is its last element; a key that is not a symbol adds nothing.
        if (keyName.isApply()) keyName=keyName.getLast();
        if (keyName.isSymbol()) addPart(buffer,keyName.getString());
    }

    public static XSymbol getAccelKey(int modifiers,int key) {
        StringBuffer buffer=new StringBuffer();
        addMods(buffer,modifiers);
        addKey(buffer,key);
        return(ConfigSymbol.get(buffer.toString()));
    }

    public static XSymbol getAccelChar(int modifiers,char key) {
        StringBuffer buffer=new StringBuffer();
        // the shift modifier (0x40) is left out for typed characters
        addMods(buffer,modifiers&~0x40);
        addChar(buffer,key);
        return(ConfigSymbol.get(buffer.toString()));
    }

    public static XSymbol getAccelMouse(int modifiers) {
        StringBuffer buffer=new StringBuffer();
        addMods(buffer,modifiers);
        addPart(buffer,"mouse");
        return(ConfigSymbol.get(buffer.toString()));
    }

    public static XSymbol getAccelDrag(int modifiers) {
        StringBuffer buffer=new StringBuffer();
        addMods(buffer,modifiers);
        addPart(buffer,"drag");
        return(ConfigSymbol.get(buffer.toString()));
    }

    public static String getKey(XSymbol accel) {
        String name=accel.getName();
        int i=name.lastIndexOf('-');
        if (i==-1) return(name);
        // A trailing hyphen means the key itself is a minus, e.g. ctrl-- gives -.
        if (i==name.length()-1) return("-");
        return(name.substring(i+1));
    }

    public static XSymbol getId(ZExpr keyName) {
        ZExpr atts=null;
        // A list with more than one element carries attributes first and the key expression last;
        // that last element is itself a list when modifiers are given, e.g. (attrs (ctrl x))
        // yields ctrl-x after any matching attribute names.
        if ((keyName.isApply())&&(keyName.getCount()>1)) atts=keyName.getFirst();
        if (keyName.isApply()) keyName=keyName.getLast();
        return(getId(atts,keyName));
    }

    public static XSymbol getId(ZExpr atts,ZExpr keyName) {
        StringBuffer buffer=new StringBuffer();
        addState(buffer,atts);
        addMods(buffer,keyName);
        addKey(buffer,keyName);
        return(ConfigSymbol.get(buffer.toString()));
    }

    public static XSymbol getName(ZExpr keyName) {
        // Like getId without attribute names, so modifier and key parts are read from keyName
        // directly.
        StringBuffer buffer=new StringBuffer();
        addMods(buffer,keyName);
        addKey(buffer,keyName);
        return(ConfigSymbol.get(buffer.toString()));
    }
}
