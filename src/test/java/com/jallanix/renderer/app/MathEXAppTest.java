/*
 * Runs the MathEX viewer end to end in one JVM. A temporary home directory holds the settings file
 * and the MathML files, and the app is started once through MathEXApplication.main. Sixteen tests
 * then run in @Order on that same app, each relying on the windows, recent files and font choice
 * the earlier ones left. Modal dialogs are driven with withDialogs, whose handlers find components
 * and press buttons, and focus-driven state is polled with await. The fifteenth test saves the
 * settings, drops the app and starts a new one, and the last test works on that new app.
 */
package com.jallanix.renderer.app;

import static com.jallanix.common.app.Dialogs.await;
import static com.jallanix.common.app.Dialogs.find;
import static com.jallanix.common.app.Dialogs.onEdt;
import static com.jallanix.common.app.Dialogs.press;
import static com.jallanix.common.app.Dialogs.withDialogs;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallanix.common.dialogs.AboutDialog;
import com.jallanix.common.symbols.FontSymbol;
import com.jallanix.renderer.framework.ZGenApp;
import com.jallanix.renderer.framework.ZGenView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The viewer's jobs, used in turn on one app as a user would: from the start through the
 * dispatcher to the exit and a second start. Modal dialogs are answered as they open.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MathEXAppTest
{
    /**
     * Static because every ordered test works on the same home, app and files.
     */
    static Path home;
    static MathEXApp app;
    static File fraction, sum, fence, matrix, broken;

    @BeforeAll
    static void start() throws Exception
    {
        // user.home points at the temporary directory before the start, so the app reads and
        // writes its settings there, as the last tests check.
        home = Files.createTempDirectory("mathex-home");
        System.setProperty("user.home", home.toString());
        // The user's settings run a harmless command as the guide viewer.
        Files.writeString(home.resolve(".mathex.properties"),
            "mathex.guide.exec=touch\nmathex.guide.path=" + home.resolve("guide-read") + "\n");
        // broken leaves mrow unclosed, which the sixth test expects the parser to report as a
        // fatal error.
        fraction = write("fraction.mml", "<math><mfrac><mi>x</mi><mn>2</mn></mfrac></math>");
        sum = write("sum.mml", "<math display='block'><munderover><mo>&sum;</mo>"
            + "<mrow><mi>k</mi><mo>=</mo><mn>1</mn></mrow><mi>n</mi></munderover><mi>k</mi></math>");
        fence = write("fence.mml", "<math><mo>(</mo><mfrac><mi>a</mi><mi>b</mi></mfrac><mo>)</mo></math>");
        matrix = write("matrix.mml", "<math><mfenced open='[' close=']'><mtable>"
            + "<mtr><mtd><mn>1</mn></mtd><mtd><mn>0</mn></mtd></mtr>"
            + "<mtr><mtd><mn>0</mn></mtd><mtd><mn>1</mn></mtd></mtr></mtable></mfenced></math>");
        broken = write("broken.mml", "<math><mrow><mi>c</mi></math>");
        // The first start passes "renderer"; the restart in the fifteenth test calls
        // MathEXApplication with no arguments.
        com.jallanix.common.app.MathEXApplication.main(new String[] { "renderer" });
        app = (MathEXApp) ZGenApp.getTheApp();
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Disposes every window left open, including dialogs and the restarted app's frame.
        onEdt(() -> {
            for (Window window : Window.getWindows())
                window.dispose();
        });
    }

    static File write(String name, String text) throws Exception
    {
        return Files.writeString(home.resolve(name), text).toFile();
    }

    static ZGenView view()
    {
        // Null until a view's frame has the focus, which is why awaitActive checks for it.
        return (ZGenView) app.getActiveView();
    }

    /**
     * A view becomes the active one when its frame gets the focus, which comes as a later event.
     */
    static void awaitActive(String name) throws Exception
    {
        // Child frames are titled with the file name in brackets, such as [fence.mml].
        await(() -> view() != null && ("[" + name + "]").equals(((MathEXView) view()).getChildFrame().getTitle()));
    }

    /**
     * The view as painted, which shows its last finished redraw (getImage would start another).
     */
    static int[] pixels()
    {
        Component renderer = (Component) view().getRenderer();
        BufferedImage image = new BufferedImage(renderer.getWidth(), renderer.getHeight(), BufferedImage.TYPE_INT_RGB);
        renderer.paint(image.getGraphics());
        // Row-major ARGB values, compared whole with Arrays.equals to tell two drawings apart.
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }

    static void drop(File file)
    {
        // The drop target of the main frame receives the dropped file.
        DropTarget target = app.getMainFrame().getDropTarget();
        Transferable files = new Transferable() {
            public DataFlavor[] getTransferDataFlavors() { return new DataFlavor[] { DataFlavor.javaFileListFlavor }; }
            public boolean isDataFlavorSupported(DataFlavor flavor) { return DataFlavor.javaFileListFlavor.equals(flavor); }
            // Offers only the Java file-list flavor and always returns the one file.
            public Object getTransferData(DataFlavor flavor) { return List.of(file); }
        };
        // The event stands in for the platform's drag session, which a test has no way to start.
        target.drop(new DropTargetDropEvent(target.getDropTargetContext(), new Point(20, 20),
            DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
            public Transferable getTransferable() { return files; }
            // Does nothing, because no drag session stands behind the event.
            public void acceptDrop(int action) {}
            // A drop the app reports as failed fails the test here.
            public void dropComplete(boolean success) { assertTrue(success); }
        });
    }

    @Test
    @Order(1)
    void startsWithTheSettingsAndMenus()
    {
        // The settings file holds only guide keys, so these bounds come from the app's own
        // defaults.
        assertEquals(new Rectangle(40, 40, 900, 650), app.getMainFrame().getBounds());
        String menus = "";
        // Joins the menu titles, each followed by a space.
        for (int i = 0; i < app.getMainFrame().getJMenuBar().getMenuCount(); i++)
            menus += app.getMainFrame().getJMenuBar().getMenu(i).getText() + " ";
        assertEquals("File Format Window Help ", menus);
    }

    @Test
    @Order(2)
    void opensTwoFilesThroughTheDialog() throws Exception
    {
        withDialogs(app::onFileOpen, dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
            // sum is selected after fraction, so it opens last.
            chooser.setSelectedFiles(new File[] { fraction, sum });
            chooser.approveSelection();
        });
        assertEquals("[sum.mml]", ((MathEXView) app.getLastView()).getChildFrame().getTitle());
        // Recent entry 1 is the newest file opened, shown with its canonical path.
        assertEquals("1 " + sum.getCanonicalPath(), app.onFileRecentLabel1());
        // Waits until the renderer has laid out the formula.
        await(() -> app.getLastView().getRenderer().getMathWidth() > 0);
    }

    @Test
    @Order(3)
    void opensAFileDroppedOnTheWindow() throws Exception
    {
        onEdt(() -> drop(fence));
        awaitActive("fence.mml");
        // The view's source is the dropped file's text, which has an mfrac.
        assertTrue(view().getDocument().getSource().contains("<mfrac>"));
    }

    @Test
    @Order(4)
    void reopensARecentFileAndRevertsOne() throws Exception
    {
        // Window 2 is sum.mml, after fraction.mml.
        onEdt(app::onWindowActive2);
        awaitActive("sum.mml");
        onEdt(app::onFileClose);
        // Recent list traced: opening fraction then sum gives 1 sum, 2 fraction; dropping fence
        // gives 1 fence, 2 sum; closing sum leaves it at 2.
        assertEquals("2 " + sum.getCanonicalPath(), app.onFileRecentLabel2());
        onEdt(app::onFileRecent2);
        awaitActive("sum.mml");
        // The file changes on disk after it was opened, so revert must read it again.
        Files.writeString(sum.toPath(), "<math><mi>z</mi></math>");
        onEdt(view()::onFileRevert);
        assertTrue(view().getDocument().getSource().contains("<mi>z</mi>"));
    }

    @Test
    @Order(5)
    void showsTheSource() throws Exception
    {
        // One-element array so the dialog handler can hand the text back.
        String[] text = new String[1];
        withDialogs(view()::onFileSource, dialog -> {
            text[0] = find(dialog, JTextArea.class, c -> true).getText();
            press(dialog, "OK");
        });
        assertTrue(text[0].startsWith("<math"), text[0]);
    }

    @Test
    @Order(6)
    void showsTheParserMessageAndGoesOn() throws Exception
    {
        String[] text = new String[1];
        // The second handler answers the parser message that opens while the files load.
        withDialogs(app::onFileOpen, dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
            chooser.setSelectedFiles(new File[] { broken, fraction });
            chooser.approveSelection();
        }, message -> {
            text[0] = find(message, JTextArea.class, c -> true).getText();
            press(message, "OK");
        });
        assertTrue(text[0].contains("[fatal error] [broken.mml]"), text[0]);
        // Even though fraction.mml comes after it in the selection, the last view is broken.mml.
        assertEquals("[broken.mml]", ((MathEXView) app.getLastView()).getChildFrame().getTitle());
        // Window 1 is fraction.mml, so the next tests work on it.
        onEdt(app::onWindowActive1);
        awaitActive("fraction.mml");
    }

    @Test
    @Order(7)
    void changesColourBackgroundAndFontSize() throws Exception
    {
        // The OK label comes from the look and feel, so the button is found whatever its text.
        String ok = UIManager.getString("ColorChooser.okText");
        withDialogs(view()::onFormatColor, dialog -> {
            find(dialog, JColorChooser.class, c -> true).setColor(Color.RED);
            press(dialog, ok);
        });
        withDialogs(view()::onFormatBackground, dialog -> {
            find(dialog, JColorChooser.class, c -> true).setColor(Color.YELLOW);
            press(dialog, ok);
        });
        // The renderer keeps colours as strings, which Color.decode turns back into colours.
        assertEquals(Color.RED, Color.decode(view().getRenderer().getMathColor()));
        assertEquals(Color.YELLOW, Color.decode(view().getRenderer().getMathBackground()));
        // Width before the size change, so the larger font can be seen as a wider formula.
        int width = view().getRenderer().getMathWidth();
        withDialogs(view()::onFontSize, dialog -> {
            find(dialog, JTextField.class, c -> true).setText("36pt");
            press(dialog, "OK");
        });
        // The size is read from the layout context, which a running redraw changes for a while.
        await(() -> "36pt".equals(view().getFontSize()) && view().getRenderer().getMathWidth() > width);
    }

    @Test
    @Order(8)
    void picksEachFontChoiceAndUsesTheFontDialog() throws Exception
    {
        onEdt(app::onFontJava);
        // With Java fonts this code point has no font family.
        assertNull(FontSymbol.getFontFamily(0x2200));
        onEdt(app::onFontBest);
        // With the best choice the same code point maps to mathex.
        assertEquals("mathex", FontSymbol.getFontFamily(0x2200));
        onEdt(app::onFontMathEX);
        assertTrue(app.onCheckFontMathEX());
        withDialogs(app::onFontSelect, dialog -> {
            // The font dialog has four tabs; choosing the first entry of its first combo box and
            // applying it leaves code point 0x370 without a family.
            assertEquals(4, find(dialog, JTabbedPane.class, c -> true).getTabCount());
            find(dialog, JComboBox.class, c -> true).setSelectedIndex(0);
            press(dialog, "Apply");
            press(dialog, "OK");
        });
        assertNull(FontSymbol.getFontFamily(0x370));
        // Choosing MathEX fonts again gives that code point the mathex family back.
        onEdt(app::onFontMathEX);
        assertEquals("mathex", FontSymbol.getFontFamily(0x370));
    }

    @Test
    @Order(9)
    void arrangesTheWindows() throws Exception
    {
        onEdt(() -> drop(matrix));
        // Counting matrix, five views are open from the earlier tests.
        assertEquals(5, app.getViewList().getCount());
        onEdt(app::onWindowCascade);
        Rectangle first = ((MathEXView) app.getViewList().getNth(0)).getChildFrame().getBounds();
        Rectangle second = ((MathEXView) app.getViewList().getNth(1)).getChildFrame().getBounds();
        assertEquals(first.width, second.width);
        // Cascade gives the windows equal widths, each offset 50 px right of the one before.
        assertEquals(first.x + 50, second.x);
        onEdt(app::onWindowTile);
        // Tile moves the first window away from its cascaded bounds.
        assertNotEquals(first, ((MathEXView) app.getViewList().getNth(0)).getChildFrame().getBounds());
        onEdt(app::onWindowActive1);
        awaitActive("fraction.mml");
        onEdt(app::onWindowNext);
        // Next from window 1 makes window 2 active, which onSelectWindowActive2 reports.
        await(app::onSelectWindowActive2);
        withDialogs(app::onWindowMore, dialog -> {
            // Index 4 picks the fifth view, which is then awaited as the active one.
            find(dialog, JComboBox.class, c -> true).setSelectedIndex(4);
            press(dialog, UIManager.getString("OptionPane.okButtonText"));
        });
        await(() -> app.getViewList().getNth(4) == app.getActiveView());
        onEdt(app::onWindowArrange);
        // After arrange, the active frame's desktop icon is on screen.
        assertTrue(((MathEXView) view()).getChildFrame().getDesktopIcon().isShowing());
    }

    @Test
    @Order(10)
    void showsAboutAndTheUsersGuide() throws Exception
    {
        withDialogs(app::onHelpAbout, dialog -> {
            // The about dialog is expected to have its image before it is closed.
            assertNotNull(((AboutDialog) dialog).getImage());
            ((AboutDialog) dialog).doClose();
        });
        // The settings from start make the guide command touch on guide-read, so the file
        // appearing shows that the command ran.
        app.onHelpUsers();
        await(() -> Files.exists(home.resolve("guide-read")));
    }

    @Test
    @Order(11)
    void rightClickShowsTheContextMenu() throws Exception
    {
        // Cascade again after the windows were arranged in the ninth test.
        onEdt(app::onWindowCascade);
        onEdt(() -> view().onMouseReleased(0x1000, 5, 5));
        JPopupMenu popup = app.getContextMenu();
        assertTrue(popup.isVisible());
        // The context menu is expected to start with the File and Format menus.
        assertEquals("File", ((JMenu) popup.getComponent(0)).getText());
        assertEquals("Format", ((JMenu) popup.getComponent(1)).getText());
        onEdt(() -> popup.setVisible(false));
    }

    @Test
    @Order(12)
    void javaFontsDrawTheSymbolsAndMathEXFontsBringsTheBundledFontBack() throws Exception
    {
        File symbols = write("symbols.mml", "<math><mo>&#x2211;</mo><mo>&#x2212;</mo></math>");
        onEdt(() -> drop(symbols));
        awaitActive("symbols.mml");
        // Waits until the renderer has a size, since pixels() paints at that size.
        await(() -> ((Component) view().getRenderer()).getWidth() > 0);
        // Snapshot with the MathEX fonts still chosen from the eighth test.
        int[] mathex = pixels();
        onEdt(app::onFontJava);
        // Polled, because the painted image shows only the last finished redraw.
        await(() -> !Arrays.equals(mathex, pixels()));
        onEdt(app::onFontMathEX);
        // Going back to the MathEX fonts must give the very same pixels as before.
        await(() -> Arrays.equals(mathex, pixels()));
    }

    @Test
    @Order(13)
    void theDocumentOpenedWithParserMessagesIsTheActiveOne() throws Exception
    {
        // The mfrac is left unclosed, so opening shows a parser message, answered with OK.
        File unclosed = write("unclosed.mml", "<math><mfrac><mi>a</mi><mn>2</mn></math>");
        withDialogs(app::onFileOpen, dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
            chooser.setSelectedFiles(new File[] { unclosed });
            chooser.approveSelection();
        }, message -> press(message, "OK"));
        // The file that brought the message is the active view, not just the last one opened.
        assertEquals("[unclosed.mml]", ((MathEXView) view()).getChildFrame().getTitle());
    }

    @Test
    @Order(14)
    void opensAFileWithTheMathML2DoctypeOffline() throws Exception
    {
        // &alpha; is a named entity that plain XML does not define, so this file depends on its
        // doctype.
        File doctype = write("doctype.mml", "<!DOCTYPE math PUBLIC \"-//W3C//DTD MathML 2.0//EN\" "
            + "\"http://www.w3.org/Math/DTD/mathml2/mathml2.dtd\"><math><mi>&alpha;</mi></math>");
        onEdt(() -> drop(doctype));
        awaitActive("doctype.mml");
        // The presentation is expected to keep &alpha; as written.
        assertTrue(view().getRenderer().getMmlPresent().contains("<mi>&alpha;</mi>"), view().getRenderer().getMmlPresent());
    }

    @Test
    @Order(15)
    void closesAndExitsAndTheNextStartRestoresTheSettings() throws Exception
    {
        // New bounds set before exit, to be read back after the restart.
        onEdt(() -> app.getMainFrame().setBounds(60, 50, 800, 600));
        int count = app.getViewList().getCount();
        onEdt(app::onFileClose);
        assertEquals(count - 1, app.getViewList().getCount());
        onEdt(app::onFileCloseAll);
        assertEquals(0, app.getViewList().getCount());
        // Kept to compare with the first recent entry after the restart.
        String recent = app.onFileRecentLabel1();
        // What Exit runs before System.exit, then the app is dropped so that a new one can start.
        onEdt(() -> {
            Frame frame = app.getMainFrame();
            ZGenApp.destroyTheApp();
            frame.dispose();
        });
        // The settings file already holds the new frame x once the app is dropped.
        assertTrue(Files.readString(home.resolve(".mathex.properties")).contains("mathex.frame.x=60"));
        MathEXApplication.main(new String[0]);
        app = (MathEXApp) ZGenApp.getTheApp();
        // The new app takes the saved bounds instead of the defaults of the first start.
        assertEquals(new Rectangle(60, 50, 800, 600), app.getMainFrame().getBounds());
        assertEquals(recent, app.onFileRecentLabel1());
    }

    @Test
    @Order(16)
    void theFifthRecentFileIsKept() throws Exception
    {
        // Saved in order a to f, newest first: 1 f, 2 e, 3 d, 4 c, 5 b.
        for (String name : new String[] { "a", "b", "c", "d", "e", "f" })
            onEdt(() -> app.onSaveRecentPath(home.resolve(name + ".mml").toString()));
        assertEquals("5 " + home.resolve("b.mml"), app.onFileRecentLabel5());
    }
}
