package com.cyrinor.beehive.orm.internal.engine;

import com.cyrinor.beehive.orm.capi.engine.Manager;
import com.cyrinor.beehive.orm.capi.engine.ORMEngine;

/**
 * A base class for all managers. All managers must implement an init, start and a stop method.
 */
public abstract class ManagerImpl implements Manager
{
    /**
     * Null until init has been called.
     */
    private ORMEngine engine;

    /**
     * This method returns the routing engine.
     */
    @Override
    public ORMEngine getEngine()
    {
        return this.engine;
    }

    /**
     * This method initializes the persistent routing engine.
     */
    @Override
    public void init(final ORMEngine engine)
    {
        // Subclasses that override init must call this method, or getEngine keeps returning null.
        this.engine = engine;
    }

    /**
     * This method starts the manager.
     */
    @Override
    public void start()
    {
    }

    /**
     * This method terminates the manager.
     */
    @Override
    public void stop()
    {
    }
}
