/*
 * Wraps an int array with a cursor for sequential reading and writing, one value per slot, and
 * exposes it through the IElement copy, destroy and equality methods. loadInt and saveInt advance
 * the position and rely on getValue and setValue to ignore indexes outside the array. destroy
 * replaces the array with a shared empty sentinel and reports to XObject; after that, the
 * asserting accessors fail when assertions are enabled.
 */
package com.jallanix.parse;

import com.jallanix.object.XObject;
import com.jallanix.types.IElement;

public class IntegerBuffer implements IElement
{
  static final private int[] invalid = new int[0];
  private int[] data = null;
  private int position = 0;

///////////////////////////////////////////////////////////////////////////////
// The constructors are (deliberately) NOT protected.
///////////////////////////////////////////////////////////////////////////////

  public IntegerBuffer()
  {
    XObject.createCount(this);
  }

  public IntegerBuffer(IntegerBuffer source)
  {
    this();
    // The copy shares the source's array and starts at position 0.
    this.setData(source.getData());
  }

  public IntegerBuffer(int[] array)
  {
    this();
    this.setData(array);
  }

///////////////////////////////////////////////////////////////////////////////
// Standard methods (destroy/copy/invalid/equal).
///////////////////////////////////////////////////////////////////////////////

  public IntegerBuffer copy()
  {
    return new IntegerBuffer(this);
  }

  public void destroy()
  {
    this.setData(invalid);
    XObject.destroyCount(this);
  }

  public boolean invalid()
  {
    return (data == invalid);
  }

  public boolean equal(IntegerBuffer other)
  {
    if (other == null)
      return false;
    // Identity comparison of arrays: a buffer and its copy are equal, but two buffers over
    // separately built arrays holding the same values are not.
    return this.getData() == other.getData();
  }

///////////////////////////////////////////////////////////////////////////////

  public String toString()
  {
    int[] array = this.getData();

    if (array == null)
      return "null";
    StringBuffer buffer = new StringBuffer();
    int count = array.length;

    buffer.append("[");
    for (int index = 0; index < count; index++)
    {
      if (index > 0)
        buffer.append(", ");
      buffer.append(array[index]);
    }
    buffer.append("]");
    return buffer.toString();
  }

///////////////////////////////////////////////////////////////////////////////
// Element methods (destroy/copy/equal).
///////////////////////////////////////////////////////////////////////////////

  public IElement copyElement()
  {
    // Element copies share the array with this buffer, just as copy() does.
    return this.copy();
  }

  public void destroyElement()
  {
  }

  public boolean equalElement(IElement other)
  {
    // A null or other element type fails the instanceof test and gives false.
    if (other instanceof IntegerBuffer)
      return this.equal((IntegerBuffer)other);
    else 
      return false;
  }

///////////////////////////////////////////////////////////////////////////////
// The accessors are (deliberately) NOT protected.
///////////////////////////////////////////////////////////////////////////////

  public int[] getData()
  {
    assert !invalid();
    return data;
  }

  public void setData(int[] array)
  {
    assert !invalid();
    data = array;
  }

  public int getPosition()
  {
    assert !invalid();
    return position;
  }

  public void setPosition(int index)
  {
    assert !invalid();
    position = index;
  }

///////////////////////////////////////////////////////////////////////////////

  public int getLength()
  {
    assert !invalid();
    // An unset array reads as length 0, so a fresh buffer has no data for more() and ignores every
    // setValue.
    if (data == null)
      return 0;
    else
      return data.length;
  }

  public int getValue(int index)
  {
    if (0 <= index && index < this.getLength())
      return data[index];
    else
      return 0;
  }

  public void setValue(int index, int value)
  {
    if (0 <= index && index < this.getLength())
      data[index] = value;
  }

///////////////////////////////////////////////////////////////////////////////
// Load/save an Integer in the buffer.
///////////////////////////////////////////////////////////////////////////////

  public boolean more()
  {
    return (this.getPosition() < this.getLength());
  }

  public void done()
  {
    this.setPosition(this.getLength());
  }

  public int loadInt()
  {
    int offset = this.getPosition();

    // Reading past the end still advances the position and returns 0, so callers check more()
    // first.
    this.setPosition(offset + 1);
    return this.getValue(offset);
  }

  public void saveInt(int value)
  {
    int offset = this.getPosition();

    // A write past the end is dropped but still advances the position.
    this.setPosition(offset + 1);
    this.setValue(offset, value);
  }

}
