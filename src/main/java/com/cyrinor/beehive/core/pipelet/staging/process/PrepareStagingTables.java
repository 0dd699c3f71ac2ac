package com.cyrinor.beehive.core.pipelet.staging.process;

import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.dbinit.preparer.staging.StagingEnvironmentPreparer;
import com.cyrinor.beehive.core.pipelet.staging.StagingPipelet;

import java.util.Collection;

/**
 * The PrepareStagingTables pipelet creates the staging tables required
 * for the ongoing staging process 
 */
public class PrepareStagingTables extends StagingPipelet
{

    /**
     * Name of the input StagingProcess object.
     */
    public static final String DN_STAGING_PROCESS = "StagingProcess";

    public PrepareStagingTables()
    {
        super();
    }

    /**
     * The dictionary is not read. The work depends only on which staging entities still lack
     * staging tables.
     */
    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        // get all entities without staging tables for the staging groups
        Collection entities = getStagingEntityMgr().getUnpreparedStagingEntities();

        // if there are such entities prepare them, and their constraints
        if (entities.size() > 0)
        {
            // Nothing is prepared when no entities are unprepared. Entities are prepared before
            // the constraints are prepared.
            StagingEnvironmentPreparer stgEnvPreparer = new StagingEnvironmentPreparer();
            stgEnvPreparer.prepareEntities(entities);

            stgEnvPreparer.prepareAllConstraints();
        }
        return PIPELET_NEXT;
    }
}
