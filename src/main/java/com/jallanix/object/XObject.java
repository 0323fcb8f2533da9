/*
 * Keeps process-wide tallies of object creations and destructions, which constructors and destroy
 * methods elsewhere report by calling createCount and destroyCount. Both counters are static, and
 * both counting methods are synchronized on the class, so concurrent reports do not lose
 * increments. When classLimit is nonzero, createCount also files each object under its runtime
 * class in parallel arrays kept in descending count order. The table is printed to standard error
 * every classScale creations.
 */
package com.jallanix.object;

public class XObject 
{
  static private int createCount = 0;
  static private int destroyCount = 0;
  /**
   * Sizes both per-class arrays; at zero, createCount never touches them and only the totals move.
   */
  static private final int classLimit = 0;
  static private final int classScale = 1000;
  static private int classCount = 0;
  static private final Class classArray[] = new Class[classLimit];
  static private final int classCreate[] = new int[classLimit];

///////////////////////////////////////////////////////////////////////////////
// The constructor is (deliberately) private!
///////////////////////////////////////////////////////////////////////////////

  private XObject()
  {
  }

///////////////////////////////////////////////////////////////////////////////
// Return the number of creates and destroys.
///////////////////////////////////////////////////////////////////////////////

  static public int getCreateCount()
  {
    return createCount;
  }

  static public int getDestroyCount()
  {
    return destroyCount;
  }

///////////////////////////////////////////////////////////////////////////////
// Count the number of creates and destroys.
///////////////////////////////////////////////////////////////////////////////

  static synchronized public int createCount(Object object)
  {
    if (classLimit != 0 && object != null)
    {
      int index = getClassIndex(object);

      classCreate[index]++;
      sortClassCounts(index);
    }
    // Post-increment returns the count from before this call, so the first object gets 0;
    // SymbolBuffer builds its dummy symbol name from this number.
    return createCount++;
  }

  static synchronized public int destroyCount(Object object)
  {
    destroyCount++;
    return -1;
  }

///////////////////////////////////////////////////////////////////////////////
// Build a table of class names.
///////////////////////////////////////////////////////////////////////////////

  static private int getClassIndex(Object object)
  {
    // Runs before the new object is counted, so with classScale 1000 the table prints at creations
    // 0, 1000, 2000 and so on.
    if ((createCount % classScale) == 0)
      reportClassCounts();
    // Linear search by class identity; a class not seen before is appended at classCount with a
    // zero count, which the caller then raises.
    for (int index = 0; ; index++)
    {
      if (index == classCount)
      {
        classCount++;
        classArray[index] = object.getClass();
        return index;
      }
      else if (classArray[index] == object.getClass())
        return index;
    }
  }

  /**
   * Moves the entry at classIndex up to just after the last entry whose count is at least as large,
   * which keeps counts in descending order. Counts 5, 3, 4 with classIndex 2 become 5, 4, 3.
   */
  static private void sortClassCounts(int classIndex)
  {
    Class temp1 = classArray[classIndex];
    int temp2 = classCreate[classIndex];
    int nth;

    for (nth = 0; nth < classIndex && classCreate[nth] >= temp2; nth++)
      ;
    for (int index = classIndex; index > nth; index--)
    {
      classArray[index] = classArray[index - 1];
      classCreate[index] = classCreate[index - 1];
    }
    classArray[nth] = temp1;
    classCreate[nth] = temp2;
  }

  static private void reportClassCounts()
  {
    System.err.println("");
    for (int index = 0; index < classCount; index++)
    {
      System.err.print(classCreate[index]);
      System.err.print("\t");
      System.err.println(classArray[index].getName());
    }
  }

}
