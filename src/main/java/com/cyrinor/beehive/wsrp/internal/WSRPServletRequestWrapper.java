package com.cyrinor.beehive.wsrp.internal;

import com.cyrinor.beehive.wsrp.capi.util.NavigationalState;

import java.util.Enumeration;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * This class wraps the servlet request object used by instances of the WSRPServlet.
 * This is needed to provide the navigational state of the concrete WSRPServlet instance.
 */
public class WSRPServletRequestWrapper extends HttpServletRequestWrapper
{   
    /** Reference to an instance of the navigational state class.*/
    private NavigationalState navigationalState = null;
    
    /**
     * Creates a new instance of the WSRPServletRequestWrapper.
     * @param request The HTTP servlet request to be wrapped.
     * @param navigationalState The related navigational state.
     */
    public WSRPServletRequestWrapper(HttpServletRequest request, NavigationalState navigationalState)
    {
        // A null state is rejected here, so the delegating methods need no null check.
        super(request);
        if (navigationalState == null)
        {
            throw new IllegalArgumentException("Invalid navigational state.");
        }
        this.navigationalState = navigationalState;
    }
    
    /**
     * Returns the path info (navigational state) of this web request (wrapper).
     * @return The path info from the navigational state.
     */
    @Override
    public String getPathInfo()
    {
        // Path info is rebuilt from the navigational state and does not come from the wrapped
        // request's URL.
        return navigationalState.getPathInfo();
    }
    
    /**
     * Return the value of the named parameter, or null if not set.
     * 
     * @param name - Name of the parameter to be returned
     * @return Value of the named parameter if defined, null otherwise. 
     */
    @Override
    public String getParameter(String name)
    {
        // All parameter methods answer from the state's query part only, so parameters of the
        // wrapped request are never visible. An unknown name gives null.
        return navigationalState.getParameter(name);
    }

    /**
     * Return an enumeration of String objects containing the names of
     * the parameters contained in this request. If no parameters exist,
     * an enumeration with no elements will be returned.
     * 
     * @return Enumeration of String objects
     */
    @SuppressWarnings("unchecked")
    @Override
    public Enumeration getParameterNames()
    {
        // With no query part this is an empty enumeration, never null.
        return navigationalState.getParameterNames();
    }

    /**
     * Return a Map of the request parameters for this request.
     * The keys should be Strings as specified in the getParameterNames Map. 
     * The values should be String arrays as specified in getParameterValues. 
     * If there are no parameters for this request, return an empty Map.
     * 
     * @return Map of all parameters for this request
     */
    @SuppressWarnings("unchecked")
    @Override
    public Map getParameterMap()
    {
        return navigationalState.getParameterMap();
    }

    /**
     * Return an array of String objects containing all of the values for 
     * the given request parameter, or a zero-length array if the parameter 
     * does not exist in the request.
     * 
     * @param name - Name of the parameter whose values are to be returned
     * @return Array of values for the given parameter
     */
    @Override
    public String[] getParameterValues(String name)
    {
        // An unknown name gives an empty array, never null.
        return navigationalState.getParameterValues(name);
    }
}
