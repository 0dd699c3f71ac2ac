package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.staging.process.StagingContext;
import com.cyrinor.beehive.core.rapi.staging.ConnectLiveSystemException;
import com.cyrinor.beehive.core.rapi.staging.StagingService;

import java.util.Collection;

/**
 * The StagingServiceFactory has to be implemented to create
 * different type of StagingServices.
 */
public interface StagingServiceFactory
{

    /**
     * Returns all suitable staging services for the given StagingContext.
     * The selection is based on the StagingContexts StagingSystemType.
     * @param context the staging context which defines the process, the target systems to be connected to.
     * @return a collection a staging services
     * @throws ConnectLiveSystemException thrown if the live system cannot be connected
     */
    Collection<StagingService> createStagingServices(final StagingContext context) throws ConnectLiveSystemException;
}
