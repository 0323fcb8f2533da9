package com.jallanix.parse;

public class ExprBuffer extends Buffer
{
///////////////////////////////////////////////////////////////////////////////
// The constructor is (deliberately) protected!
///////////////////////////////////////////////////////////////////////////////

  protected ExprBuffer()
  {
  }

  public ExprBuffer(String string)
  {
    super(string);
  }

///////////////////////////////////////////////////////////////////////////////
// Scan for the next character.
///////////////////////////////////////////////////////////////////////////////

  public void nextComment()
  {
    char ch;
    int pos = this.getPosition();

    while ((ch = this.getChar(pos)) != (char)0)
    {
      if (ch == '\r' || ch == '\n')
        break;
      pos++;
      continue;
    }
    // Stops on the line break itself, leaving it for nextChar to skip as whitespace.
    this.setPosition(pos);
  }

  public char nextChar()
  {
    // Skips whitespace and consumes the first other character, leaving the position just after it.
    // Returns (char)0 at the end. A "//" pair skips to the line end and scans again, recursing
    // once per comment.
    String space = " \t\n\f\r";
    char ch;
    int pos = this.getPosition();

    while ((ch = this.getChar(pos)) != (char)0)
    {
      pos++;
      if (space.indexOf(ch) == -1)
        break;
      continue;
    }
    this.setPosition(pos);
    if (this.getChar(pos - 1) == '/' && this.getChar(pos) == '/')
    {
      this.nextComment();
      return this.nextChar();
    }
    else
    {
      return ch;
    }
  }

///////////////////////////////////////////////////////////////////////////////
// Scan for the next token.
///////////////////////////////////////////////////////////////////////////////

  public String nextToken()
  {
    String space = " ()\t\n\f\r";
    char ch;
    int pos = this.getPosition();
    // The token starts one before the position, so it includes the character nextChar just
    // consumed. With "abc def", after nextChar returned 'a', this returns "abc" and stops at the
    // space. The position must be at least 1.
    int off = pos - 1;

    while ((ch = this.getChar(pos)) != (char)0)
    {
      if (space.indexOf(ch) != -1)
        break;
      pos++;
      continue;
    }
    this.setPosition(pos);
    return this.getString(off, pos);
  }

///////////////////////////////////////////////////////////////////////////////
// Scan for the next string.
///////////////////////////////////////////////////////////////////////////////

  public String nextString()
  {
    char ch;
    int pos = this.getPosition();
    int off = pos;
    // The opening quote is the character nextChar consumed. The position ends after the closing
    // quote.
    char quote = this.getChar(pos - 1);

    while ((ch = this.getChar(pos)) != (char)0)
    {
      pos++;
      if (ch == quote)
        break;
      continue;
    }
    this.setPosition(pos);
    return this.getString(off, ch == quote ? pos - 1 : pos);
  }

///////////////////////////////////////////////////////////////////////////////
// Scan for the next namespace.
///////////////////////////////////////////////////////////////////////////////

  public String nextNamespace()
  {
    String space = " ()\t\n\f\r";
    char ch;
    int pos = this.getPosition();
    int off = pos;

    while ((ch = this.getChar(pos)) != (char)0)
    {
      // Needs a character after the brace, and skips that character along with the brace. "ns}:x"
      // returns "ns" and leaves the position on 'x'; "}x" returns "", the global namespace, as
      // printed for global names such as {}layout. Otherwise the result is null and the position
      // does not move.
      if (ch == '}' && off <= pos && pos + 1 < this.getLength())
      {
        this.setPosition(pos + 2);
        return this.getString(off, pos);
      }
      if (space.indexOf(ch) != -1)
        break;
      pos++;
      continue;
    }
    return null;
  }

}
