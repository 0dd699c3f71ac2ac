package com.cyrinor.beehive.orm.capi.jdbc;

import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

import javax.sql.DataSource;

/**
 * Interface required to statically (configurative) use a specific
 * DataSource user-defined implementation.<br>
 * The <code>DataSourceFactory</code> class must have a parameterless
 * constructor (public default constructor, provided by compiler).
 *
 * Factories must be used if other technologies as JNDI to get
 * a data source are required. For example a data source provided by
 * an application server or by a non-JNDI based configuration.
 */
public interface DataSourceFactory
{
    /**
     * Creates the data source for the given engine.
     *
     * @param anOrmEngine the engine
     * @return a new DataSource instance
     */
    DataSource createDataSource(ORMEngine anOrmEngine);

    /**
     * Closes the data source. The manager calls this method after closing
     * the physical connections.
     *
     * @param aDataSource the data source to be closed
     */
    void closeDataSource(DataSource aDataSource);
}
