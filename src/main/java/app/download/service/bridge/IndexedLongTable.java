/*
 * Parses a comma-separated string of longs once and then serves entries by 1-based index,
 * returning 0 when no table exists.
 */
package app.download.service.bridge;

import app.download.manager.OffsetCalculator;

import android.text.TextUtils;

public class IndexedLongTable implements OffsetCalculator {
  public final long[] offsets;

  /**
   * A parse failure, such as a non-numeric entry, is printed and leaves offsets null. The input
   * "5,10" yields {5, 10}, while "," splits into no parts and also gives null.
   */
  public IndexedLongTable(String strOffsets) {
    long[] offsets = null;
    if (!TextUtils.isEmpty(strOffsets)) {
      try {
        String[] offsetsStr = strOffsets.split(",");
        if (offsetsStr.length == 0) {
          offsets = null;
        } else {
          long[] parsed = new long[offsetsStr.length];
          for (int i = 0; i < offsetsStr.length; i++) {
            parsed[i] = Long.parseLong(offsetsStr[i]);
          }
          offsets = parsed;
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    this.offsets = offsets;
  }

  // segmentIndex is 1-based and is clamped into the table's range.
  @Override
  public long getOffset(int segmentIndex, int downloadedBytes) {
    long offset = 0L;
    // With {5, 10}, index 1 gives 5, while 0 or any negative index gives 5 and 7 gives 10.
    if (offsets != null && offsets.length > 0) {
      int offsetIndex = segmentIndex - 1;
      if (offsetIndex < 0) {
        offsetIndex = 0;
      }
      if (offsetIndex > offsets.length - 1) {
        offsetIndex = offsets.length - 1;
      }
      offset = offsets[offsetIndex];
    }

    return offset;
  }
}
