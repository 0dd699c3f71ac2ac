package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObjectPOKey;

/**
 * Class ReplicationTask Persistent Object Key
 */
public class ReplicationTaskPOKey extends ExtensibleObjectPOKey
{
    
	/**
	 * serial version UID
	 */
	private static final long serialVersionUID = 1L;

	/**
     * main constructor
     */
    public ReplicationTaskPOKey() {
    	//nothing
    }
    
    /**
     * @param UUID
     */
    public ReplicationTaskPOKey(String UUID)
    {
        // Identity is the UUID handed to the superclass; domain and task ID are not part of the
        // key.
        super(UUID);
    }
    
}
