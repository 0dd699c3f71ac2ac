package com.cyrinor.beehive.core.internal.workflow;

import com.cyrinor.beehive.orm.capi.common.ORMObjectKey;

/**
 * This class is the combined primary key class for the assignment table.
 * 
 */
public class ActivityUserAssignmentPOKey extends ORMObjectKey
{
	/**
	 * Serialize version id.
	 */
	private static final long serialVersionUID = 1L;
	
    /** Primary key attribute activityID. */
    private String activityID;

    /** Primary key attribute userID. */
    private String userID;

	/** obligatory constructor */
	public ActivityUserAssignmentPOKey()
	{
		
	}
	
	/** Nice constructor  */
	public ActivityUserAssignmentPOKey(String activityID, String userID)
	{
		this.activityID = activityID;
		this.userID = userID;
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
     * This is the getter method for the userID.
     */
	public String getUserID()
	{
		return userID;
	}

    /**
     * This is the setter method for the userID.
     */
	public void setUserID(String aValue)
	{
		this.userID = aValue;
	}

    /**
     * Get the hashCode for this primary key class.
     * @return the hash code of this primary key class.
     */
	public int hashCode()
	{
		int hash = 0;

		// Both fields must be non-null before hashing; the no-argument constructor leaves them
		// null until the setters run.
		hash ^= activityID.hashCode();
		// The hash is the XOR of both field hashes, so keys that are equal under equals always
		// hash equal.
		hash ^= userID.hashCode();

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
		
        if ((anObject != null) && (anObject instanceof ActivityUserAssignmentPOKey))
		{
            ActivityUserAssignmentPOKey other = (ActivityUserAssignmentPOKey) anObject;

			// The fields are compared in order and the first mismatch ends the check. The fields
			// of this key must be non-null here.
			if (!this.activityID.equals(other.activityID))
			{
				return false;
			}

			if (!this.userID.equals(other.userID))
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
		// The output has the form "ClassName[activityID, userID]", and null fields print as
		// "null".
		buf.append(activityID);

		buf.append(", ");
		buf.append(userID);

        buf.append("]");

        return buf.toString();
    }
}
