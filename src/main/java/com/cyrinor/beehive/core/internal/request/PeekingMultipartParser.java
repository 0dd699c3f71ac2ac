package com.cyrinor.beehive.core.internal.request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Reads the first part of a multipart/form-data request body through a
 * {@link PeekingServletInputStream}, so that a form field can be looked at before the request is
 * processed. All data read here is read again by the regular request processing.
 */
public class PeekingMultipartParser
{
    /**
     * At most this many bytes of the request body are peeked at.
     */
    private static final int MAX_PEEK_BYTES = 64 * 1024;

    private static final String MULTIPART_FORM_DATA = "multipart/form-data";

    // the content type of the request
    private String contentType;

    // the stream to peek at
    private PeekingServletInputStream inputStream;

    // the character encoding of the form fields
    private String encoding;

    // bytes read so far
    private int count;

    /**
     * Creates a parser for the given request body.
     * 
     * @param contentType the content type of the request, with its boundary
     * @param inputStream the request body
     * @param encoding the character encoding of the form field values
     */
    public PeekingMultipartParser(String contentType, PeekingServletInputStream inputStream, String encoding)
    {
        this.contentType = contentType;
        this.inputStream = inputStream;
        this.encoding = encoding;
    }

    /**
     * Returns whether the given content type is a multipart form.
     * 
     * @param contentType the content type of a request, may be null
     * @return true for multipart/form-data
     */
    public static boolean isMultipart(String contentType)
    {
        return contentType != null && contentType.toLowerCase(Locale.ENGLISH).startsWith(MULTIPART_FORM_DATA);
    }

    /**
     * Returns the value of the given form field if it is the first part of the body. The data read
     * stays available to the next reader of the stream.
     * 
     * @param fieldName the name of the form field
     * @return the value, or null if the first part is another field or the body is malformed
     * @throws IOException if the body cannot be read
     */
    public String peekForFormField(String fieldName) throws IOException
    {
        String boundary = getBoundary();
        if (boundary == null)
        {
            return null;
        }
        try
        {
            inputStream.startPeeking(1024);
        }
        catch (IllegalStateException ex)
        {
            // the stream was read or peeked at before, its start cannot be looked at again
            return null;
        }
        try
        {
            String delimiter = "--" + boundary;
            // skip the preamble up to the first delimiter
            String line;
            do
            {
                line = readLine();
                if (line == null)
                {
                    return null;
                }
            }
            while (!line.equals(delimiter));

            // read the headers of the first part
            String name = null;
            boolean isFile = false;
            while ((line = readLine()) != null && line.length() > 0)
            {
                if (line.toLowerCase(Locale.ENGLISH).startsWith("content-disposition:"))
                {
                    name = getParameter(line, "name");
                    isFile = getParameter(line, "filename") != null;
                }
            }
            if (line == null || isFile || !fieldName.equals(name))
            {
                return null;
            }

            // the value ends with CRLF and the next delimiter
            byte[] end = ("\r\n" + delimiter).getBytes("ISO-8859-1");
            ByteArrayOutputStream value = new ByteArrayOutputStream();
            int matched = 0;
            while (matched < end.length)
            {
                int b = read();
                if (b == -1)
                {
                    return null;
                }
                if (b == (end[matched] & 0xff))
                {
                    matched++;
                }
                else
                {
                    value.write(end, 0, matched);
                    matched = 0;
                    if (b == (end[0] & 0xff))
                    {
                        matched = 1;
                    }
                    else
                    {
                        value.write(b);
                    }
                }
            }
            return new String(value.toByteArray(), encoding);
        }
        finally
        {
            inputStream.finishPeeking();
        }
    }

    /**
     * Returns the boundary of the content type, or null.
     */
    private String getBoundary()
    {
        return getParameter(contentType, "boundary");
    }

    /**
     * Returns the value of a parameter ("name=value" or name="value") of a header value, or null.
     */
    private static String getParameter(String header, String parameter)
    {
        if (header == null)
        {
            return null;
        }
        for (String token : header.split(";"))
        {
            String t = token.trim();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(parameter))
            {
                String value = t.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\""))
                {
                    value = value.substring(1, value.length() - 1);
                }
                return value;
            }
        }
        return null;
    }

    /**
     * Reads one byte, or -1 at the end of the stream or of the peeking limit.
     */
    private int read() throws IOException
    {
        if (count >= MAX_PEEK_BYTES)
        {
            return -1;
        }
        int b = inputStream.read();
        if (b != -1)
        {
            count++;
        }
        return b;
    }

    /**
     * Reads a line ending with CRLF (or LF), without its end, or null at the end of the data.
     */
    private String readLine() throws IOException
    {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = read()) != -1 && b != '\n')
        {
            line.write(b);
        }
        if (b == -1 && line.size() == 0)
        {
            return null;
        }
        byte[] bytes = line.toByteArray();
        int len = bytes.length;
        if (len > 0 && bytes[len - 1] == '\r')
        {
            len--;
        }
        return new String(bytes, 0, len, encoding);
    }
}
