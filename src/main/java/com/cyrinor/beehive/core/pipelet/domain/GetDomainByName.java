/*
 * Looks up a domain by the name stored under DomainName and stores the result under Domain. It
 * exits with 1 when the domain is found and with 2 when no domain has that name, and it throws
 * when the name is missing.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Returns a domain by the given name.
 *
 */
public class GetDomainByName extends Pipelet
{
    /**
     * DomainMgr 
     */
    @Inject
    private DomainMgr domainMgr;

    public static final String DN_DOMAIN_NAME = "DomainName";
    public static final String DN_DOMAIN = "Domain";
    
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String domainName = (String) dict.get(DN_DOMAIN_NAME);
        // Only null is rejected; an empty name still reaches the manager lookup.
        if (null == domainName)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN_NAME +
                "' not available in pipeline dictionary.");
        }
        
        final Domain domain = domainMgr.getDomainByName(domainName);
        if (domain == null)
        {
            // On this path Domain is not written, so any earlier value under that key stays in the
            // dictionary.
            return 2;
        }
        
        dict.put(DN_DOMAIN, domain);
        
        return 1;
    }
}
