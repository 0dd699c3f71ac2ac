package com.cyrinor.beehive.core.internal.job;

/**
 * The key for the {@link JobTimeConditionPO}.
 */
public class JobTimeConditionPOKey extends JobConditionPOKey
{
    /**
     * the serial version UID of this class
     */
    private static final long serialVersionUID = 1L;

    /**
     * Creates key.
     */
    public JobTimeConditionPOKey()
    {
        super();
    }

    /**
     * Creates key with given UUID.
     * 
     * @param UUID
     *            the UUID of the key.
     */
    public JobTimeConditionPOKey(String UUID)
    {
        // Adds no fields of its own; the UUID and everything else come from JobConditionPOKey.
        super(UUID);
    }

}
