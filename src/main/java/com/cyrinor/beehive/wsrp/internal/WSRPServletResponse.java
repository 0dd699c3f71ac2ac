/*
 * Filters header calls on a wrapped servlet response: each add or set method checks the header
 * name against a fixed list and forwards to the superclass only when the name is absent. Headers
 * named "contentType" are silently dropped; all other names pass through unchanged.
 */
package com.cyrinor.beehive.wsrp.internal;

import com.cyrinor.beehive.core.capi.request.ServletResponse;

import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

/**
 * Like the super class {@code ServletResponse} but ignores particular
 * headers.
 * 
 */
public class WSRPServletResponse extends ServletResponse {
    /**
     * Matching uses List.contains, so it is exact and case-sensitive: only the literal name
     * "contentType" is filtered, and a name such as "Content-Type" is forwarded.
     */
    private static List DISABLED_RESPONSE_HEADERS = Arrays.asList(new String[]{
       "contentType"
       } );
    
    /**
     * Creates a new instance of <code>WSRPServletResponse</code>.
     * @param response The servlet response to be used.
     */
    public WSRPServletResponse(HttpServletResponse response)
    {
        super(response);
    }

    @Override
    public void addDateHeader(String name, long value)
    {
        // For example, addDateHeader("contentType", 0L) does nothing, while
        // addDateHeader("Expires", 0L) reaches the superclass.
        if (!DISABLED_RESPONSE_HEADERS.contains(name))
        {
            super.addDateHeader(name, value);
        }
    }

    @Override
    public void addHeader(String name, String value)
    {
        if (!DISABLED_RESPONSE_HEADERS.contains(name))
        {
            super.addHeader(name, value);
        }
    }

    public void addIntHeader(String name, int value)
    {
        if (!DISABLED_RESPONSE_HEADERS.contains(name))
        {
            super.setIntHeader(name, value);
        }
    }

    @Override
    public void setDateHeader(String name, long value)
    {
        if (!DISABLED_RESPONSE_HEADERS.contains(name))
        {
            super.setDateHeader(name, value);
        }
    }

    @Override
    public void setHeader(String name, String value)
    {
        if (!DISABLED_RESPONSE_HEADERS.contains(name))
        {
            super.setHeader(name, value);
        }
    }

    @Override
    public void setIntHeader(String name, int value)
    {
        if (!DISABLED_RESPONSE_HEADERS.contains(name))
        {
            super.setIntHeader(name, value);
        }
    }

    /**
     * Adds no filtering of its own and only delegates to the superclass.
     */
    @Override
    public void prepareHeaders()
    {
        super.prepareHeaders();
    }

    
}
