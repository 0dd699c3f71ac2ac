package com.cyrinor.beehive.core.dbmigrate.preparer.database;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingTable;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;

/**
 * Deletes all tables of a given cartridge.
 */
public class DeleteTablesFromCartridgePreparer extends DropTable
{

    private String cartridgeName;
    private Collection<Object[]> collectionObjects = new ArrayList<Object[]>();
    private LinkedList<String> tableNames = new LinkedList<String>();
    private StagingEntityMgr stagingEntityMgr = NamingMgr.getManager(StagingEntityMgr.class);



    @Override
    public boolean checkParameters()
    {
        // Exactly one parameter is expected, the cartridge name.
        if (getNumberOfParameters() != 1)
        {
            Logger.error(this, "Wrong count of parameter.");
            return false;
        }

        cartridgeName = getParameter(0);


        // Table names are fixed here at check time, so migrate() drops only the tables found now.
        // A failed query returns null and aborts the check.
        collectionObjects = getCartridgeTableNames(cartridgeName);
        if (collectionObjects == null)
        {
            return false;
        }

        for (Object[] row : collectionObjects)
        {
            // Column 0 of each row is the table name.
            String name = (String) row[0];
            tableNames.add(name);
        }

        return true;
    }

    /**
     * all tables of the given cartridge are dropped.
     * <P>
     * Workflow of removal.
     * <OL>
     * <LI>remove staging entity for the table</LI>
     * <LI>drop the table by calling ddl.drop_table(table)</LI>
     * </OL>
     *
     * @see DropTable
     */
    @Override
    public boolean migrate()
    {
        StagingTable stagingTable = null;
        for (String tableName : tableNames)
        {
            // A table's staging environment is removed before the table is dropped. A failure
            // aborts the remaining tables, and tables already dropped stay dropped.
            stagingTable = stagingEntityMgr.getStagingTableByTableName(tableName);
            if (stagingTable != null)
            {
                //remove environment for database table (sequence, triggers)
                try
                {
                    stagingTable.getEntityPreparer().removeEnvironment();
                    stagingEntityMgr.removeStagingEntity(stagingTable);
                }
                catch (Exception ex)
                {
                    Logger.error(this, "Could not remove table from staging env {} !", stagingTable, ex);
                    return false;
                }
            }

            // execute Commands
            if ("true".equals(PropertyMgr.getInstance().getProperty("cyrinor.migration.DropTables", "true")))
            {
                // The inherited procedureCall and bindValues are set per table, just before the
                // inherited call that uses them. The call's outcome does not change the true
                // returned below.
                procedureCall = "ddl.drop_table(?)";
                bindValues = new Object[] {tableName};
                executeStoredProcedureWithDbmsOutput();
            }
            else
            {
                Logger.warn(this, "DropTable: Table '" + tableName + "' not droped, " + "because cyrinor.migration.DropTables is not true!");
            }
        }
        return true;
    }


    /**
     * Create a collection of tables from a cartridge.<BR>
     * Get all tables whose table comment is the given cartridge name.
     *
     * @param cartridge  name of the cartridge
     * @return Query result, first column is the table-name; null if the query failed.
     */
    protected Collection<Object[]> getCartridgeTableNames(String cartridge)
    {
        // Tables are matched by a table comment equal to the cartridge name, as seen through the
        // core connection's user_tab_comments.
        String query = "SELECT table_name FROM user_tab_comments WHERE comments = ?";
        Collection<Object[]> list = null;
        try (Connection con = JDBCUtils.getCartridgeConnection("core"))
        {
            list = JDBCUtils.executeQuery(con, query, new Object[] {cartridge});
        }
        catch (SQLException e)
        {
            Logger.error(this, "Query '{}' failed!", query, e);
            return null;
        }
        return list;
    }
}
