package com.cyrinor.beehive.file.internal.common;

import com.cyrinor.beehive.file.capi.common.FileEngine;
import com.cyrinor.beehive.file.capi.common.Files;
import com.cyrinor.beehive.file.capi.monitoring.FileMonitoringManager;
import com.cyrinor.beehive.file.internal.monitoring.FileMonitoringManagerImpl;

import java.io.IOException;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

/**
 * This class provides an implementation of the {@link FileEngine}. 
 * Use methods of the {@link FileEngine} to start and stop the engine.
 *
 */
public class FileEngineImpl extends FileEngine
{
    /**
     * This initializer runs before the constructor body, so the manager receives an engine whose
     * fileUtils is still null.
     */
    private final FileMonitoringManagerImpl monitoringManager = new FileMonitoringManagerImpl(this);
    private final FileUtilsImpl fileUtils;
    
    /**
     * The IOException comes from FileUtilsImpl; FileEngine.createInstance turns it into a null
     * result.
     */
    public FileEngineImpl() throws IOException
    {
        fileUtils = new FileUtilsImpl(this);
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.file.capi.common.FileEngine#start()
     */
    @Override
    @PostConstruct
    public void start()
    {
       // Starting the engine only starts monitoring; fileUtils needs no start step.
       monitoringManager.start();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.cyrinor.beehive.file.capi.common.FileEngine#stop()
     */
    @Override
    @PreDestroy
    public void stop()
    {
        monitoringManager.stop();
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.file.capi.common.FileEngine#getFileMonitoringManager()
     */
    @Override
    public FileMonitoringManager getFileMonitoringManager()
    {
        return monitoringManager;
    }

    /* (non-Javadoc)
     * @see com.cyrinor.beehive.file.capi.common.FileEngine#getFileUtils()
     */
    @Override
    @Deprecated
    public Files getFileUtils()
    {
        return fileUtils;
    }
    
}
