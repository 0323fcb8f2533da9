/*
 * Implements UTF-16 surrogate arithmetic on int code points and walks Java strings one code point
 * at a time. The range tests and the split and join formulas work on plain ints. The String
 * overloads add bounds checks, so an out-of-range index gives false rather than an exception.
 * code, prev and next cooperate to step forward or backward over a surrogate pair as one unit, and
 * code reports out-of-range positions as INVALID1, which isInvalid recognises.
 */
package com.jallanix.chars;

public class UTFChar
{
  /**
   * The bounds follow UTF-16: supplementary code points run from 65536 up to 1114112 exclusive.
   * High surrogates occupy 55296–56319 and low surrogates 56320–57343, each carrying 10 bits kept
   * by LOW_MASK.
   */
  private final static int PLANE_START  = 65536;
  private final static int PLANE_LIMIT  = 1114112;
  private final static int HIGH_START   = 55296;
  private final static int HIGH_LIMIT   = 56320;
  private final static int LOW_START    = 56320;
  private final static int LOW_LIMIT    = 57344;
  private final static int LOW_SHIFT    = 10;
  private final static int LOW_MASK     = 1023;
  private final static int INVALID1     = 65535;
  private final static int INVALID2     = 65534;
  
  private UTFChar() {}

  public static boolean isInvalid(int code)
  {
    return  (code == INVALID1 || code == INVALID2);
  }

  public static boolean isSupplementary(int code)
  {
    return ((PLANE_START <= code) && (code < PLANE_LIMIT));
  }

  /**
   * Example: 0x1F600 minus 65536 is 0xF600. Its top bits, 0xF600 >>> 10 = 0x3D, give high 0xD83D,
   * and its low 10 bits, 0x200, give low 0xDE00 in getLowSurrogate. Inputs are not range-checked.
   */
  public static int getHighSurrogate(int code)
  {
    return (((((code - PLANE_START) >>> LOW_SHIFT) + HIGH_START)));
  }

  public static int getLowSurrogate(int code)
  {
    return (((((code - PLANE_START) & LOW_MASK) + LOW_START)));
  }

  public static boolean isHighSurrogate(int code)
  {
    return ((HIGH_START <= code) && (code < HIGH_LIMIT));
  }

  public static boolean isLowSurrogate(int code)
  {
    return ((LOW_START <= code) && (code < LOW_LIMIT));
  }  

  public static boolean isSurrogatePair(int highCode, int lowCode)
  {
    return (isHighSurrogate(highCode) && isLowSurrogate(lowCode));
  }

  public static int getSurrogateValue(int highCode, int lowCode)
  {
    // Reverses the split: (0xD83D − 55296) << 10 is 0xF400, plus (0xDE00 − 56320) = 0x200, plus
    // 65536 gives 0x1F600 again.
    return (((highCode - HIGH_START) << LOW_SHIFT) + (lowCode - LOW_START) + PLANE_START);
  }

  public static boolean isHighSurrogate(String str, int index)
  {
    return (0 <= index && index < str.length() && isHighSurrogate(str.charAt(index)));
  }

  public static boolean isLowSurrogate(String str, int index)
  {
    return (0 <= index && index < str.length() && isLowSurrogate(str.charAt(index)));
  }

  public static boolean isSurrogatePair(String str, int index)
  {
    return (isHighSurrogate(str, index) && isLowSurrogate(str, index + 1));
  }

  public static int getSurrogateValue(String str, int index)
  {
    // Reads index + 1 with no bounds check of its own, so charAt throws past the end. code calls
    // it only after isSurrogatePair succeeds.
    return getSurrogateValue(str.charAt(index), str.charAt(index + 1));
  }

  public static int code(String str, int index)
  {
    // The pair test comes first, so a high surrogate followed by a low one yields the combined
    // value. A lone surrogate falls through and is returned as its raw char value.
    if (isSurrogatePair(str, index)) return getSurrogateValue(str, index);
    if (0 <= index && index < str.length()) return (int)str.charAt(index);
    return INVALID1;
  }

  public static int prev(String str, int index)
  {
    // Looks two units back for a complete pair ending just before index, otherwise steps back one
    // unit. From index 0 the result is -1, which code maps to INVALID1.
    if (isSurrogatePair(str, index-2)) return (index-2);
    else return (index-1);
  }

  public static int next(String str, int index) //returns first index of the next character
  {
    if (isSurrogatePair(str, index)) return (index+2);
    else return (index+1);
  }

  public static int prevCode(String str, int index)
  {
    return code(str, prev(str, index));
  }

  public static int nextCode(String str, int index)
  {
    return code(str, next(str, index));
  }

  public static String toString(int code)
  {
    // Supplementary values become two chars through the surrogate split, and any other value
    // becomes a single char.
    if (isSupplementary(code))
      return ""+((char)getHighSurrogate(code))+((char)getLowSurrogate(code));
    else
      return ""+((char)code);
  }


}
