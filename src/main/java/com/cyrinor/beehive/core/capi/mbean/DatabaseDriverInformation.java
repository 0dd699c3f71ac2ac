package com.cyrinor.beehive.core.capi.mbean;

import java.sql.Driver;

/**
 * MBean with the information about one registered JDBC driver.
 */
public class DatabaseDriverInformation implements DatabaseDriverInformationMBean
{
    private final Driver driver;

    /**
     * @param driver the registered driver
     */
    public DatabaseDriverInformation(Driver driver)
    {
        this.driver = driver;
    }

    /**
     * @return the class name of the driver
     */
    @Override
    public String getName()
    {
        return driver.getClass().getName();
    }

    @Override
    public int getMajorVersion()
    {
        return driver.getMajorVersion();
    }

    @Override
    public int getMinorVersion()
    {
        return driver.getMinorVersion();
    }

    @Override
    public boolean isJdbcCompliant()
    {
        return driver.jdbcCompliant();
    }
}
