/*
 * Wraps a byte array with a cursor and builds on it a variable-length encoding in the style of
 * UTF-8 for integers. saveInt and loadInt go through saveByte and loadByte, which advance the
 * shared position and leave bounds checks to setValue and getValue. destroy swaps in a shared
 * empty sentinel array and reports to XObject; after that, the asserting accessors fail when
 * assertions are enabled.
 */
package com.jallanix.parse;

import com.jallanix.object.XObject;
import com.jallanix.types.XInteger;

public class ByteBuffer 
{
  /**
   * Shared marker; invalid() tests identity against it, so a caller's own empty array does not
   * count as destroyed.
   */
  static final private byte[] invalid = new byte[0];
  private byte[] data = null;
  private int position = 0;

///////////////////////////////////////////////////////////////////////////////
// The constructors are (deliberately) NOT protected.
///////////////////////////////////////////////////////////////////////////////

  public ByteBuffer()
  {
    XObject.createCount(this);
  }

  public ByteBuffer(ByteBuffer source)
  {
    this();
    // Shares the source's array rather than copying it, and leaves the position at 0.
    this.setData(source.getData());
  }

  public ByteBuffer(byte[] array)
  {
    this();
    this.setData(array);
  }

///////////////////////////////////////////////////////////////////////////////
// Standard methods (destroy/copy/invalid/equal).
///////////////////////////////////////////////////////////////////////////////

  public ByteBuffer copy()
  {
    return new ByteBuffer(this);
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

  public boolean equal(ByteBuffer other)
  {
    if (other == null)
      return false;
    // Compares array identity, not contents: a copy equals its source, but two buffers over equal
    // yet separate arrays do not.
    return this.getData() == other.getData();
  }

///////////////////////////////////////////////////////////////////////////////

  public String toString()
  {
    byte[] array = this.getData();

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
// The accessors are (deliberately) NOT protected.
// Don't use this (raw) byte array on the outside.
///////////////////////////////////////////////////////////////////////////////

  public byte[] getData()
  {
    assert !invalid();
    return data;
  }

  public void setData(byte[] array)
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
    // An unset array reads as length 0, so more() is false on a fresh buffer.
    if (data == null)
      return 0;
    else
      return data.length;
  }

  public byte getValue(int index)
  {
    if (0 <= index && index < this.getLength())
      return data[index];
    else
      return 0;
  }

  public void setValue(int index, byte value)
  {
    if (0 <= index && index < this.getLength())
      data[index] = value;
  }

///////////////////////////////////////////////////////////////////////////////
// Decode a UTF-8 code in the byte buffer.
///////////////////////////////////////////////////////////////////////////////

  public boolean more()
  {
    return (this.getPosition() < this.getLength());
  }

  public void done()
  {
    this.setPosition(this.getLength());
  }

  public byte loadByte()
  {
    int offset = this.getPosition();

    // The position advances even past the end, where getValue returns 0; loadInt checks more()
    // first.
    this.setPosition(offset + 1);
    return this.getValue(offset);
  }

  public void saveByte(int value)
  {
    int offset = this.getPosition();

    // Out-of-range writes are dropped by setValue, but the position still advances, so the array
    // must be sized for the encoded output beforehand.
    this.setPosition(offset + 1);
    this.setValue(offset, (byte)value);
  }

  public int loadInt()
  {
    int result = 0;

    if (this.more())
      result = this.loadByte();

    if ((result & XInteger.bit(7)) == 0)
    {
      // ASCII character - no conversion is required.
    }
    else
    {
      int count = 0;

      // Each shift brings the next bit of the lead byte into the tested place, so count ends as
      // the number of leading one bits; the loop below then reads at most count - 1 more bytes.
      while ((result & XInteger.bit(7)) != 0)
      {
        result = (result << 1);
        count++;
      }
      result = (result & XInteger.bits(8)) >> count;

      for (int index = 1; index < count && this.more(); index++)
      {
        byte extra = this.loadByte();

        // Continuation bytes must have the form 10xxxxxx: 0xA9 masks to 0x80 and is taken, while
        // 0x41 masks to 0x40 and stops decoding.
        if ((extra & 0xc0) == (1 << 7))
        {
          result = XInteger.put6(result, extra);
        }
        else
        {
          // A bad continuation byte abandons the rest of the buffer by moving to the end, and the
          // bits gathered so far are returned.
          this.done();
          return result;
        }
      }
    }

    return result;
  }

///////////////////////////////////////////////////////////////////////////////
// Encode a UTF-8 code in the byte buffer.
///////////////////////////////////////////////////////////////////////////////

  public void saveInt(int extra)
  {
    // Takes the first range that holds the value; the lead byte's prefix (0xc0, 0xe0, 0xf0, 0xf8,
    // 0xfc) tells the decoder the sequence length, and each following byte is 0x80 plus a six-bit
    // group, with group indexes counting down to 0.
    if (extra < XInteger.bit(7)) // 7 bits
    {
      this.saveByte(extra);
    }
    else if (extra < XInteger.bit(11)) // 5 + 6 bits
    {
      this.saveByte(0xc0 + XInteger.get6(extra, 1));
      this.saveByte(0x80 + XInteger.get6(extra, 0));
    }
    else if (extra < XInteger.bit(16)) // 4 + 6 + 6 bits
    {
      this.saveByte(0xe0 + XInteger.get6(extra, 2));
      this.saveByte(0x80 + XInteger.get6(extra, 1));
      this.saveByte(0x80 + XInteger.get6(extra, 0));
    }
    else if (extra < XInteger.bit(21)) // 3 + 6 + 6 + 6 bits
    {
      this.saveByte(0xf0 + XInteger.get6(extra, 3));
      this.saveByte(0x80 + XInteger.get6(extra, 2));
      this.saveByte(0x80 + XInteger.get6(extra, 1));
      this.saveByte(0x80 + XInteger.get6(extra, 0));
    }
    else if (extra < XInteger.bit(26)) // 2 + 6 + 6 + 6 + 6 bits
    {
      this.saveByte(0xf8 + XInteger.get6(extra, 4));
      this.saveByte(0x80 + XInteger.get6(extra, 3));
      this.saveByte(0x80 + XInteger.get6(extra, 2));
      this.saveByte(0x80 + XInteger.get6(extra, 1));
      this.saveByte(0x80 + XInteger.get6(extra, 0));
    }
    else if (extra < XInteger.bit(31)) // 1 + 6 + 6 + 6 + 6 + 6 bits
    {
      this.saveByte(0xfc + XInteger.get6(extra, 5));
      this.saveByte(0x80 + XInteger.get6(extra, 4));
      this.saveByte(0x80 + XInteger.get6(extra, 3));
      this.saveByte(0x80 + XInteger.get6(extra, 2));
      this.saveByte(0x80 + XInteger.get6(extra, 1));
      this.saveByte(0x80 + XInteger.get6(extra, 0));
    }
  }

}
