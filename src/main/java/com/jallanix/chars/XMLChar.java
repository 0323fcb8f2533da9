package com.jallanix.chars;

/**
   This class defines the math xml character sets and special xml character
   sets for the math xml control language.
**/
public class XMLChar {

private static final int ASCII_START = 0x20;
private static final int ASCII_LIMIT = 0x7f;
private static final int QUICK_LIMIT = 0x80;

// These values are the indice to the start and end of different character ranges.
private static final int DIGIT_START = 0x30;
private static final int DIGIT_LIMIT = 0x3a;
private static final int UPPER_START = 0x41;
private static final int UPPER_LIMIT = 0x5b;
private static final int LOWER_START = 0x61;
private static final int LOWER_LIMIT = 0x7b;
private static final int UTF_START   = 0xd800;
private static final int UTF_LIMIT   = 0xe000;
private static final int XML_LIMIT   = 0x110000;


private XMLChar() {}


/**
   Checks if the unicode character value is less than the constant
   <tt>ASCII_LIMIT (0x7f)</tt>.
   @param ch the unicode character.
   @return true if the unicode character is ascii.
**/
public static boolean isXmlAscii(int ch) {
  return (ch < ASCII_LIMIT);
}


/**
   Checks if the unicode character value is less than the constant
   <tt>QUICK_LIMIT (0x80)</tt>.
   @param ch the unicode character.
   @return true if the unicode character is less than the constant.
**/
public static boolean isXmlQuick(int ch) {
  return (ch < QUICK_LIMIT);
}


/**
   Checks if the unicode character is white space.
   @param ch the unicode character.
   @return true if the unicode character is white space.
**/
public static boolean isXmlSpace(int ch) {
  if (ch < ASCII_START) return true;
  if (ch < ASCII_LIMIT) return false;
  if (ch < 0xa0) return true;
  if (ch == 0xad) return true;
  if (0x2000 <= ch && ch <= 0x200f) return true;
  if (0x2028 <= ch && ch <= 0x202f) return true;
  if (0x205f <= ch && ch <= 0x2064) return true;
  if (0x206a <= ch && ch <= 0x206f) return true;
  if (ch == 0xfeff) return true;
  return false;
}


/**
   Checks if the unicode character is below the limit <tt>XML_LIMIT</tt>.
   @param ch the unicode character.
   @return true if the unicode character is below the limit.
**/
public static boolean isXmlChar(int ch) {
  if (ch < UTF_START) return true;
  if (ch < UTF_LIMIT) return false;
  if (UTFChar.isInvalid(ch)) return false;
  return (ch < XML_LIMIT);
}


/**
   Checks if the unicode character is part of a XML name: letter, digit,
   '.', '-', '_', ':', combining-character or extender.
   @param ch the unicode character.
   @return true if the unicode character is part of a XML name.
**/
public static boolean isXmlNameChar(int ch) {

  if (ch == '.' || ch == '-' || ch == '_' || ch == ':') {
    return true;
  }
  if (isXmlLetter(ch)) {
    return true;
  }
  if (isXmlDigit(ch)) {
    return true;
  }
  if (isXmlQuick(ch)) {
    return false;
  }
  if (isXmlCombiner(ch) || isXmlExtender(ch)) {
    return true;
  }

  return false;
}


/**
   Checks if the unicode character is a XML name start: letter, '_', or
   ':'.
   @param ch the unicode character.
   @return true if the unicode character is a XML name start.
**/
public static boolean isXmlNameStart(int ch) {
  return (isXmlLetter(ch) || ch == '_' || ch == ':');
}


/**
   Checks if the unicode character is a XML letter.
   @param ch the unicode character.
   @return true if the unicode character is a XML letter.
**/
public static boolean isXmlLetter(int ch) {
  if (UPPER_START <= ch && ch < UPPER_LIMIT) {
    return true;
  }
  if (LOWER_START <= ch && ch < LOWER_LIMIT) {
    return true;
  }
  if (isXmlQuick(ch)) {
    return false;
  }
  return true;
}


/**
   Checks if the unicode character is a combiner. 
   @param ch the unicode character.
   @return true if the unicode character is a combiner.
**/
public static boolean isXmlCombiner(int ch) {  /* TODO */
  if (isXmlQuick(ch)) {
    return false;
  }
  return true;
}


/**
   Checks if the unicode character is a digit. 
   @param ch the unicode character.
   @return true if the unicode character is a digit.
**/
public static boolean isXmlDigit(int ch) {  /* TODO */
  if (DIGIT_START <= ch && ch < DIGIT_LIMIT) {
    return true;
  }
  if (isXmlQuick(ch)) {
    return false;
  }
  return true;
}


/**
   Checks if the unicode character is an extender. 
   @param ch the unicode character.
   @return true if the unicode character is an extender.
**/
public static boolean isXmlExtender(int ch) {  /* TODO */
  if (isXmlQuick(ch)) {
    return false;
  }
  return true;
}


/**
   Checks if the unicode character is a XML namespace name start (i.e. 
   either a letter or an underscore).
   @param ch the unicode character.
   @return true if the unicode character is a XML namespace name start
     (i.e. either a letter or an underscore).
**/
public static boolean isXmlnsNameStart(int ch) {
  return (isXmlLetter(ch) || ch == '_');
}


/**
   Checks if the unicode character is part of a XML namespace name: letter,
   digit, '.', '-', '_', combining-character or extender.
   @param ch the unicode character.
   @return true if the unicode character is part of a XML namespace name.
**/
public static boolean isXmlnsNameChar(int ch) {  /* TODO */
  if (ch == '.' || ch == '-' || ch == '_') {
    return true;
  }
  if (isXmlLetter(ch)) {
    return true;
  }
  if (isXmlDigit(ch)) {
    return true;
  }
  if (isXmlQuick(ch)) {
    return false;
  }
  if (isXmlCombiner(ch) || isXmlExtender(ch)) {
    return true;
  }
  return false;
}


/**
   Check if the XML <tt>String</tt> name is a global doc name, i.e. its
   first character is not a XML namespace name start.
   @param name the XML <tt>String</tt> name.
   @return true if the XML <tt>String</tt> name is a global doc name.
**/
public static boolean isGlobalName(String name) {
  int ch = name.charAt(0);
  if (isXmlnsNameStart(ch)) return false;
  return true;
}


}
