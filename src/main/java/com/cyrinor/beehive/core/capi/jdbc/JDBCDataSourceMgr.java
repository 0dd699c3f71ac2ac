package com.cyrinor.beehive.core.capi.jdbc;

import com.cyrinor.beehive.core.capi.common.Manager;

import java.sql.Connection;
import java.util.Iterator;

import javax.sql.DataSource;

/**
 * A <code>JDBCDataSourceMgr</code> contains all the
 * {@link DataSource data sources} of an application to connect to the database.
 * The manager can return either connections to databases or the data sources
 * themselves. The manager should contain at minimum the data source
 * {@link JDBCDataSourceMgr#DEFAULT_DATA_SOURCE_NAME}.
 */
public interface JDBCDataSourceMgr extends Manager
{
    /** Name under which the manager will be registered. */
    public static final String REGISTRY_NAME = "JDBCDataSourceMgr";
    
    /** Name of the default data source. */
    public static final String DEFAULT_DATA_SOURCE_NAME = "default";
    
    /** Name of the default SQL dialect. */
    public static final String DEFAULT_SQL_DIALECT = "ANSI";

    /**
     * Returns the data source with the given data source name.
     *
     * @param dataSourceName
     *            name of the data source to return
     * @return the data source with <code>dataSourceName</code>
     * @throws IllegalArgumentException
     *             if there is no data source with <code>dataSourceName</code>
     */
    public DataSource getDataSource(String dataSourceName);

    /**
     * Returns the default data source, that is the data source with name
     * {@link JDBCDataSourceMgr#DEFAULT_DATA_SOURCE_NAME}. This convenience
     * method equals <code>getDataSource(DEFAULT_DATA_SOURCE_NAME)</code>.
     *
     * @return the data source with {@link #DEFAULT_DATA_SOURCE_NAME}
     */
    public DataSource getDataSource();

    /**
     * Returns a new connection to the data source with the given data source
     * name.
     *
     * @param dataSourceName
     *            name of the data source to get the connection for
     * @return a new connection to the data source with
     *         <code>dataSourceName</code>
     * @throws IllegalArgumentException
     *             if there is no data source with <code>dataSourceName</code>
     * @throws ORMException
     *             if an error occurs while getting the connection
     */
    public Connection getConnection(String dataSourceName);

    /**
     * Returns a new connection to the default data source, that is the data
     * source with name {@link JDBCDataSourceMgr#DEFAULT_DATA_SOURCE_NAME}. This
     * convenience method equals
     * <code>getConnection(DEFAULT_DATA_SOURCE_NAME)</code>.
     *
     * @return a new connection to the default data source
     * @throws ORMException
     *             if an error occurs while getting the connection
     */
    public Connection getConnection();

    /**
     * Returns additional information of the data source. The db name if not null replaces the
     * data source name in this purpose. The SQL queries with fixed string parameter like
     * 'SELECT 1 FROM 10' will consume completly different execution plans by the different DBs.
     * So we need one query string for every DB. This is done via the DB name of the current DB.
     * We have to get the string from the data source. This is done here.
     *
     * @param dataSourceName the data source
     * @return the DataSourceInfo to the specific datasource.
     */
    public DataSourceInfo getDataSourceInfo(String dataSourceName);

    /**
     * Returns additional information of the default data source. The db name if not null replaces the
     * data source name in this purpose. The SQL queries with fixed string parameter like
     * 'SELECT 1 FROM 10' will consume completly different execution plans by the different DBs.
     * So we need one query string for every DB. This is done via the DB name of the current DB.
     * We have to get the string from the data source. This is done here.
     *
     * @return the DataSourceInfo to the default datasource.
     */
    public DataSourceInfo getDataSourceInfo();

    /**
     * Returns an iterator of DataSourceInfo's that are currently known.
     * @return an iterator of DataSourceInfo
     */
    public Iterator getDataSourceInfos();

    /**
     * Returns an iterator of dataSource names that are currently known.
     * @return an iterator of dataSource names (Strings)
     */
    public Iterator getDataSourceNames();

    /**
     * Returns the sql dialect to fulfill the SQL92 standard.
     *
     * @return SQL dialect name
     */
    public String getSqlDialect();
}
