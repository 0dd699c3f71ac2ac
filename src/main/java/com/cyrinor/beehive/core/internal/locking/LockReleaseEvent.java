package com.cyrinor.beehive.core.internal.locking;

import java.util.List;

/**
 * lock release event implementation
 */
public class LockReleaseEvent extends LockEvent
{
    /************************************************************************************
    /* METHODS
    /************************************************************************************/  
    /**
     * @see LockEvent#LockEvent(String, List)
     */
    public LockReleaseEvent(String processID, List resourceIDs)
    {
        super(processID, resourceIDs);
    }
    /**
     * @return the type of the event. See above (LOCK_RELEASE_EVENT)
     */
    @Override
    public int getType()
    {
        // This is always LOCK_RELEASE_EVENT (0), the only type constant LockEvent defines, so
        // consumers can dispatch on getType().
        return LOCK_RELEASE_EVENT;        
    }
}
