package com.jallanix.parse;

public class XmlBuffer extends Buffer
{

///////////////////////////////////////////////////////////////////////////////
// The constructor is (deliberately) protected!
///////////////////////////////////////////////////////////////////////////////

  protected XmlBuffer()
  {
  }

  public XmlBuffer(String string)
  {
    super(string);
  }

///////////////////////////////////////////////////////////////////////////////
// Dynamic method invocation.
///////////////////////////////////////////////////////////////////////////////

  public Object invoke(String name)
  {
    // Calls a public no-argument method of this class or a superclass by name. Any failure yields
    // null, as does a void method. A missing or inaccessible method only trips an assertion, and
    // other errors print a stack trace.
    Object[] args = null;
    Object result = null;
    /*
     * The getClass() method is used to get this object's "implementation class".
     * This is a Class object which provides information about this object's class
     * and its superclasses.
     *
     * The getMethod() method is used to determine if this object's implementation
     * class has a method with the specified name and argument typed. If so, it
     * returns an instance of the Method class (otherwise a NoSuchMethodException
     * is thrown. By default, the methods of this class are those actually defined
     * in this class or inherited from its superclasses.
     *
     * The invoke() method is then called on the instance of the Method class, with
     * this object (i.e. this) as the first argument followed by the actual arguments.
     * Here our method takes no arguments and so args is null.
     */
    try
    {
      result = getClass().getMethod(name, null).invoke(this, args);
    }
    catch (java.lang.NoSuchMethodException exception)
    {
      assert (false);
    }
    catch (java.lang.SecurityException exception)
    {
      assert (false);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    return result;
  }

///////////////////////////////////////////////////////////////////////////////
// Match the given text (ignoring case) at the current position.
///////////////////////////////////////////////////////////////////////////////

  public boolean matchData(String data)
  {
    int position = this.getPosition();
    int length = data.length();

    // regionMatches fails rather than throws when the text runs past the end. The position moves
    // only on a match.
    if (this.getData().regionMatches(true, position, data, 0, length))
    {
      this.setPosition(position + length);
      return true;
    }
    else
    {
      return false;
    }
  }

///////////////////////////////////////////////////////////////////////////////
// Scan XML attribute values.
///////////////////////////////////////////////////////////////////////////////

  public boolean scanXmlSpace()
  {
    int index = this.getPosition();
    int start = index;
    int limit = this.getLength();

    while (index < limit && Character.isWhitespace(this.getChar(index)))
      index++;
    this.setPosition(index);
    return (index > start);
  }

  public boolean scanXmlToken()
  {
    this.scanXmlSpace();
    int index = this.getPosition();
    int start = index;
    int limit = this.getLength();

    // A token ends only at whitespace, so "a,b" is one token.
    while (index < limit && !Character.isWhitespace(this.getChar(index)))
      index++;
    this.setPosition(index);
    return (index > start);
  }

  public boolean scanXmlDone()
  {
    // Consumes trailing whitespace and is true only when nothing else is left.
    this.scanXmlSpace();
    int offset = this.getPosition();

    return (offset == this.getLength());
  }

  public boolean scanXmlChar(char data)
  {
    this.scanXmlSpace();
    int index = this.getPosition();
    int start = index;
    int limit = this.getLength();

    // Leading whitespace stays consumed even when the character does not match.
    if (index < limit && this.getChar(index) == data)
      index++;
    this.setPosition(index);
    return (index > start);
  }

  public boolean scanXmlFn(String data)
  {
    this.scanXmlSpace();
    int index = this.getPosition();

    // Whitespace may sit between the name and '('. On failure the position returns to just after
    // the leading whitespace, so "sinh(" does not match "sin".
    if (this.matchData(data) && this.scanXmlChar('('))
    {
      return true;
    }
    else
    {
      this.setPosition(index);
      return false;
    }
  }

  public boolean scanXmlNatural()
  {
    this.scanXmlSpace();
    int index = this.getPosition();
    int start = index;
    int limit = this.getLength();

    // Character.isDigit also accepts non-ASCII Unicode digits.
    while (index < limit && Character.isDigit(this.getChar(index)))
      index++;
    this.setPosition(index);
    return (index > start);
  }

  public boolean scanXmlInteger()
  {
    this.scanXmlSpace();
    int save = this.getPosition();
    if (!this.scanXmlChar('+'))
      this.scanXmlChar('-');

    this.scanXmlSpace();
    int index = this.getPosition();
    int start = index;
    int limit = this.getLength();

    while (index < limit && Character.isDigit(this.getChar(index)))
      index++;
    // A sign without digits is undone. Whitespace between sign and digits is allowed, as in "-
    // 12".
    this.setPosition(index > start ? index : save);
    return (index > start);
  }

  public boolean scanXmlNumber()
  {
    this.scanXmlSpace();
    boolean flag = false;
    int dot = 0;

    int save = this.getPosition();
    // Takes an optional '-' but not '+', then digits with at most one '.'. At least one digit is
    // required, so ".5" and "5." pass and "." is undone.
    this.scanXmlChar('-');
    int index = this.getPosition();
    int limit = this.getLength();

    while (index < limit)
    {
      char data = this.getChar(index);

      if (Character.isDigit(data))
      {
        flag = true;
        index++;
      }
      else if (data == '.' && dot == 0)
      {
        dot = 1;
        index++;
      }
      else
      {
        break;
      }
    }
    this.setPosition(flag ? index : save);
    return flag;
  }

  public boolean scanXmlEnum(String[] token)
  {
    // A null token list returns false without skipping whitespace.
    if (token == null)
      return false;
    this.scanXmlSpace();

    // Tokens are tried from last to first and match case-insensitively as prefixes, so a token
    // must come after any token that is its prefix. "truest" matches "true" and leaves "st".
    for (int index = token.length - 1; index >= 0; index--)
    {
      if (this.matchData(token[index]))
        return true;
    }
    return false;
  }

  public boolean scanXmlBool()
  {
    String[] token = { "true", "false" };

    return this.scanXmlEnum(token);
  }

  public boolean scanXmlColor()
  {
    String[] token = { "black", "silver", "gray", "white", "maroon", "red", "purple", "fuchsia", "green", "lime",
        "olive", "yellow", "navy", "blue", "teal", "aqua" };

    return this.scanXmlEnum(token);
  }

  public boolean scanXmlRGB()
  {
    if (!this.scanXmlChar('#'))
      return false;
    int index = this.getPosition();
    int start = index;
    int limit = this.getLength();

    while (index < limit && Character.digit(this.getChar(index), 16) != -1)
      index++;
    boolean flag = (index - start == 3 || index - start == 6);
    // Anything but exactly 3 or 6 hex digits rejects the whole colour and backs up to the '#', so
    // "#abcd" fails.
    this.setPosition(flag ? index : start - 1);
    return flag;
  }

  public boolean scanXmlUnit()
  {
    String[] token = { "%", "em", "ex", "px", "in", "cm", "mm", "pt", "pc" };

    return this.scanXmlEnum(token);
  }

  public boolean scanXmlSize(String[] token)
  {
    this.scanXmlSpace();
    int save = this.getPosition();
    boolean number = this.scanXmlNumber();
    boolean unit = this.scanXmlEnum(token);

    // If the number or the unit is missing, the position is restored and only text starting with
    // "0" counts as a unitless size. "12px" and "0" pass, while "12" fails.
    if (number && unit)
    {
      return true;
    }
    else
    {
      this.setPosition(save);
      return this.scanXmlEnum(new String[] { "0" });
    }
  }

  public boolean scanXmlSize()
  {
    // Same units as scanXmlUnit.
    String[] unit = { "%", "em", "ex", "px", "in", "cm", "mm", "pt", "pc" };

    return this.scanXmlSize(unit);
  }

}
