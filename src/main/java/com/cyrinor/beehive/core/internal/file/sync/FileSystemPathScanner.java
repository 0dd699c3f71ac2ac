/*
 * Walks a directory tree depth first, parent before children, with the children sorted, and keeps
 * one child iterator per open directory on a stack. After the last child of each directory,
 * nextFile returns null once, so the comparator can tell where each directory ends.
 */
package com.cyrinor.beehive.core.internal.file.sync;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Stack;

public class FileSystemPathScanner implements PathScanner
{
	private Stack dirs = new Stack();
	private File base;
	private File current;

	public FileSystemPathScanner(File base)
	{
		// A missing base leaves the scanner empty: the first call returns null.
		if (base != null && base.exists())
		{
			this.current = base;
			this.base = base;
		}
	}

	public void reset()
	{
		current = base;
		dirs.clear();
	}

	public File nextFile()
	{
		File result = current;
		if (current != null && current.isDirectory())
		{
			moveToFirstChild();
		}
		else
		{
			moveToNextSibling();
		}
		return result;
	}

	private void moveToFirstChild()
	{
		File[] subfiles = current.listFiles();
		if (subfiles != null && subfiles.length > 0)
		{
			Arrays.sort(subfiles);
			Iterator it = Arrays.asList(subfiles).iterator();
			current = (File)it.next();
			dirs.push(it);
		}
		else
		{
			// An empty directory yields null next, which closes it at once.
			current = null;
		}
	}

	/** @see PathScanner#nextFileEntry() **/
	@Override
	public FileEntry nextFileEntry()
	{
		File file = this.nextFile();
		return file == null ? null : new SimpleFileEntry(base, file);
	}

	private void moveToNextSibling()
	{
		if (dirs.empty())
		{
			current = null;
		}
		else
		{
			Iterator it = (Iterator)dirs.peek();
			if (it.hasNext())
			{
				current = (File)it.next();
			}
			else
			{
				dirs.pop();
				current = null;
			}
		}
	}
}
