/*
 * Chooses one of three entry points from the first two command-line arguments and passes the whole
 * argument array to it. select writes the arguments into the args patterns, then tests each
 * pattern row in turn against every eds pair; the first match gives the index, and no match gives
 * 0, the editor.
 */
package com.jallanix.common.app;

import com.jallanix.editor.component.MathEXConfig;

/**
 * Provides the MathEX dispatcher.
 */
public class MathEXApplication
{
    private static MathEXApplication app = new MathEXApplication();

    /**
     * Recognised argument pairs, whose index picks the branch in dispatch: editor, renderer or
     * configuration.
     */
    private String[][] eds =
    {
        { "editor", "app" },
        { "renderer", "app" },
        { "editor", "config" }
    };
    /**
     * Each null slot is filled by select: row 0 uses both arguments, row 1 is the first argument
     * followed by app, and row 2 is editor followed by the first argument.
     */
    private String[][] args =
    {
        { null, null },
        { null, "app" },
        { "editor", null }
    };

    private MathEXApplication() {}

    static public MathEXApplication getApp()
    {
        return app;
    }

    public static void main( String[] arg )
    {
        getApp().dispatch( arg );
    }

    private void dispatch( String[] arg )
    {
        switch ( select( arg ) ) {
            case 0: com.jallanix.editor.app.MathEXApplication.main( arg ); break;
            case 1: com.jallanix.renderer.app.MathEXApplication.main( arg ); break;
            case 2: MathEXConfig.main( arg ); break;
            default: break;
        }
    }

    private int select( String[] arg )
    {
        String s = ( arg.length > 0 ? arg[0] : null );
        String t = ( arg.length > 1 ? arg[1] : null );

        args[0][0] = s;
        args[0][1] = t;

        args[1][0] = s;

        args[2][1] = s;

        // Example: a single argument "config" builds (config, null), (config, app) and (editor,
        // config); only the last equals a pair, eds[2], so 2 is returned. A null slot never
        // matches, because equals(null) is false.
        for (int i=0; i<3; ++i) {
            for (int j=0; j<3; ++j) {
                if (match( eds[j], args[i] ))
                return j;
            }
        }

        return 0;
    }

    private boolean match( String[] x, String[] y )
    {
        return x[0].equals( y[0] ) && x[1].equals( y[1] );
    }
};
