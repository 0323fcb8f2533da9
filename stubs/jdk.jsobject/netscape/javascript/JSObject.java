/*
 * Stand-in for the browser Java plug-in's side of netscape.javascript.JSObject, which JDK 17's
 * module jdk.jsobject no longer has: the static getWindow(Applet). The abstract members are JDK
 * 17's own. The window is the page that the applet's host supplies: its AppletContext, when that
 * is a JSObject. Patched into jdk.jsobject only when examples/AppletHost.java runs (see README).
 */
package netscape.javascript;

import java.applet.Applet;
import java.applet.AppletContext;

public abstract class JSObject {
    protected JSObject() {}

    public abstract Object call(String methodName, Object... args) throws JSException;
    public abstract Object eval(String s) throws JSException;
    public abstract Object getMember(String name) throws JSException;
    public abstract void setMember(String name, Object value) throws JSException;
    public abstract void removeMember(String name) throws JSException;
    public abstract Object getSlot(int index) throws JSException;
    public abstract void setSlot(int index, Object value) throws JSException;

    /** Returns the window of the page that holds the applet. */
    @SuppressWarnings("removal")
    public static JSObject getWindow(Applet applet) throws JSException {
        AppletContext context = applet.getAppletContext();
        if (context instanceof JSObject) {
            return (JSObject) context;
        }
        throw new JSException("The applet's host supplies no page");
    }
}
