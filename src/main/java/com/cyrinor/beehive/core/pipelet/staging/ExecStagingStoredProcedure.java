package com.cyrinor.beehive.core.pipelet.staging;

import com.cyrinor.beehive.core.capi.common.FinderException;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;
import com.cyrinor.beehive.core.pipelet.database.ExecuteStoredProcedure;

import java.io.IOException;

/**
 * Executes a database stored procedure. This specialized implementation
 * will reload the cache after the stored procedure has been called.
 * 
 */

public class ExecStagingStoredProcedure extends ExecuteStoredProcedure
{
    /** Mandatory input parameter for an instance of StagingProcess */
    public static final String IO_STAGINGPROCESS_NAME = "StagingProcess";

    /**
     * Both managers are looked up once in init, after the parent pipelet has been initialized.
     */
    private StagingMgr stagingMgr = null;
    private DomainMgr domainMgr = null;
    
    /**
     * Initializes the ExecStagingStoredProcedure.
     *
     * @throws PipelineInitializationException if a local error occurs.
     * @throws SystemException if a general error occurs.
     */
    @Override
    public void init() throws PipelineInitializationException, SystemException
    {
        super.init();
        stagingMgr = (StagingMgr)NamingMgr.getInstance().lookupManager("StagingMgr"); 
        domainMgr = (DomainMgr)NamingMgr.getInstance().lookupManager("DomainMgr");
    }
    
    /**	
     * The runtime method implementation.
     */
    @Override
    public int execute(PipelineDictionary dict) throws SystemException, PipeletExecutionException
    {
        String currentDomainName = null;
        // CurrentDomain must be present. Its name is captured before the call so the domain can be
        // re-read once the procedure has run.
        Domain currentDomain = (Domain)dict.get("CurrentDomain");
        currentDomainName = currentDomain.getDomainName();
        
        try
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "Calling " + getStoredProcedureName() + "...");
            int result = super.execute(dict);
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "Calling " + getStoredProcedureName() + "...Ok!");
            return result;
        }
        finally
        {
            // This runs even when the procedure fails, because the database may have changed
            // behind the cached objects. If the refresh throws, its exception replaces any earlier
            // one and CurrentDomain is not replaced.
            fireRefreshCacheEvent();
            // Replaces CurrentDomain with an instance read by name after the cache refresh.
            dict.put("CurrentDomain", domainMgr.getDomainByName(currentDomainName));
        }
    }

    /**
     * The runtime method implementation if an exception occurs.
     */
    @Override
    public void rollback(PipelineDictionary pipelineDictionary) //NOPMD
    {
    	//do nothing
    }


    /* delegate methods */
    public void setStates(String state) throws SystemException, FinderException
    {
        // Do nothing!
    }

    /**
     * An IOException from the refresh is logged and rethrown as a PipeletExecutionException, so
     * the pipelet fails.
     */
    private void fireRefreshCacheEvent() throws PipeletExecutionException 
    {
        try
        {
            stagingMgr.fireRefreshCacheEvent();
        }
        catch(IOException io)
        {
            Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-63", io);
            throw new PipeletExecutionException("Error during reloading the PowerTier cache.");
        }
    }
}
