/*
 * A composite key holding a process ID and a task ID. Two keys are equal only when both fields are
 * equal.
 */
package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Implements a primary key wrapper for given fields.
 */
public class ReplicationProcessTaskAssignmentPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;

    /**
     * Both fields can be changed through setters. Changing one after the key is stored in a
     * hash-based collection changes its hash code.
     */
    private String            processID;
    private String            taskID;

    public ReplicationProcessTaskAssignmentPOKey()
    {
    }

    public ReplicationProcessTaskAssignmentPOKey(String processID, String taskID)
    {
        this.processID = processID;
        this.taskID = taskID;
    }

    public String getProcessID()
    {
        return processID;
    }

    public void setProcessID(String value)
    {
        this.processID = value;
    }

    public String getTaskID()
    {
        return taskID;
    }

    public void setTaskID(String value)
    {
        this.taskID = value;
    }

    @Override
    public int hashCode()
    {
        // XOR of the two field hashes. Both fields must be non-null, or this throws
        // NullPointerException. Because XOR is symmetric, swapping the two values gives the same
        // hash. For example, ("p1", "t1") and ("t1", "p1") collide, and equals still tells them
        // apart.
        int hash = 0;
        hash ^= processID.hashCode();
        hash ^= taskID.hashCode();
        return hash;
    }

    @Override
    public boolean equals(Object anObject)
    {
        if(this == anObject)
        {
            return true;
        }
        // The instanceof check also accepts instances of subclasses.
        if(anObject == null || !(anObject instanceof ReplicationProcessTaskAssignmentPOKey))
        {
            return false;
        }

        ReplicationProcessTaskAssignmentPOKey that = (ReplicationProcessTaskAssignmentPOKey)anObject;

        // Dereferences this key's fields, so a key with a null field throws NullPointerException
        // here.
        if(!this.processID.equals(that.processID))
        {
            return false;
        }

        if(!this.taskID.equals(that.taskID))
        {
            return false;
        }

        return true;
    }

    @Override
    public String toString()
    {
        // Produces the class name followed by "[processID, taskID]". A null field prints as
        // "null".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");

        buf.append(this.processID);
        buf.append(", ");

        buf.append(this.taskID);
        buf.append("]");

        return buf.toString();
    }
}
