package com.cyrinor.beehive.emf.core.tools;

import java.io.Closeable;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class provides tools for the handling of files and streams.
 */
public class FileUtils
{
	private static final Logger logger = LoggerFactory.getLogger(FileUtils.class);

	/**
	 * Closes the given stream if it is not null. A failure to close is logged, not thrown, so the
	 * method may be called in finally blocks.
	 * 
	 * @param closeable
	 *            the stream to close, may be null
	 */
	public static void ensureClosed(final Closeable closeable)
	{
		if (null != closeable)
		{
			try
			{
				closeable.close();
			}
			catch (IOException e)
			{
				logger.warn("Could not close " + closeable, e);
			}
		}
	}
}
