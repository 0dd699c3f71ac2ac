package com.cyrinor.beehive.file.capi.common;

import com.cyrinor.beehive.file.capi.monitoring.FileMonitoringManager;
import com.cyrinor.beehive.file.internal.common.FileEngineImpl;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@link FileEngine} is the new abstraction for the API layer of
 * all utility methods on {@link File} and {@link Path} objects used in
 * the Beehive Framework, including a file change monitoring service.
 * It contains delivers instances of a {@link FileMonitoringManager}. which 
 * can be used to register listeners for file change events.
 */
public abstract class FileEngine
{
    
    /**
     * Used only by createInstance to report a failed construction.
     */
    private static Logger logger = LoggerFactory.getLogger(FileEngine.class);

    /**
     * Creates an instance of {@link FileEngine}. This API should only be used in exceptional case. 
     * Typically the engine is obtained by the dependency injection mechanism. 
     * @return an instance of {@link FileEngine}. 
     */
    public static FileEngine createInstance()
    {
        try
        {
            // The engine is returned without calling start(), so a caller using this factory must
            // start it before relying on monitoring.
            return new FileEngineImpl();
        }
        catch(IOException ioe)
        {
            // Failure is logged, not thrown: callers of createInstance must check for a null
            // result.
            logger.error("cannot instantiate FileEngine instance: ", ioe);
            return null;
        }
    }
    
    /**
     * Starts the file engine. This involves activation of all services that the file engine is responsible for.
     */
    public abstract void start();
    
    /**
     * Stops file engine. This involves stopping all services that the file engine is responsible for.
     */
    public abstract void stop();
    
    /**
     * Returns an instance of the {@link FileMonitoringManager} that can be used to add
     * listeners for file change events
     * @return
     */
    public abstract FileMonitoringManager getFileMonitoringManager();
    
    /**
     * Return an instance of the {@link Files} that can be used for managing deprecated 
     * code base for {@link File} API.
     * 
     * <b>Please rather use utility methods in the {@link Paths} and {@link java.nio.file.Files}
     * classes wherever possible.</b>
     * @return
     */
    public abstract Files getFileUtils();
    
}
