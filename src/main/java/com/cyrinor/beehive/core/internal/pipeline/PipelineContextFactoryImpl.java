/*
 * Builds a pipeline context for an application context from a list of pipeline set IDs, a
 * development-mode flag and the context's variables. When the context holds a "Site" variable, a
 * site set is registered with the engine and put first in the list, before the application's
 * cartridge names. The injected property manager and engine are both dereferenced in create, so
 * they must be set first.
 */
package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.pipeline.capi.PipelineContext;
import com.cyrinor.beehive.pipeline.capi.PipelineEngine;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Default implementation of the <code>PipelineContextFactory</code>.
 */
public class PipelineContextFactoryImpl implements PipelineContextFactory
{
    @Inject
    PropertyMgr propertyMgr;
    @Inject
    PipelineEngine pipelineEngine;
    /**
     * Creates a new pipeline context factory.
     */
    public PipelineContextFactoryImpl()
    {
        super();
    }

    @Override
    public PipelineContext create(ApplicationContext appCtx)
    {
        // Order is kept as added: for site "Shop" the list becomes "Site:Shop" followed by each
        // cartridge name.
        List<String> pipelineSetIDs = new ArrayList<>();

        // add the site set
        Domain site = (Domain)(appCtx.getVariable("Site"));

        // Without a site, only cartridge sets are listed and no set is registered.
        if (site != null)
        {
            String siteName = site.getDomainName();
            String siteSetID = "Site:" + siteName;
            String pipelineDir = FileUtils.getSitePipelineDirectory(siteName);
            // Registration runs on every create call that has a site, pointing the ID at that
            // site's pipeline directory.
            pipelineEngine.registerPipelineSet(siteSetID, pipelineDir);
            pipelineSetIDs.add(siteSetID);

        }

        // development mode is switched on by the CheckSource property
        boolean developmentMode = "true".equalsIgnoreCase(
                this.propertyMgr.getProperty(CHECK_SOURCE_PROPERTY, "false"));
        // add the cartridge set names
        pipelineSetIDs.addAll(appCtx.getApplication().getApplicationType().
                              getCartridgeNamesList());
        // Development mode is true only if the property equals "true" ignoring case; an absent
        // property defaults to "false".
        PipelineContext pCtx = new PipelineContext(pipelineEngine,
                                                   appCtx.getApplication().toString(),
                                                   pipelineSetIDs, developmentMode,
                                                   appCtx.getVariables());

        pCtx.setVariable("PipelineProcessor", PipelineProcessorImpl.getInstance());
        pCtx.setVariable("CurrentAppContext", appCtx);

        return pCtx;
    }

    /** Property which switches the pipeline engine into development mode. */
    private static final String CHECK_SOURCE_PROPERTY = "cyrinor.pipelines.CheckSource";

}
