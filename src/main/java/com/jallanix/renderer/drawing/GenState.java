/*
 * Saves and restores a GenContext's drawing settings on a stack of symbols, six per saved frame:
 * foreground and background color, font, size, minimum size and pen thickness.
 */
package com.jallanix.renderer.drawing;

import com.jallanix.fonts.FontSymbol;
import com.jallanix.symbols.MmlSymbol;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

class GenState {

    private XList symbols;

    public GenState() { symbols = new XList(); }

    public boolean isEmpty() { return symbols.getCount()==0; }

    private void push(XSymbol sym) {
	symbols.addTail(sym);
    }
    private XSymbol pop() {
	return (XSymbol) symbols.removeTail();
    }
    private XSymbol peek(int pos) {
	return (XSymbol) symbols.getNth(pos);
    }
    
    /**
     * Positions count from the head of the list, so these getters read the first saved frame, not
     * the most recent one.
     */
    public XSymbol getForeColor() { return peek(0); }
    public XSymbol getBackColor() { return peek(1); }
    public XSymbol getFontType()   { return peek(2); }
    public XSymbol getFontSize()   { return peek(3); }
    public XSymbol getMinSize()    { return peek(4); }
    public int getPenThickness()  { return Integer.parseInt(peek(5).getName()); }

    public void saveState(GenContext gc) {
	XSymbol color = gc.getForeColor();
	XSymbol bgcolor = gc.getBackColor();
	XSymbol font = FontSymbol.getFontSymbol(gc);
	XSymbol size = gc.getFontSize();
	XSymbol minsize = gc.getMinSize();
	// Pen thickness is kept as the symbol of its decimal text, so 2 becomes the symbol named "2",
	// and restoreState parses it back.
	XSymbol pen = MmlSymbol.get("" + gc.getPenThickness());
	push(color);
	push(bgcolor);
	push(font);
	push(size);
	push(minsize);
	push(pen);
    }
    /**
     * Pops in the reverse of the push order; each call must follow a matching saveState.
     */
    public void restoreState(GenContext gc) {
	XSymbol pen = pop();
	XSymbol minsize = pop();
	XSymbol size = pop();
	XSymbol font = pop();
	XSymbol bgcolor = pop();
	XSymbol color = pop();
	gc.setPenThickness(Integer.parseInt(pen.getName()));
	gc.setMinSize(minsize);
	gc.setFontSize(size);
	gc.setFontType(FontSymbol.getFontType(font));
	gc.setBackColor(bgcolor);
	gc.setForeColor(color);
    }

}
