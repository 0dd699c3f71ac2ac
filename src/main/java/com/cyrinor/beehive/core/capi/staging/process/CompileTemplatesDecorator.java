package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingProcessComponent;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This decorator compiles all templates of a specific site during the preparation phase of 
 * a staging process.
 *
 * @deprecated
 */
@Deprecated
public class CompileTemplatesDecorator extends StagingProcessorDecorator
{
    /**
     * Context key for the UUIDs of sites already compiled in this staging process.
     */
    public static final String CTX_COMPILED_SITES = "CompiledSites";

    /**
     * Creates a CompileTemplatesDecorator to decorate a specific staging processor.
     *
     * @param   processor       processor to be decorated
     */
    public CompileTemplatesDecorator(BasicStagingProcessor processor)
    {
        super(processor);
    }

    /**
     * {@inheritDoc}
     *
     * <p>Creates the list to keep all compiled sites in the staging context.</p>
     */
    @Override
    public void onPrePreparationHook(StagingContext ctx, List components) throws InitializationException
    {
        try
        {
            // An existing list is kept, so sites recorded earlier in the same context are not
            // compiled again.
            if(!ctx.containsKey(CTX_COMPILED_SITES))
            {
                ctx.put(CTX_COMPILED_SITES, new ArrayList());
            }
        }
        finally
        {
            super.onPrePreparationHook(ctx, components);
        }
    }


    /**
     * {@inheritDoc}
     *
     * <p>Compiles all templates of a specific site. To avoid duplicate compilations each site 
     * is kept in the list of compiled sites of the staging context. The method verifies if the 
     * site has already been comipled before compiling the templates.</p>
     */
    public void onPreparationHook(StagingContext ctx, StagingProcessComponent component) throws InitializationException
    {
        try
        {
            // Requires the list created in onPrePreparationHook and a component with a domain.
            // Otherwise the failure surfaces as ISH-CORE-2057.
            List compiled = (List)ctx.get(CTX_COMPILED_SITES);
            Domain site = component.getStagingDomain();
           
            if (!compiled.contains(site.getUUID()))
            {
                TemplateMgr mgr = (TemplateMgr)NamingMgr.getInstance().lookupManager(TemplateMgr.class.getSimpleName());
                mgr.compileAllTemplates(site);
                // Recorded only after a successful compile, so a site that failed is tried again
                // for its next component.
                compiled.add(site.getUUID());
            }
        }
        catch (Exception ex)
        {
            throw new InitializationException("ISH-CORE-2057", ex);
        }
        finally
        {
            super.onPreparationHook(ctx, component);
        }
    }


    /**
     * {@inheritDoc}
     *
     * <p>Retrieves the sites of the current staging process and fires the ReloadTemplatesEvent 
     * to the StagingMgr.</p>
     */
    public void onPreRefreshCacheHook(StagingContext ctx, List components) throws PublicationException
    {
        // Holds domain names, not UUIDs. Null and non-site domains are skipped, and the event is
        // fired even when the list is empty.
        Vector templateSites = new Vector();
        try
        {
            int s = components.size();
            for(int i=0; i<s; i++)
            {
                 Domain site = ((StagingProcessComponent)components.get(i)).getStagingDomain();
                 if(site != null && site.isSite())
                 {
                    templateSites.add(site.getDomainName());
                 }
            }
            getStagingMgr().fireReloadTemplatesEvent(templateSites);
        }
        catch (Exception ex)
        {
            throw new PublicationException("ISH-CORE-2058", ex);
        }
        finally
        {
            super.onPreRefreshCacheHook(ctx, components);
        }
    }

}
