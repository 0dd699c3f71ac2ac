package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.capi.staging.StagingMgr;

import java.io.IOException;

/**
 * Closes all database connection
 */
public class CloseDatabaseConnections
    extends Pipelet

{

    /**
     * Executes the pipelet code.
     * 
     * @param dict
     *            input dictionary (optional)
     * @return returns the success messages of this pipelet
     */
    @Override
    public int execute(final PipelineDictionary dict)
    {
        // The manager is looked up on every call, not cached.
        StagingMgr stagingMgr = (StagingMgr)NamingMgr.getInstance().lookupManager("StagingMgr");

        try
        {
            // An IOException is only logged. The pipelet still returns PIPELET_NEXT, so a failed
            // release never stops the pipeline.
            stagingMgr.fireFreeResourcesEvent();
        }
        catch (IOException ex)
        {
            Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.Exception", ex);
        }

        return Pipelet.PIPELET_NEXT;
    }
}
