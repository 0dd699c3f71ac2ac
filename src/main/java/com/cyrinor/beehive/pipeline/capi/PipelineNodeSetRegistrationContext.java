package com.cyrinor.beehive.pipeline.capi;

import java.util.Collection;

/**
 * A set of pipeline node classes, e.g. those of one cartridge, with the class loader that loads
 * them.
 */
public interface PipelineNodeSetRegistrationContext
{
    /**
     * @return the ID of the set
     */
    String getSetID();

    /**
     * @return the class names of the pipeline nodes of the set
     */
    Collection<String> getPipelineNodeClassNames();

    /**
     * @return the class loader that loads the pipeline node classes of the set
     */
    ClassLoader getClassLoader();

    /**
     * Creates the registration context of a set.
     */
    interface Factory
    {
        /**
         * @param setID the ID of the set
         * @return the registration context
         */
        PipelineNodeSetRegistrationContext create(String setID);
    }
}
