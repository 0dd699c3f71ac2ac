package com.cyrinor.beehive.orm.internal.synchronization;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

import java.io.Serializable;
import java.rmi.dgc.VMID;

/**
 * Message about one object key, sent between VMs. Status is one of the constants 1 to 5 and is not
 * checked. Events built for CACHE_CHANGED carry a null key. The VMID lets a receiver drop events
 * that came from itself.
 */
public class SynchronizationEvent implements Serializable
{
    /**
     * The serialVersionUID for this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * This constant defines the value of the {@link #status} attribute for an event signaling the object has been created.
     */
    public static final int CREATED = 1;
    
    /**
     * This constant defines the value of the {@link #status} attribute for an event signaling the object has changed.
     */
    public static final int CHANGED = 2;
    
    /**
     * This constant defines the value of the {@link #status} attribute for an event signaling the object has been deleted.
     */
    public static final int DELETED = 3;
    
    /**
     * This constant defines the value of the {@link #status} attribute for an event signaling the class has changed.
     */
    public static final int CLASS_CHANGED = 4;
    
    /**
     * This constant defines the value of the {@link #status} attribute for an event signaling the cache has changed.
     */
    public static final int CACHE_CHANGED = 5;
    
    /**
     * Stores an object that identifies the object this event refers to.
     */
    private final ORMObjectKey primaryKey;

    /**
     * Stores an integer that identifies the type of the event.
     */
    private final int status;
    
    /**
     * The ID of the VM that created this event.
     */
    private VMID vmId;
    
    /**
     * Construct a new SynchronizationEvent.
     * 
     * @param key  the primary key of the object this event refers to
     * @param status  an integer identifying the type of the event ({@link #CREATED} and friends)
     * @param vmId  the ID of the VM that created this event
     */
    public SynchronizationEvent(final ORMObjectKey key, final int status, final VMID vmId)
    {
        // The key is stored without checks and may be null.
        primaryKey = key; 
        this.status = status;
        // vmId stays mutable so setVmId can replace it. The key and status are fixed at
        // construction.
        this.vmId = vmId;
    }

    /**
     * Returns the primary key of the object this event refers to.
     * 
     * @return  the primary key of the object this event refers to
     */
    public ORMObjectKey getPrimaryKey()
    {
        return primaryKey;
    }

    /**
     * Returns the status of the event.
     * 
     * @return  the status of the event
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Returns the ID of the VM that created this event.
     * 
     * @return  the ID of the VM that created this event
     */
    public VMID getVmId()
    {
        return vmId;
    }
    
    /**
     * Sets the ID of the VM that created this event. This method is used internally and should
     * not be called by client code.
     * 
     * @param vmId  the ID of the VM that created this event.
     */
    public void setVmId(final VMID vmId)
    {
        // A new ID changes whether the manager ignores this event as its own.
        this.vmId = vmId;
    }

}
