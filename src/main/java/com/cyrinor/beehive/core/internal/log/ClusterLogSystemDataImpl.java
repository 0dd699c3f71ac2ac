/*
 * Builds the cluster-wide view of the log system for the monitoring console. It starts from a
 * LogSystemDataImpl of the current server on the same engine. Each of that server's static
 * appenders whose configuration file is not server specific is wrapped in a
 * ClusterLogAppenderImpl. The wrapper copies the appender's name, display name and file once. It
 * asks the engine's configurator for cluster categories and level filters on every call. Cluster
 * files are read live from the engine, and server-specific files are always empty.
 */
package com.cyrinor.beehive.core.internal.log;

import com.cyrinor.beehive.core.capi.log.LogLevel;
import com.cyrinor.beehive.core.capi.log.LogLevelFilterType;
import com.cyrinor.beehive.core.capi.log.LogSystemData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Provides cluster relevant data of the log management for the monitoring console.
 */
public class ClusterLogSystemDataImpl implements LogSystemData
{
    /**
     * Shared with the inner appender class, whose getters query this engine's configurator on each
     * call.
     */
    private LoggingEngineImpl loggingEngine;
    private LogSystemDataImpl currentServerData;
    
    /**
     * Filled only in the constructor, so static appenders added to the server later do not appear
     * in this view.
     */
    private List<LogSystemData.LogAppender> appenders;
    
    /**
     * Creates the cluster view from the static appenders of the current server,
     * skipping those defined in server specific configuration files.
     * @param loggingEngine the logging engine providing the data
     */
    public ClusterLogSystemDataImpl(LoggingEngineImpl loggingEngine)
    {
        this.loggingEngine = loggingEngine;
        currentServerData = new LogSystemDataImpl(loggingEngine);
        
        appenders = new ArrayList<LogSystemData.LogAppender>();
        
        for (LogSystemData.LogAppender a : currentServerData.getStaticAppenders())
        {
            LogSystemData.LogConfigurationFile f = a.getConfigurationFile();
            
            // Appenders with no configuration file are kept; only those from a server-specific
            // file are skipped.
            if (f != null && f.isServerSpecific())
            {
                continue;
            }
            
            appenders.add(new ClusterLogAppenderImpl(a));
        }
    }
    
    @Override
    public LogSystemStatus getStatus()
    {
        return null;
    }

    @Override
    public boolean isServerSpecific()
    {
        return false;
    }
    
    @Override
    public List<LogConfigurationFile> getAdditionalClusterFiles()
    {
        return loggingEngine.getAdditionalClusterFiles();
    }

    @Override
    public List<LogConfigurationFile> getAdditionalServerSpecificFiles()
    {
        return Collections.emptyList();
    }

    @Override
    public List<LogCategory> getKnownCategories()
    {
        return currentServerData.getKnownCategories();
    }

    @Override
    public LogAppender getStaticAppender(String name)
    {
        for (LogSystemData.LogAppender a : getStaticAppenders())
        {
            // Linear scan that returns the first match; a null name throws NullPointerException
            // here.
            if (name.equals(a.getName()))
            {
                return a;
            }
        }
        return null;
    }
    
    @Override
    public List<LogAppender> getStaticAppenders()
    {
        return appenders;
    }
    
    /**
     * Not static, so its getters can reach the enclosing loggingEngine.
     */
    public class ClusterLogAppenderImpl implements LogAppender
    {
        private String name;
        private String displayName;
        private LogConfigurationFile file;
        
        public ClusterLogAppenderImpl(LogSystemData.LogAppender appender)
        {
            this.name = appender.getName();
            this.displayName = appender.getDisplayName();
            
            this.file = appender.getConfigurationFile();
        }
        
        @Override
        public List<LogSystemData.LogCategory> getAssignedCategories()
        {
            List<LogSystemData.LogCategory> r = new ArrayList<LogSystemData.LogCategory>();
            
            // Builds a new list on each call from the category names the cluster configuration
            // assigns to this appender's name.
            for (String c: loggingEngine.getConfigurator().getClusterCategories(getName()))
            {
                r.add(new LogSystemDataImpl.LogCategoryImpl(loggingEngine.getLoggerContext().getLogger(c)));
            }
            
            return r;
        }

        @Override
        public LogLevel getLevelFilterLevel()
        {
            // Read from the cluster configuration by name, not from the wrapped server appender.
            return loggingEngine.getConfigurator().getClusterLevelFilterLevel(getName());
        }

        @Override
        public LogLevelFilterType getLevelFilterType()
        {
            return loggingEngine.getConfigurator().getClusterLevelFilterType(getName());
        }

        @Override
        public String getName()
        {
            return name;
        }
        
        @Override
        public LogConfigurationFile getConfigurationFile()
        {
            return file;
        }

        @Override
        public String getDisplayName()
        {
            return displayName;
        }
    }
}
