package com.cyrinor.beehive.core.pipelet.user;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;

/**
 * Unassigns a user from the user group within the current
 * domain. The <code>CurrentUser</code> will be removed from the
 * configured user group, the <code>UserGroupID</code> is obtained
 * from the pipeline dictionary or from the pipelet configuration.
 */
public class UnassignUserFromUserGroup extends Pipelet {

    private String cfgUserGroupID;

    @Inject
    private UserGroupMgr userGroupMgr;

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
     */
    @Override
    public void init() throws PipelineInitializationException {
        super.init();
        // Read once at init. This value is used only when the dictionary has no usable
        // UserGroupID.
        cfgUserGroupID = (String) this.getConfiguration().get("UserGroupID");
    }

    /**
     * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary)
     */
    @Override
    public int execute(PipelineDictionary aPipelineDictionary) throws SystemException, PipeletExecutionException {
        // Get the user from pipeline dictionary.
        User user = (User) aPipelineDictionary.getRequired("CurrentUser");

        // Get the domain
        Domain domain = (Domain) aPipelineDictionary.getRequired("CurrentDomain");

        // Get the user group ID from the dictionary or pipelet configuration.
        String userGroupID = (String) aPipelineDictionary.get("UserGroupID");
        // An empty dictionary value counts as absent. Any non-empty value overrides the
        // configuration.
        if (userGroupID == null || userGroupID.isEmpty()) {
            userGroupID = cfgUserGroupID;
        }

        // Get the user group.
        UserGroup userGroup = userGroupMgr.getUserGroup(userGroupID, domain);

        // The group is resolved only within CurrentDomain. A missing group is the only error exit.
        if (userGroup == null) {
            Logger.error(this, "Could not unassign user from user group " + userGroupID
                            + ". User group not found for current domain.");
            return PIPELET_ERROR;
        }

        // Check if the user is assigned to user group already. If yes remove the user from user group.
        if (userGroupMgr.isUserInUserGroup(user, userGroup)) {
            // Removal is invoked only for actual members.
            userGroupMgr.removeUserFromUserGroup(user, userGroup);
            Logger.info(this, "User unassigned from user group " + userGroupID + ".");
            // Return continue and pass.
            return PIPELET_NEXT;
        }
        // A user who is not a member still yields PIPELET_NEXT, so a repeated unassign does not
        // fail the pipeline.
        Logger.warn(this, "User is not assigned to user group " + userGroupID + ".");
        return PIPELET_NEXT;

    }

}
