package com.cyrinor.beehive.core.capi.workflow;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

/**
 * Represents a workflow thread in a workflow manager. Workflow cycles are supported, parallel
 * {@link WorkflowActivity activities} are possible, the state of the thread can be used to find out if no
 * activity is set, if it is waiting for activation or if it is active.
 * 
 */
public interface WorkflowThread extends ExtensibleObject
{

    /**
     * The UUID of this thread (overridden to document the property)
     */
    String getUUID();

    /**
     * Returns the state of this thread.
     * 
     * @return the state.
     */
    int getState();

    /**
     * Sets the state of this thread.
     * 
     * @param state
     *            the state to set.
     */
    void setState(int state);

    /**
     * Returns the actual joining state.
     * 
     * @return the state.
     */
    int getJoinState();

    /**
     * Sets the actual joining state.
     * 
     * @param joinState
     *            the joining state.
     */
    void setJoinState(int joinState);

    /**
     * Returns the currently active activity.
     * 
     * @return the activity.
     */
    WorkflowActivity getCurrentActivity();

    /**
     * Sets the currently active activity.
     * 
     * @param activity
     *            the new activity.
     */
    void setCurrentActivity(WorkflowActivity activity);

    /**
     * Returns the process of this workflow thread.
     * 
     * @return The process of this thread.
     */
    WorkflowProcess getProcess();

}
