package com.cyrinor.beehive.core.internal.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackInputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Reads Unicode text and skips a byte order mark at its start. A byte order mark also sets the encoding
 * (UTF-8, UTF-16BE/LE, UTF-32BE/LE); without one, the given encoding is used.
 */
public class UnicodeReader extends Reader
{
    private static final int BOM_SIZE = 4;

    /**
     * The reader of the text after the byte order mark.
     */
    private final InputStreamReader reader;

    /**
     * @param in the stream of the text
     * @param defaultEncoding the encoding used when the text has no byte order mark
     * @throws IOException if the stream can't be read
     * @throws UnsupportedEncodingException if the encoding isn't supported
     */
    public UnicodeReader(InputStream in, String defaultEncoding) throws IOException
    {
        PushbackInputStream pushback = new PushbackInputStream(in, BOM_SIZE);
        byte[] bom = new byte[BOM_SIZE];
        int read = 0;
        for (int n; read < BOM_SIZE && (n = pushback.read(bom, read, BOM_SIZE - read)) > 0;)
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
            pushback.unread(bom, bomLength, read - bomLength);
        }
        reader = encoding == null ? new InputStreamReader(pushback) : new InputStreamReader(pushback, encoding);
    }

    /**
     * @return the encoding the text is read with
     */
    public String getEncoding()
    {
        return reader.getEncoding();
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException
    {
        return reader.read(cbuf, off, len);
    }

    @Override
    public void close() throws IOException
    {
        reader.close();
    }
}
