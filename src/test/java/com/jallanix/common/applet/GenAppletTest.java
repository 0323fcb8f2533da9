/*
 * Runs the renderer and editor applets without a browser. page builds an AppletStub from a
 * temporary folder and name/value pairs. Each test sets that stub, calls init and then start,
 * checks what the applet loaded or did, and calls stop and destroy in a finally block.
 */
package com.jallanix.common.applet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

@SuppressWarnings("removal")
class GenAppletTest
{
    /** A local page: its document base is a folder's file: URL. */
    static AppletStub page(Path folder, String... parameters) throws Exception
    {
        // The document base and the code base are both the folder, so a source parameter such as
        // eq.mml names a file written into it.
        URL base = folder.toUri().toURL();
        Map<String, String> values = new HashMap<>();
        // Arguments alternate name and value. Names are kept as given, so lookups here match case
        // exactly.
        for (int i = 0; i < parameters.length; i += 2)
            values.put(parameters[i], parameters[i + 1]);
        return new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return base; }
            public URL getCodeBase() { return base; }
            public String getParameter(String name) { return values.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) {}
        };
    }

    @Test
    void rendererAppletShowsTheSourceThePageNames(@TempDir Path folder) throws Exception
    {
        Files.writeString(folder.resolve("eq.mml"), "<math><mfrac><mi>a</mi><mn>2</mn></mfrac></math>");
        GenApplet applet = new com.jallanix.renderer.applet.MathEXApplet();
        applet.setStub(page(folder, "MmlSource", "eq.mml", "display", "block"));
        applet.init();
        applet.start();
        try {
            // All whitespace is removed first, so the check holds however the presentation MathML
            // is indented.
            String shown = applet.getMmlPresent().replaceAll("\\s", "");
            assertTrue(shown.contains("<mfrac><mi>a</mi><mn>2</mn></mfrac>"), shown);
            assertEquals("block", applet.getMathDisplay(), "display applies to the loaded content");
        }
        finally {
            applet.stop();
            applet.destroy();
        }
    }

    @Test
    void editorAppletEditsTheSourceThePageNames(@TempDir Path folder) throws Exception
    {
        Files.writeString(folder.resolve("eq.zed"), "(plus (ci a) (cn 3))");
        com.jallanix.editor.applet.MathEXApplet applet = new com.jallanix.editor.applet.MathEXApplet();
        applet.setStub(page(folder, "ZedSource", "eq.zed", "GrabFocus", "true"));
        applet.init();
        applet.start();
        try {
            // Runs of whitespace become one space, so line breaks in the applet's output do not
            // affect the match.
            String shown = applet.getZedContent().replaceAll("\\s+", " ");
            assertTrue(shown.contains("(plus (ci a) (cn 3))"), shown);
            assertTrue(applet.getGrabFocus());
        }
        finally {
            applet.stop();
            applet.destroy();
        }
    }

    @Test
    void enterInTheEditorAppletRunsTheSubmitHook(@TempDir Path folder) throws Exception
    {
        boolean[] submitted = { false };
        // The subclass records the call and then passes it to the applet's own onSubmit, so the
        // test sees the call without changing what it does.
        com.jallanix.editor.applet.MathEXApplet applet = new com.jallanix.editor.applet.MathEXApplet() {
            private static final long serialVersionUID = 1L;
            protected void onSubmit() {
                submitted[0] = true;
                super.onSubmit();
            }
        };
        applet.setStub(page(folder, "MmlContent", "<math><ci>x</ci></math>", "submit", "sent()"));
        applet.init();
        applet.start();
        try {
            // The assertion expects that applying the template named enter reaches onSubmit when
            // the page's submit parameter is set.
            applet.applyTemplateByName("enter");
            assertTrue(submitted[0], "the enter key's template submits");
        }
        finally {
            applet.stop();
            applet.destroy();
        }
    }
}
