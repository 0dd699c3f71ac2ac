package com.cyrinor.beehive.core.capi.request;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.request.PeekingServletInputStream;
import com.cyrinor.beehive.foundation.url.HTTPUtils;
import com.cyrinor.beehive.isml.internal.CharacterSetMappings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.Principal;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUpgradeHandler;
import javax.servlet.http.Part;

/**
 * Wraps an optional HttpServletRequest. With a wrapped request nearly every call delegates to it.
 * Without one, each method returns a fixed fallback (null, "", 0, -1, false or an empty
 * collection, depending on the method). Attributes are then kept in the local map instead.
 * Session, context and config are always held here, never taken from the wrapped request.
 */
public class ServletRequest implements HttpServletRequest
{

    private HttpServletRequest servletRequest;
    private ServletContext servletContext;
    private ServletConfig servletConfig;
    private HttpSession session;
    private String requestedSessionID;
    /**
     * Built lazily by getParameterNames and kept until setHttpServletRequest resets it, so it
     * reflects the request currently wrapped.
     */
    private Hashtable<String, String> parameterNameMapping = null;
    private static String defaultDecodingCharset = null;
    protected Map<String, Object> attributes = new HashMap<String, Object>();
    private static boolean inited = false;
    private PeekingServletInputStream servletInputStream = null;

    /**
     * Reads cyrinor.template.DefaultContentEncoding once and maps the HTTP charset name to a
     * Java charset name. The result is cached in static fields shared by all instances for the
     * life of the class. A name the JVM cannot decode with is replaced by UTF-8, and an error is
     * logged.
     */
    public static String getDefaultDecodingCharset()
    {
        if (inited)
        {
            return defaultDecodingCharset;
        }
        else
        {
            ConfigurationMgr configurationMgr = ConfigurationMgr.getInstance();
            Configuration configuration = configurationMgr.getConfiguration();
            // As default fall back here is UTF-8 - just in case the config file has been changed
            // and the entry has been deleted.
            String decodingCharset = configuration.getString("cyrinor.template.DefaultContentEncoding", "UTF-8");

            // Check the encoding value from the configuration properties and ensure that
            // this encoding is available etc. otherwise use the fall back default
            if (decodingCharset != "UTF-8")
            {
                String testCharset = CharacterSetMappings.mapHttpToCharset(decodingCharset.trim());
                // Decoding a single byte is only a probe. new String throws
                // UnsupportedEncodingException when the mapped charset is not available, and that
                // switches to the UTF-8 fallback. The decoded string itself is discarded.
                byte[] testChar = new byte[1];
                testChar[0] = (byte)'P'; // put anything which is valid the char set here.
                try
                {
                    new String(testChar, testCharset);
                }
                catch(UnsupportedEncodingException usex)
                {
                    Logger.error(ServletRequest.class, "The charset defined in the property \"cyrinor.template.DefaultContentEncoding\" is not valid! Using Charset : {}", "UTF-8");
                    decodingCharset = "UTF-8";
                }
            }
            // The cached value is the mapped Java name, not the configured text.
            defaultDecodingCharset = CharacterSetMappings.mapHttpToCharset(decodingCharset);
            // Set only after the charset field is written, so a caller that sees inited as true
            // reads a filled-in value.
            inited = true;
            return defaultDecodingCharset;
        }
    }

    public ServletRequest()
    {
    }

    /**
     * Returns a ServletRequest for a HttpServletRequest
     * 
     * @param aServletRequest
     *            the servlet request
     * @param aContext
     *            the servlet context
     * @param aConfig
     *            the servlet configuration
     */
    public ServletRequest(HttpServletRequest aServletRequest, ServletContext aContext, ServletConfig aConfig)
    {
        // The HttpServletRequest may be null.
        servletRequest = aServletRequest;

        servletContext = aContext;

        servletConfig = aConfig;
        
        if (servletRequest != null)
        {
        	// The requested session id comes only from the X-IS-SESSION_ID header, never from a
        	// cookie or the URL. It is null when there is no request or no such header.
        	requestedSessionID = servletRequest.getHeader("X-IS-SESSION_ID");
        }
    }

    /**
     * Sets a new HttpServletRequest
     * 
     * @param aServletRequest
     *            the servlet request
     */
    public void setHttpServletRequest(HttpServletRequest aServletRequest)
    {
        // Replaces the delegate. Context, config and requested session id are kept. The parameter
        // name mapping and the cached input stream are dropped, so they are rebuilt for the new request.
        servletRequest = aServletRequest;
        parameterNameMapping = null;
        servletInputStream = null;
    }
    
    
   /**
    * @see HttpServletRequest#setCharacterEncoding(String)
    */
    public void setCharacterEncoding(String encoding) throws UnsupportedEncodingException
    {
    	if (null != servletRequest)
    	{
    		servletRequest.setCharacterEncoding(encoding);
    	}
    		
    }
    
   /**
    * @see HttpServletRequest#getParameterMap()
    */
    public Map<String, String[]> getParameterMap()
    {
    	if (null != servletRequest)
    	{
    		return servletRequest.getParameterMap();
    	}
    	else
    	{
    		return null;
    	}
    }
    
   /**
    * @see HttpServletRequest#removeAttribute(String)
    */
    public void removeAttribute(String name)
    {
    	// Without a wrapped request the entry is removed from the local map.
    	if (null != servletRequest)
    	{
    		servletRequest.removeAttribute(name);
    	}
    	else
    	{
    		attributes.remove(name);
    	}
    }
    
    /**
     * 
     * @see HttpServletRequest#getLocale()
     */
    public Locale getLocale()
    {
    	if (null != servletRequest)
    	{
    		return servletRequest.getLocale();
    	}
    	else
    	{
    		return null;
    	}
    }
    
    /**
     * 
     * @see HttpServletRequest#getLocales()
     */
    public Enumeration<Locale> getLocales()
    {
    	if (null != servletRequest)
    	{
    		return servletRequest.getLocales();
    	}
    	else
    	{
    		return null;
    	}		
    }
    
    /**
     *  
     * @see HttpServletRequest#isSecure()
     */
    public boolean isSecure()
    {
    	if (null != servletRequest)
    	{
    		return servletRequest.isSecure();
    	}
    	else
    	{
    		return false;
    	}		
    }
    
 
    /** 
     * 
     * @see HttpServletRequest#getRequestDispatcher(java.lang.String) 
     */
    public RequestDispatcher getRequestDispatcher(String path)
    {
    	
    	if (null != servletRequest)
    	{
    		return servletRequest.getRequestDispatcher(path);
    	}
    	else
    	{
    		return null;
    	}	
    }
    
    /**
     * 
     * @see HttpServletRequest#getHeaders(String)
     */
    public Enumeration<String> getHeaders(String name)
    {
    	if (null != servletRequest)
    	{
    		return servletRequest.getHeaders(name);
    	}
    	else
    	{
    		return null;
    	}
    }

    /**
     * 
     * @see HttpServletRequest#getContextPath
     */
    public String getContextPath()
    {
    	if (null != servletRequest)
    	{
    		return servletRequest.getContextPath();
    	}
    	else
    	{
    		return null;
    	}
    }
    
    /**
     * 
     * @see HttpServletRequest#isUserInRole
     */
    public boolean isUserInRole(String role)
    {
    	if (null != servletRequest)
    	{
    		return servletRequest.isUserInRole(role);
    	}
    	else
    	{
    		return false;
    	}
    }

    /**
     * 
     * @see HttpServletRequest#getUserPrincipal
     */
    public Principal getUserPrincipal()
    {
    	if (null != servletRequest)
    	{
    		return servletRequest.getUserPrincipal();
    	}
    	else 
    	{
    		return null;
    	}
    }
    
    /**
     * 
     * @see HttpServletRequest#getRequestURL
     */
    public StringBuffer getRequestURL()
    {
    	if (null != servletRequest)
    	{
    		return servletRequest.getRequestURL();
    	}
    	else
    	{
    		return null;
    	}
    }
    
    /**
     * Returns <code>true</code> if the request was provided by a http service, else <code>false</code>.
     * 
     * @return whether this wraps an HTTP request
     */
    public boolean isHTTPRequest()
    {
        return servletRequest != null;
    }

    /**
     * 
     * @see HttpServletRequest#getServletContext 
     */
    public ServletContext getServletContext()
    {
        return servletContext;
    }

    /**
     * Returns servlet config
     * 
     * @return servlet config
     */
    public ServletConfig getServletConfig()
    {
        return servletConfig;
    }

    /**
     * Returns content length
     * 
     * @return content length
     */
    public int getContentLength()
    {
        return servletRequest != null ? servletRequest.getContentLength() : 0;
    }

    /**
     * Returns content type
     * 
     * @return content type
     */
    public String getContentType()
    {
        // Falls back to "text/plain", unlike the other string getters, which fall back to "".
        return servletRequest != null ? servletRequest.getContentType() : "text/plain";
    }

    /**
     * Returns request protocol
     * 
     * @return request protocol
     */
    public String getProtocol()
    {
        return servletRequest != null ? servletRequest.getProtocol() : "";
    }

    /**
     * Returns request scheme
     * 
     * @return request scheme
     */

    public String getScheme()
    {
        return servletRequest != null ? servletRequest.getScheme() : "";
    }

    /**
     * Returns server name
     * 
     * @return server name
     */
    public String getServerName()
    {
        return servletRequest != null ? servletRequest.getServerName() : "";
    }

    /**
     * Returns server port
     * 
     * @return server port
     */
    public int getServerPort()
    {
        // -1 marks a port that is not available, because there is no wrapped request.
        return servletRequest != null ? servletRequest.getServerPort() : -1;
    }

    /**
     * Returns remote address
     * 
     * @return remote address
     */

    public String getRemoteAddr()
    {
        return servletRequest != null ? servletRequest.getRemoteAddr() : "";
    }

    /**
     * Returns remote host
     * 
     * @return remote host
     */
    public String getRemoteHost()
    {
        return servletRequest != null ? servletRequest.getRemoteHost() : "";
    }

    /**
     * @deprecated use {@link ServletContext#getRealPath(String)} instead.
     */
    @Deprecated
    public String getRealPath(String aPath)
    {
        // Resolved through the servlet context, so it works even without a wrapped request. It
        // returns "" only when no context was given.
        return servletContext != null ? servletContext.getRealPath(aPath) : "";
    }

    /**
     * Get an InputStream for reading the contents of the request
     * 
     * @return input stream
     * @exception IOException
     *                if an IO exception occurs
     * @see java.io.InputStream
     * @see java.io.IOException
     */
    public ServletInputStream getInputStream() throws IOException	
    {
    	// Without a wrapped request there is no stream at all, so this throws rather than
    	// returning null.
    	if (null == servletRequest)
    	{
    		throw new IOException("No InputStream available.");
    	}
    	else
    	{
    		// The peeking wrapper is created once and returned on every later call, so all callers
    		// share one stream position. When the container has no stream, null is returned and
    		// nothing is cached, so the next call asks the container again.
    		if (null == servletInputStream)
    		{
    			if (null == servletRequest.getInputStream())
    			{
    				return null;
    			}
    			servletInputStream = new PeekingServletInputStream(servletRequest.getInputStream());
    		}
    		return servletInputStream;
    	}
    }

    /**
     * Returns a parameter
     * 
     * @return the parameter value from the http request.
     */
    public String getParameter(String aName)
    {
        String result = null;

        if (servletRequest != null)
        {
        	if (null == parameterNameMapping)
        	{
        		getParameterNames();
        	} 
        	
        	// Callers pass the decoded name, as listed by getParameterNames. The mapping is built
        	// before this line whenever a request is wrapped, so it is never null here. A name
        	// with no entry gives null, and the result stays null.
        	aName = parameterNameMapping.get(aName);
        	
        	if (aName != null)
        	{
	            result = servletRequest.getParameter(aName);
	            // Fall back solution is we don't have the encoding area properly defined
	            if (getCharacterEncoding() == null)
	            {
	                // Decoding here happens only when the request has no character encoding. With
	                // an encoding set, the container's value is returned unchanged.
	                result = HTTPUtils.decodeNonAsciiFromUrl(result);
	            }
        	}
        }

        return result;
    }

    /**
     * Returns parameter values
     * 
     * @return parameter values from the http request
     */
    public String[] getParameterValues(String aName)
    {
        String[] results = null;

        if (servletRequest != null)
        {
        	if (null == parameterNameMapping)
        	{
        		getParameterNames();
        	} 
        	
        	aName = parameterNameMapping.get(aName);
        	
            results = servletRequest.getParameterValues(aName);
            if (results != null)
            {
                // Each element is replaced by its decoded form when no character encoding is set.
                for(int i = 0; i < results.length; i++)
                {
                    // Fall back solution is we don't have the encoding area properly defined
                    if (getCharacterEncoding() == null)
                    {
                        results[i] = HTTPUtils.decodeNonAsciiFromUrl(results[i]);
                    }
                }
            }
        }

        return results;
    }

    /**
     * Returns parameter names
     * 
     * @return parameter names from the http request
     */
    public Enumeration<String> getParameterNames()
    {
        // Builds the mapping from decoded parameter name to the raw name the container knows. This
        // happens on the first call and is then reused. Two raw names that decode to the same
        // string share one key, and the one enumerated last wins. Without a wrapped request the
        // mapping stays null and an empty enumeration is returned on every call.
        Enumeration<String> result = Collections.emptyEnumeration();
        
        if (null != parameterNameMapping)
        {
        	return parameterNameMapping.keys();
        } 
        if (null != servletRequest) 
        {
        	result = servletRequest.getParameterNames();
        	parameterNameMapping = new Hashtable<String, String>();
        	
        	while (result.hasMoreElements())
        	{
        		String name = result.nextElement();
        		parameterNameMapping.put(HTTPUtils.decodeNonAsciiFromUrl(name), name);
        	}
        	
        	// The names come back as Hashtable keys, in no defined order.
        	result = parameterNameMapping.keys();
        }

        return result;
    }

    /**
     * Sets a request attribute
     * 
     * @param anAttributeName
     *            the given attribute name
     * @param anObject
     *            the given object
     */
    public void setAttribute(String anAttributeName, Object anObject)
    {
        // Attributes go to the container request when one is wrapped and to the local map
        // otherwise. The two stores are never merged, so attributes set before a request was
        // wrapped are no longer visible through getAttribute.
        if (servletRequest != null)
        {
            servletRequest.setAttribute(anAttributeName, anObject);
        }
        else
        {
            attributes.put(anAttributeName, anObject);
        }
    }

    /**
     * Returns request attribute
     * 
     * @return request attribute
     */
    public Object getAttribute(String aName)
    {
        return servletRequest != null ? servletRequest.getAttribute(aName) : attributes.get(aName);
    }

    /**
     * Returns request attribute names
     * 
     * @return request attributes names
     */
    public Enumeration<String> getAttributeNames()
    {
        // Only the wrapped request's names are listed. Entries in the local map are never
        // enumerated.
        Enumeration<String> result = Collections.emptyEnumeration();

        if (servletRequest != null)
        {
            result = servletRequest.getAttributeNames();
        }

        return result;
    }

    /**
     * Returns a reader
     * 
     * @return reader
     */

    public BufferedReader getReader() throws IOException
    {
        if (servletRequest == null)
        {
            throw new IOException("No Reader available.");
        }
        
        return servletRequest.getReader();
    }

    /**
     * Returns character encoding
     * 
     * @return character encoding
     */
    public String getCharacterEncoding()
    {
        return servletRequest != null ? servletRequest.getCharacterEncoding() : null;
    }

    /**
     * Returns cookies
     * 
     * @return cookies of current request
     */
    public javax.servlet.http.Cookie[] getCookies()
    {
        // An empty array rather than null, so callers can iterate without a null check when there
        // is no request.
        return servletRequest != null ? servletRequest.getCookies() : new javax.servlet.http.Cookie[] {};
    }

    /**
     * Returns request method
     * 
     * @return request method
     */
    public String getMethod()
    {
        return servletRequest != null ? servletRequest.getMethod() : "";
    }

    /**
     * Returns request URI
     * 
     * @return request URI
     */
    public String getRequestURI()
    {
        return servletRequest != null ? servletRequest.getRequestURI() : "";
    }

    /**
     * Returns servlet path
     * 
     * @return servlet path
     */
    public String getServletPath()
    {
        return servletRequest != null ? servletRequest.getServletPath() : "";
    }

    /**
     * Returns path info
     * 
     * @return path info
     */
    public String getPathInfo()
    {
        return servletRequest != null ? servletRequest.getPathInfo() : "";
    }

    /**
     * Returns path translated
     * 
     * @return path translated
     */
    public String getPathTranslated()
    {
        return servletRequest != null ? servletRequest.getPathTranslated() : "";
    }

    /**
     * Returns query string
     * 
     * @return query string
     */
    public String getQueryString()
    {
        return servletRequest != null ? servletRequest.getQueryString() : "";
    }

    /**
     * Returns remote user
     * 
     * @return remote user
     */
    public String getRemoteUser()
    {
        return servletRequest != null ? servletRequest.getRemoteUser() : "";
    }

    /**
     * Returns authentication type
     * 
     * @return authentication type
     */
    public String getAuthType()
    {
        return servletRequest != null ? servletRequest.getAuthType() : "";
    }

    /**
     * Returns a HTTP header
     * 
     * @return a given HTTP header
     */
    public String getHeader(String aHeaderName)
    {
        return servletRequest != null ? servletRequest.getHeader(aHeaderName) : null;
    }

    /**
     * Returns a HTTP int header
     * 
     * @return a given HTTP int header
     */
    public int getIntHeader(String aHeaderName)
    {

        // Without a request this returns 0, while the servlet API uses -1 for a missing header.
        return servletRequest != null ? servletRequest.getIntHeader(aHeaderName) : 0;
    }

    /**
     * Returns a HTTP date header
     * 
     * @return a given HTTP date header
     */
    public long getDateHeader(String aHeaderName)
    {
        return servletRequest != null ? servletRequest.getDateHeader(aHeaderName) : 0;
    }

    /**
     * Returns HTTP header names
     * 
     * @return a given HTTP header names
     */
    public Enumeration<String> getHeaderNames()
    {
        Enumeration<String> result = Collections.emptyEnumeration();

        if (servletRequest != null)
        {
            result = servletRequest.getHeaderNames();
        }

        return result;
    }

    /**
     * Sets user's session
     * 
     * @param aSession
     *            session to set
     */
    public void setSession(HttpSession aSession)
    {
        session = aSession;
    }

    /**
     * Returns user's session
     * 
     * @return user's session
     */

    public HttpSession getSession(boolean aCreate)
    {
        // aCreate is ignored and no session is ever created here. The result is whatever
        // setSession stored, which may be null.
        return session;
    }
    
    /**
     * Returns user's session
     * 
     * @return user's session
     */
    public HttpSession getSession()
    {
        return session;
    }

    /**
     * Returns request session id
     * 
     * @return request session id
     */
    public String getRequestedSessionId()
    {

        return requestedSessionID;
    }

    /**
     * Returns if request session id isvalid
     * 
     * @return if the request session id is valid
     */
    public boolean isRequestedSessionIdValid()
    {

        // True only when a session has been set and its id equals the header value. A missing
        // header gives false, because equals(null) is false.
        return session != null && session.getId().equals(requestedSessionID);
    }

    /**
     * Returns if request session id is from cookie
     * 
     * @return always <code>true</code>
     */
    @Deprecated
    public boolean isRequestedSessionIdFromCookie()
    {
        // These answers are fixed and do not depend on where the id actually came from.
        return true;
    }

    /**
     * Returns if request session id is from url
     * 
     * @return always <code>false</code>
     */
    @Deprecated
    public boolean isRequestedSessionIdFromUrl()
    {
        return false;
    }

    /**
     * Returns if request session id is from url
     * 
     * @return always <code>false</code>
     */

    @Deprecated
    public boolean isRequestedSessionIdFromURL()
    {
        return false;
    }

    /**
     * Returns remote port
     * 
     * @return remote port
     */
    public int getRemotePort()
    {
        return servletRequest != null ? servletRequest.getRemotePort() : -1;
    }

    /**
     * Returns local name
     * 
     * @return local name
     */
    public String getLocalName()
    {
        return servletRequest != null ? servletRequest.getLocalName() : "";
    }

    /**
     * Returns local address
     * 
     * @return local address
     */
    public String getLocalAddr()
    {
        return servletRequest != null ? servletRequest.getLocalAddr() : "";
    }

    /**
     * Returns local port
     * 
     * @return local port
     */
    public int getLocalPort()
    {
        return servletRequest != null ? servletRequest.getLocalPort() : -1;
    }

    /**
     * @see HttpServletRequest#getAsyncContext()
     */
    public AsyncContext getAsyncContext()
    {
        return servletRequest != null ? servletRequest.getAsyncContext() : null;
    }

    /**
     * @see HttpServletRequest#getDispatcherType()
     */
    public DispatcherType getDispatcherType()
    {
        return servletRequest != null ? servletRequest.getDispatcherType() : null;
    }

    /**
     * @see HttpServletRequest#isAsyncStarted()
     */
    public boolean isAsyncStarted()
    {
        return servletRequest != null ? servletRequest.isAsyncStarted() : false;
    }

    /**
     * @see HttpServletRequest#isAsyncSupported()
     */
    public boolean isAsyncSupported()
    {
        return servletRequest != null ? servletRequest.isAsyncSupported() : false;
    }

    /**
     * @see HttpServletRequest#startAsync()
     */
    public AsyncContext startAsync()
    {
        return servletRequest != null ? servletRequest.startAsync() : null;
    }

    /**
     * @see HttpServletRequest#startAsync(javax.servlet.ServletRequest, javax.servlet.ServletResponse)
     */
    public AsyncContext startAsync(javax.servlet.ServletRequest aRequest, javax.servlet.ServletResponse aResponse)
    {
        return servletRequest != null ? servletRequest.startAsync(aRequest, aResponse) : null;
    }

    /**
     * @see HttpServletRequest#authenticate(HttpServletResponse)
     */
    public boolean authenticate(HttpServletResponse aResponse) throws IOException, ServletException
    {
        return servletRequest != null ? servletRequest.authenticate(aResponse) : false;
    }

    /**
     * @see HttpServletRequest#getPart(String)
     */
    public Part getPart(String aName) throws IOException, IllegalStateException, ServletException
    {
        return servletRequest != null ? servletRequest.getPart(aName) : null;
    }

    /**
     * @see HttpServletRequest#getParts()
     */
    public Collection<Part> getParts() throws IOException, IllegalStateException, ServletException
    {
        return servletRequest != null ? servletRequest.getParts() : Collections.<Part>emptyList();
    }

    /**
     * @see HttpServletRequest#login(String, String)
     */
    public void login(String aUser, String aPassword) throws ServletException
    {
        if (servletRequest != null)
        {
            servletRequest.login(aUser, aPassword);
        }
    }

    /**
     * @see HttpServletRequest#logout()
     */
    public void logout() throws ServletException
    {
        if (servletRequest != null)
        {
            servletRequest.logout();
        }
    }

    /**
     * Returns content length
     * 
     * @return content length
     */
    public long getContentLengthLong()
    {
        // Widens the int length, so bodies beyond the int range are not reported correctly.
        return getContentLength();
    }

    /**
     * Session id changes are not supported.
     * 
     * @return always <code>null</code>
     */
    public String changeSessionId()
    {
        // Returns null and leaves the session and the requested id untouched.
        return null;
    }

    /**
     * Protocol upgrades are not supported.
     * 
     * @exception IOException
     *                always
     */
    public <T extends HttpUpgradeHandler> T upgrade(Class<T> aHandlerClass) throws IOException, ServletException
    {
        // Always throws, whatever handler class is passed.
        throw new IOException("Cannot upgrade to handler " + aHandlerClass);
    }

}
