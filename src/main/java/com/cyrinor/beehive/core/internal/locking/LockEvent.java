package com.cyrinor.beehive.core.internal.locking;

import java.io.Serializable;
import java.util.List;

/**
 * basic implementation of the LockEvent. The type of the event
 * is defined be the child implementation.
 */
public abstract class LockEvent implements Serializable
{
    /************************************************************************************
    /* constants for defining the types of the events.
    /************************************************************************************/  
    public static final int LOCK_RELEASE_EVENT  = 0;
    /************************************************************************************
    /* ATTRIBUTES AND ACCESS METHODS
    /************************************************************************************/  
    /**
     * the process ID meaning the id of the process
     * this lock is released for
     */
    private String processid  = null;
    /**
     * the list of resouce ids this event applies for.
     */
    private List resourceIDs  = null;
    
    /**
     * the default constructor 
     * @param processID the id of the process the locks belong to
     * @param resourceIDs the resources this lock event applies to
     */
    public LockEvent(String processID, List resourceIDs)
    {
        // The list is kept by reference, not copied, so later changes by the caller show in the
        // event. Serializing the event needs the list and its elements to be serializable.
        processid         = processID;
        this.resourceIDs  = resourceIDs;      
    }
    
    /**
     * @return the resourceIDs stored in this event.
     */
    public List getResourceIDs()
    {
        return resourceIDs;
    }
    
    /**
     * @return the id of the process the locks of this event.
     * have been registered for.
     */
    public String getProcessID()
    {
        return processid;
    }
    
    /**
     * @return the type of this lock event. Subclass specific.
     */
    public abstract int getType();
}
