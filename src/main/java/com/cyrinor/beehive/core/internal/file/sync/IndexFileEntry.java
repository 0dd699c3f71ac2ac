/*
 * Holds one index record as fixed values instead of querying the disk.
 */
package com.cyrinor.beehive.core.internal.file.sync;

import com.cyrinor.beehive.core.capi.file.FileTools;

import java.io.File;

public class IndexFileEntry implements FileEntry
{
	private String path;
	private long lastModified;
	private long size;
	private boolean isFile;

	public IndexFileEntry(File base, boolean isFile, String path, long lastModified, long size)
	{
		super();
		this.isFile = isFile;
		this.path = path;
		this.lastModified = lastModified;
		this.size = size;
	}

	/** @see FileEntry#isFile() **/
	@Override
	public boolean isFile()
	{
		return isFile;
	}

	/** @see FileEntry#getLastModified() **/
	@Override
	public long getLastModified()
	{
		return lastModified;
	}

	/** @see FileEntry#getRelativePath() **/
	@Override
	public String getRelativePath()
	{
		// The stored path is passed through FileTools.adjustSeparator on each call, so toString
		// shows the adjusted form too.
		return FileTools.adjustSeparator(path);
	}

	/** @see FileEntry#getSize() **/
	@Override
	public long getSize()
	{
		return size;
	}

	@Override
	public String toString()
	{
		return getRelativePath() + " [lm=" + lastModified + ", s=" + size + "]";
	}

}
