/*
 * Creates context indexes for the tables behind the cartridge's ORM classes. prepare() resolves
 * each class's table name inside an application context of the root site's default application.
 * createCtxCreationTasks then asks a per-table query provider, or the general one, for queries and
 * wraps each query in a staging task, and execute() hands the batch to the staging thread manager.
 * The mode and recreate flag are copied into every task when it is built, so the setters must be
 * called before prepare() or createAllCtxIndexes(). createAllCtxIndexes() builds tasks for every
 * table name of the current connection and runs them as a single batch.
 */
package com.cyrinor.beehive.core.dbinit.preparer.database;

import com.cyrinor.beehive.core.capi.domain.ApplicationContext;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.jdbc.ContextIndexQueryProvider;
import com.cyrinor.beehive.core.capi.jdbc.JDBCMetaDataMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.staging.process.StagingTask;
import com.cyrinor.beehive.core.capi.staging.process.StagingThreadMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import javax.inject.Inject;

public class ContextIndexesPreparer extends Preparer {
    @Inject
    private QueryMgr queryMgr;
    @Inject
    private ORMMgr ormMgr;
    @Inject
    private DomainMgr domainMgr;
    @Inject
    private StagingThreadMgr stagingThreadMgr;
    @Inject
    private JDBCMetaDataMgr metaDataMgr;

    /**
     * Passed to every query as the "Mode" parameter; "Both" is used unless setMode is called.
     */
    private String mode = "Both";
    /**
     * Passed as the "doRecreate" query parameter; when true, execute() also runs the tasks with a
     * count of 1 instead of the manager's entity parallelism.
     */
    private boolean doRecreate = false;

    /**
     * Sets the mode.
     * @param mode the mode
     */
    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Sets the flag whether context indexes must be recreated.
     * @param doRecreate the recreate flag
     */
    public void setRecreate(boolean doRecreate) {
        this.doRecreate = doRecreate;
    }

    @Override
    public boolean prepare() {
        for (String orm : getCartridge().getORMClasses()) {
            Domain rootSite = domainMgr.getRootSite();
            // The context is opened anew for each ORM class and closed by try-with-resources
            // before the next class is handled.
            try (ApplicationContext context = rootSite.getDefaultApplication().forceApplicationContext()) {
                ClassDescription desc = ormMgr.getORMEngine().getDescriptionManager().getClassDescription(orm);
                createCtxIndexes(desc.getTableName());
            } catch (SQLException e) {
                Logger.error(this, "Error creating context indexes for {}", orm, e);
                // The first SQLException ends the loop, so the remaining ORM classes get no
                // context indexes in this run.
                return false;
            }
        }
        return true;
    }

    public void createCtxIndexes(String tableName) throws SQLException {
        execute(createCtxCreationTasks(tableName));
    }

    protected void execute(Collection<StagingTask> tasks) {
        // The third argument is 1 when recreating and otherwise the staging manager's entity
        // parallelism.
        stagingThreadMgr.run("ContextIndexCreator", tasks,
                        doRecreate ? 1 : stagingThreadMgr.getEntityParallelism());
    }

    protected Collection<StagingTask> createCtxCreationTasks(String tableName) {
        // The provider name is the table name plus a fixed suffix: for table "FOO" the lookup is
        // "FOO_ContextIndexQueryProvider"; when that gives null, the general provider is used.
        ContextIndexQueryProvider provider = (ContextIndexQueryProvider)NamingMgr.getInstance().lookupProvider(tableName + "_ContextIndexQueryProvider");
        if (provider == null) {
            provider = (ContextIndexQueryProvider)NamingMgr.getInstance().lookupProvider("GeneralContextIndexQueryProvider");
        }
        Collection<Query> queries = provider.getQueries(tableName);
        Collection<StagingTask> tasks = new ArrayList<>();
        for (Query query : queries) {
            // One task per query, so a provider that returns three queries yields three tasks for
            // the same table.
            tasks.add(new CreateContextIndexes(tableName, query, doRecreate, mode));
        }
        return tasks;
    }

    /**
     * Holds its own copies of the flag and mode, so later setter calls do not affect tasks already
     * created.
     */
    private final class CreateContextIndexes implements StagingTask {
        private final String tableName;
        private final Query query;
        private final Boolean doRecreate;
        private final String mode;

        public CreateContextIndexes(String tableName, Query query, Boolean doRecreate, String mode) {
            this.tableName = tableName;
            this.query = query;
            this.doRecreate = doRecreate;
            this.mode = mode;
        }

        @Override
        public void perform() {
            try {
                QueryContext context = new QueryContext();
                // The parameters are set on the shared Query object just before execution, with
                // the values captured when the task was built.
                query.setParameter("doRecreate", doRecreate);
                query.setParameter("Mode", mode);
                Logger.debug(this, "start creation context indexes of table {} using query {}."
                        , tableName, query); 
                queryMgr.executeUpdateQuery(query, context);
                Logger.debug(this, "finished creation context indexes of table {} using query {}."
                        , tableName, query); 
            } catch (Exception ex) {
                // Any failure is rethrown unchecked with the table name, so the error carries the
                // table it came from.
                throw new RuntimeException("Error creating context indexes for table " + tableName, ex);
            }
        }
    }

    /**
     * Creates the context indexes for all tables of the current connection.
     */
    public void createAllCtxIndexes() throws SQLException {
        // Tasks for all tables are gathered first and then run in one execute() call rather than
        // one call per table.
        Collection<StagingTask> tasks = new ArrayList<>();
        for (String tableName : metaDataMgr.getTableNames(ormMgr.getORMEngine().getJDBCManager().getCurrentConnection())) {
            tasks.addAll(createCtxCreationTasks(tableName));
        }
        execute(tasks);
    }

    @Override
    public boolean isDDL() {
        return true;
    }
}
