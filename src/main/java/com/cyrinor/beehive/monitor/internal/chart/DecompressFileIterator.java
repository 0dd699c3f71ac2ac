package com.cyrinor.beehive.monitor.internal.chart;

import com.cyrinor.beehive.core.capi.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Base class to decompress {@link File} objects containing either a
 * plain text or ZIP compressed stream.
 * 
 * An instance of this class is an iterator to {@link Reader}s. The iterator is
 * initialized with another Iterator containing {@link File} objects. Each
 * call of the {@link next()} method returns a new decompressed stream as a
 * {@link Reader}
 * <P>
 * If {@link Reader.close} is called on one of the retruned Instances, the underlying Streams will be closed.
 */
public class DecompressFileIterator implements Iterator<Reader> {
	
	/* This variable contains the original logical files */
	private Iterator<File> fileIterator;
	
	/* The actual physiocal ZIP archive */
	private ZipFile zipFile;
	/* All ZIP entries for the actual ZIP archive */
	private Enumeration<? extends ZipEntry> zipEntries;
	
	/**
	 * Holds one reader ahead so hasNext() can answer without opening anything; null means the
	 * files are exhausted.
	 */
	private Reader nextReader;
	
	/**
	 * Constructor.
	 * 
	 * @param fileIterator this is an iterator for File objects containing
	 *                     plain text streams or gz or zip compressed streams.
	 */
	public DecompressFileIterator(Iterator<File> fileIterator) {
		this.fileIterator = fileIterator;
		zipFile = null;
		zipEntries = null;
		// The first stream is already opened here, at construction time.
		nextReader = findNextReader();
	}

	/*
	 * Try to read the next stream from the zip archiv we are actual reading.
	 * 
	 * @return the next steam in the actual ZIP file or <code>null</code>.
	 */
	private Reader findNextZipEntryReader() {
		/* check if we are currently reading a zip archive */
		if (zipFile != null) {
			/* if there are the ZIP entry still to be read from the zip archive */
			while (zipEntries.hasMoreElements()) {
				/* get next ZIP entry */
				ZipEntry entry = zipEntries.nextElement();
				try {
					/* return stream from ZIP entry as reader */
					InputStream stream = zipFile.getInputStream(entry);
					Logger.debug(this, "Retrieving zip file content: {}. Entry: {}", new Object[]{zipFile.getName(), entry.getName()});
					// Decoded with the platform default charset, like the gzip and plain text
					// readers.
					return new InputStreamReader(stream);
				}
				catch (IOException e) {
					// A failed entry is logged and skipped, and the loop moves on to the next
					// entry.
					Logger.error(this,"Could not unzip log file entry from {}: {}", new Object[]{zipFile.getName(), entry.getName(), e});
				}
			}
			// Once all entries are read, the archive is dropped so the next call takes the next
			// file.
			zipFile = null;
			zipEntries = null;
		}
		return null;
	}
	
	/*
	 * Tries to get the next readable stream. If there is an ZIP archive, it reads
	 * from the ZIP entries, otherwise it determines whether to decompress the
	 * stream (based on the file name) or to return it as plain text stream.
	 * 
	 * @return the next readable stream.
	 */
	private Reader findNextReader() {
		/* loop over files in the iterator */
		while (true) {
			/* try to get byte stream for Zip archiv */
			Reader result = findNextZipEntryReader();
			if (result != null) {
				return result;
			}
			if (! fileIterator.hasNext()) {
				return null;
			}

			/* Determine compression type by file extension */
			File file = fileIterator.next();
			String name = file.getName();
			// An archive yields no reader itself. The loop continues, and its first readable entry
			// is returned at the top of the loop.
			if (name.endsWith(".zip") )	{
				try {
					zipFile = new ZipFile(file);
				}
				catch (ZipException e) {
					Logger.error(this, "Could not open gzipped log file: {}", new Object[]{file, e});
					continue;
				}
				catch (IOException e) {
					Logger.error(this, "Could not open gzipped log file: {}", new Object[]{file, e});
					continue;
				}
				zipEntries = zipFile.entries();
				continue;
			}
			else if (name.endsWith(".gz") || name.endsWith(".gzip")) {
				try {
					/* biuld stream for gzipped file */
					InputStream stream = new GZIPInputStream(new FileInputStream(file));
					Logger.debug(this, "Retrieving gzipped log file content: {}", new Object[]{file});
					return new InputStreamReader(stream);
				}
				catch (FileNotFoundException e) {
					Logger.error(this, "Could not find gzipped log file: {}", new Object[]{file, e});
				}
				catch (IOException e) {
					Logger.error(this, "Could not open gzipped log file: {}", new Object[]{file, e});
				}
			}
			// Also reached when a .gz or .gzip file fails to open as gzip, in which case that file
			// is read as plain text.
			try {
				/* try to build reader for plain text streams */
				Logger.debug(this, "Retrieving plain log file content: {}", new Object[]{file});
				return new FileReader(file);
			}
			catch (FileNotFoundException e) {
				// A missing file is logged and skipped, and the loop goes on with the next file.
				Logger.error(this, "Could not find plain log file: {}", new Object[]{file, e});
			}
		}
	}

	/**
	 * Determines whether the set of Files still contains more streams.
	 */
	@Override
	public boolean hasNext() {
		return nextReader != null;
	}

	/**
	 * @return the next decompressed stream from the set of Files.
	 */
	@Override
	public Reader next() {
		Reader result = nextReader;
		// The following stream is opened before the current one is returned, so each file is
		// opened one call ahead of its use.
		nextReader = findNextReader();
		return result;
	}

	/**
	 * This action is not supported.
	 */
	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

}
