/*
 * Orders File objects by kind alone: a directory ranks below any other entry, the constructor flag
 * decides whether directories sort first or last, and two entries of the same kind compare as
 * equal.
 */
package com.cyrinor.beehive.smc.capi.file;

import java.io.File;
import java.util.Comparator;

/**
 * Compares to File objects.
 * Directories will be smaller then other files.
 */
public class FileTypeComparator implements Comparator<File>
{

  private static final int DIRECTORY  = 0;
  private static final int FILE       = 1;

  private int bigger;
  private int smaller;

  public FileTypeComparator(boolean isAscending)
  {
    bigger = 1;
    smaller = -1;

    if(!isAscending)
    {
      // Descending negates both results, so directories end up after files.
      bigger *= -1;
      smaller *= -1;
    }
  }

  /**
   * @see Comparator#compare(Object, Object)
   */
  @Override
  public int compare(File file1, File file2)
  {
    int type1 = FILE;
    int type2 = FILE;

    if(file1.isDirectory())
    {
      type1 = DIRECTORY;
    }

    if(file2.isDirectory())
    {
      type2 = DIRECTORY;
    }

    if(type1 > type2)
    {
      return bigger;
    }

    if(type1 < type2)
    {
      return smaller;
    }

    return 0;
  }
}
