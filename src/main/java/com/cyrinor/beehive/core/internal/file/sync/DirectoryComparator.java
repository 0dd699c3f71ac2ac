/*
 * Walks the entries of a PathScanner side by side with a destination directory and reports each
 * difference to the registered observers. The public compare takes the scanner's first entry as
 * the root and recurses. Each entry is first classified on its own. A directory entry then
 * consumes the following entries until the scanner returns null, so null must mark the end of that
 * directory. Names found on disk in a directory but not delivered by the scanner are reported as
 * deleted.
 */
package com.cyrinor.beehive.core.internal.file.sync;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class DirectoryComparator
{
	/**
	 * Observers are notified in insertion order; the same observer added twice is called twice.
	 */
	private final Collection<DirectoryObserver> observers = new ArrayList<DirectoryObserver>();

	public DirectoryComparator()
	{
	}

	public void addObserver(DirectoryObserver observer)
	{
		observers.add(observer);
	}

	public void removeObserver(DirectoryObserver observer)
	{
		observers.remove(observer);
	}

	public void compare(PathScanner src, File path) throws IOException
	{
		if (path.isFile())
		{
			// Only directories are refused here; a missing path is accepted and reported entry by
			// entry.
			throw new IllegalArgumentException("Do not support file comparison.");
		}
		else
		{
			this.compare(src, src.nextFileEntry(), path, path);
		}
	}

	private void compare(PathScanner src, FileEntry entry, File path, File base) throws IOException
	{
		Logger.trace(this, ">>> Compare: {} with {}...", entry, path);
		compare(entry, path);
		if (entry != null && !entry.isFile())
		{
			Collection<String> processed = new ArrayList<String>();
			FileEntry subEntry = null;
			while ((subEntry = src.nextFileEntry()) != null)
			{
				// Children resolve against the root, not the current directory, because relative
				// paths are taken from the scanner's base.
				File subPath = new File(base, subEntry.getRelativePath());
				compare(src, subEntry, subPath, base);
				Logger.trace(this, "Subfile '{}' processed!", subPath.getName());
				// Only the last name is kept, to match the plain names that path.list returns
				// below.
				processed.add(subPath.getName());
			}
			// find and remove unprocessed files !
			if (path != null && path.isDirectory())
			{
				String[] files = path.list();
				for (int i = 0; i < files.length; i++)
				{
					if (!processed.contains(files[i]))
					{
						Logger.trace(this, "Remove: '{}' in directory {}", files[i], path);
						File file = new File(path, files[i]);
						Iterator<DirectoryObserver> iter = observers.iterator();
						while (iter.hasNext())
						{
							DirectoryObserver o = iter.next();
							o.deleted(file);
						}
					}
				}
			}
		}
		Logger.trace(this, "<<< Compare: {} with {}...Ok!", entry, path);
	}

	private void compare(FileEntry entry, File path) throws IOException
	{
		// Example: a file entry with time 1000 and size 20 against a file with the same time and
		// size is unchanged; size 21 makes it updated, as does a directory entry meeting a file.
		// Nothing is reported when both sides are absent.
		if (!(entry == null && (path == null || !path.exists())))
		{
			if (entry != null && (path == null || !path.exists()))
			{
				Iterator<DirectoryObserver> iter = observers.iterator();
				while (iter.hasNext())
				{
					DirectoryObserver o = iter.next();
					o.added(entry);
				}
			}
			else if (entry == null && path.exists())
			{
				Iterator<DirectoryObserver> iter = observers.iterator();
				while (iter.hasNext())
				{
					DirectoryObserver o = iter.next();
					o.deleted(path);
				}
			}
			else if (entry != null && path != null && entry.isFile() && path.isFile()
			                && path.lastModified() == entry.getLastModified() && path.length() == entry.getSize())
			{
				Iterator<DirectoryObserver> iter = observers.iterator();
				while (iter.hasNext())
				{
					DirectoryObserver o = iter.next();
					o.unchanged(entry);
				}
			}
			else if (entry != null && path != null && !entry.isFile() && path.isDirectory())
			{
				Iterator<DirectoryObserver> iter = observers.iterator();
				while (iter.hasNext())
				{
					DirectoryObserver o = iter.next();
					o.unchanged(entry);
				}
			}
			else
			{
				Iterator<DirectoryObserver> iter = observers.iterator();
				while (iter.hasNext())
				{
					DirectoryObserver o = iter.next();
					o.updated(entry);
				}
			}
		}
	}
}
