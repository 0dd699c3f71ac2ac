package com.cyrinor.beehive.core.capi.jdbc.oracle;

import com.cyrinor.beehive.core.capi.jdbc.ExtendedDatasource;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * <code>ExtendedDatasource</code> implementation for the Oracle DBMS
 * 
 */
public class OracleExtendedDatasource extends JDBCDataSource implements ExtendedDatasource
{
    
    /**
     * Oracle needs a FROM clause even for a constant, hence DUAL. sendHeartbeat borrows a
     * connection, runs this query and closes the result set, statement and connection without
     * reading any rows. A SQLException from any of these steps goes to the caller.
     */
    private static final String HEARTBEAT_COMMAND = "SELECT 1 FROM DUAL";

    /**
     * @param dataSource
     */
    public OracleExtendedDatasource(DataSource dataSource)
    {
        super(dataSource);
    }

    /**
     * Returns a platform specific heartbeat command for the JDBC DataSource
     * @return not <code>NULL</code> SQL command
     */
    public String getHeartbeatCommand()
    {
        return HEARTBEAT_COMMAND;        
    }
    
    /**
     * Send a Heartbeat to the database, in order to verify the validity of the 
     * pooled connections of the datasource/connection pool.
     * 
     * @see JDBCDataSource#sendHeartbeat()
     */
    public void sendHeartbeat()
    throws SQLException
    {
        // take any connection from the pool and execute a simple statement
        try (Connection con = getConnection(); 
                        PreparedStatement stmt = con.prepareStatement(getHeartbeatCommand()); 
               ResultSet cursor = stmt.executeQuery()) 
        {   
        }
    }
}
