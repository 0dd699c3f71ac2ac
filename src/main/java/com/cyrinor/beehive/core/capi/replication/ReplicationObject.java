package com.cyrinor.beehive.core.capi.replication;

import java.util.Date;
import java.util.Map;

/**
 * The interface describes methods to handle to last replication time to the
 * targets.
 */

public interface ReplicationObject
{

    /**
     * Returns the last replication time of the object to the specified target.
     * 
     * @param targetID
     *        target ID
     * 
     * @return the last replication time of the object to the specified target.
     */
    public Date getLastReplicationTime(String targetID);


    /**
     * Sets the last replication time of the object to the specified target.
     * 
     * @param targetID
     * 
     * @param date
     *        last replication Date
     */
    public void setLastReplicationTime(String targetID, Date date);


    /**
     * returns all replication times.
     * 
     * @return Map<String, Date> all target with the last replication times.
     */
    public Map<String, Date> getLastReplicationTimes();

}
