package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.RoleAssignment;
import com.cyrinor.beehive.core.dbinit.capi.Preparer;
import com.cyrinor.beehive.core.internal.util.ResourceReader;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.beehive.orm.capi.description.ClassDescription;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Deletes all role assignments that are assigned to a user group.
 *
 */
public class DeleteRoleAssignmentsByUserGroupIDPreparer extends Preparer
{

	/**
	 * User group IDs.
	 */
	protected List<String> userGroups = new ArrayList<String>();

	
	/**
	 * Configuration file listing the user group IDs.
	 */
	protected String configurationPath;
	
	
	/**
	 * Loads the user group IDs from resource.
	 * 
	 * @return flag
	 */
	public boolean loadConfiguration()
	{
		// Only the system class path is searched for the file.
		InputStream in = ClassLoader.getSystemResourceAsStream(configurationPath);

		if (in == null)
		{
			Logger.error(this, "Can not find configuration file: {}", configurationPath);
			return false;
		}

		try
		{
			ResourceReader reader = new ResourceReader(in);

			while (reader.hasMoreLines())
			{
				List<?> tokens = reader.nextLineSplitted();

				// A line without tokens fails the load; IDs read before it remain in userGroups.
				if (tokens.size() < 1)
				{
					Logger.error(this, "Illegal resource definition.");
					return false;
				}

				// Only the first token of each line is used, trimmed; any further tokens are
				// ignored.
				String userGroup = ((String)tokens.get(0)).trim();
				userGroups.add(userGroup);
			}

			return true;
		}
		finally
		{
			if (in != null)
			{
				try
				{
					in.close();
				}
				catch (IOException ex)
				{
					Logger.debug(this, ex.getMessage(), ex);
				}
			}
		}
	}

	/**
	 * checkParameters.
	 * 
	 * @return boolean, true if the parameters are okay, false otherwise
	 */
	@Override
	public boolean checkParameters()
	{
		if (this.getNumberOfParameters() != 1)
		{
			Logger.error(this, "Invalid number of parameters. Required path to configuration file is missing.");
			return false;
		}
		
		this.configurationPath = getParameter(0);
		return true;
	}

	/**
	 * Removes all role assignments to the specified user groups.
	 */
	protected void removeRoleAssignments()
	{
		// iterate over all role assignment classes and remove their assignments
		List<ClassDescription> descriptions = NamingMgr.getManager(ORMMgr.class).getORMEngine().
				getDescriptionManager().getClassDescriptions();
		for (ClassDescription cd : descriptions)
		{
			// Every persistent class implementing RoleAssignment is covered, so new assignment
			// types need no change here.
			if (RoleAssignment.class.isAssignableFrom(cd.getPersistentClass()))
			{
				removeRoleAssignments(cd.getPersistentClass());
			}
		}
	}
	
	/**
	 * Removes all role assignments of the specified class.
	 * @param poClass Persistent class to be looked up.
	 */
	@SuppressWarnings("unchecked")
	protected void removeRoleAssignments(Class<ORMObject> poClass)
	{
		for (String group : userGroups)
		{
			// One query runs per user group and class. For example, 3 groups and 2 assignment
			// classes give 6 queries. Each matching row is then removed on its own.
			Collection<ORMObject> assignments = NamingMgr.getInstance().lookupFactory(poClass).
					getObjectsBySQLWhere("USERGROUPID = ?", new String[] {group});
			
			for (ORMObject ormObject : assignments)
			{
				ormObject.remove();
			}
		}
	}
	
	/**
	 * prepare.
	 * 
	 * @return boolean.
	 */
	@Override
	public boolean prepare()
	{
		// prepare delegates to migrate, so the same steps run at initialisation and at migration.
		return migrate();
	}

	@Override
	public boolean migrate()
	{
		// loadConfiguration appends to userGroups without clearing it, so a second call repeats
		// every ID.
		if (loadConfiguration())
		{
			removeRoleAssignments();
			return true;
		}
		else
		{
			return false;
		}
	}

}
