package com.cyrinor.beehive.monitor.pipelet;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.orm.capi.synchronization.SynchronizationManager;

/**
 * This pipelet serves the purpose of determining if the ORM cache synchronization 
 * is enabled   
 *
 */
public class DetermineORMCacheSynchroInformation extends Pipelet
{
    
    /**
     * execute pipelet function
     * 
     * @param aDict Pipeline dictionary
     * @return int Status code
     * @exception PipeletExecutionException if the pipelet fails
     */
    public int execute(PipelineDictionary aDict) 
        throws PipeletExecutionException
    {
        // The ORM engine is reached through the manager registered under the name "ORMMgr" in the
        // NamingMgr.
        ORMMgr   ormMgr        = (ORMMgr)NamingMgr.getInstance()
                                         .lookupManager("ORMMgr");
        SynchronizationManager syncMgr = ormMgr.getORMEngine()
                                               .getSynchronizationManager();
        
        // The flag is read from the synchronization manager on every execution, so the dictionary
        // holds the current setting at call time. It is wrapped as a Boolean object for the
        // dictionary.
        aDict.put("ORM_CacheSynchroEnabled", new Boolean(syncMgr.isSynchronizationEnabled()));
        
        return 1;
    }
}
