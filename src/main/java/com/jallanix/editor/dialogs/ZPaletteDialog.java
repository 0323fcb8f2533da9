/*
 * Hosts a MathEXPalette in a non-focusable, non-resizable dialog whose visibility follows the
 * palette's own. The dialog listens to the palette and packs and shows itself, or hides itself,
 * when the palette is shown or hidden. The factory takes the parent frame from the active view
 * when one exists, otherwise from the application. Closing the dialog only hides the palette,
 * which then hides the dialog through the same listener.
 */
package com.jallanix.editor.dialogs;

import com.jallanix.colors.ColorSymbol;
import com.jallanix.common.dialogs.GenDialog;
import com.jallanix.editor.component.MathEXPalette;
import com.jallanix.editor.generic.ZGenApp;
import com.jallanix.editor.generic.ZGenView;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.Box;

/**
 A dialog window for Palettes.
 */

public class ZPaletteDialog  extends GenDialog implements ComponentListener	{

	  //* Constant Fields *//

	private static final long serialVersionUID = 1L;

	  //* Instance Fields *//

	private MathEXPalette palette = null;

	  //* Constructors *//

	/**
	 Create a dialog for a palette
	 @param palette is the palette shown in the dialog
	 */
	public static ZPaletteDialog createPaletteDialog(final MathEXPalette palette) {
		final Frame frame = ZPaletteDialog.getParentFrame();
		return new ZPaletteDialog(palette, frame);
	}

	/**
	 Constructor for a dialog
	 @param palette is the palette shown in the dialog
	 @param parent is the document frame
	 */
	private ZPaletteDialog(final MathEXPalette palette, final Frame parent) {
		super(parent);
		// The palette must be set before createDialog, because the content pane places it and
		// reads its background attribute.
		setPalette(palette);
		createDialog();
	}

	//* Palette Methods *//

	/**
	 Create the dialogs.
	 */
	private void createDialog() {
		// The window never takes keyboard focus, leaving focus with the window that had it.
		this.setFocusableWindowState(false);
		this.setResizable(false);
		this.setVisible(false);
		this.createContentPane();
	}

	private static Frame getParentFrame() {
		final ZGenView activeView = (ZGenView)ZGenApp.getTheApp().getActiveView();
		return (activeView != null)? activeView.getParentFrame(): ZGenApp.getTheApp().getParentFrame();
	}

	private void createContentPane() {
		// The top strut only sets a minimum width: 128 with Aqua enabled, otherwise 118. Glue on
		// both sides centres the palette.
		final int inset = (ZGenApp.getTheApp().onEnableAqua())? 128: 118;
		final Box area = Box.createVerticalBox();
		area.add(Box.createHorizontalStrut(inset));
		final Box layout = Box.createHorizontalBox();
		area.add(layout);
		layout.add(Box.createHorizontalGlue());
		layout.add(this.getPalette());
		layout.add(Box.createHorizontalGlue());
		this.setBackground(ColorSymbol.parseColorValue(this.getPalette().getPaletteAttribute("background")));
		this.setContentPane(area);
	}

	private MathEXPalette getPalette() {
        return palette;
	}

	private void setPalette(final MathEXPalette palette) {
        this.palette = palette;
        this.palette.addComponentListener(this);
	}

	  //* Dialog Methods *//

	public void doClose() {
		this.getPalette().setVisible(false);
	}

	public boolean isFocused() {
		return true;
	}

	public Component getFocusOwner() {
		return null;
	}

	  //* Component Methods *//

	public void componentHidden(final ComponentEvent e) {
		this.setVisible(false);
	}

	public void componentMoved(ComponentEvent e) {
	}

	public void componentResized(ComponentEvent e) {
	}

	public void componentShown(ComponentEvent e) {
		// Capping the maximum size at the preferred size keeps the glue from stretching the
		// palette before pack sizes the dialog around it.
		this.palette.setMaximumSize(this.palette.getPreferredSize());
		this.pack();
		this.setVisible(true);
	}

}
