/*
 * Gives access to the platform managers by resolving each one on its first request and caching it
 * in a field for later calls. Instances come only from create, which builds one through the
 * private constructor and runs init before returning it. PropertyMgr comes from its own static
 * accessor; each other manager is looked up in NamingMgr by a string name and cast to its
 * interface.
 */
package com.cyrinor.beehive.wsrp.internal.provider;

import com.cyrinor.beehive.core.capi.currency.CurrencyMgr;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.wsrp.capi.description.DescriptionMgr;

/**
 * Default implementation of the Provider, looking up the managers lazily.
 */
public class ProviderImpl implements Provider
{
    /**
     * Each field caches one manager, and null means it has not been resolved yet, so the matching
     * getter does the lookup.
     */
    private DomainMgr domainMgr = null;
    private SessionMgr sessionMgr = null;
    private RequestMgr requestMgr = null;
    private LocaleMgr localeMgr = null;
    private CurrencyMgr currencyMgr = null;
    private PageCacheMgr pageCacheMgr = null;
    private PropertyMgr propertyMgr = null;
    private DescriptionMgr descriptionMgr = null;
    private PipelineProcessor pipelineProcessor = null;
    
    /**
     * Constructor.
     */
    private ProviderImpl()
    {
        super();
    }
    
    /**
     * Because the constructor is private, this is the only way to get an instance, and init runs
     * before the caller sees it.
     */
    public static ProviderImpl create()
    {
        ProviderImpl provider = new ProviderImpl();
        provider.init();
        return provider;
    }

    private void init()
    {
    }

    public PropertyMgr getPropertyMgr()
    {
        if (propertyMgr == null)
        {
            propertyMgr = PropertyMgr.getInstance();
        }
        return propertyMgr;
    }
    
    public DomainMgr getDomainMgr()
    {
        if (domainMgr == null)
        {
            // The string must match the name under which the manager is registered with NamingMgr.
            // If the lookup yields null, the field stays null and the next call looks it up again.
            domainMgr = (DomainMgr) NamingMgr.getInstance().lookupManager("DomainMgr");
        }
        return domainMgr;
    }

    public SessionMgr getSessionMgr()
    {
        if (sessionMgr == null)
        {
            sessionMgr = (SessionMgr) NamingMgr.getInstance().lookupManager("SessionMgr");
        }
        return sessionMgr;
    }
    
    public RequestMgr getRequestMgr()
    {
        if (requestMgr == null)
        {
            requestMgr = (RequestMgr) NamingMgr.getInstance().lookupManager("RequestMgr");
        }
        return requestMgr;
    }
    
    public LocaleMgr getLocaleMgr()
    {
        if (localeMgr == null)
        {
            localeMgr = (LocaleMgr) NamingMgr.getInstance().lookupManager("LocaleMgr");
        }
        return localeMgr;
    }
    
    public CurrencyMgr getCurrencyMgr()
    {
        if (currencyMgr == null)
        {
            currencyMgr = (CurrencyMgr) NamingMgr.getInstance().lookupManager("CurrencyMgr");
        }
        return currencyMgr;
    }
    
    public PageCacheMgr getPageCacheMgr()
    {
        if (pageCacheMgr == null)
        {
            pageCacheMgr = (PageCacheMgr) NamingMgr.getInstance().lookupManager("PageCacheMgr");
        }
        return pageCacheMgr;
    }
    
    public DescriptionMgr getDescriptionMgr()
    {
        if (descriptionMgr == null)
        {
            descriptionMgr = (DescriptionMgr) NamingMgr.getInstance().lookupManager("DescriptionMgr");
        }
        return descriptionMgr;
    }
    
    public PipelineProcessor getPipelineProcessor()
    {
        if (pipelineProcessor == null)
        {
            // It is looked up under "PipelineProcessor", with no Mgr suffix. If a different type
            // is registered under that name, the cast throws ClassCastException.
            pipelineProcessor = (PipelineProcessor) NamingMgr.getInstance().lookupManager("PipelineProcessor");
        }
        return pipelineProcessor;
    }
}
