/*
 * Applies comparison results to a destination tree by copying from a source tree with the same
 * relative paths, and counts copied files, copied bytes and unchanged entries.
 */
package com.cyrinor.beehive.core.internal.file.sync;

import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.io.IOException;

public class DirectorySynchronizer implements DirectoryObserver
{
	protected File srcBase;
	protected File dstBase;
	protected int nrOfCopiedBytes = 0;
	protected int nrOfCopiedFiles = 0;
	protected int nrOfUnchangedFiles = 0;

	public DirectorySynchronizer(File srcBase, File dstBase)
	{
		this.srcBase = srcBase;
		this.dstBase = dstBase;
	}

	@Override
	public void added(FileEntry entry) throws IOException
	{
		File src = new File(srcBase, entry.getRelativePath());
		File dst = new File(dstBase, entry.getRelativePath());
		if (entry.isFile())
		{
			nrOfCopiedFiles++;
			trace("Copy file " + src.getPath() + " to " + dst.getAbsolutePath());
			copyFile(src, dst);
		}
		else
		{
			trace("Create dir: " + dst.getAbsolutePath());
			// mkdirs also creates any missing parent directories.
			dst.mkdirs();
		}
	}

	@Override
	public void unchanged(FileEntry entry)
	{
		trace("Found unchanged file: " + entry.getRelativePath());
		nrOfUnchangedFiles++;
	}

	@Override
	public void updated(FileEntry entry) throws IOException
	{
		trace("Update file: " + entry.getRelativePath());
		// An update removes the old destination, including whole directory trees, and then copies
		// the entry anew, so a file replaced by a directory, or the reverse, is handled too.
		deleted(new File(dstBase, entry.getRelativePath()));
		added(entry);
	}

	@Override
	public void deleted(File file)
	{
		if (file.isDirectory())
		{
			trace("Remove directory: " + file.getAbsolutePath());
			FileUtils.removeDirectory(file);
		}
		else
		{
			trace("Remove file: " + file.getAbsolutePath());
			file.delete();
		}
	}

	public File getDstBase()
	{
		return dstBase;
	}

	public int getNrOfCopiedFiles()
	{
		return nrOfCopiedFiles;
	}

	public int getNrOfUnchangedFiles()
	{
		return nrOfUnchangedFiles;
	}

	public int getNrOfCopiedBytes()
	{
		return nrOfCopiedBytes;
	}

	public File getSrcBase()
	{
		return srcBase;
	}

	private void copyFile(File src, File dst) throws IOException
	{
		FileUtils.copyFile(src, dst);
		// Copying the timestamp lets the next comparison, which matches time and size, see this
		// file as unchanged.
		dst.setLastModified(src.lastModified());
		// Bytes are counted only after copyFile returns, whereas the file count was raised before
		// the copy.
		nrOfCopiedBytes += src.length();
	}

	private void trace(final String msg)
	{
		Logger.trace(this, "[DirectorySynchronizer] " + msg);
	}
}
