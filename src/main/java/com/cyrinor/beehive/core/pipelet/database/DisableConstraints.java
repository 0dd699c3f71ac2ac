/*
 * Turns off database constraints for the tables behind up to ten configured persistent classes.
 * init copies the ten configuration values into fields, and it has to run before execute, since
 * unset fields are simply skipped. execute passes each non-null name to disableConstraints. That
 * method resolves the class through the ORM engine to its mapped table, switches to the live table
 * name when staging knows the table, and calls a stored procedure on it. The per-class results are
 * ANDed into the pipelet's return code.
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
 * Disables the foreign key constraints on the tables of the configured persistent classes.
 * (table name is looked up via the class mapping)
 * 
 */
public class DisableConstraints extends Pipelet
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

    /** Define a variable for storing the configuration parameters */
    private String cfg_persistentClassName_0 = null;
    /**
     * Each slot is independent: a null slot is skipped and later slots are still read, so slot 5
     * can be set while slots 0 to 4 are empty.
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
     * Initialize configuration parameters by reading it from the configuration
     * dictionary.
     */
    @Override
    public void init()
    {
        // The cast requires a String value; any other configured type raises a ClassCastException
        // during init.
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
     * Executes the pipelet.
     * 
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     * @param pd PipelineDictionary
     * @return int 1 when successful, otherwise 2
     */
    @Override
    public int execute(PipelineDictionary pd)
    {
        // Starting from true means no configured names at all yields return code 1.
        boolean success = true;
        if (cfg_persistentClassName_0 != null)
        {
            // The non-short-circuit &= still runs every later slot after a failure. If slot 0
            // fails and slot 1 succeeds, both calls happen, success ends false and execute returns
            // 2.
            success &= disableConstraints(cfg_persistentClassName_0);
        }
        if (cfg_persistentClassName_1 != null)
        {
            success &= disableConstraints(cfg_persistentClassName_1);
        }
        if (cfg_persistentClassName_2 != null)
        {
            success &= disableConstraints(cfg_persistentClassName_2);
        }
        if (cfg_persistentClassName_3 != null)
        {
            success &= disableConstraints(cfg_persistentClassName_3);
        }
        if (cfg_persistentClassName_4 != null)
        {
            success &= disableConstraints(cfg_persistentClassName_4);
        }
        if (cfg_persistentClassName_5 != null)
        {
            success &= disableConstraints(cfg_persistentClassName_5);
        }
        if (cfg_persistentClassName_6 != null)
        {
            success &= disableConstraints(cfg_persistentClassName_6);
        }
        if (cfg_persistentClassName_7 != null)
        {
            success &= disableConstraints(cfg_persistentClassName_7);
        }
        if (cfg_persistentClassName_8 != null)
        {
            success &= disableConstraints(cfg_persistentClassName_8);
        }
        if (cfg_persistentClassName_9 != null)
        {
            success &= disableConstraints(cfg_persistentClassName_9);
        }
        // 1 only if no call returned false. Unknown class names count as success.
        return success ? 1 : 2;
    }

    /**
     * this method disables foreign key constraints of the underlying table
     * @param persistentClassName the name of the class to disable constraints for
     * @return true if method succeeded otherwise false
     */
    private boolean disableConstraints(String persistentClassName)
    {

        // The engine is fetched on each call, so nothing from the ORM is cached between classes.
        ORMEngine orm = ormMgr.getORMEngine();
        ClassDescription cd = orm.getDescriptionManager()
                        .getClassDescription(persistentClassName);
        // An unknown class name is treated as a configuration slip rather than an error.
        if (cd == null)
        {
            Logger.warn(this, "Configured persistent class name is not valid: "
                            + persistentClassName);
            // Returning true keeps an invalid name from turning the whole pipelet result into 2;
            // only the warning records it.
            return true;
        }
        // The mapping's table description supplies the physical table name that the stored
        // procedure operates on.
        ClassMapping cm = orm.getMappingManager().getClassMapping(cd);
        // get the table name for this mapping
        String tableName = cm.getTableDescription().getTableName();

        // When the mapped table is a staging table, the constraints are changed on its live
        // counterpart instead of the mapped name.
        StagingTable table = stagingEntityMgr.getStagingTableByTableName(tableName);
        if (table != null)
        {
            tableName = table.getLiveTableName();
        }
        
        // This logs the final name, after any staging substitution, so the log shows the table
        // actually touched.
        Logger.debug(this, "Disabling foreign key constraints on table: " + tableName);
        // The two placeholders are bound in order: tableName to the first argument of
        // ddl.get_constraints and the literal "R" to the second.
        StoredProcedureCallResult result = JDBCUtils.executeStoredProcedure("ddl.disable_constraints(ddl.get_constraints(?, ?))", tableName, "R");

        if (! result.isSuccess())
        {
            // Failure is logged with the cause from the result object; no exception leaves this
            // method.
            Logger.error(this, "Can't disable constraints", result.getReason());
        }
        // This result feeds the AND in execute.
        return result.isSuccess();
    }
}
