package com.cyrinor.beehive.core.internal.staging;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * Primary key of a resource assignment to a staging group.
 *
 */
public class StagingGroupResourceAssignmentPOKey extends ORMObjectKey
{
    private static final long serialVersionUID = 1L;

    /**
     *
     * ID of the staging group that the resource is assigned to.
     */
    private String stagingGroupID;

    /**
     *
     * The ID of the resource.
     */
    private String resourceID;

    /**
     * Creates a StagingGroupResourceAssignmentPOKey instance.
     */
    public StagingGroupResourceAssignmentPOKey()
    {
        // Both IDs stay null here. hashCode and equals then throw NullPointerException until both
        // setters have been called.
        super();
    }

    /**
     * Creates a StagingGroupResourceAssignmentPOKey instance using stagingGroupID and resourceID.
     * @param stagingGroupIDIn
     * @param resourceIDIn
     */
    public StagingGroupResourceAssignmentPOKey(String stagingGroupIDIn, String resourceIDIn)
    {
        super();

        this.stagingGroupID = stagingGroupIDIn;
        this.resourceID = resourceIDIn;
    }

    /**
     * Gets the stagingGroupID.
     * @return value.
     */
    public String getStagingGroupID()
    {
        return this.stagingGroupID;
    }

    /**
     * Sets the stagingGroupID.
     * @param value
     */
    public void setStagingGroupID(String value)
    {
        // The setters change fields used by hashCode and equals. A key changed while it sits in a
        // hash-based collection can no longer be found there.
        this.stagingGroupID = value;
    }

    /**
     * Gets the resourceID.
     * @return value.
     */
    public String getResourceID()
    {
        return this.resourceID;
    }

    /**
     * Sets the resourceID.
     * @param value
     */
    public void setResourceID(String value)
    {
        this.resourceID = value;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        int HashValue = 0;

        // XOR is symmetric, so ("a", "b") and ("b", "a") hash alike, and equal IDs cancel to 0.
        // equals still tells such keys apart.
        HashValue ^= stagingGroupID.hashCode();
        HashValue ^= resourceID.hashCode();

        return HashValue;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object anObject)
    {
        if (this == anObject)
        {
            return true;
        }

        if ((anObject == null) || !(anObject instanceof StagingGroupResourceAssignmentPOKey))
        {
            return false;
        }

        StagingGroupResourceAssignmentPOKey other = (StagingGroupResourceAssignmentPOKey)anObject;

        // Both IDs are compared by value. A null field in this key throws instead of comparing.
        if (!stagingGroupID.equals(other.stagingGroupID))
        {
            return false;
        }
        if (!resourceID.equals(other.resourceID))
        {
            return false;
        }

        return true;
    }

    /**
     * @see java.lang.Object#toString()
     */
    @SuppressWarnings("nls")
    @Override
    public String toString()
    {
        // This produces, for example, "...StagingGroupResourceAssignmentPOKey[g1, r1]", and it
        // prints "null" for an unset ID.
        StringBuilder buf = new StringBuilder(this.getClass().getName());
        buf.append("[");
        buf.append(stagingGroupID);
        buf.append(", ");
        buf.append(resourceID);
        buf.append("]");

        return buf.toString();
    }
}
