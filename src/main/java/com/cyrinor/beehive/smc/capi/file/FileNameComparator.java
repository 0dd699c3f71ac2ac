package com.cyrinor.beehive.smc.capi.file;

import java.io.File;
import java.util.Comparator;

/**
 * Compares two File objects by their names, ignoring case.
 */
public class FileNameComparator implements Comparator<File>
{
  private final boolean isAscending;

  public FileNameComparator(boolean isAscending)
  {
    this.isAscending = isAscending;
  }

  /**
   * @see Comparator#compare(Object, Object)
   */
  @Override
  public int compare(File file1, File file2)
  {
    int result = String.CASE_INSENSITIVE_ORDER.compare(file1.getName(), file2.getName());
    return isAscending ? result : -result;
  }
}
