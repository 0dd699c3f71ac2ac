package com.cyrinor.beehive.core.rapi.common;

import java.util.Properties;

/**
 * <code>Connection</code> is an interface implemented by
 * service providers. A connection is used to instantiate services.
 * 
 */

public interface Connection 
{
    /**
     * Initialized the connection.
     * @param connectionName The name of the Connection extension.
     * @param connectionProperties The connection properties.
     */
    public void init(String connectionName, Properties connectionProperties);

    /**
     * Returns the service for the passed service name.
     * @param serviceName The name of the requested service.
     * @param serviceProperties The properties for the service that allow
     * the connection extension to create the appropriate type of service.
     */
    public Service getService(String serviceName, Properties serviceProperties);

    /**
     * Retrieves the value of a property for this connection. This is a
     * convenience method, and provides a way for configurable settings
     * for the connection to set. For example, this method could be
     * used to get the database name for the content of the connection.
     * @param name The name of the property
     */
    public String getProperty(String name);

    /**
     * Retrieves the value of a property for this connection. This is a
     * convenience method, and provides a way for configurable settings
     * for the connection to set. For example, this method could be
     * used to get the database name for the content of the connection.
     * @param name The name of the property
     * @param defaultValue the default to return if the property is not set.
     */
    public String getProperty(String name, String defaultValue);

    /**
     * Sets a value for a new property for this connection. This is a
     * convenience method, and allows for additional settings for the
     * connection to be set.
     * @param name The name of the property
     * @param value The value of the property, or null to remove it
     */
    public void putProperty(String name, String value);

}
