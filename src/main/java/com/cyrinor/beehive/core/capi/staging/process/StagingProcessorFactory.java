package com.cyrinor.beehive.core.capi.staging.process;

/**
 * The StagingProcessorFactory defines the extended interface of
 * all StagingProcessor factory implementations.
 */
public interface StagingProcessorFactory
{
    /**
     * Default method to create instances of
     * StagingProcessor class objects
     * 
     * @param name the name of the staging processor
     * @return the new staging processor object
     * @throws InitializationException exception while creating processor instance
     */
    public BasicStagingProcessor createStagingProcessor(String name) throws InitializationException;
}
