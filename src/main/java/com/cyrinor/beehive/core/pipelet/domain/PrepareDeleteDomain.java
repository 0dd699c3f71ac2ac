package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

/**
 * Puts the UUID of the domain to be removed into the pipeline dictionary.
 */
public class PrepareDeleteDomain extends Pipelet
{

    /**
     * @param aPipelineDictionary the pipeline dictionary
     * @return the exit code of the pipelet
     * @exception  PipeletExecutionException if no domain is found in the dictionary
     * @exception  SystemException           this exception is reserved for system level exceptions.
     */
    @Override
    public int execute(PipelineDictionary aPipelineDictionary) throws SystemException, PipeletExecutionException
    {
        // Get and prepare the data :
        Domain domainToBeRemoved = (Domain) aPipelineDictionary.get("Domain");
        // A missing domain aborts with an exception rather than an error exit.
        if (domainToBeRemoved == null)
        {
            throw new PipeletExecutionException("Could not find domain to be removed in dictionary.");
        }
        else
        {
            Logger.log(LogScope.DEBUG, "core", this, "core.Debug", "Preparing domain deletion: " + domainToBeRemoved.getDomainName() + " (" + domainToBeRemoved.getUUID() + ").");
            
            // Only the UUID string is put into the dictionary. Nothing is removed here.
            aPipelineDictionary.put("ToBeRemovedDomainID", domainToBeRemoved.getUUID()); 
        }

        // Always exit 1 once a domain was given.
        return 1;
    }
}
