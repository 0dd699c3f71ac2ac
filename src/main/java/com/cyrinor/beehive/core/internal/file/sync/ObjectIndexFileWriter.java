/*
 * Writes a directory tree as a stream of tagged records, in the format ObjectIndexFileReader
 * reads. Entering a directory writes 's' and the path, leaving it writes 'e', and each file writes
 * 'f' with path, time and size. Paths are stored relative to the base, and the stream is flushed
 * after every record. Counters collected during the walk feed a debug summary.
 */
package com.cyrinor.beehive.core.internal.file.sync;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;

public class ObjectIndexFileWriter extends ObjectOutputStream implements IndexFileWriter
{
	private long nrOfFiles = 0;
	private long nrOfDirectories = 0;
	private long entireSize = 0;
	private long maxLastModified = 0;
	private File base;

	public ObjectIndexFileWriter(OutputStream out, File base) throws IOException
	{
		super(out);
		this.base = base;
	}

	@Override
	public void writeIndexEntries() throws IOException
	{
		if (!base.exists())
		{
			trace("Base dir does not exits: " + base);
		}
		else
		{
			long start = System.currentTimeMillis();
			indexPath(base);
			// Example: 3500 ms and 5242880 bytes are logged as 4s and 5 MBytes.
			Logger.debug(this,
						 base.getAbsolutePath() + ": "
									 + Math.round(((System.currentTimeMillis() - start) / 1000.0)) + "s; "
									 + Math.round((entireSize / 1048576.0)) + " MBytes; " + nrOfFiles
									 + " files in " + nrOfDirectories + " directories.");
		}
	}

	private void indexPath(File file) throws IOException
	{
		if (!file.exists())
		{
			return;
		}

		// With links not followed, symbolic links and special files are skipped, so the walk
		// cannot loop through a linked directory.
		if (!(Files.isRegularFile(file.toPath(), new LinkOption[] {LinkOption.NOFOLLOW_LINKS}) || Files
						.isDirectory(file.toPath(), new LinkOption[] {LinkOption.NOFOLLOW_LINKS})))
		{
			trace("Non-regular file " + file.toString() + " not supported.");
			return;
		}
		count(file);
		if (file.isFile())
		{
			writeFileEntry(file);
		}
		else
		{
			writeStartDirEntry(file);
			// listFiles order is unspecified and is not sorted here; a null listing writes an
			// empty directory.
			File[] subFiles = file.listFiles();
			for (int i = 0; subFiles != null && i < subFiles.length; i++)
			{
				indexPath(subFiles[i]);
			}
			writeEndDirEntry(file);
		}
	}

	protected void count(File path)
	{
		if (path.isFile())
		{
			nrOfFiles++;
			entireSize += path.length();
			if (maxLastModified < path.lastModified())
			{
				maxLastModified = path.lastModified();
			}
		}
		else
		{
			nrOfDirectories++;
		}
	}

	protected void writeFileEntry(File file) throws IOException
	{
		// Example: base /data and file /data/sub/a.txt give /sub/a.txt, with the leading separator
		// kept.
		String path = file.getPath().substring(base.getPath().length());

		trace("Write file: path=" + path + "; lastmodified=" + file.lastModified() + "; size="
					  + file.length());
		super.writeChar('f');
		super.writeObject(path);
		super.writeLong(file.lastModified());
		super.writeLong(file.length());
		super.flush();
	}

	protected void writeStartDirEntry(File file) throws IOException
	{
		String path = file.getPath().substring(base.getPath().length());
		trace("Write directory:  '" + path + "'");
		super.writeChar('s');
		super.writeObject(path);
		super.flush();
	}

	protected void writeEndDirEntry(File file) throws IOException
	{
		trace("Leave directory:  " + file.getPath());
		// The end marker carries no path; the reader returns null for it.
		super.writeChar('e');
		super.flush();
	}

	private void trace(final String msg)
	{
		Logger.trace(this, "[ObjectIndexFileWriter] " + msg);
	}
}
