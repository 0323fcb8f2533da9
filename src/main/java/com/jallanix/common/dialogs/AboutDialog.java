/*
 * Shows the application's splash image in a fixed-size dialog titled "About" plus the app name.
 * The Home key, bound by GenDialog.setContentPane, calls doVersion, which toggles the version
 * number in and out of the title.
 */
package com.jallanix.common.dialogs;

import com.jallanix.common.framework.GenApp;

public class AboutDialog extends ImageDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Static, so every AboutDialog shares it: a new dialog opens with whatever title state the
     * last toggle left.
     */
    private static boolean showVersion = false;

    public AboutDialog(GenApp genApp) {
        super(genApp);
        createDialog();
    }

    /***
     * Public Utility Routines
     ***/

    public void doVersion() {
        showVersion = !showVersion;
        setTitle();
    }

    public void doFocusRequest()
    {
        getContentPane().requestFocus();
    }

    /***
     * Private Utility routines
     ***/

    private void createDialog()
    {
        setTitle();
        setImage("Splash");
    }

    /***
     * Constuct the window title.
     */
    private void setTitle() {
        String title = "About " + getGenApp().getAppName();
        if (showVersion) {
            title += " " + getGenApp().getAppVersion();
        }
        setTitle(title);
    }
}
