package com.cyrinor.beehive.core.capi.staging;

/**
 * Interfaces the persistent representation of staging directory. Staging
 * directories are associated with exactly one staging group.
 *
 */
public interface StagingDirectory extends StagingEntity
{
    /**
     * Returns the path value of this staging directory.
     *
     * @return the path value
     */
    public String getPath();
    
    
    /**
     * Set the path value.
     *
     * @param aPath the path value
     */
    public void setPath(String aPath);
}
