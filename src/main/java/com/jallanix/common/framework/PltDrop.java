/*
 * Makes the given component an AWT drop target and opens each dropped file through the app.
 * dragEnter and dropActionChanged reuse dragOver, which accepts a drag only when it carries a file
 * list and asks for a copy or a move. drop repeats both checks, reads the list and passes each
 * absolute path to the app's document-opening method. If installing the drop target throws
 * UnsupportedOperationException, the object is still built but has no drop handling.
 */
package com.jallanix.common.framework;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.List;

public class PltDrop implements DropTargetListener {
private GenApp app = null;

public PltDrop(PltApp app, Component comp) {
    try {
        // The cast is checked before the drop target is installed, so a non-GenApp argument fails
        // with ClassCastException and no target is set.
        this.app = (GenApp)app;
        comp.setDropTarget(new DropTarget(comp, this));
    } catch (UnsupportedOperationException e) {
        ;
    }
}

private boolean isDataAvailable(DropTargetDragEvent dtde) {
    return dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
}

private boolean hasFilesData(Transferable transferable) {
    return transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
}

private List getFilesData(Transferable transferable) {
    List files = null;

    try {
       files = (List)transferable.getTransferData(DataFlavor.javaFileListFlavor);
    } catch (Exception e) {
        ;
    }

    return files;
}

private void openFiles(List files) {
    int size = files.size();

    for (int i = 0; i < size; i++) {
        File file = (File)files.get(i);
        String path = file.getAbsolutePath();
        app.onOpenDocument(path);
    }
}

public void dragEnter(DropTargetDragEvent dtde) {
    dragOver(dtde);
}

public void dropActionChanged(DropTargetDragEvent dtde) {
    dragOver(dtde);
}

public void dragOver(DropTargetDragEvent dtde) {
    int actions = dtde.getDropAction();

    // The drag passes only if the copy or move bit is set: ACTION_COPY_OR_MOVE gives a nonzero
    // mask, while a link-only drag gives 0 and is rejected.
    if ((actions & (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE)) == 0) {
        dtde.rejectDrag();
    } else if (!isDataAvailable(dtde)) {
        dtde.rejectDrag();
    } else {
        dtde.acceptDrag(actions);
    }
}

public void dragExit(DropTargetEvent dte) {
    ;
}

public void drop(DropTargetDropEvent dtde) {
    int actions = dtde.getDropAction();

    if ((actions & (DnDConstants.ACTION_COPY | DnDConstants.ACTION_MOVE)) == 0) {
        dtde.rejectDrop();
        return;
    }
    if (!hasFilesData(dtde.getTransferable())) {
        dtde.rejectDrop();
        return;
    }

    // acceptDrop must come before getTransferData, so the data is read only after this call. The
    // drop is accepted as a copy even when a move was requested.
    dtde.acceptDrop(DnDConstants.ACTION_COPY);
    List files = getFilesData(dtde.getTransferable());

    if (files != null) {
        openFiles(files);
    }

    // A null list means getFilesData swallowed an exception, so failure is reported; a list that
    // was read counts as success.
    dtde.dropComplete(files != null);
}
}
