package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;

import java.util.List;
import java.util.Vector;

/**
 * Implementation of a <code>StagingProcessorDecorator</code> which refreshes the
 * current resource bundle cache. Normally this executed in a target
 * system after the replication run has been finished.
 */
public class RefreshLocalizationsDecorator extends StagingProcessorDecorator
{
    private static final long serialVersionUID = -7342917441427532649L;

    /**
     * Creates a decorator wrapping, directing every call to the underlying
     * <code>StagingProcessor</code> first and refreshes the resource bundle
     * cache on cache refresh.
     * @param processor the decorated staging processor.
     * 
     */
    public RefreshLocalizationsDecorator(BasicStagingProcessor processor)
    {
        super(processor);
    }        
    
    /**
     * Iterates over all components to find those which are site domains. A
     * vector will be filled with the domain name of every site domain component.
     * Additionally before the specified cache refresh hook is called on the
     * decorated staging processor this method triggers the reloading of the
     * localized resource bundles (for site domains only) by firing a reload
     * localization event at the staging manager.
     * @param  ctx       the staging context
     * @param  components a list of components which are affected by the cache
     *         refresh operation.
     * @throws PublicationException if something goes wrong trying to refresh
     *         the cache entries for the specified domains.
     */
    @Override
    public void onPreRefreshCacheHook(StagingContext ctx, List components)
    throws PublicationException
    {
        // Collects the names of site domains only.
        Vector             siteNames = new Vector();
        Domain             site;
        StagingProcessComponent c;
        int                s;
        
        try
        {
            s = components.size();
            
            for(int i=0; i<s; i++)
            {
                c = (StagingProcessComponent)components.get(i);
    
                site = c.getStagingDomain();
                // Components without a domain, or whose domain is not a site, are skipped.
                if(site != null && site.isSite())
                {
                    siteNames.add(site.getDomainName());
                }
            }
    
            // The event is fired even when no site was found, with an empty list.
            getStagingMgr().fireReloadLocalizationEvent(siteNames);
        }
        catch (Exception ex)
        {
            throw new PublicationException("ISH-CORE-2126",ex);
        }
        finally
        {
            // The decorated processor's hook always runs after the event. An exception thrown
            // there replaces the PublicationException.
            super.onPreRefreshCacheHook(ctx, components);
        }
        
    }
}
