/*
 * Assigns small integer offsets to symbols and looks them up again by offset. Slot 0 of the list
 * holds a private symbol made in the constructor. addSymbol uses that symbol as a property key on
 * each added symbol to record its offset, so adding the same symbol twice returns the same number.
 */
package com.jallanix.parse;

import com.jallanix.object.XObject;
import com.jallanix.types.XList;
import com.jallanix.types.XSymbol;

public class SymbolBuffer
{
  private XList symbols = new XList();

///////////////////////////////////////////////////////////////////////////////
// The constructor is (deliberately) NOT protected.
///////////////////////////////////////////////////////////////////////////////

  public SymbolBuffer()
  {
    // create a new "dummy" symbol.
    int index = XObject.createCount(this);
    // Named from the creation count, for example SymbolBuffer0 for the first counted object.
    this.addTail(new XSymbol(new StringBuffer().append("SymbolBuffer").append(index).toString()));
  }

///////////////////////////////////////////////////////////////////////////////
// The accessors are (deliberately) NOT public.
///////////////////////////////////////////////////////////////////////////////

  private int getLength()
  {
    return symbols.getCount();
  }

  private XSymbol getNth(int offset)
  {
    return (XSymbol)symbols.getNth(offset);
  }

  private void addTail(XSymbol element)
  {
    symbols.addTail(element);
  }

///////////////////////////////////////////////////////////////////////////////
// Standard methods (destroy/invalid).
///////////////////////////////////////////////////////////////////////////////

  public void destroy()
  {
    this.getNth(0).destroy();
    symbols.destroy();
    XObject.destroyCount(this);
  }

  public boolean invalid()
  {
    return symbols.invalid();
  }

///////////////////////////////////////////////////////////////////////////////
// The accessors are (deliberately) public.
///////////////////////////////////////////////////////////////////////////////

  public XSymbol getSymbol(int offset)
  {
    // Offset 0 is the key symbol and yields null, as do offsets past the end.
    if (0 < offset && offset < this.getLength())
      return this.getNth(offset);
    else
      return null;
  }

  public int addSymbol(XSymbol element)
  {
    XSymbol index = this.getNth(0);

    if (element == null)
      return 0;
    int offset = element.getPropertyValue(index);
    // A nonzero value means the symbol was already added; zero can mean absent because real
    // symbols start at offset 1.
    if (offset != 0)
      return offset;
    offset = this.getLength();
    element.setPropertyValue(index, offset);
    this.addTail(element);
    return offset;
  }

}
