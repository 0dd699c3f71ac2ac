package com.cyrinor.beehive.core.internal.user.impex;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.internal.user.UserGroupUserAssignmentPO;

/**
 * This element represents an assignment of a user to a user group.
 */
public class ElementUserGroupUserAssignment
{
    /**
     * Holds the id of the related user group.
     */
    private String userGroupID;

    /**
     * Holds the name of the related domain of the user group.
     */
    private String domainName;

    /**
     * Holds the id of the related domain of the user group.
     */
    private String domainID;

    /**
     * Clears all data
     */
    public void clear()
    {
        userGroupID = null;
        domainName = null;
        domainID =  null;
    }

    /**
     * Sets the user group id for this assignments.
     * @param userGroupID The user group id to set.
     */
    public void setUserGroupID(String userGroupID)
    {
        this.userGroupID = userGroupID;
    }

    /**
     * Returns the user group id.
     * @return The user group id.
     */
    public String getUserGroupID()
    {
        return userGroupID;
    }

    /**
     * Sets the name of the related domain of the user group for this assignment.
     * @param domainName The domain name to set.
     */
    public void setUserGroupDomainName(String domainName)
    {
        this.domainName = domainName;
    }

     /**
     * Returns the name of the related domain of the user group.
     * @return The name of the related domain.
     */
    public String getUserGroupDomainName()
    {
        return domainName;
    }


    /**
     * Sets the domain ID of this user group.
     * @param domainID The domain ID to set.
     */
    public void setUserGroupDomainID(String domainID)
    {
        this.domainID = domainID;
    }

     /**
     * Returns the domain ID of the user group.
     * @return The domain ID.
     */
    public String getUserGroupDomainID()
    {
        return domainID;
    }


    /**
     * Checks if the object is equal to this object
     */
    @Override
    public boolean equals(Object o)
    {
        // Only the user group ID and domain ID are compared; the domain name plays no part.
        String o_userGroupID = null;
        String o_domainID = null;

        if(o == null)
            return false;
        if (o instanceof ElementUserGroupUserAssignment)
        {
            ElementUserGroupUserAssignment ass = (ElementUserGroupUserAssignment)o;
            o_userGroupID = ass.getUserGroupID();
            o_domainID = ass.getUserGroupDomainID();
        }
        else if (o instanceof UserGroupUserAssignmentPO)
        {
            UserGroupUserAssignmentPO ass = (UserGroupUserAssignmentPO)o;
            try
            {
                // A SystemException from the persistent object is logged as a warning; both IDs
                // then stay null and the result is false.
                o_userGroupID = ass.getUserGroupID();
                o_domainID = ass.getUserGroupDomainID();
            }
            catch(SystemException e)
            {
                Logger.warn(this,e.getMessage(),e);
            }
        }

        // Unequal whenever the other side lacks either ID, and for objects of any other type.
        if (o_userGroupID != null && o_domainID != null)
            return o_userGroupID.equals(this.getUserGroupID()) && o_domainID.equals(this.getUserGroupDomainID());
        else
            return false;
    }


    /**
    * Return the hash code of this element.
    *
    * @return a hash code value for this object.
    */
    @Override
    public int hashCode()
    {
        // Uses the same two IDs as equals, with null counting as 0. With both null: 31 * (31 * 1 +
        // 0) + 0 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((getUserGroupID() == null) ? 0 : getUserGroupID().hashCode());
        result = prime * result + ((getUserGroupDomainID() == null) ? 0 : getUserGroupDomainID().hashCode());
        return result;
    }

}
