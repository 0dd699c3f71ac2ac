package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.registration.ServerInformation;
import com.cyrinor.beehive.core.internal.registration.ServerRegistrationMgrImpl;

/**
 * DetermineLocalServer is a pipelet that extracts information about the local server
 * as provided by the server registration.
 */
public class DetermineLocalServer extends Pipelet 
{   

	/**
	 * Start Dictionary Parameters.
	 * 
	 * <ul>
	 * <li>Input parameters:
	 * <ul><li>--- none ---</li></ul></li>
	 * <li>Output parameters:
	 * <ul><li>LocalServer (ServerInformation) - Information about the local server</li></ul></li>
	 * </ul>
	 * 
	 * End Dictionary Parameters.
	 */
    
    @Override
    public int execute(PipelineDictionary dictionary) throws PipeletExecutionException 
    {   
    	// Read on every call, so the output reflects the local registration at execution time.
    	ServerInformation local = ServerRegistrationMgrImpl.getInstance().getLocalServerInfo();

    	// Put as it is returned, with no check.
    	dictionary.put("LocalServer", local);
        
        return PIPELET_NEXT;
    }
}
