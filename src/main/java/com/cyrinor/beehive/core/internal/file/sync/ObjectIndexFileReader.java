/*
 * Reads back the index stream that ObjectIndexFileWriter produces and hands it out as FileEntry
 * objects. Each record is a char tag followed by a String path read as an object. 'f' records add
 * two longs, time then size, and 'e' has no payload. The end of a directory and the end of the
 * stream both give null, which is how DirectoryComparator ends its loops. Only String may be
 * deserialized, and proxy classes are refused.
 */
package com.cyrinor.beehive.core.internal.file.sync;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

public class ObjectIndexFileReader extends ObjectInputStream implements PathScanner
{
	private File base;

	public ObjectIndexFileReader(File base, InputStream in) throws IOException
	{
		super(in);
		this.base = base;
	}

	@Override
	public File nextFile() throws IOException
	{
		FileEntry e = this.nextFileEntry();
		// A null entry, from a directory end or the end of the stream, is passed on as null.
		if (e == null)
		{
			return null;
		}
		return new File(base, e.getRelativePath());
	}

	@Override
	public FileEntry nextFileEntry() throws IOException
	{
		char type;
		try
		{
			type = super.readChar();
		}
		catch (final EOFException ex)
		{
			// EOF before a tag is the normal end of the index.
			trace("End of file reached.");
			return null;
		}

		boolean isFile = false;
		// Directory entries keep -1 for time and size.
		long lastmodified = -1;
		long size = -1;
		String path = null;

		try
		{
			// 'f' = file, 's' = start of directory, 'e' = end of directory
			switch (type)
			{
				case 'f':
					isFile = true;
					path = this.readPath();
					trace("Reading file from index file: " + path);
					lastmodified = this.readLastmodified();
					size = this.readSize();
					break;
				case 's':
					isFile = false;
					path = this.readPath();
					trace("Reading directory from index file: " + path);
					break;
				case 'e':
					trace("Leave directory.");
					return null;
				default:
					throw new IOException("Index files starts not with 's' or 'f'. Found :" + type);
			}
			return new IndexFileEntry(base, isFile, path, lastmodified, size);
		}
		catch (final IOException ex)
		{
			// Logs whatever part of the record was read before passing the error on.
			trace("[FileEntry] path=" + path + "; lastmodified=" + lastmodified + "; size=" + size);
			throw ex;
		}
		catch (final ClassNotFoundException ex)
		{
			// A class that cannot be loaded while reading the path is reported as an invalid
			// index.
			throw new IOException("Invalid index file!");
		}
	}

	private String readPath() throws IOException,ClassNotFoundException
	{
		try
		{
			return (String)super.readObject();
		}
		catch (final EOFException e)
		{
			// EOF inside a record, unlike EOF at its start, means the file is truncated.
			throw new IOException("Invalid file format. Last entry not completely. Missing attribute: path");
		}
	}

	private long readLastmodified() throws IOException
	{
		try
		{
			return super.readLong();
		}
		catch (final EOFException e)
		{
			throw new IOException(
			                "Invalid file format. Last entry not completely. Missing attribute: lastmodified");
		}
	}

	private long readSize() throws IOException
	{
		try
		{
			return super.readLong();
		}
		catch (final EOFException e)
		{
			throw new IOException("Invalid file format. Last entry not completely. Missing attribute: size");
		}
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
	{
		// Rejecting every class but String keeps readObject from building any other object from
		// the stream.
		if (!String.class.getName().equals(desc.getName()))
		{
			throw new InvalidClassException(desc.getName(), "Unexpected class in index file");
		}
		return super.resolveClass(desc);
	}

	@Override
	protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
	{
		throw new InvalidClassException("Unexpected proxy class in index file");
	}

	private void trace(final String msg)
	{
		Logger.trace(this, "[ObjectIndexFileReader] " + msg);
	}
}
