package com.cyrinor.beehive.core.internal.jdbc;

import javax.sql.DataSource;

/**
 * Implements a factory to create a new plug-in
 * data source for the specified
 * {@link DataSourceInfo Info}
 * representation.
 */
public interface DataSourceFactory
{
    /**
     * Is used to create a new data source based
     * on the specified data source info.
     *
     * @param        dsInfo
     *                the data source info representation
     *                for which a data source should be created
     * @return      the new created data source or
     *                <code>null</code> if this factory
     *                only creates managed data sources
     * @preconditions     <code>dsInfo != null</code>
     */
    public DataSource createDataSource(DataSourceInfoInternal dsInfo);

    /**
     * Is used to destroy a specified data source. If this factory
     * returned <code>null</code> on
     * {@link #createDataSource(DataSourceInfoInternal)} this method will
     * receive also <code>null</code> as the data source.
     *
     * @param        dataSource
     *                the data source that should be destroyed
     *                or <code>null</code>, if this factory always
     *                returns <code>null</code> on
     *                {@link #createDataSource(DataSourceInfoInternal)}
     */
    public void destroyDataSource(DataSource dataSource);
}
