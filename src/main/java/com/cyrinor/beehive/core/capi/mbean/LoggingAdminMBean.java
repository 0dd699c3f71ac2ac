package com.cyrinor.beehive.core.capi.mbean;

import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.TabularData;

/**
 * As a standard MBean interface of LoggingAdmin, its getters appear as the read-only attributes
 * ServerSpecific and StaticAppenders, and the two void methods appear as operations.
 */
public interface LoggingAdminMBean
{
    /**
     * Returns true if the logging for this server is server specific, otherwise false.
     */
    boolean isServerSpecific();

    /**
     * Returns table information of the static appenders. The key of the table is
     * the appender name.
     * 
     * @throws OpenDataException If the open data of the table cannot be built.
     */
    TabularData getStaticAppenders() throws OpenDataException;

    /**
     * Remotely assigns the specified appender to the specified category. If server-specific logging
     * is used, the appender will only be assigned on the current instance.
     */
    void assignAppenderToCategory(String appenderName, String categoryName);

    /**
     * Remotely unassigns the specified appender from the specified category. If server-specific
     * logging is used, the appender will only be unassigned on the current instance.
     */
    void unassignAppenderFromCategory(String appenderName, String categoryName);
}
