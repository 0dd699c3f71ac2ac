package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.paging.PageableIterator;
import com.cyrinor.beehive.core.capi.search.QueryException;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This is the interface for the JDBCQueryMgr manager that provides search
 * security support for application specific database searches.
 *
 */
public interface JDBCQueryMgr
    extends Manager
{
    /**
     * Registry name of the manager.
     */
    public static final String REGISTRY_NAME = "JDBCQueryMgr";

    /**
     * Executes a query on the given DataSource.<br>
     * The parameter may not be <code>null</code>.
     *
     * @return      The found objects
     *
     * @param query the query statement to execute
     * @param dataSource the JNDI of the used DataSource
     */
    public PageableIterator executeQuery(String query, String dataSource) throws QueryException, SystemException;

    /**
     * Executes a query on the given DataSource.<br>
     * The parameter may not be <code>null</code>.
     *
     * @return      The found objects
     *
     * @param query the query statement to execute
     * @param countQuery the count query statement to execute
     * @param dataSource the JNDI of the used DataSource
     */
    public PageableIterator executeQuery(String query, String countQuery, String dataSource) throws QueryException, SystemException;

    /**
     * Executes a query and a count query on the given DataSource. Both statement consists of a query statement and
     * a vector of bind values.<br/>
     * The parameter may not be <code>null</code>.
     *
     * @return      The found objects
     *
     * @param query the query statement to execute
     * @param countQuery the count query statement to execute
     * @param dataSource the JNDI of the used DataSource
     */
    public PageableIterator executeQuery(JDBCStatement query, JDBCStatement countQuery, String dataSource) throws QueryException, SystemException;

    /**
     * Retrieve the Connection object based on the dataSource parameter.<br>
     * The parameter may not be <code>null</code>.
     *
     * @return      The connection
     *
     * @param dataSource the name of the used DataSource
     */
    public Connection getConnection(String dataSource) throws SQLException;
}
