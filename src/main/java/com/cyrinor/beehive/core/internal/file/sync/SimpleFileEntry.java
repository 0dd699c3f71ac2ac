/*
 * Wraps a live file under a base. Only the relative path is fixed when the entry is built, while
 * type, time and size are read from disk on each call.
 */
package com.cyrinor.beehive.core.internal.file.sync;

import java.io.File;

public class SimpleFileEntry implements FileEntry
{
	private File file;
	private String relativePath;

	public SimpleFileEntry(File base, File file)
	{
		super();
		// The check is a plain string prefix test on absolute paths.
		if (!file.getAbsolutePath().startsWith(base.getAbsolutePath()))
		{
			throw new IllegalArgumentException(file.getAbsolutePath() + " is not a child of "
						                + base.getAbsolutePath());
		}
		this.file = file;
		// Example: base /data and file /data/x/a.txt give /x/a.txt.
		this.relativePath = file.getAbsolutePath().substring(base.getAbsolutePath().length());
	}

	/** @see FileEntry#isFile() **/
	@Override
	public boolean isFile()
	{
		return file.isFile();
	}

	/** @see FileEntry#getLastModified() **/
	@Override
	public long getLastModified()
	{
		return file.lastModified();
	}

	/** @see FileEntry#getRelativePath() **/
	@Override
	public String getRelativePath()
	{
		return relativePath;
	}

	/** @see FileEntry#getSize() **/
	@Override
	public long getSize()
	{
		return file.length();
	}

	@Override
	public String toString()
	{
		return relativePath + "[lm=" + file.lastModified() + ",s=" + file.length() + "]";
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj != null && obj instanceof SimpleFileEntry)
		{
			SimpleFileEntry entry = (SimpleFileEntry)obj;
			// Two entries are equal only when both the file and its relative path match; hashCode
			// sums the same two hashes.
			return file.equals(entry.file) && relativePath.equals(entry.relativePath);
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		return file.hashCode() + relativePath.hashCode();
	}
}
