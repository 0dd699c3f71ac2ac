package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

import javax.inject.Inject;

/**
 * Pipelet to optimize all text indexes in the database.
 * 
 */
public class OptimizeAllTextIndexes extends Pipelet
{

  @Inject
  private JDBCMetaDataMgr mgr;

  /**
   * Executes this pipelet. Optimizes all text indexes and reports
   * errors if any.
   * 
   * @return The Pipelet Node Status Codes <code>PIPELET_NEXT</code>.
   * @see Pipelet#execute(PipelineDictionary)
   * @throws PipeletExecutionException
   *           If an error occurs during pipelet execution.
   * 
   */
  @Override
  public int execute(PipelineDictionary dict) throws PipeletExecutionException
  {

    StoredProcedureCallResult result = mgr.optimizeAllTextIndexes();

    // A null result means the manager had nothing to run; this is only logged and the pipelet
    // continues.
    if (result == null)
    {
      Logger.debug(this, "Nothing to do");
    }
    else
    {
      if (!result.isSuccess())
      {
        // The reason is attached as cause when present, so the database failure stays in the stack
        // trace.
        if (result.getReason() != null)
        {
          throw new PipeletExecutionException("Error optimize all text indexes in database!", result.getReason());
        }
        else
        {
          throw new PipeletExecutionException("Error optimize all text indexes in database! Root cause is not available");
        }
      }
      else
      {
        Logger.debug(this, "All text indexes sucessfully optimized! Result: {}", result.getDbmsOutput());
      }
    }

    return PIPELET_NEXT;
  }
}
