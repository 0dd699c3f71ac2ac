package com.cyrinor.beehive.core.capi.jdbc.dbcp;

import com.cyrinor.beehive.orm.capi.engine.ORMEngine;
import com.cyrinor.beehive.orm.capi.jdbc.DataSourceFactory;

import java.util.Properties;

import javax.sql.DataSource;

import org.apache.commons.dbcp2.BasicDataSource;
import org.slf4j.LoggerFactory;

/**
 * Provides the creation of a simple data source
 */
public class UniversalDataSourceFactory implements DataSourceFactory
{

	public static final String JDBC_URL = "cyrinor.jdbc.url";
    public static final String JDBC_USER_NAME = "cyrinor.jdbc.user";
    public static final String JDBC_USER_PASSWORD = "cyrinor.jdbc.password";
    public static final String JDBC_DRIVER_CLASS_NAME = "cyrinor.jdbc.driverClass";
	
	/**
	 * Create a data source from the supplied DB properties
	 *
	 * @param engine		The ORM engine and source of DB properties
	 * @return The created data source. 
	 */
	public DataSource createDataSource(final ORMEngine engine)
	{
		BasicDataSource basicDataSource = new BasicDataSource();
		final Properties properties = engine.getProperties(); 

		// A missing property passes null to the matching setter.
		basicDataSource.setUrl(properties.getProperty(JDBC_URL));
		basicDataSource.setUsername(properties.getProperty(JDBC_USER_NAME));
		basicDataSource.setPassword(properties.getProperty(JDBC_USER_PASSWORD));
		basicDataSource.setDriverClassName(properties.getProperty(JDBC_DRIVER_CLASS_NAME));
		
		// Only the URL is logged, never user or password.
		LoggerFactory.getLogger(getClass()).debug("create database connection to url '{}'.", properties.getProperty(JDBC_URL));
		
		return new UniversalExtendedDataSource(basicDataSource);
	}

	/**
	 * Closes the pooled data source behind a data source created by this factory
	 * @param dataSource
	 */
	public void closeDataSource( DataSource dataSource)
	{
		if( dataSource instanceof UniversalExtendedDataSource )
		{
			((UniversalExtendedDataSource) dataSource).close();
		}
	}

}
