/*
 * Resolves the on-disk base directory of a site domain and publishes it as a File under
 * "Directory" for later pipelets. A missing domain, or one that is not a site, fails the pipelet
 * with an exception, and otherwise the domain name is passed to FileUtils to build the path.
 */
package com.cyrinor.beehive.core.pipelet.file;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import java.io.File;

/**
 * Use the Input parameter Domain to determine the site base directory.
 */
public class GetSiteDirectory extends Pipelet
{
    /** dictionary name for required parameter */
    public static final String DN_DOMAIN = "Domain";
    /** dictionary name for mandatory return parameter */
    public static final String DN_DIRECTORY = "Directory";
    
    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    public int execute(PipelineDictionary dict) throws PipeletExecutionException 
    {   
        final Domain domain = (Domain) dict.get(DN_DOMAIN);

        if(null == domain)
        {
            throw new PipeletExecutionException("Mandatory input parameter '" + DN_DOMAIN + "' not available in pipeline dictionary.");
        }
        // Unit domains stop here; GetUnitDirectory is the counterpart that accepts them.
        if(!domain.isSite())
        {
            throw new PipeletExecutionException("Incoming domain is not of type site: " + domain.getDomainName());
        }
        
        // The File only wraps the path string; nothing checks here that the directory exists.
        dict.put(DN_DIRECTORY, new File(FileUtils.getActiveSiteBaseDirectory(domain.getDomainName())));
        
        return PIPELET_NEXT;
    }
}
