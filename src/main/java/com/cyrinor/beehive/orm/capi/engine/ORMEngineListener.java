package com.cyrinor.beehive.orm.capi.engine;

/**
 * An engine listener can be registered to get informed of engine
 * lifecycle events.
 *
 * @see com.cyrinor.beehive.orm.capi.engine.ORMEngine#registerORMEngineListener(ORMEngineListener)
 * @see com.cyrinor.beehive.orm.capi.engine.ORMEngine#unregisterORMEngineListener(ORMEngineListener)
 */
public interface ORMEngineListener
{
    /**
     * Called before an engine is started.
     *
     * @param engine the ORMEngine to be started
     */
    void onPreStartEngine(ORMEngine engine);

    /**
     * Called after an engine is started.
     *
     * @param engine the ORMEngine that has been started
     */
    void onPostStartEngine(ORMEngine engine);

    /**
     * Called before an engine is stopped.
     *
     * @param engine the ORMEngine to be stopped
     */
    void onPreStopEngine(ORMEngine engine);

    /**
     * Called after an engine is stopped.
     *
     * @param engine the ORMEngine that has been stopped
     */
    void onPostStopEngine(ORMEngine engine);
}
