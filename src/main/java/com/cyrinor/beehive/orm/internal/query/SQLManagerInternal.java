package com.cyrinor.beehive.orm.internal.query;

import com.cyrinor.beehive.orm.capi.description.TableDescription;
import com.cyrinor.beehive.orm.capi.query.SQLManager;
import com.cyrinor.beehive.orm.internal.jdbc.PreparedStatementCache;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Internal extension of the SQLManager.
 */
public interface SQLManagerInternal extends SQLManager {

    /**
     * Returns the statement cache.
     * 
     * @return the statement cache.
     */
    public PreparedStatementCache getStatementCache();
    
    /**
     * Clears the statement cache.
     */
    public void clearStatementCache();
    
    /**
     * Executes all pending batched statements.
     */
    public void executeBatches();
    
    /**
     * Creates a prepared statement for deleting all objects in the given table.
     *
     * @param tableName the table description of the table.
     * @return PreparedStatement the created statement.
     * @throws SQLException if the statement can not be created, a database access exception occurs,
     * or this method is called on a closed <code>Connection</code>.
     */
    public PreparedStatement createRemoveAllObjectsStatement(TableDescription tableName) throws SQLException;

}
