/*
 * Builds a tabbed dialog with one tab per font page and one combo box per character range; each
 * box lists "[Default Font]" followed by that range's fonts. The boxes sit in one flat array in
 * page-then-range order, and doApply walks the same lists in the same order to match each box back
 * to its range. Apply writes the chosen fonts into FontSymbol and redraws the views. Cancel
 * restores the fonts recorded when the tabs were built and the selection captured at construction.
 * Two flags order these steps: changing a combo box enables Apply, and a finished Apply enables
 * Cancel.
 */
package com.jallanix.common.dialogs;

import com.jallanix.chars.UniChar;
import com.jallanix.common.framework.GenApp;
import com.jallanix.common.symbols.FontSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

public class FontDialog extends GenDialog
{
    private static final long serialVersionUID = 1L;

    /**
     * Always the first entry of every combo box; choosing it clears the range's font to null in
     * doApply.
     */
    private static final String defaultFont = "[Default Font]";

    private boolean performApply = false;
    private boolean performCancel = false;

    /**
     * Captured once, before any Apply, so doCancel can put back the selection that held when the
     * dialog opened.
     */
    private XSymbol selectionState = null;
    /**
     * One box per range across all pages, indexed in the order the nested page and range loops
     * visit them.
     */
    private JComboBox boxes[] = null;

    public FontDialog(GenApp genApp)
    {
        super(genApp);
        createDialog();
    }

    private void createDialog() {

        setTitle("Select Fonts");

        setResizable(false);

        selectionState = FontSymbol.getFontSelection();

        // The buttons come back in the order OK, Cancel, Apply, so buttons[2] makes Apply the
        // option pane's initial value.
        Object buttons[] = createOptions();
        JTabbedPane pane = createTabbedPane();
        setContentPane(new JOptionPane(pane,
            JOptionPane.PLAIN_MESSAGE,
            JOptionPane.DEFAULT_OPTION,
            null, buttons, buttons[2]));
    }

    private JTabbedPane createTabbedPane() {

        JTabbedPane pane = new JTabbedPane();

        // The length must equal the number of ranges the nested loops below visit; otherwise bndx
        // runs past the end, or doApply reads a null box.
        boxes = new JComboBox[FontSymbol.getRangeList().getCount()];

        int bndx = 0;

        XList pageList = FontSymbol.getPageList();
        for (XSymbol page = (XSymbol)pageList.getHead();
             page != null;
             page = (XSymbol)pageList.getNext()) {

            String name = FontSymbol.getPageName(page);
            String title = FontSymbol.getPageTitle(page);

            Box thisBox = Box.createHorizontalBox();
            pane.addTab(name, thisBox);

			Box vertBox = Box.createVerticalBox();
			vertBox.add(Box.createVerticalStrut(12));
            thisBox.add(Box.createHorizontalStrut(12));
			thisBox.add(vertBox);
            thisBox.add(Box.createHorizontalStrut(12));

            Box txtBox = Box.createHorizontalBox();
            vertBox.add(txtBox);
            txtBox.add(Box.createHorizontalGlue());
            txtBox.add(new JLabel(title));
            txtBox.add(Box.createHorizontalGlue());

            XList rngeList = FontSymbol.getRangeList(page);
            for (XSymbol rnge = (XSymbol)rngeList.getHead();
                 rnge != null;
                 rnge = (XSymbol)rngeList.getNext()) {

                vertBox.add(Box.createVerticalStrut(12));

                Box horzBox = Box.createHorizontalBox();
                vertBox.add(horzBox);

                int begin = FontSymbol.getRangeStart(rnge);
                int endd = FontSymbol.getRangeLimit(rnge);
                String head = FontSymbol.getRangeTitle(rnge);
                String tail = "    " + UniChar.toString(begin) + " -- " + UniChar.toString(endd);

                horzBox.add(new JLabel(head));
                horzBox.add(Box.createHorizontalGlue());
                horzBox.add(new JLabel(tail));

                XList fontList = FontSymbol.getFontList(rnge);
                // One slot for the default entry plus one per font; for example, three fonts give
                // four names.
                String names[] = new String[1 + fontList.getCount()];

                int indx = 0;
                // Stays 0, the default entry, when the range's current font is null or is not in
                // its list.
                int subt = 0;
                XSymbol defFont = FontSymbol.getFont(rnge);

                names[indx++] = defaultFont;

                XSymbol font = (XSymbol)fontList.getHead();
                while (font != null) {
                    names[indx] = FontSymbol.getFontTitle(font);
                    // The current font is matched by identity; if it is the second font in the
                    // list, indx is 2 and that entry is preselected.
                    if (font == defFont) {
                        subt = indx;
                    }
                    font = (XSymbol)fontList.getNext();
                    ++indx;
                }

                JComboBox comp = new JComboBox<String>(names);
                boxes[bndx++] = comp;
                vertBox.add(comp);

                // Records the font as it was when the dialog opened, so doCancel reverts to that
                // font even after several Applies.
                FontSymbol.setPreviousFont(rnge, defFont);
                // indx below 2 means the range has no fonts besides the default, so the box stays
                // disabled on entry 0.
                if (indx < 2) {
                    comp.setEnabled(false);
                }
                else {
                    // This runs before the listener is added, so preselecting an entry does not
                    // set performApply.
                    comp.setSelectedIndex(subt);
                }

                // Caps the height at 24 so the vertical box does not stretch the combo box when
                // the tab is taller.
                comp.setMaximumSize(new Dimension(1000, 24));
                comp.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent event) {
                        doCombo();
                    }
                });
            }

            vertBox.add(Box.createVerticalStrut(12));
            vertBox.add(Box.createVerticalGlue());
        }

        return pane;
    }

    protected Object[] createOptions()
    {
        final JButton buttOk = new JButton("OK");
        // OK applies and closes, Cancel reverts and closes, and Apply changes fonts but leaves the
        // dialog open.
        buttOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doApply();
                doClose();
            }
        });

        final JButton buttDs = new JButton("Cancel");
        buttDs.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doCancel();
                doClose();
            }
        });

        final JButton buttCl = new JButton("Apply");
        buttCl.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                doApply();
            }
        });

        Object buttons[] = new Object[] { buttOk, buttDs, buttCl };

        return buttons;
    }

    /***
     * Call this exit callback to handle the apply action.
     * We apply this action only if the combo box selection 
     * has chanaged with respect to the current state.
     * The use of the performApply flag is such that the apply
     * operation is only performed at most once; that is, the
     * flag makes this routine a no-op if the above mentioned
     * condition has no been met.
     */
    public void doApply() 
    {
        if (!performApply) {
            /* No-op */
            return;
        }

        int indx = 0;

        XList pageList = FontSymbol.getPageList();
        for (XSymbol page = (XSymbol)pageList.getHead();
             page != null;
             page = (XSymbol)pageList.getNext()) {

            XList rngeList = FontSymbol.getRangeList(page);
            for (XSymbol rnge = (XSymbol)rngeList.getHead();
                 rnge != null;
                 rnge = (XSymbol)rngeList.getNext()) {

                // indx must advance in step with bndx in createTabbedPane, because the array
                // carries no link to its range.
                String name = (String)boxes[indx++].getSelectedItem();

                if (defaultFont != name) {
                    XList fontList = FontSymbol.getFontList(rnge);
                    // The first font whose title matches the selection is used; if none matches,
                    // the range keeps its current font.
                    for (XSymbol font = (XSymbol)fontList.getHead();
                         font != null;
                         font = (XSymbol)fontList.getNext()) {

                        String fontName = FontSymbol.getFontTitle(font);
                        if (fontName == name) {
                            FontSymbol.setFont(rnge, font);
                            break;
                        }
                    }
                }
                else {
                    FontSymbol.setFont(rnge, null);
                }
            }
        }

        FontSymbol.setFontSelection(FontSymbol._selects);

        getGenApp().redrawViews();

        // A second Apply with no new combo change is a no-op, and Cancel now has something to
        // revert.
        performApply = false;
        performCancel = true;
    }

    /***
     * Call this handler as respose to the cancel action. We restore
     * the previous font settings, in effect cancelling all 
     * effets of this dialgo. This is perfomred only after an
     * apply action has been performed; until then the performCancel
     * flag makes this routine a no-op.
     */
    public void doCancel() 
    {
        // Before any Apply nothing has been written to FontSymbol, so Cancel has nothing to undo.
        if (!performCancel) {
            return;
        }

        XList pageList = FontSymbol.getPageList();
        for (XSymbol page = (XSymbol)pageList.getHead();
             page != null;
             page = (XSymbol)pageList.getNext()) {

            XList rngeList = FontSymbol.getRangeList(page);
            for (XSymbol rnge = (XSymbol)rngeList.getHead();
                 rnge != null;
                 rnge = (XSymbol)rngeList.getNext()) {

                FontSymbol.setFont(rnge, FontSymbol.getPreviousFont(rnge));
            }
        }

        FontSymbol.setFontSelection(selectionState);

        getGenApp().redrawViews();
    }

    /***
     * Callback for the combo boxes; 
     * Set the apply flag becasue we have hit a combo box.
     */
    public void doCombo() 
    {
        // Only records that some box fired; doApply then re-reads every box, not just the ones
        // that changed.
        performApply = true;
    }
}
