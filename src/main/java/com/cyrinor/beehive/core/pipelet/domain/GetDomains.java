/*
 * Stores two outputs: an iterator over all domain names in sorted order, and a fresh iterator over
 * all domains from the domain manager.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

/**
 * Returns the sorted names of all domains and an iterator over all domains.
 */
public class GetDomains extends Pipelet
{
    /**
     * DomainMgr 
     */
    @Inject
    private DomainMgr domainMgr;

    public static final String DN_DOMAIN_NAMES = "DomainNames";
    public static final String DN_DOMAINS = "Domains";
    
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        Iterator<Domain> domains = domainMgr.createDomainsIterator();
        List<String> domainNames = new ArrayList<String>();
        
        while (domains.hasNext())
        {
            domainNames.add(domains.next().getDomainName());
        }
        // Sorting uses case-sensitive String order, so for example "Zeta" comes before "alpha".
        Collections.sort(domainNames);
        dict.put(DN_DOMAIN_NAMES, domainNames.iterator());
        // A second iterator is needed because the first one was used up while collecting names;
        // these domains come in the manager's order, not in sorted name order.
        dict.put(DN_DOMAINS, domainMgr.createDomainsIterator());
        
        return 1;
    }

}
