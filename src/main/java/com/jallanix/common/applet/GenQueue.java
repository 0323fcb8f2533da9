/*
 * Runs a background thread that passes JavaScript commands to the applet's browser window. Callers
 * queue evaluate commands and resize requests, and run takes events from the head of the list,
 * wraps each command in window.setTimeout and evaluates it through the window JSObject.
 * threadState is shared by caller threads and the queue thread: removeEvent sets WAIT when the
 * list is empty, getThreadState blocks while it is WAIT, and addEvent or stopEventQueue change it
 * and notify. No event is processed until startQueue starts the thread, and once stopped the queue
 * drops pending events and accepts no new ones.
 */
package com.jallanix.common.applet;

import com.jallanix.common.framework.GenApp;
import com.jallanix.common.nodes.NodePrint;
import com.jallanix.common.types.ZObject;
import com.jallanix.types.XList;

import javax.swing.JApplet;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

/**
 * Asynchronously queues JavaScript evaluate() and resize() events.
 */
public class GenQueue extends Thread
{
    /**
     * The base command is empty, and processEvent skips any event whose command is empty.
     */
    private class GenEvent extends ZObject
    {
        protected GenEvent() {}

        protected String getEventCommand()
        {
            return "";
        }
    };

    /**
     * The command is evaluated exactly as given.
     */
    private class EvaluateEvent extends GenEvent
    {
        private String command = null;

        protected EvaluateEvent( String command )
        {
            this.command = command;
        }

        protected String getEventCommand()
        {
            return command;
        }
    };

    private class ResizeEvent extends GenEvent
    {
        public int width = 0;
        public int height = 0;
        public String align = null;

        protected ResizeEvent( int width, int height, String align )
        {
            this.width = width;
            this.height = height;
            this.align = align;
        }

        /**
         * A null align equals only a null align. addResizeEvent uses this to drop a request
         * identical to the last one queued, for example (300, 200, null) twice.
         */
        public boolean equals( Object object )
        {
            if (! ( object instanceof ResizeEvent ) ) {
                return false;
            }

            ResizeEvent event = (ResizeEvent)object;

            return width == event.width && height == event.height
                && ( this.align == event.align || ( this.align != null && this.align.equals( event.align ) ) );
        }

        /**
         * Built when the event is processed on the queue thread, not when it is queued. Example:
         * with the reference document.getElementById( 'm1' ), 300, 200 and no align, this gives
         * the width and height assignments followed by .resize( 300, 200 ). Without a reference it
         * returns an empty string, which processEvent skips.
         */
        protected String getEventCommand()
        {
            String ref = getAppletReference();

            String command = "";

            if (ref != null) {
                command = command + ref + ".width = " + width + "; ";
                command = command + ref + ".height = " + height + "; ";

                if (align != null) {
                    command = command + ref + ".style.verticalAlign = \'" + align + "\'; ";
                }

                command = command + ref + ".resize( " + width + ", " + height + " ); ";
            }

            return command;
        }
    };

    private final static boolean debug = false;

    private final static int START = 0; // Thread is alive.
    private final static int STOP = 1; // Thread has been halted.
    private final static int WAIT = 2; // Thread is idle and waiting.
    private final static int RUN = 3; // Thread is active and running.

    private JApplet applet = null;

    private String mayscript = null;
    private String name = null;
    private String identifier = null;

    /**
     * Once either flag goes false it stays false, so one failed lookup disables every later window
     * or document access.
     */
    private boolean windowAvailable = true;
    private boolean documentAvailable = true;

    /**
     * WAIT is set only by removeEvent on an empty list and cleared by addEvent or stopEventQueue.
     */
    private int threadState = START;

    private XList eventQueue = null;
    private ResizeEvent resizeEvent = null;

    private static void error( String message )
    {
        GenApp.error( message );
    }

    private static void debug( String message )
    {
        if (debug) {
            error( message );
        }
    }

    private GenQueue( JApplet applet )
    {
        this.applet = applet;

        createQueue();
    }

    private void createQueue()
    {
        mayscript = applet.getParameter( "mayscript" );
        name = applet.getParameter( "name" );
        identifier = applet.getParameter( "id" );

        eventQueue = new XList();

        setThreadState( START );
    }

    /**
     *  Creates an asynchronous JavaScript queue.
     *  @param applet The applet instance.
     *  @return A new request queue.
     */
    public static GenQueue createQueue( JApplet applet )
    {
        return new GenQueue( applet );
    }

    private JSObject getWindow()
    {
        if (windowAvailable) {
            try {
                if (applet.getParameter( "mayscript" ) != null) {
                    // Called by reflection, so a missing getWindow method raises
                    // ReflectiveOperationException, which is handled like the other failures.
                    return (JSObject)JSObject.class.getMethod( "getWindow", java.applet.Applet.class ).invoke( null, applet );
                }
            }
            catch ( NullPointerException exception ) {
                error( "Null pointer exception in getWindow" );
            }
            catch ( ReflectiveOperationException exception ) {
                error( "No JavaScript window in getWindow" );
            }
            catch ( JSException exception ) {
                error( "JavaScript exception in getWindow" );
            }
        }

        // Reached on any failure or when the mayscript parameter is absent; the window is then
        // never requested again.
        windowAvailable = false;

        return null;
    }

    private JSObject getDocument()
    {
        if (documentAvailable) {
            try {
                JSObject window = getWindow();
                if (window != null) {
                    return (JSObject)window.getMember( "document" );
                }
            }
            catch ( NullPointerException exception ) {
                error( "Null pointer exception in getDocument" );
            }
            catch ( JSException exception ) {
                error( "JavaScript exception in getDocument" );
            }
        }

        // A missing window also lands here, so getDocument fails from then on as well.
        documentAvailable = false;

        return null;
    }

    /**
     *  Checks whether the document has a document.all object.
     *  @return True if document.all is available.
     */
    public boolean getDocumentAll()
    {
        try {
            JSObject document = getDocument();

            if (document == null) {
                return false;
            }

            return document.getMember( "all" ) instanceof JSObject;
        }
        catch ( NullPointerException exception ) {
            error( "Null pointer exception in getDocumentAll" );
            return false;
        }
        catch ( JSException exception ) {
            error( "JavaScript exception in getDocumentAll" );
            return false;
        }
    }

    /**
     *  Gets the applet reference in the HTML file.
     *  @return The applet reference or null if none found.
     */
    public String getAppletReference()
    {
        // The id is tried before the name; the name is used only if the id is absent or matches no
        // element.
        JSObject document = getDocument();
        if (document == null) {
            error( "Resize event could not obtain document object" );
            return null;
        }

        String applet = null;

        if (identifier != null) {
            debug( "Resize applet identifier " + identifier );

            applet = getAppletReferenceById( document );
        }

        if (applet == null && name != null) {
            debug( "Resize applet name " + name );

            applet = getAppletReferenceByName( document );
        }

        return applet;
    }

    private String getAppletReferenceById( JSObject document )
    {
        try {
            Object object = document.call( "getElementById", identifier );
            if (object == null) {
                return null;
            }

            // A JavaScript expression is returned rather than the element, because the command is
            // rebuilt as text and evaluated later in the browser.
            return "document.getElementById( \'" + identifier + "\' )";
        }
        catch ( NullPointerException exception ) {
            error( "Null pointer exception during resize" );
            return null;
        }
        catch ( JSException exception ) {
            error( "JavaScript exception during resize" );
            return null;
        }
    }

    private String getAppletReferenceByName( JSObject document )
    {
        try {
            JSObject object = (JSObject)document.call( "getElementsByName", name );

            // An empty result has no element at slot 0; a null result from the call throws
            // NullPointerException, which is caught below.
            if (object.getSlot( 0 ) == null) {
                return null;
            }

            return "document.getElementsByName( \'" + name + "\' ).item(0)";
        }
        catch ( NullPointerException exception ) {
            error( "Null pointer exception during resize" );
            return null;
        }
        catch ( JSException exception ) {
            error( "JavaScript exception during resize" );
            return null;
        }
    }

    private synchronized int getThreadState()
    {
        // An interrupt is ignored and the loop checks the state again, so only addEvent or
        // stopEventQueue ends the wait.
        while ( threadState == WAIT ) {
            try {
                wait();
            }
            catch ( InterruptedException exception ) {
            }
        }

        return threadState;
    }

    private void setThreadState( int state )
    {
        threadState = state;
    }

    private boolean isStopped()
    {
        return threadState == STOP;
    }

    private boolean canEvaluate()
    {
        if (isStopped()) {
            return false;
        }

        if (getDocument() != null) {
            return true;
        }

        // Reached only when no document is available; the message names the likely cause.
        if (mayscript == null) {
            error( "MathEX applet needs the mayscript attribute" );
        }
        else if (!mayscript.equals( "true" )) {
            error( "MathEX applet needs mayscript='true'" );
        }

        return false;
    }

    private boolean canResize()
    {
        if (isStopped()) {
            return false;
        }

        // This only reports the problem; the request still depends on canEvaluate and then fails
        // when processed if no reference is found.
        if (name == null && identifier == null) {
            error( "MathEX applet needs a name attribute" );
        }

        return canEvaluate();
    }

    private void startEventQueue()
    {
        synchronized ( eventQueue ) {
            debug( "start" );
            setThreadState( RUN );
        }
    }

    private synchronized void stopEventQueue()
    {
        // Holds this monitor, then the eventQueue lock, in the same order as addEvent and
        // addResizeEvent. notify needs the monitor that the synchronized method provides, and it
        // wakes a thread blocked in getThreadState so run can see STOP.
        synchronized ( eventQueue ) {
            debug( "stop" );

            // Dispose requests.

            eventQueue.removeAll();

            // Set stop flags.

            windowAvailable = false;
            documentAvailable = false;
            setThreadState( STOP );

            // Release thread.

            notify();
        }
    }

    private synchronized void addResizeEvent( ResizeEvent event )
    {
        synchronized ( eventQueue ) {
            if (isStopped()) {
                return;
            }

            // resizeEvent keeps the last size queued even after it has been processed, so
            // repeating the same size later is still ignored.
            if (event.equals( resizeEvent )) {
                return;
            }

            // Removes the previous resize if it is still waiting, so only the newest size is
            // applied.
            eventQueue.removeElt( resizeEvent );
            resizeEvent = event;

            addEvent( event );
        }
    }

    private synchronized void addEvent( GenEvent event )
    {
        synchronized ( eventQueue ) {
            if (isStopped()) {
                return;
            }

            debug( "add" );
            eventQueue.addTail( event );

            // Clears WAIT before notifying so the woken getThreadState leaves its loop.
            setThreadState( RUN );
            notify();
        }
    }

    private GenEvent removeEvent()
    {
        synchronized ( eventQueue ) {
            if (isStopped()) {
                return null;
            }

            GenEvent event = (GenEvent)eventQueue.removeHead();
            if (event == null) {
                // Makes the next getThreadState call block until an event is added or the queue
                // stops.
                setThreadState( WAIT );
            }
            else {
                debug( "remove" );
            }

            return event;
        }
    }

    private void processEvent( GenEvent event )
    {
        if (event == null) {
            return;
        }

        try {
            JSObject window = getWindow();
            if (window == null)
            {
                return;
            }

            String command = event.getEventCommand();
            if (command.equals( "" )) {
                return;
            }

            // A nonzero result delimits the command as a JavaScript string literal for setTimeout;
            // zero is reported as a command holding both quote kinds. The one-millisecond timeout
            // runs the command later in the browser's own event loop.
            char ch = NodePrint.selectQuoteCharacter( command );
            if (ch != 0) {
                debug( ">processEvent( " + command + " )" );

                window.eval( "window.setTimeout( " + ch + command + ch + ", 1 ); " );

                debug( "<processEvent( " + command + " )" );
            }
            else {
                error( "Event command contains both single and double quotes" );
            }
        }
        catch ( NullPointerException exception ) {
            // Failures drop the event quietly, and the loop continues with the next one.
            return;
        }
        catch ( JSException exception ) {
            return;
        }
    }

    /**
     * Starts the queue.
     */
    public void startQueue()
    {
        // RUN is set before the thread starts, so run's first getThreadState does not block and
        // goes straight to removeEvent.
        startEventQueue();
        start();
    }

    /**
     * Stops the queue.
     */
    public void stopQueue()
    {
        stopEventQueue();
    }

    /**
     * Executes the queue.
     */
    public void run()
    {
        debug( ">run" );

        // Each pass processes one event, or sets WAIT on an empty list so the next check blocks.
        while ( getThreadState() != STOP ) {
            processEvent( removeEvent() );
        }

        debug( "<run" );
    }

    /**
     *  Evaluates a string as a JavaScript expression.
     *  @param command The JavaScript expression.
     */
    public void evaluate( String command )
    {
        // canEvaluate runs on the caller's thread, so a failed window lookup there also disables
        // lookups for the queue thread.
        if (canEvaluate()) {
            addEvent( new EvaluateEvent( command ) );
        }
    }

    /**
     *  Resizes the applet.
     *  @param width The new width.
     *  @param height The new height.
     *  @param align The vertical alignment, or null to leave it unchanged.
     */
    public void resize( int width, int height, String align )
    {
        if (canResize()) {
            // A resize identical to the last queued one is discarded inside addResizeEvent.
            addResizeEvent( new ResizeEvent( width, height, align ) );
        }
    }
};
