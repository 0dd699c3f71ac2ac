package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

import java.util.Collection;

/**
 * Interfaces the persistent representation of a staging entities. 
 * Staging entities may have dependencies to other staging entities.
 *
 */
public interface StagingEntity extends PersistentObject
{
    /**
     * Checks whether this staging entity is prepared.
     * @return boolean value indicating if the staging entity is prepared.
     */
    public boolean isPrepared();

    /**
     * Returns the staging entity preparer of this staging entity.
     * @return the staging entity preparer
     */
    public StagingEntityPreparer getEntityPreparer();
    
    
    /**
     * Returns the database table dependencies.
     *
     * @return a collection of the 'dependsUpon' table relationships
     */
    public Collection dependsOn();


	/**
	 * Returns the ID of the staging group of this staging entity.
	 * 
	 * @return the staging group ID
	 */
    public String getStagingGroupID();


	/**
	 * Returns the staging group of this staging entity.
	 * 
	 * @return the staging group
	 */
    public StagingGroup getStagingGroup();
}
