package com.cyrinor.beehive.core.internal.jdbc;

/**
 * An iterator over JDBC result sets whose cursors can be cached.
 */
public interface JDBCResultSetIterator
{
    /**
     *  Disables local resultset caching in the cache.
     */
    public void disableResultSetCaching();

    /**
     * Removes any pending result sets from the cache.
     */
    public void cleanup();
}
