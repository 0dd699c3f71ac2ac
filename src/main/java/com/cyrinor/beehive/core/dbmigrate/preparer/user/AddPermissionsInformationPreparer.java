package com.cyrinor.beehive.core.dbmigrate.preparer.user;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.LogScope;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.dbinit.preparer.user.PreparePermissions;

import java.util.Iterator;

/**
 * Permission information preparer, adds localized names and descriptions of the permissions
 * for all locales.
 */
public class AddPermissionsInformationPreparer extends PreparePermissions
{

	/**
	 * Migrate permission information.
	 * 
	 * @return boolean, is the permission information add correctly.
	 */
	@Override
	public boolean migrate()
	{
		// iterate over locales and create the permission informations
		Iterator<?> locales = localeMgr.createLocaleIterator();
		while (locales.hasNext())
		{
			// The first failing locale stops the loop and returns false; information written for
			// earlier locales stays in place.
			try
			{
				createPermissionInformations((LocaleInformation)locales.next());
			}
			catch (Exception ex)
			{
				Logger.log(LogScope.ERROR, "dbmigrate", this, "Permissions: can''t add localized names and descriptions.", ex);
				return false;
			}
		}

		return true;

	}

}
