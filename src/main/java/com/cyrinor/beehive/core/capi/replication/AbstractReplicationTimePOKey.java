package com.cyrinor.beehive.core.capi.replication;

/**
 * The implementation of the primary key for ORM ReplicationTime POs
 *
 *
 * A primary key consists of 2 attributes.
 *  
 */
public class AbstractReplicationTimePOKey extends com.cyrinor.beehive.orm.capi.common.ORMObjectKey
{
    /**
     * Field holds the version id for serialization.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Holds the value of Part 1 of the primary key.
     */
    private String RT_UUID;

    /**
     * Holds the value of Part 2 of the primary key.
     */
    private String replicationTargetID;


    /**
     * Creates a new empty key.
     */
    public AbstractReplicationTimePOKey()
    {
        // Both key parts stay null until they are set. hashCode and equals dereference both parts,
        // so they must be non-null before the key is hashed or compared.
        super();
    }


    /**
     * Creates a new key with given primary key parts.
     * 
     * @param RT_UUID
     *        First part of primary key
     * @param replicationTargetID
     *        Second part of primary key
     */
    public AbstractReplicationTimePOKey(String RT_UUID, String replicationTargetID)
    {
        super();
        this.RT_UUID = RT_UUID;
        this.replicationTargetID = replicationTargetID;
    }


    /**
     * Gets the RT_UUID of the primary key.
     * 
     * @return RT_UUID of primary key
     */
    public String getRT_UUID()
    {
        return this.RT_UUID;
    }


    /**
     * Sets the value of the RT_UUID primary key part.
     * 
     * @param value
     *        value of the RT_UUID primary key part
     */
    public void setRT_UUID(String value)
    {
        this.RT_UUID = value;
    }


    /**
     * Gets the ReplicationTargetID of the primary key.
     * 
     * @return ReplicationTargetID of primary key
     */
    public String getReplicationTargetID()
    {
        return this.replicationTargetID;
    }


    /**
     * Sets the value of the ReplicationTargetID primary key part.
     * 
     * @param value
     *        value of the ReplicationTargetID primary key part
     */
    public void setReplicationTargetID(String value)
    {
        this.replicationTargetID = value;
    }


    /**
     * Computes the hash code of the primary key parts.
     * 
     * 
     * <p>
     * <b>Specification copied from: </b>java.lang.Object#hashCode()
     * 
     * 
     * 
     * @return a hash code for this object.
     */
    @Override
    public int hashCode()
    {
        // XOR does not depend on order. Key("A", "B") and key("B", "A") get the same hash, while
        // equals still tells them apart. Equal keys always hash equal, because equals compares
        // both parts.
        int hash = 0;

        // RT_UUID
        hash ^= this.RT_UUID.hashCode();

        // replicationTargetID
        hash ^= this.replicationTargetID.hashCode();

        return hash;
    }


    /**
     * Compares this object to the specified object. The result is true if and
     * only if the argument is not null and is an object of the same type with
     * the same primary key parts.
     * 
     * 
     * <p>
     * <b>Specification copied from: </b>java.lang.Object#equals(java.lang.Object)
     * 
     * 
     * 
     * @param anObject
     *        the object to compare this PrimaryKey against.
     * @return true if the objects are equal, otherwise false.
     */
    @Override
    public boolean equals(Object anObject)
    {
        // if the argument is a reference to this object
        if (this == anObject)
        {
            return true;
        }
        // if the argument is not a reference to this object
        else if (anObject != null && anObject instanceof AbstractReplicationTimePOKey)
        {
            // instanceof also accepts subclasses of this key, so a subclass key with the same two
            // parts compares equal.
            AbstractReplicationTimePOKey replicationtimephpokey = (AbstractReplicationTimePOKey) anObject;
            // compare class attributes
            if (!this.RT_UUID.equals(replicationtimephpokey.RT_UUID))
            {
                return false;
            }
            if (!this.replicationTargetID.equals(replicationtimephpokey.replicationTargetID))
            {
                return false;
            }
            return true;
        }
        else
        {
            return false;
        }
    }


    /**
     * Gets the String representation of this primary key.
     * 
     * 
     * <p>
     * <b>Specification copied from: </b>java.lang.Object#toString()
     * 
     * 
     * 
     * @return a string representation of this object.
     */
    @Override
    public String toString()
    {

        // The output is the class name followed by both parts in key order, e.g.
        // "...AbstractReplicationTimePOKey[u1, T1]". An unset part prints as "null".
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(RT_UUID);
        buf.append(", ");
        buf.append(replicationTargetID);
        buf.append("]");
        return buf.toString();

    }
}
