package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Primary key for the  StagingProcessComponentPO.
 * 
 */
public class StagingProcessComponentPOKey extends ORMObjectKey
{
    /**
     * Needed because the key is serializable. Changing the fields without changing this value
     * breaks reading earlier serialized keys.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The stagingProcessID part of the primary key
     */
    private String stagingProcessID;
    
    /**
     * The stagingGroupID part of the primary key
     */
    private String stagingGroupID;
    
    /**
     * The stagingDomainID part of the primary key
     */
    private String stagingDomainID;
    
    /**
     * Default constructor for StagingProcessComponentPOKey.
     */
    public StagingProcessComponentPOKey()
    {
    }
    
    /**
     * Constructor taking all individual primary key parts.
     * 
     * @param stagingProcessID
     * @param stagingGroupID
     * @param stagingDomainID
     */
    public StagingProcessComponentPOKey(String stagingProcessID, String stagingGroupID, String stagingDomainID)
    {
        // Values are stored as given, with no null check. hashCode and equals later require all
        // three to be non-null.
        this.stagingProcessID = stagingProcessID;
        this.stagingGroupID = stagingGroupID;
        this.stagingDomainID = stagingDomainID;
    }
    
    /**
     * Returns value of the stagingProcessID attribute of the key.
     * 
     * @return the stagingProcessID
     */
    public String getStagingProcessID()
    {
        return stagingProcessID;
    }
    
    /**
     * Sets the stagingProcessID attribute of the key.
     * 
     * @param value the value to set
     */
    public void setStagingProcessID(String value)
    {
        stagingProcessID = value;
    }
    
    /**
     * Returns value of the stagingGroupID attribute of the key.
     * 
     * @return the stagingGroupID
     */
    public String getStagingGroupID()
    {
        return stagingGroupID;
    }
    
    /**
     * Sets the stagingGroupID attribute of the key.
     * 
     * @param value the value to set
     */
    public void setStagingGroupID(String value)
    {
        stagingGroupID = value;
    }
    
    /**
     * Returns value of the stagingDomainID attribute of the key.
     * 
     * @return the stagingDomainID
     */
    public String getStagingDomainID()
    {
        return stagingDomainID;
    }
    
    /**
     * Sets the stagingDomainID attribute of the key.
     * 
     * @param value the value to set
     */
    public void setStagingDomainID(String value)
    {
        stagingDomainID = value;
    }
    
    /**
     * Overrides generic Object method hashcode(), it will return the XOR of the hashCode method
     * result for each primary key attribute.
     * 
     * @return the hashcode value.
     */
    @Override
    public int hashCode()
    {
        // XOR of the three part hashes. Equal group and domain IDs cancel out, leaving only the
        // process ID hash. Swapping two parts gives the same hash.
        int hash = 0;
        // Throws NullPointerException if any part is null, for example on a key made with the
        // default constructor and not fully set.
        hash ^= stagingProcessID.hashCode();
        hash ^= stagingGroupID.hashCode();
        hash ^= stagingDomainID.hashCode();
        return hash;
    }
    
    /**
     * Compares this key with another object. The result is <code>true</code> if the argument is not null and
     * is an instance of class StagingProcessComponentPOKey and if all primary key attributes are
     * equals().
     * 
     * @return <code>true</code> if and only if the argument is not null and
     * is an instance of class StagingProcessComponentPOKey and if all primary key attributes are
     * equals(); <code>false</code> otherwise.
     */
    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }
        
        // Subclass instances pass this test and can compare equal to a plain key.
        if ((anObject == null) || !(anObject instanceof StagingProcessComponentPOKey))
        {
            return false;
        }
        
        StagingProcessComponentPOKey that = (StagingProcessComponentPOKey)anObject;
        
        // The parts of this key must be non-null. A null part in the other key makes the result
        // false.
        if( !this.stagingProcessID.equals(that.stagingProcessID) )
        {
            return false;
        }
        
        if( !this.stagingGroupID.equals(that.stagingGroupID) )
        {
            return false;
        }
        
        if( !this.stagingDomainID.equals(that.stagingDomainID) )
        {
            return false;
        }
        
        return true;
    }
    
    /**
     * Returns a string representation of this key.
     * 
     * @return string describing this key.
     */
    @Override
    public String toString()
    {
        // Unset parts print as "null".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(stagingProcessID);
        buf.append(", ");
        buf.append(stagingGroupID);
        buf.append(", ");
        buf.append(stagingDomainID);
        buf.append("]");
        
        return buf.toString();
    }
}
