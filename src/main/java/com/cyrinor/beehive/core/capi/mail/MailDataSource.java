package com.cyrinor.beehive.core.capi.mail;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.ServletRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import javax.activation.DataSource;

/**
 * MIME based mail data (content/header) container
 *
 */
public class MailDataSource implements DataSource
{
    /**
     * actual data of the attachment
     */
    private byte[] data = null;
    /**
     * content type of attachment
     */
    private String contentType = null;

    /**
     * constructor used for MailTemplateEngine
     *
     * @param anInputStream
     *            input stream wrapping the content data
     * @param aContentType
     *            the mime content type of the stream
     */
    protected MailDataSource(InputStream anInputStream, String aContentType)
    {
        this.contentType = aContentType;

        try
        {
            byte[] buffer = new byte[1024];
            int ch = 0;

            ByteArrayOutputStream os = new ByteArrayOutputStream();

            // Copies the stream in 1024-byte chunks until read() reports the end.
            while ((ch = anInputStream.read(buffer, 0, 1024)) > 0)
            {
                os.write(buffer, 0, ch);
            }
            this.data = os.toByteArray();
        }
        catch (IOException ioex)
        {
            // On a read error the bytes read so far are discarded, data stays null and
            // getInputStream() then throws.
            Logger.warn(this, ioex.getMessage(), ioex);
        }
    }

    /**
     * constructor used for MailTemplateEngine
     *
     * @param aData
     *            the data to be handled
     * @param aContentType
     *            the mime content type of the stream
     */
    protected MailDataSource(byte[] aData, String aContentType)
    {
        this.contentType = aContentType;
        // The array is stored as given, so later changes by the caller show through.
        this.data = aData;
    }

    /**
     * simple constructor
     *
     * @param aData
     * @param aContentType
     */
    protected MailDataSource(String aData, String aContentType)
    {
        this(aData, aContentType, null);
    }

    /**
     * the constructor with charset remapping handling
     *
     * @param aData
     *            input string of generator element
     * @param aContentType
     *            mime content type of mail data
     * @param anEncoding
     *            description of mail encoding - if available
     */
    public MailDataSource(String aData, String aContentType, String anEncoding)
    {
        // check for valid encoding
        if ((anEncoding == null) || ("".equals(anEncoding)))
        {
            // A null or empty encoding falls back to the default request decoding charset.
            anEncoding = ServletRequest.getDefaultDecodingCharset();
        }

        if (aContentType == null)
        {
            aContentType = "text/plain";
        }

        this.contentType = aContentType;

        try
        {
            // A null aData throws NullPointerException here, which is not caught.
            this.data = aData.getBytes(anEncoding);
        }
        catch (UnsupportedEncodingException uex)
        {
            // An unsupported charset leaves data null, so the failure surfaces later as "no data".
            Logger.debug(this, "Could not construct MailDataSource: " + uex.getLocalizedMessage());
        }
    }

    /**
     * Implements <code>getInputStream</code> for
     * {@link javax.activation.DataSource}.
     */
    public InputStream getInputStream() throws IOException
    {
        if (this.data == null)
        {
            // Null data means construction failed, so reading is refused.
            throw new IOException("no data");
        }
        return new ByteArrayInputStream(this.data);
    }

    /**
     * Implements <code>getOutputStream</code> for
     * {@link javax.activation.DataSource}.
     */
    public OutputStream getOutputStream() throws IOException
    {
        // writing is not supported
        throw new IOException("cannot do this");
    }

    /**
     * Implements getContentType for {@link javax.activation.DataSource}.
     */
    public String getContentType()
    {
        return this.contentType;
    }

    /**
     * Implements getName for {@link javax.activation.DataSource}.
     */
    public String getName()
    {
        // AbstractMailProviderImpl uses this value as the attachment file name.
        return this.getClass().getName();
    }
}
