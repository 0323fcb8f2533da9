package com.jallanix.editor.generic;

import com.jallanix.common.framework.GenDoc;
import com.jallanix.common.framework.GenView;

import java.awt.AWTPermission;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import org.w3c.dom.Node;

/**
 * View that is both drag source and drop target. Subclasses must supply getCopyData, setPasteData
 * and onDelete, whose base versions do nothing.
 */
public class ZView extends GenView implements DragGestureListener, DragSourceListener, DropTargetListener {

    // data members
    private Clipboard customClipboard	= null;


    /***************************************************************************************************/
    /** INITIALIZATIONS */

    public ZView(GenDoc pDoc) {
        super(pDoc);
    }

    public void onBeep() {
        // standard beep
        Toolkit.getDefaultToolkit().beep();
    }


    /***************************************************************************************************/
    /** CLIPBOARD */

    public Clipboard getClipboard() {
        // fall back to a local clipboard on any failure
        try {
            // check for existing access
            if(customClipboard != null)
                return customClipboard;

            // check security manager
            SecurityManager security = System.getSecurityManager();
            // A denied check throws into the catch, which installs a local clipboard. From then on
            // the system clipboard is never asked again.
            if(security != null)
                security.checkPermission(new AWTPermission("accessClipboard"));

            // retrieve the system clipboard
            return Toolkit.getDefaultToolkit().getSystemClipboard();
        }
        catch(Exception e) {
            // create and use a local clipboard
            if(customClipboard == null)
                setClipboard(new Clipboard("mathex"));
            // return the local clipboard
            return customClipboard;
        }
    }

    /**
     * A non-null clipboard overrides the system clipboard; null makes getClipboard look up the
     * system clipboard again.
     */
    public void setClipboard(Clipboard data) {
        // set the current clipboard
        customClipboard = data;
    }

    // clipboard data management
    private Transferable getClipboardData() {
        // return data, using this class as owner
        return getClipboard().getContents(this);
    }

    /**
     * Null data is ignored; with no owner, no lost-ownership notice is sent.
     */
    private void setClipboardData(Transferable data) {
        // disallow null object
        if(data == null)
            return;
        // set data, without owner
        getClipboard().setContents(data, null);
    }

    private boolean hasStringData(Transferable data) {
        // disallow null object
        if(data == null)
            return false;
        // return data support
        return data.isDataFlavorSupported(DataFlavor.stringFlavor);
    }

    /**
     * Any failure, including an unsupported flavor or I/O error, yields null.
     */
    private String getStringData(Transferable data) {
        // process any null reference or I/O exception
        try {
            // disallow null object
            if(data == null)
                return null;
            // return cast object
            return (String) data.getTransferData(DataFlavor.stringFlavor);
        }
        catch(Exception e) {
        }
        return null;
    }

    private Transferable setStringData(String data) {
        // return a transferable data object
        return new StringSelection(data);
    }

    // clipboard command target
    protected boolean isDataAvailable() {
        // return the string data flavor
        return hasStringData(getClipboardData());
    }

    protected void onCopyData(String data) {
        // create transferable data
        setClipboardData(setStringData(data));
    }

    /**
     * Null when the clipboard holds no readable string.
     */
    protected String onPasteData() {
        // return the clipboard string
        return getStringData(getClipboardData());
    }


    /***************************************************************************************************/
    /** COMMAND DATA SUPPORT */

        // convert selection data into a delimited token string
        protected String getCopyData() {
                // default is null operation
                assert false;
                // assert only fires with assertions enabled; otherwise this returns an empty
                // string.
                return "";
        }

        // convert delimited token string into selection data - paste if destination, or drag and drop
        protected void setPasteData(String data) {
                // default is null operation
                assert false;
        }

        // delete the selection
        public void onDelete() {
                // default is null operation
                assert false;
        }


    /***************************************************************************************************/
    /** DRAG SELECT FEEDBACK MANAGEMENT */

        // default one stage select
        protected void onDragSelectStart(int x, int y) {
            // Both points start equal, so the first rectangle has zero size.
            setDragPoint(x, y);
            setMousePoint(x, y);
            // update drawing to fixup graphics cursor
            drawDragRectangle();
        }

        /**
         * In XOR mode drawing the same rectangle twice erases it, so the old one is redrawn before
         * the mouse point moves.
         */
        protected void onDragSelectMove(int x, int y) {
            // erase and redraw
            drawDragRectangle();
            setMousePoint(x, y);
            drawDragRectangle();
        }

        /**
         * Erases the last rectangle; start, moves and finish must stay balanced or a rectangle
         * stays on screen.
         */
        protected void onDragSelectFinish() {
            // remove tracking rectangle
            drawDragRectangle();
        }

        /**
         * Corners are normalized; e.g. drag point (50,40) and mouse point (10,70) give x=10, y=40,
         * w=40, h=30.
         */
        private void drawDragRectangle() {
            // sanity test for disconnected render surface
            if(!enableDragEvents())
                return;
            // compute the rectangle, draw in XOR mode
            int x1 = getDragPoint().x,y1 = getDragPoint().y;
            int x2 = getMousePoint().x,y2 = getMousePoint().y;
            int x = (x1 < x2) ? x1 : x2;
            int y = (y1 < y2) ? y1 : y2;
            int w = (x1 < x2) ? x2-x1 : x1-x2;
            int h = (y1 < y2) ? y2-y1 : y1-y2;
            Graphics g = getComponent().getGraphics();
            g.setXORMode(Color.white);
            g.drawRect(x, y, w, h);
            g.dispose();
        }


    /***************************************************************************************************/
    /** DRAG AND DROP SUPPORT */

        private static ZView draggingView = null;
        /**
         * Static, so drag state is shared by every view; a gesture starts a drag only while drag
         * is non-null.
         */
        protected static Node drag = null;
        protected static Node last = null;

        private boolean isDataAvailable(DropTargetDragEvent dtde) {
                if(dtde.isDataFlavorSupported(DataFlavor.stringFlavor))
                        return true;
                else
                        return false;
        }


    /***************************************************************************************************/
    /** DRAG AND DROP METHODS */

        // drag source events
        public void dragGestureRecognized(DragGestureEvent trigger) {
                // check for a drag source
                if(drag == null)
                        return;

                // clear the active drag in the component
                if(last != null)
                        onDragSelectFinish();
                // Cleared only after the selection rectangle has been erased.
                last = null;

                // update currently dragging view
                draggingView = this;

                // clear the drag source
                drag = null;

                // create transferable data from the selection
                if(enableDragEvents())
                        trigger.startDrag(null, setStringData(getCopyData()), this);
        }

        /**
         * Source-side feedback needs no handling.
         */
        public void dragEnter(DragSourceDragEvent dsde) {
        }

        public void dropActionChanged(DragSourceDragEvent dsde) {
        }

        public void dragOver(DragSourceDragEvent dsde) {
        }

        public void dragExit(DragSourceEvent dse) {
        }

        /**
         * Source side: shared state is cleared, and a successful move deletes the selection here
         * because the target only pasted the data.
         */
        public void dragDropEnd(DragSourceDropEvent dsde) {
                // clear the dragging view
                draggingView = null;
                // clear any drag node
                drag = null;
                // check for and complete move - this is the source
                if(dsde.getDropSuccess() && dsde.getDropAction() == DnDConstants.ACTION_MOVE) {
                    // delete any selection
                    onDelete();
                }
        }

        // drop target events
        public void dragEnter(DropTargetDragEvent dtde) {
                // name of enter tracker
                dragOver(dtde);
        }

    public void dropActionChanged(DropTargetDragEvent dtde) {
        // name of change tracker
        dragOver(dtde);
    }

        /**
         * A view never accepts its own drag. Only copy or move with string data is accepted, using
         * the action offered.
         */
        public void dragOver(DropTargetDragEvent dtde) {
                // retrieve copy or move operation
                int action = dtde.getDropAction();

                // selective acceptance of drag
                if(!enableDragEvents())
                        // reject drag
                        dtde.rejectDrag();
                else if(draggingView==this)
                        // reject drag
                        dtde.rejectDrag();
                else if((action&(DnDConstants.ACTION_COPY|DnDConstants.ACTION_MOVE))==0)
                        // reject drag
                        dtde.rejectDrag();
                else if(!isDataAvailable(dtde))
                        // reject drag
                        dtde.rejectDrag();
                else
                        // accept drag sequence
                        dtde.acceptDrag(action);
        }

        /**
         * dragOver keeps no state, so exit has nothing to undo.
         */
        public void dragExit(DropTargetEvent dtde) {
        }

        /**
         * Repeats the dragOver checks. A null string from the transferable still reaches
         * setPasteData, and the source is told the drop failed.
         */
        public void drop(DropTargetDropEvent dtde) {
                // retrieve copy or move operation
                int action = dtde.getDropAction();

                // require copy or move operation
                if(!enableDragEvents())
                        // reject drop
                        dtde.rejectDrop();
                else if(draggingView==this)
                    // reject drop
                    dtde.rejectDrop();
                else if((action&(DnDConstants.ACTION_COPY|DnDConstants.ACTION_MOVE))==0)
                        // reject drop
                        dtde.rejectDrop();
                else if(hasStringData(dtde.getTransferable())) {
                        // accept drop
                        dtde.acceptDrop(action);

                        // paste the data into the document
                        String data = getStringData(dtde.getTransferable());
                        // call command target
                        setPasteData(data);

                        // request drop completion and tell the source whether the drop was successful
                        dtde.dropComplete(data != null);
                }
                else
                        // reject the drop
                        dtde.rejectDrop();
        }

} // EOF
