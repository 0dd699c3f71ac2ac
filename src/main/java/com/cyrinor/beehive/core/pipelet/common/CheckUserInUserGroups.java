package com.cyrinor.beehive.core.pipelet.common;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;

import java.util.Collection;
import java.util.Iterator;

import javax.inject.Inject;

/**
 * Pipelet checks if user is contained in one of the specified user groups.
 * <p>
 * The objects in the DN_USER_GROUPS_ITERATOR collection must be
 * objects of the UserGroup capi interface.
 */
public class CheckUserInUserGroups extends Pipelet
{
    /** Mandatory User Object - dictionary name */
    public static final String DN_USER = "User";

    /** Mandatory UserGroups Object - dictionary name */
    public static final String DN_USER_GROUPS_ITERATOR = "UserGroups";

    // UserGroupMgr
    @Inject
    private UserGroupMgr ugmgr;

    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        Collection<? extends UserGroup> userGroups;
        Iterator userGroupsIter;
        UserGroup userGroup;

        // get the user object
        User user = (User) dict.getRequired(DN_USER);
        if (user == null)
        {
            throw new PipeletExecutionException("Mandatory input parameter '"
                                                    + DN_USER
                                                    + "' not available in pipeline dictionary.");
        }
        else
        {
            // get the UserGroups object
            userGroups = (Collection<? extends UserGroup>) dict.getRequired(DN_USER_GROUPS_ITERATOR);
            if (userGroups == null)
            {
                throw new PipeletExecutionException("Mandatory input parameter '"
                                                        + DN_USER_GROUPS_ITERATOR
                                                        + "' not available in pipeline dictionary.");
            }
            else
            {
                userGroupsIter = userGroups.iterator();
                while (userGroupsIter.hasNext())
                {
                    userGroup = (UserGroup) userGroupsIter.next();
                    if (ugmgr.isUserInUserGroup(user, userGroup))
                    {
                        return PIPELET_NEXT;
                    }
                }
                return PIPELET_ERROR;
            }
        }
    }
}
