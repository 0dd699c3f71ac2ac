/*
 * Migration step that removes the staging environment of listed staging tables. checkParameters
 * reads the system resource named by its single parameter line by line. It takes the first token
 * of each line as a table name and collects the tables that exist into config. migrate then asks
 * each collected table's entity preparer to remove its environment. Unknown tables only produce a
 * warning.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.staging;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.dbinit.preparer.staging.StagingGroupPreparer;
import com.cyrinor.beehive.core.internal.staging.StagingTablePO;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DeleteStagingEntitiesEnvironmentPreparer extends StagingGroupPreparer
{
    /** Member holding a staging group entity manager. */
    @Inject
    private StagingEntityMgr stagingEntityMgr;

    /** Member holding configuration. */
    private List<StagingTablePO> config = new ArrayList<StagingTablePO>();

    @Override
    public boolean checkParameters()
    {
        if (getNumberOfParameters() != 1)
        {
        	Logger.error(this, "Invalid number of parameters. Required path to configuration file is missing.");
            return false;
        }
        // The path is resolved only through the system class loader, and a missing resource fails
        // the check.
        InputStream in = ClassLoader.getSystemResourceAsStream(getParameter(0));
        if (in == null)
        {
        	Logger.error(this, "Can not find configuration file: {}", getParameter(0));
            return false;
        }
        try
        {
            ResourceReader reader = new ResourceReader(in);
            while (reader.hasMoreLines())
            {
                List<?> tokens = reader.nextLineSplitted();
                // Any line without tokens aborts the whole check, even when earlier lines were
                // already collected into config.
                if (tokens.size() < 1)
                {
                	Logger.error(this, "Illegal resource definition.");
                    return false;
                }

                String tableName = (String) tokens.get(0);
                StagingTablePO table = (StagingTablePO) stagingEntityMgr.getStagingTableByTableName(tableName);

                if (table == null)
                {
                	Logger.warn(this, "Staging table {} does not exist. Proceed.", tableName);
                }
                else
                {
                    config.add(table);
                }

            }
            // Reached once every line has been read; an empty file passes with an empty config,
            // which makes migrate do nothing.
            return true;
        }
        finally
        {
            // Close failures are only logged at debug level, so they do not change the result.
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ex)
                {
                	Logger.debug(this, ex.getMessage(), ex);
                }
            }
        }
    }

    @Override
    public boolean migrate()
    {
        for (StagingTablePO table : config)
        {
            table.getEntityPreparer().removeEnvironment();
            Logger.info(this, "Staging table environment for {} removed.", table.getName());
        }
        return true;
    }
}
