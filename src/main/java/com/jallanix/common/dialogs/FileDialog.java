package com.jallanix.common.dialogs;

import com.jallanix.common.framework.DocType;
import com.jallanix.common.framework.GenApp;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public class FileDialog extends GenDialog
{
    private static final long serialVersionUID = 1L;

    private boolean open = true;
    private boolean selected = true;
    private JFileChooser chooser = null;

    public FileDialog(GenApp genApp, String curDir, boolean open) 
    {
        super(genApp);
        this.open = open;
        createDialog(curDir);
    }

    /***
     * Pulic Utility routines
     ***/

    /***
     * Run this dialog modally, preventing other action until the dialog
     * has been closed.
     */
    public void doModal()
    {
        int result = -1;

        // Reset before showing so that a cancelled run never leaves an earlier selection readable
        // through getPathName or getPathNames.
        selected = false;

        if (open) {
            result = chooser.showOpenDialog(null);
        }
        else {
            result = chooser.showSaveDialog(null);
        }

        if (result == JFileChooser.APPROVE_OPTION)
            selected = true;
    }

    /***
     * Get the current browse directory.
     */
    public String getCurrentDirectory()
    {
        try {
            // Returns null if the canonical path cannot be resolved.
            return chooser.getCurrentDirectory().getCanonicalPath();
        }
        catch (IOException exc) {
            return null;
        }
    }

    /***
     * Set the current browse directory.
     */
    public void setCurrentDirectory(String curDir) 
    {
        chooser.setCurrentDirectory(new File(curDir));
    }

    /***
     * Call this routine to indicate that multi-selection is enabled.
     * That is, the user will be able to select multiple files to
     * be opened.
     */
    public void setMultiSelectionEnabled(boolean enabled) 
    {
        chooser.setMultiSelectionEnabled(enabled);
    }

    /***
     * Call this to remove the "All Files" filter option from the list.
     */
    public void setAcceptAllFileFilterUsed(boolean enabled)
    {
        chooser.setAcceptAllFileFilterUsed(enabled);
    }

    /* 
     * Set a specific filter to be used (the index counts from 0).
     */
    public void setFilter(int index) 
    {
        // The index must lie within the current filter list, which includes the "All Files" entry
        // unless it was removed. An out-of-range index throws ArrayIndexOutOfBoundsException.
        chooser.setFileFilter(chooser.getChoosableFileFilters()[index]);
    }

    /***
     * Call this to ass an extra file filter to the list of filters,
     * the caller associates a name with the given file extension.
     */
    public void addFilter(final String ext, final String descr) 
    {
        chooser.addChoosableFileFilter(new FileFilter() {
            public String getDescription() {
                return descr;
            }

            public boolean accept(File file) {
                // Directories are always accepted so the user can still navigate into them.
                if(file == null)
                    return false;
                else if(file.isDirectory())
                    return true;

                // The extension is given without the dot, and the match is case-sensitive.
                return file.getName().endsWith("." + ext);
            }
        });
    }

    /***
     * If the application runs in text mode, add the XHTML filter.
     */
    public void addTextFilter()
    {
        if (DocType.isText(DocType.text())) {
            addFilter("xhtml", "XHTML Files (*.xhtml)");
        }
    }

    /***
     * Get the selected file and return its full path name.
     */
    public String getPathName()
    {
        if (selected) {
            try {
                File file = chooser.getSelectedFile();
                if (file == null)
                    return null;

                String name = file.getCanonicalPath();
                String ext = getFileExtension();
                // Adds the filter's extension when the typed name lacks it, e.g. "notes" with
                // "XHTML Files (*.xhtml)" gives "notes.xhtml".
                if (ext == null || name.endsWith(ext))
                    return name;

                return name + ext;
            }
            catch (IOException exc) {
                return null;
            }
        }

        return null;
    }

    /***
     * Return the expected file extension, based on the current choice.
     */
    public String getFileExtension()
    {
        // Takes the extension from the description text: "XHTML Files (*.xhtml)" becomes ".xhtml)"
        // at the first '.' and ".xhtml" at the ')'. A description with no '.' or no ')' after it
        // gives null, so no extension is appended.
        String descr = chooser.getFileFilter().getDescription();

        int indx1 = descr.indexOf('.');
        if (indx1 == -1)
            return null;

        String ext = descr.substring(indx1);
        indx1 = ext.indexOf(')');
        if (indx1 == -1)
            return null;

        return ext.substring(0, indx1);
    }

    /***
     * Get the selected file arry and return the full path names.
     */
    public String[] getPathNames()
    {
        if (selected) {
            try {
                File files[] = chooser.getSelectedFiles();
                // An empty selection gives null, not an empty array.
                if (files == null || files.length == 0)
                    return null;

                String names[] = new String[files.length];
                for (int i = 0; i < files.length; i++)
                    names[i] = files[i].getCanonicalPath();

                return names;
            }
            catch (IOException exc) {
                return null;
            }
        }

        return null;
    }

    /***
     * Private Utility Routines
     ***/

    /***
     * Create the file chooser.
     */
    private void createDialog(String curDir)
    {
        chooser = new JFileChooser(curDir) {
            private static final long serialVersionUID = 1L;

            /***
             * This method attempts to set the chooser to given 
             * directory. But if that fails, then this routine
             * restores the directory to be current one.
             */
            public void setCurrentDirectory(File dir) {

                File oldDir = getCurrentDirectory();

                try {
                    super.setCurrentDirectory(dir);
                }
                catch (SecurityException exc) {
                    // If the new directory is refused with a SecurityException, the chooser falls
                    // back to the directory it had before.
                    super.setCurrentDirectory(oldDir);
                }
            }
        };
    }
}
