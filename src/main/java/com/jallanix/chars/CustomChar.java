/*
 * Classifies a few fixed private-use code points as custom glyph kinds (stroked, reversed, turned,
 * smashed) and looks up layout rows for the stroked kinds. The is- predicates are plain equality
 * tests, and isCustomChar is true when any of them is. getStrokeInfo turns the stroked code into
 * an ordinal and scans the table for rows tagged with the requested base character.
 */
package com.jallanix.chars;

public class CustomChar
{
  private final static int STROKED1 = 0xE001;
  private final static int STROKED2 = 0xE002;
  private final static int REVERSED = 0xE003;
  private final static int TURNED   = 0xE004;
  private final static int SMASHED  = 0xE005;

  /**
   * Rows sharing a base char are separate stroke variants, ranked by their position in the table.
   * The returned array is the row itself, so a caller that writes to it changes the table.
   */
  private final static int strokeInfo[][] = { // { xOffset, yOffset, bWidth, bHeight (Block chars area), Unicode char}
    {    0,  50,  50, 50,  0x44  },    {   40, 110,  80, 80,  0x64  },    {    0, 100,  80, 80,  0x48  }, 
    {    0,  70,  80, 80,  0x68  },    {    0,  50,  40, 60,  0x4C  },    {    0,  90,  40, 60,  0x6C  }, 
    {   20,  90,  50, 50,  0x54  },    {   10,  90,  40, 40,  0x74  },    {    0,  70,  80, 80,  0x62  }, 
    {    0, 110,  50, 50,  0x49  },    {    0, 110,  50, 50,  0x6C  },    {    0,  70,  40,100,  0x3BB }, 
    {   10,  90,  50, 50,  0x4F  },    {   20,  80,  50, 50,  0x5A  },    {   20,  80,  60, 60,  0x7A  }, 
    {    0, 100,  50, 50,  0x32  },    {   50,  50, -20,150,  0x3D  },    {   50, 100,  30, 30,  0x47  }, 
    {    0, 110, -10,-10,   0x67 },    {    0,  90,  0, 100,  0x41  },    {    0, 100,  0, 100,  0x43  }, 
    {    0, 100,  0, 100,  0x63  },    {    0,  70,  50, 50,  0x4C  },    {    0, 100,  0, 100,  0x54  }, 
    {   10,  90,  50, 50,  0x39F },    {    0,  70, -20,-20,   0x3C1 },    {    0,  70, 80, 80,  0x42C  }, 
    {    0,  70, 80, 80,  0x44C  },    {   70, 100, 70, 40,  0x420  },    {   70, 100, 30,-10,  0x440  }, 
    {   10,  90, 50, 50,  0x6F  },    {   10,  90, 50, 50,  0xE6B6},    {   25,  90, 50, 50,  0xE6F0}, 
    {   25,  90, 50, 50,  0xE72A},    {   10,  90, 50, 50,  0xE764},    {   25,  90, 50, 50,  0xE79E}
  };

  /**
   * Only static members are used, and the private constructor prevents instances.
   */
  private CustomChar() {}

  public static boolean isCustomChar(int charCode)
  {
    return (isStrokedChar(charCode) || isReversedChar(charCode) ||
            isTurnedChar(charCode) || isSmashedChar(charCode)); 
  }

  public static boolean isStrokedChar(int charCode)
  {
    return (charCode == STROKED1 || charCode == STROKED2);
  }

  public static boolean isReversedChar(int charCode)
  {
    return (charCode == REVERSED);
  }

  public static boolean isTurnedChar(int charCode)
  {
    return (charCode == TURNED);
  }

  public static boolean isSmashedChar(int charCode)
  {
    return (charCode == SMASHED);
  }

  public static int[] getStrokeInfo(int charCode, int index)
  {
    // The stroke variant selects the n-th table entry for the given base char
    charCode -= STROKED1;
    // Example: index 0x4C matches the fifth and twenty-third rows. STROKED1 gives ordinal 0 and
    // returns the fifth row. STROKED2 gives ordinal 1, skips the fifth row and returns the
    // twenty-third.
    for (int i = 0, n = strokeInfo.length; i < n; i++)
    {
      if (strokeInfo[i][4] == index)
      {
        if (charCode-- == 0)
        {
          return strokeInfo[i];
        }
      }
    }
    // Reached when index matches no row or fewer rows than the ordinal needs. It is also reached
    // when charCode is below STROKED1, because the ordinal then starts negative and never counts
    // down to zero.
    return null;
  }
  
}
