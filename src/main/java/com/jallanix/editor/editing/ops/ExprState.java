/*
 * An int snapshot buffer for the undo history; each symbol is written as its index in a
 * SymbolBuffer that copies share, so loadSymbol returns what saveSymbol stored.
 */
package com.jallanix.editor.editing.ops;

import com.jallanix.parse.IntegerBuffer;
import com.jallanix.parse.SymbolBuffer;
import com.jallanix.types.XSymbol;

public class ExprState extends IntegerBuffer {
  private SymbolBuffer symbols=null;

  public ExprState(SymbolBuffer symbols) { setSymbols(symbols); }
  public ExprState(ExprState state) { super(state); setSymbols(state.getSymbols()); }

  private SymbolBuffer getSymbols() { assert invalid()==false; return(symbols); }
  private void setSymbols(SymbolBuffer symbols) { assert invalid()==false; this.symbols=symbols; }

  public ExprState copyState() { return(new ExprState(this)); }

  /**
   * The reference is cleared before the base buffer is destroyed, as setSymbols asserts invalid()
   * is false.
   */
  public void destroy() { setSymbols(null); super.destroy(); }

  public XSymbol loadSymbol() { return(getSymbols().getSymbol(loadInt())); }
  public void saveSymbol(XSymbol s) { saveInt(getSymbols().addSymbol(s)); }
}
