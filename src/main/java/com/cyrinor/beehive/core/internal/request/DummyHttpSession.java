package com.cyrinor.beehive.core.internal.request;

import java.util.Enumeration;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionContext;

/**
 * The DummyHttpSession is an implementation of the {@link HttpSession}
 * interface for asynchronous mode. Most of its methods throw a
 * {@link RuntimeException}.
 *
 */
public class DummyHttpSession implements HttpSession 
{
    /**
     * @throws RuntimeException always
     * @see javax.servlet.http.HttpSession#getCreationTime()
     */
    public long getCreationTime() 
    {
  	  // Attribute and timing operations have no backing state in asynchronous mode, so each of
  	  // them throws instead of returning a default.
  	  throw new RuntimeException("Method not implemented in asynchronous mode!");
    }

    /**
     * @see javax.servlet.http.HttpSession#getId()
     */
    @Override
    public String getId() 
    {
      // Unlike the attribute methods, the ID lookup does not throw. Callers get null and must
      // handle it.
      return null;
    }

    /**
     * @throws RuntimeException always
     * @see javax.servlet.http.HttpSession#getLastAccessedTime()
     */
    public long getLastAccessedTime() 
    {
      throw new RuntimeException("Method not implemented in asynchronous mode!");
    }

    /**
     * @see javax.servlet.http.HttpSession#getServletContext()
     */
    public ServletContext getServletContext() 
    {
        // No servlet context exists in asynchronous mode, so null is returned rather than an
        // exception.
        return null;
    }

    /**
     * @throws RuntimeException always
     * @see javax.servlet.http.HttpSession#setMaxInactiveInterval(int)
     */
    public void setMaxInactiveInterval(int interval) 
    {
      throw new RuntimeException("Method not implemented in asynchronous mode!");
    }

    /**
     * @throws RuntimeException always
     * @see javax.servlet.http.HttpSession#getMaxInactiveInterval()
     */
    public int getMaxInactiveInterval() 
    {
      throw new RuntimeException("Method not implemented in asynchronous mode!");
    }

    /**
     * @see javax.servlet.http.HttpSession#getSessionContext()
     */
    public HttpSessionContext getSessionContext() 
    {
        // Returns null instead of throwing, like getId and getServletContext.
        return null;
    }

    /**
     * @throws RuntimeException always
     * @see javax.servlet.http.HttpSession#getAttribute(java.lang.String)
     */
    public Object getAttribute(String name) 
    {
      // Reading attributes fails too, so callers in asynchronous mode cannot use this session to
      // store or fetch any state.
      throw new RuntimeException("Method not implemented in asynchronous mode!");
    }

    /**
     * @throws RuntimeException always
     * @see javax.servlet.http.HttpSession#getValue(java.lang.String)
     */
    public Object getValue(String name) 
    {
      throw new RuntimeException("Method not implemented in asynchronous mode!");
    }

    /**
     * @throws RuntimeException always
     * @see javax.servlet.http.HttpSession#getAttributeNames()
     */
    public Enumeration getAttributeNames() 
    {
      throw new RuntimeException("Method not implemented in asynchronous mode!");
    }

    /**
     * @throws RuntimeException always
     * @see javax.servlet.http.HttpSession#getValueNames()
     */
    public String[] getValueNames() 
    {
      throw new RuntimeException("Method not implemented in asynchronous mode!");
    }

    /**
     * @throws RuntimeException always
     * @see javax.servlet.http.HttpSession#setAttribute(java.lang.String, java.lang.Object)
     */
    public void setAttribute(String name, Object value) 
    {
      throw new RuntimeException("Method not implemented in asynchronous mode!");
    }

    /**
     * @throws RuntimeException always
     * @see javax.servlet.http.HttpSession#putValue(java.lang.String, java.lang.Object)
     */
    public void putValue(String name, Object value) 
    {
      throw new RuntimeException("Method not implemented in asynchronous mode!");
    }

    /**
     * @throws RuntimeException always
     * @see javax.servlet.http.HttpSession#removeAttribute(java.lang.String)
     */
    public void removeAttribute(String name) 
    {
      throw new RuntimeException("Method not implemented in asynchronous mode!");
    }

    /**
     * @throws RuntimeException always
     * @see javax.servlet.http.HttpSession#removeValue(java.lang.String)
     */
    public void removeValue(String name) 
    {
        throw new RuntimeException("Method not implemented in asynchronous mode!");
    }

    /**
     * @see javax.servlet.http.HttpSession#invalidate()
     */
    public void invalidate() 
    {
    	// nothing to invalidate
    }
    
    /**
     * @see javax.servlet.http.HttpSession#isNew()
     */
    public boolean isNew() 
    {
		// Always reports false, so this session is never treated as new.
		return false;
    }    
}
