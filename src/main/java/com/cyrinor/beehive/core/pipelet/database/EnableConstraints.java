/*
 * Mirrors the constraint-disabling pipelet, but turns database constraints back on for the tables
 * of up to ten configured persistent classes. init loads the ten configuration values, and execute
 * visits every non-null one. For each class, enableConstraints looks up its ORM description and
 * mapped table, swaps in the live table name if staging manages that table, and runs a stored
 * procedure. Any false result makes execute return 2; otherwise it returns 1.
 */
package com.cyrinor.beehive.core.pipelet.database;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.staging.StagingEntityMgr;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.mapping.ClassMapping;

import javax.inject.Inject;

/**
 * Enables foreign key constraints for given table.
 * 
 */
public class EnableConstraints extends Pipelet
{
    /**
     * Staging functionality.
     */
    @Inject
    private StagingEntityMgr stagingEntityMgr;
    
    /**
     * Factory-Manager for ORM Engines
     */
    @Inject
    private ORMMgr ormMgr;

    // Storage for configuration arguments.
    private String cfg_persistentClassName_0 = null;
    /**
     * A null slot is skipped, and gaps are allowed because every slot is tested on its own rather
     * than stopping at the first empty one.
     */
    private String cfg_persistentClassName_1 = null;
    private String cfg_persistentClassName_2 = null;
    private String cfg_persistentClassName_3 = null;
    private String cfg_persistentClassName_4 = null;
    private String cfg_persistentClassName_5 = null;
    private String cfg_persistentClassName_6 = null;
    private String cfg_persistentClassName_7 = null;
    private String cfg_persistentClassName_8 = null;
    private String cfg_persistentClassName_9 = null;

    /**
     * Initialize the persistent class name.
     */
    @Override
    public void init()
    {
        // A value of any type other than String in the configuration fails this cast in init.
        cfg_persistentClassName_0 =
                (String) getConfiguration().get("PersistentClassName_0");
        cfg_persistentClassName_1 =
                (String) getConfiguration().get("PersistentClassName_1");
        cfg_persistentClassName_2 =
                (String) getConfiguration().get("PersistentClassName_2");
        cfg_persistentClassName_3 =
                (String) getConfiguration().get("PersistentClassName_3");
        cfg_persistentClassName_4 =
                (String) getConfiguration().get("PersistentClassName_4");
        cfg_persistentClassName_5 =
                (String) getConfiguration().get("PersistentClassName_5");
        cfg_persistentClassName_6 =
                (String) getConfiguration().get("PersistentClassName_6");
        cfg_persistentClassName_7 =
                (String) getConfiguration().get("PersistentClassName_7");
        cfg_persistentClassName_8 =
                (String) getConfiguration().get("PersistentClassName_8");
        cfg_persistentClassName_9 =
                (String) getConfiguration().get("PersistentClassName_9");
    }

    /**
     * Enable foreign key constraints.
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     * @param pd PipelineDictionary
     * @return int 1 when successful, otherwise 2
     */
    @Override
    public int execute(PipelineDictionary pd)
    {
        // With no class names configured, nothing is called and execute returns 1.
        boolean success = true;
        if (cfg_persistentClassName_0 != null)
        {
            // &= evaluates the call even when success is already false, so one failing table does
            // not stop the rest. For example, if slot 2 fails, slots 3 to 9 are still enabled and
            // the result is 2.
            success &= enableConstraints(cfg_persistentClassName_0);
        }
        if (cfg_persistentClassName_1 != null)
        {
            success &= enableConstraints(cfg_persistentClassName_1);
        }
        if (cfg_persistentClassName_2 != null)
        {
            success &= enableConstraints(cfg_persistentClassName_2);
        }
        if (cfg_persistentClassName_3 != null)
        {
            success &= enableConstraints(cfg_persistentClassName_3);
        }
        if (cfg_persistentClassName_4 != null)
        {
            success &= enableConstraints(cfg_persistentClassName_4);
        }
        if (cfg_persistentClassName_5 != null)
        {
            success &= enableConstraints(cfg_persistentClassName_5);
        }
        if (cfg_persistentClassName_6 != null)
        {
            success &= enableConstraints(cfg_persistentClassName_6);
        }
        if (cfg_persistentClassName_7 != null)
        {
            success &= enableConstraints(cfg_persistentClassName_7);
        }
        if (cfg_persistentClassName_8 != null)
        {
            success &= enableConstraints(cfg_persistentClassName_8);
        }
        if (cfg_persistentClassName_9 != null)
        {
            success &= enableConstraints(cfg_persistentClassName_9);
        }
        // The return code reflects only stored procedure failures; invalid class names do not
        // lower it.
        return success ? 1 : 2;
    }

    /**
     * this method enables foreign key constraints of the underlying table
     * @param persistentClassName the name of the class to enable constraints for
     * @return true if method succeeded otherwise false
     */
    private boolean enableConstraints(String persistentClassName)
    {

        // Each class triggers a fresh engine lookup through ormMgr.
        ORMEngine orm = ormMgr.getORMEngine();
        ClassDescription cd = orm.getDescriptionManager()
                        .getClassDescription(persistentClassName);
        // A name unknown to the description manager is logged and treated as done.
        if (cd == null)
        {
            Logger.warn(this, "Configured persistent class name is not valid: "
                            + persistentClassName);
            // Returning true means a misconfigured name never makes execute report failure.
            return true;
        }
        // The class mapping yields the physical table bound to this persistent class.
        ClassMapping cm = orm.getMappingManager().getClassMapping(cd);
        // get the table name for this mapping
        String tableName = cm.getTableDescription().getTableName();

        // A staged table is redirected to its live table name; other tables keep the mapped name.
        StagingTable table = stagingEntityMgr.getStagingTableByTableName(tableName);
        if (table != null)
        {
            tableName = table.getLiveTableName();
        }
        
        // This logs the name after the staging substitution.
        Logger.debug(this, "Enabling foreign key constraints on table: " + tableName);
        // tableName and "R" fill the two ? placeholders of ddl.get_constraints in that order.
        StoredProcedureCallResult result = JDBCUtils.executeStoredProcedure("ddl.enable_constraints(ddl.get_constraints(?, ?))", tableName, "R");

        if (! result.isSuccess())
        {
            // The error is logged with the result's reason and not rethrown, so the caller only
            // sees false.
            Logger.error(this, "Can't enable constaints", result.getReason());
        }
        // This feeds the AND in execute.
        return result.isSuccess();
    }
}
