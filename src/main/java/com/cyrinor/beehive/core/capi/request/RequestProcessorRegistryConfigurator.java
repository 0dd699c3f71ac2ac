package com.cyrinor.beehive.core.capi.request;

/**
 * A configurator for {@link com.cyrinor.beehive.core.capi.request.RequestProcessor} instances in the registry.
 */
public interface RequestProcessorRegistryConfigurator
{

    /**
     * Configure the request processor. The method is called by the {@link RequestProcessorRegistry} during initialization
     * phase
     * 
     * @param aReg
     *            the registry to configurate
     */
    void configure(RequestProcessorRegistry aReg);
}
