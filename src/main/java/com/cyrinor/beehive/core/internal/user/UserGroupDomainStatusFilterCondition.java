package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.foundation.util.FilterCondition;

/**
 * A filter condition for {@link UserGroup}s belonging to a specific domain status.
 * All {@link UserGroup}s which belong to a domain with a different status are considered valid.
 */
public class UserGroupDomainStatusFilterCondition extends FilterCondition
{
    /**
     * Groups whose domain has exactly this status are rejected. Any other status passes.
     */
    private int domainStatus;

    /**
     * Creates a new UserGroupDomainStatusFilterCondition.
     * 
     * @param domainStatus the domain status which should get filtered out.
     */
    public UserGroupDomainStatusFilterCondition(int domainStatus)
    {
        super();
        this.domainStatus = domainStatus;
    }

    /**
     * @see com.cyrinor.beehive.foundation.util.FilterCondition#isValid(Object)
     * 
     * @param anObject the UserGroup object being tested
     * @return true, if the UserGroup is a member of a domain which does not have the instance's domain status
     */
    @Override
    public boolean isValid(Object anObject)
    {
        // Objects that are not user groups, null among them, are never valid.
        if (anObject instanceof UserGroup) 
        {
            UserGroup aUserGroup = (UserGroup) anObject;
            // The group's domain must be set, since its status is read without a null check.
            return aUserGroup.getDomain().getStatus() != this.domainStatus; 
        }
        else return false;
    }
}
