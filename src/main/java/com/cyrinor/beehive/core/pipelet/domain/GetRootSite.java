/*
 * Stores the domain manager's root site under RootSite and always exits with 1; no dictionary
 * input is read.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Returns the root site.
 */
public class GetRootSite extends Pipelet
{    
    /**
     * DomainMgr 
     */
    @Inject
    private DomainMgr domainMgr;

    public static final String DN_ROOT_SITE = "RootSite";

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        // The manager's result is stored exactly as returned.
        dict.put(DN_ROOT_SITE, domainMgr.getRootSite());
        return 1;
    }
}
