package com.jallanix.common.app;

import com.jallanix.common.framework.GenApp;
import com.jallanix.common.framework.GenView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;

import javax.swing.BorderFactory;
import javax.swing.DesktopManager;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

/**
 * Provides the MathEX application's common main window.
 */
public class GenMainFrame extends JFrame
{
    private static final long serialVersionUID = 1L;

    private GenApp app = null;

    private JDesktopPane desktop = null;
    private JTextArea status = null;

    /**
     *  Creates an empty MathEX main window.
     *  @param app The application instance.
     */
    public GenMainFrame(GenApp app)
    {
        this.app = app;
        createFrame();
    }

    /**
     *  Gets the application instance.
     *  @return The application.
     */
    public GenApp getGenApp()
    {
        return app;
    }

    private void createFrame()
    {
        /*
         * Reg:
         *      mathex.frame.x
         *      mathex.frame.y
         *      mathex.frame.width
         *      mathex.frame.height
         */
        final String REG_FRAME = "mathex.frame";

        // Restores the bounds that saveRegistryItems writes under the same mathex.frame keys.
        int x = getGenApp().getAppInt(REG_FRAME, "x");
        int y = getGenApp().getAppInt(REG_FRAME, "y");
        int width = getGenApp().getAppInt(REG_FRAME, "width");
        int height = getGenApp().getAppInt(REG_FRAME, "height");

        setTitle(getGenApp().getAppName());
        setBounds(new Rectangle(x, y, width, height));
        setIconImage(getGenApp().getCommonImage("logo"));

        // Create the desk top.

        desktop = new JDesktopPane();
        desktop.setBackground(Color.gray);
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(desktop);

        // Create the status line.

        status = createStatusLine();
        getContentPane().add( status, BorderLayout.SOUTH );

        // Disable default input map

        desktop.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, null);

        // The desktop's ancestor input map was removed above, so its default shortcuts do not act
        // on keys typed in a child window. Swing does nothing on window close; exiting is left to
        // onAppExit.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        addWindowListener( new WindowAdapter()
        {
            public void windowClosing(WindowEvent event)
            {
                getGenApp().onAppExit();
            }
        } );

        // Only resizes save the bounds; a move alone is written at the next resize.
        addComponentListener( new ComponentAdapter()
        {
            public void componentResized(ComponentEvent event)
            {
                saveRegistryItems();
            }
        } );

        // Use a drop target.

        getGenApp().createDropTarget( this );
    }

    protected void saveRegistryItems()
    {
        final String REG_FRAME = "mathex.frame";

        int state = getExtendedState();

        // A maximized axis is not saved, so the stored normal position and size survive; a frame
        // maximized both ways writes nothing.
        if ((state & JFrame.MAXIMIZED_HORIZ) == 0) {
            getGenApp().putAppInt(REG_FRAME, "x", getX());
            getGenApp().putAppInt(REG_FRAME, "width", getWidth());
        }
        if ((state & JFrame.MAXIMIZED_VERT) == 0) {
            getGenApp().putAppInt(REG_FRAME, "y", getY());
            getGenApp().putAppInt(REG_FRAME, "height", getHeight());
        }
    }

    /**
     *  Set the application's frame menu bar.
     *  @param menuBar The new menu bar.
     */
    public void setFrameMenu( JMenuBar menuBar )
    {
        setJMenuBar( menuBar );

        if (getGenApp().useScreenMenuBar()) {
            menuBar.revalidate();
        }
    }

    protected void setToolbars( Container toolbars )
    {
        if (toolbars != null) {
            getContentPane().add( toolbars, BorderLayout.NORTH );
        }
    }

    protected JTextArea createStatusLine()
    {
        JTextArea statusView = new JTextArea();

        statusView.setEditable(false);

        statusView.setBackground(Color.lightGray);
        statusView.setBorder( BorderFactory.createEtchedBorder( EtchedBorder.RAISED ) );

        return statusView;
    }

    /**
     *  Displays a status line message.
     *  @param message The status line message.
     */
    public void showStatusLine( String message )
    {
        status.setText( message );
    }

    /**
     *  Opens a document with the user's guide viewer command.
     *  @param path The document path.
     */
    public void showDocument( String path )
    {
        try {
            // A failure is shown on the status line.
            getGenApp().execUsersGuide( path );
        }
        catch ( Exception exception ) {
            showStatusLine( "Cannot open document " + path + ": " + exception.getMessage() );
        }
    }

    /**
     *  Adds a child window to the application main window.
     *  @param frame The child window.
     */
    public void addFrame( GenChildFrame frame )
    {
        // Index 0 puts the frame in front of the others in its layer before it is maximized.
        desktop.add( frame, 0 );
        maximizeFrame( frame );
    }

    /**
     *  Removes a child window from the application main window.
     *  @param frame The child window.
     */
    public void removeFrame( GenChildFrame frame )
    {
        // Deiconifying first takes a minimized frame's desktop icon off the desktop, which
        // removing the frame alone would leave behind.
        deiconifyFrame( frame );
        desktop.remove( frame );
        repaint();
    }

    /**
     *  Makes the frame selected.
     *  @param frame The frame to select.
     */
    public void activateFrame( GenChildFrame frame )
    {
        try {
            if (frame != null) {
                frame.setSelected( true );
            }
        }
        catch ( PropertyVetoException exception ) {
        }
    }

    /**
     *  Deselects the frame.
     *  @param frame The frame to deselect.
     */
    public void deactivateFrame( GenChildFrame frame )
    {
        try {
            if (frame != null) {
                frame.setSelected( false );
            }
        }
        catch ( PropertyVetoException exception ) {
        }
    }

    /**
     *  Maximizes the frame.
     *  @param frame The frame to maximize.
     */
    public void maximizeFrame( GenChildFrame frame )
    {
        DesktopManager manager = desktop.getDesktopManager();

        // Deiconify comes first so a minimized frame is restored before being maximized.
        manager.deiconifyFrame( frame );
        manager.maximizeFrame( frame );
    }

    /**
     *  Resizes the frame.
     *  @param frame The frame to resize.
     *  @param x The x position.
     *  @param y The y position.
     *  @param width The frame width.
     *  @param height The frame height.
     */
    public void resizeFrame( GenChildFrame frame, int x, int y, int width, int height )
    {
        DesktopManager manager = desktop.getDesktopManager();

        manager.deiconifyFrame( frame );
        manager.setBoundsForFrame( frame, x, y, width, height );
    }

    /**
     *  Iconifies the frame.
     *  @param frame The frame to iconify.
     */
    public void iconifyFrame( GenChildFrame frame )
    {
        desktop.getDesktopManager().iconifyFrame( frame );
    }

    /**
     *  Deiconifies the frame.
     *  @param frame The frame to deiconify.
     */
    public void deiconifyFrame( GenChildFrame frame )
    {
        desktop.getDesktopManager().deiconifyFrame( frame );
    }

    /**
     * Array order and length follow the application's view list; each entry must be a GenView.
     */
    private GenChildFrame[] getChildFrames()
    {
        int count = getGenApp().getViewList().getCount();

        GenChildFrame[] frames = new GenChildFrame[count];

        for (int i = 0; i < count; ++i) {
            frames[i] = ( (GenView)getGenApp().getViewList().getNth( i ) ).getGenChildFrame();
        }

        return frames;
    }

    /**
     *  Cascades all the child windows.
     */
    public void cascadeFrames()
    {
        GenChildFrame[] frames = getChildFrames();

        Rectangle bounds = desktop.getBounds();

        int x,y,j=x=y=0;

        // Each frame is half the desktop size and steps 50 pixels down and right. On 800x600,
        // frames sit at 0 to 300; the eighth would reach y 650, so it restarts at offset 10.
        int width = bounds.width/2;
        int height = bounds.height/2;

        for (int i=0; i<frames.length; ++i) {
            GenChildFrame frame1 = frames[i];

            if (x+width>bounds.width || y+height>bounds.height) {
                // Restart offsets cycle 10, 20, 30, 40, 0, so successive passes do not cover each
                // other exactly.
                j = ( j+1 ) % 5;

                x = 10 * j;
                y = 10 * j;
            }

            resizeFrame( frame1, x, y, width, height );

            x += 50;
            y += 50;
        }
    }

    /**
     *  Tiles all the child windows.
     */
    public void tileFrames()
    {
        GenChildFrame[] frames = getChildFrames();

        Rectangle bounds = desktop.getBounds();

        int length = frames.length;
        // The grid is the nearest square, grown by a row, then a column. For 7 frames, 2x2 becomes
        // 3 rows of 3 columns with 2 cells spare, so rows from index 1 hold 2 each: 3+2+2.
        int rows = (int)Math.sqrt(length);
        int columns = rows;

        if (rows * columns < length) {
            ++rows;
        }
        if (rows * columns < length) {
            ++columns;
        }

        int increment = rows * columns - length;
        // Row from which each row holds one frame less.
        int column = rows - increment;
        int k = 0;
        for (int i = 0; i < rows; ++i) {
            if (i == column) --columns;

            for (int h = 0; h < columns; ++h) {
                if (k >= length) break;

                GenChildFrame frame = frames[k++];

                // Width depends on the current row's column count, so rows with one frame fewer
                // stretch their frames wider.
                int width = bounds.width / columns;
                int height = bounds.height / rows;

                resizeFrame( frame, width * h, height * i, width, height );
            }
        }
    }

    /**
     *  Arrange all the child windows' icons.
     */
    public void arrangeIcons()
    {
        GenChildFrame[] frames = getChildFrames();

        Rectangle bounds = desktop.getBounds();

        // Starting x at the desktop width forces a wrap on the first icon, so icons fill the
        // bottom row left to right, then the rows above.
        int x = bounds.width;
        int y = bounds.height;

        for (int i=0; i<frames.length; ++i) {
            GenChildFrame frame = frames[i];

            Dimension size = frame.getDesktopIcon().getPreferredSize();

            int width = size.width;
            int height = size.height;

            if (x+width>bounds.width) {
                x = 0;
                y -= height;
            }

            frame.getDesktopIcon().setBounds( x, y, width, height );

            iconifyFrame( frame );

            x += width;
        }
    }
}
