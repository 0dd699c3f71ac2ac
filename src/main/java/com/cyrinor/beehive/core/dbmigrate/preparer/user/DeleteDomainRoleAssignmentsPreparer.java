package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.RoleMgr;
import com.cyrinor.beehive.core.capi.user.UserGroup;
import com.cyrinor.beehive.core.capi.user.UserGroupMgr;
import com.cyrinor.beehive.core.dbinit.preparer.user.PrepareDomainRoleAssignments;
import com.cyrinor.beehive.core.internal.security.RolePO;

import java.io.InputStream;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.inject.Inject;

/**
 * Unassigns roles from domains.
 */
@SuppressWarnings("synthetic-access")
public class DeleteDomainRoleAssignmentsPreparer extends PrepareDomainRoleAssignments
{
	/**
	 * The service for domains.
	 */
	@Inject private DomainMgr dMgr;

	/**
	 * The service for roles.
	 */
	@Inject private RoleMgr roleMgr;

	/**
	 * Access to user groups.
	 */
	@Inject private UserGroupMgr userGroupMgr;


	/**
	 * the specification of the role assignment file in the property system
	 */
	protected String roleAssignmentsPropertySpec;

	/**
	 * migrate-method.
	 */
	@Override
	public boolean migrate()
	{
		try
		{
			// check if there is a propertyspec as parameter
			if (!checkParameters())
			{
				Logger.error(this, "No Parameter set (no PropertySpec will be found).");
				return false;
			}
			
			createRoleAssignments();
			return true;
		}
		catch (Exception ex)
		{
			Logger.error(this, "Exception during execution of preparer 'DeleteDomainRoleAssignmentsPreparer'.", ex);
			return false;
		}
	}

	/**
	 * removes all configured role assignments
	 * 
	 * @exception Exception
	 */
	private void createRoleAssignments() throws Exception
	{
		// get the role assignment from the file
		InputStream in = null;
		// Each key is a target domain name. Its value holds triples of user group, owning domain
		// and role, separated by ';'. For example, "A;B;C;D;E;F" gives two assignments, and a
		// trailing "G" or "G;H" is ignored.
		ResourceBundle bundle = null;
		
		try
		{
			in = ClassLoader.getSystemResourceAsStream(getParameter(0));
			// An IOException while reading propagates to migrate, which logs it and returns false.
			bundle = (in == null) ? ResourceBundle.getBundle(getParameter(0)) : new PropertyResourceBundle(in);
		}
		catch (MissingResourceException misEx)
		{
			Logger.error(this, "Resource file not found.", misEx);
			// A missing bundle is logged and the method returns normally, so migrate still reports
			// success.
			return;
		}

		// for all role assignments
		Enumeration<?> en = bundle.getKeys();

		// for all keys (= target domain names)
		while (en.hasMoreElements())
		{
			String key = (String)en.nextElement();

			Domain targetDomain = null;

			// get target domain once for all assignments
			targetDomain = dMgr.getDomainByName(key);
			if (targetDomain == null)
			{
				Logger.debug(this, "Could not find target domain: '{}'", key);
				// An unknown target domain skips its whole line with only a debug message.
				continue;
			}

			// fetch assignments
			StringTokenizer tokenizer = new StringTokenizer(bundle.getString(key), ";");

			// for all assignments in this line of the file
			while (tokenizer.countTokens() >= 3)
			{
				// fetch next assignment
				String userGroupName = tokenizer.nextToken();
				String owningDomainName = tokenizer.nextToken();
				String roleName = tokenizer.nextToken();

				UserGroup userGroup = null;
				RolePO role = null;

				Domain owningDomain = dMgr.getDomainByName(owningDomainName);
				if (owningDomain == null)
				{
					Logger.debug(this, "OwningDomain '{}' not found!", owningDomainName);
					// All three tokens are already consumed, so skipping keeps the next triple
					// aligned.
					continue;
				}
				
				// fetch user group
				userGroup = userGroupMgr.getUserGroup(userGroupName, owningDomain);
				if (userGroup == null)
				{
					Logger.debug(this, "UserGroup '{}' for OwningDomain '{}' not found!", userGroupName, owningDomain.getDomainName());
					continue;
				}

				// fetch role
				role = (RolePO)roleMgr.getRole(roleName);
				if (role == null)
				{
					Logger.debug(this, "Role '{}' not found!", roleName);
					continue;
				}

				// commit changes to the db      
				storeTransaction();

				roleMgr.removeRoleFromUserGroup(userGroup, role, targetDomain);
			}
		}
	}

	/**
	 * check the amount of the parameters
	 */
	@Override
	public boolean checkParameters()
	{
		// The single parameter is either a system class path resource or a bundle base name.
		if (this.getNumberOfParameters() != 1)
		{
			return false;
		}
		return true;
	}
}
