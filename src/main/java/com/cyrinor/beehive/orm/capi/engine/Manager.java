package com.cyrinor.beehive.orm.capi.engine;

/**
 * The base interface for manager classes.
 */
public interface Manager
{
    /**
     * Initializes the manager callback hook.
     *
     * @param anORMEngine the underlying ORM engine
     */
    void init(ORMEngine anORMEngine);

    /**
     * Starts the manager callback hook.
     */
    void start();

    /**
     * Stops the manager callback hook.
     */
    void stop();

    /**
     * Gets the underlying ORM engine.
     *
     * @return the underlying engine
     */
    ORMEngine getEngine();
}
