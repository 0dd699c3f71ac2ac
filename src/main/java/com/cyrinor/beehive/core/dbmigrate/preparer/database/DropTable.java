/*
 * Removes a table during migration: migrate first tears down any staging entity registered under
 * the table name. Then, depending on the cyrinor.migration.DropTables property, it either drops
 * the table through a stored procedure or drops only the constraints that reference the table and
 * the table's own constraints. checkParameters must run first, because it stores the table name
 * that migrate uses.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

/**
 * Preparer drops a table, whose name corresponds with the given parameter
 */
public class DropTable extends ExecuteStoredProcedurePreparer

{

    private String tableName;

    /**
     * see interface documentation
     */
    public boolean checkParameters()
    {

        // Exactly one parameter, the table name, is accepted; any other count fails the check.
        if (getNumberOfParameters() != 1)
        {
            return false;
        }

        tableName = getParameter(0);

        return true;
    }

    /**
     * see interface documentation
     */

    public boolean prepare()
    {

        // No work is done at preparation time; everything happens in migrate.
        return false;
    }

    /**
     * see interface documentation
     */
    public boolean migrate()
    {

        StagingEntityMgr stagingEntityMgr = NamingMgr.getManager(StagingEntityMgr.class);
        StagingTable stagingTable = stagingEntityMgr.getStagingTableByTableName(tableName);

        // Only a registered staging table is torn down; a failure there returns false before any
        // DDL runs.
        if (stagingTable != null)
        {

            try
            {
                stagingTable.getEntityPreparer().removeEnvironment();
                stagingEntityMgr.removeStagingEntity(stagingTable);
            }
            catch (Exception e)
            {
                Logger.error(this,
                             "Could not remove table from staging env {} !",
                             stagingTable,
                             e);
                return false;
            }
            
        }

       // The comparison is case-sensitive and defaults to "true", so an unset property drops the
       // table while "TRUE" takes the constraints-only branch.
       if ("true".equals(PropertyMgr.getInstance().getProperty("cyrinor.migration.DropTables", "true")))
       {       

          procedureCall = "ddl.drop_table(?)";
          bindValues = new Object[] { tableName };

          executeStoredProcedureWithDbmsOutput();
       } else {
           // should only drop references 
          Logger.warn(this, "DropTable: Table '" + tableName + "' not droped, because " +
                        "cyrinor.migration.DropTables is not true!");
          Logger.info(this,"DropTable: But removed all constraints of table '" + tableName + "'. Table should be removed manually by DBA.");
          // References from other tables are dropped before the table's own constraints, and the
          // table itself stays in place; procedureCall and bindValues are set again before each
          // run.
          procedureCall = "ddl.drop_constraints(ddl.get_references(?))";
          bindValues = new Object[] { tableName };
          executeStoredProcedureWithDbmsOutput();
          Logger.info(this,"DropTable: But removed all constraints of table '" + tableName + "'. Table should be removed manually by DBA.");  
          procedureCall = "ddl.drop_constraints(ddl.get_constraints(?))";
          bindValues = new Object[] { tableName };
          executeStoredProcedureWithDbmsOutput();          
       } 
        // The results of the procedure calls are not consulted, so true is returned once the
        // staging step has passed.
        return true;
    }

}
