package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.rapi.staging.StagingContent;

/**
 * Interface of a component that provides staging content for replication
 * and publication.
 */
public interface StagingContentProvider
{
    /**
     * Returns the staging content of this provider.
     *
     * @return StagingContent used for replication and publication.
     */
    public StagingContent getStagingContent();
    
    /**
     * Returns a unique identifier of this StagingContentProvider within the
     * system.
     *
     * @return String id of the StagingContentProvider
     */
    public String getID();
}
