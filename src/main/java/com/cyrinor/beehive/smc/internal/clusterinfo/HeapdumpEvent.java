package com.cyrinor.beehive.smc.internal.clusterinfo;

import java.io.Serializable;

/**
 * This event is triggered for the heapdump generation.
 * It carries an error flag as a string, "False" by default.
 */

public class HeapdumpEvent extends ClusterInfoEvent implements Serializable
{
    /**
     * Serial version id for this class.
     */
    private static final long serialVersionUID = 1513L;

   
    /**
     * Constructor for heapdump event.
     */
    public HeapdumpEvent()
    {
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
        // Stored as given: no check limits it to True or False, and null is accepted. The default
        // uses a capital F.
        this.errorFlag = errorFlag;
    }
}
