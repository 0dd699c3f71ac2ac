/*
 * Runs the staging environment preparation only as a migration. prepare logs an error and reports
 * false. migrate runs the inherited entity and constraint preparation in migration mode, either
 * for all cartridges or for the current one.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.staging;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.process.StagingPreparationException;
import com.cyrinor.beehive.core.dbinit.preparer.staging.StagingEnvironmentPreparer;

public class MigrateStagingEnvironment extends StagingEnvironmentPreparer
{
    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#prepare()
     */
    @Override
    public boolean prepare()
    {
    	Logger.error(this, "This preparer can only be started during database migration.");
        return false;
    }

    /**
     * @see com.cyrinor.beehive.core.dbinit.capi.Preparer#migrate()
     */
    @Override
    public boolean migrate()
    {
        // mark the inherited preparation as running in migration mode
        doMigration = true;
        // The step is skipped only when staging is disabled and no prepared staging tables exist;
        // if such tables remain, the migration still runs.
        if (isStagingDisabled() && !preparedStagingTablesExists())
        {
            return true;
        }
        // Example: a single parameter 'all' selects every cartridge, while no parameters, any
        // other value or more than one parameter limit it to the current cartridge.
        boolean migrateAllCartridge = getNumberOfParameters() == 1 && "all".equals(getParameter(0));
        try
        {
            if (migrateAllCartridge)
            {
                prepareAllEntities();
            }
            else
            {
                prepareEntitiesOfCartridge(getCartridge().getName());
            }
            // In both branches, constraints are prepared after the entities.
            prepareAllConstraints();
            return true;
        }
        catch (StagingPreparationException ex)
        {
            if (migrateAllCartridge)
            {
            	Logger.error(this, "Migration of staging environment for 'all' cartridges fails!", ex);
            	return false;
            }
            else
            {
            	Logger.error(this, "Migration of staging environment for '{}' cartridge fails!", getCartridge().getName(), ex);
            	return false;
            }
        }
    }

}
