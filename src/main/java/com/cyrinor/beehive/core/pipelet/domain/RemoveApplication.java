/*
 * Removes the Application in the dictionary through the injected application manager and refuses
 * to remove default applications. Exit 1 means the application was removed. Exit 2 covers both a
 * default application left in place and a failed removal, and only the log tells them apart. A
 * missing input throws.
 */
package com.cyrinor.beehive.core.pipelet.domain;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Removes the application passed in the pipeline dictionary
 * 
 */
public class RemoveApplication extends Pipelet
{
    @Inject
    private ApplicationMgr applicationMgr;
    
    public static final String DN_APPLICATION = "Application";
    
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Application application = (Application) dict.get(DN_APPLICATION);
        if (null == application)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_APPLICATION + 
                "' not available in pipeline dictionary.");
        }
        
        // A default application is kept and reported with exit 2 rather than with an exception.
        if(application.isDefault())
        {
            Logger.debug(this, "Default application {}@{} can not be removed!", application.getUrlIdentifier(), 
                application.getSite().getDomainName());
            return 2;
        }
        
        // Any exception from removal, checked or unchecked, is logged and turned into exit 2.
        try
        {
            applicationMgr.removeApplication(application);
        }
        catch (Exception e)
        {
            Logger.error(this, "Unable to remove application", e);
            return 2;
        }
        
        return 1;
    }
}
