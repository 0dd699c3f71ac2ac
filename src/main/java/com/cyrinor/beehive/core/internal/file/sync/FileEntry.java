/*
 * Describes one source file or directory by its type, timestamp, size and relative path.
 */
package com.cyrinor.beehive.core.internal.file.sync;

public interface FileEntry
{
	public boolean isFile();

	public long getLastModified();

	public String getRelativePath();

	public long getSize();
}
