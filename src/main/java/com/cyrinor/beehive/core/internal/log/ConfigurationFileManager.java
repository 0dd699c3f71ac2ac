package com.cyrinor.beehive.core.internal.log;

import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.Appender;

import com.cyrinor.beehive.core.capi.environment.PropertyMgr;
import com.cyrinor.beehive.core.capi.event.EventHandler;
import com.cyrinor.beehive.core.capi.event.EventMgr;
import com.cyrinor.beehive.core.capi.file.FileUtils;
import com.cyrinor.beehive.core.capi.log.LogSystemData;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This class handles the persistent storage of additional logging configurations
 * and the online updates.
 */
public class ConfigurationFileManager implements EventHandler
{
    //property used to store the logging configuration files, that should be loaded with the application server.
    public static final String PROPERTY_ADDITIONAL_FILES_CLUSTER = "cyrinor.logging.additionalfiles.cluster";
    public static final String PROPERTY_ADDITIONAL_FILES_SERVER = "cyrinor.logging.additionalfiles.server";
    
    //name of the configuration diretory
    public static final String ADDITIONAL_CONFIGURATIONFILE_DIRECTORY = "loggingextension";
    
    private LoggingEngineImpl loggingEngine;
    
    /**
     * Creates the configuration file manager.
     */
    public ConfigurationFileManager(LoggingEngineImpl loggingEngine)
    {
        this.loggingEngine = loggingEngine;
    }
    
    /**
     * Returns the file list of the additional configuration files
     * 
     * @return the file list of the additional configuration files
     */
    public List<LogConfigurationFileImpl> getAdditionalClusterFiles()
    {
        return getConfigFiles(true);
    }
    
    /**
     * Returns the list of server specific configuration files
     * 
     * @return the list of server specific configuration files
     */
    public List<LogConfigurationFileImpl> getAdditionalServerSpecificFiles()
    {
        return getConfigFiles(false);
    }
    
    /**
     * List the additional configuration files according to the given scope.
     * 
     * @param clusterwide the scope of the configuration files
     * @return the files in the directory
     */
    private List<LogConfigurationFileImpl> getConfigFiles(boolean clusterwide)
    {
        // The property is split at ':'. An empty property yields one empty name, which resolves to
        // the directory itself, and isFile() rejects it.
        List<String> names = getAdditionalFileProperty(clusterwide);    //use the properties
        File dir = getAdditionalConfigFileBaseDirectory(clusterwide);
        
        ArrayList<LogConfigurationFileImpl> r = new ArrayList<LogConfigurationFileImpl>();
        
        for (String name : names)
        {
            File f = new File(dir,name);
            // Names listed in the property but absent on disk are dropped, so the result can be
            // shorter than the property.
            if (f.isFile())
            {
                LogConfigurationFileImpl n =  new LogConfigurationFileImpl(f, clusterwide);
                // Equality is by File path, so a name listed twice appears only once.
                if (!r.contains(n))
                {
                    r.add(n);
                }
            }
        }
        
        return r;
    }
    
    /**
     * Returns the directory, that is to be used as base for loading additional configuration files.
     * 
     * @param clusterwide the scope of the requested configuration files.
     * @return the base directory of the requested configuration files.
     */
    public File getAdditionalConfigFileBaseDirectory(boolean clusterwide)
    {
        File baseDir;
        
        if (clusterwide)
        {
            //get the cluster configuration directory
            baseDir = new File(FileUtils.getClusterConfigDirectory());
        }
        else
        {
            // get the server specific directory in servers/<Servername>/config 
            baseDir = PropertyMgr.getInstance().getServerConfigDirectory();
            // Without a server name the config directory itself is the base.
            if(null != baseDir)
            {
                String serverName = PropertyMgr.getInstance().getProperty("cyrinor.ServerName");
                if(null != serverName)
                {
                    baseDir = new File(baseDir, serverName);
                }
            }
        }
        
        if (null != baseDir)
        {
            return new File(baseDir, ADDITIONAL_CONFIGURATIONFILE_DIRECTORY);
        }
        else
        {
            // Without any base directory the path is relative to the working directory.
            return new File(ADDITIONAL_CONFIGURATIONFILE_DIRECTORY);
        }
    }

    
    /**
     * Store the given source file as an additional logging configuration file for the given scope.
     * The configuration is loaded immediate.
     * @param clusterwide scope of the cofniguration
     * @param source file to configure
     */
    public void addConfigurationFile(boolean clusterwide, File source) throws IOException
    {
        File targetDir = getAdditionalConfigFileBaseDirectory(clusterwide);
        if (!targetDir.exists())
        {
            if (!targetDir.mkdirs())
            {
                throw new IOException("The target directory '"+targetDir+"' could not be created.");
            }
        }
        else 
        {
            if (!targetDir.isDirectory())
            {
                throw new IOException("The copy target '"+targetDir+"' is no directory.");
            }
        }
        
        File targetFile = new File(targetDir, source.getName());
        
        // Only a file already registered with the engine is refused. An existing but unregistered
        // file is overwritten by the copy.
        if (targetFile.exists() && isLoggingFileRegistered(clusterwide,targetFile))
        {
            throw new IOException("The target file '"+targetFile+"' already exsits. Overwriting is not supported.");
        }
        
        // The copy comes first, so a failed copy throws before the property is changed.
        FileUtils.copyFile(source, targetFile);
        addToAdditionalFilesProperty(clusterwide, targetFile);

        // Cluster-wide files are loaded by the handlers registered for "logconfig". If
        // distribution fails, it is only logged, and the copied file and updated property stay in
        // place.
        if (clusterwide)
        {
            EventMgr eventMgr = NamingMgr.getManager(EventMgr.class);
            try
            {
                eventMgr.distributeEvent(new LogConfigurationFileAddEvent(targetFile.getName()),
                                         "logconfig");
            }
            catch (IOException ex)
            {
                Logger.error(this,"Event distribution failed.",ex);
            }
        }
        else
        {
            // Server specific files are loaded on this server only.
            performConfigFileLoad(false, targetFile.getName());
        }
    }
    
    /**
     * Checkes if the file is already registered in the Logging Engine
     * .
     * @param clusterwide the scope ofthe configuration file.
     * @param targetFile the file to check the registration for.
     * @return true if the file is registered
     */
    public boolean isLoggingFileRegistered(boolean clusterwide, File targetFile)
    {
        List<LogSystemData.LogConfigurationFile> existingFiles;
        if (clusterwide)
        {
            existingFiles = loggingEngine.getAdditionalClusterFiles();
        }
        else
        {
            existingFiles = loggingEngine.getAdditionalServerSpecificFiles();
        }
        
        for (LogSystemData.LogConfigurationFile f : existingFiles)
        {
            // Assumes the engine returns LogConfigurationFileImpl instances. Any other
            // implementation throws ClassCastException here.
            if ((((LogConfigurationFileImpl)f).getFile()).equals(targetFile))
            {
                return true;
            }
        }
        
        return false;
    }
    
    
    /**
     * Loads the given additional configuration file and adds its appenders
     * to the static appenders of the Logging Engine.
     */
    private void performConfigFileLoad(boolean clusterwide, String filename)
    {
        
        // Only the name travels in the event. Each server resolves it against its own base
        // directory.
        File targetDir = getAdditionalConfigFileBaseDirectory(clusterwide);
        File targetFile = new File(targetDir, filename);

        LogbackConfigurator c = new LogbackConfigurator(loggingEngine.getLoggerContext());
        
        //perform the configuration in the context
        HashMap<String,Appender<ILoggingEvent>> appenderBag = c.doConfigure(targetFile);
        
        // The appenders are tagged with their file so performConfigFileStop can find them again
        // when the file is removed.
        List<LogSystemData.LogAppender> newAppenders = LogSystemDataImpl.initialzeStaticAppenders(
            loggingEngine,new LogConfigurationFileImpl(targetFile,clusterwide),
            appenderBag.values());
        
        loggingEngine.addStaticAppenders(newAppenders);
    }
    
    /**
     * Remove the logging configuration defined by the file names given in the set.
     * @param clusterwide the scope ofthe configuration files.
     * @param configurationFiles a list of file names.
     */
    public void removeConfigurationFiles(boolean clusterwide, Set<String> configurationFiles)
    {
        boolean removed = false;
        
        File dir = getAdditionalConfigFileBaseDirectory(clusterwide);

        for (String file: configurationFiles)
        {
            File f = new File(dir, file);
            if (!f.exists())
            {
                return;
            }
            
            // If every delete fails, removed stays false, and neither the property nor the
            // appenders are touched.
            if (f.delete())
            {
                removed = true;
            }
        }
        
        if (removed)
        {
            // Rewritten from the files still on disk, so the deleted names drop out of the
            // property.
            removeFromAdditionalFilesProperty(clusterwide);
            
            if (clusterwide)
            {
                EventMgr eventMgr = NamingMgr.getManager(EventMgr.class);
                try
                {
                    // The event carries bare file names, not paths.
                    eventMgr.distributeEvent(new LogConfigurationFileRemoveEvent(configurationFiles),
                                             "logconfig");
                }
                catch (IOException ex)
                {
                    Logger.error(this,"Event distribution failed.",ex);
                }
            }
            else
            {
                performConfigFileStop(false, configurationFiles);
            }
        }
    }
    
    /**
     * Stops the static appenders defined by the given, no longer registered configuration files.
     * @param clusterwide the scope of the configuration files
     * @param configurationFiles the names of the removed files
     */
    private void performConfigFileStop(boolean clusterwide, Set<String> configurationFiles)
    {
        //we have to stop the static appenders
        File dir = getAdditionalConfigFileBaseDirectory(clusterwide);
        HashSet<File> oldFiles = new HashSet<File>();

        for (String f : configurationFiles)
        {
            oldFiles.add(new File(dir, f));
        }
        
        // Read after the files are deleted and the property is rewritten. An appender is stopped
        // only if its file was named and is no longer listed there.
        List<LogConfigurationFileImpl> newFiles = getConfigFiles(clusterwide);
        
        ArrayList<LogSystemData.LogAppender> appendersToStop = new ArrayList<LogSystemData.LogAppender>();
        
        for (LogSystemData.LogAppender appender : loggingEngine.getStaticAppenders())
        {
            // Appenders without a file, such as those from the base configuration, are never
            // stopped.
            LogConfigurationFileImpl appenderFile = (LogConfigurationFileImpl)appender.getConfigurationFile();
            if (null == appenderFile)
            {
                continue;
            }
            // contains() compares by File path, because LogConfigurationFileImpl equality ignores
            // scope.
            if (oldFiles.contains(appenderFile.getFile()) && !newFiles.contains(appenderFile))
            {
                appendersToStop.add(appender);
            }
        }
        loggingEngine.stopStaticAppenders(appendersToStop);
    }

    
    /**
     * Adds the given file to the server properties for being loaded on server startup.
     * 
     * @param clusterwide the scope of the file to persist. 
     * @param targetFile the file to persist.
     */
    private void addToAdditionalFilesProperty(boolean clusterwide, File targetFile)
    {
        LogConfigurationFileImpl newFile = new LogConfigurationFileImpl(targetFile,clusterwide);
        List<LogConfigurationFileImpl> files = getConfigFiles(clusterwide);
        // A file already listed leaves the stored property unchanged.
        if (files.contains(newFile)) {
            return;
        }
        files.add(newFile);
        storeAdditionalFileProperty(clusterwide, files);
    }
    
    /**
     * Rewrites the logging property with the configuration files that still exist.
     * 
     * @param clusterwide the scope of the property to store
     */
    private void removeFromAdditionalFilesProperty(boolean clusterwide)
    {
        storeAdditionalFileProperty(clusterwide, getConfigFiles(clusterwide));
    }
    
    
    /**
     * 
     * Store the given configuration file names to the property.
     * 
     * @param clusterwide the scope of the property
     * @param files the list of ile names to store in the property
     */
    private void storeAdditionalFileProperty(boolean clusterwide, List<LogConfigurationFileImpl> files)
    {
        StringBuilder value = new StringBuilder();
        
        for (LogSystemData.LogConfigurationFile f : files)
        {
            // Names are joined with ':', e.g. "a.xml:b.xml", the format getAdditionalFileProperty
            // splits. A name containing ':' would therefore be read back as two names.
            if (value.length() > 0)
            {
                value.append(":");
            }
            
            value.append(f.getName());
        }

        // Server specific names go to server bound storage. Cluster-wide names go to
        // logging.properties in the cluster config directory.
        if (!clusterwide)
        {
            // use server bound property storage for a server specific configuration
            PropertyMgr.getInstance().storeProperty(PROPERTY_ADDITIONAL_FILES_SERVER,value.toString(),true);
        }
        else
        {
            // use cluster wide property storage for a clusterwide configuration
            File defaultConfigFile = new File(FileUtils.getClusterConfigDirectory(), "logging.properties");
            PropertyMgr.getInstance().storeProperty(PROPERTY_ADDITIONAL_FILES_CLUSTER, value.toString(), false, defaultConfigFile);
        }
    }
    
    
    private List<String> getAdditionalFileProperty(boolean clusterwide)
    {
        String key = (clusterwide ? PROPERTY_ADDITIONAL_FILES_CLUSTER : PROPERTY_ADDITIONAL_FILES_SERVER);
        // A missing property is read as "", which yields no existing file.
        String value = PropertyMgr.getInstance().getProperty(key,"");
        
        ArrayList<String> r = new ArrayList<String>();
        
        String[] values = value.split(":");
        for (String name : values)
        {
            // Trimming lets "a.xml : b.xml" resolve to the two file names.
            r.add(name.trim());
        }
        
        return r;
    }
    
    public void registerEventHandler(EventMgr eventMgr)
    {
        // Without this registration, cluster-wide add and remove events do nothing on this server.
        eventMgr.registerEventHandler(this, "logconfig");
    }
    
    
    public void handleEvent(Serializable event, String topic) throws java.io.IOException
    {
        // Events only ever trigger cluster-wide loads or stops. Other event types are ignored.
        if (event instanceof LogConfigurationFileAddEvent)
        {
            LogConfigurationFileAddEvent e = (LogConfigurationFileAddEvent)event;
            performConfigFileLoad(true,e.getFileName());
        }
        else if (event instanceof LogConfigurationFileRemoveEvent)
        {
            LogConfigurationFileRemoveEvent e = (LogConfigurationFileRemoveEvent)event;
            performConfigFileStop(true,e.getConfigurationFiles());
        }
    }
    
    /**
     * Event infroming the system of a new configuration file.
     * Only used in cluster environment. Not used for
     * server specific configuration.
     */
    public static class LogConfigurationFileAddEvent implements Serializable
    {
        private static final long serialVersionUID = 1L;
        
        private String fileName;
        
        public LogConfigurationFileAddEvent(String fileName)
        {
            this.fileName = fileName;
        }
        
        public String getFileName()
        {
            return fileName;
        }
    }
    
    /**
     * Event informing the system of a removed configuration file.
     * Only used in cluster environment. Not used for
     * server specific configuration.
     * 
     */
    public static class LogConfigurationFileRemoveEvent implements Serializable
    {
        private static final long serialVersionUID = 1L;
        
        private Set<String> configurationFiles;
        
        public LogConfigurationFileRemoveEvent(Set<String> configurationFiles)
        {
            // The set is kept as given and must be serializable for distribution.
            this.configurationFiles = configurationFiles;
        }
        
        public Set<String> getConfigurationFiles()
        {
            return configurationFiles;
        }
    }
    
    /**
     * Implementation of the Logging configuration file interface.
     */
    public static class LogConfigurationFileImpl implements LogSystemData.LogConfigurationFile
    {
        private File file;
        private boolean serverSpecific;
        
        public LogConfigurationFileImpl(File f, boolean clusterWide)
        {
            this.file = f;
            // Stored as the inverse of the constructor argument.
            this.serverSpecific = (!clusterWide);
        }
        
        public File getFile()
        {
            return file;
        }
        
        @Override
        public String getName()
        {
            return file.getName();
        }
        
        @Override
        public long getSize()
        {
            // File.length() gives 0 for a file that no longer exists.
            return file.length();
        }
        
        @Override
        public boolean equals(Object obj)
        {
            // Equality and hashCode use only the File, so two objects with the same path but
            // different scope are equal.
            if (obj instanceof LogConfigurationFileImpl)
            {
                return file.equals(((LogConfigurationFileImpl)obj).getFile());
            }
            
            return false;
        }
        @Override
        public int hashCode()
        {
            return file.hashCode();
        }
        
        @Override
        public boolean isServerSpecific()
        {
            return serverSpecific;
        }
    }
    
    /**
     * Server specific logging file configuration
     * does not allow clusterwide logging configuration
     * 
     * @param useServerSpecificConfiguration
     */
    public void switchScope(Boolean useServerSpecificConfiguration)
    {
        // Only a switch to cluster scope does any work, and a null argument throws on unboxing.
        if (!useServerSpecificConfiguration)
        {
            // shutdown all existing server specific configuration
            HashSet<String> fileNames = new HashSet<>();
            
            // find all managed configuration files
            List<LogConfigurationFileImpl>  files = getAdditionalServerSpecificFiles();
            for(LogConfigurationFileImpl f : files)
            {
                fileNames.add(f.getName());
            }
            
            // perform removement
            if(!fileNames.isEmpty())
            {
                // Deletes the files, rewrites the server property and stops the appenders of those
                // files.
                this.removeConfigurationFiles(false, fileNames);
                
                // remove server specific property if existing
                if(PropertyMgr.getInstance().getProperty(PROPERTY_ADDITIONAL_FILES_SERVER, true) != null)
                {
                    PropertyMgr.getInstance().storeProperty(PROPERTY_ADDITIONAL_FILES_SERVER, null, true);
                }
            }
        }
    }
}
