/*
 * Removes the Application in the dictionary without the default-application check; it exits with 1
 * on success and with 2 when removal throws.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Removes the application passed in the pipeline dictionary
 * without checking if it is the default site
 */
public class RemoveApplicationWithoutDefaultSiteCheck extends Pipelet
{
    @Inject
    private ApplicationMgr mgr;
    
    public static final String DN_APPLICATION = "Application";
    
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict)
    {
        // There is no explicit null check here, so getRequired decides what happens when the entry
        // is missing.
        Application application = (Application) dict.getRequired(DN_APPLICATION);
        
        // Every exception from removal is logged and mapped to exit 2.
        try
        {
            mgr.removeApplication(application);
        }
        catch (Exception e)
        {
            Logger.error(this, "Unable to remove application", e);
            return 2;
        }
        
        return 1;
    }
}
