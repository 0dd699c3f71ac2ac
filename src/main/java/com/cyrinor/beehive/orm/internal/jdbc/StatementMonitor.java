package com.cyrinor.beehive.orm.internal.jdbc;

/**
 * A subinterface may be used to monitor the time needed to execute a select-query (measure the time from passing the
 * ConnectionPool until returning the result)...
 *
 */
public interface StatementMonitor
{

    /**
     * Paired with finishExecuteQuery for the same query to bracket one execution.
     */
    public void startExecuteQuery(String query);

    public void finishExecuteQuery(String query);
}
