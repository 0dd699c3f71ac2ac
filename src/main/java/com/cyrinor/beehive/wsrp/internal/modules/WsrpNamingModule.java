package com.cyrinor.beehive.wsrp.internal.modules;

import com.cyrinor.beehive.core.capi.naming.AbstractNamingModule;
import com.cyrinor.beehive.wsrp.capi.description.DescriptionMgr;
import com.cyrinor.beehive.wsrp.internal.description.DescriptionMgrImpl;

import javax.inject.Singleton;

/**
 * Google Guice Naming Module for WSRP specific components like identifiers, manager, services...
 * 
 */
public class WsrpNamingModule extends AbstractNamingModule
{
    /**
     * Constructor.
     */
    public WsrpNamingModule()
    {
        super();
    }

    /**
     * Bind interface and implementation class.
     */
    @Override
    protected void configure()
    {
    	// Singleton scope means every injection of DescriptionMgr shares one DescriptionMgrImpl
    	// instance.
    	bindManager(DescriptionMgr.class).to(DescriptionMgrImpl.class).in(Singleton.class);
    }
}
