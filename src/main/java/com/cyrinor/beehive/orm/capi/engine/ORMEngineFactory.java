package com.cyrinor.beehive.orm.capi.engine;

import java.util.Properties;

/**
 * A factory used to create single ORMEngine objects.
 *
 * @see     ORMEngine
 * @see     ORMEngineProvider
 */
@FunctionalInterface
public interface ORMEngineFactory
{
    /**
     * Creates a ready-to-use ORMEngine instance.
     *
     * @param aProperties a set of properties for the ORMEngine initialization
     * @return the ORMEngine instance
     */
    ORMEngine create(Properties aProperties);
}
