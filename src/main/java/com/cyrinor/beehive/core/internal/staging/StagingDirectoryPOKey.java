package com.cyrinor.beehive.core.internal.staging;

/**
 * The PrimaryKey class for the StagingDirectoryPO ORM class.
 */
public class StagingDirectoryPOKey extends StagingEntityPOKey {

    /**
     * Default serial version UID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Constructs the primaryKey of this object.
     */
    public StagingDirectoryPOKey() {
    }
    
    /**
     * Constructs a primaryKey of this object with the UUID.
     *
     * @param UUID the UUID.
     */
    public StagingDirectoryPOKey(String UUID) {
		// The UUID is held by StagingEntityPOKey; this subclass adds no fields of its own.
		super(UUID);    
    }
}
