package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;

import java.util.Iterator;

import javax.inject.Inject;

/**
 * Load staging group iterator from domain.
 * 
 * <br>
 * Arguments:<br>
 * <dl>
 *    <dt><i>input:</i></dt>
 * 		<dd>{@code StagingDomainName}: Domain name.</dd>
 *    <dt><i>output:</i></dt>
 * 		<dd>{@code StagingGroups}: Iterator of staging groups.</dd>
 * 	  <dd>{@code StagingDomain}: Domain instance.</dd>
 * </dl>
 */
public class GetStagingGroups extends Pipelet
{
	
	@Inject
	private StagingEntityMgr stagingEntityMgr;

	@Inject
	private DomainMgr domainMgr;

    /**
     * Loads the domain and creates a staging group iterator.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        String domainName = (String) dict.getRequired("StagingDomainName");
        Domain domain = domainMgr.getDomainByName(domainName);
        // An unknown domain throws, so StagingGroups is never written for a domain that does not
        // exist.
        if (domain == null) 
        {
            throw new PipeletExecutionException("Could not find a domain with name " + domainName + "!");
        }
        // The element type is left open; the iterator is passed on exactly as the manager returns
        // it.
        Iterator<?> groups = stagingEntityMgr.createStagingGroupIterator(domain);
        dict.put("StagingGroups", groups); 
        // The resolved domain is also provided, so later steps do not have to look it up by name
        // again.
        dict.put("StagingDomain", domain); 
        return PIPELET_NEXT;
    }
}
