package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.configuration.ConfigurationMgr;
import com.cyrinor.beehive.core.capi.jdbc.JDBCConnectionListener;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.query.Query;
import com.cyrinor.beehive.core.capi.query.QueryContext;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.beehive.core.internal.jdbc.JDBCUtilsImpl;

import java.sql.Connection;
import java.sql.SQLException;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

/**
 * Listener for events on JDBC connections.
 * 
 */
public class OracleJDBCConnectionListener implements JDBCConnectionListener
{
    @Inject
    private QueryMgr queryMgr;    
    
    @Inject
    private ConfigurationMgr configurationMgr;
    
    private Boolean oraConInit;
    private String initStmt;
    private String cleanUpStmt;
    
    /**
     * Sent to the database as the module name by the initialization query.
     */
    @SuppressWarnings("hiding")
    protected final String moduleName = "JDBC";

    /**
     * Init values.
     */
    @PostConstruct
    public void init()
    {
        Configuration configuration = configurationMgr.getServerConfiguration();
        
        // Defaults to true, so the initialization query runs unless the property is set to false.
        oraConInit = configuration.getBoolean("cyrinor.jdbc.oracleConnectionInitialization.enabled", true);
        // Both statements may be absent. Null or empty means nothing is executed.
        initStmt = configuration.getString("cyrinor.jdbc.connectionInitStmt");
        cleanUpStmt = configuration.getString("cyrinor.jdbc.connectionCleanUpStmt");
    }

    /**
     * Executes the Oracle connection initialization query, if enabled, which passes client
     * information, module name and action to the database. Afterwards the configured connection
     * init statement is executed, if any.
     * 
     * @param con
     *            the opened JDBC connection
     */
    public void jdbcConnectionOpened(Connection con)
    {
        // init must have run first; oraConInit is a Boolean, and unboxing it before then throws.
        if (this.oraConInit)
        {
            Query query = this.queryMgr.loadQuery("database/OracleConnectionInitialization");
            query.setParameter("ClientInfo", JDBCUtilsImpl.getInstance().getClientInfo());
            query.setParameter("ModuleName", moduleName);
            // The action is the name of whichever thread opens the connection.
            query.setParameter("Action", Thread.currentThread().getName());

            QueryContext queryContext = new QueryContext();
            queryContext.setJDBCConnection(con);
            // Runs on the given connection, so the values apply to that session. Errors here are
            // not caught, unlike the init statement below.
            this.queryMgr.executeUpdateQuery(query, queryContext);
        }
        
        // The init statement runs after the initialization query. A failure is only logged and
        // does not stop the method.
        try
        {
            if (this.initStmt != null && this.initStmt.length() > 0)
            {
                JDBCUtils.execute(con, this.initStmt);
            }
        }
        catch (SQLException ex)
        {
            Logger.error(this, "Error executing the connection init statement!", ex);
        }
    }

    /**
     * Executes the configured connection clean up statement, if any, and resets the module
     * information of the connection.
     * 
     * @param con
     *            the JDBC connection to clean up
     */
    public void cleanUpJDBCConnection(Connection con)
    {
        try
        {
            if (this.cleanUpStmt != null && this.cleanUpStmt.length() > 0)
            {
                JDBCUtils.execute(con, this.cleanUpStmt);
            }
            
            // Reached only if the clean-up statement succeeded or was absent. A failing clean-up
            // statement also skips resetModule.
            JDBCUtils.resetModule(con);
        }
        catch (SQLException ex)
        {
            Logger.error(this, "Error executing the connection clean up statement!", ex);
        }
    }
    
}
