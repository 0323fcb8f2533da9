/*
 * Drives the whole editor, started once through the common entry point with a temporary home
 * folder, by calling its menu and toolbar handlers in a fixed order. All tests share one static
 * app and one current view. newDocument replaces the view, and tests that skip it, such as those
 * ordered 9, 12 and 18 to 20, work on what earlier tests left. Keys go straight to the view's
 * component, results are read back as Zed text, and the dialogs a handler opens are answered by
 * the text, file and color builders below.
 */
package com.jallanix.editor.app;

import static com.jallanix.common.app.Dialogs.await;
import static com.jallanix.common.app.Dialogs.call;
import static com.jallanix.common.app.Dialogs.find;
import static com.jallanix.common.app.Dialogs.onEdt;
import static com.jallanix.common.app.Dialogs.press;
import static com.jallanix.common.app.Dialogs.withDialogs;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jallanix.common.dialogs.AboutDialog;
import com.jallanix.editor.component.MathEXPalette;
import com.jallanix.editor.generic.ZGenApp;
import com.jallanix.editor.opinfo.ConfigSymbol;
import com.jallanix.editor.opinfo.PaletteList;
import com.jallanix.renderer.component.MathEXRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The editor's jobs, used in turn on one app started through the dispatcher, as a user would:
 * the menu and toolbar commands are the handlers called here. Modal dialogs are answered as they
 * open.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class MathEXAppTest
{
    /**
     * Every zed() result opens with this wrapper and ends with one more parenthesis, so expected
     * values are written as MATH + expression + ")".
     */
    static final String MATH = "((math xmlns http://www.w3.org/1998/Math/MathML) ";

    static Path home;
    static MathEXApp app;
    static MathEXView view;

    @BeforeAll
    static void start() throws Exception
    {
        // user.home points at the fresh folder before the app starts, so the properties written
        // here are the ones the app finds, and the last test reads the saved settings from the
        // same place.
        home = Files.createTempDirectory("mathex-editor");
        System.setProperty("user.home", home.toString());
        // As a former session left them: a harmless command as the guide viewer, and the palettes
        // open, Roots at a place of its own.
        Files.writeString(home.resolve(".mathex.properties"),
            "mathex.guide.exec=touch\nmathex.guide.path=" + home.resolve("guide-read") + "\n"
            + "editor.palette.Operators.show=true\neditor.palette.Roots.show=true\n"
            + "editor.palette.Roots.x=300\neditor.palette.Roots.y=200\n");
        // Starts the app through the common entry point; getTheApp then gives the instance every
        // test uses.
        com.jallanix.common.app.MathEXApplication.main(new String[0]);
        app = (MathEXApp) ZGenApp.getTheApp();
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Disposes every window left open, palettes and dialogs included, on the event thread.
        onEdt(() -> {
            for (Window window : Window.getWindows())
                window.dispose();
        });
    }

    /**
     * Fills the first text field found depth-first and presses OK.
     */
    static Consumer<Window> text(String text)
    {
        return dialog -> {
            find(dialog, JTextField.class, field -> true).setText(text);
            press(dialog, "OK");
        };
    }

    /**
     * The filter index chooses the format. As the tests below use it, 0 gives MathML, 1 Zed, 2 PNG
     * and 5 EPS.
     */
    static Consumer<Window> file(File file, int filter)
    {
        return dialog -> {
            JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
            chooser.setFileFilter(chooser.getChoosableFileFilters()[filter]);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        };
    }

    /**
     * The OK label is read from UIManager, so the button is found under whatever text the look and
     * feel gives it.
     */
    static Consumer<Window> color(Color color)
    {
        return dialog -> {
            find(dialog, JColorChooser.class, c -> true).setColor(color);
            press(dialog, UIManager.getString("ColorChooser.okText"));
        };
    }

    /** A new document, made the active one as its frame's focus would. */
    static void newDocument() throws Exception
    {
        // onSetFocus makes the new view the active one, as its frame gaining focus would.
        onEdt(() -> {
            app.onFileNew();
            view = (MathEXView) app.getLastView();
            view.onSetFocus(null);
        });
    }

    /** Presses keys on the view: characters as typed, {up} and {down} for the arrows. */
    static String type(String keys) throws Exception
    {
        // Each key is sent as a single KEY_PRESSED event with its extended key code and its
        // character. A brace starts a name up to the next closing brace: up gives VK_UP, any other
        // name VK_DOWN, with no character. For "a{up}", i jumps to the closing brace and the loop
        // steps past it. The Zed result is read in the same event-thread call.
        return call(() -> {
            Component component = view.getComponent();
            for (int i = 0; i < keys.length(); i++) {
                char key = keys.charAt(i);
                int code = KeyEvent.getExtendedKeyCodeForChar(key);
                if (key == '{') {
                    String name = keys.substring(i + 1, keys.indexOf('}', i));
                    i += name.length() + 1;
                    code = name.equals("up") ? KeyEvent.VK_UP : KeyEvent.VK_DOWN;
                    key = KeyEvent.CHAR_UNDEFINED;
                }
                component.dispatchEvent(new KeyEvent(component, KeyEvent.KEY_PRESSED, 0, 0, code, key));
            }
            return zed();
        });
    }

    /**
     * Collapsing each run of whitespace to one space lets expected values be written on one line.
     */
    static String zed()
    {
        return view.getZedContent(null).replaceAll("\\s+", " ");
    }

    static String present()
    {
        return view.getZedPresent(null).replaceAll("\\s+", " ");
    }

    /**
     * Returns null when no menu carries the label.
     */
    static JMenu menu(JMenuBar bar, String label)
    {
        for (int i = 0; i < bar.getMenuCount(); i++)
            if (bar.getMenu(i).getText().equals(label))
                return bar.getMenu(i);
        return null;
    }

    /**
     * Looks the palette up by its configuration symbol.
     */
    static boolean shown(String palette)
    {
        return PaletteList.isActive(ConfigSymbol.get(palette), null);
    }

    @Test
    @Order(1)
    void startsWithTheAppMenuAndFourToolbars() throws Exception
    {
        // With no document open, the app menu has four menus. Standard and Format toolbars start
        // shown and Source and Option hidden; onToolbarSource flips Source each time.
        JMenuBar bar = app.getMainFrame().getJMenuBar();
        assertEquals("File", bar.getMenu(0).getText());
        assertEquals(4, bar.getMenuCount());
        assertTrue(app.onCheckToolbarStandard() && app.onCheckToolbarFormat());
        assertFalse(app.onCheckToolbarSource() || app.onCheckToolbarOption());
        onEdt(app::onToolbarSource);
        assertTrue(app.onCheckToolbarSource());
        onEdt(app::onToolbarSource);
        assertFalse(app.onCheckToolbarSource());
    }

    @Test
    @Order(2)
    void theFirstDocumentBringsTheFrameMenuAndThePalettes() throws Exception
    {
        newDocument();
        assertEquals(MATH + "(box))", zed());
        JMenuBar bar = app.getMainFrame().getJMenuBar();
        // The first document swaps the bar for the frame menu, whose Math menu starts with Plus.
        assertEquals(app.getFrameMenu(), bar);
        assertEquals("Plus", menu(bar, "Math").getItem(0).getText());
        // Open All, Close All, a separator, then the palettes of the configuration.
        assertEquals("Operators", menu(bar, "Palette").getItem(3).getText());
        // Both palettes marked shown in the properties appear in a later event, and Roots must sit
        // at the stored 300,200.
        await(() -> shown("Operators") && shown("Roots"));
        assertEquals(new Point(300, 200), SwingUtilities.getWindowAncestor(PaletteList.getPalette("Roots", null)).getLocation());
        onEdt(app::onFileNewMath);
        assertEquals(2, app.getCountView());
    }

    @Test
    @Order(3)
    void undoAndRedoStepThroughEachKey() throws Exception
    {
        newDocument();
        // Each key is one undo step, so five undos take back c, +, b, + and a in turn.
        assertEquals(MATH + "(plus (ci a) (ci b) (ci c)))", type("a+b+c"));
        String[] steps = { "(plus (ci a) (ci b) (box))", "(plus (ci a) (ci b))", "(plus (ci a) (box))", "(ci a)", "(box)" };
        for (String step : steps) {
            onEdt(view::onEditUndo);
            assertEquals(MATH + step + ")", zed());
        }
        // With nothing left to undo, two redos bring back a and then the +, which leaves a box
        // after a.
        assertFalse(view.onEnableEditUndo());
        onEdt(view::onEditRedo);
        onEdt(view::onEditRedo);
        assertEquals(MATH + "(plus (ci a) (box)))", zed());
    }

    @Test
    @Order(4)
    void cutCopyPasteAndDeleteCarryMathML() throws Exception
    {
        newDocument();
        // {up} after c selects the c alone. Copy puts its MathML on the view's clipboard as text,
        // and cut leaves a box in its place.
        type("a+b+c{up}");
        onEdt(view::onEditCopy);
        String copied = (String) view.getClipboard().getData(DataFlavor.stringFlavor);
        assertTrue(copied.startsWith("<ci") && copied.contains(">c</ci>"), copied);
        onEdt(view::onEditCut);
        assertEquals(MATH + "(plus (ci a) (ci b) (box)))", zed());
        // Paste fills the box with c again; Delete then brings the box back.
        onEdt(view::onEditPaste);
        assertTrue(zed().endsWith(" c)))"), zed());
        onEdt(view::onEditDelete);
        assertEquals(MATH + "(plus (ci a) (ci b) (box)))", zed());
    }

    @Test
    @Order(5)
    void keysOnTheWholeDocumentDoNothingUntilTheCursorGoesIn() throws Exception
    {
        newDocument();
        // Three ups reach the whole document, where typing +y leaves it unchanged; one down goes
        // back in, and +y then adds y beside the product.
        type("x*2{up}{up}{up}");
        assertEquals(MATH + "(times (ci x) (cn 2)))", type("+y"));
        assertEquals(MATH + "(plus (times (ci x) (cn 2)) (ci y)))", type("{down}+y"));
    }

    @Test
    @Order(6)
    void editSourceGetsAndSetsTheSelection() throws Exception
    {
        newDocument();
        type("a+b{up}");
        String[] text = new String[2];
        // All presses happen in one answer to one dialog. The area starts with b's MathML, Set
        // puts b to the power 3 in its place, and Get, after the area is cleared, reads the new
        // selection back.
        withDialogs(view::onEditSource, dialog -> {
            JTextArea area = find(dialog, JTextArea.class, c -> true);
            text[0] = area.getText();
            area.setText("<apply xmlns='http://www.w3.org/1998/Math/MathML'><power/><ci>b</ci><cn>3</cn></apply>");
            press(dialog, "Set");
            area.setText("");
            press(dialog, "Get");
            text[1] = area.getText();
            press(dialog, "Done");
        });
        assertTrue(text[0].startsWith("<ci") && text[0].contains(">b</ci>"), text[0]);
        assertEquals(MATH + "(plus (ci a) (power (ci b) (cn 3))))", zed());
        assertTrue(text[1].contains("<power/>"), text[1]);
    }

    @Test
    @Order(7)
    void insertsATemplateAnEntityAndAnAttribute() throws Exception
    {
        newDocument();
        type("a+b{up}");
        // The template sqrt wraps the selected b in a root, and the entity alpha replaces the
        // selection. The attribute command opens two dialogs, name then value, answered in that
        // order.
        withDialogs(view::onInsertTemplate, text("sqrt"));
        assertEquals(MATH + "(plus (ci a) (root (ci b))))", zed());
        withDialogs(view::onInsertEntity, text("alpha"));
        assertEquals(MATH + "(plus (ci a) (ci &alpha;)))", zed());
        withDialogs(view::onInsertAttributeCurrent, text("mathcolor"), text("red"));
        assertEquals(MATH + "(plus (ci a) ((ci mathcolor red) &alpha;)))", zed());
    }

    @Test
    @Order(8)
    void savesAsMmlAndZedAndOpensThemBack() throws Exception
    {
        newDocument();
        type("y=x^2");
        File mml = home.resolve("y.mml").toFile();
        File expr = home.resolve("y.zed").toFile();
        String content = zed();
        // Saving as .zed and then as .mml makes y.mml the first recent file and y.zed the second;
        // both reopen with the same content, and the title follows the last save.
        withDialogs(view::onFileSaveAs, file(expr, 1));
        withDialogs(view::onFileSaveAs, file(mml, 0));
        assertEquals(content, zed());
        assertEquals("[y.mml]", view.getChildFrame().getTitle());
        assertTrue(Files.readString(mml.toPath()).contains("<power/>"));
        assertTrue(Files.readString(expr.toPath()).contains("(power"));
        onEdt(view::onFileClose);
        onEdt(app::onFileRecent1);
        view = (MathEXView) app.getLastView();
        assertEquals("[y.mml]", view.getChildFrame().getTitle());
        assertEquals(content, zed());
        onEdt(app::onFileRecent2);
        view = (MathEXView) app.getLastView();
        assertEquals("[y.zed]", view.getChildFrame().getTitle());
        assertEquals(content, zed());
        // The reopened view is made active before typing. {up}+1 marks it modified, and Revert
        // reloads it and clears the flag.
        onEdt(() -> view.onSetFocus(null));
        type("{up}+1");
        assertTrue(view.getDocument().getModifiedFlag());
        onEdt(view::onFileRevert);
        assertEquals(content, zed());
        assertFalse(view.getDocument().getModifiedFlag());
    }

    /** Whether an image holds the background that layout.mx gives the cursor. */
    static boolean highlighted(BufferedImage image)
    {
        // Scans every pixel with alpha masked off; a single pixel of exactly 0xc0d8ff is enough.
        for (int y = 0; y < image.getHeight(); y++)
            for (int x = 0; x < image.getWidth(); x++)
                if ((image.getRGB(x, y) & 0xffffff) == 0xc0d8ff)
                    return true;
        return false;
    }

    @Test
    @Order(9)
    void exportsPngAndEpsOfTheFormulaAloneWithoutTakingTheirNames() throws Exception
    {
        File png = home.resolve("y.png").toFile();
        File eps = home.resolve("y.eps").toFile();
        // Works on the y.zed view the test before left open; {down} moves the cursor back into the
        // formula before exporting.
        type("{down}");
        withDialogs(view::onFileSaveAs, file(png, 2));
        withDialogs(view::onFileSaveAs, file(eps, 5));
        byte[] image = Files.readAllBytes(png.toPath());
        // Bytes 1 to 3 of a PNG file's signature are the ASCII letters PNG.
        assertEquals("PNG", new String(image, 1, 3));
        assertFalse(highlighted(ImageIO.read(png)), "the image shows the formula without the selection");
        String text = Files.readString(eps.toPath());
        // The EPS must be PostScript with no trace of the highlight color. Then the screen image
        // still shows the selection, and the title stays y.zed, so exporting does not rename the
        // document.
        assertTrue(text.startsWith("%!PS-Adobe") && !text.toLowerCase().contains("c0d8ff"), text);
        assertTrue(call(() -> highlighted(view.getRenderer().getImage())), "the selection is shown again");
        assertEquals("[y.zed]", view.getChildFrame().getTitle());
    }

    @Test
    @Order(10)
    void formatFlagsChangeThePresentation() throws Exception
    {
        newDocument();
        onEdt(() -> view.setZedContent(null, "(plus (plus (ci a)) (minus (ci b)) (times (cn 2) (f (ci x))))"));
        String plain = present();
        String[][] flags = {
            { "Identity", "(mrow (mo +) (mi a))" }, { "Inverse", "(mo +) (mrow (mo -) (mi b))" },
            { "Times", "(mn 2) (mo &sdot;)" }, { "Apply", "(mi f) (mo @)" } };
        for (String[] flag : flags) {
            // Each flag is toggled by name through reflection and checked for the fragment it
            // adds. The second toggle must bring back the plain presentation exactly.
            onEdt(() -> invoke(app, "onFormat" + flag[0]));
            assertTrue(present().contains(flag[1]), flag[0] + ": " + present());
            onEdt(() -> invoke(app, "onFormat" + flag[0]));
            assertEquals(plain, present());
        }
        // Nested plus shows no mfenced until Assoc is on; the last toggle turns it off again for
        // later tests.
        onEdt(() -> view.setZedContent(null, "(plus (ci a) (plus (ci b) (ci c)))"));
        assertFalse(present().contains("mfenced"), present());
        onEdt(app::onFormatAssoc);
        assertTrue(present().contains("mfenced"), present());
        onEdt(app::onFormatAssoc);
    }

    static void invoke(Object target, String method)
    {
        // A missing method or an exception inside it becomes unchecked, so the event-thread call
        // fails with it.
        try {
            target.getClass().getMethod(method).invoke(target);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    @Order(11)
    void formatsTheExpressionAndTheWholeDocument() throws Exception
    {
        newDocument();
        type("a+b{up}");
        // Display and colors set on the selected expression show up in the content MathML; the two
        // style properties are accepted in either order.
        onEdt(view::onFormatExprDisplay);
        assertTrue(view.onCheckFormatExprDisplay());
        withDialogs(view::onFormatExprColor, color(Color.BLUE));
        withDialogs(view::onFormatExprBackground, color(Color.YELLOW));
        String content = view.getMmlContent(null);
        assertTrue(content.contains("display=\"block\""), content);
        assertTrue(content.contains("style=\"color: #0000FF; background: #FFFF00\"")
            || content.contains("style=\"background: #FFFF00; color: #0000FF\""), content);
        withDialogs(view::onFormatColor, color(Color.RED));
        withDialogs(view::onFormatBackground, color(Color.GREEN));
        // Document-wide colors go to the renderer, which gives them back as strings that
        // Color.decode parses.
        assertEquals(Color.RED, Color.decode(view.getRenderer().getMathColor()));
        assertEquals(Color.GREEN, Color.decode(view.getRenderer().getMathBackground()));
        withDialogs(view::onFontSize, text("24pt"));
        // The size is read from the layout context, which a running redraw changes for a while.
        await(() -> "24pt".equals(view.getFontSize()));
        // The toolbar's size box, as a choice in it runs onToolbarFontSize; the choice is made
        // again while a redraw still running for the last size may put that size back.
        await(() -> {
            SwingUtilities.invokeLater(() -> {
                app.setActiveView(view);
                app.getMainFrame().setFontSize("36");
            });
            return "36pt".equals(view.getFontSize());
        });
    }

    @Test
    @Order(12)
    void publishChoicesShowInTheSavedMml() throws Exception
    {
        // Answers the publish dialog on the view left by the test before. The saved file must then
        // use single-quoted attributes and write the empty plus with a start and an end tag.
        withDialogs(app::onFormatPublish, dialog -> {
            press(dialog, "Single quotes");
            press(dialog, "Start/end tags");
            press(dialog, "OK");
        });
        File mml = home.resolve("published.mml").toFile();
        withDialogs(view::onFileSaveAs, file(mml, 0));
        String text = Files.readString(mml.toPath());
        assertTrue(text.contains("xmlns='http://www.w3.org/1998/Math/MathML'"), text);
        assertTrue(text.contains("<plus></plus>"), text);
    }

    @Test
    @Order(13)
    void customLayoutAddsTheRuleOfAnEquation() throws Exception
    {
        newDocument();
        // The Custom dialog shows a rule built from a+b=b+a. After OK, a new document with x+y is
        // presented as y + x, so the rule carries over to later documents.
        type("a+b=b+a");
        String[] rule = new String[1];
        withDialogs(view::onFormatCustom, dialog -> {
            rule[0] = find(dialog, JTextArea.class, c -> true).getText();
            press(dialog, "OK");
        });
        assertTrue(rule[0].contains("(plus a b)"), rule[0]);
        newDocument();
        type("x+y");
        assertTrue(present().contains("(mi y) (mo +) (mi x)"), present());
    }

    @Test
    @Order(14)
    void showsTheFourSourceViews() throws Exception
    {
        newDocument();
        type("a+1");
        String[] texts = new String[4];
        Runnable[] views = { view::onSourceMmlContent, view::onSourceMmlPresent, view::onSourceExprContent, view::onSourceExprPresent };
        for (int i = 0; i < 4; i++) {
            // The lambda needs an effectively final copy of the index.
            int at = i;
            withDialogs(views[i], dialog -> {
                texts[at] = find(dialog, JTextArea.class, c -> true).getText();
                press(dialog, "OK");
            });
        }
        assertTrue(texts[0].contains("<plus"), texts[0]);
        assertTrue(texts[1].contains("<mo>+</mo>"), texts[1]);
        assertTrue(texts[2].contains("(plus"), texts[2]);
        assertTrue(texts[3].contains("(mo +)"), texts[3]);
    }

    @Test
    @Order(15)
    void savesTheConfigurationAndLoadsItBack() throws Exception
    {
        newDocument();
        type("2*x");
        File saved = home.resolve("saved.zc").toFile();
        withDialogs(app::onOptionSave, file(saved, 0));
        assertTrue(saved.length() > 32);
        // Times is toggled once before and once after loading the saved configuration, and the
        // presentation must then match the one taken before the first toggle.
        String plain = present();
        onEdt(app::onFormatTimes);
        assertNotEquals(plain, present());
        withDialogs(app::onOptionLoad, file(saved, 0));
        onEdt(app::onFormatTimes);
        assertEquals(plain, present());
        // The palettes the load replaced are shown again.
        await(() -> shown("Operators") && shown("Roots"));
    }

    @Test
    @Order(16)
    void eachOptionDialogGetsItsSectionAndSetChangesTheEditor() throws Exception
    {
        newDocument();
        // Each section edit must show in the editor: the renamed menu item, a times layout, plus
        // binding tighter so a+b times c loses its fence, a new template q, a swapped root order,
        // and a palette list holding Roots alone.
        setSection(app::onOptionMenus, "(item Plus +)", "(item Sum +)");
        assertEquals("Sum", menu(app.getFrameMenu(), "Math").getItem(0).getText());
        setSection(app::onOptionLayouts, "(layout times", "((.) (layout times (mo &times;)))");
        assertTrue(type("2*x").contains("times"));
        assertTrue(present().contains("(mo &times;)"), present());
        setSection(app::onOptionBindings, "(prec plus 10)", "(prec plus 30)");
        newDocument();
        type("(a+b)*c");
        assertFalse(present().contains("mfenced"), present());
        setSection(app::onOptionTemplates, "(template sqrt +", "((.) (template q + (root +)))");
        newDocument();
        assertEquals(MATH + "(root (box)))", type("q"));
        setSection(app::onOptionOrders, "(order root 1 0)", "(order root 0 1)");
        onEdt(() -> view.setZedContent(null, "(root (degree (ci n)) (ci x))"));
        type("{down}{down}");
        // With the order swapped, two downs from the root end on x.
        assertEquals("x", call(view::getZedCurrent));
        setSection(app::onOptionPalettes, "(palettes Palette Operators Roots)", "(palettes Palette Roots)");
        assertEquals("Roots", PaletteList.getPaletteNames());
    }

    /**
     * Opens the option dialog and checks that it shows the section, then sets it with the text
     * replaced, or with a group added when the replacement is one.
     */
    static void setSection(Runnable option, String text, String replacement) throws Exception
    {
        // Fails inside the answer when the section lacks the text; Set is pressed before Done.
        withDialogs(option, dialog -> {
            JTextArea area = find(dialog, JTextArea.class, c -> true);
            assertTrue(area.getText().contains(text), area.getText());
            area.setText(replacement.startsWith("((.)") ? area.getText() + replacement : area.getText().replace(text, replacement));
            press(dialog, "Set");
            press(dialog, "Done");
        });
    }

    @Test
    @Order(17)
    void palettesOpenCloseAndInsertTheirTemplates() throws Exception
    {
        newDocument();
        // Close All hides Roots at once, while Open All shows it in a later event, hence the wait.
        onEdt(view::onCloseAllPalettes);
        assertFalse(shown("Roots"));
        onEdt(view::onOpenAllPalettes);
        await(() -> shown("Roots"));
        type("b");
        // A click on the square root's cell of Roots, as the palette passes it on.
        MathEXPalette palette = PaletteList.getPalette("Roots", null);
        // Searched again until the palette has been drawn.
        int[][] found = new int[1][];
        // Scans the palette in 2-pixel steps on the event thread for a point whose id is sqrt. The
        // hit is kept in found for use after the lambda, and a null result repeats the poll.
        await(() -> (found[0] = call(() -> {
            for (int y = 0; y < palette.getHeight(); y += 2)
                for (int x = 0; x < palette.getWidth(); x += 2)
                    if (palette.getMmlPositionById(x, y).equals("sqrt"))
                        return new int[] { x, y };
            return null;
        })) != null);
        int[] at = found[0];
        onEdt(() -> {
            app.setActiveView(view);
            Component cell = find(palette, MathEXRenderer.class, c -> true);
            // The view is made active first, so the template a button-1 release on the palette's
            // renderer inserts goes into it, wrapping the typed b in a root.
            cell.dispatchEvent(new MouseEvent(cell, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON1_DOWN_MASK, at[0], at[1], 1, false, MouseEvent.BUTTON1));
        });
        assertEquals(MATH + "(root (ci b)))", zed());
        onEdt(() -> {
            app.setActiveView(view);
            // The Math menu's second item adds a minus term holding an empty box.
            menu(app.getFrameMenu(), "Math").getItem(1).doClick();
        });
        assertEquals(MATH + "(plus (root (ci b)) (minus (box))))", zed());
    }

    @Test
    @Order(18)
    void arrangesTheWindowsAndShowsAboutAndTheGuide() throws Exception
    {
        // Cascade gives the first two frames equal sizes in different places; Tile then moves the
        // first away from its cascade bounds.
        onEdt(app::onWindowCascade);
        Rectangle first = ((MathEXView) app.getNthView(0)).getChildFrame().getBounds();
        Rectangle second = ((MathEXView) app.getNthView(1)).getChildFrame().getBounds();
        assertNotEquals(first.getLocation(), second.getLocation());
        assertEquals(first.getSize(), second.getSize());
        onEdt(app::onWindowTile);
        assertNotEquals(first, ((MathEXView) app.getNthView(0)).getChildFrame().getBounds());
        // Activation arrives in a later event. About closes through its own doClose, and the guide
        // command set in the properties must create guide-read.
        onEdt(app::onWindowActive1);
        await(() -> app.getActiveView() == app.getNthView(0));
        assertTrue(app.onSelectWindowActive1());
        withDialogs(app::onHelpAbout, dialog -> ((AboutDialog) dialog).doClose());
        app.onHelpUsers();
        await(() -> Files.exists(home.resolve("guide-read")));
    }

    @Test
    @Order(19)
    void cascadeAndTileKeepTheActiveDocumentInFront() throws Exception
    {
        MathEXView first = (MathEXView) app.getNthView(0);
        onEdt(app::onWindowActive1);
        // After each arrangement, the empty onEdt lets the events it queued run before the check
        // that the first view is still active and selected.
        await(() -> app.getActiveView() == first && first.getChildFrame().isSelected());
        for (Runnable arrange : new Runnable[] { app::onWindowCascade, app::onWindowTile }) {
            onEdt(arrange);
            onEdt(() -> {});
            assertEquals(first, app.getActiveView());
            assertTrue(first.getChildFrame().isSelected());
        }
    }

    @Test
    @Order(20)
    void closesAsksAboutModifiedDocumentsAndExitSavesTheSettings() throws Exception
    {
        boolean[] answer = new boolean[1];
        // Cancel on the save-all prompt makes onSaveAllModified return false.
        withDialogs(() -> answer[0] = app.onSaveAllModified(), dialog -> press(dialog, UIManager.getString("OptionPane.cancelButtonText")));
        assertFalse(answer[0]);
        int count = app.getCountView();
        // in the close's own event, after the focus that the cancelled dialog handed back
        withDialogs(() -> {
            view.onSetFocus(null);
            app.onFileClose();
        }, dialog -> press(dialog, UIManager.getString("OptionPane.noButtonText")));
        assertEquals(count - 1, app.getCountView());
        // Clearing every modified flag lets Close All close all views without a prompt, which
        // brings the app menu back.
        for (int i = 0; i < app.getCountView(); i++)
            app.getNthView(i).getDocument().setModifiedFlag(false);
        onEdt(app::onFileCloseAll);
        assertEquals(0, app.getCountView());
        assertEquals(app.getAppMenu(), app.getMainFrame().getJMenuBar());
        // What Exit runs before System.exit.
        onEdt(() -> app.exitInstance());
        // The settings written on exit must keep Roots shown and the standard toolbar on, with
        // published.mml, the last file saved, as the first recent file by its canonical path.
        String settings = Files.readString(home.resolve(".mathex.properties"));
        assertTrue(settings.contains("editor.palette.Roots.show=true"), settings);
        assertTrue(settings.contains("editor.toolbar.standard=true"), settings);
        assertTrue(settings.contains("mathex.files.file1=" + home.resolve("published.mml").toFile().getCanonicalPath()), settings);
    }
}
