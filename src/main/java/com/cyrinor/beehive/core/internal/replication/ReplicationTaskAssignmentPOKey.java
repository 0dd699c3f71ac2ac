/*
 * A composite key of task ID, staging group ID and domain ID, compared by the value of all three
 * fields.
 */
package com.cyrinor.beehive.core.internal.replication;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Implements a primary key wrapper for given fields.
 */
public class ReplicationTaskAssignmentPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;

    /**
     * All three fields must be non-null before hashCode or equals is called, since both
     * dereference each field. The setters allow changes that alter the hash after the key is
     * stored.
     */
    private String            replicationTaskID;
    private String            stagingGroupID;
    private String            domainID;

    public ReplicationTaskAssignmentPOKey()
    {
    }

    public ReplicationTaskAssignmentPOKey(String replicationTaskID, String stagingGroupID, String domainID)
    {
        this.replicationTaskID = replicationTaskID;
        this.stagingGroupID = stagingGroupID;
        this.domainID = domainID;
    }

    public String getReplicationTaskID()
    {
        return replicationTaskID;
    }

    public void setReplicationTaskID(String value)
    {
        this.replicationTaskID = value;
    }

    public String getStagingGroupID()
    {
        return stagingGroupID;
    }

    public void setStagingGroupID(String value)
    {
        this.stagingGroupID = value;
    }

    public String getDomainID()
    {
        return domainID;
    }

    public void setDomainID(String value)
    {
        this.domainID = value;
    }

    @Override
    public int hashCode()
    {
        int hash = 0;
        // XOR of the three field hashes. Any reordering of the same three values gives the same
        // hash. Two equal values cancel out: with task "x", group "x" and domain "d", the hash
        // equals the hash of "d" alone. equals still distinguishes such keys.
        hash ^= replicationTaskID.hashCode();
        hash ^= stagingGroupID.hashCode();
        hash ^= domainID.hashCode();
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
        if(anObject == null || !(anObject instanceof ReplicationTaskAssignmentPOKey))
        {
            return false;
        }

        ReplicationTaskAssignmentPOKey that = (ReplicationTaskAssignmentPOKey)anObject;

        // Fields are compared in order, and the first mismatch returns false.
        if(!this.replicationTaskID.equals(that.replicationTaskID))
        {
            return false;
        }

        if(!this.stagingGroupID.equals(that.stagingGroupID))
        {
            return false;
        }

        if(!this.domainID.equals(that.domainID))
        {
            return false;
        }

        return true;
    }

    @Override
    public String toString()
    {
        // Produces the class name followed by "[replicationTaskID, stagingGroupID, domainID]". A
        // null field prints as "null".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");

        buf.append(this.replicationTaskID);
        buf.append(", ");

        buf.append(this.stagingGroupID);
        buf.append(", ");

        buf.append(this.domainID);
        buf.append("]");

        return buf.toString();
    }
}
