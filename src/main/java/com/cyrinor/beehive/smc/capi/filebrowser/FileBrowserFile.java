package com.cyrinor.beehive.smc.capi.filebrowser;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.smc.capi.file.FileLastModifiedComparator;
import com.cyrinor.beehive.smc.capi.file.FileNameComparator;
import com.cyrinor.beehive.smc.capi.file.FileSizeComparator;
import com.cyrinor.beehive.smc.capi.file.FileTypeComparator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Wrapper class for a File object.
 */
public class FileBrowserFile
{
  private File file;
  private FileBrowserFilter filter;
  private String formattedPath = null;

  /** Caches the iterator over the parents of this file, starting with the root. */
  private Iterator<FileBrowserFile> parentsIterator = null;
  /** Used to cache the sort field for iterator and ui.  */
  private String sortField = "";
  /** Used to cache the sort order for iterator and ui. */
  private String sortOrder = "";

  /** Helper type to ascending and descending interator of file browser */
  public enum SortField
  {
    Name (new FileNameComparator(true), new FileNameComparator(false)),
    Type (new FileTypeComparator(true), new FileTypeComparator(false)),
    Size (new FileSizeComparator(true), new FileSizeComparator(false)),
    LastModified (new FileLastModifiedComparator(true), new FileLastModifiedComparator(false));

    private SortField ( Comparator<File> asc, Comparator<File> desc)
    {
      this.asc = asc;
      this.desc = desc;
    }

    public Comparator<File> getAscendingFileComperator() { return asc; }
    public Comparator<File> getDescendingFileComparator() { return desc; }

    private Comparator<File> asc = null;
    private Comparator<File> desc = null;
  }

  public FileBrowserFile(String fileName, Configuration configuration) throws IOException
  {
    // A null or empty name produces the root wrapper, which is marked by a null file.
    this (fileName != null && ! fileName.isEmpty()  ? new File(fileName) : null, new FileBrowserFilter(configuration) );
  }

  private FileBrowserFile(File theFile, FileBrowserFilter filterObj) throws IOException
  {
    this.filter = filterObj;
    if(null == theFile)
      file = null;
    else
      file = theFile.getCanonicalFile();
  }

  /**
   * Returns the absolute path as a String.
   * Returns an empty string for the root.
   * @return The absolute path of the wrapped file
   */
  public String getFormattedPath()
  {
    if(formattedPath == null)
    {
      // Computed once and cached; the root maps to "" because it has no file.
      if(! isRoot()) formattedPath = file.getAbsolutePath();
      else formattedPath = "";
    }

    return formattedPath;
  }

  /** Returns true if the enclosed file is available for download
   * The root is never downloadable.
   * @return True is the file is available for download
   */
  public boolean isDownloadable()
  {
    return ! isRoot() && isReadable();
  }

  /**
   * Gets the encapsulated file.
   * @return The encapsulated file object
   */
  public File getEncapsulatedFile()
  {
    return file;
  }

  /**
   * Gets the file's name.
   * @return The file's name
   */
  public String getName()
  {
    if(isRoot()) return "";
    // A shared directory shows its absolute path instead of only its last name segment.
    if(filter.isSharedDirectory(file)) return file.getAbsolutePath();
    return file.getName();
  }

  /**
   * Gets the file's name.
   * @param parentIsRoot parameter is used to keep the name of the root elements
   * @return The file's name
   */
  public String getName( boolean parentIsRoot )
  {
    if(isRoot()) return "";
    // Unlike getName(), the full path is used only when this entry is listed directly under the
    // root.
    if(parentIsRoot && filter.isSharedDirectory(file)) return file.getAbsolutePath();
    return file.getName();
  }

  /**
   * Gets the file's length.
   * Returns 0 if it is a root file.
   * @return The file length
   */
  public long getSize()
  {
    if(isRoot()) return 0;
    return file.length();
  }

  /**
   * Returns true if the wrapped file represents a file. The file must not be a directory.
   * @return true if this file represents a file.
   */
  public boolean isFile()
  {
    return ! isRoot() && file.isFile();
  }

  /**
   * Returns true if the enclosed file represents a directory.
   * Returns true for the root element.
   * @return true if this file represents a directory.
   */
  public boolean isDirectory()
  {
    return isRoot() || file.isDirectory();
  }

  /**
   * Returns true if the file exists, is not filtered and is located
   * in the list of browsable directories.
   * @return true if this file is reachable.
   */
  public boolean isReadable()
  {
    return filter.checkIsReadable(file);
  }

  /**
   * Returns the last modification date.
   * @return The date of the last modification
   */
  public Date getLastModified()
  {
    return new Date( file.lastModified() );
  }

  /**
   * Returns the wrapped parent of this file.
   * The parent of a shared directory is the root; the root is its own parent.
   * @return The wrapped parent file
   * @throws IOException
   */
  private FileBrowserFile getParent() throws IOException
  {
    if(isRoot()) return this;
    // A shared directory is the top of a browsable tree, so its parent is the root rather than its
    // parent in the file system.
    if(filter.isSharedDirectory(file)) return new FileBrowserFile( ((File)null), filter);
    // At a file system root getParentFile returns null, which also yields the root wrapper, so the
    // walk always ends.
    return new FileBrowserFile( file.getParentFile(), filter);
  }

  /**
   * Returns true if the encapsulated file is the root.
   * @return true if this file is the root
   */
  public boolean isRoot()
  {
    {
      if(file == null)
        return true;
      else
        return false;
    }
  }

  /**
   * Returns an iterator of the file parents starting with the root and ending with this file.
   * @return A iterator denoting all browsable parents
   * @throws IOException
   */
  public Iterator<FileBrowserFile> getParentsIterator() throws IOException
  {
    // Built on the first call; later calls return the same iterator instance, so its position
    // carries over between calls.
    if( parentsIterator == null ) {
      List<FileBrowserFile> parents = new ArrayList<>();
      FileBrowserFile current = this;
      
      while (!current.isRoot()) {
        // Each parent is inserted at the front, so the list runs from the root to this file. With
        // shared /a/s and file /a/s/x the list is root, /a/s, /a/s/x.
        parents.add(0, current);
        current = current.getParent();
      }
      parents.add(0,current);
      parentsIterator = parents.iterator();
    }
    
    return parentsIterator;
  }

  /**
   * Returns a iterator of wrapped files denoting the readable children of the
   * enclosed path (directory). If the wrapped file is the root then the shared
   * directories are returned as a iterator of wrapped files. Returns an empty
   * iterator if the children can not be listed.
   *
   * @param orderBy
   *          The sorting to apply, as string
   * @param asc
   *          "DESC" for descending order, ascending otherwise
   * @return The iterator of wrapped files denoting the children of the
   *         constructed path
   */
  public Iterator<FileBrowserFile> getSubElementsIterator(String orderBy,  String asc ) {
    Comparator<File> comparator = null;
    try {
      // An unknown or null name throws; the exception is caught and Name ascending is used. The
      // initial empty sortField also takes this path.
      SortField sf = SortField.valueOf(orderBy);
      if ("DESC".equalsIgnoreCase(asc)) {
        comparator = sf.getDescendingFileComparator();
      }
      else {
        comparator = sf.getAscendingFileComperator();
      }
    }
    catch (Exception e1) {
      Logger.debug(this, "Sorting not found", e1);
    }
    if(comparator == null) comparator =  SortField.Name.getAscendingFileComperator();
    List<File> orderedFiles = null;
    if (!isRoot()) {
      // listFiles applies the filter, so only readable children are returned. It returns null when
      // the file is not a directory or cannot be listed.
      final File[] elementsArray = file.listFiles(filter);
      if (elementsArray != null) {
        // The fixed-size list returned by asList can still be sorted in place.
        orderedFiles = Arrays.asList(elementsArray);
      }
      else {
        orderedFiles = Collections.emptyList();
      }
    }
    else {
      // The shared directories are copied so that sorting does not reorder the filter's own list.
      orderedFiles = new ArrayList<>();
      if(filter.getSharedDirectories() != null)
        orderedFiles.addAll(filter.getSharedDirectories());
    }
    Collections.sort(orderedFiles, comparator);
    
    // we can not tear the sort order out of the comparator so we cache here in the FileBrowserFile instance
    sortField = orderBy;
    sortOrder = asc;
    
    return new FileBrowserFileWrapperIterator<>(orderedFiles.iterator(), filter);
  }
  
  public Iterator<FileBrowserFile> getSubElementsIterator()
  {
    return getSubElementsIterator(sortField, sortOrder);
  }
  

  /**
   * Implementation of a iterator of {@link FileBrowserFile} that wraps a iterator of {@link File}.
   */
  private static class FileBrowserFileWrapperIterator<T> implements Iterator<FileBrowserFile> {
        
    private final Iterator<File> files;
    private final FileBrowserFilter filter;
    
    public FileBrowserFileWrapperIterator(final Iterator<File> files, final FileBrowserFilter filter) {
      if(files == null) throw new NullPointerException("files must not be null");
      this.files = files;
      this.filter = filter;
    }
    
    @Override
    public boolean hasNext() {
      return files.hasNext();
    }
    
    @Override
    public FileBrowserFile next() {
      final File current = files.next();
      try {
        return new FileBrowserFile(current, filter);
      }
      catch (IOException e) {
        // If canonicalization fails, next() returns a null element instead of skipping the file.
        return null;
      }
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException("remove() is not supported");
    }
  }
}
