package com.cyrinor.beehive.core.capi.staging.process;

import com.cyrinor.beehive.core.capi.common.Manager;
import com.cyrinor.beehive.core.capi.staging.StagingState;

import java.util.Collection;

/**
 * Manager to provide access to StagingStates
 */
public interface StagingStateMgr extends Manager
{
    /** Registry name of the staging state manager */
    String REGISTRY_NAME = "StagingStateMgr";

    /**
     * Provides the state object by its name
     * 
     * @param name the state name
     * @return the state object
     */
    StagingState getStagingStateByName(String name);

    /**
     * Method to register additional states.
     * 
     * @param state the additional state
     */
    void registerStagingState(StagingState state);

    /**
     * Provides all registered states.
     * 
     * @return states the list of possible states
     */
    public Collection<StagingState> getStagingStates();
}
