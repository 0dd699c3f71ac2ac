package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.context.DummyResponse;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.foundation.util.Iterators;
import com.cyrinor.beehive.isml.internal.CharacterSetMappings;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.Vector;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * Wraps a servlet response and keeps content type, headers, cookies, status, error and redirect
 * locally until prepareResponse or sendResponse copies them. Three setups exist: HTTP with a
 * wrapped response, plain buffered in memory, and plain direct to an OutputStream.
 */
public class ServletResponse extends HttpServletResponseWrapper
{

    // 0 is the default value of the pageCachingFlag.
    // -1 means never cache the response.
    // 1 means cache the response.
    private static final int    DONT_CACHE_PAGE         = -1;
    private static final int    CACHE_PAGE              = 1;
    private static final int    UNKNOWN_CACHE_PAGE      = 0;

    // 16K
    protected static final int  BUFFER_SIZE             = 16 * 1024;
    // 4K
    protected static final int  FLUSH_RATE              = 4 * 1024;

    public static final String  DEFAULT_MIME            = "text/html";
    public static final String  DEFAULT_CHARSET         = "UTF-8";

    /**
     * HTTP mode.
     */
    private static final int    MODE_HTTP               = 0;

    /**
     * Default mode.
     */
    private static final int    MODE_PLAIN              = 1;

    /**
     * Binary response.
     */
    private static final int    BINARY_RESPONSE         = 0;

    /**
     * Char response.
     */
    private static final int    CHARACTER_RESPONSE      = 1;

    /**
     * Undefined response.
     */
    private static final int    UNDEFINED_RESPONSE      = -1;

    /**
     * Optional property defining an XHTML mime-type. Can be used to generate valid XHTML.
     */
    private static final String XHTML_CONTENT_TYPE_PROPERTY_NAME = "cyrinor.template.XHTMLContentType";

    private int                 responseType            = UNDEFINED_RESPONSE;
    private int mode;

    private boolean buffered = true;

    private PrintWriter         _printWriter            = null;
    private PrintWriter         _responseWriter         = null;
    private ByteArrayOutputStream _baos                 = null;
    private HttpServletResponse _response               = null;

    private final static HttpServletResponse dummyResponse = new DummyResponse();

    private OutputStream        _outputStream           = null;

    private String              defaultContentType;
    private String              contentType;
    private String              mimeType;
    private String              charSet;
    private long                contentLength;
    private boolean             responsePrepared        = false;
    private Vector              cookies                 = new Vector();
    private Hashtable           headers                 = new Hashtable();
    private int                 status;
    private String              statusMessage;
    private int                 error;
    private String              errorMessage;
    private String              redirectLocation;
    private int                 pageCachingFlag         = UNKNOWN_CACHE_PAGE;

    private String              htmlEncodingCharset     = null;

    private boolean             licensed                = true;

    private final String        XHTMLContentType;
    
    /**
     * Constructs a buffered ServletResponse without an underlying servlet response
     */
    public ServletResponse()
    {
        // Buffered plain mode. _response stays null, so isCommitted is always false and nothing is
        // ever sent by sendResponse.
        super(dummyResponse);
        this.mimeType = DEFAULT_MIME;
        initCharSet();
        this.charSet = this.htmlEncodingCharset;
        this.defaultContentType = this.mimeType + ";charset=" + this.charSet;
        this.contentType = defaultContentType;
        XHTMLContentType = PropertyMgr.getInstance().getProperty(XHTML_CONTENT_TYPE_PROPERTY_NAME, null);
        this.buffered = true;
        this.mode = MODE_PLAIN;
    }

    /**
     * Constructs a HTTP ServletResponse info object with the given parameter
     *
     * @param aResponse
     *            the original servlet response
     */
    public ServletResponse(final HttpServletResponse aResponse)
    {
        super(aResponse);
        if (aResponse == null)
        {
            throw new NullPointerException("ServletResponse: the given argument is not valid!");
        }
        // Only this constructor sets _response. Every forwarding method checks it, and the HTTP
        // paths depend on it being present.
        _response = aResponse;

        this.mimeType = DEFAULT_MIME;
        initCharSet();
        this.charSet = this.htmlEncodingCharset;
        this.defaultContentType = this.mimeType + ";charset=" + this.charSet;
        this.contentType = defaultContentType;
        this.XHTMLContentType = PropertyMgr.getInstance().getProperty(XHTML_CONTENT_TYPE_PROPERTY_NAME, null);
        this.buffered = true;
        this.mode = MODE_HTTP;

        this.responsePrepared = false;
        this.contentLength = -1;
        this.status = -1;
        this.error = -1;
        this.statusMessage = null;
        this.errorMessage = null;
        this.redirectLocation = null;
        this.pageCachingFlag = UNKNOWN_CACHE_PAGE;
    }

    /**
     * Constructs a servlet response info object with the given output stream
     *
     * @param aStream
     *            the output stream
     */
    public ServletResponse(final OutputStream aStream)
    {
        super(dummyResponse);
        if (aStream == null)
        {
            throw new NullPointerException("ServletResponse: the given argument is not valid!");
        }
        // Direct plain mode: getWriter writes straight to aStream. No headers, cookies or status
        // are ever sent.
        this._outputStream = aStream;
        this.mimeType = DEFAULT_MIME;
        initCharSet();
        this.charSet = this.htmlEncodingCharset;
        this.defaultContentType = this.mimeType + ";charset=" + this.charSet;
        this.contentType = defaultContentType;
        this.XHTMLContentType = PropertyMgr.getInstance().getProperty(XHTML_CONTENT_TYPE_PROPERTY_NAME, null);
        this.buffered = false;
        this.mode = MODE_PLAIN;
    }

    @Override
    public boolean isCommitted()
    {
        // Without a wrapped response the object never counts as committed, so every setter stays
        // active.
        if (this._response != null)
        {
            return this._response.isCommitted();
        }
        return false;
    }

    @Override
    public void reset() throws IllegalStateException
    {
        // Only buffered responses can be reset. The charset returns to UTF-8 rather than the
        // configured HTML encoding, and status, error, redirect and length are cleared only in
        // HTTP mode.
        if (this.buffered)
        {
            if (isCommitted())
            {
                throw new IllegalStateException("response has already been committed");
            }
            this.mimeType = DEFAULT_MIME;
            this.charSet = DEFAULT_CHARSET;
            this.defaultContentType = this.mimeType + ";charset=" + this.charSet;
            this.contentType = defaultContentType;
            this.cookies.removeAllElements();
            this.headers.clear();
            if (this.mode == MODE_HTTP)
            {
                this.contentLength = -1;
                this.status = -1;
                this.error = -1;
                this.statusMessage = null;
                this.errorMessage = null;
                this.redirectLocation = null;
                this.pageCachingFlag = UNKNOWN_CACHE_PAGE;
            }
            clearBuffer();
        }
    }

    @Override
    public void setLocale(Locale locale)
    {
        if (isCommitted())
        {
            return;
        }
        if (this._response != null)
        {
            this._response.setLocale(locale);
            // in servlet spec : setLocale also sets the header with the
            // corresponding content-language
            // so we have to set it here too.
            // since there is no getHeader in Servletresponse we must
            // guarantee that no double content-language is set while this
            // method is called multiple times.
            String language = locale.getLanguage();
            if ((language != null) && (language.length() > 0))
            {
                String country = locale.getCountry();
                // Locale("de", "CH") gives "de-CH" and Locale("de") gives "de". An empty language
                // sets no header. setHeader replaces the value, so repeated calls keep one value.
                StringBuffer value = new StringBuffer(language);
                if ((country != null) && (country.length() > 0))
                {
                    value.append('-').append(country);
                }
                this.setHeader("Content-Language", value.toString());
            }
        }
    }

    @Override
    public void setBufferSize(final int bufSize) throws IllegalStateException
    {
        // Only direct output uses the container buffer. In buffered mode the size is ignored.
        if (!this.buffered)
        {
            if (this.isCommitted())
            {
                throw new IllegalStateException("response has already been comitted");
            }
            if (this._response != null)
            {
                this._response.setBufferSize(bufSize);
            }
        }
    }

    @Override
    public void flushBuffer() throws IOException
    {
        // In buffered HTTP mode this does nothing, since content stays in memory until
        // sendResponse.
        if ((this.mode == MODE_PLAIN) || !this.buffered)
        {
            // Flushing the print writer eventually flushes its underlying
            // output stream.
            getWriter().flush();
            if (this._response != null)
            {
                this._response.flushBuffer();
            }
        }
    }

    @Override
    public Locale getLocale()
    {
        if (this._response != null)
        {
            return this._response.getLocale();
        }
        return null;
    }

    @Override
    public int getBufferSize()
    {
        // Buffered output reports 0 because content is held in memory, not in the container
        // buffer.
        if (this.buffered)
        {
            return 0;
        }
        if (this._response != null)
        {
            return this._response.getBufferSize();
        }
        return 0;
    }

    public boolean isHTTPResponse()
    {
        return this.mode == MODE_HTTP;
    }

    /**
     * Switches between buffered and direct output. Has no effect unless this is an HTTP response that has not been
     * prepared yet.
     *
     * @param aFlag boolean
     */
    public void enableBufferedOutput(boolean aFlag)
    {
        if (this.mode == MODE_HTTP && !this.responsePrepared)
        {
            this.buffered = aFlag;
            Logger.debug(this, "{} output...", this.buffered ? "Buffered " : "Direct ");
        }
    }

    @Override
    public void resetBuffer() throws IllegalStateException
    {

        if (this.buffered)
        {
            if (isCommitted())
            {
                throw new IllegalStateException("response has already been comitted");
            }
            clearBuffer();
        }
        else
        {
            if (this._response != null)
            {
                this._response.resetBuffer();
            }
        }
    }

    /**
     * Clears the output buffer if there is one.
     */
    public void clearBuffer()
    {
        // If unbuffered output mode is requested then reset the buffer of the
        // wrapped response;
        // no further processing needs to be done here.
        try
        {
            // Closing the buffered writer releases it, and the bytes are dropped along with _baos.
            if (this.buffered)
            {
                if (this._printWriter != null)
                {
                    this._printWriter.close();
                }
            }
            // In direct HTTP mode the wrapped buffer is reset instead. This can fail once the
            // response is committed.
            if (!this.buffered && this.mode == MODE_HTTP)
            {
                this._response.resetBuffer();
            }
        }
        catch (Throwable t)
        {
            // Failures are only logged at debug level. The finally block always drops writer and
            // buffer so the next getWriter starts fresh.
            Logger.debug(this, t.getMessage(), t);
        }
        finally
        {
            this._printWriter = null;
            this._baos = null;
        }
    }

    /**
     * Returns the mime type of the response
     *
     * @return the mime type
     */
    public String getMimeType()
    {
        return this.mimeType;
    }

    /**
     * Returns true if the response header contains the given header
     *
     * @param aHeader
     *            the header to compare against the ones in the response
     * @return true if the response header contains the given header
     */
    @Override
    public boolean containsHeader(final String aHeader)
    {
        boolean result = false;
        if (aHeader != null)
        {
            result = this.headers.containsKey(aHeader);
            // A local header hides nothing: if it is missing here, the wrapped response is asked
            // as well.
            if (!result && this._response != null)
            {
                result = this._response.containsHeader(aHeader);
            }
        }
        return result;
    }

    @Override
    public void sendError(final int anError) throws IllegalStateException
    {
        if (this.isCommitted())
        {
            throw new IllegalStateException("response has already been comitted");
        }
        this.error = anError;
        this.errorMessage = null;
    }

    @Override
    @SuppressWarnings("javadoc")
    public void sendError(final int anError, final String aMessage) throws IllegalStateException
    {
        if (this.isCommitted())
        {
            throw new IllegalStateException("response has already been comitted");
        }
        this.error = anError;
        this.errorMessage = aMessage;
    }

    @Override
    public void sendRedirect(final String aLocation) throws IllegalStateException
    {
        if (this.isCommitted())
        {
            throw new IllegalStateException("response has already been comitted");
        }
        this.redirectLocation = aLocation;
    }

    /**
     * Sets a date header, replacing any previous values
     *
     * @param aHeader
     *            the header to set
     * @param aDate
     *            the header value
     */
    @Override
    public void setDateHeader(final String aHeader, final long aDate)
    {
        if (this.isCommitted())
        {
            return;
        }
        // While page caching is disabled, X-IS-CACHEEXPIRE is silently dropped. All headers are
        // only stored here and reach the wrapped response in prepareResponse.
        if ((aHeader != null) && !((this.pageCachingFlag == DONT_CACHE_PAGE) && aHeader.equals("X-IS-CACHEEXPIRE")))
        {
            // set* replaces every earlier value under this name, and the map holds one Vector per
            // header name.
            Vector values = new Vector();
            values.add(Long.valueOf(aDate));
            this.headers.put(aHeader, values);
        }
    }

    /**
     * Allows to set same header multiple times
     *
     * @param aHeader
     *            the header to set
     * @param aDate
     *            the header value
     */
    @Override
    public void addDateHeader(final String aHeader, final long aDate)
    {
        if (this.isCommitted())
        {
            return;
        }
        if ((aHeader != null) && !((this.pageCachingFlag == DONT_CACHE_PAGE) && aHeader.equals("X-IS-CACHEEXPIRE")))
        {
            // add* appends to the existing values in order, and prepareHeaders sends them in that
            // order.
            Vector values = (Vector) this.headers.get(aHeader);
            if (values == null)
            {
                values = new Vector();
            }
            values.add(Long.valueOf(aDate));
            this.headers.put(aHeader, values);
        }
    }

    /**
     * Sets the given header on the response, replacing any previous values
     *
     * @param aHeader
     *            the header
     * @param aValue
     *            the header value
     */
    @Override
    public void setHeader(final String aHeader, final String aValue)
    {
        if (this.isCommitted())
        {
            return;
        }
        if ((aHeader != null) && !((this.pageCachingFlag == DONT_CACHE_PAGE) && aHeader.equals("X-IS-CACHEEXPIRE")))
        {
            Vector values = new Vector();
            values.add(aValue);
            this.headers.put(aHeader, values);
        }
    }

    /**
     * Adds the given header to the response. Allows to set same header multiple times
     *
     * @param aHeader
     *            the header
     * @param aValue
     *            the header value
     */
    @Override
    public void addHeader(final String aHeader, final String aValue)
    {
        if (this.isCommitted())
        {
            return;
        }
        if ((aHeader != null) && !((this.pageCachingFlag == DONT_CACHE_PAGE) && aHeader.equals("X-IS-CACHEEXPIRE")))
        {
            Vector values = (Vector) this.headers.get(aHeader);
            if (values == null)
            {
                values = new Vector();
            }
            values.add(aValue);
            this.headers.put(aHeader, values);
        }
    }

    /**
     * Set a integer header to the response
     *
     * @param aHeader
     *            the name of the header
     * @param anInt
     *            the integer value of the header
     */
    @Override
    public void setIntHeader(final String aHeader, final int anInt)
    {
        if (this.isCommitted())
        {
            return;
        }
        if ((aHeader != null) && !((this.pageCachingFlag == DONT_CACHE_PAGE) && aHeader.equals("X-IS-CACHEEXPIRE")))
        {
            Vector values = new Vector();
            values.add(Integer.valueOf(anInt));
            this.headers.put(aHeader, values);
        }
    }

    /**
     * Add a integer header to the response
     *
     * @param aHeader
     *            the name of the header
     * @param anInt
     *            the integer value of the header
     */
    @Override
    public void addIntHeader(final String aHeader, final int anInt)
    {
        if (this.isCommitted())
        {
            return;
        }
        if ((aHeader != null) && !((this.pageCachingFlag == DONT_CACHE_PAGE) && aHeader.equals("X-IS-CACHEEXPIRE")))
        {
            Vector values = (Vector) this.headers.get(aHeader);
            if (values == null)
            {
                values = new Vector();
            }
            values.add(Integer.valueOf(anInt));
            this.headers.put(aHeader, values);
        }
    }

    @Override
    public void setStatus(final int aStatus)
    {
        this.status = aStatus;
        this.statusMessage = null;
    }

    /**
     * @deprecated
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    @Override
    public void setStatus(final int aStatus, final String aMessage)
    {
        this.status = aStatus;
        this.statusMessage = aMessage;
    }

    /**
     * Adds a cookie to the response. The cookie is not set into the response yet. It is stored until the response is
     * written to the servlet response.
     *
     * @param aCookie
     *            the cookie to add to the response
     */
    @Override
    public void addCookie(final Cookie aCookie)
    {
        if (this.isCommitted())
        {
            return;
        }
        // A cookie already held, as judged by equals, is not added again. Cookies are sent in
        // insertion order by prepareCookies.
        if ((aCookie != null) && !this.cookies.contains(aCookie))
        {
            this.cookies.addElement(aCookie);
        }
    }

    /**
     * @deprecated
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    @Override
    public String encodeUrl(final String anUrl)
    {
        return (this._response != null) ? this._response.encodeURL(anUrl) : anUrl;
    }

    /**
     * @deprecated
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    @Override
    public String encodeRedirectUrl(final String anUrl)
    {
        return (this._response != null) ? this._response.encodeRedirectURL(anUrl) : anUrl;
    }

    @Override
    public String encodeURL(final String anUrl)
    {
        return (this._response != null) ? this._response.encodeURL(anUrl) : anUrl;
    }

    @Override
    public String encodeRedirectURL(final String anUrl)
    {
        return (this._response != null) ? this._response.encodeRedirectURL(anUrl) : anUrl;
    }

    /**
     * Returns the character encoding of the response
     *
     * @return the charset
     */
    @Override
    public String getCharacterEncoding()
    {
        return this.charSet;
    }

    /**
     * Returns the response output stream
     *
     * @return the output stream
     */
    @Override
    public ServletOutputStream getOutputStream()
    {
        // A response is either character or binary, so the stream is refused once getWriter has
        // been used. In plain mode, or when preparing fails, null is returned.
        if (this.responseType == CHARACTER_RESPONSE)
        {
            Logger.error(this, "getWriter method has already been called on this response");
            throw new IllegalStateException("getWriter method has already been called on this response");
        }
        this.responseType = BINARY_RESPONSE;

        if (this.mode == MODE_HTTP)
        {
            try
            {
                
                // X-IS-STREAMED must be stored before prepareResponse, which copies headers only
                // once.
                if (!buffered) 
                {
                	setHeader("X-IS-STREAMED", "1");
                }
                setHeader("X-IS-BINARY", "1");
                
                prepareResponse();
                return this._response.getOutputStream();
            }
            catch (IOException ioe)
            {
                Logger.error(this, "[core] Exception", ioe);
                return null;
            }
        }
        return null;
    }

    /**
     * Returns a {@link java.io.PrintWriter PrintWriter} on the output stream of the wrapped
     * {@link javax.servlet.http.HttpServletResponse HttpServletResponse}, creating it on first use.
     *
     * @return The writer on the wrapped response
     */
    protected PrintWriter getResponseWriter() throws IOException
    {
        if (this.mode == MODE_HTTP && this._responseWriter == null)
        {
            try
            {
                // Same rule as in getOutputStream: the header has to exist before headers are
                // copied.
                if (!buffered) 
                {
                	setHeader("X-IS-STREAMED", "1");
                }
                // prepare Headers and Cookies
                prepareResponse();
                this._responseWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(this._response.getOutputStream(),
                        CharacterSetMappings.mapHttpToCharset(this.charSet)), FLUSH_RATE));
            }
            catch (Exception e)
            {
                throw new IOException("The response writer could not be retrieved, reason: " + e.getMessage() + "\n");
            }
        }
        return this._responseWriter;
    }

    /**
     * Returns the {@link java.io.PrintWriter PrintWriter} of this response, creating it on first use.
     *
     * @return The writer registered with this response
     */
    @Override
    public PrintWriter getWriter() throws IOException
    {
        // After getOutputStream, text written here goes to a throwaway StringWriter and is never
        // sent.
        if (this.responseType == BINARY_RESPONSE)
        {
            return new PrintWriter(new StringWriter());
        }
        this.responseType = CHARACTER_RESPONSE;
        // Created once per buffer. clearBuffer drops it, so the next call starts a new, empty
        // buffer.
        if (this._printWriter == null)
        {
            try
            {
                String encoding = CharacterSetMappings.mapHttpToCharset(this.charSet);
                // Text is encoded into memory with the current charset and held until
                // sendResponse, getContent or getByteArray.
                if (this.buffered)
                {
                    this._baos = new ByteArrayOutputStream();
                    this._printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(this._baos, encoding),
                            FLUSH_RATE));
                    prepareLicense(this._printWriter);
                }
                else if (this.mode == MODE_HTTP)
                {
                    // direct write by calling getResponseWriter
                    this._printWriter = getResponseWriter();
                    prepareLicense(this._printWriter);
                }
                else if (this.mode == MODE_PLAIN)
                {
                    this._printWriter = new PrintWriter(new BufferedWriter(new OutputStreamWriter(this._outputStream, encoding),
                                    FLUSH_RATE));
                }
            }
            catch (Exception e)
            {
                throw new IOException("The writer could not be instantiated, reason: " + e.getMessage() + "\n");
            }
        }
        return this._printWriter;
    }

    @Override
    public void setContentLength(final int aLength)
    {
        if (this.isCommitted())
        {
            return;
        }
        this.contentLength = aLength;
    }

    public void setContentLengthLong(final long len)
    {
        if (this.isCommitted())
        {
            return;
        }
        this.contentLength = len;
    }

    /**
     * Set the default content type for this response
     *
     * @param aContentType
     *            the default content type
     */
    public void setDefaultContentType(final String aContentType)
    {
        this.defaultContentType = aContentType;
    }

    /**
     * Get the default content type of the response
     *
     * @return the default content type
     */
    public String getDefaultContentType()
    {
        return this.defaultContentType;
    }

    @Override
    public void setContentType(String aContentType)
    {
        if (this.isCommitted())
        {
            return;
        }

        // A writer's encoding is fixed when it is created, so later content types are ignored to
        // keep the charset matching the bytes written.
        if (this._printWriter != null)
        {
            return;
        }

        // Parsing the given content type string to set mime resp. charset
        // separately.

        if (aContentType != null)
        {

            // Both parts are reset so each call parses from scratch. A null argument leaves mime
            // type, charset and content type unchanged.
            this.mimeType = "";
            this.charSet = "";
            String boundary = null;

            int i = -1, k = -1, j = -1;

            aContentType = aContentType.trim();
            j = aContentType.length();
            if (j > 0)
            {
                i = aContentType.indexOf(';');
            }
            else
            {
                // aContentType.length() == 0; avoids exceptional path
                i = -1;
            }

            if (i > 0)
            {
                // Extract MIME type.
                this.mimeType = aContentType.substring(0, i).trim();
                
                // extract boundary
                if (this.mimeType.startsWith("multipart/"))
                {
                	// The boundary is searched only after the first ';' and ends at the next ';'
                	// or at the end of the string. For "multipart/mixed; boundary=\"xyz\";
                	// charset=UTF-8" the content type becomes
                	// "multipart/mixed;boundary=\"xyz\";charset=UTF-8".
                	String remainingPart = aContentType.substring(i + 1);
                    int boundaryStart = remainingPart.indexOf("boundary=");
                    if (boundaryStart != -1)
                    {
                    	boundaryStart += "boundary=".length();
                    	// The index is relative to boundaryStart, hence the addition on line 893.
                    	int posOfNextSemicolon = remainingPart.substring(boundaryStart).indexOf(";");
                    	int boundaryEnd;
                    	if (posOfNextSemicolon == -1)
                    	{
                    		boundaryEnd = remainingPart.length();
                    	}
                    	else 
                    	{
                    		boundaryEnd = boundaryStart + posOfNextSemicolon;
                    	}
                    	boundary = removeQuotes(remainingPart.substring(boundaryStart, boundaryEnd).trim());
                    }
                }

                if (j - i > 1)
                {
                    // indexOf returns -1 when "charset=" is absent, which makes k equal 7, so k !=
                    // 7 means it was found and k < j means a value follows it. For "text/html;
                    // charset=ISO-8859-1", i is 9, j is 29 and k is 19, giving the charset
                    // "ISO-8859-1".
                    k = aContentType.indexOf("charset=", i) + 8;
                    if ((k != 7) && (k < j))
                    {
                        int charsetEnd = aContentType.indexOf(';', k);
                        this.charSet = removeQuotes(aContentType.substring(k, (charsetEnd == -1) ? j : charsetEnd).trim());
                    }
                    else
                    {
                        // A parameter list without a charset is kept whole as the MIME type.
                        // "text/html;level=1" becomes mimeType "text/html;level=1" with an empty
                        // charset, which line 934 may then fill in.
                        this.mimeType = aContentType;
                    }

                }
            }
            else
            {
                // No semicolon, or one at position 0. A bare "charset=UTF-8" sets only the charset
                // and leaves the MIME type empty, so it falls back to DEFAULT_MIME below.
                k = aContentType.indexOf("charset=") + 8;
                if ((k != 7) && (k < j))
                {
                    this.charSet = removeQuotes(aContentType.substring(k).trim());
                }
                else
                {
                    // Only a string without any semicolon is taken as the MIME type unchanged. One
                    // starting with ';' leaves it empty, so DEFAULT_MIME is used.
                    if (i == -1)
                    {
                        this.mimeType = aContentType;
                    }
                }
            }

            if (this.mimeType.length() == 0)
            {
                this.mimeType = DEFAULT_MIME;
            }

            // Only text types get a default charset: text/html gets the configured HTML encoding
            // and other text types get UTF-8. "image/png" stays without a charset.
            if (this.charSet.length() == 0 && this.mimeType.startsWith("text"))
            {
                if (this.mimeType.startsWith("text/html"))
                {
                    if (null == this.htmlEncodingCharset)
                    {
                        initCharSet();
                    }
                    this.charSet = this.htmlEncodingCharset;
                }
                else
                {
                    this.charSet = DEFAULT_CHARSET;
                }
            }

            // The boundary is appended only when the MIME type does not already carry it. It
            // already carries it when line 908 kept the whole parameter string, as with
            // "multipart/form-data; boundary=abc".
            this.contentType = this.mimeType +
            		(boundary != null && this.mimeType.indexOf("boundary=") == -1 ? ";boundary=\"" + boundary + "\"" : "") +
            		(this.charSet.length() > 0 ? ";charset=" + this.charSet : "");
        }
    }

    /**
     * Derived once per instance from the request's default decoding charset, mapped to its HTTP
     * name. The later null check in setContentType relies on this.
     */
    private synchronized void initCharSet()
    {
        // initialize only once
        if (null != this.htmlEncodingCharset)
        {
            return;
        }

        this.htmlEncodingCharset = CharacterSetMappings.mapCharsetToHttp(ServletRequest.getDefaultDecodingCharset());
    }

    /**
     * Returns an iterator over all defined cookies.
     *
     * @return the iterator over all cookies
     */
    public Iterator getCookies()
    {
        return Iterators.createIterator(this.cookies);
    }

    /**
     * Returns an iterator over all defined headers.
     *
     * @return the iterator over all defined headers
     */
    public Iterator getHeaders()
    {
        return Iterators.createIterator(this.headers.keys());
    }

    /**
     * Returns the values of the given header.
     *
     * @return the values of the given header.
     */
    public Vector getHeaderValues(final String aHeader)
    {
        return (Vector) this.headers.get(aHeader);
    }

    /**
     * Returns the first value of the given header.
     *
     * @return the first value of the given header.
     */
    @Deprecated
    public Object getHeaderValue(final String aHeader)
    {
        Vector vec = (Vector) this.headers.get(aHeader);
        if (vec != null)
        {
            try
            {
                // An empty value list yields null, the same as a missing header.
                return vec.firstElement();
            }
            catch (NoSuchElementException nsx)
            {
                return null;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Returns the error status code
     *
     * @return the error status code
     */
    public int getError()
    {
        return this.error;
    }

    /**
     * Returns the error status message
     *
     * @return the error status message or <code>null</code> if no error occurred
     */
    public String getErrorMessage()
    {
        return this.errorMessage;
    }

    /**
     * Returns the redirection URL
     *
     * @return the redirection URL or <code>null</code> if no redirection is desired
     */
    public String getRedirectUrl()
    {
        return this.redirectLocation;
    }

    /**
     * Returns the standard HTTP status code
     *
     * @return the HTTP status code or -1 if it has not been set
     */
    public int getStatus()
    {
        return this.status;
    }

    /**
     * Returns the status message
     *
     * @return the status message or <code>null</code> if it has not been set
     */
    public String getStatusMessage()
    {
        return this.statusMessage;
    }

    /**
     * @deprecated
     *             <p>
     *             Returns -1 if the content length does not fit into an int.
     */
    @SuppressWarnings("javadoc")
    @Deprecated
    public int getContentLength()
    {
        // Lengths above Integer.MAX_VALUE map to -1, and an unset length is -1 as well.
        return (this.contentLength <= Integer.MAX_VALUE) ? (int) this.contentLength : -1;
    }

    /**
     * Returns the content type of the response
     *
     * @return the content type
     */
    public String getContentType()
    {
        return this.contentType;
    }

    /**
     * Returns the complete content (as String) written into the response. Note, that the call does not leave this
     * Object in a consistent state, that is the response buffer is cleared but the response itself is not yet
     * committed.
     *
     * @return The content as a string, or <code>null</code>.
     */
    public String getContent()
    {
        if (this.buffered)
        {
            try
            {
                // Flushing first moves characters still held by the BufferedWriter into the byte
                // buffer. The bytes are decoded with the same charset that encoded them.
                getWriter().flush();
                return this._baos.toString(CharacterSetMappings.mapHttpToCharset(this.charSet));
            }
            catch (Exception e)
            {
                Logger.error(this, "The generated content could not be retrieved. ", e);
            }
            finally
            {
                // The buffer is cleared even on success, so a second call returns empty content.
                clearBuffer();
            }
        }
        return null;
    }

    public void resetResponseType()
    {
        // discards previously written data
        clearBuffer();
        // Lets the caller choose between getWriter and getOutputStream again, and lets
        // prepareResponse copy headers once more.
        this.responseType = UNDEFINED_RESPONSE;
        this.responsePrepared = false;
    }

    /**
     * Writes the response headers to the original servlet response
     */
    protected void prepareHeaders()
    {
        if (this.mode == MODE_HTTP)
        {

            Iterator e = getHeaders();

            while (e.hasNext())
            {
                String header = (String) e.next();
                if (header != null)
                {
                    Vector headerValues = getHeaderValues(header);
                    if (headerValues != null)
                    {
                        Enumeration enumValues = headerValues.elements();
                        while (enumValues.hasMoreElements())
                        {
                            Object value = enumValues.nextElement();
                            // The stored value's type picks the wrapped call: Long from date
                            // headers, Integer from int headers, String from text headers.
                            // Anything else, including a null value from addHeader, is skipped.
                            if (value instanceof Long)
                            {
                                _response.addDateHeader(header, (Long) value);
                            }
                            else if (value instanceof Integer)
                            {
                                _response.addIntHeader(header, (Integer) value);
                            }
                            else if (value instanceof String)
                            {
                                _response.addHeader(header, (String) value);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Write the response cookies to the servlet response
     */
    protected void prepareCookies()
    {
        if (this.mode == MODE_HTTP)
        {
            Iterator e = getCookies();
            while (e.hasNext())
            {
                Cookie cookie = (Cookie) e.next();
                this._response.addCookie(cookie);
            }
        }
    }

    /**
     * Writes the response headers and cookies to the original servlet response
     */
    protected void prepareResponse()
    {
        // Runs once per response, or once more after resetResponseType. Headers, cookies or status
        // set afterwards are not copied.
        if ((this.mode == MODE_HTTP) && !this.responsePrepared)
        {
            // When the property is non-empty, the first "application/xhtml+xml" in the content
            // type is replaced with its value. With "text/html" configured,
            // "application/xhtml+xml;charset=UTF-8" becomes "text/html;charset=UTF-8".
            if ((this.XHTMLContentType != null) && !"".equals(this.XHTMLContentType))
            {
                int startIndex = this.contentType.indexOf("application/xhtml+xml");
                if (startIndex != -1)
                {
                    this.contentType =
                        this.contentType.substring(0, startIndex)
                            + this.XHTMLContentType
                            + this.contentType.substring(startIndex
                                    + "application/xhtml+xml".length());
                }
            }
            // The content type goes out first, before headers, cookies, status and length.
            this._response.setContentType(getContentType());
            prepareHeaders();
            prepareCookies();

            int status = getStatus();
            // -1 means unset. Any status from 0 upward is forwarded.
            if (status > -1)
            {
                this._response.setStatus(status);
            }

            String redirectUrl = getRedirectUrl();
            if (redirectUrl != null)
            {
                try
                {
                    // The redirect is applied after the status, so 302 overrides any status set
                    // before.
                    this._response.setStatus(HttpServletResponse.SC_MOVED_TEMPORARILY);
                    this._response.setHeader("Location", redirectUrl);
                }
                catch (Exception e)
                {
                    Logger.error(this, "Error while processing Template: "
                                       + "Could not copy RedirectURL to output stream.", e);
                }
            }

            /*
             * Content Length is only set for buffered output, where nothing has been written before.
             */

            if (this.buffered && this.contentLength >= 0 && this.contentLength <= Integer.MAX_VALUE)
            {
                // Set only if it is fits in the int range.
                this._response.setContentLength((int) this.contentLength);
            }

            this.responsePrepared = true;
        }
    }

    /**
     * Writes this response to the servlet response
     */
    public void sendResponse()
    {
        // binary responses are written directly to the output stream
        if (this.responseType == BINARY_RESPONSE)
        {
            return;
        }
        // only HTTP responses are sent
        if (this.mode != MODE_HTTP)
        {
            return;
        }

        OutputStream out = null;

        int error = getError();
        // A recorded error takes precedence over any content. Buffered text is not written and is
        // cleared in the finally block.
        if (error > -1)
        {
            String errorMessage = getErrorMessage();
            try
            {
                if (errorMessage == null)
                {
                    this._response.sendError(error);
                }
                else
                {
                    this._response.sendError(error, errorMessage);
                }
            }
            catch (Exception e)
            {
                Logger.error(this, "Error while processing Template: Could not copy ErrorMessage to output stream.", e);
            }
            finally
            {
                clearBuffer();
            }
            return;
        }

        try
        {
            if (this.buffered)
            {
                getWriter().flush();
                // These statuses go out as container errors. The buffered body is never written
                // and is discarded by clearBuffer in the finally block.
                if (this.status == HttpServletResponse.SC_BAD_REQUEST || this.status == HttpServletResponse.SC_FORBIDDEN
                                || this.status == HttpServletResponse.SC_NOT_FOUND
                                || this.status == HttpServletResponse.SC_METHOD_NOT_ALLOWED
                                || this.status == HttpServletResponse.SC_INTERNAL_SERVER_ERROR)
                {
                    this._response.sendError(this.status);
                }
                else
                {
                    // Taken after the flush above, so this is the encoded byte count. For example
                    // "é" counts 2 in UTF-8.
                    long length = this._baos.size();

                    // ! Content-Length header must be set BEFORE the wrapped response
                    // is flushed and / or closed.

                    setContentLengthLong(length);

                    // prepareResponse copies Content-Length only on its first call, so it must
                    // come after the length is set. If headers were already prepared, this length
                    // is not sent.
                    prepareResponse();

                    out = this._response.getOutputStream();
                    this._baos.writeTo(out);
                    out.flush();
                    this._response.flushBuffer();
                }
            }
            else
            {
                // Direct output has already gone to the wrapped response, so only data still held
                // by the writer is flushed.
                flushBuffer();
            }
        }
        catch (Exception e)
        {
            Logger.error(this, "Error while processing Template: Could not copy Content to output stream.", e);
            return;
        }
        finally
        {
            // Also runs after the error return in the catch block, so the buffer, the response
            // writer and the stream are released in every case.
            clearBuffer();
            if (null != this._responseWriter)
            {
            	try
                {
                    this._responseWriter.close();
                }
                catch (Throwable t)
                {
                    Logger.debug(this, t.getMessage(), t);
                }
            }
            if (out != null)
            {
                try
                {
                    // release the output stream
                    out.close();
                }
                catch (Throwable t)
                {
                    Logger.debug(this, t.getMessage(), t);
                }
            }
        }
    }

    /**
     * Returns the complete content (as byte-array) written into the response. Note that the call does not leave this
     * Object in a consistent state, that is the response buffer is cleared but the response itself is not yet
     * committed.
     *
     * @return The content as a byte array or <code>null</code>.
     */
    public byte[] getByteArray()
    {
        byte[] byteArray = null;
        if (this.buffered)
        {
            try
            {
                getWriter().flush();
                byteArray = this._baos.toByteArray();
            }
            catch (Exception e)
            {
                Logger.error(this, "The content could not be retrieved. ", e);
            }
            finally
            {
                // As in getContent, the buffer is cleared even on success.
                clearBuffer();
            }
        }
        return byteArray;
    }

    /**
     * Disables the page caching for this response. This is done by removing the X-IS-CACHEEXPIRE header for the
     * supplied response.
     */
    public void preventPageCaching()
    {
        // While this flag holds, later set or add calls for X-IS-CACHEEXPIRE are ignored. In HTTP
        // mode reset returns it to unknown.
        this.pageCachingFlag = DONT_CACHE_PAGE;
        // undo any previous attempts to cache page
        this.headers.remove("X-IS-CACHEEXPIRE");
    }

    /**
     * Sets a header to indicate that HTTP response should not cached and "X-ERROR" header.
     */
    public void setErrorHeader()
    {
        preventPageCaching();
        addHeader("X-Error", "1");
    }

    /**
     * Returns the pageCaching flag for the supplied response.
     */
    public boolean getPageCaching()
    {
        // True only for CACHE_PAGE, so the default unknown state yields false.
        return this.pageCachingFlag == CACHE_PAGE;
    }

    public boolean isBuffered()
    {
        return this.buffered;
    }

    public void setLicensed(boolean licensed)
    {
        this.licensed = licensed;
    }

    private void prepareLicense(PrintWriter out)
    {
        // The banner is written first, and only for unlicensed HTTP responses whose MIME type is
        // exactly text/html. A type kept with parameters, such as "text/html;level=1", gets none.
        if (!this.licensed && this.mode == MODE_HTTP && DEFAULT_MIME.equals(this.mimeType))
        {
            // text reads: "This e-commerce site is for evaluation use only."
            out
                            .write("<p style=\"color:red;font-weight:bold;background-color=white\">This e-commerce site is for evaluation use only.</p>\n");
        }
    }

    /**
     * Removes leading and trailing quotes if both are present.
     * Unmatched quotes are not removed.
     * If a string less than 3 characters is given, the string is returned unchanged. 
     * 
     * @param aString the string to remove quotes from 
     * @return the string without leading and trailing quotes
     */
    private String removeQuotes(String aString)
    {
    	// "\"abc\"" becomes "abc". The string "\"\"" has only two characters and is returned
    	// unchanged.
    	if (aString.length() >= 3 && aString.charAt(0) == '"' && aString.charAt(aString.length() - 1) == '"')
    	{
    		return aString.substring(1, aString.length() - 1);
    	}
		return aString;
	}
}
