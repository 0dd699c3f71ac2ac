package com.cyrinor.beehive.orm.capi.engine;

/**
 * The <code>ORMEngineProvider</code> provides access to an ORM engine.<br>
 * Dependencies to this interface should only used for valid ORM
 * application scopes. Having such a scope an application gets access
 * to the current ORM engine.
 *
 * @see ORMEngine
 */
public interface ORMEngineProvider
{
    /**
     * @return the registered ORMEngine
     */
    ORMEngine getORMEngine();
}
