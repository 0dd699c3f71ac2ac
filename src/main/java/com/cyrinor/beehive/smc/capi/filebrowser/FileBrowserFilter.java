package com.cyrinor.beehive.smc.capi.filebrowser;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

/**
 * Filters files and directories to be displayed and maintains a directory list.
 * The directory list consists of all directories configured in "filebrowser.dir.browsable".
 * Only these directories and their subdirectories can be displayed in the main view.
 */
public class FileBrowserFilter implements FileFilter
{
  private static final String PROPERTY_DIR_BROWSABLE = "filebrowser.dir.browsable";
  private static final String PROPERTY_FILES_HIDDEN_REGEXP = "filebrowser.files.hidden.regexp";
  /**
   * Each entry is trimmed, and empty entries between delimiters are skipped by StringTokenizer.
   */
  private static final String PROPERTY_DIR_BROWSABLE_DELIMITER = ";";

  /** The configured browsable (shared) directories, as canonical files. */
  private final List<File> directoryList;
  /** Defines, which files are hidden in the main view whenever any directory of the directoryList is shown.
   * The pattern is null if no hidden files are configured. */
  private final Pattern hiddenFilesPattern;

  public FileBrowserFilter(Configuration configuration) throws IOException
  {
    String regExprValue = configuration.getProperties().getProperty(PROPERTY_FILES_HIDDEN_REGEXP);
    if( regExprValue != null && !regExprValue.isEmpty() )
    {
      hiddenFilesPattern = Pattern.compile(regExprValue);
    }
    else
    {
      hiddenFilesPattern = null;
    }

    String directoriesValue = configuration.getProperties().getProperty(PROPERTY_DIR_BROWSABLE);
    List<File> directories = new ArrayList<>();
    if( directoriesValue != null ) {
      StringTokenizer st = new StringTokenizer(directoriesValue, PROPERTY_DIR_BROWSABLE_DELIMITER);
      while(st.hasMoreTokens()) {
        String dir = st.nextToken().trim();
        File directory = new File(dir);
        // Entries that do not exist or are not directories are dropped without a log message.
        if(directory.exists() && directory.isDirectory()) {
          // Stored in canonical form so that contains() and equals() match the canonical files
          // built by FileBrowserFile.
          directory = directory.getCanonicalFile();
          try {
            if(hiddenFilesPattern != null) {
              String directoryCanonicalPath = directory.getCanonicalPath();
              // A configured directory whose own path matches the hidden pattern is excluded
              // completely, together with everything below it.
              if ( ! hiddenFilesPattern.matcher(directoryCanonicalPath).matches() )
                directories.add(directory);
            }
            else
              directories.add(directory);
          }
          catch (IOException e) {
            Logger.error(this, "Can not add '" + dir + "' to list of browsable directories", e);
          }
        }
      }
    }
    directoryList = directories;
  }

  /**
   * Determines whether the given file is one of the configured shared directories.
   * @param file The file in question.
   * @return true, if the file is one of the defined shared directories; false otherwise.
   */
  public boolean isSharedDirectory(File file)
  {
    // contains() relies on File.equals, which compares paths, so both sides must be canonical.
    return directoryList != null && directoryList.contains(file);
  }

  /**
   * Returns the list of all shared directories.
   * @return The list of all shared directories; is never null.
   */
  public List<File> getSharedDirectories()
  {
    return directoryList;
  }

  /**
   * Checks a file for whether:
   * <ul>
   * <li> it exists
   * <li> it does not match the hidden files pattern
   * <li> it is one of the shared directories or a descendant of one
   * </ul>,
   * and returns if its present might be displayed in the main view.
   * @param file File to check
   * @return True if the file is located in a shared directory and is not to be hidden.
   */
  public boolean checkIsReadable(File file)
  {
    if(file == null)
      return false;

    if( !file.exists() )
      return false;
    try {
      // Canonicalization resolves ".." and symbolic links, so a path that leads outside the shared
      // directories fails the check below.
      file = file.getCanonicalFile();
    }
    catch (IOException ioE) {
      return false;
    }
    // The pattern has to match the whole absolute path, because matches() is used rather than
    // find().
    return ! matches(file) && isInDirectoryList(file);
  }

  /**
   * Checks for an arbitrary file, whether its path matches the hidden files pattern.
   * @param file The file in question.
   * @return True, if the absolute path of the file matches the pattern.
   */
  private boolean matches(File file)
  {
    return (hiddenFilesPattern != null) && hiddenFilesPattern.matcher(file.getAbsolutePath()).matches();
  }

  /**
   * Checks whether a file or directory is located under one of the defined (shared) directories in directoryList.
   * @param supFile The file to check.
   * @return true if the file is a shared directory or located below one; false otherwise.
   */
  private boolean isInDirectoryList(File supFile)
  {
    if(directoryList == null)
      return false;

    for (File directory : directoryList)
    {
      if(isSubDirectory(directory, supFile))
        return true;
    }

    return false;
  }

  /*
   * @see FileFilter#accept(File)
   */
  @Override
  public boolean accept(File pathname)
  {
    // listFiles calls this method, so directory listings use the same rules as checkIsReadable.
    return checkIsReadable(pathname);
  }

  /**
   * Checks recursively whether sub is a sub directory of parent.
   * @param parent Possible parent directory
   * @param sub Possible sub directory
   * @return true, if parent and sub are not null and sub equals parent or is located below it
   */
  private boolean isSubDirectory(File parent, File sub)
  {
    if((parent == null) || (sub == null))
      return false;

    // Walks up one level at a time until a path equals parent or getParentFile returns null above
    // the file system root.
    if(sub.equals(parent))
      return true;
    else
      return isSubDirectory(parent, sub.getParentFile());
  }
}
