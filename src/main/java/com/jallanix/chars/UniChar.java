package com.jallanix.chars;

/**
   This class represents character information for Unicode characters.  Methods
   take an <tt>int</tt> value rather than a <tt>char</tt> or
   <tt>char</tt>-array since a Unicode character can be a 4-bit UTF-8
   sequence.  Furthermore, many characters in the Unicode character space are
   undefined.  These undefined characters can be normalized to the replacement
   character value.
**/
public class UniChar {

/**
   The space character.
**/
public static final int SPACE = 0;

/**
   The overlay attachment.
**/
public static final int OVERLAY =  1;

/**
   The below left attached atachment.
**/
public static final int BELOW_LEFT_ATTACHED = 200;

/**
   The below attached atachment.
**/
public static final int BELOW_ATTACHED = 202;

/**
   The below right attached atachment.
**/
public static final int BELOW_RIGHT_ATTACHED = 204;

/**
   The above left attached atachment.
**/
public static final int ABOVE_LEFT_ATTACHED = 212;

/**
   The above attached atachment.
**/
public static final int ABOVE_ATTACHED = 214;

/**
   The above right attached atachment.
**/
public static final int ABOVE_RIGHT_ATTACHED = 216;

/**
   The below left atachment.
**/
public static final int BELOW_LEFT = 218;

/**
   The below atachment.
**/
public static final int BELOW = 220;

/**
   The below right atachment.
**/
public static final int BELOW_RIGHT = 222;

/**
   The above left atachment.
**/
public static final int ABOVE_LEFT =  228;

/**
   The above atachment.
**/
public static final int ABOVE = 230;

/**
   The above right atachment.
**/
public static final int ABOVE_RIGHT = 232;

/**
   The below double atachment.
**/
public static final int BELOW_DOUBLE = 233;

/**
   The above double atachment.
**/
public static final int ABOVE_DOUBLE = 234;

private static final int PRIVATE_START = 0xe000;
private static final int PRIVATE_LIMIT = 0xf900;
private static final int PRIVATE_15_START = 0xf0000;
private static final int PRIVATE_15_LIMIT = 0xffffe;
private static final int PRIVATE_16_START = 0x100000;
private static final int PRIVATE_16_LIMIT = 0x10fffe;

private static final int MATH_START = 0x1d400;
private static final int MATH_LIMIT = 0x1d800;
private static final int MATH_SHIFT = 0xf000;

private static final int DOTTED_CIRCLE = 0x25cc;
private static final int REPLACEMENT = 0xfffd;
private static final int INVALID = 0xffff;


private UniChar() {}


// Binary search for ch in a sorted character table; returns its index or -1.
private static int findCharacter(String s, int ch) {

  char c = s.charAt(0);
  if (ch < c) return -1;

  int i = 0;
  int min = 0;
  int max = s.length();

  while (ch != c) {
    i = (min+max)/2;
    if (i == min) return -1;
    c = s.charAt(i);
    if (ch < c) max = i;
    if (ch > c) min = i;
  }

  return i;
}


/**
   Returns true if the Unicode character has no standard
   representation.  Private-use characters are composite letters, symbols,
   digraphs, ligatures, etc.
   @param ch the Unicode character.
   @return true if the Unicode character has no standard representation.
**/
public static boolean isPrivateUse(int ch) {
  if (ch < PRIVATE_START) return false;
  if (ch < PRIVATE_LIMIT) return true;
  if (ch < PRIVATE_15_START) return false;
  if (ch < PRIVATE_15_LIMIT) return true;
  if (ch < PRIVATE_16_START) return false;
  if (ch < PRIVATE_16_LIMIT) return true;
  return false;
}


/**
   Returns true if the Unicode character is a math alphanumeric
   (Unicode character numbers between 0x1d400 and 0x1d800).
   @param ch the Unicode character.
   @return true if the Unicode character is a math alphanumeric.
**/
public static boolean isMathAlpha(int ch) {
  return (MATH_START <= ch && ch < MATH_LIMIT);
}


/**
   Returns the Unicode character code near the private use area.  Since
   most System fonts do not have mathematical math character sequences,
   math characters are mapped to a location close to the private Unicode
   character space (private use area = 0xe000 to 0xf900).  This mapping
   can be changed to <i>exactly</i> match the true Unicode character space
   when mathematical fonts are more widely used.
   @param ch the Unicode character (between 0x1d400 to 0x1d800).
   @return the shifted character in the Unicode character space.
**/
public static int toMathAlpha(int ch) {
  if (isMathAlpha(ch)) return ch-MATH_SHIFT;
  return ch;
}


/**
   Returns true if the Unicode character is full or even partially unknown.
   Certain glyphs in the Unicode space are not defined.  The can be
   normalized to the replacement character.  If the characters are later
   defined then they may be removed from this list.
   @param ch the Unicode character.
   @return true if the Unicode character is full or even partially unknown.
**/
public static boolean isUndefinedCharacter(int ch) {
  if (XMLChar.isXmlQuick(ch)) return false;
  if (isPrivateUse(ch)) return false;
  if (isMathAlpha(ch)) ch = toMathAlpha(ch);
  return (findCharacter(UniData.undefined, ch) != -1);
}


/**
   Returns true if the Unicode character is a combining mark character.
   Combining mark characters are modifiers that attach to other
   characters such as an overline attachment.  These characters are not
   spacing characters, but are used to defined spacing characters.
   @param ch the Unicode character.
   @return true if the Unicode character is a combining mark character.
**/
public static boolean isCombiningCharacter(int ch) {
  if (XMLChar.isXmlQuick(ch)) return false;
  return (findCharacter(UniData.combining, ch) != -1);
}


/**
   Returns the combining class for the specified Unicode character.  This
   function returns 0 if the character is not a combining character.  The
   combining class values sort the parts of composition sequences.
   @param ch the Unicode character.
   @return the combining class for the specified Unicode character, or 0
     if not a combining character.
**/
public static int getCombiningCharacterClass(int ch) {
  if (XMLChar.isXmlQuick(ch)) return SPACE;
  int i = findCharacter(UniData.combining, ch);
  if (i == -1) return SPACE;
  return UniData.combiningClass.charAt(i);
}


/**
   Returns true if the Unicode character is the essential part of a
   composed character sequences.  Composed character sequences are
   sequences of composition parts such as A-OVERLINE (i.e. a A overlined).
   The composed-character part is stored in an array of 1, 2, 3 or 4
   character sequences.
   @param ch the Unicode character.
   @return true if the Unicode character is the essential part of a
     composed character sequences.
**/
public static boolean isComposedCharacter(int ch) {
  if (XMLChar.isXmlQuick(ch)) return false;
  for (int i = 0; i < 4; i++) {
    int j = findCharacter(UniData.decompose[i], ch);
    if (j != -1) return true;
  }
  return false;
}


/**
   Returns the composed character sequence is the essential part of a
   decomposed character sequences.  Composed character sequences are
   sequences of composition parts such as A-OVERLINE (i.e. a A overlined).
   The composed-character part is stored in an array of 1, 2, 3 or 4
   character sequences.
   @param ch the Unicode character.
   @return the composed character sequence is the essential part of a
     decomposed character sequences.
**/
public static String getComposedCharacter(int ch) {
  if (XMLChar.isXmlQuick(ch)) return null;
  for (int i = 0; i < 4; i++) {
    int j = findCharacter(UniData.decompose[i], ch);
    if (j != -1) {
      String s = UniData.decomposeData[i];
      int start = j*(i+1);
      return s.substring(start,start+(i+1));
    }
  }
  return null;
}


/**
   Returns the character offset of the first character before the specified
   character position.  This function will skip all of the combining
   characters.
   @param s the Unicode character string.
   @param i the current character offet.
   @return the character offet of the first character before the specified
     character position.
**/
public static int prev(String s, int i) {
  i = UTFChar.prev(s,i);
  while (i > 0 && isCombiningCharacter(UTFChar.code(s,i))) {
    i = UTFChar.prev(s,i);
  }
  return i;
}


/**
   Returns the character offset of the first character after the specified
   character position.  This function will skip all of the combining
   characters.
   @param s the Unicode character string.
   @param i the current character offet.
   @return the character offet of the first character after the specified
     character position.
**/
public static int next(String s, int i) {
  int len = s.length();
  i = UTFChar.next(s,i);
  while (i < len && isCombiningCharacter(UTFChar.code(s,i))) {
    i = UTFChar.next(s,i);
  }
  return i;
}


/**
   Returns the single character of the string, or <tt>INVALID</tt> if the
   string holds more than one character or only a combining character.
   @param s the Unicode character sequence.
   @return the single character, or <tt>INVALID</tt> if none exists.
**/
public static int getSingleCharacter(String s) {
  if (UTFChar.next(s,0) < s.length()) return INVALID;
  int ch = UTFChar.code(s,0);
  if (isCombiningCharacter(ch)) return INVALID;
  return ch;
}


/**
   Returns the base character for a composed character string, or the
   dotted circle character if no base character exists.  Composed
   character sequences are sequences of one or two characters representing
   another character such as A-OVERLINE (i.e. a A overlined).  A dotted
   i or j followed by an above combining mark yields its dotless form.
   @param s the Unicode character sequence.
   @param beg the offset of the character.
   @return the base character for a composed character string, or
     the dotted circle character if no base character exists.
**/
public static int getBaseCharacter(String s, int beg) {

  int ch1 = UTFChar.code(s,beg);
  if (isCombiningCharacter(ch1)) return DOTTED_CIRCLE;
  int ch = ch1;
  if (ch1 == 'i' || ch1 == 0x456) ch = 0x131;
  if (ch1 == 'j' || ch1 == 0x458) ch = 0x237;
  if (ch1 == ch) return ch1;

  int len = s.length();
  int i = UTFChar.next(s,beg);

  while (i < len) {
    int class_0 = getCombiningCharacterClass(UTFChar.code(s,i));
    if (class_0 == SPACE) return ch1;
    if (class_0 == ABOVE) return ch;
    i = UTFChar.next(s,i);
  }

  return ch1;
}


/**
   Returns the character for a distance measurement.  All parameterized and
   delimited compositions require a base character to measure distance or
   range.
   @param s the Unicode character sequence.
   @return the character for a distance measurement.
**/
public static int getStretchCharacter(String s) {
  if (s.length() != 1) return INVALID;
  int ch1 = s.charAt(0);
  String s2 = expandCharacter(ch1);
  int ch2 = ch1;
  if (s2 != null && s2.length() == 1) ch2 = s2.charAt(0);
  if (isPrivateUse(ch2) && !isMathAlpha(ch2+MATH_SHIFT)) {
    return ch2 & 0xfff;
  }
  return ch2;
}


/**
   Returns a string that expands a composed character.  This function
   converts composed characters into decomposed character sequences.
   Undefined characters are the replacement characters.
   Note: only one call is necessary before normalizing expanded strings.
   @param ch the combined Unicode character.
   @return the decomposed character sequence expanded from character.
**/
public static String expandCharacter(int ch) {

  if (XMLChar.isXmlQuick(ch)) return null;

  if (isUndefinedCharacter(ch)) {
    return UTFChar.toString(REPLACEMENT);
  }

  String s = null;

  if (isMathAlpha(ch)) {
    s = UTFChar.toString(toMathAlpha(ch));
  }
  else {
    s = getComposedCharacter(ch);
  }

  return expandString(s);
}


/**
   Returns a string that expands a string containing composed characters.
   This function converts composed characters into decomposed character
   sequences.  Undefined characters are the replacement characters.
   Recursion reduces recursion depth.  Eventually all composed character
   strings will be resolved and the end of recursion reached.
   @param s the Unicode character sequence.
   @return the decomposed Unicode character sequence expanded from character
     sequence.
**/
public static String expandString(String s) {

  String s2 = null;
  if (s == null) return s2;

  int len = s.length();
  int i = 0;

  while (i < len) {
    int ch = UTFChar.code(s,i);
    String s0 = expandCharacter(ch);
    if (s2 != null || s0 != null) {
      if (s2 == null) {
        s2 = s.substring(0,i);
      }
      if (s0 == null) {
        s2 += UTFChar.toString(ch);
      }
      else {
        s2 += s0;
      }
    }
    i = UTFChar.next(s,i);
  }

  if (s2 == null) {
    s2 = s;
  }

  return sortString(s2);
}


/**
   Sorts the decomposed combining characters if they are out of order.
   The combining characters follow the "canonical ordering" of combining
   characters.
   @param s the Unicode character sequence.
   @return the combining characters sorted in canonical order.
**/
public static String sortString(String s) {

  String s2 = null;
  if (s == null) return s2;

  int len = s.length();
  int i = 0;
  int j = 0;

  while (i < len) {
    boolean disordered = false;
    int last_class = 0;
    int k = UTFChar.next(s,i);
    j = k;
    while (j < len) {
      int class_0 = getCombiningCharacterClass(UTFChar.code(s,j));
      if (class_0 == SPACE) break;
      if (last_class > class_0) disordered = true;
      last_class = class_0;
      j = UTFChar.next(s,j);
    }
    if (s2 != null || disordered) {
      if (s2 == null) {
        s2 = s.substring(0,i);
      }
      if (!disordered) {
        s2 += s.substring(i,j);
      }
      else {
        char[] ch = new char[j-k];
        s.getChars(k,j,ch,0);
        for (int a = 1; a < ch.length; a++) {
          for (int b = 0; b < ch.length-a; b++) {
            char c1 = ch[b];
            char c2 = ch[b+1];
            int class1 = getCombiningCharacterClass(c1);
            int class2 = getCombiningCharacterClass(c2);
            if (class1 > class2) {
              ch[b] = ch[b+1];
              ch[b+1] = c1;
            }
          }
        }
        s2 += s.substring(i,k);
        s2 += new String(ch);
      }
    }
    i = j;
  }

  if (s2 == null) {
    s2 = s;
  }

  return s2;
}


/**
   Returns an upper-case hex character representation for the Unicode
   character.
   @param code the Unicode character.
   @return the hex character representation for the Unicode character.
**/
public static String toHexString(int code) {
  String s = Integer.toHexString(code).toUpperCase();
  if (code <     0x10) s = "" + s;
  else if (code < 0x100) s = "" + s;
  else if (code < 0x1000) s = "" + s;
  return s;
}


/**
   Returns the string representation for the Unicode character.
   @param code the Unicode character.
   @return the string representation for the Unicode character.
**/
public static String toString(int code) {
  return "" + toHexString(code);
}


}
