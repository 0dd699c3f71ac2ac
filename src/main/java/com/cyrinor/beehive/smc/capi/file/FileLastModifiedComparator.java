package com.cyrinor.beehive.smc.capi.file;

import java.io.File;
import java.util.Comparator;

/**
 * Compares two File objects by the time of their last modification.
 */
public class FileLastModifiedComparator implements Comparator<File>
{
  private final boolean isAscending;

  public FileLastModifiedComparator(boolean isAscending)
  {
    this.isAscending = isAscending;
  }

  /**
   * @see Comparator#compare(Object, Object)
   */
  @Override
  public int compare(File file1, File file2)
  {
    int result = Long.compare(file1.lastModified(), file2.lastModified());
    return isAscending ? result : -result;
  }
}
