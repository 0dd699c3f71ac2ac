/*
 * Delegates the synchronization of all text indexes to JDBCMetaDataMgr and maps the result. A null
 * result means nothing to do, a failed result becomes a PipeletExecutionException, and success
 * logs the DBMS output at debug level.
 */
package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Pipelet which synchronizes all text-indexes in the containers database.
 */
public class SynchronizeAllTextIndexes
extends Pipelet
{
    /** Mgr for access DBMS specific functionality */
    @Inject
    private JDBCMetaDataMgr mgr;

    /** Default constructor */
    public SynchronizeAllTextIndexes()
    {
    }

    /**
     * Executes the pipelet processing logic;
     *
     * @param dict the dictionary
     * @return the result code
     */
    @Override
    public int execute(PipelineDictionary dict)
    throws PipeletExecutionException
    {
        StoredProcedureCallResult r = mgr.synchronizeAllTextIndexes();

        if (r == null)
        {
            Logger.debug(this, "Nothing to do");
        }
        else
        if (!r.isSuccess())
        {
            // The failure reason is attached as the cause only when present; otherwise a fixed
            // message says the root cause is unavailable.
            if (r.getReason() != null)
            {
                throw new PipeletExecutionException( "Error synchronize all text indexes in database!", r.getReason() );
            }
            else
            {
                throw new PipeletExecutionException( "Error synchronize all text indexes in database! Root cause is not available" );
            }
        }
        else
        {
            Logger.debug(this, "All text indexes sucessfully synchronized! Result: {}", r.getDbmsOutput());
        }
        // Reached only without an exception, so both the null result and a successful one continue
        // on the next branch.
        return PIPELET_NEXT;
    }
}
