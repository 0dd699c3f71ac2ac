package com.cyrinor.beehive.file.capi.common;

import java.io.File;
import java.io.IOException;

/**
 * A bundle of static helper methods to work with files and directories on file system.
 * 
 * @deprecated On Java 7 and above use NIO API instead
 */
@Deprecated
public interface Files
{
    /**
     * Adjusts path separator according to the current platform.
     * 
     * On Windows it replaces all / with \ chars. On Linux it replaces all \ with
     * / characters.
     * 
     * @param path string to be adjusted
     * @return adjusted string
     */
    String adjustSeparator(String path);

    /**
     * Combines a list of path elements to a path.
     * It concatenates elements and adjusts separators according to the current platform.
     * On windows systems it adjusts "/" to "\".
     * On Linux systems it adjusts "\" to "/".
     * 
     * @param path elements
     * @return combined path
     */
    String combine(String ... path);
    
    /**
     * Removes a directory including all its subfolders and files. Returns true if the directory and all it content
     * was removed successfully
     * 
     * @param directoryName
     * @return true if removed, false and exception otherwise
     */
    boolean removeDirectory(File directoryName) throws IOException;

    /**
     * Copies a directory structure from source to destination. Note: If the destination folder does not exists or one
     * file or subfolder can not be overridden, an IOException with detailed information will be thrown.
     * 
     * @param sourceDirectory
     *            structure to copy
     * @param destinationDirectory
     *            destination of the structure
     * @throws IOException
     */
    void copyDirectory(File sourceDirectory, File destinationDirectory) throws IOException;
    
    /**
     * Copies content of the source file to destination file. Note: If files are identical
     * the result is inconsistent. If destination file cannot be overridden an IOException
     * with detailed message will be thrown.
     * 
     * @param sourceFile source file
     * @param destinationFile destination file
     * @throws IOException
     */
    void copyFile(File sourceFile, File destinationFile) throws IOException;
}
