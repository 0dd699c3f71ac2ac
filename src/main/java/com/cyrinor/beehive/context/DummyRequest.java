/*
 * Implements HttpServletRequest with three pieces of state: the query string with the parameters
 * parsed from it, an attribute map and a character encoding, each changed only through its setter.
 * Every other method gives a fixed answer: GET over HTTP/1.1 with the http scheme, no headers, a
 * content length of -1 and the default locale. Session, user, address, body, dispatcher and
 * asynchronous calls get null, false or 0. Parameters are listed in the order their names first
 * appear in the query string.
 */
package com.cyrinor.beehive.context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.AsyncContext;
import javax.servlet.DispatcherType;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.Part;

/**
 * A request that no client has sent, used to run a resource of the web application from within
 * the server, for example to have a JSP page compiled. It holds a query string with its
 * parameters, request attributes and a character encoding; it has no headers, cookies, session,
 * user or body.
 */
public class DummyRequest implements HttpServletRequest
{
    /**
     * Stays null until setQueryString is called.
     */
    private String queryString = null;

    private String characterEncoding = null;

    /**
     * A LinkedHashMap keeps the names in first-appearance order, so getParameterNames and
     * getParameterMap list them as the query string does. Each array holds at least one value.
     */
    private final Map<String, String[]> parameters = new LinkedHashMap<>();

    /**
     * Null values are never stored, because setAttribute removes the name instead.
     */
    private final Map<String, Object> attributes = new HashMap<>();

    /**
     * Sets the query string and the request parameters given by it. A leading question mark is
     * not part of the parameters.
     *
     * @param queryString the query string, for example "name=value&amp;flag"
     */
    public void setQueryString(String queryString)
    {
        // The string is kept exactly as given, so getQueryString still returns a leading question
        // mark.
        this.queryString = queryString;
        // Clearing first makes a new query string replace the old parameters instead of adding to
        // them, and null leaves none at all.
        this.parameters.clear();
        if (queryString == null)
        {
            return;
        }
        String query = queryString.startsWith("?") ? queryString.substring(1) : queryString;
        // Values are gathered in lists so that repeated names collect. For example, "a=1&b=2&a=3"
        // gives a with 1 and 3, and b with 2.
        Map<String, List<String>> values = new LinkedHashMap<>();
        for (String pair : query.split("&"))
        {
            // This skips the empty pieces that "a=1&&b=2", a leading '&' or an empty query string
            // produce.
            if (pair.isEmpty())
            {
                continue;
            }
            // The pair is split only at the first '=', so "x=a=b" gives x the value "a=b". A pair
            // without '=', such as "flag", gets the value "" and "=v" gets the name "".
            int index = pair.indexOf('=');
            String name = decode(index < 0 ? pair : pair.substring(0, index));
            String value = index < 0 ? "" : decode(pair.substring(index + 1));
            values.computeIfAbsent(name, key -> new ArrayList<>()).add(value);
        }
        for (Map.Entry<String, List<String>> entry : values.entrySet())
        {
            // Each list becomes an array once, here, so the getters need no conversion.
            parameters.put(entry.getKey(), entry.getValue().toArray(new String[0]));
        }
    }

    /**
     * Turns %XX escapes and '+' into characters using UTF-8. If an escape is malformed, as in
     * "100%", the IllegalArgumentException is caught and the text is returned undecoded.
     */
    private static String decode(String text)
    {
        try
        {
            return URLDecoder.decode(text, "UTF-8");
        }
        catch (UnsupportedEncodingException | IllegalArgumentException ex)
        {
            return text;
        }
    }

    @Override
    public String getQueryString()
    {
        return queryString;
    }

    @Override
    public String getParameter(String name)
    {
        String[] values = parameters.get(name);
        // Returns the first value given for the name. An array is never empty, so index 0 always
        // exists.
        return values == null ? null : values[0];
    }

    @Override
    public Enumeration<String> getParameterNames()
    {
        return Collections.enumeration(parameters.keySet());
    }

    @Override
    public String[] getParameterValues(String name)
    {
        String[] values = parameters.get(name);
        // Returns a copy, so a caller changing the returned array does not change the stored
        // values.
        return values == null ? null : values.clone();
    }

    @Override
    public Map<String, String[]> getParameterMap()
    {
        // This is a read-only view of the live map, so a later setQueryString shows through it.
        return Collections.unmodifiableMap(parameters);
    }

    @Override
    public Object getAttribute(String name)
    {
        return attributes.get(name);
    }

    @Override
    public Enumeration<String> getAttributeNames()
    {
        // The names are copied first, so attributes can be set or removed while the caller walks
        // the enumeration.
        return Collections.enumeration(new ArrayList<>(attributes.keySet()));
    }

    @Override
    public void setAttribute(String name, Object value)
    {
        // Passing null removes the attribute, which is the servlet rule for setAttribute.
        if (value == null)
        {
            attributes.remove(name);
        }
        else
        {
            attributes.put(name, value);
        }
    }

    @Override
    public void removeAttribute(String name)
    {
        attributes.remove(name);
    }

    @Override
    public String getCharacterEncoding()
    {
        return characterEncoding;
    }

    @Override
    public void setCharacterEncoding(String env) throws UnsupportedEncodingException
    {
        // Any name is stored as given, without checking that it is a real charset, so this never
        // throws.
        this.characterEncoding = env;
    }

    @Override
    public String getMethod()
    {
        // The method, protocol and scheme are fixed because there is no real connection to take
        // them from.
        return "GET";
    }

    @Override
    public String getProtocol()
    {
        return "HTTP/1.1";
    }

    @Override
    public String getScheme()
    {
        return "http";
    }

    @Override
    public long getDateHeader(String name)
    {
        // -1 is the servlet value for a header that is absent, and no header is ever present.
        return -1L;
    }

    @Override
    public int getIntHeader(String name)
    {
        return -1;
    }

    @Override
    public Enumeration<String> getHeaders(String name)
    {
        return Collections.emptyEnumeration();
    }

    @Override
    public Enumeration<String> getHeaderNames()
    {
        return Collections.emptyEnumeration();
    }

    @Override
    public int getContentLength()
    {
        // -1 means the length is unknown, and there is no body to read.
        return -1;
    }

    @Override
    public long getContentLengthLong()
    {
        return -1L;
    }

    @Override
    public Locale getLocale()
    {
        // With no Accept-Language header, the JVM's default locale is used, and getLocales lists
        // only that locale.
        return Locale.getDefault();
    }

    @Override
    public Enumeration<Locale> getLocales()
    {
        return Collections.enumeration(Collections.singletonList(Locale.getDefault()));
    }

    @Override
    public DispatcherType getDispatcherType()
    {
        // A dispatch to this request always reports REQUEST.
        return DispatcherType.REQUEST;
    }

    @Override
    public String getAuthType()
    {
        return null;
    }

    @Override
    public Cookie[] getCookies()
    {
        // Null is how the servlet API signals that there are no cookies.
        return null;
    }

    @Override
    public String getHeader(String name)
    {
        return null;
    }

    @Override
    public String getPathInfo()
    {
        return null;
    }

    @Override
    public String getPathTranslated()
    {
        return null;
    }

    @Override
    public String getContextPath()
    {
        return null;
    }

    @Override
    public String getRemoteUser()
    {
        return null;
    }

    @Override
    public boolean isUserInRole(String role)
    {
        return false;
    }

    @Override
    public Principal getUserPrincipal()
    {
        return null;
    }

    @Override
    public String getRequestedSessionId()
    {
        return null;
    }

    @Override
    public String getRequestURI()
    {
        return null;
    }

    @Override
    public StringBuffer getRequestURL()
    {
        return null;
    }

    @Override
    public String getServletPath()
    {
        return null;
    }

    @Override
    public HttpSession getSession(boolean create)
    {
        // No session is ever created, even when create is true.
        return null;
    }

    @Override
    public HttpSession getSession()
    {
        return null;
    }

    @Override
    public String changeSessionId()
    {
        return null;
    }

    @Override
    public boolean isRequestedSessionIdValid()
    {
        return false;
    }

    @Override
    public boolean isRequestedSessionIdFromCookie()
    {
        return false;
    }

    @Override
    public boolean isRequestedSessionIdFromURL()
    {
        return false;
    }

    @Override
    public boolean isRequestedSessionIdFromUrl()
    {
        return false;
    }

    @Override
    public boolean authenticate(HttpServletResponse httpServletResponse) throws IOException, ServletException
    {
        return false;
    }

    @Override
    public void login(String username, String password) throws ServletException
    {
    }

    @Override
    public void logout() throws ServletException
    {
    }

    @Override
    public Collection<Part> getParts() throws IOException, ServletException
    {
        return null;
    }

    @Override
    public Part getPart(String name) throws IOException, ServletException
    {
        return null;
    }

    @Override
    public <T extends javax.servlet.http.HttpUpgradeHandler> T upgrade(Class<T> type) throws IOException, ServletException
    {
        return null;
    }

    @Override
    public String getContentType()
    {
        return null;
    }

    @Override
    public ServletInputStream getInputStream() throws IOException
    {
        // Code that reads the body gets null here and from getReader.
        return null;
    }

    @Override
    public String getServerName()
    {
        return null;
    }

    @Override
    public int getServerPort()
    {
        return 0;
    }

    @Override
    public BufferedReader getReader() throws IOException
    {
        return null;
    }

    @Override
    public String getRemoteAddr()
    {
        return null;
    }

    @Override
    public String getRemoteHost()
    {
        return null;
    }

    @Override
    public boolean isSecure()
    {
        return false;
    }

    @Override
    public RequestDispatcher getRequestDispatcher(String path)
    {
        // There is no dispatcher, so nothing can be forwarded or included from this request.
        return null;
    }

    @Override
    public String getRealPath(String path)
    {
        return null;
    }

    @Override
    public int getRemotePort()
    {
        return 0;
    }

    @Override
    public String getLocalName()
    {
        return null;
    }

    @Override
    public String getLocalAddr()
    {
        return null;
    }

    @Override
    public int getLocalPort()
    {
        return 0;
    }

    @Override
    public ServletContext getServletContext()
    {
        // There is no servlet context behind this request, so anything that needs one gets null.
        return null;
    }

    @Override
    public AsyncContext startAsync() throws IllegalStateException
    {
        // Returns null without throwing, and isAsyncSupported reports false, so no asynchronous
        // context exists.
        return null;
    }

    @Override
    public AsyncContext startAsync(ServletRequest servletRequest, ServletResponse servletResponse) throws IllegalStateException
    {
        return null;
    }

    @Override
    public boolean isAsyncStarted()
    {
        return false;
    }

    @Override
    public boolean isAsyncSupported()
    {
        return false;
    }

    @Override
    public AsyncContext getAsyncContext()
    {
        return null;
    }
}
