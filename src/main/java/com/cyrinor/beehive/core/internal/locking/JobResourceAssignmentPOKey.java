package com.cyrinor.beehive.core.internal.locking;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * ORMObjectKey for JobResourceAssignmentPO.
 */
@SuppressWarnings("all")
public class JobResourceAssignmentPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;
    /**  Attribute resourceID */
    private String resourceID;
    /**  Attribute jobID */
    private String jobID;
    
    /**
     * Constructs an instance of the key class
     */
    public JobResourceAssignmentPOKey()
    {
        // This leaves both key fields null. hashCode and equals dereference them, so set both
        // before the key is hashed or compared.
        super();
    }

    /**
     * Constructs an instance of the key class with the primary key values.
     */
    public JobResourceAssignmentPOKey( String resourceID, 
                                       String jobID )
    {
        super();
        this.resourceID = resourceID;
        this.jobID = jobID;
    }
    
    
    /**
     * Gets the value for the primary key attribute resourceID
     * @return String the resourceID
     * this attribute describes the ID of the resource.
     */
    public String getResourceID()
    {
        return this.resourceID;
    }
    
    /**
     * Sets the value for the primary key attribute resourceID
     * @param value String the resourceID
     * this attribute describes the ID of the resource.
     */
    public void setResourceID(String value)
    {
        // Changing a key field changes its hash code, so a key mutated while stored in a
        // hash-based collection can no longer be found there.
        this.resourceID = value;
    }
    
    /**
     * Gets the value for the primary key attribute jobID
     * @return String the jobID
     * Job ID is the ID of attached job
     */
    public String getJobID()
    {
        return this.jobID;
    }
    
    /**
     * Sets the value for the primary key attribute jobID
     * @param value String the jobID
     * Job ID is the ID of attached job
     */
    public void setJobID(String value)
    {
        this.jobID = value;
    }
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        int hash = 0;
        // XOR is symmetric, so keys (a, b) and (b, a) hash alike, and equal fields give 0.
        // Equality is still decided by equals. A null field throws NullPointerException here.
        hash ^= this.resourceID.hashCode();
        hash ^= this.jobID.hashCode();
        return hash;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
      
        // instanceof also accepts subclasses of this key.
        if (null != anObject && anObject instanceof JobResourceAssignmentPOKey)
        {
            JobResourceAssignmentPOKey that = (JobResourceAssignmentPOKey)anObject;
          
            // Compare the ID's. 
            
            if (!this.resourceID.equals(that.resourceID))
            {
                return false;
            }
            if (!this.jobID.equals(that.jobID))
            {
                return false;
            }
            return true;
        }
        return false;
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder(getClass().getName());
        buf.append("[");
        buf.append(this.resourceID);
        buf.append(", ");
        buf.append(this.jobID);
        buf.append("]");
        return buf.toString();
    }
}
