/*
 * Stands in for a real response and keeps only a little state, so callers can set and later read a
 * status, content type, encoding and locale. Everything written to it goes nowhere. The output
 * stream and the writer are each created on first request and then cached, so repeated calls
 * return the same object. Both can be obtained on one instance. The committed flag, once set by
 * flushBuffer, sendError or sendRedirect, stays set for the life of the object.
 */
package com.cyrinor.beehive.context;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.Collection;
import java.util.Collections;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * A response that goes to no client: whatever is written to it is discarded. It keeps its status,
 * content type, character encoding and locale; headers and cookies are dropped. It is used where
 * a resource of the web application is run from within the server, and as the response wrapped by
 * responses that collect their output themselves.
 */
public class DummyResponse implements HttpServletResponse
{
    /**
     * Starts at 200 and changes only through setStatus, sendError or sendRedirect.
     */
    private int status = SC_OK;

    private String contentType = null;

    /**
     * Default used by getWriter unless setCharacterEncoding or a charset in setContentType changes
     * it before the first getWriter call.
     */
    private String characterEncoding = "ISO-8859-1";

    private Locale locale = Locale.getDefault();

    /**
     * Nothing in this class sets this back to false, including reset and resetBuffer.
     */
    private boolean committed = false;

    private ServletOutputStream outputStream = null;

    private PrintWriter writer = null;

    @Override
    public ServletOutputStream getOutputStream() throws IOException
    {
        if (outputStream == null)
        {
            // Built once and kept in the field, so later calls return this same instance.
            outputStream = new ServletOutputStream()
            {
                @Override
                public void write(int b)
                {
                    // discarded
                }

                @Override
                public void write(byte[] b, int off, int len)
                {
                    // discarded
                }

                // Always reporting ready means a non-blocking writer never waits for a
                // write-possible callback.
                @Override
                public boolean isReady()
                {
                    return true;
                }

                @Override
                public void setWriteListener(WriteListener listener)
                {
                    // never blocks, so there is nothing to notify
                }
            };
        }
        return outputStream;
    }

    @Override
    public PrintWriter getWriter() throws IOException
    {
        if (writer == null)
        {
            try
            {
                // The encoding is fixed when the writer is built, so changing the character
                // encoding afterwards does not affect a writer already handed out.
                writer = new PrintWriter(new OutputStreamWriter(OutputStream.nullOutputStream(), characterEncoding));
            }
            catch (UnsupportedEncodingException ex)
            {
                // An unsupported charset name falls back to the platform default charset rather
                // than failing the caller.
                writer = new PrintWriter(OutputStream.nullOutputStream());
            }
        }
        return writer;
    }

    @Override
    public void flushBuffer() throws IOException
    {
        committed = true;
    }

    @Override
    public boolean isCommitted()
    {
        return committed;
    }

    @Override
    public void sendError(int sc, String msg) throws IOException
    {
        // The message is dropped and only the code is kept.
        this.status = sc;
        committed = true;
    }

    @Override
    public void sendError(int sc) throws IOException
    {
        this.status = sc;
        committed = true;
    }

    @Override
    public void sendRedirect(String location) throws IOException
    {
        // Records 302 and ignores the location.
        this.status = SC_FOUND;
        committed = true;
    }

    @Override
    public void setStatus(int sc)
    {
        this.status = sc;
    }

    @Override
    @Deprecated
    public void setStatus(int sc, String sm)
    {
        this.status = sc;
    }

    @Override
    public int getStatus()
    {
        return status;
    }

    @Override
    public String getContentType()
    {
        return contentType;
    }

    @Override
    public void setContentType(String type)
    {
        // The type is stored as given, including any charset part. A null type clears it but
        // leaves the encoding unchanged.
        this.contentType = type;
        if (type != null)
        {
            // The search ignores case, and ENGLISH lowercasing keeps it independent of the default
            // locale. For "text/html; Charset=UTF-8; q=1" the text after "charset=" is "UTF-8;
            // q=1", and splitting on ";" then trimming gives "UTF-8".
            int index = type.toLowerCase(Locale.ENGLISH).indexOf("charset=");
            if (index >= 0)
            {
                characterEncoding = type.substring(index + "charset=".length()).split(";")[0].trim();
            }
        }
    }

    @Override
    public String getCharacterEncoding()
    {
        return characterEncoding;
    }

    @Override
    public void setCharacterEncoding(String charset)
    {
        // A null charset is ignored, so the previous encoding stays in place.
        if (charset != null)
        {
            this.characterEncoding = charset;
        }
    }

    @Override
    public Locale getLocale()
    {
        return locale;
    }

    @Override
    public void setLocale(Locale loc)
    {
        // Stored as given; a null locale is returned as null by getLocale.
        this.locale = loc;
    }

    /**
     * There is no session to encode, the URL stays as it is.
     */
    @Override
    public String encodeURL(String url)
    {
        return url;
    }

    @Override
    public String encodeRedirectURL(String url)
    {
        return url;
    }

    @Override
    @Deprecated
    public String encodeUrl(String url)
    {
        return url;
    }

    @Override
    @Deprecated
    public String encodeRedirectUrl(String url)
    {
        return url;
    }

    @Override
    public Collection<String> getHeaders(String name)
    {
        // Headers are never stored, so every header query reports nothing.
        return Collections.emptyList();
    }

    @Override
    public Collection<String> getHeaderNames()
    {
        return Collections.emptyList();
    }

    @Override
    public void addCookie(Cookie cookie)
    {
    }

    @Override
    public boolean containsHeader(String name)
    {
        return false;
    }

    @Override
    public void setDateHeader(String name, long value)
    {
    }

    @Override
    public void addDateHeader(String name, long value)
    {
    }

    @Override
    public void setHeader(String name, String value)
    {
    }

    @Override
    public void addHeader(String name, String value)
    {
    }

    @Override
    public void setIntHeader(String name, int value)
    {
    }

    @Override
    public void addIntHeader(String name, int value)
    {
    }

    @Override
    public String getHeader(String name)
    {
        return null;
    }

    @Override
    public void setContentLength(int value)
    {
    }

    @Override
    public void setContentLengthLong(long value)
    {
    }

    @Override
    public void setBufferSize(int value)
    {
    }

    @Override
    public int getBufferSize()
    {
        // There is no buffer, so its size is reported as zero.
        return 0;
    }

    @Override
    public void resetBuffer()
    {
    }

    /**
     * Status, content type, encoding and the committed flag all survive a reset.
     */
    @Override
    public void reset()
    {
    }
}
