package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.jdbc.JDBCUtils;
import com.cyrinor.beehive.core.capi.staging.process.DatabaseConnection;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * This default implementation of the {@link ConnectionFactory} interface reaches the staging database through the datasource of the core cartridge.
 */
public class DefaultConnectionFactory implements ConnectionFactory
{
	/**
	 * Each call hands out a fresh wrapped connection from the "core" cartridge datasource, the
	 * same datasource whose name getDataSourceName reports.
	 */
	@Override
    public Connection getConnection() throws SQLException
    {
		/*
		 * A new connection is returned each time this method is called,
		 * wrapped by a DatabaseConnection object.
		 */
		return new DatabaseConnection(JDBCUtils.getCartridgeConnection("core"));
    }


	@Override
    public String getDataSourceName()
    {
	    // Uses the same "core" cartridge name as getConnection, so the reported name always
	    // matches the datasource actually used.
	    return JDBCUtils.getDataSourceName("core");
    }

}
