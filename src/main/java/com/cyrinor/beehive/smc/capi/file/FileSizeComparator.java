package com.cyrinor.beehive.smc.capi.file;

import java.io.File;
import java.util.Comparator;

/**
 * Compares two File objects by their length in bytes.
 */
public class FileSizeComparator implements Comparator<File>
{
  private final boolean isAscending;

  public FileSizeComparator(boolean isAscending)
  {
    this.isAscending = isAscending;
  }

  /**
   * @see Comparator#compare(Object, Object)
   */
  @Override
  public int compare(File file1, File file2)
  {
    int result = Long.compare(file1.length(), file2.length());
    return isAscending ? result : -result;
  }
}
