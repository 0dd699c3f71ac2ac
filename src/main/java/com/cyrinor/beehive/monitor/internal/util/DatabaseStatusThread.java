/*
 * Runs the database monitor on a background thread and exposes its outcome through status, error
 * message and UUID getters that another caller can poll. The run first creates a UUID, then runs
 * the "monitor/CheckPrivileges" update query and then the "monitor/DBMonitor" update query, both
 * loaded from the "SMC" domain and executed on the ORM engine's current JDBC connection. Status
 * starts as "Running" and becomes "Finished" or "Error", and the current ORM resources are closed
 * however the run ends.
 */
package com.cyrinor.beehive.monitor.internal.util;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.capi.query.processor.QueryExecutionException;
import com.cyrinor.beehive.core.capi.util.UUIDMgr;

import java.sql.SQLException;

public class DatabaseStatusThread extends Thread
{
    /**
     * Passed to the monitor query as its "ColumnSeparator" parameter.
     */
    public static final String COLUMN_SEPARATOR = "\177";

    private String status = "Running";

    private String uuid;

    private String errorMessage;

    private QueryMgr queryMgr = NamingMgr.getManager(QueryMgr.class);

    private DomainMgr domainMgr = NamingMgr.getManager(DomainMgr.class);

    private ORMMgr ormMgr = NamingMgr.getManager(ORMMgr.class);

    public DatabaseStatusThread()
    {
        setName("DBMonitor Executor");
    }

    public void run()
    {
        try
        {
            // The UUID is kept in a local and copied to the field only after the monitor query
            // succeeds, so getUUID returns null unless the status is "Finished".
            String uuid = UUIDMgr.getInstance().createUUIDString();

            // A failing privilege check throws before the monitor query runs, leaving status
            // "Error".
            checkPrivileges();

            execDBMonitor(uuid);

            this.uuid = uuid;

            status = "Finished";
        }
        catch (QueryExecutionException ex)
        {
            // The message comes from the cause, the error underneath the query exception.
            errorMessage = ex.getCause().getMessage();
            Logger.debug(this, "Error executing DBMonitor query!", ex);
            status = "Error";
            return;
        }
        catch (Exception ex)
        {
            Logger.debug(this, "Error executing DBMonitor query!", ex);
            status = "Error";
            errorMessage = ex.getMessage();
            return;
        }
        finally
        {
            // This also runs after the returns in the catch blocks, so resources are closed on
            // success and on every error path.
            ormMgr.closeCurrentResources();
        }
    }

    /**
     * Executes the database monitor script.
     */
    private void execDBMonitor(String uuid)
    throws SQLException
    {
        Domain domain = this.domainMgr.getDomainByName("SMC");

        Query query = this.queryMgr.loadQuery(domain, "monitor/DBMonitor");
        query.setParameter("UUID", uuid);
        query.setParameter("ColumnSeparator", COLUMN_SEPARATOR);

        QueryContext ctx = new QueryContext();
        // Uses the same connection source as checkPrivileges, so both queries run through the ORM
        // engine's current connection.
        ctx.setJDBCConnection(this.ormMgr.getORMEngine().getJDBCManager().getCurrentConnection());
        queryMgr.executeUpdateQuery(query, ctx);
    }

    /**
     *  Checks if the logged in user has privileges to execute DBMonitor statements.
     */
    private void checkPrivileges()
    throws SQLException
    {
        Domain domain = this.domainMgr.getDomainByName("SMC");

        Query query = this.queryMgr.loadQuery(domain, "monitor/CheckPrivileges");

        QueryContext ctx = new QueryContext();
        ctx.setJDBCConnection(this.ormMgr.getORMEngine().getJDBCManager().getCurrentConnection());

        this.queryMgr.executeUpdateQuery(query, ctx);
    }

    /**
     *  Returns the error message of the thread execution.
     */
    public String getErrorMessage()
    {
        return this.errorMessage;
    }

    /**
     *  Returns the current status of the thread.
     */
    public String getStatus()
    {
        return this.status;
    }

    /**
     *  Returns the UUID of the DBMonitor.
     */
    public String getUUID()
    {
        return this.uuid;
    }
}
