/*
 * Assigns one configured role to a user group for a given authorization object. init reads the
 * role ID from the ConfigRoleID configuration key, resolves the shared RoleMgr and checks that the
 * role exists, so a bad role ID fails when the pipelet is initialized. execute takes UserGroup and
 * AuthorizationObject from the pipeline dictionary, fetches the role again by ID and hands all
 * three to RoleMgr.assignRoleToUserGroup.
 */
package com.cyrinor.beehive.core.pipelet.security;

import com.cyrinor.beehive.core.capi.common.SystemException;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.security.Role;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;

/**
 * This pipelet assigns a role to a user group.
 *
 */
public class AssignRoleToUserGroup extends Pipelet 
{
	/**
	 * Static, so the manager found by the first instance's init is reused by every later instance
	 * of this class.
	 */
	private static RoleMgr  roleMgr = null; 
	private String roleID = null;
	
	/**
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#init()
	 */
	@Override
	public void init() throws PipelineInitializationException, SystemException 
	{		
		if (roleMgr == null)
		{
			roleMgr = (RoleMgr)NamingMgr.getInstance().lookupManager("RoleMgr");
		}
		
        roleID = (String)getConfiguration().get("ConfigRoleID");

		if (roleID == null)
			throw new PipelineInitializationException("No role id found in pipelet configuration.");

		// The role is fetched only to prove it exists; it is not kept, so execute must look it up
		// again.
		Role role = roleMgr.getRole(roleID);
				
		if (role == null)
			throw new PipelineInitializationException("Can't get role with id " + roleID + ".");
	}
	
	/**
	 * @see com.cyrinor.beehive.core.capi.pipeline.Pipelet#execute(PipelineDictionary)
	 */
	@Override
	public int execute(PipelineDictionary dictionary)
		throws SystemException, PipeletExecutionException
	{
		UserGroup userGroup = (UserGroup)dictionary.get("UserGroup");

		if (userGroup == null)
			throw new PipeletExecutionException("No user group found in pipeline dictionary.");
		
		AuthorizationObject authorizationObject = (AuthorizationObject)dictionary.get("AuthorizationObject");
		
		if (authorizationObject == null)
			throw new PipeletExecutionException("No authorization object found in pipeline dictionary.");
		
		// Looked up on each run, so a role that disappeared after init is raised as an execution
		// error, not assigned.
		Role role = roleMgr.getRole(roleID);
		
		if (role == null)
			throw new PipeletExecutionException("Can't get role with id "+roleID+".");
		
		roleMgr.assignRoleToUserGroup(userGroup, role, authorizationObject);
		
		// 1 is the only status returned; each failure leaves by exception.
		return 1;
	}
}
