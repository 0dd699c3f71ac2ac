package com.cyrinor.beehive.core.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * Reads Unicode text and skips a byte order mark at its start. A byte order mark also sets the encoding
 * (UTF-8, UTF-16BE/LE, UTF-32BE/LE); without one, the given encoding is used.
 */
public class UnicodeReader extends Reader
{
    private static final int BOM_SIZE = 4;

    /**
     * The stream of the text, until the byte order mark was read.
     */
    private final PushbackInputStream in;

    /**
     * The encoding used when the text has no byte order mark.
     */
    private final String defaultEncoding;

    /**
     * The reader of the text after the byte order mark, made on the first read.
     */
    private InputStreamReader reader;

    /**
     * @param in the stream of the text
     * @param defaultEncoding the encoding used when the text has no byte order mark, null for the
     *            default encoding of the platform
     * @throws UnsupportedEncodingException if the encoding isn't supported
     */
    public UnicodeReader(InputStream in, String defaultEncoding) throws UnsupportedEncodingException
    {
        if (defaultEncoding != null && !isSupported(defaultEncoding))
        {
            throw new UnsupportedEncodingException(defaultEncoding);
        }
        this.in = new PushbackInputStream(in, BOM_SIZE);
        this.defaultEncoding = defaultEncoding;
    }

    private static boolean isSupported(String encoding)
    {
        try
        {
            return Charset.isSupported(encoding);
        }
        catch(IllegalArgumentException ex)
        {
            // an illegal name
            return false;
        }
    }

    /**
     * Reads the byte order mark, if there is one, and makes the reader of the text after it.
     */
    private InputStreamReader getReader() throws IOException
    {
        if (reader != null)
        {
            return reader;
        }
        byte[] bom = new byte[BOM_SIZE];
        int read = 0;
        for (int n; read < BOM_SIZE && (n = in.read(bom, read, BOM_SIZE - read)) > 0;)
        {
            read += n;
        }

        String encoding = defaultEncoding;
        int bomLength = 0;
        if (read >= 4 && bom[0] == 0 && bom[1] == 0 && (bom[2] & 0xff) == 0xFE && (bom[3] & 0xff) == 0xFF)
        {
            encoding = "UTF-32BE";
            bomLength = 4;
        }
        else if (read >= 4 && (bom[0] & 0xff) == 0xFF && (bom[1] & 0xff) == 0xFE && bom[2] == 0 && bom[3] == 0)
        {
            encoding = "UTF-32LE";
            bomLength = 4;
        }
        else if (read >= 3 && (bom[0] & 0xff) == 0xEF && (bom[1] & 0xff) == 0xBB && (bom[2] & 0xff) == 0xBF)
        {
            encoding = "UTF-8";
            bomLength = 3;
        }
        else if (read >= 2 && (bom[0] & 0xff) == 0xFE && (bom[1] & 0xff) == 0xFF)
        {
            encoding = "UTF-16BE";
            bomLength = 2;
        }
        else if (read >= 2 && (bom[0] & 0xff) == 0xFF && (bom[1] & 0xff) == 0xFE)
        {
            encoding = "UTF-16LE";
            bomLength = 2;
        }

        // the bytes after the byte order mark are read again
        if (read > bomLength)
        {
            in.unread(bom, bomLength, read - bomLength);
        }
        reader = encoding == null ? new InputStreamReader(in) : new InputStreamReader(in, encoding);
        return reader;
    }

    /**
     * @return the encoding the text is read with
     * @throws IOException if the start of the text can't be read
     */
    public String getEncoding() throws IOException
    {
        return getReader().getEncoding();
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException
    {
        return getReader().read(cbuf, off, len);
    }

    @Override
    public void close() throws IOException
    {
        in.close();
    }
}
