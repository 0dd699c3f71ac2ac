package com.cyrinor.beehive.core.capi.impex;

/**
 * The FileAccessHandler allows the configuration of accesses to files.
 * The interface is used in relation to All file and directory creation/deletion/copy operations.
 */
public interface FileAccessHandler 
{
	/**
     * @param absolutePathFile
     *            the absolute path to the file (inclusive the file name).
     * @return true if the file can be accessed. In other words if denied is
     *         false.
     */
    public boolean isAccessible(String absolutePathFile);
}
