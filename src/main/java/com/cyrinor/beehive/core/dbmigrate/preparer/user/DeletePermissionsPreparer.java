/*
 * Deletes the permissions listed in a configuration file. checkParameters opens the file named by
 * the only parameter, resolves the first token of each line to a Permission through permMgr and
 * collects those that exist in config. migrate then removes each collected permission. The delete
 * list is fixed when checkParameters runs, so migrate removes nothing unless checkParameters ran
 * first.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.security.Permission;
import com.cyrinor.beehive.core.capi.security.PermissionMgr;
import com.cyrinor.beehive.core.dbinit.preparer.user.PreparePermissions;
import com.cyrinor.beehive.core.internal.util.ResourceReader;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Removes a list of permissions from the permissions manager.
 */
public class DeletePermissionsPreparer extends PreparePermissions
{
	/**
	 * Permission manager.
	 */
	@Inject
	private PermissionMgr permMgr;
	
	/**
	 * List of permissions that should be removed
	 */
	private final List<Permission> config = new ArrayList<Permission>();


	/**
	 * checkParameters.
	 * 
	 * @return boolean.
	 */
	@Override
	public boolean checkParameters()
	{
		// Exactly one parameter, the configuration path, is accepted.
		if (this.getNumberOfParameters() != 1)
		{
			Logger.error(this, "Invalid number of parameters. Required path to configuration file is missing.");
			return false;
		}
		
		// Only the system class path is searched; there is no ResourceBundle fallback here.
		InputStream in = ClassLoader.getSystemResourceAsStream(getParameter(0));
		if (in == null)
		{
			Logger.error(this, "Can not find configuration file: {}", getParameter(0));
			return false;
		}

		try
		{
			ResourceReader reader = new ResourceReader(in);

			while (reader.hasMoreLines())
			{
				List<?> tokens = reader.nextLineSplitted();

				// An empty line aborts the whole check with false, though permissions already
				// collected stay in config.
				if (tokens.size() < 1)
				{
					Logger.error(this, "Illegal resource definition.");
					return false;
				}

				String permissionID = (String)tokens.get(0);
				Permission permission = this.permMgr.getPermission(permissionID);

				// IDs that match no permission are skipped, so a file listing already deleted
				// permissions still passes.
				if (permission == null)
				{
					Logger.debug(this, "Permission with permissionID {} does not exists. Proceed.", permissionID);
					continue;
				}

				// config is never cleared, so each further call of checkParameters appends the
				// same permissions again.
				this.config.add(permission);
			}

			return true;
		}
		finally
		{
			// The stream is closed on every path out of the try, including the early false return.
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
	 * migrate method.
	 * 
	 * @return boolean
	 */
	@Override
	public boolean migrate()
	{
		for (Permission permission : this.config)
		{
			// Removal happens in file order, one call per permission found.
			this.permMgr.removePermission(permission);
		}
		
		return true;
	}
}
