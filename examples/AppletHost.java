/*
 * Hosts one applet in a window, doing the part of a browser's Java plug-in, which JDK 17 lacks.
 *
 *   java -cp target/classes examples/AppletHost.java [--base URL] CLASS [NAME=VALUE ...]
 *
 * NAME=VALUE pairs are the applet's parameters (names match in any case; width and height size
 * the applet). The document base is the current folder as a file: URL, or URL after --base.
 * The host is also the page: with the JSObject stand-in of stubs/ patched into jdk.jsobject
 * (see README), JSObject.getWindow(applet) returns it, and it prints each script it is asked
 * to evaluate and finds the applet's element by the parameters id and name.
 */
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * One instance serves as the applet's stub, its context and the page's window, so every call the
 * applet makes back to its host lands here and shares these fields.
 */
@SuppressWarnings("removal")
public class AppletHost extends JSObject implements AppletStub, AppletContext {
    /**
     * main stores names lowercased and getParameter lowercases the name it is asked for, which is
     * why names match in any case; for example "Width=300" is stored as width and found by
     * getParameter("WIDTH").
     */
    private final Map<String, String> parameters = new HashMap<>();
    /**
     * Holds the streams the applet stores through setStream; storing a second stream under the
     * same key replaces the first.
     */
    private final Map<String, InputStream> streams = new HashMap<>();
    private final JFrame frame = new JFrame();
    /**
     * main sets this before open runs, so getDocumentBase already answers inside the applet's
     * init.
     */
    private URL base;
    private Applet applet;
    /**
     * True from just before start until the window starts closing; isActive reports it.
     */
    private boolean active;

    /**
     * Reads an optional --base pair, then the class name, then the parameters. It builds the
     * applet with the class's no-argument constructor and waits while open runs on the event
     * thread.
     */
    public static void main(String[] args) throws Exception {
        AppletHost host = new AppletHost();
        int next = 0;
        host.base = Path.of("").toAbsolutePath().toUri().toURL();
        // --base counts only as the first argument and only when a value follows it; the length
        // check keeps args[1] in range.
        if (args.length > 1 && args[0].equals("--base")) {
            host.base = new URL(args[1]);
            next = 2;
        }
        String name = args[next++];
        for (; next < args.length; next++) {
            int equals = args[next].indexOf('=');
            // Splits at the first '=', so a value may itself hold '='; "title=a=b" gives the name
            // title and the value "a=b".
            host.parameters.put(args[next].substring(0, equals).toLowerCase(), args[next].substring(equals + 1));
        }
        host.applet = (Applet) Class.forName(name).getDeclaredConstructor().newInstance();
        // Building the frame, init and start all run on the event dispatch thread; main returns
        // when open does, and the shown window keeps the program running.
        SwingUtilities.invokeAndWait(() -> host.open(name));
    }

    /**
     * The stub is set before init, so getParameter and both bases work inside init. The frame is
     * packed and shown before start is called.
     */
    private void open(String name) {
        applet.setStub(this);
        // With no width or height parameter, the applet is 400 by 200.
        applet.setPreferredSize(new Dimension(size("width", 400), size("height", 200)));
        frame.setTitle(name);
        frame.add(applet);
        try {
            applet.init();
        }
        catch (RuntimeException exception) {
            // When init throws, the frame is disposed unshown, and the close listener and start
            // are never reached.
            System.out.println("host: the applet did not start: " + exception);
            frame.dispose();
            return;
        }
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                // active is cleared before stop, so the applet sees itself as inactive while it
                // stops; destroy comes after stop.
                active = false;
                applet.stop();
                applet.destroy();
            }
        });
        frame.pack();
        frame.setVisible(true);
        active = true;
        applet.start();
    }

    /**
     * Falls back to otherwise only when the parameter is absent; a present value is parsed as a
     * decimal int.
     */
    private int size(String name, int otherwise) {
        String value = getParameter(name);
        return value == null ? otherwise : Integer.parseInt(value);
    }

    // AppletStub

    public boolean isActive() { return active; }
    public URL getDocumentBase() { return base; }
    /**
     * The location of the code source the applet's class came from, such as the classes folder it
     * was loaded from, as a URL.
     */
    public URL getCodeBase() { return applet.getClass().getProtectionDomain().getCodeSource().getLocation(); }
    public String getParameter(String name) { return parameters.get(name.toLowerCase()); }
    public AppletContext getAppletContext() { return this; }

    /**
     * Repacking after the new preferred size makes the window follow the applet's requested size.
     */
    public void appletResize(int width, int height) {
        applet.setPreferredSize(new Dimension(width, height));
        frame.pack();
    }

    // AppletContext

    public AudioClip getAudioClip(URL url) { return Applet.newAudioClip(url); }
    public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
    /**
     * There is only one applet, and it is found by the name parameter alone. Without that
     * parameter, every name gives null.
     */
    public Applet getApplet(String name) { return name.equals(getParameter("name")) ? applet : null; }
    /**
     * Always a one-element enumeration holding the hosted applet.
     */
    public Enumeration<Applet> getApplets() { return Collections.enumeration(Collections.singletonList(applet)); }
    /**
     * The one-argument form reports the target as _self.
     */
    public void showDocument(URL url) { showDocument(url, "_self"); }
    public void showDocument(URL url, String target) { System.out.println("host: show document " + url + " in " + target); }
    public void showStatus(String status) { System.out.println("host: status " + status); }
    public void setStream(String key, InputStream stream) { streams.put(key, stream); }
    public InputStream getStream(String key) { return streams.get(key); }
    public Iterator<String> getStreamKeys() { return streams.keySet().iterator(); }

    // The page's window (JSObject); its document, the applet's element and element lists are Nodes.

    private final Node element = new Node();
    /**
     * The document is the only node that getMember hands out and the only one whose call answers
     * lookups; the element is reached only through it.
     */
    private final Node document = new Node();

    /**
     * Prints each script and returns null for every one, so an applet never gets a value back from
     * the page.
     */
    public Object eval(String script) {
        System.out.println("page: " + script);
        return null;
    }

    /**
     * Every name other than document gives null rather than a JSException.
     */
    public Object getMember(String name) { return name.equals("document") ? document : null; }
    public Object call(String method, Object... args) { throw new JSException("page: no window." + method); }
    public void setMember(String name, Object value) { throw new JSException("page: window." + name + " is read-only"); }
    public void removeMember(String name) { throw new JSException("page: window." + name + " is read-only"); }
    public Object getSlot(int index) { return null; }
    public void setSlot(int index, Object value) { throw new JSException("page: window is read-only"); }

    /**
     * items are the slots of a list node. new Node(element) is a one-item list and new Node() an
     * empty one; document and element have no items.
     */
    private class Node extends JSObject {
        private final Object[] items;

        Node(Object... items) { this.items = items; }

        public Object call(String method, Object... args) {
            // The identity check means only the document answers these two methods; a call on the
            // element or on a list throws.
            if (this == document && method.equals("getElementById")) {
                // Matches args[0] against the id parameter, so without an id parameter no id finds
                // the element.
                return args[0].equals(getParameter("id")) ? element : null;
            }
            if (this == document && method.equals("getElementsByName")) {
                // Never null: on a matching name it returns a one-item list holding the element,
                // otherwise an empty list.
                return args[0].equals(getParameter("name")) ? new Node(element) : new Node();
            }
            throw new JSException("page: no method " + method);
        }

        /**
         * Scripts evaluated on any node go to the window's eval and are printed the same way.
         */
        public Object eval(String script) { return AppletHost.this.eval(script); }
        public Object getMember(String name) { return null; }
        public void setMember(String name, Object value) { throw new JSException("page: read-only"); }
        public void removeMember(String name) { throw new JSException("page: read-only"); }
        /**
         * An index past the items gives null; in a matched name list, slot 0 is the element and
         * slot 1 is null.
         */
        public Object getSlot(int index) { return index < items.length ? items[index] : null; }
        public void setSlot(int index, Object value) { throw new JSException("page: read-only"); }
    }
}
