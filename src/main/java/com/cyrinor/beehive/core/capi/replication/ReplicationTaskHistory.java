package com.cyrinor.beehive.core.capi.replication;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.user.User;

/**
 * History entry for a change of a replication task state. 
 * 
 * This class is necessary to implement extensions (e.g. for special attributes 
 * that depends on the states) on the history entry.
 * 
 * 
 */

public interface ReplicationTaskHistory extends PersistentObject
{

    /**
     * Getter for NewState
     * 
     * @return String
     */
    public String getNewState();


    /**
     * Getter for ChangedBy
     * 
     * @return User
     */
    public User getChangedBy();


    /**
     * Getter for Comment
     * 
     * @return String
     */
    public String getComment();


    /**
     * Setter for Comment
     */
    public void setComment(String aComment);


    /**
     * Getter for ReplicationTask
     * 
     * @return ReplicationTask
     */
    public ReplicationTask getReplicationTask();

}
