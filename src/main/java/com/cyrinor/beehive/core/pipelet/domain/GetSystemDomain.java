/*
 * Stores the domain manager's system domain under SystemDomain and exits with 1; no dictionary
 * input is read.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Returns the system domain.
 * 
 */
public class GetSystemDomain extends Pipelet
{
    /**
     * DomainMgr 
     */
    @Inject
    private DomainMgr domainMgr;

    public static final String DN_SYSTEM_DOMAIN = "SystemDomain";
    
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        // The manager's result is stored as returned, without any check.
        dict.put(DN_SYSTEM_DOMAIN, domainMgr.getSystemDomain());
        return 1;
    }
}
