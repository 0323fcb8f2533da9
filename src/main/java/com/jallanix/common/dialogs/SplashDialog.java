package com.jallanix.common.dialogs;

import com.jallanix.common.framework.GenApp;
import com.jallanix.common.framework.GenView;

import java.awt.Frame;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen
 */
public class SplashDialog extends ImageDialog
{
    private static final long serialVersionUID = 1L;
    /**
     * Shared by all callers in the process. Once set, later requests show nothing.
     */
    private static boolean splash = false;
    
    /**
     * Show the splash dialog
     * @param   app
     *          The application class
     */
    public static void showSplashScreen(GenApp app)
    {
        showSplashScreen(app, app.getParentFrame());
    }
    
    /**
     * Show the splash dialog
     * @param   view
     *          The view class
     */
    public static void showSplashScreen(GenView view)
    {
        Frame frame = view.getParentFrame();
        showSplashScreen(view.getGenApp(), frame);
    }
    
    /**
     * Show the splash dialog
     * @param   app
     *          The application class
     * @param   frame
     *          The parent frame
     */
    private static synchronized void showSplashScreen(GenApp app, Frame frame)
    {
        // Together with the synchronized method, the flag ensures only one caller can create the
        // splash.
        if (!splash)
        {
            if (app.getAppBit("mathex", "splash"))
            {   
                try
                {
                    // The flag and the stored bit are both set before the dialog is built. Even a
                    // failed construction does not lead to a second attempt.
                    splash = true;
                    // Clearing the stored bit means the splash does not show in later runs until
                    // something sets it again.
                    app.putAppBit("mathex", "splash", false);
                        
                    new SplashDialog(app, frame);
                 }
                 catch (UnsupportedOperationException ex)
                 {
                     /*
                      * Run silent
                      */
                 }
            }
        }
    }
    
    /**
     * Constructor
     * @param   app
     *          The application class
     * @param   frame
     *          The parent frame
     */
    private SplashDialog(GenApp app, Frame frame)
    {
        super(frame);
        
        setApp(app);
        createDialog();
    }
    
    /**
     * Create the splash dialog
     */
    private void createDialog()
    {
        setUndecorated(true);
        setImage("Splash");
        
        if (getImage()!=null)
        {
            doShow();
        }
        
        final Timer timer = new Timer();
        TimerTask task = new TimerTask()
            {
                
                public void run()
                {
                    doClose();
                    timer.cancel();
                }
            };
        
        /*
         * Terminate after 1.5 seconds
         */
        // The close runs on the timer's thread after 1500 ms, even when no image was found and
        // nothing was shown.
        timer.schedule(task, 1500);
    }
}
