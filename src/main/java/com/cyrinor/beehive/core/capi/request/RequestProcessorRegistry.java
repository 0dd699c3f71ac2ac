package com.cyrinor.beehive.core.capi.request;

/**
 * A registry for {@link com.cyrinor.beehive.core.capi.request.RequestProcessor} instances.
 */
public interface RequestProcessorRegistry
{

    /**
     * Returns the request processor with the provided id or <code>null</code> if there is no
     * {@link RequestProcessor} with the provided id.
     *
     * @param aScheme
     *            the id of the request processor
     * @return the request processor with the provided id or <code>null</code>
     */
    RequestProcessor getProcessor(String aScheme);

    /**
     * Registers a new request processor class.
     * 
     * @param aScheme
     *            the protocol scheme to handle
     * @param aClazz
     *            the request processor class to register
     */
    void addProcessor(String aScheme, Class<? extends RequestProcessor> aClazz);
}
