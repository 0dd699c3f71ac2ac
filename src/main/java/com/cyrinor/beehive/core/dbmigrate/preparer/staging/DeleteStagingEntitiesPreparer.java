/*
 * Migration step that removes staging tables listed per staging group. checkParameters reads the
 * system resource named by its single parameter; each line holds a group name and a
 * comma-separated table list. Lines whose group exists are kept in tableConfig. migrate then
 * splits each list, looks up every table by name and removes the ones that exist, logging both
 * outcomes.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.staging;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.staging.StagingConstants;
import com.cyrinor.beehive.core.dbinit.preparer.staging.StagingGroupPreparer;
import com.cyrinor.beehive.core.internal.staging.StagingGroupPO;
import com.cyrinor.beehive.core.internal.staging.StagingTablePO;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class DeleteStagingEntitiesPreparer extends StagingGroupPreparer
{

    /** Member holding configuration of tables. */
    protected Map<StagingGroupPO, String> tableConfig = new HashMap<StagingGroupPO, String>();

    @Override
    public boolean checkParameters()
    {
        if (getNumberOfParameters() != 1)
        {
        	Logger.error(this, "Invalid number of parameters. Required path to configuration file is missing.");
            return false;
        }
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
                // A line needs at least a group name and a table list, and any shorter line fails
                // the whole check.
                if (tokens.size() < 2)
                {
                	Logger.error(this, "Illegal resource definition.");
                    return false;
                }

                String groupName = (String) tokens.get(0);
                String groupTables = (String) tokens.get(1);

                // Groups that do not exist are dropped here, so migrate only sees existing groups.
                StagingGroupPO group = (StagingGroupPO) stagingEntityMgr.getStagingGroupByName(groupName);
                if (group == null)
                {
                    Logger.debug(this, "StagingGroup with groupName {} does not exist. Proceed.", groupName);
                }
                else
                {
                    tableConfig.put(group, groupTables);
                }

            }
            return true;
        }
        finally
        {
            // Close failures are only logged at debug level and do not affect the result.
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
        for (Map.Entry<StagingGroupPO, String> entry : tableConfig.entrySet())
        {
            StagingGroupPO group = entry.getKey();
            String tables = entry.getValue();
            // Example: the value 'A_TAB, B_TAB' yields the tokens 'A_TAB' and ' B_TAB', and trim
            // turns these into two clean table names.
            StringTokenizer tokenizer = new StringTokenizer(tables, ",");
            while (tokenizer.hasMoreTokens())
            {
                String tableName = tokenizer.nextToken().trim();
                StagingTablePO table = (StagingTablePO) stagingEntityMgr.getStagingTableByTableName(tableName);

                // A missing table is logged and skipped rather than failing the migration.
                if (table == null)
                {
                    Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "Staging table with name: " + tableName
                            + " for staging group " + group.getName() + "does not exists. Proceed.");
                }

                else
                {
                    // A table is removed only after it has been found, and migrate returns true
                    // however many tables were removed.
                    table.remove();
                    Logger.log(StagingConstants.LOG_SCOPE, "staging", this, "core.StdInfo1", "Staging table with name: " + tableName
                            + " for staging group " + group.getName() + "exists. Removed.");
                }
            }
        }
        return true;
    }
}
