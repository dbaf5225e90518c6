/*
 * Supplies the default dictionary size in megabytes, which is 32.
 */
package com.ralnevex.rar;

public class GetArcAdvancedFragment {
  public static class DictRange {
    public int defaultDictSizeMB;
  }

  public static void getDictRange(DictRange dictRange) {
    dictRange.defaultDictSizeMB = 32;
  }
}
