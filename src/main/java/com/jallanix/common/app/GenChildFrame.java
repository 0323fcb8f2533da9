/*
 * Wraps a GenView in a closable, resizable, maximizable and iconifiable internal frame that hands
 * its close requests and mouse releases back to that view. The constructor stores the view before
 * createFrame runs, because createFrame and both listeners reach the view through getGenView.
 */
package com.jallanix.common.app;

import com.jallanix.common.framework.GenView;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Provides a MathEX common internal frame window.
 */
public class GenChildFrame extends JInternalFrame
{
    private static final long serialVersionUID = 1L;

    private GenView view = null;

    /** 
     *  Creates the application view related child window.
     *  @param view The application view.
     *  @exception NullPointerException
     */
    public GenChildFrame(GenView view)
    {
        this.view = view;
        // Must come after the assignment, since createFrame dereferences the view; a null view
        // therefore fails inside createFrame with a NullPointerException.
        createFrame();
    }

    /**
     *  Gets the application view.
     *  @return The application view.
     */
    public GenView getGenView()
    {
        return view;
    }

    private void createFrame()
    {
        GenView view = getGenView();

        setClosable(true);
        setResizable(true);
        setMaximizable(true);
        setIconifiable(true);

        // The frame is neither hidden nor disposed by default; a close request only reaches
        // onFileClose through the listener below.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        addInternalFrameListener( new InternalFrameAdapter()
        {
            public void internalFrameClosing(InternalFrameEvent event)
            {
                getGenView().onFileClose();
            }
        } );

        view.disableFocusTraversalKeys();
        view.setFocusTraversalPolicy( this );

        java.awt.Component[] components = getComponents();
        for (int index = 0; index < components.length; ++index) {
            java.awt.Component component = components[index];
            // The root pane is skipped, and getComponents lists only direct children, so deeper
            // descendants get no listener and a mouse release there does not call onActive.
            if (component != getRootPane()) {
                component.addMouseListener(new MouseAdapter() {
                    public void mouseReleased(MouseEvent event)
                    {
                        getGenView().onActive();
                    }
                });
            }
        }
    }
};
