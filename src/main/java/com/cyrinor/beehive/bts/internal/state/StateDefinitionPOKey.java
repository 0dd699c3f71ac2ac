package com.cyrinor.beehive.bts.internal.state;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * <p>
 * The generated intermediate persistence object key class of
 * the BusinessObjectPO concept StateDefinitionPO.
 * </p>
 *
 */
public class StateDefinitionPOKey extends ORMObjectKey
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * stateGroup and stateId together form the primary key. stateGroup must be non-null before
	 * hashCode or equals is called, because both dereference it.
	 */
	private String stateGroup;
    private int stateId;

    /**
     * Creates a new StateDefinitionPOKey object with all primary
     * key values uninitialized.
     */
    public StateDefinitionPOKey()
    {
    }

    /**
     * Creates a new StateDefinitionPOKey object with all primary
     * key values set.
     *
     */
    public StateDefinitionPOKey(String stateGroup, int stateId)
    {
        this.stateGroup = stateGroup;
        this.stateId = stateId;
    }

    /**
     * Returns the  value.
     *
     * @return stateGroup
     */
    public String getStateGroup()
    {
        return stateGroup;
    }

    /**
     * Sets the  value.
     *
     * @param value the new value.
     */
    public void setStateGroup(String value)
    {
        this.stateGroup = value;
    }
    /**
     * Returns the  value.
     *
     * @return stateId
     */
    public int getStateId()
    {
        return stateId;
    }

    /**
     * Sets the  value.
     *
     * @param value the new value.
     */
    public void setStateId(int value)
    {
        this.stateId = value;
    }

    /**
     * Returns the hashcode of the primary key.
     *
     * @return the hashcode of the primary key.
     */
    public int hashCode()
    {
        int hash = 0;

        // This XORs both parts; for example, group "A" (hash 65) with id 3 gives 65 ^ 3 = 66.
        // Different keys can share a hash, so equals decides.
        hash ^= this.stateGroup.hashCode();
        hash ^= this.stateId;

        return hash;
    }

    /**
     * Returns whether this primary key is equal to another primary key.
     *
     * @return true, if this primary key is equal to another primary key,
     *         else false.
     */
    public boolean equals(Object anObject)
    {
        if(this == anObject)
        {
            return true;
        }

        if(anObject == null)
        {
            return false;
        }

        if(!(anObject instanceof StateDefinitionPOKey))
        {
            return false;
        }

        StateDefinitionPOKey that = (StateDefinitionPOKey) anObject;

        // The group comparison is exact and case-sensitive.
        if(!(this.stateGroup.equals(that.stateGroup)))
        {
            return false;
        }

        if(this.stateId != that.stateId)
        {
            return false;
        }

        return true;
    }

    /**
     * Returns the string representation of this primary key.
     *
     *  @return the string representation of this primary key.
     */
    public String toString()
    {
        // This produces the class name followed by both parts, e.g.
        // "...StateDefinitionPOKey[ORDER, 3]".
        StringBuilder buf = new StringBuilder(getClass().getName());

        buf.append("[");
        buf.append(this.stateGroup);
        buf.append(", ");
        buf.append(this.stateId);
        buf.append("]");

        return buf.toString();
    }
}
