/*
 * Adapts a Tomcat connector to the TomcatAccessHelper interface. It reports the connector's port
 * and whether its lifecycle state is available, and hands out a request preset with a
 * jsp_precompile query string plus an empty response. A null connector is accepted: the port then
 * reads -1 and availability reads false.
 */
package com.cyrinor.beehive.context;

import com.cyrinor.beehive.rendezvous.TomcatAccessHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.connector.Connector;

/**
 * Implementation of the Rendezvous {@link TomcatAccessHelper} interface.
 */
public class TomcatAccessHelperImpl implements TomcatAccessHelper
{
	/**
	 * May be null, so every method that reads it checks for null first.
	 */
	Connector httpConnector = null;
	
    
    public TomcatAccessHelperImpl(Connector httpConnector)
    {
    	this.httpConnector = httpConnector;
    }
    
    public int getPort()
    {
        if (this.httpConnector != null)
        {
            return this.httpConnector.getPort();
        }
        else
        {
            return -1;
        }
    }
    
    public HttpServletRequest getDummyServletRequest()
    {
        DummyRequest request = new DummyRequest();
        request.setQueryString("?jsp_precompile");

        return request;
    }
    
    public HttpServletResponse getDummyServletResponse()
    {
        return new DummyResponse();
    }
    
    public boolean isConnectorAvailable()
    {
        if (this.httpConnector != null)
        {
            return this.httpConnector.getState().isAvailable();
        }
        else
        {
            return false;
        }
    }
}
