package com.cyrinor.beehive.core.capi.mbean;

/**
 * Standard MBean interface for ORMCacheInformation: two read-only attributes plus the operation
 * resetMonitoring.
 */
@Deprecated
public interface ORMCacheInformationMBean
{
    /**
     * Returns the number of cached instances.
     * 
     * @return the number of cached instances
     */
    int getNumberOfCachedInstances();

    /**
     * Returns the cache synchronization status.
     * 
     * @return true if cache synchronization is enabled, otherwise false
     */
    boolean isCacheSynchronizationEnabled();

    /**
     * Resets monitoring information 
     */
    void resetMonitoring();
}
