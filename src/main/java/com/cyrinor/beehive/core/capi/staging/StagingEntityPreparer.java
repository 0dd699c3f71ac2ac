package com.cyrinor.beehive.core.capi.staging;

import com.cyrinor.beehive.core.capi.staging.process.StagingPreparationException;

/**
 * Interface for the preparation of the staging environment of a relevant
 * staging entity. 
 * Each of the <code>StagingGroup</code> instances needs to be prepared
 * for function in the staging environment first. An implementation of 
 * this interface is responsible for preparing the staging entity and any necessary 
 * staging environment objects. 
 * If the staging entity needs to do nothing for preparation,
 * it should return an instance of the <code>DoNothingPreparer</code> to signal,
 * that it has nothing to do.
 */
public interface StagingEntityPreparer
{
    /**
     * Prepares the environment for staging this component.
     */
    public void prepareEnvironment() throws StagingPreparationException;


    /**
     * Removes the environment for staging this component.
     */
    public void removeEnvironment() throws StagingPreparationException;


    /**
     * Migrates the preparations for an updated component.
     */
    public void migrateEnvironment() throws StagingPreparationException;


    /**
     * Returns the staging enitity this preparer is associated with.
     */
    public StagingEntity getStagingEntity();


    /**
     * Sets the staging enitity this preparer is associated with.
     */
    public void setStagingEntity(StagingEntity aStagingEntity);

}
