/*
 * Looks up a domain by the name stored under StagingDomainName through the injected domain manager
 * and places it under StagingDomain for later pipelets. A missing name or an unknown domain stops
 * execution with an exception, not with a return code.
 */
package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Load a domain.
 * 
 * <br>
 * Arguments:<br>
 * <dl>
 *    <dt><i>input:</i></dt>
 * 		<dd>{@code StagingDomainName}: Domain name.</dd>
 *    <dt><i>output:</i></dt>
 * 		<dd>{@code StagingDomain}: Domain instance.</dd>
 * </dl>
 */
public class GetDomain extends Pipelet
{
	
	/**
	 * Filled by injection; execute dereferences it without a null check.
	 */
	@Inject
	private DomainMgr domainMgr;

   @Override
public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
   {
      Domain domain = null;
      // A non-string value under this key fails in the cast with a ClassCastException, before the
      // missing-name check.
      String domainName = (String) pipelineDictionary.get("StagingDomainName");
      if (domainName == null) 
      {
         throw new PipeletExecutionException("Could not find staging domain name in pipline dictionary."); //$NON-NLS-1$
      }

      domain = domainMgr.getDomainByName(domainName);
      if (domain == null) 
      {
         throw new PipeletExecutionException("Could not find a unit with name " + domainName); //$NON-NLS-1$
      }
      
      // This is written only after both checks pass, so StagingDomain is never set to null here.
      pipelineDictionary.put("StagingDomain", domain); 
      return PIPELET_NEXT;
   }
}
