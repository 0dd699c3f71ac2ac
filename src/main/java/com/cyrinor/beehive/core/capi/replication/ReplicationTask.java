package com.cyrinor.beehive.core.capi.replication;

import com.cyrinor.beehive.core.capi.common.CreateException;
import com.cyrinor.beehive.core.capi.common.RemoveException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.staging.StagingGroup;
import com.cyrinor.beehive.core.capi.user.User;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

/**
 * Representation of a replication operation, which is to be performed for
 * replication targets as part of a replication process.
 * 
 */

public interface ReplicationTask extends com.cyrinor.beehive.core.capi.domain.ExtensibleObject
{

    /**
     * Adds an <code>Assignment</code> link to the specified staging group within
     * the specified domain.
     * 
     * @param domain
     * @param stagingGroup
     * @throws CreateException the link cannot be created
     */
    public void addAssignment(Domain domain, StagingGroup stagingGroup) throws CreateException;


    /**
     * Removes the <code>Assignment</code> link to the specified staging group within
     * the specified domain.
     * 
     * @param domain
     * @param stagingGroup
     * @throws RemoveException the link cannot be removed
     */
    public void removeAssignment(Domain domain, StagingGroup stagingGroup) throws RemoveException;


    /**
     * Removes all the <code>Assignment</code> links for this
     * <code>ReplicationTask</code>.
     * 
     * @throws RemoveException in case any of the links
     * cannot be removed
     */
    public void removeAllAssignments() throws RemoveException;


    /**
     * Getter for TaskID
     */
    public String getTaskID();


    /**
     * Setter for TaskID
     */
    public void setTaskID(String aTaskID);


    /**
     * Getter for Requester
     */
    public User getRequester();


    /**
     * Setter for Requester
     */
    public void setRequester(User aRequester);


    /**
     * Getter for RequestTime
     */
    public Date getRequestTime();


    /**
     * Setter for RequestTime
     */
    public void setRequestTime(Date aRequestTime);


    /**
     * Getter for StartTime
     */
    public Date getStartTime();


    /**
     * Setter for StartTime
     */
    public void setStartTime(Date aStartTime);


    /**
     * Getter for DueTime
     */
    public Date getDueTime();


    /**
     * Setter for DueTime
     */
    public void setDueTime(Date aDueTime);


    /**
     * Getter for State
     */
    public String getState();


    /**
     * Setter for State
     */
    public void setState(String aState);


    /**
     * Get the description of the replication task.
     */
    public String getDescription();


    /**
     * Get the description of the replication task for the given locale.
     */
    public String getDescription(LocaleInformation localeInformation);


    /**
     * Set the description of the replication task.
     */
    public void setDescription(String aDescription, LocaleInformation localeInformation);


    /**
     * Test if the specified ReplicationTaskHistory is a Part of this
     * ReplicationTask.
     * 
     * @return boolean
     */
    public boolean isInStateModificationEntries(ReplicationTaskHistory aReplicationTaskHistory);


    /**
     * Get the number of ReplicationTaskHistories for this task.
     * 
     * @return int
     */
    public int getStateModificationEntriesCount();


    /**
     * Create a new Iterator over all ReplicationTaskHistories associated with
     * this ReplicationTask.<br>
     * 
     * @return Iterator with all ReplicationTaskHistories.
     */
    public Iterator<ReplicationTaskHistory> createStateModificationEntriesIterator();


    /**
     * Add a new ReplicationTaskHistory.
     * 
     * @param aStateModificationEntry
     */
    public void addToStateModificationEntries(ReplicationTaskHistory aStateModificationEntry);


    /**
     * Removes an existing ReplicationTaskHistory.
     * 
     * @param aStateModificationEntry
     */
    public void removeFromStateModificationEntries(ReplicationTaskHistory aStateModificationEntry);


    /**
     * Getter for ReplicationProcess
     * 
     * @return ReplicationProcess
     */
    public ReplicationProcess getReplicationProcess();


    /**
     * Setter for ReplicationProcess
     */
    public void setReplicationProcess(ReplicationProcess aReplicationProcess);


    /**
     * This method can be used to get all assigned <code>StagingGroup</code>
     * objects as a collection.
     * 
     * @return stagingGroups
     */
    public Collection<StagingGroup> getAssignedStagingGroups(Domain aDomain);

}
