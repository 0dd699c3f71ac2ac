package com.cyrinor.beehive.orm.oracle.internal.jdbc;

import com.cyrinor.beehive.core.internal.jdbc.DataSourceFactory;
import com.cyrinor.beehive.core.internal.jdbc.DataSourceInfoInternal;
import com.cyrinor.beehive.core.internal.jdbc.JDBCDataSource;

import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.naming.spi.ObjectFactory;
import javax.sql.DataSource;

/**
 * The <code>Oracle8iDataSourceFactory</code> class is the implementation of <code>DataSourceFactory</code>
 * interface, which creates <code>JDBCDataSource</code> instances.
 */
public class Oracle8iDataSourceFactory implements DataSourceFactory
{
    /**
     * Both classes are named as strings and loaded reflectively, so this class has no compile-time
     * link to the Oracle driver.
     */
    private static final String ORACLE_DATA_SOURCE_FACTORY_CLASS = "oracle.jdbc.pool.OracleDataSourceFactory";
    private static final String ORACLE_CONNECTION_POOL_CLASS = "oracle.jdbc.pool.OracleConnectionCacheImpl";
    
    /**
     * Factory for special Oracle data sources.
     */
    protected ObjectFactory oracleDataSourceFactory = null;
    
    /**
     * Creates a new instance of the <code>Oracle8iDataSourceFactory</code> class.
     */
    public Oracle8iDataSourceFactory()
    {
        try
        {
            // If loading or instantiation fails, the exception is only printed and
            // oracleDataSourceFactory stays null. Every later createDataSource call then ends in a
            // RuntimeException.
            Class factoryClass = Class.forName(ORACLE_DATA_SOURCE_FACTORY_CLASS);
            Object factoryInstance = factoryClass.newInstance();
            oracleDataSourceFactory = (ObjectFactory)factoryInstance;           
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (InstantiationException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the naming reference of the data source.
     * @param info the object containing the connection attributes.
     * @return the object containing the naming references for the data source.
     */
    protected Reference initReference(DataSourceInfoInternal info)
    {
        Reference dsReference = null;

        // The JNDI factory reads this class name from the reference to decide which data source
        // type to build.
        dsReference = new Reference(ORACLE_CONNECTION_POOL_CLASS);

        // Each address name is a property name passed to the Oracle factory. Port and cache limit
        // are turned into strings because StringRefAddr holds only text.
        dsReference.add(new StringRefAddr("driverType", info.getDriverType()));
        dsReference.add(new StringRefAddr("networkProtocol", info.getNetworkProtocol()));
        dsReference.add(new StringRefAddr("portNumber", String.valueOf(info.getPort())));
        dsReference.add(new StringRefAddr("databaseName", info.getDatabaseName()));
        dsReference.add(new StringRefAddr("serverName", info.getServerName()));
        dsReference.add(new StringRefAddr("url", info.getURL()));
        dsReference.add(new StringRefAddr("user", info.getUser()));
        dsReference.add(new StringRefAddr("password", info.getPassword()));
        dsReference.add(new StringRefAddr("maxLimit", String.valueOf(info.getMaxDBConnCacheLimit())));

        return dsReference;
    }

    /**
     * Creates new <code>JDBCDataSource</code> instance.
     *
     * @param info <code>DataSourceInfoInternal</code> object which represents the data source.
     * @return new <code>JDBCDataSource</code> instance that wraps data source with specified <code>user</code>.
     * @exception IllegalArgumentException if <code>info</code> is <code>null</code>.
     */
    public DataSource createDataSource(DataSourceInfoInternal info)
    {
        if (null == info)
        {
            throw new IllegalArgumentException("No DataSourceInfo instance specified.");
        }
        
        // info is checked above, because initReference dereferences it without a check.
        Reference reference = initReference(info);
        
        try
        {
            // Name, context and environment are passed as null, so the reference alone drives
            // construction.
            DataSource dataSource = (DataSource)oracleDataSourceFactory.getObjectInstance(
                reference, null, null, null);
            return new JDBCDataSource(dataSource);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any failure, checked or unchecked, is rethrown as a RuntimeException carrying only
            // the message; the cause is not chained.
            throw new RuntimeException("Exception while creating DataSource. " + e.getMessage());
        }
    }

    /**
     * Does nothing for Oracle data sources.
     *
     * @param dataSource <code>JDBCDataSource</code> instance to be destroyed.
     */
    public void destroyDataSource(DataSource dataSource)
    {
    }
}
