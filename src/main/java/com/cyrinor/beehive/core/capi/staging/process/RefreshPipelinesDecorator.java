package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.rapi.pipeline.DPipelineSetIdentifier;

import java.util.List;
import java.util.Vector;

/**
 * This class represents a pipeline refresh cache decorator, which
 * fires a reload pipeline sets event for every site which is refreshed.
 */
@Deprecated
public class RefreshPipelinesDecorator extends StagingProcessorDecorator
{

    /**
     * Creates a decorator wrapping, directing every call to the underlying
     * <code>StagingProcessor</code> first and flushes the dpipeline cache on cache refresh.
     * For each in this run of the stagingProcessor refreshed site the onPreRefreshCacheHook fires a reload
     * pipeline list event by calling <code>StagingMgr.fireReloadPipelineSetsEvent</code>
     * @param processor the decorated staging processor.
     *
     */
    public RefreshPipelinesDecorator(BasicStagingProcessor processor)
    {
        super(processor);
    }

    /**
     * Iterates over all components to find those which are site domains. A
     * list of DPipelineSetIdentifier will be filled with the domain name of every
     * site domain component.
     * Additionally before the specified cache refresh hook is called on the
     * decorated staging processor this method triggers the reloading of the
     * pipelines for all site domains specified in the components by calling
     * <code>StagingMgr.fireReloadPipelineSetsEvent</code>.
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
        // Collects one pipeline set identifier per site domain.
        Vector             pipelineSetIDs = new Vector();
        Domain             site;
        DPipelineSetIdentifier id;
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
                    // A new identifier per site, so the list never holds the same instance twice.
                    id = new DPipelineSetIdentifier();
                    id.setId(site.getDomainName());
                    // pipeline set type of a domain
                    id.setType(0);
                    pipelineSetIDs.add(id);
                }
            }

            // The event is fired even when no site was found, with an empty list.
            getStagingMgr().fireReloadPipelineSetsEvent(pipelineSetIDs);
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
