/*
 * Holds a string and a cursor for the text scanners that subclass it; subclasses move the cursor
 * with setPosition and read through getChar and getString.
 */
package com.jallanix.parse;

import com.jallanix.object.XObject;

public class Buffer
{
  private String data = null;
  private int position = 0;

///////////////////////////////////////////////////////////////////////////////
// The constructors are (deliberately) protected!
///////////////////////////////////////////////////////////////////////////////

  protected Buffer()
  {
    XObject.createCount(this);
  }

  protected Buffer(Buffer source)
  {
    // Counts the object once through the no-argument constructor, then shares the source's string
    // and copies its position.
    this();
    this.setData(source.getData());
    this.setPosition(source.getPosition());
  }

  protected Buffer(String string)
  {
    this();
    this.setData(string);
  }

///////////////////////////////////////////////////////////////////////////////
// The accessors are (deliberately) NOT protected.
///////////////////////////////////////////////////////////////////////////////

  public String getData()
  {
    return data;
  }

  public void setData(String string)
  {
    data = string;
  }

  public int getPosition()
  {
    return position;
  }

  public void setPosition(int index)
  {
    position = index;
  }

///////////////////////////////////////////////////////////////////////////////

  public int getLength()
  {
    // Needs data set: a null string makes this throw NullPointerException.
    return data.length();
  }

  public char getChar(int index)
  {
    // Any index outside the string yields (char)0, which the scanning loops treat as end of input.
    if (0 <= index && index < getLength())
      return data.charAt(index);
    else
      return (char)0;
  }

  public String getString(int start)
  {
    return data.substring(start);
  }

  public String getString(int start, int limit)
  {
    return data.substring(start, limit);
  }

}
