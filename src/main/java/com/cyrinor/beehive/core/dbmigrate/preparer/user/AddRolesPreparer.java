/*
 * Adds roles and their localized information during a migration. checkParameters needs exactly
 * three parameters: the role property spec, the role information property spec and the path of a
 * role-name-to-UUID resource, which it loads at once. migrate sets the untyped permission type,
 * loads the UUIDs again, creates roles from the inherited rolesBundle, then for each locale loads
 * the role information bundle and creates the entries. Both bundles may come back null, and the
 * matching step is then skipped without failing.
 */
package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.dbinit.preparer.user.PrepareRoles;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Preparer implementation to add roles and their localized informations.
 */
public class AddRolesPreparer extends PrepareRoles
{
	/**
	 * Role name to UUID, keys kept as written in the file; filled by loadUUIDs.
	 */
	private Map<String, String> uuids = new HashMap<String, String>();
	
	@Override
	public boolean checkParameters()
	{
		if (getNumberOfParameters() != 3)
		{
			// Fails with a logged count when not exactly 3 parameters are passed.
			Logger.log(LogScope.ERROR, "dbmigrate", this, "core.StdInfo1", "Require 3 parameters, found: " + getNumberOfParameters());
			return false;
		}
		
		// Both property specs are kept in inherited fields that loadRoles and loadRoleInformations
		// read.
		this.rolesPropertySpec = getParameter(0);
		this.roleInformationsPropertySpec = getParameter(1);
		// migrate loads the same file again; put replaces the values under the same keys, so the
		// map gains no extra entries.
		loadUUIDs(getParameter(2));
		return true;
	}

	/**
	 * migrate method.
	 * 
	 * @return boolean.
	 */
	@Override
	public boolean migrate()
	{
		super.setUntypedPermissionType();
		// load UUIDs
		loadUUIDs(getParameter(2));
		if (this.uuids == null)
		{
			return false;
		}

		// create the roles
		loadRoles();
		// When loadRoles yields no bundle, role creation is skipped but the locale loop below
		// still runs.
		if (this.rolesBundle != null)
		{
			super.createRoles(this.rolesBundle, this.uuids);
		}

		// iterate over locales and create the role informations
		Iterator<LocaleInformation> locales = NamingMgr.getManager(LocaleMgr.class).createLocaleIterator();

		while (locales.hasNext())
		{
			LocaleInformation locale = locales.next();
			loadRoleInformations(locale);
			// Each locale gets its own bundle; a locale without one is skipped and the rest
			// continue.
			if (this.roleInformationsBundle != null)
			{
				super.createRoleInformations(locale, this.roleInformationsBundle);
			}
		}

		return true;
	}

	/**
	 * load the resource bundle containing all the required UUIDs
	 * 
	 * @param path
	 *            resource Url of the UUIDs
	 */
	private void loadUUIDs(String path)
	{
		InputStream in = null;
		try
		{
			in = ClassLoader.getSystemResourceAsStream(path);
			// Class path first, then ResourceBundle base name; a failed fallback throws
			// MissingResourceException.
			ResourceBundle bundle = (in == null) ? ResourceBundle.getBundle(path) : new PropertyResourceBundle(in);

			Enumeration<String> en = bundle.getKeys();
			while (en.hasMoreElements())
			{
				String name = en.nextElement();
				this.uuids.put(name, bundle.getString(name));
			}
		}
		catch (IOException ex)
		{
			// Failures are only logged, so migrate carries on with the entries read so far.
			Logger.error(this, "Can't load UUIDs from path '" + path + "'", ex);
		}
		catch (MissingResourceException misEx)
		{
			Logger.error(this, "Can't load UUIDs from path '" + path + "'", misEx);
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

}
