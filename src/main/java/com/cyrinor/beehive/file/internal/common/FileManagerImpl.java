package com.cyrinor.beehive.file.internal.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is intended to be used as a superclass for all Beehive implementation of file
 * manager classes. It is a convenient place to put code that is shared between file
 * manager classes. It may also have {@link #start()} and {@link #stop()} method for any
 * sort of bootstrapping logic that is required by subclasses. Subclasses should declare
 * these methods with appropriate annotations {@link PostConstruct} and {@link PreDestroy}.
 * 
 */
public class FileManagerImpl
{
    private final FileEngineImpl engine;
    private final Logger logger;

    /**
     * Called while the engine itself is still being constructed, so constructors here and in
     * subclasses should not call methods on it.
     */
    protected FileManagerImpl(FileEngineImpl engine)
    {
        this.engine = engine;
        // getClass() names the logger after the concrete subclass, not FileManagerImpl.
        this.logger = LoggerFactory.getLogger(this.getClass());
    }
    
    /**
     * This methods is intended to be overriden in subclasses
     */
    public void start()
    {
        // empty by default
    }
    
    /**
     * This methods is intended to be overriden in subclasses
     */
    public void stop()
    {
        // empty by default
    }

    /**
     * @return the engine
     */
    public FileEngineImpl getEngine()
    {
        return engine;
    }

    /**
     * @return the logger
     */
    public Logger getLogger()
    {
        return logger;
    }

}
