package com.cyrinor.beehive.core.internal.jdbc;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.jdbc.ORMPropertiesProcessor;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This module binds the DataSourceInfo and ORMPropertiesProcessor services to the internal implementations.
 * 
 */
public class JDBCModule 
extends AbstractModule
{

    /**
     *  binds the DataSourceInfo and ORMPropertiesProcessor interfaces to the implementing classes
     */
    @Override
    protected void configure()
    {

        bind(DataSourceInfoInternal.class).to(DataSourceInfoImpl.class);
        bind(ORMPropertiesProcessor.class).to(ORMPropertiesProcessorImp.class);
    }

    /**
     * Each injection of a Connection calls JDBCUtils.getConnection afresh. A SQLException comes
     * out as an unchecked IllegalStateException with the original as its cause.
     */
    @Provides
    public Connection getConnection()
    {
        try
        {
            return JDBCUtils.getConnection();
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Unable to get connection", e);
        }
    }
}
