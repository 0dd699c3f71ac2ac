package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * This class is the combined primary key (activityID, userGroupID, userGroupDomainID) class for the assignment table.
 * 
 */
public class ActivityUserGroupAssignmentPOKey extends ORMObjectKey
{
	/**
	 * Serialize version id.
	 */
	private static final long serialVersionUID = 1L;
	
    /** Primary key attribute activityID. */
    private String activityID;

    /** Primary key attribute userGroupID. */
    private String userGroupID;
    
    /** Primary key attribute userGroupDomainID. */
    private String userGroupDomainID;

	/** obligatory constructor */
	public ActivityUserGroupAssignmentPOKey()
	{
		
	}
	
	/** Nice constructor  */
	public ActivityUserGroupAssignmentPOKey(String activityID, String userGroupID, String userGroupDomainID)
	{
		this.activityID = activityID;
		this.userGroupID = userGroupID;
		this.userGroupDomainID = userGroupDomainID;
	}
	
    /**
     * This is the getter method for the activityID.
     */
	public String getActivityID()
	{
		return activityID;
	}

    /**
     * This is the setter method for the activityID.
     */
	public void setActivityID(String aValue)
	{
		this.activityID = aValue;
	}
	
    /**
     * This is the getter method for the userGroupID.
     * @return the userGroupID
     */
	public String getUserGroupID()
	{
		return userGroupID;
	}

    /**
     * This is the setter method for the userGroupID.
     */
	public void setUserGroupID(String aValue)
	{
		this.userGroupID = aValue;
	}
	
	/**
	 * This is the getter method for the userGroupDomainID.
	 * @return the userGroupDomainID
	 */
	public String getUserGroupDomainID()
	{
		return userGroupDomainID;
	}
	
	/**
	 * This is the setter method for the userGroupDomainID.
	 * @param aValue the new userGroupDomainID
	 */
	public void setUserGroupDomainID(String aValue)
	{
		this.userGroupDomainID = aValue;
	}

    /**
     * Get the hashCode for this primary key class.
     * @return the hash code of this primary key class.
     */
	public int hashCode()
	{
		int hash = 0;

		// All three fields must be non-null before hashing; the no-argument constructor leaves
		// them null until the setters run.
		hash ^= activityID.hashCode();
		hash ^= userGroupID.hashCode();
		// The hash is the XOR of all three field hashes, so keys that are equal under equals
		// always hash equal.
		hash ^= userGroupDomainID.hashCode();

		return hash;
	}

    /**
     * Compare with another primary key class to determine equivalent contents.
     * 
     * @param anObject the Object to compare with.
     * @return true if all primary key components are equal, false if not.
     */
	public boolean equals(Object anObject)
	{
        if (this == anObject)
        {
            return true;
        }
		
        if ((anObject != null) && (anObject instanceof ActivityUserGroupAssignmentPOKey))
		{
            ActivityUserGroupAssignmentPOKey other = (ActivityUserGroupAssignmentPOKey) anObject;

			// All three fields must match, the domain ID included. The fields of this key must be
			// non-null here.
			if (!this.activityID.equals(other.activityID))
			{
				return false;
			}

			if (!this.userGroupID.equals(other.userGroupID))
			{
				return false;
			}

			if (!this.userGroupDomainID.equals(other.userGroupDomainID))
			{
				return false;
			}
			
			return true;
        }
		
		return false;
	}
	
	/**
	 * Returns a string representation of the object.
	 * 
	 * @return a string representation of the object.
	 */
	public String toString()
	{
		StringBuilder buf = new StringBuilder(getClass().getName());

		buf.append("[");
		
		// The output has the form "ClassName[activityID, userGroupID, userGroupDomainID]", and
		// null fields print as "null".
		buf.append(activityID);
		buf.append(", ");
		
		buf.append(userGroupID);
		buf.append(", ");
		
		buf.append(userGroupDomainID);

        buf.append("]");

        return buf.toString();
    }
}
