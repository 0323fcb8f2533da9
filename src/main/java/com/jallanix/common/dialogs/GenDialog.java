/*
 * Base Swing dialog that holds the owning app and, optionally, a view; each constructor finishes
 * by wiring show and close handling. The window-close button and Escape both go to doClose, which
 * disposes the dialog and calls onActive on the app's active view. Home goes to doVersion, and
 * showing the dialog goes to doFocusRequest; both are empty hooks that subclasses override.
 * setContentPane installs the key bindings on each new pane.
 */
package com.jallanix.common.dialogs;

import com.jallanix.common.framework.GenApp;
import com.jallanix.common.framework.GenView;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

public abstract class GenDialog extends JDialog 
{
    private static final long serialVersionUID = 1L;

    /**
     * Stays null with the no-argument and Frame constructors, so getGenApp and doClose then rely
     * on a subclass calling setApp.
     */
    private GenApp app = null;
    private GenView view = null;

    public GenDialog() 
    {
        createDialog();
    }

    public GenDialog(GenApp pApp)
    {
        setApp(pApp);
        createDialog();
    }

    public GenDialog(GenView pView)
    {
        setView(pView);
        createDialog();
    }

    public GenDialog(Frame pFrame)
    {
        super(pFrame);
        createDialog();
    }

    protected GenApp getGenApp() 
    {
        assert app != null;
        return app;
    }

    protected void setApp(GenApp nApp)
    {
        assert nApp != null;
        this.app = nApp;
    }

    protected GenView getGenView()
    {
        assert view != null;
        return view;
    }

    protected void setView(GenView nView)
    {
        assert nView != null;
        this.view = nView;
        // Records the view's app as well, so getGenApp also works for dialogs built from a view.
        setApp(view.getGenApp());
    }

    public void setContentPane(Container cont)
    {
        super.setContentPane(cont);
        // Bindings use the in-focused-window input map, so they act whenever the dialog has focus,
        // whichever of its components holds it. Each new content pane
        // gets its own bindings.
        if (cont instanceof JComponent) {
            JComponent comp = (JComponent)cont;
            comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
            comp.getActionMap().put("close", new AbstractAction() {
                private static final long serialVersionUID = 1L;
                public void actionPerformed(ActionEvent event) {
                    doClose();
                }
            });
            // doVersion does nothing here; only subclasses that override it, such as AboutDialog,
            // react to Home.
            comp.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0), "version");
            comp.getActionMap().put("version", new AbstractAction() {
                private static final long serialVersionUID = 1L;
                public void actionPerformed(ActionEvent event) {
                    doVersion();
                }
            });
        }
    }

    public void doShow()
    {
        // Packing first gives the dialog its size, so centring on the screen with a null reference
        // uses the real dimensions.
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    public void doModal()
    {
        // Modality is set before setVisible, so setVisible(true) blocks until the dialog is
        // disposed.
        setModal(true);
        doShow();
    }

    public void doFocusRequest()
    {
    }

    public void doClose() {
        dispose();
        // After disposal, the active view, if there is one, is told it is active again.
        if (getGenApp().getActiveView() != null)
            getGenApp().getActiveView().onActive();
    }

    public void doVersion()
    {
    }

    private void createDialog()
    {
        // Runs every time the dialog is shown, so subclasses can move focus to the right
        // component.
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent event) {
                doFocusRequest();
            }
        });

        // The close button does not dispose the dialog directly; windowClosing sends it through
        // doClose, so the active view is still re-activated.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                doClose();
            }
        });
    }
}
