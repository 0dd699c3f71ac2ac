package com.cyrinor.beehive.wsrp.internal.modules;

import com.google.inject.servlet.ServletModule;
import com.cyrinor.beehive.core.internal.request.RequestInformationFilter;
import com.cyrinor.beehive.wsrp.internal.WSRPServlet;

import javax.inject.Singleton;

public class WsrpServletModule extends ServletModule
{
    protected void configureServlets()
    {
    	bind(WSRPServlet.class).in(Singleton.class);
    	
        // The filter is mapped to the same path, so it runs before WSRPServlet on each request.
        filter("/servlet/WSRP/*").through(RequestInformationFilter.class);
        serve("/servlet/WSRP/*").with(WSRPServlet.class);
    }
}
