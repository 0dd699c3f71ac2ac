package com.cyrinor.beehive.core.capi.jdbc;

import java.util.Iterator;

import javax.sql.DataSource;

/**
 * This interface defines methods to access data about a managed data source.
 */
public interface DataSourceInfo
{

    /**
     * Returns the data source name. This name is used to obtain the context of the
     * JDBC data source.
     *
     * @return data source name
     */
    public String getDataSourceName();

    /**
     * Returns the database name. This name is only used for displaying purposes.
     *
     * @return database name
     */
    public String getDatabaseName();

    /**
     * Returns the data source description.
     *
     * @return data source description
     */
    public String getDescription();

    /**
     * Returns an iterator over all aliases of <code>dataSourceName<code>.
     *
     * @return iterator over all aliases
     */
    public Iterator<String> getAliasNames();

    /**
     * Returns the user which should be used for a new connection.
     *
     * @return user name
     */
    public String getUser();

    /**
     * Returns the user's password which should be used for a new connection.
     *
     * @return user password
     */
    public String getPassword();

    /**
     * Returns the URL used for connecting to the data source.
     *
     * @return connection URL
     */
    public String getURL();

    /**
     * Returns a data source for accessing this data source.
     *
     * @return data source
     */
    public DataSource getDataSource();
}
