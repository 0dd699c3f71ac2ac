package com.cyrinor.beehive.core.capi.log;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.CoreConstants;
import ch.qos.logback.core.encoder.EncoderBase;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * The CSV specific encoder.
 */
public class CSVEncoder extends EncoderBase<ILoggingEvent>
{
    /** The tabular data marker. */
    public static final String TABULAR_DATA_MARKER = "TabularData";
    
    /** The configuration of the header keys. */
    private List<String> headerKeys = null;
    
    /** The separator char. */
    private char separatorChar;

    /** The charset. */
    private Charset charset;

    /** The default header keys. */
    private List<String> defaultHeaderKeys = null;

    /** The quote char. */
    private char quoteChar;

    /** The file. */
    private File file = null;

    /** Receives the bytes of the event being encoded. */
    private ByteArrayOutputStream outputStream;


	/**
	 * Constructor.
	 */
    public CSVEncoder()
    {
        // Semicolon and double quote are the defaults until the appender configuration sets other
        // characters.
        this.separatorChar = ';';
        this.quoteChar = '"';
    }

    /**
     * <p> The implementation does nothing.
     * 
     * @throws IOException
     */
    public void close() throws IOException
    {
    }

    /**
     * Sets the charset used to convert the written lines to bytes.
     * 
     * @param encoding The charset name, or null for the platform default.
     */
    public void setCharset(String encoding)
    {
        // A null name makes convertToBytes use the platform default charset. An unknown name makes
        // Charset.forName throw here, at configuration time.
        if (encoding == null)
        {
        	this.charset = null;
        }
        else
        {
        	this.charset = Charset.forName(encoding);
        }
    }

    public void setSeparatorChar(char separator)
    {
		this.separatorChar = separator;
    }
    
    public void setQuoteChar(char quote)
    {
    	this.quoteChar = quote;
    }

    /**
     * For a non-empty existing file, its first line becomes the column order, so new rows line up
     * with the columns already written. The header line is split on the separator as plain text,
     * without removing quotes.
     */
    public synchronized void appenderFileChanged(String filename)
    {
        this.file = new File(filename);
        if (this.file.exists() && this.file.length() != 0)
        {
            // read existing header
            try
            {
                BufferedReader reader = new BufferedReader(new FileReader(this.file));
                String headerLine = reader.readLine();
                this.headerKeys = Arrays.asList(headerLine.split(Pattern.quote(Character.toString(separatorChar))));
                reader.close();
            }
            catch (FileNotFoundException e)
            {
                Logger.debug(this, e.getMessage(), e);
            }
            catch (IOException e)
            {
                throw new RuntimeException("Could not read existing CSV header", e);
            }
        }
    }

    /**
     * A header is written only when the file is missing or empty; otherwise the columns read by
     * appenderFileChanged are kept. Without configured columns, the keys of the first map decide
     * the columns, in that map's iteration order.
     */
    private void writeHeader(Map<String, Object> data) throws IOException
    {
        if (this.file == null)
        {
            throw new IllegalStateException("CSVEncoder has no file set to write to.");
        }
        synchronized (this)
        {
            // If the file exists, the header has already been read from it and no further header is needed.
            if (!this.file.exists() || (this.file.length() == 0))
            {
                // use header keys that have been configured or keys from the first message
                if (this.defaultHeaderKeys == null)
                {
                    this.headerKeys = new ArrayList<String>(data.keySet());
                }
                else
                {
                    // default header is copied so that headerKeys is a separate list
                    this.headerKeys = new ArrayList<String>(defaultHeaderKeys);
                }
                // write header
                writeLine(this.headerKeys);
            }
        }
    }

    private byte[] convertToBytes(String s)
    {
    	if (this.charset == null)
    	{
    		return s.getBytes();
    	}
    	return s.getBytes(this.charset);
    }

    /**
     * Joins the items with the separator and writes them as one line plus the line separator,
     * flushing after every line.
     */
    private void writeLine(List<? extends Object> data) throws IOException
    {
        StringBuilder line = new StringBuilder();
        boolean prependSeparator = false;

        for (Object item : data)
        {
            if (prependSeparator)
            {
            	line.append(separatorChar);
            }
            else
            {
                prependSeparator = true;
            }
            // write current item
            // numbers are written without quoting
            if (item instanceof Number)
            {
                line.append(item);
            }
            else
            {
                // non-numbers are converted to string first
                String itemString = item.toString();

                // determine if string contains any characters that need to be escaped
                boolean mustquote = false;
                int start = 0;
                int psn = 0;
                int end = itemString.length();
                // psn stops at the first newline, quote or separator. The quoting loop resumes
                // from there, since no earlier character is a quote.
                for (;psn < end; psn++)
                {
                	char c = itemString.charAt(psn);
					if ((c == '\n') || (c == '\r') || (c == quoteChar) || (c == separatorChar))
					{
						mustquote = true;
						break;
					}
				}
                
                if (!mustquote)
                {
                    // no quoting needed - write string as-is (fastest path)
                    line.append(itemString);
                }
                else
                {
                    // string contains special characters - apply quoting (the slower path)
                	line.append(this.quoteChar);
                    
                    // Replace quote chars inside string by two quote chars
                    for (;psn < end; psn++)
                    {
						char c = itemString.charAt(psn);
						// Each quote is appended once up to psn+1 and again as the first character
						// of the next chunk, so it is doubled: a"b becomes "a""b" with the default
						// quote char.
						if (c == quoteChar)
						{
							line.append(itemString, start, psn+1);
							start = psn;
						}
					}
                    
                    line.append(itemString, start, psn);

                    // terminate string with quote char
                    line.append(this.quoteChar);
                }
            }
        }
        
        outputStream.write(convertToBytes(line.toString()));
        outputStream.write(convertToBytes(CoreConstants.LINE_SEPARATOR));
        outputStream.flush();
    }

    @Override
    public byte[] headerBytes()
    {
        // the CSV header depends on the file content and is written by doEncode
        return null;
    }

    /**
     * Encodes the event as CSV line, preceded by the header line if the file is still empty.
     * Synchronized, because the appender may call it from several threads.
     */
    @Override
    public synchronized byte[] encode(ILoggingEvent event)
    {
        outputStream = new ByteArrayOutputStream();
        try
        {
            doEncode(event);
        }
        catch (IOException e)
        {
            // a ByteArrayOutputStream does not throw
            throw new IllegalStateException(e);
        }
        return outputStream.toByteArray();
    }

    @Override
    public byte[] footerBytes()
    {
        return null;
    }

    @SuppressWarnings("unchecked")
    public void doEncode(ILoggingEvent event) throws IOException
    {
        // check that the message contains the expected, valid data
        Object[] argumentArray = event.getArgumentArray();
    	
        // Events without the TabularData marker are dropped and produce no output.
        if(event.getMarker() != null && event.getMarker().getName().equals(TABULAR_DATA_MARKER))
        {
        	// Exactly one Map argument is required; any other argument list makes the logging call
        	// fail.
        	if (argumentArray.length == 1 && argumentArray[0] instanceof Map)
            {
                Map<String, Object> csvData = (Map<String, Object>)argumentArray[0];
                writeHeader(csvData);

                // Values follow headerKeys order. Keys missing from the map become empty fields,
                // and map entries not in the header are dropped.
                List<Object> values = new ArrayList<Object>(headerKeys.size());
                for (String key : headerKeys)
                {
                    Object value = csvData.get(key);
                    if (value == null)
                    {
                    	value ="";
                    }
                    values.add(value);
                }
                writeLine(values);
            }
        	else
            {
                throw new RuntimeException("CSVEncoder received invalid log message. Check your logging configuration.");
            }
        }
    }
    
    /**
     * Keys are trimmed, so "a, b ,c" gives a, b and c. They are used only when a new or empty file
     * gets its header.
     */
    public synchronized void setHeaderKeys(String commaSeparatedHeaderKeys)
    {
        // expect a list of comma separated keys
        String[] keys = commaSeparatedHeaderKeys.split(",");
        this.defaultHeaderKeys = new ArrayList<String>(keys.length);
        for (String key : keys)
        {
            this.defaultHeaderKeys.add(key.trim());
        }
    }
}
