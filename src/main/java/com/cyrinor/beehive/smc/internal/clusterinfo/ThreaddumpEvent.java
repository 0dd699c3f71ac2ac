package com.cyrinor.beehive.smc.internal.clusterinfo;

import java.io.Serializable;

/**
 * This event is triggered for the threaddump generation.
 * It carries an error flag as a string, "False" by default.
 */

public class ThreaddumpEvent extends ClusterInfoEvent implements Serializable
{
    /**
     * Serial version id for this class.
     */
    private static final long serialVersionUID = 1511L;

    /**
     * Constructor for threaddump event.
     */
    public ThreaddumpEvent()
    {
        // The sender server ID is set by the ClusterInfoEvent constructor called here.
        super();

    }
    
    /**
     * The error flag of this event, "False" by default.
     */
    private String errorFlag = "False";

    /**
     * @return The error flag of this event.
     */
    public String getErrorFlag()
    {
        return errorFlag;
    }

    /**
     * @param errorFlag The error flag of this event.
     */
    public void setErrorFlag(String errorFlag)
    {
        // Stored as given: no check limits it to True or False, and null is accepted.
        this.errorFlag = errorFlag;
    }
}
