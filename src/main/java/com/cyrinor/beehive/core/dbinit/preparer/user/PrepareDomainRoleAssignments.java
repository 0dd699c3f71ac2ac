package com.cyrinor.beehive.core.dbinit.preparer.user;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.security.RolePO;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * This Class assigns roles to userGroups in specific domains as defined in a resource file.
 */
public class PrepareDomainRoleAssignments extends Preparer
{
	@Inject
	private DomainMgr dMgr;
	
	@Inject
	private RoleMgr roleMgr;
	
	@Inject
	private UserGroupMgr userGroupMgr;
	
	/**
	 * The propertyspec for the role assignments.
	 */
	protected String roleAssignmentsPropertySpec = null;
	
	/**
	 * This is the default method to execute a preparer.
	 * 
	 * @return A boolean value specifying the status of the prepare operation.
	 */
	@Override
	public boolean prepare()
	{
		try
		{
			// checkParameters is called here, so roleAssignmentsPropertySpec is set before
			// createRoleAssignments reads it.
			if (!checkParameters())
			{
				Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-1334",
						"No Parameter is set (no PropertySpec will be found)");

				return false;
			}
		
			createRoleAssignments();
		}
		catch (Exception ex)
		{
			// Any exception from an assignment aborts the remaining ones and reports failure.
			Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-1718", ex);

			return false;
		}
		
		return true;
	}

	/**
	 * This method returns the propertySpec passed as parameter in <code>checkParameters</code>.
	 *
	 * @return The propertySpec for the role assignments required.
	 */
	protected String getRoleAssignmentsPropertySpec()
	{
		// Null until checkParameters has accepted the parameter.
		return roleAssignmentsPropertySpec;
	}
	
	/**
	 * This method creates the defined role assignments. Each key names the target domain, each value lists
	 * triples of user group, owning domain and role separated by ';'.
	 * 
	 * @throws Exception
	 *             If an assignment fails.
	 */
	private void createRoleAssignments() throws Exception
	{
		ResourceBundle bundle = null;

		try
		{
			bundle = ResourceBundle.getBundle(getRoleAssignmentsPropertySpec());
		}
		catch (MissingResourceException misEx)
		{
			// A missing bundle is logged, but prepare still returns true.
			Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-1335", 
						"Resource file " + getRoleAssignmentsPropertySpec() + "not found.");

			return;
		}

		for (Enumeration en = bundle.getKeys(); en.hasMoreElements();)
		{
			String key = (String) en.nextElement();
			Domain targetDomain = dMgr.getDomainByName(key);
			
			if (targetDomain == null)
			{
				Logger.log(LogScope.ERROR, "core", this, "ISH-CORE-1624",
						key);
				
				continue;
			}

			StringTokenizer tokenizer = new StringTokenizer(bundle.getString(key), ";");

			// Reads triples in order. For example, "Group1;Dom1;Role1;Group2;Dom2" assigns only
			// Role1 to Group1 of Dom1; the two trailing tokens are ignored.
			while (tokenizer.countTokens() >= 3)
			{
				String userGroupName = tokenizer.nextToken();
				String owningDomainName = tokenizer.nextToken();
				String roleName = tokenizer.nextToken();
				UserGroup userGroup = null;
				RolePO role = null;

				Domain owningDomain = dMgr.getDomainByName(owningDomainName);
				
				// A triple that cannot be resolved is logged and skipped, and the next triple is
				// still read.
				if (owningDomain == null)
				{
					Logger.log(LogScope.ERROR, "core", this,
							"ISH-CORE-1625", owningDomainName);
					
					continue;
				}

				userGroup = userGroupMgr.getUserGroup(userGroupName, owningDomain);

				if (userGroup == null)
				{
					Logger.log(LogScope.ERROR, "core", this,
							"ISH-CORE-1626", userGroupName, owningDomain.getDomainName());
					
					continue;
				}
				
				// The cast requires the role manager to return RolePO instances. Otherwise the
				// ClassCastException reaches prepare and fails the run.
				role = (RolePO)roleMgr.getRole(roleName);
				if (role == null)
				{
					Logger.log(LogScope.ERROR, "core", this,
							"ISH-CORE-1627", roleName);
					
					continue;
				}
				
				// Called before each assignment, only after all three lookups succeeded.
				storeTransaction();
	
				// Assign.
				roleMgr.assignRoleToUserGroup(userGroup, role, targetDomain);
			}
		}
	}

	/**
	 * The parameter on Position 0 is the propertySpecfile to ensure defined Role Assignments.
	 * 
	 * @return A boolean value specifying if the parameters are set correctly.
	 */
	@Override
	public boolean checkParameters()
	{
		// Exactly one parameter is accepted: the bundle base name of the assignments.
		if (getNumberOfParameters() != 1)
			return false;

		roleAssignmentsPropertySpec = getParameter(0);

		return true;
	}
}
