package com.cyrinor.beehive.core.internal.staging;

import java.io.Serializable;

/**
 * This event class implements an event which indicates that a staging lock has changed or has been released.
 * 
 */
public class StagingLockEvent implements Serializable
{
    /**
     * Channel on which the messages are send.
     */
    public static final String CHANNEL = "staging";

    /**
     * Event type for event type indicating that a {@link StagingGroupPO} has been released.
     */
    public static final int RELEASE_STAGING_LOCK = 1;
    /**
     * RELEASE_STAGING_LOCK is the only code defined here. The constructor accepts any int
     * unchecked.
     */
    private int type;

    /**
     * The constructor always overwrites this initial null with whatever it is given, null
     * included.
     */
    private String stagingProcessID = null;

    /**
     * Creates a StagingLockEvent instance.
     * 
     * @param aType
     * @param uuid
     */
    public StagingLockEvent(int aType, String uuid)
    {
        type = aType;
        stagingProcessID = uuid;
    }

    /**
     * Gets the type.
     * 
     * @return int
     */
    public int getType()
    {
        return type;
    }

    /**
     * Gets the stagingProcessID.
     * 
     * @return String
     */
    public String getStagingProcessID()
    {
        return stagingProcessID;
    }
}
