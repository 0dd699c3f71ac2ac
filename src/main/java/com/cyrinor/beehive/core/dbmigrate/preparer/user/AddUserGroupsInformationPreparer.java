package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.preparer.user.PrepareUserGroups;

import java.util.Iterator;

/**
 * User group information preparer, adds localized names and descriptions of the user groups
 * for all locales.
 */
public class AddUserGroupsInformationPreparer extends PrepareUserGroups
{

	/**
	 * Migrate user group information.
	 * 
	 * @return boolean, is the user group information add correctly.
	 */
	@Override
	public boolean migrate()
	{
		// iterate over locales and create the user group informations
		Iterator<?> locales = localeMgr.createLocaleIterator();
		while (locales.hasNext())
		{
			// The first failing locale stops the loop and returns false; user group information
			// written for earlier locales stays in place.
			try
			{
				createUserGroupInformations((LocaleInformation)locales.next());
			}
			catch (Exception ex)
			{
				Logger.log(LogScope.ERROR, "dbmigrate", this, "UserGroup: can''t add localized names and descriptions.", ex);
				return false;
			}
		}

		return true;

	}

}
