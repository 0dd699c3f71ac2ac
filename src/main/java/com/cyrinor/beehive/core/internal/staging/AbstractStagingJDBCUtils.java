package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.StoredProcedureCallResult;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.core.capi.staging.StagingTable;
import com.cyrinor.beehive.core.capi.staging.process.FullStagingProcessor;
import com.cyrinor.beehive.core.dbinit.capi.Preparable;
import com.cyrinor.beehive.core.dbinit.preparer.database.ContextIndexesPreparer;

import java.sql.Connection;
import java.sql.SQLException;

import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

/**
 * Class that provides utilities for the actual staging of various data.
 */
public abstract class AbstractStagingJDBCUtils implements StagingJDBCUtils
{
    /**
     * Reference to the performance manager
     */
    @Inject
    protected PerformanceMgr performanceMgr;

    //default context index creation mode
    protected ContextIndexCreationMode defaultContextIndexCreationMode = ContextIndexCreationMode.SYNC;

    /**
     * Property key for the context index creation mode
     */
    protected static final String INDEX_CREATION_PROPERTY_KEY = "staging.contextIndexCreationMode";

    /**
     * enumeration for context index creation modes
     */
    protected enum ContextIndexCreationMode
    {
        SYNC,
        ASYNC,
        DISABLED;

        @SuppressWarnings("nls")
        public static ContextIndexCreationMode getMode(String modeString)
        {
            // Returns null for a null, blank or unknown string, and callers treat null as "not
            // configured" and fall back to the next lookup level.
            ContextIndexCreationMode contextIndexCreationMode = null;
            try
            {
                if (StringUtils.isNotBlank(modeString))
                {
                    // Upper-casing makes the match case-insensitive, e.g. "async" and "Async" both
                    // give ASYNC.
                    contextIndexCreationMode = ContextIndexCreationMode.valueOf(modeString.toUpperCase());
                }
            }
            catch (IllegalArgumentException illegalArgumentException)
            {
                // An unknown value is logged and null is returned instead of throwing, so a
                // mistyped property falls back like a missing one.
                Logger.error(FullStagingProcessor.class,
                             "'{}'  is not a valid context index creation mode \n {}",
                             modeString,
                             illegalArgumentException);
            }
            return contextIndexCreationMode;
        }
    }

    /**
     * Drops all text indexes on the shadow table. All indexes that are related
     * to the shadow table are dropped. This method performs a commit.
     * 
     * <p/>
     * 
     * @param processorName The name of the processor for which the text index
     *            creation is done.
     * @param connection the connection to the staging database
     * @param table The {@link StagingTable} object for which the text
     *            indexes should be dropped.
     * @exception SQLException in case of a error
     * 
     * 
     */
    @Override
    public void dropTextIndexesOfShadowTable(String processorName, Connection connection, StagingTable table)
                    throws SQLException
    {
        try (RuntimeSensor sensor = this.performanceMgr.start("CLASS", processorName + "." + table.getTableName()
                        + ".dropCtxIndexesOfShadowTable()")) //$NON-NLS-1$
        {
            String procedureName = "ddl.drop_ctx_indexes";
            StoredProcedureCallResult result = JDBCUtils.executeStoredProcedureWithDbmsOutput(connection, procedureName
                            + "(?)", table.getShadowTableName());
            // The commit runs before the result is checked, so whatever the procedure did is
            // committed even when it reports failure and its reason is thrown.
            connection.commit();
            if (!result.isSuccess())
                throw result.getReason();

            Logger.info("staging", "pl/sql-execute: " + procedureName + "(?), binds: {}", table.getShadowTableName());
            // Carriage returns are stripped before splitting, so both "\n" and "\r\n" line ends
            // give the same lines; blank lines are not logged.
            String[] dbmsOutputLines = result.getDbmsOutput().replaceAll("\\r", "").split("\\n");
            for (int i = 0; i < dbmsOutputLines.length; i++)
                if (StringUtils.isNotBlank(dbmsOutputLines[i]))
                    Logger.info("staging", "pl/sql-dbms-output: " + dbmsOutputLines[i]);
        }
    }

    /**
     * Creates all text indexes on the shadow table for synchronize data with
     * staging target. All indexes that are related to the shadow table are
     * created.
     * 
     * <p/>
     * 
     * @param processorName The name of the processor for which the text index creation
     *            is done.
     * @param conn the connection to the staging database
     * @param table The {@link StagingTable} object for which the text indexes
     *            should be created.
     * @exception SQLException in case of a error
     * 
     * 
     */
    public void doCreateTextIndexesOfShadowTable(String processorName, Connection conn, StagingTable table)
                    throws SQLException
    {
        try (RuntimeSensor sensor = this.performanceMgr.start("CLASS", processorName + "." + table.getTableName()
                        + ".createCtxIndexesOfShadowTable()")) //$NON-NLS-1$
        {
            // Context indexes are built in "Shadow" mode without recreating existing ones, by
            // table name only.
            ContextIndexesPreparer indexerTask = Preparable.createPreparer(ContextIndexesPreparer.class);
            indexerTask.setMode("Shadow");
            indexerTask.setRecreate(false);
            indexerTask.createCtxIndexes(table.getTableName());
        }
    }

    /**
     * creates and returns the determined context index creation mode for the
     * given table
     */
    protected ContextIndexCreationMode getContextIndexCreationMode(String stagingTableName)
    {
        //look if property for specific table is set
        ContextIndexCreationMode determinedContextIndexCreationMode = null;
        // Lookup order is the table key, then the global key, then
        // defaultContextIndexCreationMode. For table "Product" the first key is
        // "staging.contextIndexCreationMode.PRODUCT".
        String contextIndexCreationModeKey = INDEX_CREATION_PROPERTY_KEY + "." + stagingTableName.toUpperCase(); //$NON-NLS-1$
        String contextIndexCreationModevalue = PropertyMgr.getInstance().getProperty(contextIndexCreationModeKey);
        determinedContextIndexCreationMode = ContextIndexCreationMode.getMode(contextIndexCreationModevalue);
        //if determinedContextIndexCreationMode is null check property for default value
        if (determinedContextIndexCreationMode == null)
        {
            contextIndexCreationModeKey = INDEX_CREATION_PROPERTY_KEY;
            contextIndexCreationModevalue = PropertyMgr.getInstance().getProperty(contextIndexCreationModeKey);
            determinedContextIndexCreationMode = ContextIndexCreationMode.getMode(contextIndexCreationModevalue);
            //if determinedContextIndexCreationMode is still null take default context index creation mode
            if (determinedContextIndexCreationMode == null)
                determinedContextIndexCreationMode = defaultContextIndexCreationMode;
        }
        // The mode is non-null here only while defaultContextIndexCreationMode is non-null; a
        // subclass setting it to null would make toString() throw.
        Logger.info(this, "determined context index creation mode of stagingtable '{}' is '{}'", stagingTableName,
                        determinedContextIndexCreationMode.toString());
        return determinedContextIndexCreationMode;
    }

    /**
     * Triggers creation (or recreation) of context indexes for the given shadow
     * table according to the determined {@link ContextIndexCreationMode}. -
     * {@link ContextIndexCreationMode#ASYNC} triggers creation of the context
     * indexes asynchronously (in another thread) after the method call -
     * {@link ContextIndexCreationMode#SYNC} triggers creation of the context
     * indexes synchronously when the method is called - otherwise the context
     * index creation is skipped
     * 
     * <p/>
     * 
     * @param processorName name of the processor which triggers this operation
     * @param connection jdbc connection which should be used to trigger the
     *            index creation
     * @param stagingTable the staging table object to which the context
     *            indexes, should be created.
     * @throws SQLException
     */
    @Override
    public void createTextIndexesOfShadowTable(final String processorName, final Connection connection,
                    final StagingTable stagingTable) throws SQLException
    {
        ContextIndexCreationMode idxCreationMode = getContextIndexCreationMode(stagingTable.getTableName());
        // The sensor is finished exactly once on every branch: in finally for SYNC, inside the
        // worker thread for ASYNC, and directly for DISABLED. A new branch must finish it too.
        final RuntimeSensor sensor = performanceMgr.start("CLASS", "createCtxIndexesOfShadowTable: "
                        + stagingTable.getTableName() + " with contextIndexCreationMode " + idxCreationMode); //$NON-NLS-1$

        //switch on contextIndexCreationMode
        switch (idxCreationMode)
        {
            // SQL errors from index creation are logged and swallowed, so the caller carries on
            // even when no index was built.
            case SYNC:
                //synchronous index creation
                try
                {
                    Logger.info(this, "starting synchronous context index creation for stagingTable '{}' ...",
                                    stagingTable.getTableName());
                    doCreateTextIndexesOfShadowTable(processorName, connection, stagingTable);
                    Logger.info(this, "finished synchronous context index creation for stagingTable '{}'",
                                    stagingTable.getTableName());
                }
                catch (SQLException e)
                {
                    Logger.error(this, "SQL-Exception during synchronous context index creation for stagingTable '{}' \n {}",
                                 stagingTable.getTableName(),
                                 e);
                }
                finally
                {
                    performanceMgr.finish(sensor);
                }
                break;
            // The method returns at once. The thread then uses the caller's connection and the
            // open sensor after this method has returned.
            case ASYNC:
                //asynchronous index creation
                Thread createContextIndexThread = new Thread()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            // Inside the anonymous Thread, "this" is the thread object, so these
                            // log lines are attributed to the thread class, not to this utility
                            // class.
                            Logger.info(this, "starting asynchronous context index creation for stagingTable '{}' ...",
                                            stagingTable.getTableName());
                            doCreateTextIndexesOfShadowTable(processorName, connection, stagingTable);
                            Logger.info(this, "finished asynchronous context index creation for stagingTable '{}'",
                                            stagingTable.getTableName());
                        }
                        catch (SQLException e)
                        {
                            // Failures are logged and swallowed here. Nothing reports them back to
                            // the thread that started the creation.
                            Logger.info(this,
                                        "SQL-Exception during asynchronous context index creation for stagingTable '{}' \n {}",
                                        stagingTable.getTableName(),
                                        e);
                        }
                        finally
                        {
                            performanceMgr.finish(sensor);
                        }
                    }
                };

                // triggering asynchronous creation of the context indexes
                createContextIndexThread.start();
                break;
            // DISABLED and any other value skip creation. The sensor is finished here since no
            // work follows.
            case DISABLED:
            default:
                Logger.info(this, "context index creation for stagingtable '{}' is disabled", stagingTable.getTableName());
                performanceMgr.finish(sensor);
                break;
        }
    }
}
