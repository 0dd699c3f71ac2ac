/*
 * Adds the current user to a user group of the current domain. The group ID comes from the
 * dictionary entry "UserGroupID" when it is non-empty, and otherwise from the pipelet
 * configuration read once in init. execute looks the group up through the injected UserGroupMgr,
 * then adds the user unless they are already a member.
 */
package com.cyrinor.beehive.core.pipelet.user;

import com.google.inject.Inject;
import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;

public class AssignUserToUserGroup extends Pipelet
{
	private String cfgUserGroupID;
	/**
	 * Only the exact lowercase value "true" turns this on; "TRUE" or a missing value leaves it
	 * false.
	 */
	private boolean suppressExistenceCheck;
	@Inject
	private UserGroupMgr userGroupMgr;

	@Override
	public void init() throws PipelineInitializationException
	{
		// user group the user has to be assigned to
		cfgUserGroupID = (String) getConfiguration().get("UserGroupID");
		// suppresses the existence check; the user must then really not be in the user group
		suppressExistenceCheck = "true".equals((String) getConfiguration().get("SuppressExistenceCheck"));
	}

	@Override
	public int execute(PipelineDictionary pipelineDictionary) throws SystemException, PipeletExecutionException
	{
		User user = (User) pipelineDictionary.getRequired("CurrentUser"); // required
		Domain domain = (Domain) pipelineDictionary.getRequired("CurrentDomain"); // required

		String userGroupID = (String) pipelineDictionary.get("UserGroupID"); // optional
		// An empty dictionary value counts as absent, so "" falls back to the configured ID.
		if (userGroupID == null || userGroupID.isEmpty())
			userGroupID = this.cfgUserGroupID;

		UserGroup userGroup = this.userGroupMgr.getUserGroup(userGroupID, domain);
		if (userGroup == null)
		{
			Logger.log(
					LogScope.ERROR,
					"core",
					this,
					"core.StdInfo1",
					"Could not assign user to user group " + userGroupID
							+ ". User group not found for current domain.");
			// A missing group is the only case that yields the error exit.
			return PIPELET_ERROR;
		}

		// With the check suppressed, isUserInUserGroup is never called and the add always runs.
		if (this.suppressExistenceCheck || !this.userGroupMgr.isUserInUserGroup(user, userGroup))
		{
			this.userGroupMgr.addUserToUserGroup(user, userGroup);
			Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1", "User assigned to user group "
					+ userGroupID + ".");
		}
		else
		{
			Logger.log(LogScope.DEBUG, "core", this, "core.StdInfo1",
					"User already assigned to user group " + userGroupID + ".");
		}
		// Both the newly assigned and the already-assigned case continue normally.
		return PIPELET_NEXT;
	}
}
