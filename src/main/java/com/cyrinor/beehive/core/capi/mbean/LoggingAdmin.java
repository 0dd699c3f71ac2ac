/*
 * Exposes the server's logging setup for management: whether logging is server specific, a table
 * of the static appenders with their categories, and assigning or unassigning an appender to a
 * category. Each method fetches the engine from Logger on every call, so it always sees the
 * current configuration. The two assign methods pass the configurator a flag that is true only
 * when logging is not server specific.
 */
package com.cyrinor.beehive.core.capi.mbean;

import com.cyrinor.beehive.core.capi.log.LogSystemData;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.log.LoggingEngineImpl;

import java.util.ArrayList;
import java.util.List;

import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenDataException;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;
import javax.management.openmbean.TabularData;
import javax.management.openmbean.TabularDataSupport;
import javax.management.openmbean.TabularType;

public class LoggingAdmin implements LoggingAdminMBean
{
    public LoggingAdmin()
    {
        super();
    }

    /**
     * Returns true if the logging for this server is server specific, otherwise false.
     */
    @Override
    public boolean isServerSpecific()
    {
        return Logger.getLoggingEngine().getServerLogSystemData().isServerSpecific();
    }

    @Override
    public TabularData getStaticAppenders() throws OpenDataException
    {
        List<LogSystemData.LogAppender> appenders = Logger.getLoggingEngine().getServerLogSystemData().getStaticAppenders();

        // Both field names also serve as the table's index, so a row is keyed by its name and its
        // category string together.
        final String[] fields = {
            "Name",
            "Assigned Categories"};
        final String[] fieldDescriptions = {
            "The appender name",
            "The assigned logging categories"
        };
        final OpenType[] fieldTypes = {
            SimpleType.STRING,
            SimpleType.STRING
        };
        final CompositeType entryType = new CompositeType("com.cyrinor.enfinity.log.AppenderTableEntry",
            "Information about a logging appender", fields, fieldDescriptions, fieldTypes);
        final TabularType tableType = new TabularType("com.cyrinor.enfinity.log.AppenderTable",
            "The table of logging appender information", entryType, fields);
        final TabularDataSupport table = new TabularDataSupport(tableType);

        for (LogSystemData.LogAppender appender : appenders)
        {
            ArrayList<String> categoryNames = new ArrayList<>();
            for (LogSystemData.LogCategory category : appender.getAssignedCategories())
            {
                categoryNames.add(category.getName());
            }
            // Category names become a single string through ArrayList.toString. For example,
            // categories root and sql give "[root, sql]", and an appender with no categories gives
            // "[]".
            Object[] values = {appender.getName(),
                    categoryNames.toString()};
            // TabularDataSupport.put with a key and a value ignores the key and computes the index
            // from the row's own values. A second row with the same name and category string
            // therefore fails with KeyAlreadyExistsException.
            table.put(appender.getName(), new CompositeDataSupport(entryType, fields, values));
        }

        return table;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void assignAppenderToCategory(String appenderName, String categoryName)
    {
        // The cast needs the engine from Logger to be a LoggingEngineImpl, because only that type
        // offers getConfigurator; any other engine fails here with ClassCastException.
        LoggingEngineImpl engine = (LoggingEngineImpl)Logger.getLoggingEngine();
        // initiate cache synchronization if not server specific logging
        engine.getConfigurator().assignAppenderToCategory(
                        !engine.getServerLogSystemData().isServerSpecific(),
                        appenderName, categoryName);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unassignAppenderFromCategory(String appenderName, String categoryName)
    {
        LoggingEngineImpl engine = (LoggingEngineImpl)Logger.getLoggingEngine();
        // initiate cache synchronization if not server specific logging
        engine.getConfigurator().unassignAppenderFromCategory(
                        !engine.getServerLogSystemData().isServerSpecific(),
                        appenderName, categoryName);
    }
}
