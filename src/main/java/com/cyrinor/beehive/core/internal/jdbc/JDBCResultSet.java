package com.cyrinor.beehive.core.internal.jdbc;

/**
 *  A wrapped JDBC result set that can be cleaned up.
 */
public interface JDBCResultSet
{
    /**
     * Wraps up the result set by cleaning up connections and statements.
     */
    public void cleanup();
}
