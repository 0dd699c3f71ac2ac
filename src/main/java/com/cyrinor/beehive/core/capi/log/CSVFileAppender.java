package com.cyrinor.beehive.core.capi.log;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.FileAppender;

/**
 * The specific file appender for the CSV usage.
 * 
 */
public class CSVFileAppender extends FileAppender<ILoggingEvent>
{
	private CSVEncoder csvEncoder = new CSVEncoder();
	
	/**
	 * Constructor.
	 */
	public CSVFileAppender()
	{
		super();
		
		// All column, charset and separator settings go to this instance, so it must stay the
		// encoder the appender uses.
		setEncoder(csvEncoder);
	}

	/* (non-Javadoc)
	 * @see ch.qos.logback.core.FileAppender#setFile(java.lang.String)
	 */
	@Override
	public void setFile(String file)
	{
		super.setFile(file);
		
		// Runs after the base class has stored the name, so the encoder can read any header
		// already in that file.
		csvEncoder.appenderFileChanged(file);
	}
	
	/**
	 * Delegate the configuration of comma separated column headers to the encoder.
	 * 
	 * @param value The comma separated column headers.
	 */
	public void setColumns(String value)
	{
		csvEncoder.setHeaderKeys(value);
	}

	/**
	 * Delegate the configuration of the encoding charset.
	 * 
	 * @param charset The character set.
	 */
	public void setCharset(String charset)
	{
		csvEncoder.setCharset(charset);
	}

	/**
	 * Delegate the configuration of the separator character.
	 * 
	 * @param sep The separator character.
	 */
	public void setSeparatorChar(String sep)
	{
		// Only the first character is used; an empty string throws.
		csvEncoder.setSeparatorChar(sep.charAt(0));
	}

	/**
	 * Delegate the configuration of the quote character.
	 * 
	 * @param quote The quote character.
	 */
	public void setQuoteChar(String quote)
	{
		// Only the first character is used; an empty string throws.
		csvEncoder.setQuoteChar(quote.charAt(0));
	}
	
}
