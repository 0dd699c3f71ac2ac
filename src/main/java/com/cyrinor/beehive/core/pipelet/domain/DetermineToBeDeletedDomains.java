package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.domain.DomainPO;
import com.cyrinor.beehive.core.internal.domain.DomainPOFactory;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * Determines the domains marked as "to be deleted" for the given domain.
 * If marked domains exist, puts an iterator over the domains to be deleted
 * into the pipeline dictionary, otherwise an empty list.
 */
public class DetermineToBeDeletedDomains extends Pipelet
{
    /**
     * injected domain manager instance
     */
    @Inject
    protected DomainMgr domainMgr;
    /**
     * injected domain pos factory
     */
    @Inject
    protected DomainPOFactory domainPOFactory;

    /*
     * (non-Javadoc)
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary pipelineDictionary) throws PipeletExecutionException
    {
        // CurrentDomain is mandatory input.
        Domain currentDomain = (Domain) pipelineDictionary.getRequired("CurrentDomain");

        // search for domains that are marked to be deleted, which means the status property
        // is set to 4
        Collection<DomainPO> deletableDomains = domainPOFactory.getObjectsBySQLWhere("status=?", new Integer[] {Integer.valueOf(4)});
        
        // Status 4 marks a domain as to be deleted. This count covers every domain, not only those
        // of currentDomain, so the iterator may still yield no elements.
        if (deletableDomains.size() > 0)
        {
            // if deletable domains were found, create an iterator over the domains to be deleted
            Iterator<Domain> domains = domainMgr.createToBeDeletedDomainsIterator(currentDomain);
            pipelineDictionary.put("Domains", domains);
        }
        else
        {
            // The two paths store different types under "Domains", an Iterator or a List, so
            // consumers must accept both.
            pipelineDictionary.put("Domains", Collections.EMPTY_LIST);       	
        }
        
        return 1;
    }
}
